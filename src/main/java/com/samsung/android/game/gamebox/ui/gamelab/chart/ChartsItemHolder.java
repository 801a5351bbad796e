/*
 * Holds and fills the views of one ranked game row: icon, rank text, medal, title, publisher, an
 * extra info line and a pentagon chart button. Callers set each field through these setters. The
 * chart image is chosen from the best sub-score index worked out in ChartFragment.
 */
package com.samsung.android.game.gamebox.ui.gamelab.chart;

import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.sec.game.gamebox.R;

public class ChartsItemHolder extends RecyclerView.ViewHolder {

    private ImageView mIcon;
    private ImageView mMedal;
    private TextView mTitle;
    private TextView mPublisher;
    private TextView mAdditionalInfo;
    private TextView mRanking;
    private ImageButton mChartImage;
    private FrameLayout mLayout;

    /**
     * Clicks are taken on the row's frame layout.
     */
    public void setOnClickListener(View.OnClickListener clickListener) {
        mLayout.setOnClickListener(clickListener);
    }

    public ImageView getIconView() {
        return mIcon;
    }

    public TextView getTitleView() {
        return mTitle;
    }

    /**
     * Maps the best sub-score index to one of five pentagon images, 0 to 4 in the order users,
     * time, trend, store, vote. default has no break and falls into case 4, so any other value,
     * such as -1 or 7, shows the fifth image.
     */
    public void setChartImage(int maxScoreIndex) {
        switch (maxScoreIndex) {
            case 0:
                mChartImage.setImageResource(R.drawable.chart_penta_btn01);
                break;

            case 1:
                mChartImage.setImageResource(R.drawable.chart_penta_btn02);
                break;

            case 2:
                mChartImage.setImageResource(R.drawable.chart_penta_btn03);
                break;

            case 3:
                mChartImage.setImageResource(R.drawable.chart_penta_btn04);
                break;
            default:

            case 4:
                mChartImage.setImageResource(R.drawable.chart_penta_btn05);
                break;

        }

    }
    public void setRanking(String ranking) {
        mRanking.setText(ranking);
    }

    /**
     * Ranks 1 to 3 show gold, silver and bronze. Any other rank hides the medal with INVISIBLE, so
     * it still takes up space. Every case sets visibility, so a reused row that showed a medal
     * loses it when it is bound to rank 4.
     */
    public void setMedal(int ranking) {
        switch (ranking) {
            case 1:
                mMedal.setImageResource(R.drawable.chart_medal_gold);
                mMedal.setVisibility(View.VISIBLE);
                break;
            case 2:
                mMedal.setImageResource(R.drawable.chart_medal_silver);
                mMedal.setVisibility(View.VISIBLE);
                break;
            case 3:
                mMedal.setImageResource(R.drawable.chart_medal_bronze);
                mMedal.setVisibility(View.VISIBLE);
                break;
            default:
                mMedal.setVisibility(View.INVISIBLE);
                break;

        }
    }

    public void setTitle(String title) {
        mTitle.setText(title);

    }

    /**
     * null hides the publisher but keeps its space. Any other value, even an empty string, shows
     * it.
     */
    public void setPublisher(String publisher) {
        if (publisher != null) {
            mPublisher.setVisibility(View.VISIBLE);
            mPublisher.setText(publisher);
        } else {
            mPublisher.setVisibility(View.INVISIBLE);
        }
    }

    public void setAdditionalInfo(String additionalInfo) {
        mAdditionalInfo.setText(additionalInfo);
    }

    /**
     * Overload that keeps the styling carried by the text's spans.
     */
    public void setAdditionalInfo(Spannable additionalInfo) {
        mAdditionalInfo.setText(additionalInfo);
    }

    public void setAdditionalInfoSingleLine(boolean singleLine) {
        mAdditionalInfo.setSingleLine(singleLine);
    }

    /**
     * GONE removes the view from the layout. Nothing in this holder shows it again, so a reused
     * holder keeps it hidden.
     */
    public void hideAdditionalInfo() {
        mAdditionalInfo.setVisibility(View.GONE);
    }


    /**
     * All view lookups happen once here, so setting a row's fields does not search the view tree
     * again.
     */
    public ChartsItemHolder(View itemView) {
        super(itemView);
        mLayout = (FrameLayout) itemView.findViewById(R.id.item_layout);
        mIcon = (ImageView) itemView.findViewById(R.id.top_charts_rank_item_icon);
        mRanking = (TextView) itemView.findViewById(R.id.top_charts_rank_item_ranking);
        mMedal = (ImageView) itemView.findViewById(R.id.chart_ranking_medal);
        mTitle = (TextView) itemView.findViewById(R.id.top_charts_rank_item_title);
        mPublisher = (TextView) itemView.findViewById(R.id.top_charts_rank_item_publisher);
        mAdditionalInfo = (TextView) itemView.findViewById(R.id.top_charts_rank_item_additional);
        mChartImage = (ImageButton) itemView.findViewById(R.id.chart_chart_icon);
    }
}
