/*
 * Caches the four views of one news card, each looked up by id once when the holder is created.
 * Getters hand them to NewsListAdapter, which fills the image, the title and the source text and
 * attaches the card's click listener.
 */
package com.samsung.android.game.gamebox.ui.gamelab.news;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sec.game.gamebox.R;

public class NewsItemHolder extends RecyclerView.ViewHolder {
    private CardView mNewsView;
    private TextView mNewsTitle;
    private TextView mNewsDate;
    private ImageView mNewsImage;

    public NewsItemHolder(View itemView) {
        super(itemView);
        mNewsView = (CardView) itemView.findViewById(R.id.item_game_news);
        mNewsTitle = (TextView) itemView.findViewById(R.id.item_game_news_title);
        mNewsDate = (TextView) itemView.findViewById(R.id.item_game_news_date);
        mNewsImage = (ImageView) itemView.findViewById(R.id.item_game_news_image);
    }

    public TextView getmNewsTitle() {
        return mNewsTitle;
    }

    /**
     * The adapter puts the news source text in this view.
     */
    public TextView getmNewsDate() {
        return mNewsDate;
    }

    public ImageView getmNewsImage() {
        return mNewsImage;
    }

    public CardView getmNewsView() {
        return mNewsView;
    }
}
