/*
 * Fragment that lists the user's games so their genres can be edited. onCreateView wires a
 * RecyclerView to a GenreEditListAdapter that shares mGameList, and every onResume fetches the
 * games again. On a background thread each fetched item takes its genre from the local database
 * entry when there is one, or UNKNOWN if its genre is still null or empty; the shared list is then
 * replaced and the adapter notified on the UI thread. A fetch error shows a toast and closes the
 * hosting activity.
 */
package com.samsung.android.game.gamebox.ui.gamelab.genre.edit;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.samsung.android.game.gamebox.GameBox;
import com.samsung.android.game.gamebox.analytics.Action;
import com.samsung.android.game.gamebox.analytics.Category;
import com.samsung.android.game.gamebox.callback.GameDataListCallback;
import com.samsung.android.game.gamebox.db.data.GameItem;
import com.samsung.android.game.gamebox.network.model.mygames.MyGameItem;
import com.samsung.android.game.gamebox.ui.gamelab.GameLabFragment;
import com.samsung.android.game.gamebox.ui.gamelab.genre.GenreUtil;
import com.samsung.android.game.gamebox.ui.gamelab.my.games.DividerItemDecoration;
import com.sec.game.gamebox.R;

import java.util.ArrayList;
import java.util.List;

public class GenreEditFragment extends GameLabFragment {
    private static final String TAG = GenreEditFragment.class.getSimpleName();

    /**
     * Shared with the adapter by reference, so it is cleared and refilled in place rather than
     * reassigned.
     */
    private List<MyGameItem> mGameList = new ArrayList<>();

    private RecyclerView mRecyclerView;

    public GenreEditFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_genre_edit, container, false);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.genre_edit_list);
        // Tells RecyclerView that item changes do not alter its own size, so it can skip relayout
        // of itself when the adapter changes.
        mRecyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager lm = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(lm);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity()));
        final RecyclerView.Adapter adapter = new GenreEditListAdapter(getActivity(), mGameList);
        mRecyclerView.setAdapter(adapter);

        GameBox.getInstance().sendLog(Category.GENRE_EDIT, Action.VIEW);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on each resume, so coming back from another screen reloads the genres.
        requestMyGamesList();
    }

    private void requestMyGamesList() {
        showLoading();

        GameBox.getInstance().requestMyGames(new GameDataListCallback<MyGameItem>() {
            @Override
            public void onUpdate(final List<MyGameItem> data) {
                // The per-package database lookups run off the UI thread.
                final Thread thread = new Thread("makeGameGenreList") {
                    public void run() {
                        GameItem gameItem;
                        for (MyGameItem item : data) {
                            gameItem = GameBox.getInstance().getGameItemFromDb(item.getPackageName());
                            // A database genre replaces whatever genre the fetched item had; a
                            // null database genre leaves the item's genre as it is.
                            if (gameItem != null && gameItem.getGenreId() != null) {
                                item.setGenre(gameItem.getGenreId());
                            }
                            // Null or empty genres become UNKNOWN, so the adapter never passes a
                            // null key to GenreUtil.
                            if (item.getGenre() == null || item.getGenre().equals("")) {
                                item.setGenre(GenreUtil.UNKNOWN);
                            }
                        }

                        final Activity activity = getActivity();
                        // With no activity the fragment is detached, so the list is refilled
                        // without notifying the adapter.
                        if (activity == null) {
                            mGameList.clear();
                            mGameList.addAll(data);
                            return;
                        }

                        // Adapter notifications must run on the UI thread, so the shared list is
                        // refilled there as well.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mGameList.clear();
                                mGameList.addAll(data);
                                mRecyclerView.getAdapter().notifyDataSetChanged();
                            }
                        });
                    }
                };
                thread.start();
            }

            @Override
            public void onError(String errorMessage) {
                // Both checks guard against the fragment being detached by the time the callback
                // arrives.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), R.string.no_item, Toast.LENGTH_LONG).show();
                }
                
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
    }
}
