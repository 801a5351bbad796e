/*
 * Binds the games open for voting into a horizontal list, marking each row selected when the
 * game's database row says it is voted. Tapping a row asks GameBox to flip the vote for that
 * package. Only when the request's callback reports success does the row change its selected
 * state, store the new vote in the database and send an analytics event. A reported error leaves
 * the row unchanged.
 */
package com.samsung.android.game.gamebox.ui.gamelab.chart.vote;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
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

public class VoteListAdapter extends RecyclerView.Adapter<VoteItemHolder> {
    private static final String TAG = VoteListAdapter.class.getSimpleName();

    private Context mContext;
    /**
     * The list is stored as given and read both by position and for the count.
     */
    private List<MyGameItem> mItems;

    public VoteListAdapter(Context ctx, List<MyGameItem> items) {
        mContext = ctx;
        mItems = items;
    }

    @Override
    public VoteItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_top_charts_vote_game_list_item, parent, false);
        return new VoteItemHolder(itemView);
    }

    @Override
    public void onBindViewHolder(VoteItemHolder holder, int position) {
        // Positions map one to one onto mItems, with no header offset.
        final MyGameItem item = mItems.get(position);
        GameItem dbItem = GameBox.getInstance().getGameItemFromDb(item.getPackageName());
        // The selected state comes from the game's database row; a game without a row is shown
        // as not voted.
        holder.setSelected(dbItem != null && dbItem.isVoted());
        UiUtil.setIcon(mContext, holder.getIcon(), item.getPackageName(), item.getIconImageUrl());
        UiUtil.setTitle(mContext, holder.getTitle(), item.getPackageName(), item.getName());
        holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request goes in the opposite direction to what the row shows now. A selected
                // row asks to remove the vote, and an unselected row asks to add one.
                boolean isRequestVoteUp = !holder.isSelected();

                GameBox.getInstance().requestVoteGameForChart(
                        item.getPackageName(),
                        isRequestVoteUp,
                        new VoteCallback() {
                            @Override
                            public void onUpdate() {
                                // The row changes only after the request succeeds. The database is
                                // then updated to match, so the next bind of this game shows the
                                // same state.
                                holder.setSelected(isRequestVoteUp);
                                if (isRequestVoteUp) {
                                    GameBox.getInstance().updateVote(item.getPackageName(), true);
                                    GameBox.getInstance().sendLog(Category.CHART_IN_LAB, Action.SET_VOTE_ITEM, Label.ON+" - "+Label.VIEW);
                                } else {
                                    GameBox.getInstance().updateVote(item.getPackageName(), false);
                                    GameBox.getInstance().sendLog(Category.CHART_IN_LAB, Action.SET_VOTE_ITEM, Label.OFF+" - "+Label.VIEW);
                                }
                            }

                            @Override
                            public void onError(String error) {

                            }
                        }
                );
            }
        });
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }
}
