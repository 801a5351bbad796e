/*
 * Builds a game-history screen. It fetches the user's game list and fills in each entry from the
 * local game database on a worker thread. Back on the UI thread it draws a seven-day play-time
 * line chart, a genre ring chart with floating genre icons and an expandable genre list, and adds
 * ranked cards of three games each. makeGenreCategory fills mGenreMap, mGenreList and mPercentList
 * in one shared sorted order, which the chart, the list rows and the icon callback all index into,
 * so it must run before them. The worker thread also splits games into deleted and installed lists
 * for two of the cards, and a successful return from the genre editor reloads the data.
 */
package com.samsung.android.game.gamebox.ui.gamelab.my.gamelife;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.samsung.android.game.gamebox.GameBox;
import com.samsung.android.game.gamebox.analytics.Action;
import com.samsung.android.game.gamebox.analytics.Category;
import com.samsung.android.game.gamebox.callback.GameDataListCallback;
import com.samsung.android.game.gamebox.db.data.DailyHistoryItem;
import com.samsung.android.game.gamebox.db.data.GameItem;
import com.samsung.android.game.gamebox.network.model.mygames.MyGameItem;
import com.samsung.android.game.gamebox.ui.gamelab.GameLabFragment;
import com.samsung.android.game.gamebox.ui.gamelab.genre.Genre;
import com.samsung.android.game.gamebox.ui.gamelab.genre.GenreUtil;
import com.samsung.android.game.gamebox.ui.gamelab.genre.edit.GenreEditActivity;
import com.samsung.android.game.gamebox.ui.gamelab.my.GenreListDialogFragment;
import com.samsung.android.game.gamebox.util.DateUtil;
import com.samsung.android.game.gamebox.util.PackageUtil;
import com.samsung.android.game.gamebox.util.UiUtil;
import com.sec.game.gamebox.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * The loading fields and the showLoading, hideLoading and showNoItem calls used below are not
 * declared here, so they come from GameLabFragment.
 */
public class GameLifeFragment extends GameLabFragment {
    private static final String TAG = "GameLifeFragment";

    /**
     * Matched in onActivityResult so that only a result from the genre editor triggers a reload.
     */
    private static final int GENRE_EDIT_REQUEST_CODE = 447801;

    private LinearLayout mMyGameLayout;
    private LinearLayout mGenreListLayout;

    private PieChart mChart;
    private RelativeLayout mChartLayout;
    private TextView mTotalGameCount;
    private Button mGenreListToggleButton;
    private ImageView mGenreListDivider;
    private LineChart mDailyPlaytimeChart;
    private View mFakeView;
    private Animation mZoomInAnimation;

    /**
     * Maps a genre key to the positions of its games in the list passed to makeGenreCategory; only
     * the list sizes are read later, as per-genre game counts.
     */
    private HashMap<String, ArrayList<Integer>> mGenreMap = new HashMap<>();
    /**
     * Genres sorted by descending game count; entry i here matches mPercentList entry i, list row
     * i and, for the first five, chart slice i.
     */
    private ArrayList<Genre> mGenreList = new ArrayList<>();
    /**
     * Chart entries holding each genre's share of all games as a percentage, with the x index
     * equal to the genre's position in mGenreList.
     */
    private ArrayList<Entry> mPercentList = new ArrayList<>();
    /**
     * Copy of the latest game list, re-sorted in place by sortMyGamesList for the count,
     * install-age and play-time cards.
     */
    private List<MyGameItem> mGameDataList = new ArrayList<>();
    /**
     * Games whose package is reported deleted; read only by the FAST_DELETE card.
     */
    private List<MyGameItem> mDeletedGameList = new ArrayList<>();
    /**
     * Games still installed; read only by the OLD_RUN card.
     */
    private List<MyGameItem> mInstalledGameList = new ArrayList<>();
    /**
     * Set after the cards are built so that a reload does not append a second set of cards to
     * mMyGameLayout.
     */
    private boolean isAlreadyMakeTop3 = false;

    /**
     * Six slice colours; setGenreChartData never produces more than six slices, so each slice gets
     * its own colour.
     */
    private int colorsArr[] = {
            Color.rgb(223, 75, 49),
            Color.rgb(235, 192, 35),
            Color.rgb(38, 179, 151),
            Color.rgb(120, 85, 249),
            Color.rgb(32, 161, 226),
            Color.rgb(77, 77, 77)
    };

