/*
 * Holds the views of the header row above the chart list: the header layout, a clickable vote
 * section and a nested RecyclerView for the votes.
 */
package com.samsung.android.game.gamebox.ui.gamelab.chart;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.sec.game.gamebox.R;

public class ChartItemRowHolder extends RecyclerView.ViewHolder {
    private RelativeLayout mLayout;
    private RelativeLayout mHeaderLayout;
    private RecyclerView mList;

    public RecyclerView getRecyclerView() {
        return mList;
    }


    public RelativeLayout getRelativeLayout() {
        return mLayout;
    }
    
    /**
     * The listener goes on the vote section, not on the whole header returned by
     * getRelativeLayout.
     */
    public void setOnClickListener(View.OnClickListener clickListener) {
        mHeaderLayout.setOnClickListener(clickListener);
    }

    public ChartItemRowHolder(View itemView) {
        super(itemView);
        mLayout = (RelativeLayout) itemView.findViewById(R.id.top_charts_header);

        mHeaderLayout = (RelativeLayout) itemView.findViewById(R.id.top_charts_vote);
        mList = (RecyclerView) itemView.findViewById(R.id.top_charts_vote_recycler_view);
    }
}
