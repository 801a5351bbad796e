/*
 * Binds one row of the Eureka category list: a circular icon, a title, a publisher line and a
 * click target. The views are looked up once in the constructor, and the adapter then fills them
 * through the setters on every bind.
 */
package com.samsung.android.game.gamebox.ui.gamelab.eureka;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sec.game.gamebox.R;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class EurekaCategoryItemHolder extends RecyclerView.ViewHolder {
    private ImageView mIcon;
    private TextView mTitle;
    private TextView mPublisher;
    private FrameLayout mLayout;

    public EurekaCategoryItemHolder(View itemView) {
        super(itemView);
        // Each cast assumes the row layout defines these ids with these view types; a missing id
        // makes the field null and the matching setter throws.
        mLayout = (FrameLayout) itemView.findViewById(R.id.eureka_category_game_item);
        mIcon = (ImageView) itemView.findViewById(R.id.eureka_category_game_icon);
        mTitle = (TextView) itemView.findViewById(R.id.eureka_category_game_title);
        mPublisher = (TextView) itemView.findViewById(R.id.eureka_category_game_publisher);
    }

    /**
     * Both branches crop the image to a circle. A non-null URL, including an empty one, goes to
     * the first branch, which shows the default drawable while loading. A null URL loads that
     * default drawable directly.
     */
    public void setIcon(Context context, String iconUrl) {
        if (iconUrl != null) {
            Glide.with(context)
                    .load(iconUrl)
                    .placeholder(R.drawable.game_image_and_chart_my_default)
                    .bitmapTransform(new CropCircleTransformation(context))
                    .into(mIcon);
        } else {
            Glide.with(context)
                    .load(R.drawable.game_image_and_chart_my_default)
                    .bitmapTransform(new CropCircleTransformation(context))
                    .into(mIcon);
        }
    }

    public ImageView getIcon() {
        return mIcon;
    }
    /**
     * Clicks are attached to the inner FrameLayout, not to the whole itemView, so only taps inside
     * that frame fire the listener.
     */
    public void setOnClickListener(View.OnClickListener click) {
        mLayout.setOnClickListener(click);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setPublisher(String publisher) {
        mPublisher.setText(publisher);
    }

}
