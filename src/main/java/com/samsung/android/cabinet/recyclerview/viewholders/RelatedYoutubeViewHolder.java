/*
 * Shows a related-videos YouTube row. Its two video items report taps to the controller with the
 * row's adapter position and an item index, 0 for left and 1 for right. The channel header
 * background is set to transparent.
 */
package com.samsung.android.cabinet.recyclerview.viewholders;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.samsung.android.cabinet.IYoutubeEventController;
import com.samsung.sgi.app.launcher.R;

public class RelatedYoutubeViewHolder extends YoutubeViewHolder {

    public RelatedYoutubeViewHolder(View itemView, IYoutubeEventController controller) {
        super(itemView, controller);
        ButterKnife.bind(this, itemView);

        mChannelHeader.setBackgroundColor(0);
    }

    @Override
    @OnClick(R.id.youtube_left_video_item)
    public void onLeftVideoItemClick() {
        // Taps are dropped while no controller is set.
        if (mYoutubeEventController != null) {
            mYoutubeEventController.onYoutubeVideoClick(getAdapterPosition(), 0);
        }
    }

    @Override
    @OnClick(R.id.youtube_right_video_item)
    public void onRightVideoItemClick() {
        if (mYoutubeEventController != null) {
            mYoutubeEventController.onYoutubeVideoClick(getAdapterPosition(), 1);
        }
    }
}
