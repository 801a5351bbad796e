/*
 * Holds the views of one row in the recommended-games dialog list: frame, icon, title and download
 * button, each looked up once by id in the constructor. It exposes the views themselves through
 * getters, so the adapter attaches listeners and changes text or visibility directly.
 */
package com.samsung.android.game.gamebox.ui.gamelab.my.recommendlist;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sec.game.gamebox.R;

public class RecommendedDialogItemHolder extends RecyclerView.ViewHolder {
    /**
     * These fields are package-private, so classes in this package can reach the views without the
     * getters.
     */
    FrameLayout mGameLayout;
    ImageView mGameIcon;
    TextView mGameTitle;
    Button mGameDownload;

    public void setIcon(Context context, String icon) {
        Glide.with(context).load(icon)
                .dontAnimate()
                .into(mGameIcon);

    }

    public ImageView getIcon() {
        return mGameIcon;
    }

    public void setTitle(String title) {
        mGameTitle.setText(title);
    }

    public TextView getTitleView() {
        return mGameTitle;
    }

    public Button getDownloadButton() {
        return mGameDownload;
    }

    public FrameLayout getGameLayout() { return mGameLayout;}

    public RecommendedDialogItemHolder(View view) {
        super(view);
        mGameLayout = (FrameLayout) view.findViewById(R.id.my_recommended_dialog_game);
        mGameIcon = (ImageView) view.findViewById(R.id.my_recommended_dialog_game_icon);
        mGameTitle = (TextView) view.findViewById(R.id.my_recommended_dialog_game_title);
        mGameDownload = (Button) view.findViewById(R.id.my_recommended_dialog_game_download);
    }
}
