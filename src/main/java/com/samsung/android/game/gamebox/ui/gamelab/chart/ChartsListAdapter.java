/*
 * Feeds one RecyclerView whose position 0 is a vote strip and whose later positions are chart
 * entries, so chart items sit one behind their adapter positions. Binding the vote row builds a
 * nested horizontal list backed by VoteListAdapter, wrapped in slide-in and fade-in animation
 * adapters, and keeps that list and its container in fields. The vote button opens a
 * VoteDialogFragment whose dismissal calls back into this adapter, which then refreshes the nested
 * list. notifyVoteListChanged does a similar refresh from outside and also reveals the container.
 * A tap on a chart row opens a detail dialog and logs an analytics event.
 */
package com.samsung.android.game.gamebox.ui.gamelab.chart;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.samsung.android.game.gamebox.GameBox;
import com.samsung.android.game.gamebox.analytics.Action;
import com.samsung.android.game.gamebox.analytics.Category;
import com.samsung.android.game.gamebox.network.model.chart.ChartItem;
import com.samsung.android.game.gamebox.network.model.mygames.MyGameItem;
import com.samsung.android.game.gamebox.ui.gamelab.chart.vote.VoteListAdapter;
import com.samsung.android.game.gamebox.ui.gamelab.vote.VoteDialogFragment;
import com.samsung.android.game.gamebox.util.UiUtil;
import com.sec.game.gamebox.R;

import java.util.List;

import jp.wasabeef.recyclerview.animators.adapters.AlphaInAnimationAdapter;
import jp.wasabeef.recyclerview.animators.adapters.SlideInRightAnimationAdapter;

/**
 * The dismiss listener lets the vote dialog report back to the same adapter instance that opened
 * it.
 */
public class ChartsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements DialogInterface.OnDismissListener {
    /**
     * These view type codes are returned by getItemViewType and switched on in onCreateViewHolder.
     */
    private static final int TYPE_VOTE = 1;
    private static final int TYPE_CHART = 2;

    private Context mContext;
    /**
     * The nested vote list and its container are captured when row 0 is bound, and both are null
     * until then.
     */
    private RecyclerView mRecyclerView;
    private List<ChartItem> mItems;
    private List<MyGameItem> mChartVoteList;

    /**
     * This is the adapter behind the nested vote list. notifyVoteListChanged treats a non-null
     * value as the sign that row 0 has been bound.
     */
    private VoteListAdapter mAdapter;
    private RelativeLayout mVoteListLayout;

    /**
     * Both lists are stored as given. The chart list is read by position, and the vote list is
     * handed to each VoteListAdapter built when row 0 is bound. With a null chart list,
     * getItemCount reports only the vote row.
     */
    public ChartsListAdapter(Context ctx, List<ChartItem> items, List<MyGameItem> list) {
        mContext = ctx;
        mItems = items;
        mChartVoteList = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;

        // Any view type other than the two codes leaves the holder null.
        switch (viewType) {
            case TYPE_VOTE:
                View voteview = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_top_charts_vote_game_list, parent, false);
                viewHolder = new ChartItemRowHolder(voteview);
                break;

            case TYPE_CHART:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_top_charts_list_item, parent, false);
                viewHolder = new ChartsItemHolder(view);
                break;

            default:
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ChartsItemHolder) {
            // Position 0 is the vote row, so adapter position p reads chart item p-1. For example,
            // position 3 shows mItems[2].
            final ChartItem item = mItems.get(position - 1);
            UiUtil.setIcon(mContext, ((ChartsItemHolder) holder).getIconView(), item.getPackageName(), item.getIconImageUrl());
            ((ChartsItemHolder) holder).setTitle(item.getName());
            // getRanking subtracts a weight of 0, so the ranking equals the adapter position.
            // mItems[0] at position 1 is shown as "1." and gets the medal for 1.
            int ranking = getRanking(position);
            ((ChartsItemHolder) holder).setRanking(ranking + ".");
            ((ChartsItemHolder) holder).setMedal(ranking);
            ((ChartsItemHolder) holder).setPublisher(item.getPublisher());
            ((ChartsItemHolder) holder).setChartImage(item.getBestScoreIndex());
            ((ChartsItemHolder) holder).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Showing the dialog needs an Activity's FragmentManager, so the context given
                    // to the constructor must be an Activity.
                    ChartItemDialogFragment.newInstance(item)
                            .show(((Activity) mContext).getFragmentManager(), "Chart detail");
                    GameBox.getInstance().sendLog(Category.CHART_IN_LAB, Action.CLICK_ITEM);
                }
            });
        } else if (holder instanceof ChartItemRowHolder) {
            // Every bind of row 0 replaces these fields with the views of the holder being bound.
            mRecyclerView = ((ChartItemRowHolder) holder).getRecyclerView();
            mVoteListLayout = ((ChartItemRowHolder) holder).getRelativeLayout();
            // The container is only ever made visible here, never hidden, so a null or empty vote
            // list leaves it as the layout inflated it.
            if (mChartVoteList != null && mChartVoteList.size() > 0) {
                mVoteListLayout.setVisibility(View.VISIBLE);
            }

            mRecyclerView.setHasFixedSize(true);

            LinearLayoutManager voteLinearLayoutManager =
                    new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            mRecyclerView.setLayoutManager(voteLinearLayoutManager);

            // A new VoteListAdapter is created on each bind of row 0 and kept in mAdapter. The
            // layers are fade-in over slide-in over the vote adapter, and the outermost one is
            // what the nested list holds.
            mAdapter = new VoteListAdapter(mContext, mChartVoteList);
            SlideInRightAnimationAdapter slideInRightAnimationAdapter = new SlideInRightAnimationAdapter(mAdapter);
            AlphaInAnimationAdapter alphaInAnimationAdapter = new AlphaInAnimationAdapter(slideInRightAnimationAdapter);
            mRecyclerView.setAdapter(alphaInAnimationAdapter);

            ((ChartItemRowHolder) holder).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The holder may route several views to this listener, so only the view with
                    // the vote id opens the dialog.
                    if (v.getId() == R.id.top_charts_vote) {
                        VoteDialogFragment mVoteDialog = VoteDialogFragment.newInstance();
                        // Registering this adapter means that dismissing the dialog runs
                        // onDismiss, which refreshes the vote list.
                        mVoteDialog.setOnDismissListener(ChartsListAdapter.this);
                        mVoteDialog.show(((Activity) mContext).getFragmentManager(), "VotePopup");
                        GameBox.getInstance().sendLog(Category.CHART_IN_LAB, Action.CLICK_VOTE);
                    }
                }
            });
        }
    }

    /**
     * This refreshes the inner vote adapter and shows its container. It does nothing until row 0
     * has been bound, because mAdapter is null before then.
     */
    public void notifyVoteListChanged() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
            mVoteListLayout.setVisibility(View.VISIBLE);
        }
    }

    private int getRanking(int position) {
        int weight = 0;

        return  (position - weight);
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the vote row, and every other position is a chart row.
        return position == 0? TYPE_VOTE : TYPE_CHART;
    }

    @Override
    public int getItemCount() {
        // One extra slot is counted for the vote row. Three chart items give a count of 4, and a
        // null chart list still gives 1.
        return (mItems == null) ? 1 : mItems.size() + 1;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The refresh goes through the outer animation adapter set on the nested list.
        // mRecyclerView is set only once row 0 has been bound.
        mRecyclerView.getAdapter().notifyDataSetChanged();
    }
}
