/*
 * Holds one video row's views: the constructor looks up the clickable frame, thumbnail and title
 * once, and the setters fill them in each time a row is bound, so the view lookups are not
 * repeated on every bind.
 */
package com.samsung.android.game.gamebox.ui.gamelab.eureka.video;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sec.game.gamebox.R;

public class VideoItemHolder extends RecyclerView.ViewHolder {
    private ImageView mIcon;
    private TextView mTitle;
    private FrameLayout mLayout;

    public void setIcon(Context context, String url) {
        // Glide loads the image from the URL asynchronously and places it into the thumbnail view.
        Glide.with(context).load(url).into(mIcon);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        mLayout.setOnClickListener(listener);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public TextView getTitleView() {
        return mTitle;
    }

    public VideoItemHolder(View view) {
        super(view);
        mLayout = (FrameLayout) view.findViewById(R.id.video_layout);
        mIcon = (ImageView) view.findViewById(R.id.video_thumbnail);
        mTitle = (TextView) view.findViewById(R.id.video_title);
    }
}
