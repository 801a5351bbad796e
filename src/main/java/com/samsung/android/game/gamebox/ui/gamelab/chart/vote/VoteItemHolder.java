/*
 * Holds the views of one vote-list row and exposes the icon, the title and the frame whose
 * selected state marks a game as voted.
 */
package com.samsung.android.game.gamebox.ui.gamelab.chart.vote;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sec.game.gamebox.R;

public class VoteItemHolder extends RecyclerView.ViewHolder {
    private FrameLayout mLayout;
    private ImageView mIcon;
    private TextView mTitle;

    /**
     * Selection lives on the frame layout rather than on the item view, so isSelected reads back
     * the same flag that setSelected wrote. The click listener is attached to that same frame.
     */
    public void setSelected(boolean checked) {
        mLayout.setSelected(checked);
    }

    public boolean isSelected() {
        return mLayout.isSelected();
    }

    public ImageView getIcon() {
        return mIcon;
    }

    public TextView getTitle() {
        return mTitle;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        mLayout.setOnClickListener(onClickListener);
    }

    /**
     * The three child views are looked up once at creation, so binding does not search the
     * hierarchy again.
     */
    public VoteItemHolder(View itemView) {
        super(itemView);
        mLayout = (FrameLayout) itemView.findViewById(R.id.top_charts_vote_item_layout);
        mIcon = (ImageView) itemView.findViewById(R.id.top_charts_vote_item_game_icon);
        mTitle = (TextView) itemView.findViewById(R.id.top_charts_vote_item_game_name);
    }
}