    private boolean showAnimation = false;
    /**
     * Cycles 0 to 4 to give successive top-3 cards different background drawables; it advances
     * only when a card is actually added.
     */
    private int mTop3Color = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_game_life, container, false);

        mMyGameLayout = (LinearLayout) rootView.findViewById(R.id.my_history_layout);
        mGenreListLayout = (LinearLayout) rootView.findViewById(R.id.my_history_genre_list_layout);
        mChartLayout = (RelativeLayout) rootView.findViewById(R.id.my_history_genre_chart_layout);
        mChart = (PieChart) rootView.findViewById(R.id.my_history_genre_chart);
        mTotalGameCount = (TextView) rootView.findViewById(R.id.my_history_game_count);
        mGenreListToggleButton = (Button) rootView.findViewById(R.id.my_history_genre_list_button);
        mGenreListDivider = (ImageView) rootView.findViewById(R.id.my_history_genre_list_divider);
        // Shows or hides every genre row from index 3 on, while the first three rows stay visible,
        // matching setGenreList, which starts rows i > 2 hidden.
        mGenreListToggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mGenreListLayout.getChildCount() > 0) {
                    // The fourth row's visibility stands for the state of all extra rows;
                    // setGenreList shows this button only when there are at least four genres.
                    if(mGenreListLayout.getChildAt(3).getVisibility() == View.VISIBLE) {
                        for(int i= 3; i < mGenreListLayout.getChildCount(); i++) {
                            // Collapsed state offers "more"; the else branch sets the label to
                            // "close" while expanded.
                            mGenreListToggleButton.setText(R.string.more);
                            mGenreListLayout.getChildAt(i).setVisibility(View.GONE);
                        }
                    } else {
                        for(int i= 3; i < mGenreListLayout.getChildCount(); i++) {
                            mGenreListToggleButton.setText(R.string.close);
                            mGenreListLayout.getChildAt(i).setVisibility(View.VISIBLE);
                        }
                    }

                }
            }
        });
        // One animation instance is reused for every genre icon revealed in showChartAnimation.
        mZoomInAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.zoom_in);

        // The loading views are assigned to inherited fields; the layout is then given new params
        // with a top margin taken from a dimension resource.
        mLoadingLayout = (LinearLayout) rootView.findViewById(R.id.gamebox_loading_layout);
        mLoadingImage = (ImageView) rootView.findViewById(R.id.gamebox_loading_image);
        // The loading image's background must be an AnimationDrawable, or this cast throws.
        mLoadingDrawable = (AnimationDrawable) mLoadingImage.getBackground();
        mLoadingText = (TextView) rootView.findViewById(R.id.gamebox_loading_text);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, getResources().getDimensionPixelSize(R.dimen.game_life_loading_margin_top),
                0, 0);
        mLoadingLayout.setLayoutParams(lp);

        // Placeholder view hidden 300 ms after showChartAnimation starts.
        mFakeView = rootView.findViewById(R.id.fake_view);

        Button genreEditButton = (Button) rootView.findViewById(R.id.my_history_genre_edit);
        genreEditButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), GenreEditActivity.class);
                // The result comes back through onActivityResult with this request code.
                startActivityForResult(intent, GENRE_EDIT_REQUEST_CODE);
            }
        });

        mDailyPlaytimeChart = (LineChart) rootView.findViewById(R.id.game_life_daily_play_time_chart);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Logs a screen view before starting the first load.
        GameBox.getInstance().sendLog(Category.GAME_LIFE, Action.VIEW);

        requestMyGames();
    }

    private void requestMyGames() {
        // The loading indicator stays up until the callback's onUpdate hides it.
        showLoading();

        GameBox.getInstance().requestMyGames(new GameDataListCallback<MyGameItem>() {
            @Override
            public void onUpdate(final List<MyGameItem> data) {
                hideLoading();
                mMyGameLayout.setVisibility(View.VISIBLE);

                // A null or empty result shows the empty state, and none of the charts, list or
                // cards are set up.
                if(data == null || data.size() <= 0) {
                    showNoItem();
                } else {
                    // The total shown is the raw size of the server list, counted before any
                    // database lookups.
                    mTotalGameCount.setText(Integer.toString(data.size()));

                    // Database lookups and package checks run on a new thread, and results return
                    // to the UI through runOnUiThread below.
                    new Thread("onUpdate") {
                        @Override
                        public void run() {
                            for(MyGameItem item : data) {
                                // Games without a database row keep their server values, but they
                                // are still sorted into the deleted or installed list.
                                GameItem gameItem = GameBox.getInstance().getGameItemFromDb(item.getPackageName());
                                if(gameItem != null) {
                                    // An empty stored genre keeps whatever genre the item already
                                    // had; makeGenreCategory later files null or empty genres
                                    // under UNKNOWN.
                                    if(!TextUtils.isEmpty(gameItem.getGenreId())) {
                                        item.setGenre(gameItem.getGenreId());
                                    }
                                    item.setPlayTimes(gameItem.getPlayedTime());
                                    item.setPlayCounts(gameItem.getPlayedCount());
                                    item.setPlayDays(Integer.toString(gameItem.getPlayedDays()));
                                    item.setInstallTimeMillis(gameItem.getInstalledTime());
                                    item.setTotalInstalledDays(DateUtil.getTotalInstalledDays(gameItem.getInstalledTime()));
                                    item.setPlayStoreGame(PackageUtil.isDownloadedGooglePlayStore(gameItem.getInstallerPackageName()));
                                    // A zero update time gets twice the current time instead,
                                    // which is later than any real timestamp, so such games sort
                                    // last in the ascending OLD_RUN order. For example, a now of
                                    // 1.7e12 ms gives 3.4e12.
                                    if(gameItem.getUpdatedCountTime() != 0) {
                                        item.setLastPlayedTimeMillis(gameItem.getUpdatedCountTime());
                                    } else {
                                        item.setLastPlayedTimeMillis(System.currentTimeMillis() * 2);
                                    }
                                    item.setDeletedTimeMillis(gameItem.getDeletedTime());
                                }

                                // Deleted packages feed the FAST_DELETE ranking and all others
                                // feed OLD_RUN.
                                if (PackageUtil.isDeletedPackage(GameLifeFragment.this.getActivity(), item.getPackageName())) {
                                    mDeletedGameList.add(item);

                                    // Stores a deletion time only the first time a deleted game is
                                    // seen with none recorded. The in-memory item still holds the
                                    // zero copied above for this pass, so its install-to-delete
                                    // span is negative and getDaysString shows "-".
                                    if(gameItem != null && gameItem.getDeletedTime() == 0) {
                                        GameBox.getInstance().updateDeletedTime(item.getPackageName(), System.currentTimeMillis());
                                    }
                                } else {
                                    mInstalledGameList.add(item);
                                }
                            }

                            // Genre data is built from the enriched items first, and then the
                            // shared list is replaced with them.
                            makeGenreCategory(data);
                            mGameDataList.clear();
                            mGameDataList.addAll(data);

                            // The fragment may have been detached while the thread ran, so
                            // attachment is checked before posting and again on the UI thread.
                            if(getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if(getActivity() != null) {
                                            // Set up before the genre chart, because that chart's
                                            // render callback ends in showChartAnimation, which
                                            // animates this chart.
                                            setDailyPlayTimeChartData();
                                            setGenreChartData();
                                            setGenreList();

                                            // Each card reads positions 0 to 2 of mGameDataList,
                                            // so three games are required. The sorts are in place,
                                            // so each makeTop3List call sorts again just before it
                                            // reads.
                                            if (mGameDataList.size() > 2 && !isAlreadyMakeTop3) {
                                                makeTop3List(BestGameType.RUN_COUNT);
                                                makeTop3List(BestGameType.OLD_INSTALL);
                                                makeTop3List(BestGameType.BEST_PLAY);
                                                makeTop3List(BestGameType.FAST_DELETE);
                                                makeTop3List(BestGameType.OLD_RUN);
                                                isAlreadyMakeTop3 = true;
                                            }
                                        }
                                    }
                                });
                            }

                        }
                    }.start();
                }
            }

            @Override
            public void onError(String err) {
                // A failed request shows the same empty state as an empty list.
                showNoItem();
            }
        });
    }

    /**
     * Groups games by genre and turns the counts into percentages. For example, 10 games with 5
     * ACTION, 3 PUZZLE and 2 with no genre give ACTION, PUZZLE, UNKNOWN at percentages 50, 30, 20
     * and x indices 0, 1, 2.
     */
    private void makeGenreCategory(List<MyGameItem> games) {
        // All three structures are cleared so a reload after genre editing starts fresh.
        mGenreMap.clear();
        mGenreList.clear();
        mPercentList.clear();

        for(int i = 0; i < games.size(); i++) {
            String genre = games.get(i).getGenre();
            if(genre == null || genre.equals("")) {
                genre = "UNKNOWN";
            }

            // A final copy of i is needed for the anonymous ArrayList initializer to capture it.
            final int addIndex = i;
            if (mGenreMap.get(genre) == null) {
                mGenreMap.put(genre, new ArrayList<Integer>() {{
                    add(addIndex);
                }});
            } else {
                mGenreMap.get(genre).add(i);
            }
        }

        Iterator<String> it = mGenreMap.keySet().iterator();
        while (it.hasNext()) {
            String key = it.next();
            if(key != null) {
                int count = mGenreMap.get(key).size();
                // GenreUtil turns the key and its game count into a Genre whose getCount is used
                // for sorting and percentages.
                Genre genre = GenreUtil.getGenreInfo(key, count);
                mGenreList.add(genre);
            }
        }
        // Descending by count; Collections.sort is stable, so genres with equal counts keep the
        // HashMap's iteration order.
        Collections.sort(mGenreList, new Comparator<Genre>() {
            @Override
            public int compare(Genre g1, Genre g2) {
                return g2.getCount() - g1.getCount();
            }
        });

        int index = 0;
        for(Genre genre : mGenreList) {
            // The float cast avoids integer division: 3 of 10 games gives 30.0 instead of 0.
            float percent = ((float) genre.getCount()/games.size())*100;
            mPercentList.add(new Entry(percent, index));
            index++;
        }
    }

    /**
     * Configures the ring chart from mPercentList and places clickable genre icons at the slice
     * positions reported by the custom renderer.
     */
    private void setGenreChartData() {
        mChart.setDescription("");
        mChart.setNoDataText("");
        mChart.setNoDataTextDescription("");

        // MyHistoryChartRenderer reports value positions through a ValueUpdateListener, which is
        // registered below and used to place the icons.
        MyHistoryChartRenderer renderer = new MyHistoryChartRenderer(mChart, mChart.getAnimator(), mChart.getViewPortHandler());
        mChart.setRenderer(renderer);
        mChart.setDrawHoleEnabled(true);
        mChart.setHoleColor(Color.TRANSPARENT);
        // A 94 percent hole leaves a thin coloured ring.
        mChart.setHoleRadius(94f);
        mChart.setTransparentCircleRadius(0f);

        // A rotation of 270 degrees starts the first, largest slice at the top.
        mChart.setRotationAngle(270f);
        mChart.setRotationEnabled(false);

        mChart.setHighlightPerTapEnabled(false);

        Legend l = mChart.getLegend();
        l.setEnabled(false);

        ArrayList<String> xVals = new ArrayList<>();
        ArrayList<Entry> yVals = new ArrayList<>();

        // With more than six genres, the first five keep their slices and the rest are summed into
        // a sixth at x index 5. For example, 30, 20, 15, 10, 10, 5, 5, 5 becomes 30, 20, 15, 10,
        // 10, 15. Exactly six genres are used as they are.
        if(mPercentList.size() > 6) {
            yVals.addAll(mPercentList.subList(0, 5));
            float temp = 0;
            for(int i = 5; i < mPercentList.size(); i++) {
                temp += mPercentList.get(i).getVal();
            }
            yVals.add(new Entry(temp, 5));
        } else {
            yVals.addAll(mPercentList);
        }

        // Labels come from mGenreList by position, so a merged sixth slice carries the sixth
        // genre's key.
        for(int i= 0; i < yVals.size(); i++) {
            xVals.add(mGenreList.get(i).getKey());
        }

        PieDataSet dSet = new PieDataSet(yVals, "Game genre");
        dSet.setColors(colorsArr);

        PieData data = new PieData(xVals, dSet);
        data.setValueFormatter(new PercentFormatter());
        // Values stay enabled but are drawn with zero size and a transparent colour, so no numbers
        // show on the ring.
        data.setValueTextSize(0f);
        data.setValueTextColor(Color.TRANSPARENT);
        data.setDrawValues(true);

        mChart.setData(data);

        // Drops the previous run's icons before new ones are added. Indices are collected first
        // and removed from last to first so earlier removals do not shift later ones.
        ArrayList<Integer> removeViewList = new ArrayList<>();
        for(int i = 0; i < mChartLayout.getChildCount(); i ++) {
            if(mChartLayout.getChildAt(i) instanceof ImageView) {
                removeViewList.add(i);
            }
        }
        for(int i = removeViewList.size() -1; i >= 0; i--) {
            mChartLayout.removeView(mChartLayout.getChildAt(removeViewList.get(i)));
        }

        // Clears any highlighted slice left from earlier data.
        mChart.highlightValues(null);
        mChart.invalidate();

        if(getActivity() != null) {
            showAnimation = false;
            final MyHistoryChartRenderer myRenderer = (MyHistoryChartRenderer)mChart.getRenderer();

            mChart.setVisibility(View.VISIBLE);
            // A one-millisecond animation gets the chart drawn at once; the visible animation
            // comes later from showChartAnimation.
            mChart.animateY(1);

            myRenderer.setValueUpdateListener(new MyHistoryChartRenderer.ValueUpdateListener() {
                @Override
                public void onUpdate(float[][] mValuePosition) {
                    // One button is made per chart value, but only the first five are added,
                    // centred on their reported positions by subtracting half the icon size and
                    // offsetting by the chart's place in the layout. A merged sixth slice gets no
                    // icon.
                    for(int i = 0; i < mChart.getValueCount(); i++) {
                        final ImageButton genreIconButton = new ImageButton(getActivity());

                        // The bold icon is tinted by rank through the same helper that colours the
                        // list rows.
                        Drawable drawable = getColorIconDrawable(mGenreList.get(i).getBoldIconId(), i);
                        genreIconButton.setImageDrawable(drawable);
                        int iconSize = getResources().getDimensionPixelSize(R.dimen.gamebox_my_icon_size);
                        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(iconSize, iconSize);

                        final int half = iconSize/2;

                        genreIconButton.setBackground(null);

                        final Genre genre = mGenreList.get(i);
                        genreIconButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                GenreListDialogFragment dialog = GenreListDialogFragment.newInstance(genre);
                                dialog.show(getFragmentManager(), "GenreList");
                                GameBox.getInstance().sendLog(Category.MY_IN_LAB, Action.CLICK_GENRE);
                            }
                        });

                        if(i < 5) {
                            lp.setMargins((int)(mValuePosition[i][0] + mChart.getX() - half),
                                    (int)(mValuePosition[i][1] + mChart.getY() - half), 0 ,0);
                            // Icons start hidden and are revealed with the zoom animation in
                            // showChartAnimation.
                            genreIconButton.setVisibility(View.GONE);
                            mChartLayout.addView(genreIconButton, lp);
                        }

                    }
                    // The chart and icon reveal runs only after the icons have been positioned.
                    showChartAnimation();
                }
            });

        }
    }

    /**
     * Rebuilds one row per genre, with no limit at six, in mGenreList order, so row i uses
     * mPercentList entry i.
     */
    private void setGenreList() {
        if(getActivity() != null) {
            mGenreListLayout.removeAllViews();
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            for(int i = 0; i < mGenreList.size(); i++) {
                final Genre genre = mGenreList.get(i);
                RelativeLayout infoLayout = (RelativeLayout) inflater.inflate(R.layout.view_my_genre_list_item, null);
                ImageView icon = (ImageView) infoLayout.findViewById(R.id.my_history_genre_icon);
                TextView gameTitle = (TextView) infoLayout.findViewById(R.id.my_history_genre_title);
                TextView gameCount = (TextView) infoLayout.findViewById(R.id.my_history_genre_count);
                TextView gamePercent = (TextView) infoLayout.findViewById(R.id.my_history_genre_percent);

                Drawable drawable = getColorIconDrawable(genre.getRegularIconId(), i);
                icon.setImageDrawable(drawable);
                gameTitle.setText(getString(genre.getNameId()));
                // The map's list size for this key is the same count the genre was sorted by.
                gameCount.setText(String.valueOf(mGenreMap.get(genre.getKey()).size()));
                // One decimal place using the default locale's separator, so 33.333 becomes
                // "33.3%".
                gamePercent.setText(String.format("%.1f", mPercentList.get(i).getVal()) + "%");
                infoLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GenreListDialogFragment dialog = GenreListDialogFragment.newInstance(genre);
                        dialog.show(getFragmentManager(), "GenreList");
                        GameBox.getInstance().sendLog(Category.MY_IN_LAB, Action.CLICK_GENRE);
                    }
                });

                // Rows after the third start hidden, matching the toggle's starting "more" state.
                if(i > 2) {
                    infoLayout.setVisibility(View.GONE);
                }

                mGenreListLayout.addView(infoLayout);
            }

            // With three or fewer genres, there is nothing to expand, so the toggle and its
            // divider are hidden.
            if(mGenreList.size() < 4) {
                mGenreListToggleButton.setVisibility(View.GONE);
                mGenreListDivider.setVisibility(View.GONE);
            } else {
                mGenreListToggleButton.setVisibility(View.VISIBLE);
                mGenreListDivider.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Plots total play minutes for each of the last seven days, oldest at x 0 and today at x 6.
     */
    private void setDailyPlayTimeChartData() {
        int rainbowColorsArr[] = {
                getResources().getColor(R.color.gamelab_play_time_chart_rainbow1),
                getResources().getColor(R.color.gamelab_play_time_chart_rainbow2),
                getResources().getColor(R.color.gamelab_play_time_chart_rainbow3),
                getResources().getColor(R.color.gamelab_play_time_chart_rainbow4),
                getResources().getColor(R.color.gamelab_play_time_chart_rainbow5),
                getResources().getColor(R.color.gamelab_play_time_chart_rainbow6),
                getResources().getColor(R.color.gamelab_play_time_chart_rainbow7)
        };

        mDailyPlaytimeChart.setDescription("");
        mDailyPlaytimeChart.setNoDataTextDescription("");

        mDailyPlaytimeChart.setTouchEnabled(true);
        mDailyPlaytimeChart.setDragEnabled(false);
        mDailyPlaytimeChart.setScaleEnabled(false);
        mDailyPlaytimeChart.setDrawGridBackground(false);
        mDailyPlaytimeChart.setHighlightPerDragEnabled(false);
        mDailyPlaytimeChart.setPinchZoom(false);
        // Shifts the chart view down by 20 pixels inside its parent.
        mDailyPlaytimeChart.offsetTopAndBottom(20);

        Legend l = mDailyPlaytimeChart.getLegend();
        l.setEnabled(false);

        ArrayList<Entry> e1 = new ArrayList<>();

        // Index i counts days back from today, so 6 - i gives an x position that rises toward
        // today.
        for(int i = 6; i > -1; i--) {
            List<DailyHistoryItem> itemList;
            itemList = GameBox.getInstance().getDailyHistoryItemsFromDb(DateUtil.getDailyTimeMillis(i));

            long dailyTotalPlayTime = 0;
            if(itemList != null && itemList.size() > 0) {
                for(DailyHistoryItem item : itemList) {
                    dailyTotalPlayTime += item.getPlayedTime();
                }
            }

            // Whole minutes, truncated: 119,999 ms becomes 1.
            long minutes = TimeUnit.MILLISECONDS.toMinutes(dailyTotalPlayTime);
            e1.add(new Entry((float)minutes, 6-i));
        }

        GradientDrawable gradDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, rainbowColorsArr);
        // The fill is drawn at an alpha of 100 out of 255.
        gradDrawable.setAlpha(100);

        LineDataSet d1 = new LineDataSet(e1, "New DataSet 7, (1)");
        d1.setColors(rainbowColorsArr);
        d1.setLineWidth(3.5f);
        d1.setCircleRadius(8f);
        d1.setCircleColor(getResources().getColor(R.color.gamelab_play_time_chart_one_round));
        d1.setDrawFilled(true);
        d1.setFillDrawable(gradDrawable);
        d1.setHighLightColor(getResources().getColor(R.color.gamelab_play_time_chart_highlight));
        d1.setDrawHorizontalHighlightIndicator(false);
        d1.setDrawVerticalHighlightIndicator(true);
        d1.setHighlightLineWidth(1.5f);
        d1.setHighlightEnabled(true);
        d1.setDrawValues(false);

        // The marker view appears on the point that is touched, since touch and highlighting are
        // enabled.
        PlayTimeMarkerView mv = new PlayTimeMarkerView(getActivity(), R.layout.view_play_time_marker);
        mDailyPlaytimeChart.setMarkerView(mv);

        XAxis xAxis = mDailyPlaytimeChart.getXAxis();
        xAxis.setDrawGridLines(true);
        // Zero skipped labels means every one of the seven day labels is drawn.
        xAxis.setLabelsToSkip(0);
        xAxis.setDrawAxisLine(false);
        xAxis.setGridColor(Color.TRANSPARENT);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(Color.WHITE);

        YAxis leftAxis = mDailyPlaytimeChart.getAxisLeft();
        leftAxis.setEnabled(true);
        leftAxis.setDrawGridLines(false);
        leftAxis.setDrawLabels(true);
        // Both y axes keep labels enabled but transparent, and both start at zero.
        leftAxis.setTextColor(Color.TRANSPARENT);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setAxisMinValue(0f);

        YAxis rightAxis = mDailyPlaytimeChart.getAxisRight();
        rightAxis.setEnabled(true);
        rightAxis.setGridColor(getResources().getColor(R.color.gamelab_play_time_chart_grid));
        rightAxis.setDrawAxisLine(false);
        rightAxis.setDrawLabels(true);
        rightAxis.setTextColor(Color.TRANSPARENT);
        rightAxis.setAxisMinValue(0f);

        // getDailyList supplies exactly seven x labels, one for each entry.
        LineData data = new LineData(getDailyList(), d1);
        mDailyPlaytimeChart.setData(data);
    }

    /**
     * Loads an icon and tints it by rank: 0 uses color1, 1 color2, 2 color4, 3 color3, 4 color5,
     * and every later rank shares color6.
     */
    private Drawable getColorIconDrawable(int iconId, int order) {
        Drawable drawable = getActivity().getDrawable(iconId);
        // mutate gives this drawable its own state, so the colour filter does not spread to other
        // users of the same icon resource.
        drawable.mutate();

        switch (order) {
            case 0:
                drawable.setColorFilter(getResources().getColor(R.color.gamebox_my_chart_color1), PorterDuff.Mode.SRC_IN);
                break;
            case 1:
                drawable.setColorFilter(getResources().getColor(R.color.gamebox_my_chart_color2), PorterDuff.Mode.SRC_IN);
                break;
            case 2:
                drawable.setColorFilter(getResources().getColor(R.color.gamebox_my_chart_color4), PorterDuff.Mode.SRC_IN);
                break;
            case 3:
                drawable.setColorFilter(getResources().getColor(R.color.gamebox_my_chart_color3), PorterDuff.Mode.SRC_IN);
                break;
            case 4:
                drawable.setColorFilter(getResources().getColor(R.color.gamebox_my_chart_color5), PorterDuff.Mode.SRC_IN);
                break;
            default:
                drawable.setColorFilter(getResources().getColor(R.color.gamebox_my_chart_color6), PorterDuff.Mode.SRC_IN);
                break;
        }

        return drawable;
    }

    /**
     * Staggers the reveal: the daily chart animates over one second at once, the pie chart and
     * genre icons start after 200 ms, and the placeholder is hidden after 300 ms. Each Handler
     * posts to the looper of the calling thread.
     */
    private void showChartAnimation() {
        mDailyPlaytimeChart.setVisibility(View.VISIBLE);
        mDailyPlaytimeChart.animateX(1000, Easing.EasingOption.EaseInOutQuart);

        new Handler().postDelayed(new Runnable() {
            public void run() {
                GameLifeFragment.this.mFakeView.setVisibility(View.GONE);
            }
        }, 300);

        new Handler().postDelayed(new Runnable() {
            public void run() {
                GameLifeFragment.this.mChart.setVisibility(View.VISIBLE);
                GameLifeFragment.this.mChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);

                // Every ImageView child is a genre icon added by setGenreChartData, because
                // ImageButton extends ImageView.
                for(int i = 0; i < mChartLayout.getChildCount(); i ++) {
                    if(mChartLayout.getChildAt(i) instanceof ImageView) {
                        mChartLayout.getChildAt(i).setVisibility(View.VISIBLE);
                        mChartLayout.getChildAt(i).startAnimation(mZoomInAnimation);
                    }
                }
            }
        }, 200);
    }

    /**
     * Sorts one list in place for a card type. OLD_RUN orders installed games by last play, oldest
     * first. OLD_INSTALL orders all games by install time, oldest first. FAST_DELETE orders
     * deleted games by install-to-delete span, shortest first. BEST_PLAY and RUN_COUNT order all
     * games by play time and play count, highest first.
     */
    private void sortMyGamesList(final BestGameType type) {
        switch (type) {
            case OLD_RUN:
                Collections.sort(mInstalledGameList, new Comparator<MyGameItem>() {
                    @Override
                    public int compare(MyGameItem o1, MyGameItem o2) {
                        return Long.compare(o1.getLastPlayedTimeMillis(), o2.getLastPlayedTimeMillis());
                    }
                });
                break;
            case OLD_INSTALL:
                Collections.sort(mGameDataList, new Comparator<MyGameItem>() {
                    @Override
                    public int compare(MyGameItem o1, MyGameItem o2) {
                        return Long.compare(o1.getInstallTimeMillis(), o2.getInstallTimeMillis());
                    }
                });
                break;
            case FAST_DELETE:
                Collections.sort(mDeletedGameList, new Comparator<MyGameItem>() {
                    @Override
                    public int compare(MyGameItem o1, MyGameItem o2) {
                        return Long.compare((o1.getDeletedTimeMillis() - o1.getInstallTimeMillis()), (o2.getDeletedTimeMillis() - o2.getInstallTimeMillis()));
                    }
                });
                break;
            case BEST_PLAY:
                Collections.sort(mGameDataList, new Comparator<MyGameItem>() {
                    @Override
                    public int compare(MyGameItem o1, MyGameItem o2) {
                        return Long.compare(o2.getPlayTime(), o1.getPlayTime());
                    }
                });
                break;
            case RUN_COUNT:
                Collections.sort(mGameDataList, new Comparator<MyGameItem>() {
                    @Override
                    public int compare(MyGameItem o1, MyGameItem o2) {
                        return Integer.compare(o2.getPlayCount(), o1.getPlayCount());
                    }
                });
                break;
        }
    }

    /**
     * Inflates one card, sorts its source list, and appends it to mMyGameLayout with the top three
     * games. The caller must make sure mGameDataList has at least three items, since those are
     * read before the type check.
     */
    private void makeTop3List(final BestGameType type) {
        View rootView = getActivity().getLayoutInflater().inflate(R.layout.view_game_life_top3, null);

        TextView title;
        CircleImageView icon1, icon2, icon3;
        ImageView background;
        TextView label1, label2, label3;
        title = (TextView) rootView.findViewById(R.id.game_life_top3_title);
        icon1 = (CircleImageView) rootView.findViewById(R.id.game_life_top3_icon1);
        icon2 = (CircleImageView) rootView.findViewById(R.id.game_life_top3_icon2);
        icon3 = (CircleImageView) rootView.findViewById(R.id.game_life_top3_icon3);

        sortMyGamesList(type);

        MyGameItem item1 = mGameDataList.get(0);
        MyGameItem item2 = mGameDataList.get(1);
        MyGameItem item3 = mGameDataList.get(2);
        // Only these two types use their own lists, and each returns without adding a card, or
        // advancing the colour, when its list has fewer than three items.
        if(type == BestGameType.FAST_DELETE) {
            if(mDeletedGameList.size() <= 2) {
                return;
            }
            item1 = mDeletedGameList.get(0);
            item2 = mDeletedGameList.get(1);
            item3 = mDeletedGameList.get(2);
        } else if(type == BestGameType.OLD_RUN) {
            if(mInstalledGameList.size() <= 2) {
                return;
            }
            item1 = mInstalledGameList.get(0);
            item2 = mInstalledGameList.get(1);
            item3 = mInstalledGameList.get(2);
        }

        title.setText(type.getTitleResId());
        UiUtil.setIcon(getActivity(), icon1, item1.getPackageName(), item1.getIconImageUrl());
        UiUtil.setIcon(getActivity(), icon2, item2.getPackageName(), item2.getIconImageUrl());
        UiUtil.setIcon(getActivity(), icon3, item3.getPackageName(), item3.getIconImageUrl());

        background = (ImageView) rootView.findViewById(R.id.game_life_top3_background);
        label1 = (TextView) rootView.findViewById(R.id.game_life_top3_label1);
        label2 = (TextView) rootView.findViewById(R.id.game_life_top3_label2);
        label3 = (TextView) rootView.findViewById(R.id.game_life_top3_label3);

        switch (type) {
            case BEST_PLAY:
                label1.setText(getTimeString(item1.getPlayTime()));
                label2.setText(getTimeString(item2.getPlayTime()));
                label3.setText(getTimeString(item3.getPlayTime()));
                break;
            case OLD_RUN:
                // DateUtil.getLastPlayDay turns the last-play timestamp into the duration that
                // getDaysString formats as time ago.
                label1.setText(getDaysString(DateUtil.getLastPlayDay(item1.getLastPlayedTimeMillis()), true));
                label2.setText(getDaysString(DateUtil.getLastPlayDay(item2.getLastPlayedTimeMillis()), true));
                label3.setText(getDaysString(DateUtil.getLastPlayDay(item3.getLastPlayedTimeMillis()), true));
                break;
            case RUN_COUNT:
                label1.setText(getString(R.string.times, item1.getPlayCount()));
                label2.setText(getString(R.string.times, item2.getPlayCount()));
                label3.setText(getString(R.string.times, item3.getPlayCount()));
                break;
            case OLD_INSTALL:
                label1.setText(getString(R.string.days, (item1.getTotalInstalledDays())));
                label2.setText(getString(R.string.days, (item2.getTotalInstalledDays())));
                label3.setText(getString(R.string.days, (item3.getTotalInstalledDays())));
                break;
            case FAST_DELETE:
                // The install-to-delete span is formatted without "ago"; a span of zero or less
                // shows "-".
                label1.setText(getDaysString((item1.getDeletedTimeMillis() - item1.getInstallTimeMillis()), false));
                label2.setText(getDaysString((item2.getDeletedTimeMillis() - item2.getInstallTimeMillis()), false));
                label3.setText(getDaysString((item3.getDeletedTimeMillis() - item3.getInstallTimeMillis()), false));
                break;
        }

        // Backgrounds go in call order. Normally RUN_COUNT gets step 1 through OLD_RUN at step 5,
        // but if the FAST_DELETE card is skipped, OLD_RUN gets step 4 instead.
        switch (mTop3Color) {
            case 0:
                background.setBackgroundResource(R.drawable.my_top3_step_1);
                break;
            case 1:
                background.setBackgroundResource(R.drawable.my_top3_step_2);
                break;
            case 2:
                background.setBackgroundResource(R.drawable.my_top3_step_3);
                break;
            case 3:
                background.setBackgroundResource(R.drawable.my_top3_step_4);
                break;
            case 4:
                background.setBackgroundResource(R.drawable.my_top3_step_5);
                break;
        }
        mTop3Color++;
        if(mTop3Color > 4) {
            mTop3Color = 0;
        }

        // Final copies let each listener open the detail dialog for its own game and card type.
        final MyGameItem finalItem1 = item1;
        icon1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameLifeDetailDialogFragment dialog = GameLifeDetailDialogFragment.newInstance(finalItem1, type);
                dialog.show(getFragmentManager(), "GameLifeDetailDialogFragment");
            }
        });

        final MyGameItem finalItem2 = item2;
        icon2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameLifeDetailDialogFragment dialog = GameLifeDetailDialogFragment.newInstance(finalItem2, type);
                dialog.show(getFragmentManager(), "GameLifeDetailDialogFragment");
            }
        });

        final MyGameItem finalItem3 = item3;
        icon3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameLifeDetailDialogFragment dialog = GameLifeDetailDialogFragment.newInstance(finalItem3, type);
                dialog.show(getFragmentManager(), "GameLifeDetailDialogFragment");
            }
        });

        // Cards are appended after any existing children of the history layout.
        mMyGameLayout.addView(rootView);
    }

    /**
     * Picks the largest whole unit, so 3 days 5 hours gives days 3, 90 minutes gives hours 1, and
     * 45 minutes gives minutes 45. Minutes are read only when hours is zero, so they equal the
     * total minutes then. Zero or negative input gives "-".
     */
    private String getDaysString(long milliSeconds, boolean isAgo) {
        long days = TimeUnit.MILLISECONDS.toDays(milliSeconds);
        long hours = TimeUnit.MILLISECONDS.toHours(milliSeconds);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(milliSeconds)- TimeUnit.HOURS.toMinutes(hours);

        if(milliSeconds <= 0) {
            return "-";
        } else if(days > 0) {
            return isAgo ? getString(R.string.days_ago, days) : getString(R.string.days, days);
        } else if(hours > 0) {
            return isAgo ? getString(R.string.hours_ago, hours): getString(R.string.hours, hours);
        } else {
            return isAgo ? getString(R.string.minutes_ago, minutes) : getString(R.string.minutes, minutes);
        }
    }

    /**
     * Uses hours with no day unit, so 26 hours shows as 26 hours, and anything under an hour,
     * including zero, shows as minutes.
     */
    private String getTimeString(long milliSeconds) {
        long hours = TimeUnit.MILLISECONDS.toHours(milliSeconds);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(milliSeconds)- TimeUnit.HOURS.toMinutes(hours);

        if(hours > 0) {
            return getString(R.string.hours, hours);
        } else {
            return getString(R.string.minutes, minutes);
        }
    }

    /**
     * Gives seven labels for the line chart: M/d dates from six days ago to yesterday, followed by
     * the literal "Today", matching the x indices 0 to 6 in setDailyPlayTimeChartData.
     */
    private ArrayList<String> getDailyList() {
        SimpleDateFormat formatter = new SimpleDateFormat("M/d", Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -6);

        ArrayList<String> m = new ArrayList<>();
        for(int i = 0; i < 6; i++) {
            Date dayAgo = calendar.getTime();
            m.add(formatter.format(dayAgo));
            calendar.add(Calendar.DATE, 1);
        }
        m.add("Today");
        return m;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result from the genre editor reloads. The charts and genre list are rebuilt,
        // but the top-3 cards stay as they were because isAlreadyMakeTop3 is already set.
        if (requestCode == GENRE_EDIT_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            GameLifeFragment.this.showAnimation = false;
            requestMyGames();
        }
    }
}
