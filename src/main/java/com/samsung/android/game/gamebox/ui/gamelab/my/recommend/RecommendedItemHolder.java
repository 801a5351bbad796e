/*
 * Holds the views of one recommended-game row and fills them through setters: the icon through
 * Glide, the title and publisher text, a click listener on the frame, and one of three section
 * backgrounds. The constructor looks up each view by id once, so later binds only set values.
 */
package com.samsung.android.game.gamebox.ui.gamelab.my.recommend;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sec.game.gamebox.R;

public class RecommendedItemHolder extends RecyclerView.ViewHolder {
    private ImageView mIcon;
    private FrameLayout mLayout;
    private TextView mTitle;
    private TextView mPublisher;

    /**
     * Loads the image at the given location into the icon with Glide, skipping the fade-in
     * animation.
     */
    public void setIcon(Context context, String icon) {
        Glide.with(context).load(icon)
                .dontAnimate()
                .into(mIcon);
    }

    public ImageView getIcon() {
        return mIcon;
    }

    public void setOnClickListener(View.OnClickListener listener) {
        mLayout.setOnClickListener(listener);
    }

    /**
     * Maps the colour type to a background drawable. 0, 1 and 2 pick the first, second and third
     * section drawable; any other value leaves the current background as it is.
     */
    public void setBackground(int colorType) {
        switch (colorType) {
            case 0 :
                mLayout.setBackgroundResource(R.drawable.my_recommend_section_first);
                break;
            case 1 :
                mLayout.setBackgroundResource(R.drawable.my_recommend_section_second);
                break;
            case 2 :
                mLayout.setBackgroundResource(R.drawable.my_recommend_section_third);
                break;
        }
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setPublisher(String publisher) {
        mPublisher.setText(publisher);
    }

    public RecommendedItemHolder(View view) {
        super(view);
        mLayout = (FrameLayout) view.findViewById(R.id.my_recommended_game);
        mIcon = (ImageView) view.findViewById(R.id.my_recommended_game_icon);
        mTitle = (TextView) view.findViewById(R.id.my_recommended_game_name);
        mPublisher = (TextView) view.findViewById(R.id.my_recommended_game_developer);
    }
}
