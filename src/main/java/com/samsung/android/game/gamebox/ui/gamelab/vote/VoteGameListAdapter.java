/*
 * Binds each MyGameItem to a VoteGameItemHolder. The starting selection comes from the stored
 * GameItem for the same package. A click asks for the opposite of the current selection through
 * requestVoteGameForChart. On success, the adapter updates the row only if the holder still shows
 * that package, stores the new vote with updateVote and sends an analytics log. On error, nothing
 * changes.
 */
package com.samsung.android.game.gamebox.ui.gamelab.vote;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.samsung.android.game.gamebox.GameBox;
import com.samsung.android.game.gamebox.analytics.Action;
import com.samsung.android.game.gamebox.analytics.Category;
import com.samsung.android.game.gamebox.analytics.Label;
import com.samsung.android.game.gamebox.callback.VoteCallback;
import com.samsung.android.game.gamebox.db.data.GameItem;
import com.samsung.android.game.gamebox.network.model.mygames.MyGameItem;
import com.samsung.android.game.gamebox.util.UiUtil;
import com.sec.game.gamebox.R;

import java.util.List;

public class VoteGameListAdapter extends RecyclerView.Adapter<VoteGameItemHolder> {
    private static final String TAG = "VoteGameListAdapter";

    private Context mContext;
    /**
     * The list passed in is kept as is, not copied, so the owner's in-place changes show up after
     * notifyDataSetChanged.
     */
    private List<MyGameItem> mItems;

    public VoteGameListAdapter(Context context, List<MyGameItem> items) {
        mContext = context;
        mItems = items;
    }

    @Override
    public VoteGameItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_vote_game_list_item, parent, false);
        return new VoteGameItemHolder(view);
    }

    @Override
    public void onBindViewHolder(final VoteGameItemHolder holder, int position) {
        // Declared final so the click listener and the vote callback work on this row's item even
        // after the holder is rebound.
        final MyGameItem item = mItems.get(position);

        GameItem gameItem = GameBox.getInstance().getGameItemFromDb(item.getPackageName());
        // Selection comes from the stored vote flag; with no stored item for the package it is
        // cleared.
        if (gameItem != null) {
            holder.setSelected(gameItem.isVoted());
        } else {
            holder.setSelected(false);
        }

        // Icon and title go through UiUtil with the package name plus the item's image URL or
        // name.
        UiUtil.setIcon(mContext, holder.getIcon(), item.getPackageName(), item.getIconImageUrl());
        UiUtil.setTitle(mContext, holder.getTitle(), item.getPackageName(), item.getName());
        holder.setPublisher(item.getPublisher());

        holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The wanted state is the inverse of what the row shows now, captured before the
                // request. A selected row gives false, a vote removal, and the callback applies
                // that value, not whatever the holder shows later.
                final boolean cachedIsVoteUp = !holder.isSelected();

                holder.showProgressBar();
                GameBox.getInstance().requestVoteGameForChart(item.getPackageName(), cachedIsVoteUp,
                        new VoteCallback() {
                    @Override
                    public void onUpdate() {
                        holder.hideProgressBar();
                        // By the time the callback runs, the holder may have been recycled for
                        // another game, so the highlight changes only if it still shows this item.
                        if (isBoundTo(holder, item)) {
                            holder.setSelected(cachedIsVoteUp);
                        }
                        // The stored vote and the log are updated even when the holder has moved
                        // on, so the next bind reads the new state through getGameItemFromDb.
                        if (cachedIsVoteUp) {
                            GameBox.getInstance().updateVote(item.getPackageName(), true);
                            GameBox.getInstance().sendLog(Category.CHART_IN_LAB,
                                    Action.SET_VOTE_ITEM,
                                    Label.ON + " - " + Label.POPUP);
                        } else {
                            GameBox.getInstance().updateVote(item.getPackageName(), false);
                            GameBox.getInstance().sendLog(Category.CHART_IN_LAB,
                                    Action.SET_VOTE_ITEM,
                                    Label.OFF + " - " + Label.POPUP);
                        }
                    }

                    @Override
                    public void onError(String errorMessage) {
                        // On failure, both the selection and the stored vote stay as they were.
                        holder.hideProgressBar();
                    }
                });

            }
        });
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    /**
     * NO_POSITION covers a holder not currently placed in the list, and the size check covers a
     * list that has shrunk. TextUtils.equals compares package names and also accepts nulls. A
     * holder now at position 3 showing a different package gives false.
     */
    private boolean isBoundTo(VoteGameItemHolder holder, MyGameItem item) {
        int position = holder.getAdapterPosition();
        return position != RecyclerView.NO_POSITION && position < mItems.size()
                && TextUtils.equals(item.getPackageName(), mItems.get(position).getPackageName());
    }


}
