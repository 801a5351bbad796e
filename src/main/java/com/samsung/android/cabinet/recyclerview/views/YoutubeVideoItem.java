/*
 * Row view that shows a video's preview image, title and duration. Its three child views are bound
 * by ButterKnife once inflation finishes, and the setters write into them.
 */
package com.samsung.android.cabinet.recyclerview.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.samsung.sgi.app.launcher.R;
import com.squareup.picasso.Picasso;

public class YoutubeVideoItem extends RelativeLayout {

    /**
     * Kept for Picasso, which needs a context to start image loads.
     */
    private Context mContext;

    @BindView(R.id.youtube_row_channel_preview)
    ImageView mVideoPreview;

    @BindView(R.id.youtube_row_channel_title)
    TextView mVideoTitle;

    @BindView(R.id.youtube_row_channel_time)
    TextView mVideoDuration;

    public YoutubeVideoItem(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The bound fields stay null until this runs, so the setters must only be called on an
        // inflated view.
        ButterKnife.bind(this);
    }

    public YoutubeVideoItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;

    }

    public void setVideoPreview(String path) {
        // Picasso loads the image from path and sets it into the preview view when it is ready.
        Picasso.with(mContext).load(path).into(this.mVideoPreview);
    }

    public void setVideoTitle(String title) {
        this.mVideoTitle.setText(title);
    }

    public void setVideoDuration(String duration) {
        this.mVideoDuration.setText(duration);
    }

}
