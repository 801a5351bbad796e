/*
 * Shows a popup for one chart game with its icon, name, total score, a radar chart of five
 * sub-scores, and a button that either plays the game or opens its store page. The game arrives as
 * a Serializable argument. onCreate reads it and turns its sub-scores into a display list plus the
 * indexes of the highest ones. onCreateView then draws these as the radar shape and as five
 * colored points. The index order is the same throughout: users, play time, trend, store, vote,
 * matching the labels, colors, gradients and point views.
 */
package com.samsung.android.game.gamebox.ui.gamelab.chart;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;
import com.samsung.android.game.gamebox.GameBox;
import com.samsung.android.game.gamebox.analytics.Action;
import com.samsung.android.game.gamebox.analytics.Category;
import com.samsung.android.game.gamebox.network.model.chart.ChartItem;
import com.samsung.android.game.gamebox.ui.gamelab.GameLabDialogFragment;
import com.samsung.android.game.gamebox.util.PackageUtil;
import com.samsung.android.game.gamebox.util.UiUtil;
import com.sec.game.gamebox.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Collections;

public class ChartItemDialogFragment extends GameLabDialogFragment {

    private static final String CHART_GAME = "chart_game";
    private static final String TAG = "GameChartDialogFragment";
    private ChartItem mChartItem;
    private RadarChart mChart;
    /**
     * Five display scores in label order, each mapped from the raw score by makeScoreList.
     */
    private ArrayList<Integer> mScoreList;
    /**
     * Every index that holds the highest display score, so there is more than one when scores tie.
     * The first entry picks the radar's color.
     */
    private ArrayList<Integer> mBestScoreIndexList;

    /**
     * Colors by score position, shared by the radar outline and the tinted points.
     */
    private int colorsArr[] = {R.color.gamebox_my_chart_color1, R.color.gamebox_my_chart_color2,
            R.color.gamebox_my_chart_color3, R.color.gamebox_my_chart_color4, R.color.gamebox_my_chart_color5, R.color.gamebox_my_chart_color6};

    /**
     * Axis labels in score order; setChartData draws them transparent.
     */
    private String[] mParties = new String[]{"Users", "Play time", "Trend", "Store", "Vote"};

    /**
     * Containers for the five points, in score order; makePoint adds one dot to each.
     */
    private int[] pointIds = {R.id.chart_popup_point_1st, R.id.chart_popup_point_2nd, R.id.chart_popup_point_3rd,
            R.id.chart_popup_point_4th, R.id.chart_popup_point_5th};

    private int[] mScoreIds = {R.id.chart_popup_score_1st, R.id.chart_popup_score_2nd, R.id.chart_popup_score_3rd,
            R.id.chart_popup_score_4th, R.id.chart_popup_score_5th};

    /**
     * Fill gradients by score position; the best position's gradient fills the radar shape.
     */
    private int[] mGradientDrawables = {R.drawable.chart_gradient_1, R.drawable.chart_gradient_2,
            R.drawable.chart_gradient_3, R.drawable.chart_gradient_4, R.drawable.chart_gradient_5};

    /**
     * The item goes in the arguments bundle, so a fragment recreated by the system gets it back.
     */
    public static ChartItemDialogFragment newInstance(ChartItem chartGame) {
        ChartItemDialogFragment gameBoxDialogFragment = new ChartItemDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable(CHART_GAME, chartGame);
        gameBoxDialogFragment.setArguments(args);
        return gameBoxDialogFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mChartItem = (ChartItem) getArguments().getSerializable(CHART_GAME);
        }
        // With no item there is nothing to show, so the popup asks to close. makeScoreList then
        // leaves both lists unset.
        if (mChartItem == null) {
            dismissAllowingStateLoss();
        }

        makeScoreList();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        View chartItemView = inflater.inflate(R.layout.fragment_chart_detail_popup, null);
        CircleImageView icon = (CircleImageView) chartItemView.findViewById(R.id.chart_popup_icon);
        TextView title = (TextView) chartItemView.findViewById(R.id.chart_popup_title);
        mChart = (RadarChart) chartItemView.findViewById(R.id.chart_popup_chart);

        UiUtil.setIcon(getActivity(), icon, mChartItem.getPackageName(), mChartItem.getIconImageUrl());
        title.setText(mChartItem.getName());

        TextView total = (TextView) chartItemView.findViewById(R.id.chart_popup_total_score);
        // The whole-number score shown with one decimal in the default locale, e.g. 87 becomes
        // "87.0". Some locales use a comma as the decimal separator.
        String scoreStr = String.format("%.1f", (float) mChartItem.getTotalScore());
        total.setText(scoreStr);

