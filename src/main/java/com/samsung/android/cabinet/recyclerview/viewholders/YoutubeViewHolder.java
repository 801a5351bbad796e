/*
 * Displays one channel row: an icon and title in a clickable header, with two video items side by
 * side. Clicks are reported to the YouTube event controller together with the holder's adapter
 * position. The video setters take a position that indexes mVideoItems, where 0 is the left item
 * and 1 the right, matching the indices sent on click.
 */
package com.samsung.android.cabinet.recyclerview.viewholders;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.samsung.android.cabinet.IYoutubeEventController;
import com.samsung.android.cabinet.recyclerview.viewholders.base.ChildViewHolder;
import com.samsung.android.cabinet.recyclerview.views.YoutubeVideoItem;
import com.samsung.sgi.app.launcher.R;
import com.squareup.picasso.Picasso;

public class YoutubeViewHolder extends ChildViewHolder {

    private Context mContext;
    protected IYoutubeEventController mYoutubeEventController;

    @BindView(R.id.youtube_row_channel_icon)
    ImageView mChannelIcon;
    @BindView(R.id.youtube_row_channel_title)
    TextView mChannelTitle;
    @BindView(R.id.youtube_left_video_item)
    YoutubeVideoItem mLeftVideoItem;
    @BindView(R.id.youtube_right_video_item)
    YoutubeVideoItem mRightVideoItem;
    @BindView(R.id.youtube_row_channel_header)
    FrameLayout mChannelHeader;

    /**
     * Fixed order, left then right. A position outside 0 to 1 in the video setters throws
     * ArrayIndexOutOfBoundsException.
     */
    private YoutubeVideoItem[] mVideoItems;

    public YoutubeViewHolder(final View itemView, IYoutubeEventController youtubeEventController) {
        super(itemView);
        mContext = itemView.getContext();
        ButterKnife.bind(this, itemView);
        mYoutubeEventController = youtubeEventController;
        // Built after bind, because before it the two item fields are still null and the array
        // would hold nulls.
        mVideoItems = new YoutubeVideoItem[]{mLeftVideoItem, mRightVideoItem};
    }

    public void setChannelIcon(int id) {
        mChannelIcon.setImageResource(id);
    }

    /**
     * Picasso loads the path asynchronously and sets the image on the icon when it arrives.
     */
    public void setChannelIcon(String path) {
        Picasso.with(mContext)
                .load(path)
                .into(mChannelIcon);
    }

    public void setChannelTitle(int id) {
        mChannelTitle.setText(id);
    }

    public void setChannelTitle(String title) {
        mChannelTitle.setText(title);
    }

    public void setVideoTitle(String videoTitle, int position) {
        mVideoItems[position].setVideoTitle(videoTitle);
    }

    public void setVideoDuration(String videoDuration, int position) {
        mVideoItems[position].setVideoDuration(videoDuration);
    }

    public void setVideoPreview(String url, int position) {
        mVideoItems[position].setVideoPreview(url);
    }

    @OnClick(R.id.youtube_row_channel_header)
    public void onChannelClick() {
        // Sends this row's adapter position, and with no controller the click is ignored.
        if (mYoutubeEventController != null) {
            mYoutubeEventController.onYoutubeChannelClick(getAdapterPosition());
        }
    }

    @OnClick(R.id.youtube_left_video_item)
    public void onLeftVideoItemClick() {
        if (mYoutubeEventController != null) {
            // Index 0 matches mVideoItems[0], the left item.
            mYoutubeEventController.onYoutubeVideoClick(getAdapterPosition(), 0);
        }
    }

    @OnClick(R.id.youtube_right_video_item)
    public void onRightVideoItemClick() {
        if (mYoutubeEventController != null) {
            // Index 1 matches mVideoItems[1], the right item.
            mYoutubeEventController.onYoutubeVideoClick(getAdapterPosition(), 1);
        }
    }
}
