/*
 * Shows the user's games in a dialog so each one can be voted for or against. The fragment owns
 * mGameList and hands that same list to the adapter in onCreateView. When the GameBox request
 * answers, it refills the list in place and calls notifyDataSetChanged. A null or empty result, or
 * an error, shows mNoItem with a message instead. Dismissal goes through the base class first and
 * then to an optional listener set from outside.
 */
package com.samsung.android.game.gamebox.ui.gamelab.vote;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.samsung.android.game.gamebox.GameBox;
import com.samsung.android.game.gamebox.callback.GameDataListCallback;
import com.samsung.android.game.gamebox.network.model.mygames.MyGameItem;
import com.samsung.android.game.gamebox.ui.gamelab.GameLabDialogFragment;
import com.sec.game.gamebox.R;

import java.util.ArrayList;
import java.util.List;

public class VoteDialogFragment extends GameLabDialogFragment {
    private static final String TAG = "VoteDialogFragment";
    /**
     * Shared with the adapter as the same instance, so it must be changed in place and never
     * reassigned, or the adapter would keep showing the old list.
     */
    private List<MyGameItem> mGameList = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private TextView mNoItem;

    private DialogInterface.OnDismissListener mOnDismissListener;

    public static VoteDialogFragment newInstance() {
        return new VoteDialogFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chart_vote_popup, container, false);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.chart_vote_recycler_view);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.addItemDecoration(new VoteGameItemDecoration(getActivity()));

        // The adapter keeps this exact list, which is why the request callback can refresh it by
        // mutating mGameList.
        VoteGameListAdapter adapter = new VoteGameListAdapter(getActivity(), mGameList);
        mRecyclerView.setAdapter(adapter);

        mNoItem = (TextView) view.findViewById(R.id.chart_vote_popup_no_item);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The request is sent only after the views exist, because both callbacks write to mNoItem
        // and mRecyclerView.
        requestMyGamesList();
    }

    private void requestMyGamesList() {

        GameBox.getInstance().requestMyGames(new GameDataListCallback<MyGameItem>() {
            @Override
            public void onUpdate(List<MyGameItem> data) {
                // A null list and an empty list are both treated as "no games installed".
                if (data != null && data.size() > 0) {
                    mNoItem.setVisibility(View.GONE);

                    // Clearing and then adding all replaces the contents without swapping the list
                    // object the adapter holds.
                    mGameList.clear();
                    mGameList.addAll(data);

                    mRecyclerView.getAdapter().notifyDataSetChanged();
                } else {
                    mNoItem.setText(R.string.no_games_installed);
                    mNoItem.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(String errorMessage) {
                // On failure only the message view changes; mGameList and the adapter keep
                // whatever they held before.
                mNoItem.setText(R.string.network_error);
                mNoItem.setVisibility(View.VISIBLE);
            }
        });
    }
    /**
     * May be left null, in which case onDismiss does only the base class handling.
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        mOnDismissListener = onDismissListener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Base dismissal runs first, then the outside listener gets the same dialog.
        super.onDismiss(dialog);
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss(dialog);
        }
    }
}