        Button downloadButton = (Button) chartItemView.findViewById(R.id.chart_popup_download_button);
        // Checked once, when the view is built. Both the button's label and its click action use
        // this value.
        final boolean isInstalled = !PackageUtil.isDeletedPackage(getActivity(), mChartItem.getPackageName());
        if (isInstalled) {
            downloadButton.setText(R.string.play);
        }

        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If the game is not installed, opens the store link only when some activity can
                // handle it; otherwise shows a toast.
                if (!isInstalled) {
                    String market_url = mChartItem.getStoreLink();
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(market_url));
                    if (PackageUtil.canResolve(getActivity(), i)) {
                        // setFlags first replaces any existing flags. The clear-task flag works
                        // together with new-task, so the store opens in a fresh task.
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getActivity().startActivity(i);
                        GameBox.getInstance().sendLog(Category.CHART_IN_LAB, Action.CLICK_DOWNLOAD);
                    } else {
                        Toast.makeText(getActivity(), R.string.app_function_not_available, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // If the game is installed, launches it and logs a run.
                    GameBox.getInstance().launchGame(mChartItem.getPackageName());
                    GameBox.getInstance().sendLog(Category.CHART_IN_LAB, Action.RUN_GAME);
                }
            }
        });
        // Both steps need mScoreList and mBestScoreIndexList from onCreate, and mChart as found
        // above.
        setChartData();
        makePoint(chartItemView);
        return chartItemView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Animates the chart's values rising over 800 ms; the data was already set in
        // onCreateView.
        mChart.animateY(800);
    }

    /**
     * Maps each raw score s to (int)(s * 0.7) + 30, so 0 shows as 30 and 100 as 100, and low
     * scores stay visible on the radar. Example: 55 gives 38.5, truncated to 38, plus 30 makes 68.
     * Truncation can merge close scores: 0 and 1 both give 30.
     */
    private void makeScoreList() {
        if (mChartItem != null) {
            mScoreList = new ArrayList<>();
            mScoreList.add((int) (mChartItem.getPlayerScore() * 0.7) + 30);
            mScoreList.add((int) (mChartItem.getTimeScore() * 0.7) + 30);
            mScoreList.add((int) (mChartItem.getTrendScore() * 0.7) + 30);
            mScoreList.add((int) (mChartItem.getStoreScore() * 0.7) + 30);
            mScoreList.add((int) (mChartItem.getVoteScore() * 0.7) + 30);

            // Keeps every position equal to the maximum, so ties mark several best points.
            // Example: 86, 72, 86, 40, 51 give [0, 2]. This uses the display scores, unlike the
            // single index worked out in ChartFragment.
            mBestScoreIndexList = new ArrayList<>();
            int bestScore = Collections.max(mScoreList);
            for (int i = 0; i < mScoreList.size(); i++) {
                if (mScoreList.get(i) == bestScore) {
                    mBestScoreIndexList.add(i);
                }
            }
        }
    }

    private void setChartData() {
        // One label for each of the five scores.
        int colorCount = 5;
        mChart.setDescription("");
        mChart.setDrawWeb(false);
        mChart.setRotationEnabled(false);
        ArrayList<Entry> yValues = new ArrayList<Entry>();
        for (int i = 0; i < mScoreList.size(); i++) {
            // x is the score's position, which lines each value up with the label of the same
            // index.
            yValues.add(new Entry(mScoreList.get(i), i));
        }

        ArrayList<String> xVals = new ArrayList<String>();
        for (int i = 0; i < colorCount; i++) {
            xVals.add(mParties[i]);
        }
        RadarDataSet set1 = new RadarDataSet(yValues, "Game score");
        // Outline color and fill both come from the first best index, so with ties the lowest
        // position wins.
        set1.setColor(ContextCompat.getColor(getActivity(), colorsArr[mBestScoreIndexList.get(0)]));
        set1.setFillDrawable(ContextCompat.getDrawable(getActivity(), mGradientDrawables[mBestScoreIndexList.get(0)]));
        set1.setDrawFilled(true);
        set1.setLineWidth(1f);
        set1.setHighlightEnabled(false);
        set1.setDrawHighlightIndicators(false);

        RadarData data = new RadarData(xVals, set1);
        data.setDrawValues(false);
        mChart.getXAxis().setTextColor(Color.TRANSPARENT);
        mChart.getYAxis().setEnabled(false);
        mChart.setData(data);
        mChart.invalidate();

        Legend mLegend = mChart.getLegend();
        mLegend.setEnabled(false);

        // A fixed range of 0 to 100 keeps radar sizes comparable across games. For raw scores from
        // 0 to 100, the display scores lie between 30 and 100.
        YAxis yAxis = mChart.getYAxis();
        yAxis.setAxisMinValue(0f);
        yAxis.setAxisMaxValue(100f);

    }

    /**
     * Adds one tinted, centered dot to each point container. Best positions get a large dot and
     * the rest a small one, each in its position's color.
     */
    private void makePoint(View view) {
        for (int i = 0; i < pointIds.length; i++) {
            RelativeLayout r_layout = (RelativeLayout) view.findViewById(pointIds[i]);

            ImageView point = new ImageView(getActivity());
            boolean isBestScore = false;
            for (int j = 0; j < mBestScoreIndexList.size(); j++) {
                if (i == mBestScoreIndexList.get(j)) {
                    isBestScore = true;
                }
            }
            int pointSize = 0;
            if (isBestScore) {
                pointSize = getResources().getDimensionPixelSize(R.dimen.chart_point_large);
                point.setImageDrawable(getColorIconDrawable(R.drawable.chart_white_big, i));
            } else {
                pointSize = getResources().getDimensionPixelSize(R.dimen.chart_point_small);
                point.setImageDrawable(getColorIconDrawable(R.drawable.chart_white_small, i));
            }
            RelativeLayout.LayoutParams layoutParams;
            layoutParams = new RelativeLayout.LayoutParams(pointSize, pointSize);
            // -1 is RelativeLayout.TRUE, which turns the centering rule on.
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
            r_layout.addView(point, layoutParams);
        }
    }

    /**
     * Loads the white icon and tints it with the color for order. SRC_IN keeps the icon's shape
     * and alpha but replaces its color. mutate gives this drawable its own state, so the tint does
     * not spread to other drawables loaded from the same resource. A null drawable is returned as
     * it is.
     */
    private Drawable getColorIconDrawable(int iconResId, int order) {
        Drawable drawable = null;

        drawable = ResourcesCompat.getDrawable(getResources(), iconResId, null);
        if (drawable != null) {
            drawable.mutate();
            drawable.setColorFilter(ContextCompat.getColor(getActivity(), colorsArr[order]), PorterDuff.Mode.SRC_IN);
        }
        return drawable;
    }
}
