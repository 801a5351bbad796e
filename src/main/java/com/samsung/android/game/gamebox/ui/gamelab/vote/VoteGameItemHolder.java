/*
 * Holds the views of one vote row and keeps the row's vote state as the selected flag of
 * mItemLayout, which the adapter both sets and reads back. Clicks are attached to that same
 * layout, so the clickable area and the selection highlight are one view.
 */
package com.samsung.android.game.gamebox.ui.gamelab.vote;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sec.game.gamebox.R;

public class VoteGameItemHolder extends RecyclerView.ViewHolder {
    private FrameLayout mItemLayout;
    private ImageView mIcon;
    private TextView mTitle;
    private TextView mPublisher;
    private ImageView mHeartIcon;
    private ProgressBar mProgressBar;

    public VoteGameItemHolder(View itemView) {
        super(itemView);

        mItemLayout = (FrameLayout) itemView.findViewById(R.id.vote_item_layout);
        mIcon = (ImageView) itemView.findViewById(R.id.vote_item_icon);
        mTitle = (TextView) itemView.findViewById(R.id.vote_item_title);
        mPublisher = (TextView) itemView.findViewById(R.id.vote_item_publisher);
        mHeartIcon = (ImageView) itemView.findViewById(R.id.vote_item_heart);
    }

    public void showProgressBar() {
    }

    public void hideProgressBar() {
    }

    /**
     * The layout's selected flag is the only place the row's on/off vote is kept, and isSelected
     * reads it back.
     */
    public void setSelected(boolean selected) {
        mItemLayout.setSelected(selected);
    }

    public boolean isSelected() {
        return mItemLayout.isSelected();
    }

    /**
     * The listener goes on the inner item layout, not on the whole itemView.
     */
    public void setOnClickListener(View.OnClickListener onClickListener) {
        mItemLayout.setOnClickListener(onClickListener);
    }

    /**
     * The icon and title views are exposed so the adapter can fill them through UiUtil.
     */
    public ImageView getIcon() {
        return mIcon;
    }

    public TextView getTitle() {
        return mTitle;
    }

    /**
     * A null or empty publisher hides the view, for example "" gives GONE. Holders are reused, so
     * the other branch must set VISIBLE again as well as the text.
     */
    public void setPublisher(String publisher) {
        if (publisher == null || publisher.equalsIgnoreCase("")) {
            mPublisher.setVisibility(View.GONE);
        } else {
            mPublisher.setVisibility(View.VISIBLE);
            mPublisher.setText(publisher);
        }
    }
}
