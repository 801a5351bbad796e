/*
 * Shows a dialog that lets the user pick a genre for one game and saves the choice. newInstance
 * stores the game item in the arguments. onCreate reads it back, turns the genre string array into
 * Genre entries and notes which one matches the game's current genre. onCreateView shows the
 * game's title and icon above a three-column grid of those entries. A pick in the grid goes
 * through mListener, which stores the genre, closes the dialog and then tells the optional
 * GenreChangedListener.
 */
package com.samsung.android.game.gamebox.ui.gamelab.genre.edit;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.samsung.android.game.gamebox.GameBox;
import com.samsung.android.game.gamebox.network.model.mygames.MyGameItem;
import com.samsung.android.game.gamebox.ui.gamelab.GameLabDialogFragment;
import com.samsung.android.game.gamebox.ui.gamelab.genre.Genre;
import com.samsung.android.game.gamebox.ui.gamelab.genre.GenreUtil;
import com.samsung.android.game.gamebox.util.UiUtil;
import com.sec.game.gamebox.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class GenreSelectDialogFragment extends GameLabDialogFragment {
    private static final String TAG = GenreSelectDialogFragment.class.getSimpleName();
    private static final String GAME_ITEM = "gameItem";

    private MyGameItem mItem;
    private List<Genre> mGenreList = new ArrayList<>();
    /**
     * Index of the game's current genre in the genre array, or -1 when no entry matches; it is
     * passed unchanged to the adapter.
     */
    private int mSelectedPosition = -1;
    private GenreChangedListener mGenreChangedListener;

    public interface GenreChangedListener {
        void changeGenre(MyGameItem myGameItem, Genre selectedGenre);
    }

    public interface GenreSelectedListener {
        void selectedGenre(Genre selectedGenre);
    }

    /**
     * Given to the adapter as the pick callback. The genre key is stored under the game's package
     * name before the dialog closes, and the outside listener is told last, after dismissal.
     */
    private GenreSelectedListener mListener = new GenreSelectedListener() {
        @Override
        public void selectedGenre(Genre selectedGenre) {
            GameBox.getInstance().updateGenre(mItem.getPackageName(), selectedGenre.getKey());
            // dismissAllowingStateLoss lets the dialog close even after the fragment state has
            // been saved.
            dismissAllowingStateLoss();
            if (mGenreChangedListener != null) {
                mGenreChangedListener.changeGenre(mItem, selectedGenre);
            }
        }
    };

    /**
     * The game item travels as a Serializable argument, so onCreate can read it back whenever the
     * fragment is rebuilt from its arguments.
     */
    public static GenreSelectDialogFragment newInstance(MyGameItem item) {
        GenreSelectDialogFragment dialogFragment = new GenreSelectDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable(GAME_ITEM, item);
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

    public void setGenreChangedListener(GenreChangedListener listener) {
        mGenreChangedListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mItem = (MyGameItem) getArguments().getSerializable(GAME_ITEM);
        CharSequence[] mGenres = getResources().getTextArray(R.array.genre);
        for (int i = 0; i < mGenres.length; i++) {
            // Matching uses equals against the game's genre text. The loop does not stop at a
            // match, so if two entries matched, the later index would win.
            if (mGenres[i].equals(mItem.getGenre())) {
                mSelectedPosition = i;
            }
            // Every array entry becomes a Genre, matched or not, so list positions line up with
            // the array indexes that mSelectedPosition refers to.
            mGenreList.add(GenreUtil.getGenreInfo(mGenres[i].toString(), 0));
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_genre_select_popup, container, false);

        TextView title = (TextView) view.findViewById(R.id.genre_select_title);
        CircleImageView icon = (CircleImageView) view.findViewById(R.id.genre_select_icon);

        UiUtil.setTitle(getActivity(), title, mItem.getPackageName(), mItem.getName());
        UiUtil.setIcon(getActivity(), icon, mItem.getPackageName(), mItem.getIconImageUrl());

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.genre_select_recycler_view);
        recyclerView.setHasFixedSize(true);

        final int SPAN_COUNT = 3;
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), SPAN_COUNT);
        recyclerView.setLayoutManager(layoutManager);

        // The adapter receives the full genre list, the index found in onCreate (possibly -1) and
        // mListener.
        GenreListAdapter adapter = new GenreListAdapter(mGenreList, mSelectedPosition, mListener);
        recyclerView.setAdapter(adapter);

        return view;
    }
}
