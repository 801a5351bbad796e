/*
 * Adapts a list of game news items to cards. Each card shows a top-cropped image, the title and
 * the source. Tapping a card opens the news link through an ACTION_VIEW intent and logs the click.
 * The list is supplied later through setData, which swaps the reference and redraws every row.
 */
package com.samsung.android.game.gamebox.ui.gamelab.news;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.samsung.android.game.gamebox.GameBox;
import com.samsung.android.game.gamebox.analytics.Action;
import com.samsung.android.game.gamebox.analytics.Category;
import com.samsung.android.game.gamebox.network.model.gamenews.GameNewsItem;
import com.sec.game.gamebox.R;

import java.util.List;

import jp.wasabeef.glide.transformations.CropTransformation;

public class NewsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext = null;

    private List<GameNewsItem> mNewsList = null;

    /**
     * Private, so the adapter cannot be made without the context that Glide and startActivity
     * need.
     */
    private NewsListAdapter() {

    }

    public NewsListAdapter(Context context) {
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_game_news, parent, false);
        return new NewsItemHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder is a NewsItemHolder because onCreateViewHolder creates only that type, so the
        // casts below hold.
        final GameNewsItem item = mNewsList.get(position);

        // The image is requested at 620 by 352 pixels and cropped so its top edge is kept; the
        // placeholder shows while it loads.
        Glide.with(mContext)
                .load(item.getNewsImage())
                .override(620, 352)
                .bitmapTransform(new CropTransformation(mContext, 620, 352, CropTransformation.CropType.TOP))
                .placeholder(R.drawable.news_nopic_green)
                .into(((NewsItemHolder)holder).getmNewsImage());
        ((NewsItemHolder)holder).getmNewsTitle().setText(item.getNewsTitle());
        ((NewsItemHolder)holder).getmNewsDate().setText(item.getNewsSource());
        ((NewsItemHolder)holder).getmNewsView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.getNewsLink()));
                mContext.startActivity(webIntent);
                GameBox.getInstance().sendLog(Category.NEWS_IN_LAB, Action.CLICK_NEWS);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reports 0 until setData supplies a list, so onBindViewHolder never reads a null list.
        return mNewsList != null ? mNewsList.size() : 0;
    }

    public void setData(List<GameNewsItem> newsList) {
        mNewsList = newsList;
        // Every row is redrawn, since the adapter does not work out which items changed.
        notifyDataSetChanged();
    }
}
