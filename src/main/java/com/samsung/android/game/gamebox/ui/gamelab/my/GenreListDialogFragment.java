/*
 * Shows a dialog listing the user's games that fall under one genre. The genre arrives serialized
 * in the fragment arguments and is read in onCreate. onCreateView uses it for the header title and
 * icon and binds the recycler view to an adapter over mGameList. Once the view exists,
 * requestMyGamesList asks GameBox for the user's games. Its callback refills that same list object
 * in place and notifies the adapter, or shows a toast and closes the dialog on error.
 */
package com.samsung.android.game.gamebox.ui.gamelab.my;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.samsung.android.game.gamebox.GameBox;
import com.samsung.android.game.gamebox.callback.GameDataListCallback;
import com.samsung.android.game.gamebox.db.data.GameItem;
import com.samsung.android.game.gamebox.network.model.mygames.MyGameItem;
import com.samsung.android.game.gamebox.ui.gamelab.GameLabDialogFragment;
import com.samsung.android.game.gamebox.ui.gamelab.genre.Genre;
import com.samsung.android.game.gamebox.ui.gamelab.my.games.MyGameListAdapter;
import com.sec.game.gamebox.R;

import java.util.ArrayList;
import java.util.List;

public class GenreListDialogFragment extends GameLabDialogFragment {
    private static final String TAG = GenreListDialogFragment.class.getSimpleName();
    /**
     * Argument key under which newInstance stores the genre and onCreate reads it back.
     */
    private static final String GENRE = "genre";

    private RecyclerView mRecyclerView;
    /**
     * The adapter built in onCreateView holds this same list object, so the callback must clear
     * and refill it rather than assign a new list.
     */
    private List<MyGameItem> mGameList = new ArrayList<>();
    private Genre mGenre;

    /**
     * Create the fragment through this factory: onCreate reads the genre from getArguments(),
     * which is null when the plain constructor is used.
     */
    public static GenreListDialogFragment newInstance(Genre genre) {
        GenreListDialogFragment fragment = new GenreListDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(GENRE, genre);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mGenre = (Genre) getArguments().getSerializable(GENRE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_genre_list_popup, null);

        TextView title = (TextView) view.findViewById(R.id.genre_popup_title);
        title.setText(mGenre.getNameId());

        ImageView genreImage = (ImageView) view.findViewById(R.id.genre_popup_icon);
        genreImage.setImageResource(mGenre.getBoldIconId());

        mRecyclerView = (RecyclerView) view.findViewById(R.id.genre_popup_recycler_view);
        mRecyclerView.setHasFixedSize(true);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);

        MyGameListAdapter adapter = new MyGameListAdapter(getActivity(), mGameList);
        adapter.setSortingType(20);
        mRecyclerView.setAdapter(adapter);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The request is sent only after onCreateView has returned, because the success callback
        // reaches the adapter through mRecyclerView.
        requestMyGamesList();
    }

    private void requestMyGamesList() {
        GameBox.getInstance().requestMyGames(new GameDataListCallback<MyGameItem>() {
            @Override
            public void onUpdate(List<MyGameItem> data) {
                // Clearing first makes each update replace the earlier result instead of appending
                // to it, so repeated callbacks do not duplicate rows.
                mGameList.clear();

                for (MyGameItem item : data) {
                    if (item != null) {
                        // A non-empty genre id from the local database record overrides the item's
                        // own genre before matching.
                        GameItem mGameItem = GameBox.getInstance().getGameItemFromDb(item.getPackageName());
                        if (mGameItem != null && !TextUtils.isEmpty(mGameItem.getGenreId())) {
                            item.setGenre(mGameItem.getGenreId());
                        }

                        // With a null genre nothing is added, so the list stays empty.
                        if (mGenre != null) {
                            // The match ignores case, so an item genre of "Puzzle" matches a key
                            // of "PUZZLE".
                            if (item.getGenre() != null && item.getGenre().equalsIgnoreCase(mGenre.getKey())) {
                                mGameList.add(item);
                            } else if ("UNKNOWN".equals(mGenre.getKey()) && TextUtils.isEmpty(item.getGenre())) {
                                // Games without a genre are listed under the unknown genre
                                mGameList.add(item);
                            }
                        }
                    }
                }
                // A full refresh is used because the list may have changed entirely.
                mRecyclerView.getAdapter().notifyDataSetChanged();
            }

            @Override
            public void onError(String error) {
                // getActivity() is null once the fragment is detached, so the toast is skipped
                // then, but the dialog is still dismissed.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), R.string.no_item, Toast.LENGTH_LONG).show();
                }
                // dismissAllowingStateLoss does not throw when the activity's state has already
                // been saved, which can happen by the time an async callback arrives.
                dismissAllowingStateLoss();
            }
        });
    }
}
