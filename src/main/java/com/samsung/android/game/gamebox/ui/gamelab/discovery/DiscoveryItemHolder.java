/*
 * Holds the views of one discovery grid cell, looking up the card, icon and title once when the
 * holder is built so the adapter can fill them on each bind without searching the view tree again.
 */
package com.samsung.android.game.gamebox.ui.gamelab.discovery;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sec.game.gamebox.R;

public class DiscoveryItemHolder extends RecyclerView.ViewHolder {
    private CardView mCardView;
    private ImageView mIcon;
    private TextView mTitle;

    public ImageView getIconView(){
        return mIcon;
    }

    public void setBackground(Drawable background) {
        mCardView.setBackground(background);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        mCardView.setOnClickListener(listener);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public DiscoveryItemHolder(View itemView) {
        super(itemView);

        // Background and click handling are set on the card rather than on the whole item view, so
        // the card is what reacts to a tap.
        mCardView = (CardView) itemView.findViewById(R.id.card_view);
        mIcon = (ImageView) itemView.findViewById(R.id.game_icon);
        mTitle = (TextView) itemView.findViewById(R.id.game_title);
    }
}
