/*
 * Builds a personal play-statistics screen from three stacked parts: a summary of today's play
 * with up to three game icons, a genre/history tab with a pie chart, genre rows, a seven-day line
 * chart and top-3 cards, and a sortable, filterable list of the user's games. onViewCreated calls
 * requestMyGames, which fetches MyGameItem records through GameBox. A worker thread then merges
 * each record with its database GameItem, splits the records into installed and deleted lists, and
 * groups them by genre before handing back to the UI thread to draw everything and relabel the
 * filter spinner with counts. Sorting and filtering also run on worker threads: each copies one of
 * the three lists, sorts the copy, and posts it into mGameList, the adapter's backing list.
 * isLoaded keeps sorting inert until the first load completes, and onResume refreshes the today
 * summary on its own thread.
 */
package com.samsung.android.game.gamebox.ui.gamelab.my;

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
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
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
import com.samsung.android.game.gamebox.analytics.Label;
import com.samsung.android.game.gamebox.cache.Pref;
import com.samsung.android.game.gamebox.callback.GameDataListCallback;
import com.samsung.android.game.gamebox.db.data.DailyHistoryItem;
import com.samsung.android.game.gamebox.db.data.GameItem;
import com.samsung.android.game.gamebox.network.model.mygames.MyGameItem;
import com.samsung.android.game.gamebox.ui.common.RecyclerViewFastScroller;
import com.samsung.android.game.gamebox.ui.common.RecyclerViewGoToTopController;
import com.samsung.android.game.gamebox.ui.gamelab.GameLabFragment;
import com.samsung.android.game.gamebox.ui.gamelab.genre.Genre;
import com.samsung.android.game.gamebox.ui.gamelab.genre.GenreUtil;
import com.samsung.android.game.gamebox.ui.gamelab.genre.edit.GenreEditActivity;
import com.samsung.android.game.gamebox.ui.gamelab.my.gamelife.BestGameType;
import com.samsung.android.game.gamebox.ui.gamelab.my.gamelife.GameLifeActivity;
import com.samsung.android.game.gamebox.ui.gamelab.my.gamelife.GameLifeDetailDialogFragment;
import com.samsung.android.game.gamebox.ui.gamelab.my.gamelife.MyHistoryChartRenderer;
import com.samsung.android.game.gamebox.ui.gamelab.my.gamelife.PlayTimeMarkerView;
import com.samsung.android.game.gamebox.ui.gamelab.my.games.DividerItemDecoration;
import com.samsung.android.game.gamebox.ui.gamelab.my.games.MyGameListAdapter;
import com.samsung.android.game.gamebox.ui.gamelab.my.games.MyGamesActivity;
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
 * Implements OnDeletedGameListener so the game list adapter, which receives this fragment in
 * makeMyGamesTab, can report a deletion through deletedGame.
 */
public class MyFragment extends GameLabFragment implements MyGameDetailDialogFragment.OnDeletedGameListener {
    private static final String TAG = "MyFragment";
    public static final int TYPE_GAME = 1;
    public static final int TYPE_GENRE = 2;
    /**
     * The three filter values equal the filter spinner positions 0, 1 and 2, as the spinner
     * listener maps them; sortMyGamesList switches on them to choose the source list.
     */
    private static final int FILTER_TYPE_ALL = 0;
    private static final int FILTER_TYPE_INSTALLED = 1;
    private static final int FILTER_TYPE_DELETED = 2;
    /**
     * Request code passed when the genre edit screen is started for a result.
     */
    private static final int GENRE_EDIT_REQUEST_CODE = 447801;

    /**
     * Takes no arguments, so the fragment needs no Bundle setup before it is attached.
     */
    public static MyFragment newInstance() {
        return new MyFragment();
    }

    private LinearLayout mMyTotalLayout;
    private LinearLayout mMyGameLayout;
    private NestedScrollView mScrollView;
    private View mMyGamesNoItem;

    /**
     * Backing list handed to MyGameListAdapter in makeMyGamesTab; sortMyGamesList clears and
     * refills this same instance on the UI thread, so the adapter's reference stays valid.
     */
    private List<MyGameItem> mGameList = new ArrayList<>();
    private MyGameListAdapter mMyGameListAdapter;

    /**
     * Maps each genre key to the indexes of the games in that genre, within whichever list was
     * last grouped. A missing or empty genre is stored under "UNKNOWN". Only the size of each
     * index list is read later.
     */
    private HashMap<String, ArrayList<Integer>> mGenreMap = new HashMap<>();
    /**
     * One Genre per key, sorted by game count in descending order. Position i lines up with
     * mPercentList entry i, with pie slice i and with the tint chosen by getColorIconDrawable(…,
     * i).
     */
    private ArrayList<Genre> mGenreList = new ArrayList<>();

    private Spinner mSortSpinner;
    private Spinner mFilterSpinner;
    /**
     * Filter labels; after a load or a deletion each entry gets its list size appended, e.g. the
     * first label plus " (12)".
     */
    private String[] mFilterArray;
    private ArrayAdapter mSpinnerAdapter;

    private TextView mTotalGameCount;
    private PieChart mChart;
    private RelativeLayout mChartLayout;
    private LinearLayout mGenreListLayout;
    private ImageView mGenreListDivider;
    /**
     * Placeholder in the genre tab; showChartAnimation hides it 300 ms after the charts are
     * revealed.
     */
    private View mFakeView;
    private Animation mZoomInAnimation;
    private Button mGenreListToggleButton;
    private LineChart mDailyPlaytimeChart;

    /**
     * Maps the three tab buttons to tab positions: the played-time button to 0
     * (SORTING_TYPE_PLAY_TIME happens to equal 0), the favourite-genre button to 1, and any other
     * view, in practice the all-games button, to 2.
     */
    private View.OnClickListener mSelectTabListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == mTotalPlayedTimeButton) {
                setSelectedRecommendTab(SORTING_TYPE_PLAY_TIME);
            } else if (v == mMyFavoriteGenreButton) {
                setSelectedRecommendTab(1);
            } else {
                setSelectedRecommendTab(2);
            }
        }
    };

    /**
     * Guards the five makeTop3List calls so the cards are built once. Each call appends a new view
     * to mMyGameLayout, so a repeated load would otherwise add duplicate cards.
     */
    private boolean isAlreadyMakeTop3 = false;
    /**
     * Percent share of each genre from makeGenreCategory. The entry value is the percent and its
     * x-index is the genre's position in mGenreList.
     */
    private ArrayList<Entry> mPercentList = new ArrayList<>();

    /**
     * mAllGameList holds every record from the server response. mInstalledGameList and
     * mDeletedGameList split those same objects by whether the package is still present on the
     * device.
     */
    private List<MyGameItem> mDeletedGameList = new ArrayList<>();
    private List<MyGameItem> mInstalledGameList = new ArrayList<>();
    private List<MyGameItem> mAllGameList = new ArrayList<>();
    /**
     * Six slice colours for the pie chart, one for each slice that setGenreChartData can produce
     * (at most five genres plus a combined remainder).
     */
    private int [] colorsArr = {Color.rgb(223, 75, 49), Color.rgb(235, 192, 35), Color.rgb(38, 179, 151), Color.rgb(120, 85, 249), Color.rgb(32, 161, 226), Color.rgb(77, 77, 77)};
    /**
     * Suppresses analytics logging for spinner callbacks that arrive during setup. Only the filter
     * listener clears it, and only once isLoaded is true.
     */
    private boolean isFirstSelection = true;
    private int mFilterType = FILTER_TYPE_ALL;

    /**
     * Set on the UI thread once the first load has filled the lists and relabelled the filter;
     * until then sortMyGamesList returns without touching mGameList.
     */
    private boolean isLoaded = false;

    private ImageView mMyFavoriteGenre;
    /**
     * Sort spinner positions, also handed to the adapter through setSortingType so it knows which
     * figure to show per row.
     */
    public static final int SORTING_TYPE_PLAY_TIME = 0;
    public static final int SORTING_TYPE_PLAY_COUNT = 1;
    public static final int SORTING_TYPE_PLAY_DAYS = 2;
    public static final int SORTING_TYPE_INSTALLED_DAY = 3;
    private CircleImageView mIcon1;
    private CircleImageView mIcon2;
    private CircleImageView mIcon3;
    private TextView mTodayPlayCount;
    private TextView mTodayPlayTime;
    private TextView mTotalPlayedTime;
    private RelativeLayout mTotalPlayedTimeButton;
    private RelativeLayout mMyFavoriteGenreButton;
    private LinearLayout mTotalGamesButton;
    private View gameLifeView;
    private View myGamesView;

    private RelativeLayout mTotalPlayedTimeLayout;
    private RelativeLayout mMyFavoriteGenreLayout;
    private RelativeLayout mTotalGamesLayout;
    private TextView mTotalPlayedTimeLabel;
    private TextView mTotalGames;
    /**
     * Cycles 0 to 4 to pick the background step drawable for each top-3 card actually added,
     * wrapping back to 0 after 4.
     */
    private int mTop3Color = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching; the fragment framework attaches the returned view.
        View view = inflater.inflate(R.layout.fragment_my, container, false);

        mMyTotalLayout = (LinearLayout) view.findViewById(R.id.my_total_layout);
        mScrollView = (NestedScrollView) view.findViewById(R.id.my_scroll_view);

        mIcon1 = (CircleImageView) view.findViewById(R.id.my_game_icon_1th);
        mIcon2 = (CircleImageView) view.findViewById(R.id.my_game_icon_2nd);
        mIcon3 = (CircleImageView) view.findViewById(R.id.my_game_icon_3rd);

        mTodayPlayCount = (TextView) view.findViewById(R.id.my_today_play_count);
        mTodayPlayTime = (TextView) view.findViewById(R.id.my_today_play_time);

        LinearLayout myGamesButton = (LinearLayout) view.findViewById(R.id.my_games_button);
        myGamesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), MyGamesActivity.class));
            }
        });

        LinearLayout gameLifeButton = (LinearLayout) view.findViewById(R.id.my_game_life_button);
        gameLifeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), GameLifeActivity.class));
            }
        });

        // These loading-indicator fields are not declared in this class, so they come from
        // GameLabFragment. They must be bound here, before requestMyGames calls showLoading from
        // onViewCreated.
        mLoadingLayout = (LinearLayout) view.findViewById(R.id.gamebox_loading_layout);
        mLoadingImage = (ImageView) view.findViewById(R.id.gamebox_loading_image);
        mLoadingDrawable = (AnimationDrawable) mLoadingImage.getBackground();
        mLoadingText = (TextView) view.findViewById(R.id.gamebox_loading_text);

        mTotalPlayedTimeLayout = (RelativeLayout) view.findViewById(R.id.my_total_played_time_layout);
        mTotalPlayedTimeButton = (RelativeLayout) view.findViewById(R.id.my_total_played_time_button);
        mTotalPlayedTime = (TextView) view.findViewById(R.id.my_total_played_time);
        mTotalPlayedTimeLabel = (TextView) view.findViewById(R.id.my_total_played_time_label);

        mMyFavoriteGenreLayout = (RelativeLayout) view.findViewById(R.id.my_favorite_genre_layout);
        mMyFavoriteGenreButton = (RelativeLayout) view.findViewById(R.id.my_favorite_genre_button);
        mMyFavoriteGenre = (ImageView) view.findViewById(R.id.my_favorite_genre);

        mTotalGamesLayout = (RelativeLayout) view.findViewById(R.id.my_all_games_layout);
        mTotalGamesButton = (LinearLayout) view.findViewById(R.id.my_all_games_button);
        mTotalGames = (TextView) view.findViewById(R.id.my_all_games);

        mTotalPlayedTimeButton.setOnClickListener(mSelectTabListener);
        mMyFavoriteGenreButton.setOnClickListener(mSelectTabListener);
        mTotalGamesButton.setOnClickListener(mSelectTabListener);

        // The tabs start non-clickable, so the user cannot switch tabs until the first successful
        // load calls setSelectedRecommendTab(1), which makes every tab except the selected one
        // clickable.
        mTotalPlayedTimeButton.setClickable(false);
        mMyFavoriteGenreButton.setClickable(false);
        mTotalGamesButton.setClickable(false);
        // Both builders append to mMyTotalLayout, which is bound above, so the genre tab view is
        // stacked before the games list view. Each one stays hidden until setSelectedRecommendTab
        // shows it.
        makeGameLifeTab();
        makeMyGamesTab();

        return view;
    }

    /**
     * Resets all three tabs to unselected, clickable and backed by the tab drawable, and hides
     * both content views. It then marks only the chosen tab, which loses its background and
     * clickability so it cannot be tapped again. Position 0 selects the played-time tab but shows
     * no content view; 1 shows the genre view and 2 the games list, each with an analytics log.
     */
    private void setSelectedRecommendTab(int position) {
        mTotalPlayedTimeLayout.setSelected(false);
        mTotalPlayedTimeButton.setClickable(true);
        mTotalPlayedTimeButton.setBackgroundResource(R.drawable.my_tab_button);

        mMyFavoriteGenreLayout.setSelected(false);
        mMyFavoriteGenreButton.setClickable(true);
        mMyFavoriteGenreButton.setBackgroundResource(R.drawable.my_tab_button);

        mTotalGamesLayout.setSelected(false);
        mTotalGamesButton.setClickable(true);
        mTotalGamesButton.setBackgroundResource(R.drawable.my_tab_button);

        gameLifeView.setVisibility(View.GONE);
        myGamesView.setVisibility(View.GONE);

        // Both calls write the same favourite-genre ImageView and the second wins, so the icon
        // ends up tinted with the highlight colour only when position is 1. For position 0, the
        // first call tints it and the second immediately replaces it with an untinted copy.
        setGenreDrawable(0, position == 0);
        setGenreDrawable(1, position == 1);

        // There is no default branch; any other position leaves all tabs unselected and both
        // content views hidden.
        switch (position) {
            case 0:
                mTotalPlayedTimeLayout.setSelected(true);
                mTotalPlayedTimeButton.setBackground(null);
                mTotalPlayedTimeButton.setClickable(false);
                break;
            case 1:
                mMyFavoriteGenreLayout.setSelected(true);
                mMyFavoriteGenreButton.setBackground(null);
                mMyFavoriteGenreButton.setClickable(false);
                gameLifeView.setVisibility(View.VISIBLE);
                GameBox.getInstance().sendLog(Category.MY_IN_LAB, Action.CLICK_TAB, Label.GENRE);
                break;
            case 2:
                mTotalGamesLayout.setSelected(true);
                mTotalGamesButton.setBackground(null);
                mTotalGamesButton.setClickable(false);
                myGamesView.setVisibility(View.VISIBLE);
                GameBox.getInstance().sendLog(Category.MY_IN_LAB, Action.CLICK_TAB, Label.BEST_GAME);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Starts loading only after the view exists, because the callbacks write to views bound in
        // onCreateView.
        requestMyGames();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Game statistics updating is requested on every resume, before today's figures are read,
        // so the summary is rebuilt each time the screen returns.
        GameBox.getInstance().startGameStatUpdate();

        makeTodayGames();
    }

    /**
     * Reads today's played games on a worker thread, sums their time and launch count, and posts
     * text and icons to the UI thread. For example, items with 3,000,000 and 2,400,000 ms give
     * 5,400,000 ms, so hours = 1 and minutes = 90 − 60 = 30, shown as "01:30". The icons follow
     * the list's own order, which is not re-sorted here.
     */
    private void makeTodayGames() {
        Thread makeTodayGamesThread = new Thread() {
            @Override
            public void run() {
                List<GameItem> gameItems = GameBox.getInstance().getTodayPlayedGameList();
                List<GameItem> todayBestGameList = new ArrayList<>();
                long totalTime = 0;
                int totalCount = 0;
                String todayPlayCount, todayPlayTime;

                if (gameItems != null && gameItems.size() > 0) {
                    for (GameItem gameItem : gameItems) {
                        totalTime += gameItem.getTodayPlayedTime();
                        totalCount += gameItem.getTodayPlayedCount();

                        // Every played game is added in list order; only the first three are used
                        // for icons.
                        todayBestGameList.add(gameItem);
                    }

                    long hours = TimeUnit.MILLISECONDS.toHours(totalTime);
                    long minutes = TimeUnit.MILLISECONDS.toMinutes(totalTime) - TimeUnit.HOURS.toMinutes(hours);

                    todayPlayCount = String.valueOf(totalCount);
                    todayPlayTime = String.format("%02d", hours) + ":" + String.format("%02d", minutes);
                } else {
                    // With no games played today, both counters show a dash instead of zeros.
                    todayPlayCount = "-";
                    todayPlayTime = "-";
                }

                // The activity is checked before posting and again inside the runnable, because
                // the fragment can detach between the two moments and getResources would then
                // fail.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() != null) {
                                mTodayPlayCount.setText(todayPlayCount);
                                mTodayPlayTime.setText(todayPlayTime);

                                // The cases deliberately run into each other. Size 0 sets all
                                // three icons to the random-play placeholder, size 1 sets icons 2
                                // and 3, size 2 sets only icon 3, and 3 or more matches no case.
                                // Each placeholder is tinted and launches a random game.
                                switch (todayBestGameList.size()) {
                                    case 0:
                                        mIcon1.setImageResource(R.drawable.my_new_randomplay_text);
                                        mIcon1.setColorFilter(getResources().getColor(R.color.gamelab_my_color_1), PorterDuff.Mode.SRC_IN);
                                        mIcon1.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                GameBox.getInstance().launchRandomGame(true);
                                                GameBox.getInstance().sendLog(Category.MY_IN_LAB, Action.RUN_GAME, Label.RANDOM);
                                            }
                                        });
                                    case 1:
                                        mIcon2.setImageResource(R.drawable.my_new_randomplay_text);
                                        mIcon2.setColorFilter(getResources().getColor(R.color.gamelab_my_color_2), PorterDuff.Mode.SRC_IN);
                                        mIcon2.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                GameBox.getInstance().launchRandomGame(true);
                                                GameBox.getInstance().sendLog(Category.MY_IN_LAB, Action.RUN_GAME, Label.RANDOM);
                                            }
                                        });
                                    case 2:
                                        mIcon3.setImageResource(R.drawable.my_new_randomplay_text);
                                        mIcon3.setColorFilter(getResources().getColor(R.color.gamelab_my_color_3), PorterDuff.Mode.SRC_IN);
                                        mIcon3.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                GameBox.getInstance().launchRandomGame(true);
                                                GameBox.getInstance().sendLog(Category.MY_IN_LAB, Action.RUN_GAME, Label.RANDOM);
                                            }
                                        });
                                        break;
                                }

                                // Icons that have a real game overwrite the placeholder. Clearing
                                // the colour filter first is needed because a placeholder tint
                                // from an earlier resume would otherwise stay on the game icon.
                                if (todayBestGameList.size() > 0) {
                                    final GameItem todayGame1 = todayBestGameList.get(0);
                                    mIcon1.setColorFilter(null);
                                    UiUtil.setIcon(getActivity(), mIcon1, todayGame1.getPackageName(), null);
                                    mIcon1.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The GameItem is captured in a final local so the
                                            // listener launches the game that was shown when it
                                            // was set, even after later refreshes.
                                            GameBox.getInstance().launchGame(todayGame1.getPackageName(), todayGame1.getAppName());
                                            GameBox.getInstance().sendLog(Category.MY_IN_LAB, Action.RUN_GAME, Label.TODAY);
                                        }
                                    });
                                }

                                if (todayBestGameList.size() > 1) {
                                    final GameItem todayGame2 = todayBestGameList.get(1);
                                    mIcon2.setColorFilter(null);
                                    UiUtil.setIcon(getActivity(), mIcon2, todayGame2.getPackageName(), null);
                                    mIcon2.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            GameBox.getInstance().launchGame(todayGame2.getPackageName(), todayGame2.getAppName());
                                            GameBox.getInstance().sendLog(Category.MY_IN_LAB, Action.RUN_GAME, Label.TODAY);
                                        }
                                    });
                                }

                                if (todayBestGameList.size() > 2) {
                                    final GameItem todayGame3 = todayBestGameList.get(2);
                                    mIcon3.setColorFilter(null);
                                    UiUtil.setIcon(getActivity(), mIcon3, todayGame3.getPackageName(), null);
                                    mIcon3.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            GameBox.getInstance().launchGame(todayGame3.getPackageName(), todayGame3.getAppName());
                                            GameBox.getInstance().sendLog(Category.MY_IN_LAB, Action.RUN_GAME, Label.TODAY);
                                        }
                                    });
                                }
                            }
                        }
                    });
                }
            }
        };

        makeTodayGamesThread.start();
    }

    /**
     * Inflates the genre/history tab and binds its chart, list and button views into fields that
     * the load path fills later. Everything is skipped when no activity is attached.
     */
    private void makeGameLifeTab() {
        if (getActivity() != null) {
            gameLifeView = getActivity().getLayoutInflater().inflate(R.layout.fragment_game_life, null);

            mMyGameLayout = (LinearLayout) gameLifeView.findViewById(R.id.my_history_layout);
            mGenreListLayout = (LinearLayout) gameLifeView.findViewById(R.id.my_history_genre_list_layout);
            mChartLayout = (RelativeLayout) gameLifeView.findViewById(R.id.my_history_genre_chart_layout);
            mChart = (PieChart) gameLifeView.findViewById(R.id.my_history_genre_chart);
            mTotalGameCount = (TextView) gameLifeView.findViewById(R.id.my_history_game_count);
            mGenreListToggleButton = (Button) gameLifeView.findViewById(R.id.my_history_genre_list_button);
            mGenreListDivider = (ImageView) gameLifeView.findViewById(R.id.my_history_genre_list_divider);

            // The first three genre rows are always visible; this toggles rows 3 and later
            // together and swaps the button text between more and close. The state is read from
            // child 3, which relies on setGenreList showing this button only when there are at
            // least four rows.
            mGenreListToggleButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mGenreListLayout.getChildCount() > 0) {
                        if (mGenreListLayout.getChildAt(3).getVisibility() == View.VISIBLE) {
                            for (int i = 3; i < mGenreListLayout.getChildCount(); i++) {
                                mGenreListToggleButton.setText(R.string.more);
                                mGenreListLayout.getChildAt(i).setVisibility(View.GONE);
                            }
                        } else {
                            for (int i = 3; i < mGenreListLayout.getChildCount(); i++) {
                                mGenreListToggleButton.setText(R.string.close);
                                mGenreListLayout.getChildAt(i).setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            });

            // One animation instance is shared by all genre icons over the pie chart;
            // showChartAnimation starts it on each icon.
            mZoomInAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.zoom_in);

            mFakeView = gameLifeView.findViewById(R.id.fake_view);
            Button genreEditButton = (Button) gameLifeView.findViewById(R.id.my_history_genre_edit);
            genreEditButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), GenreEditActivity.class);
                    // The genre editor is opened for a result under GENRE_EDIT_REQUEST_CODE.
                    startActivityForResult(intent, GENRE_EDIT_REQUEST_CODE);
                }
            });

            mDailyPlaytimeChart = (LineChart) gameLifeView.findViewById(R.id.game_life_daily_play_time_chart);
            // Appended first into mMyTotalLayout; setSelectedRecommendTab controls its visibility.
            mMyTotalLayout.addView(gameLifeView);
        }
    }

    /**
     * Builds the games list tab: a RecyclerView over mGameList, go-to-top and fast-scroll helpers,
     * the filter and sort spinners, and a rainbow colour bar.
     */
    private void makeMyGamesTab() {
        myGamesView = getActivity().getLayoutInflater().inflate(R.layout.fragment_my_games, null);
        RecyclerView recyclerView = (RecyclerView) myGamesView.findViewById(R.id.my_history_recycler_view);
        recyclerView.setHasFixedSize(true);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity()));

        // The adapter receives mGameList itself and this fragment as its deletion listener.
        mMyGameListAdapter = new MyGameListAdapter(getActivity(), mGameList, this);
        recyclerView.setAdapter(mMyGameListAdapter);
        recyclerView.setFocusable(false);

        mMyGamesNoItem = myGamesView.findViewById(R.id.my_games_no_item_layout);

        View recyclerViewGoToTop = myGamesView.findViewById(R.id.recycler_view_go_to_top);
        // One controller is registered for both normal scrolling and fast-scroll events, so the
        // go-to-top view reacts to either.
        RecyclerViewGoToTopController goToTopController = new RecyclerViewGoToTopController(recyclerView, recyclerViewGoToTop);
        recyclerView.addOnScrollListener(goToTopController);

        RecyclerViewFastScroller fastScroller = (RecyclerViewFastScroller) myGamesView.findViewById(R.id.recycler_view_fast_scroller);
        fastScroller.attachToRecyclerView(recyclerView);
        fastScroller.addOnFastScrollListener(goToTopController);

        mSortSpinner = (Spinner) myGamesView.findViewById(R.id.my_games_sort_spinner);
        mFilterSpinner = (Spinner) myGamesView.findViewById(R.id.my_games_filter_spinner);
        // Plain labels at first; requestMyGames and deletedGame later replace the adapter with
        // labels that carry counts.
        mFilterArray = getResources().getStringArray(R.array.filter);
        mSpinnerAdapter = new ArrayAdapter<String>(getActivity(), R.layout.view_my_game_spinner, mFilterArray);
        mFilterSpinner.setAdapter(mSpinnerAdapter);
        // Maps the filter position to mFilterType and logs the choice, but only once setup is
        // over. Every callback, including the first ones, then re-sorts with the current sort
        // position, which does nothing before isLoaded.
        mFilterSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (!isFirstSelection) {
                    Label label = null;
                    switch (position) {
                        case 0:
                            mFilterType = FILTER_TYPE_ALL;
                            label = Label.ALL;
                            break;
                        case 1:
                            mFilterType = FILTER_TYPE_INSTALLED;
                            label = Label.INSTALL;
                            break;
                        case 2:
                            mFilterType = FILTER_TYPE_DELETED;
                            label = Label.DELETED;
                            break;
                    }
                    GameBox.getInstance().sendLog(Category.MY_GAMES, Action.FILTER_ITEM, label);
                } else {
                    // isFirstSelection is cleared only by a callback that arrives after loading
                    // has finished, so callbacks fired while the spinner is being set up are
                    // neither logged nor applied to mFilterType.
                    if (isLoaded) {
                        isFirstSelection = false;
                    }
                }

                sortMyGamesList(mSortSpinner.getSelectedItemPosition());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        ArrayAdapter adapter = new ArrayAdapter<String>(getActivity(), R.layout.view_my_game_spinner, getResources().getStringArray(R.array.sort));
        adapter.setDropDownViewResource(R.layout.view_my_game_spinner_item);
        mSortSpinner.setAdapter(adapter);

        mSortSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Pref.putIntAsync("MY_HISTORY_SELECTED_SPINNER", position);
                // The sort runs on every selection, even during setup; until isLoaded it does
                // nothing.
                sortMyGamesList(position);
                if (!isFirstSelection) {
                    Label label = null;
                    switch (position) {
                        case 0:
                            label = Label.TIME;
                            break;
                        case 1:
                            label = Label.COUNT;
                            break;
                        case 2:
                            label = Label.DATE;
                            break;
                        case 3:
                            label = Label.INSTALL;
                    }
                    GameBox.getInstance().sendLog(Category.MY_GAMES, Action.SORT_ITEM, label);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Restores the saved sort position, defaulting to 0 (play time) when nothing was stored.
        mSortSpinner.setSelection(Pref.getInt("MY_HISTORY_SELECTED_SPINNER", 0));

        // Seven colours from resources form a left-to-right gradient for the colour bar;
        // setDailyPlayTimeChartData builds the same gradient for its line fill.
        int[] rainbowColorsArr = {ContextCompat.getColor(getActivity(), R.color.gamelab_play_time_chart_rainbow1),
                                  ContextCompat.getColor(getActivity(), R.color.gamelab_play_time_chart_rainbow2),
                                  ContextCompat.getColor(getActivity(), R.color.gamelab_play_time_chart_rainbow3),
                                  ContextCompat.getColor(getActivity(), R.color.gamelab_play_time_chart_rainbow4),
                                  ContextCompat.getColor(getActivity(), R.color.gamelab_play_time_chart_rainbow5),
                                  ContextCompat.getColor(getActivity(), R.color.gamelab_play_time_chart_rainbow6),
                                  ContextCompat.getColor(getActivity(), R.color.gamelab_play_time_chart_rainbow7)};

        GradientDrawable rainbow = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, rainbowColorsArr);
        rainbow.setAlpha(255);
        ImageView colorBar = (ImageView) myGamesView.findViewById(R.id.my_games_color_bar);
        colorBar.setBackground(rainbow);
        mMyTotalLayout.addView(myGamesView);
    }

    /**
     * If the local database has no games at all, the no-games state is shown and no server request
     * is made. Otherwise the server list is requested, and its callback does the heavy merging on
     * a new worker thread.
     */
    private void requestMyGames() {
        showLoading();

        List<GameItem> gameItems = GameBox.getInstance().getAllGameListFromDb();
        if (gameItems != null && gameItems.size() > 0) {
            GameBox.getInstance().requestMyGames(new GameDataListCallback<MyGameItem>() {
                @Override
                public void onUpdate(final List<MyGameItem> data) {
                    // The layouts are shown and loading is hidden on every update, even an empty
                    // one; only a non-empty list with an attached activity goes on to build data.
                    mScrollView.setVisibility(View.VISIBLE);
                    mMyGameLayout.setVisibility(View.VISIBLE);

                    hideLoading();

                    if (getActivity() != null && data != null && data.size() > 0) {
                        // The header count is the size of the server list, while the all-games tab
                        // shows GameBox's installed-games count, so the two can differ.
                        mTotalGameCount.setText(Integer.toString(data.size()));
                        mTotalGames.setText(String.valueOf(GameBox.getInstance().getInstalledGamesCount()));
                        Thread getReadyGamesList = new Thread() {
                            @Override
                            public void run() {
                                mInstalledGameList.clear();
                                mDeletedGameList.clear();
                                mAllGameList.clear();
                                for (MyGameItem myGameItem : data) {
                                    // Enriches each server record with its local database row. A
                                    // genre in the database overrides the server's genre; if the
                                    // database has none, the server genre is written back to it. A
                                    // non-empty publisher from the server is always written to the
                                    // database.
                                    GameItem gameItem = GameBox.getInstance().getGameItemFromDb(myGameItem.getPackageName());
                                    if (gameItem != null) {
                                        if (!TextUtils.isEmpty(gameItem.getGenreId())) {
                                            myGameItem.setGenre(gameItem.getGenreId());
                                        } else {
                                            if (!TextUtils.isEmpty(myGameItem.getGenre())) {
                                                GameBox.getInstance().updateGenre(myGameItem.getPackageName(), myGameItem.getGenre());
                                            }
                                        }

                                        if (!TextUtils.isEmpty(myGameItem.getPublisher())) {
                                            GameBox.getInstance().updatePublisher(myGameItem.getPackageName(), myGameItem.getPublisher());
                                        }

                                        myGameItem.setPlayTimes(gameItem.getPlayedTime());
                                        myGameItem.setPlayCounts(gameItem.getPlayedCount());
                                        // Play days are stored as a string here; the play-days
                                        // sort parses it back with Integer.parseInt.
                                        myGameItem.setPlayDays(Integer.toString(gameItem.getPlayedDays()));
                                        myGameItem.setInstallTimeMillis(gameItem.getInstalledTime());
                                        myGameItem.setTotalInstalledDays(DateUtil.getTotalInstalledDays(gameItem.getInstalledTime()));
                                        boolean isPlayStoreGame = PackageUtil.isDownloadedGooglePlayStore(gameItem.getInstallerPackageName());
                                        myGameItem.setPlayStoreGame(isPlayStoreGame);

                                        // A game whose play count time was never updated (0) gets
                                        // twice the current time as its last-played time. That
                                        // places it after every played game when OLD_RUN sorts by
                                        // last-played time in ascending order.
                                        if (gameItem.getUpdatedCountTime() != 0) {
                                            myGameItem.setLastPlayedTimeMillis(gameItem.getUpdatedCountTime());
                                        } else {
                                            myGameItem.setLastPlayedTimeMillis(System.currentTimeMillis()*2);
                                        }
                                        myGameItem.setDeletedTimeMillis(gameItem.getDeletedTime());
                                    }

                                    // Deletion is decided by checking the package on the device,
                                    // not by the database. The first time a missing package is
                                    // seen with a stored deleted time of 0, the current time is
                                    // recorded as its deletion time.
                                    if (PackageUtil.isDeletedPackage(getActivity(), myGameItem.getPackageName())) {
                                        mDeletedGameList.add(myGameItem);
                                        if (gameItem != null && gameItem.getDeletedTime() == 0) {
                                            GameBox.getInstance().updateDeletedTime(myGameItem.getPackageName(), System.currentTimeMillis());
                                        }
                                    } else {
                                        mInstalledGameList.add(myGameItem);
                                    }
                                }
                                // mAllGameList ends up holding the same enriched objects as data,
                                // in server order.
                                mAllGameList.clear();
                                mAllGameList.addAll(data);

                                // Both calls rebuild mGenreMap and mGenreList from the same items.
                                // makeBestGenre also posts the favourite-genre icon update, while
                                // makeGenreCategory runs last and adds mPercentList, so its
                                // grouping is the one the charts and genre rows read.
                                makeBestGenre();
                                makeGenreCategory(data);

                                if (getActivity() != null) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (getActivity() != null) {
                                                setDailyPlayTimeChartData();
                                                setGenreChartData();
                                                setGenreList();

                                                // Each card takes the first three items of a list,
                                                // so at least three games are required. The flag
                                                // keeps the five cards from being appended again on
                                                // a later update.
                                                if (mAllGameList.size() > 2 && !isAlreadyMakeTop3) {
                                                    makeTop3List(BestGameType.RUN_COUNT);
                                                    makeTop3List(BestGameType.OLD_INSTALL);
                                                    makeTop3List(BestGameType.BEST_PLAY);
                                                    makeTop3List(BestGameType.FAST_DELETE);
                                                    makeTop3List(BestGameType.OLD_RUN);
                                                    isAlreadyMakeTop3 = true;
                                                }

                                                // Labels are rebuilt from resources each time, so
                                                // counts never pile up. The current position is kept
                                                // across the adapter swap; with 12 games of which 9
                                                // installed, the labels become the originals plus "
                                                // (12)", " (9)" and " (3)".
                                                mFilterArray = getResources().getStringArray(R.array.filter);
                                                mFilterArray[0] = mFilterArray[0] + " (" + mAllGameList.size() + ")";
                                                mFilterArray[1] = mFilterArray[1] + " (" + mInstalledGameList.size() + ")";
                                                mFilterArray[2] = mFilterArray[2] + " (" + mDeletedGameList.size() + ")";
                                                int position = mFilterSpinner.getSelectedItemPosition();
                                                mSpinnerAdapter = new ArrayAdapter<String>(getActivity(), R.layout.view_my_game_spinner, mFilterArray);
                                                mSpinnerAdapter.setDropDownViewResource(R.layout.view_my_game_spinner_item);
                                                mFilterSpinner.setAdapter(mSpinnerAdapter);
                                                mFilterSpinner.setSelection(position);

                                                // isLoaded is set only after the lists and labels
                                                // are ready, which releases sortMyGamesList.
                                                isLoaded = true;
                                            }

                                            // Opens the genre tab and makes the other tabs
                                            // clickable. This runs after the activity check, so it
                                            // is reached even when the inner block was skipped.
                                            setSelectedRecommendTab(1);
                                        }
                                    });
                                }
                            }
                        };

                        getReadyGamesList.start();
                    }
                }

                @Override
                public void onError(String message) {
                    // A failed request replaces the content with the network error state.
                    showNetworkError();
                }
            });
        } else {
            showNoGames();
        }
    }

    /**
     * Adds one top-3 card for the given ranking. The ranked list is sorted in place and its first
     * three items shown, with the deleted list used for FAST_DELETE and the installed list for
     * OLD_RUN. If that list has fewer than three items, the method returns before adding a card or
     * advancing mTop3Color. The caller must guarantee mAllGameList has at least three items, since
     * those are read first.
     */
    private void makeTop3List(BestGameType type) {
        View top3View = getActivity().getLayoutInflater().inflate(R.layout.view_game_life_top3, null);

        // Sorting happens before the reads because each BestGameType orders a different list; see
        // the two-argument-free overload below.
        sortMyGamesList(type);
        MyGameItem game1 = mAllGameList.get(0);
        MyGameItem game2 = mAllGameList.get(1);
        MyGameItem game3 = mAllGameList.get(2);

        if (type == BestGameType.FAST_DELETE) {
            if (mDeletedGameList.size() <= 2) {
                return;
            }

            game1 = mDeletedGameList.get(0);
            game2 = mDeletedGameList.get(1);
            game3 = mDeletedGameList.get(2);
        } else if (type == BestGameType.OLD_RUN) {
            if (mInstalledGameList.size() <= 2) {
                return;
            }

            game1 = mInstalledGameList.get(0);
            game2 = mInstalledGameList.get(1);
            game3 = mInstalledGameList.get(2);
        }

        TextView title = (TextView) top3View.findViewById(R.id.game_life_top3_title);
        CircleImageView icon1 = (CircleImageView) top3View.findViewById(R.id.game_life_top3_icon1);
        CircleImageView icon2 = (CircleImageView) top3View.findViewById(R.id.game_life_top3_icon2);
        CircleImageView icon3 = (CircleImageView) top3View.findViewById(R.id.game_life_top3_icon3);

        title.setText(type.getTitleResId());
        UiUtil.setIcon(getActivity(), icon1, game1.getPackageName(), game1.getIconImageUrl());
        UiUtil.setIcon(getActivity(), icon2, game2.getPackageName(), game2.getIconImageUrl());
        UiUtil.setIcon(getActivity(), icon3, game3.getPackageName(), game3.getIconImageUrl());

        ImageView background = (ImageView) top3View.findViewById(R.id.game_life_top3_background);
        TextView label1 = (TextView) top3View.findViewById(R.id.game_life_top3_label1);
        TextView label2 = (TextView) top3View.findViewById(R.id.game_life_top3_label2);
        TextView label3 = (TextView) top3View.findViewById(R.id.game_life_top3_label3);

        // Each ranking shows its own figure. FAST_DELETE shows the time from install to deletion:
        // for example 2 days and 5 hours gives the days string for 2. BEST_PLAY shows hours, or
        // minutes when under an hour. RUN_COUNT shows the launch count, and OLD_INSTALL shows
        // total installed days.
        switch (type) {
            case OLD_RUN:
                label1.setText(getDaysString(DateUtil.getLastPlayDay(game1.getLastPlayedTimeMillis()), true));
                label2.setText(getDaysString(DateUtil.getLastPlayDay(game2.getLastPlayedTimeMillis()), true));
                label3.setText(getDaysString(DateUtil.getLastPlayDay(game3.getLastPlayedTimeMillis()), true));
                break;
            case OLD_INSTALL:
                label1.setText(getString(R.string.days, game1.getTotalInstalledDays()));
                label2.setText(getString(R.string.days, game2.getTotalInstalledDays()));
                label3.setText(getString(R.string.days, game3.getTotalInstalledDays()));
                break;
            case FAST_DELETE:
                label1.setText(getDaysString(game1.getDeletedTimeMillis() - game1.getInstallTimeMillis(), false));
                label2.setText(getDaysString(game2.getDeletedTimeMillis() - game2.getInstallTimeMillis(), false));
                label3.setText(getDaysString(game3.getDeletedTimeMillis() - game3.getInstallTimeMillis(), false));
                break;
            case BEST_PLAY:
                label1.setText(getTimeString(game1.getPlayTime()));
                label2.setText(getTimeString(game2.getPlayTime()));
                label3.setText(getTimeString(game3.getPlayTime()));
                break;
            case RUN_COUNT:
                label1.setText(getString(R.string.times, game1.getPlayCount()));
                label2.setText(getString(R.string.times, game2.getPlayCount()));
                label3.setText(getString(R.string.times, game3.getPlayCount()));
                break;
        }

        // Cards get background steps 1 to 5 in the order they are actually added. If the
        // FAST_DELETE card is skipped, the OLD_RUN card takes step 4 instead of step 5.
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
        if (mTop3Color > 4) {
            mTop3Color = 0;
        }

        // Final copies let each listener open the detail dialog for the game shown in that slot,
        // together with the ranking type.
        MyGameItem finalGame1 = game1;
        icon1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameLifeDetailDialogFragment.newInstance(finalGame1, type).show(getFragmentManager(), "GameLifeDetailDialogFragment");
            }
        });
        MyGameItem finalGame2 = game2;
        icon2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameLifeDetailDialogFragment.newInstance(finalGame2, type).show(getFragmentManager(), "GameLifeDetailDialogFragment");
            }
        });
        MyGameItem finalGame3 = game3;
        icon3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameLifeDetailDialogFragment.newInstance(finalGame3, type).show(getFragmentManager(), "GameLifeDetailDialogFragment");
            }
        });

        mMyGameLayout.addView(top3View);
    }

    /**
     * Sorts the list each ranking reads, in place. RUN_COUNT and BEST_PLAY sort mAllGameList with
     * the highest first. OLD_INSTALL sorts mAllGameList with the earliest install first.
     * FAST_DELETE sorts mDeletedGameList by install-to-deletion time, shortest first. OLD_RUN
     * sorts mInstalledGameList by last-played time, longest ago first.
     */
    private void sortMyGamesList(BestGameType type) {
        switch (type) {
            case RUN_COUNT:
                Collections.sort(mAllGameList, new Comparator<MyGameItem>() {
                    @Override
                    public int compare(MyGameItem o1, MyGameItem o2) {
                        return Integer.compare(o2.getPlayCount(), o1.getPlayCount());
                    }
                });
                break;
            case BEST_PLAY:
                Collections.sort(mAllGameList, new Comparator<MyGameItem>() {
                    @Override
                    public int compare(MyGameItem o1, MyGameItem o2) {
                        return Long.compare(o2.getPlayTime(), o1.getPlayTime());
                    }
                });
                break;
            case FAST_DELETE:
                Collections.sort(mDeletedGameList, new Comparator<MyGameItem>() {
                    @Override
                    public int compare(MyGameItem o1, MyGameItem o2) {
                        return Long.compare(o1.getDeletedTimeMillis() - o1.getInstallTimeMillis(), o2.getDeletedTimeMillis() - o2.getInstallTimeMillis());
                    }
                });
                break;
            case OLD_INSTALL:
                Collections.sort(mAllGameList, new Comparator<MyGameItem>() {
                    @Override
                    public int compare(MyGameItem o1, MyGameItem o2) {
                        return Long.compare(o1.getInstallTimeMillis(), o2.getInstallTimeMillis());
                    }
                });
                break;
            case OLD_RUN:
                Collections.sort(mInstalledGameList, new Comparator<MyGameItem>() {
                    @Override
                    public int compare(MyGameItem o1, MyGameItem o2) {
                        return Long.compare(o1.getLastPlayedTimeMillis(), o2.getLastPlayedTimeMillis());
                    }
                });
                break;
        }
    }

    /**
     * Rebuilds one row per genre in mGenreList order, with a tinted icon, name, game count from
     * mGenreMap and percent from mPercentList at the same index. For example, 2 of 7 games gives
     * 28.571…, formatted as "28.6%". Rows after the third start hidden.
     */
    private void setGenreList() {
        if (getActivity() != null) {
            mGenreListLayout.removeAllViews();
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            for (int i = 0; i < mGenreList.size(); i++) {
                final Genre genre = mGenreList.get(i);

                RelativeLayout genreItemLayout = (RelativeLayout) inflater.inflate(R.layout.view_my_genre_list_item, null);
                ImageView icon = (ImageView) genreItemLayout.findViewById(R.id.my_history_genre_icon);
                TextView genreName = (TextView) genreItemLayout.findViewById(R.id.my_history_genre_title);
                TextView genreCount = (TextView) genreItemLayout.findViewById(R.id.my_history_genre_count);
                TextView genrePercent = (TextView) genreItemLayout.findViewById(R.id.my_history_genre_percent);

                icon.setImageDrawable(getColorIconDrawable(genre.getRegularIconId(), i));
                genreName.setText(getString(genre.getNameId()));
                genreCount.setText(String.valueOf(mGenreMap.get(genre.getKey()).size()));
                genrePercent.setText(String.format("%.1f", mPercentList.get(i).getVal()) + "%");

                genreItemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GenreListDialogFragment.newInstance(genre).show(getFragmentManager(), "GenreList");
                        GameBox.getInstance().sendLog(Category.MY_IN_LAB, Action.CLICK_GENRE);
                    }
                });

                if (i > 2) {
                    genreItemLayout.setVisibility(View.GONE);
                }

                mGenreListLayout.addView(genreItemLayout);
            }

            // The more/close toggle and its divider appear only when there are four or more
            // genres, which is what the toggle's getChildAt(3) needs.
            if (mGenreList.size() < 4) {
                mGenreListToggleButton.setVisibility(View.GONE);
                mGenreListDivider.setVisibility(View.GONE);
            } else {
                mGenreListToggleButton.setVisibility(View.VISIBLE);
                mGenreListDivider.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Draws a seven-point line of daily play minutes with a rainbow stroke, a translucent rainbow
     * fill and a marker view. Touch is kept for highlighting, while dragging and zooming are off.
     */
    private void setDailyPlayTimeChartData() {
        int[] rainbowColorsArr = new int[7];
        rainbowColorsArr[0] = getResources().getColor(R.color.gamelab_play_time_chart_rainbow1);
        rainbowColorsArr[1] = getResources().getColor(R.color.gamelab_play_time_chart_rainbow2);
        rainbowColorsArr[2] = getResources().getColor(R.color.gamelab_play_time_chart_rainbow3);
        rainbowColorsArr[3] = getResources().getColor(R.color.gamelab_play_time_chart_rainbow4);
        rainbowColorsArr[4] = getResources().getColor(R.color.gamelab_play_time_chart_rainbow5);
        rainbowColorsArr[5] = getResources().getColor(R.color.gamelab_play_time_chart_rainbow6);
        rainbowColorsArr[6] = getResources().getColor(R.color.gamelab_play_time_chart_rainbow7);

        mDailyPlaytimeChart.setDescription("");
        mDailyPlaytimeChart.setNoDataTextDescription("");
        mDailyPlaytimeChart.setTouchEnabled(true);
        mDailyPlaytimeChart.setDragEnabled(false);
        mDailyPlaytimeChart.setScaleEnabled(false);
        mDailyPlaytimeChart.setDrawGridBackground(false);
        mDailyPlaytimeChart.setHighlightPerDragEnabled(false);
        mDailyPlaytimeChart.setPinchZoom(false);
        // Shifts the chart view down by 20 pixels within its parent.
        mDailyPlaytimeChart.offsetTopAndBottom(20);

        Legend l = mDailyPlaytimeChart.getLegend();
        l.setEnabled(false);

        // one entry per day, in minutes, from six days ago up to today
        ArrayList<Entry> entries = new ArrayList<Entry>();
        // Loops from six days ago (j = 6) to today (j = 0) and stores x-index 6 − j, so the oldest
        // day is at 0 and today at 6, matching the seven labels from getDailyList. Minutes are
        // truncated: 119,999 ms counts as 1.
        for (int j = 6; j > -1; j--) {
            List<DailyHistoryItem> dailyHistoryItems = GameBox.getInstance().getDailyHistoryItemsFromDb(DateUtil.getDailyTimeMillis(j));
            long totalPlayTime = 0;

            if (dailyHistoryItems != null && dailyHistoryItems.size() > 0) {
                for (DailyHistoryItem dailyHistoryItem : dailyHistoryItems) {
                    totalPlayTime += dailyHistoryItem.getPlayedTime();
                }
            }

            long minutes = TimeUnit.MILLISECONDS.toMinutes(totalPlayTime);
            Entry point = new Entry(minutes, 6-j);
            entries.add(point);
        }

        GradientDrawable rainbow = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, rainbowColorsArr);
        // Alpha 100 of 255 makes the fill gradient translucent under the line; the colour bar in
        // makeMyGamesTab uses the same colours fully opaque.
        rainbow.setAlpha(100);
        LineDataSet lineDataSet = new LineDataSet(entries, "New DataSet 7, (1)");
        lineDataSet.setColors(rainbowColorsArr);
        lineDataSet.setLineWidth(3.5f);
        lineDataSet.setCircleRadius(8f);
        lineDataSet.setCircleColor(getResources().getColor(R.color.gamelab_play_time_chart_one_round));
        lineDataSet.setDrawFilled(true);
        lineDataSet.setFillDrawable(rainbow);
        lineDataSet.setHighLightColor(getResources().getColor(R.color.gamelab_play_time_chart_highlight));
        lineDataSet.setDrawHorizontalHighlightIndicator(false);
        lineDataSet.setDrawVerticalHighlightIndicator(true);
        lineDataSet.setHighlightLineWidth(1.5f);
        lineDataSet.setHighlightEnabled(true);
        lineDataSet.setDrawValues(false);

        PlayTimeMarkerView markerView = new PlayTimeMarkerView(getActivity(), R.layout.view_play_time_marker);
        mDailyPlaytimeChart.setMarkerView(markerView);

        XAxis xAxis = mDailyPlaytimeChart.getXAxis();
        xAxis.setDrawGridLines(true);
        xAxis.setLabelsToSkip(0);
        xAxis.setDrawAxisLine(false);
        // Colour 0 is fully transparent in ARGB, so these grid lines and the axis label colours
        // set to 0 below take space without being seen.
        xAxis.setGridColor(0);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(Color.WHITE);

        YAxis leftAxis = mDailyPlaytimeChart.getAxisLeft();
        leftAxis.setEnabled(true);
        leftAxis.setDrawGridLines(false);
        leftAxis.setDrawLabels(true);
        leftAxis.setTextColor(0);
        leftAxis.setDrawAxisLine(false);
        // Both Y axes start at zero, so a day with no play sits on the baseline instead of
        // stretching the scale.
        leftAxis.setAxisMinValue(0f);

        YAxis rightAxis = mDailyPlaytimeChart.getAxisRight();
        rightAxis.setEnabled(true);
        rightAxis.setGridColor(getResources().getColor(R.color.gamelab_play_time_chart_grid));
        rightAxis.setDrawAxisLine(false);
        rightAxis.setDrawLabels(true);
        rightAxis.setTextColor(0);
        rightAxis.setAxisMinValue(0f);

        LineData lineData = new LineData(getDailyList(), lineDataSet);
        mDailyPlaytimeChart.setData(lineData);
    }

    /**
     * Loads the icon and tints it for its rank: position 0 uses chart colour 1, 1 uses 2, 2 uses
     * 4, 3 uses 3, 4 uses 5, and any higher position uses 6. mutate() gives this drawable its own
     * state, so tinting it does not recolour other drawables loaded from the same resource.
     */
    private Drawable getColorIconDrawable(int drawableId, int position) {
        Drawable iconDrawable = getActivity().getDrawable(drawableId);
        iconDrawable.mutate();
        switch (position) {
            case 0:
                iconDrawable.setColorFilter(getResources().getColor(R.color.gamebox_my_chart_color1), PorterDuff.Mode.SRC_IN);
                break;
            case 1:
                iconDrawable.setColorFilter(getResources().getColor(R.color.gamebox_my_chart_color2), PorterDuff.Mode.SRC_IN);
                break;
            case 2:
                iconDrawable.setColorFilter(getResources().getColor(R.color.gamebox_my_chart_color4), PorterDuff.Mode.SRC_IN);
                break;
            case 3:
                iconDrawable.setColorFilter(getResources().getColor(R.color.gamebox_my_chart_color3), PorterDuff.Mode.SRC_IN);
                break;
            case 4:
                iconDrawable.setColorFilter(getResources().getColor(R.color.gamebox_my_chart_color5), PorterDuff.Mode.SRC_IN);
                break;
            default:
                iconDrawable.setColorFilter(getResources().getColor(R.color.gamebox_my_chart_color6), PorterDuff.Mode.SRC_IN);
                break;
        }

        return iconDrawable;
    }

    /**
     * Draws the genre pie with a custom renderer that reports where each value sits. When the
     * renderer reports positions, one clickable tinted icon per genre is placed there, and then
     * the reveal animation runs.
     */
    private void setGenreChartData() {
        Log.d(TAG, "setChartData");
        mChart.setDescription("");
        mChart.setNoDataText("");
        mChart.setNoDataTextDescription("");
        mChart.setRenderer(new MyHistoryChartRenderer(mChart, mChart.getAnimator(), mChart.getViewPortHandler()));

        mChart.setDrawHoleEnabled(true);
        mChart.setHoleColor(0);
        // A hole radius of 94 percent leaves only a thin ring, and a rotation of 270 degrees
        // starts the first slice at the top.
        mChart.setHoleRadius(94f);
        mChart.setTransparentCircleRadius(0f);
        mChart.setRotationAngle(270f);
        mChart.setRotationEnabled(false);
        mChart.setHighlightPerTapEnabled(false);

        mChart.getLegend().setEnabled(false);
        ArrayList<String> xVals = new ArrayList<>();
        ArrayList<Entry> yVals = new ArrayList<>();
        // With more than six genres, only the top five keep their own slice and the rest are
        // summed into a sixth. For example, eight genres at 30, 20, 15, 10, 10, 6, 5 and 4 percent
        // give slices 30, 20, 15, 10, 10 and 15. Six or fewer genres are shown as they are, so
        // there are never more slices than colorsArr has colours.
        if (mPercentList.size() > 6) {
            // top five genres plus one slice for the rest
            yVals.addAll(mPercentList.subList(0, 5));
            float etcRate = 0f;
            for (int i = 5; i < mPercentList.size(); i++) {
                etcRate += mPercentList.get(i).getVal();
            }
            yVals.add(new Entry(etcRate, 5));
        } else {
            yVals.addAll(mPercentList);
        }

        // The slice names are genre keys by position; the combined sixth slice takes the key of
        // the sixth genre.
        for (int i = 0; i < yVals.size(); i++) {
            xVals.add(mGenreList.get(i).getKey());
        }
        PieDataSet dataSet = new PieDataSet(yVals, "Game genre");
        dataSet.setColors(colorsArr);

        PieData data = new PieData(xVals, dataSet);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(0f);
        data.setValueTextColor(0);
        data.setDrawValues(true);

        mChart.setData(data);

        // Icons from an earlier call are ImageButtons, which extend ImageView, so they are
        // collected here. Removing them in reverse index order keeps the stored indexes valid
        // while earlier children are still present.
        ArrayList<Integer> removeViewList = new ArrayList<>();

        for (int i = 0; i < mChartLayout.getChildCount(); i++) {
            if (mChartLayout.getChildAt(i) instanceof ImageView) {
                removeViewList.add(i);
            }
        }

        for (int i = removeViewList.size() - 1; i >= 0; i--) {
            mChartLayout.removeView(mChartLayout.getChildAt(removeViewList.get(i)));
        }

        mChart.highlightValues(null);
        mChart.invalidate();

        if (getActivity() != null) {
            final MyHistoryChartRenderer renderer = (MyHistoryChartRenderer) mChart.getRenderer();

            mChart.setVisibility(View.VISIBLE);
            // A 1 ms Y animation starts a render pass right away, during which the renderer can
            // report value positions to the listener below.
            mChart.animateY(1);
            renderer.setValueUpdateListener(new MyHistoryChartRenderer.ValueUpdateListener() {
                @Override
                public void onUpdate(float[][] mValuePosition) {
                    Log.d(TAG, "getValueCount " + mChart.getValueCount());
                    // Icons are positioned and added only for the first five values, so the
                    // combined sixth slice gets none. The margin subtracts half the icon size so
                    // that each icon is centred on its value position, which is offset by the
                    // chart's own position in the layout. Icons start GONE and are revealed by
                    // showChartAnimation.
                    for (int i = 0; i < mChart.getValueCount(); i++) {
                        ImageButton genreIcon = new ImageButton(getActivity());

                        genreIcon.setImageDrawable(getColorIconDrawable(mGenreList.get(i).getBoldIconId(), i));
                        int imageSize = getResources().getDimensionPixelSize(R.dimen.gamebox_my_icon_size);

                        RelativeLayout.LayoutParams genreIconLayoutParams =
                                new RelativeLayout.LayoutParams(imageSize, imageSize);

                        int margin = imageSize / 2;
                        TypedValue outValue = new TypedValue();
                        getActivity().getTheme().resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, outValue, true);
                        genreIcon.setBackgroundResource(outValue.resourceId);

                        final Genre genre = mGenreList.get(i);
                        genreIcon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                GenreListDialogFragment.newInstance(genre).show(getFragmentManager(), "GenreList");
                                GameBox.getInstance().sendLog(Category.MY_IN_LAB, Action.CLICK_GENRE);
                            }
                        });

                        if (i < 5) {
                            genreIconLayoutParams.setMargins((int) (mValuePosition[i][0] + mChart.getX() - margin),
                                    (int) (mValuePosition[i][1] + mChart.getY() - margin), 0, 0);
                            genreIcon.setVisibility(View.GONE);

                            mChartLayout.addView(genreIcon, genreIconLayoutParams);
                        }
                    }
                    showChartAnimation();
                }
            });
        } else {
            Log.d(TAG, "getActivity() is null");
        }
    }

    /**
     * Reveals the line chart at once. After 200 ms it shows the pie chart with a 1400 ms
     * ease-in-out build-up and makes every ImageView child of the chart layout visible with the
     * shared zoom-in animation. The placeholder is hidden after 300 ms.
     */
    private void showChartAnimation() {
        mDailyPlaytimeChart.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mFakeView.setVisibility(View.GONE);
            }
        }, 300);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mChart.setVisibility(View.VISIBLE);
                mChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);
                for (int i = 0; i < mChartLayout.getChildCount(); i++) {
                    if (mChartLayout.getChildAt(i) instanceof ImageView) {
                        mChartLayout.getChildAt(i).setVisibility(View.VISIBLE);
                        mChartLayout.getChildAt(i).startAnimation(mZoomInAnimation);
                    }
                }
            }
        }, 200);
    }

    /**
     * Groups data by genre into mGenreMap and mGenreList, sorted by count in descending order,
     * then fills mPercentList in that order. For example, 10 games with 4 in one genre, 3 in
     * another and 3 without a genre give 40.0, 30.0 and 30.0, the last under "UNKNOWN". Genres
     * with equal counts keep HashMap iteration order, because Collections.sort is stable and that
     * order is unspecified.
     */
    private synchronized void makeGenreCategory(final List<MyGameItem> data) {
        mGenreMap.clear();
        mGenreList.clear();
        mPercentList.clear();

        for (int i = 0; i < data.size(); i++) {
            String category = data.get(i).getGenre();

            if (category == null || category.equals("")) {
                category = "UNKNOWN";
            }

            // The first game of a genre creates its index list, and later games of the same genre
            // append their index i.
            if (mGenreMap.get(category) == null) {
                final int addIndex = i;
                mGenreMap.put(category, new ArrayList<Integer>() {
                    {
                        add(addIndex);
                    }
                });
            } else {
                mGenreMap.get(category).add(i);
            }
        }

        Iterator<String> iterator = mGenreMap.keySet().iterator();
        while (iterator.hasNext()) {
            String category = iterator.next();
            if (category != null) {
                int categoryCount = mGenreMap.get(category).size();
                Genre genre = GenreUtil.getGenreInfo(category, categoryCount);
                mGenreList.add(genre);
            }
        }

        Collections.sort(mGenreList, new Comparator<Genre>() {
            @Override
            public int compare(Genre o1, Genre o2) {
                // Subtracting counts orders larger counts first; counts are game totals, so the
                // subtraction stays far from int overflow.
                return o2.getCount() - o1.getCount();
            }
        });

        int index = 0;
        for (Genre genre : mGenreList) {
            // The cast happens before the division; with integer arithmetic 1 / 3 would become 0
            // before the multiplication by 100.
            float genreRate = (float) genre.getCount() / data.size() * 100;
            mPercentList.add(new Entry(genreRate, index));
            index++;
        }
    }

    /**
     * Performs the same grouping and sort over mAllGameList but without percentages, then posts an
     * update that shows the most common genre's icon, untinted, in the favourite-genre tab.
     */
    private void makeBestGenre() {
        mGenreMap.clear();
        mGenreList.clear();

        for (int i = 0; i < mAllGameList.size(); i++) {
            String category = mAllGameList.get(i).getGenre();

            if (category == null || category.equals("")) {
                category = "UNKNOWN";
            }

            if (mGenreMap.get(category) == null) {
                final int addIndex = i;
                mGenreMap.put(category, new ArrayList<Integer>() {
                    {
                        add(addIndex);
                    }
                });
            } else {
                mGenreMap.get(category).add(i);
            }
        }

        Iterator<String> iterator = mGenreMap.keySet().iterator();
        while (iterator.hasNext()) {
            String category = iterator.next();
            if (category != null) {
                int categoryCount = mGenreMap.get(category).size();
                Genre genre = GenreUtil.getGenreInfo(category, categoryCount);
                mGenreList.add(genre);
            }
        }

        Collections.sort(mGenreList, new Comparator<Genre>() {
            @Override
            public int compare(Genre o1, Genre o2) {
                return o2.getCount() - o1.getCount();
            }
        });

        if (getActivity() != null) {
            // update favorite genre panel
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setGenreDrawable(1, false);
                }
            });
        }
    }

    /**
     * The icon always comes from the first entry of mGenreList, the most common genre, and takes
     * the highlight tint only when isSelected is true; with an empty genre list the view is left
     * unchanged. The method is synchronized on the fragment, the same lock makeGenreCategory
     * holds.
     */
    private synchronized void setGenreDrawable(int position, boolean isSelected) {
        if (getActivity() != null && mGenreList != null && mGenreList.size() > 0) {
            Drawable iconDrawable = getActivity().getDrawable(mGenreList.get(0).getBoldIconId());
            iconDrawable.mutate();
            if (isSelected) {
                iconDrawable.setColorFilter(getResources().getColor(R.color.gamebox_tab_highlight), PorterDuff.Mode.SRC_IN);
            }
            mMyFavoriteGenre.setImageDrawable(iconDrawable);
        }
    }

    /**
     * Builds a sorted copy of the current filter on a worker thread and puts it into mGameList, the
     * adapter's backing list, on the UI thread. It does nothing until the first load has finished (isLoaded). position is a
     * sort spinner index that matches the SORTING_TYPE_ constants.
     */
    private void sortMyGamesList(final int position) {
        // The whole sort runs on a new thread per call, so several rapid spinner changes can each
        // post a result; the last one to run on the UI thread sets what is shown.
        Thread sortingThread = new Thread() {
            @Override
            public void run() {
                if (isLoaded) {
                    final List<MyGameItem> sortedList = new ArrayList<>();

                    // Copying the chosen list means the sort never reorders mAllGameList,
                    // mInstalledGameList or mDeletedGameList themselves.
                    switch (mFilterType) {
                        case FILTER_TYPE_ALL:
                            sortedList.addAll(mAllGameList);
                            break;
                        case FILTER_TYPE_INSTALLED:
                            sortedList.addAll(mInstalledGameList);
                            break;
                        case FILTER_TYPE_DELETED:
                            sortedList.addAll(mDeletedGameList);
                            break;
                    }

                    switch (position) {
                        case SORTING_TYPE_PLAY_TIME:
                            Collections.sort(sortedList, new Comparator<MyGameItem>() {
                                @Override
                                public int compare(MyGameItem o1, MyGameItem o2) {
                                    // Each comparator places null items after non-null ones before
                                    // comparing real values.
                                    if (o2 == null) {
                                        return -1;
                                    } else if (o1 == null) {
                                        return 1;
                                    } else {
                                        return Long.compare(o2.getPlayTime(), o1.getPlayTime());
                                    }
                                }
                            });
                            break;
                        case SORTING_TYPE_PLAY_COUNT:
                            Collections.sort(sortedList, new Comparator<MyGameItem>() {
                                @Override
                                public int compare(MyGameItem o1, MyGameItem o2) {
                                    if (o2 == null) {
                                        return -1;
                                    } else if (o1 == null) {
                                        return 1;
                                    } else {
                                        // Higher play counts come first.
                                        return o2.getPlayCount() - o1.getPlayCount();
                                    }
                                }
                            });
                            break;
                        case SORTING_TYPE_PLAY_DAYS:
                            Collections.sort(sortedList, new Comparator<MyGameItem>() {
                                @Override
                                public int compare(MyGameItem o1, MyGameItem o2) {
                                    if (o2 == null) {
                                        return -1;
                                    } else if (o1 == null) {
                                        return 1;
                                    } else {
                                        // Play days were stored as decimal strings in
                                        // requestMyGames and are parsed back here; more play days
                                        // come first.
                                        return Integer.parseInt(o2.getPlayDay()) - Integer.parseInt(o1.getPlayDay());
                                    }
                                }
                            });
                            break;
                        case SORTING_TYPE_INSTALLED_DAY:
                            // oldGame
                            Collections.sort(sortedList, new Comparator<MyGameItem>() {
                                @Override
                                public int compare(MyGameItem o1, MyGameItem o2) {
                                    if (o2 == null) {
                                        return -1;
                                    } else if (o1 == null) {
                                        return 1;
                                    } else {
                                        // The earliest install time comes first, so the oldest
                                        // installed games lead the list.
                                        return Long.compare(o1.getInstallTimeMillis(), o2.getInstallTimeMillis());
                                    }
                                }
                            });
                            break;
                    }

                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // mGameList is refilled on the UI thread because the RecyclerView
                                // adapter reads it there; the sort type is set before notifying so
                                // rows are bound with the matching figure.
                                mGameList.clear();
                                mGameList.addAll(sortedList);
                                mMyGameListAdapter.setSortingType(position);
                                mMyGameListAdapter.notifyDataSetChanged();

                                // An empty result shows the no-item view. Loading is hidden only
                                // when there is something to show, since the load callback has
                                // already hidden it.
                                if (mGameList.size() < 1) {
                                    Log.d(TAG, "GameList is zero");
                                    mMyGamesNoItem.setVisibility(View.VISIBLE);
                                } else {
                                    hideLoading();
                                    mMyGamesNoItem.setVisibility(View.GONE);
                                }
                            }
                        });
                    }
                }
            }
        };

        sortingThread.start();
    }

    /**
     * Asks the package manager whether any activity can handle the intent; a null resolution means
     * none can.
     */
    private boolean canResolve(Context context, Intent intent) {
        return (intent.resolveActivity(context.getPackageManager()) != null);
    }

    /**
     * Picks the largest whole unit, with an "ago" form or a plain form. For example, 90,000,000 ms
     * is 25 hours, so days = 1 gives the days string for 1; 5,400,000 ms gives the hours string
     * for 1; 1,800,000 ms gives the minutes string for 30. Zero or negative input returns a dash,
     * which covers a deletion time that was never recorded.
     */
    private String getDaysString(long milliseconds, boolean isAgoString) {
        long days = TimeUnit.MILLISECONDS.toDays(milliseconds);
        long hours = TimeUnit.MILLISECONDS.toHours(milliseconds);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(milliseconds) - TimeUnit.HOURS.toMinutes(hours);

        if (milliseconds <= 0) {
            return "-";
        } else if (days > 0) {
            return isAgoString ? getString(R.string.days_ago, days) : getString(R.string.days, days);
        } else if (hours > 0) {
            return isAgoString ? getString(R.string.hours_ago, hours) : getString(R.string.hours, hours);
        } else {
            return isAgoString ? getString(R.string.minutes_ago, minutes) : getString(R.string.minutes, minutes);
        }
    }

    /**
     * Shows whole hours, or the minutes left over when under an hour. For example, 13,500,000 ms
     * (3 h 45 min) gives the hours string for 3, and 2,700,000 ms gives the minutes string for 45.
     */
    private String getTimeString(long milliseconds) {
        long hours = TimeUnit.MILLISECONDS.toHours(milliseconds);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(milliseconds) - TimeUnit.HOURS.toMinutes(hours);

        if (hours > 0) {
            return getString(R.string.hours, hours);
        } else {
            return getString(R.string.minutes, minutes);
        }
    }

    /**
     * Builds seven X-axis labels: the dates from six days ago up to yesterday in "M/d" form for
     * the default locale, then the literal "Today". These line up with x-indexes 0 to 6 from
     * setDailyPlayTimeChartData.
     */
    private ArrayList<String> getDailyList() {
        SimpleDateFormat format = new SimpleDateFormat("M/d", Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -6);
        ArrayList<String> dailyList = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            Date preDay = calendar.getTime();
            String date = format.format(preDay);
            dailyList.add(date);
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }

        dailyList.add("Today");

        return dailyList;
    }

    /**
     * Called from the game list adapter after a game is removed. It drops the first item with the
     * matching package name from each of the three lists; each loop stops at the first match. It
     * then rebuilds the filter labels with the new counts and tells the adapter to redraw.
     */
    @Override
    public void deletedGame(String packageName) {
        int i = 0;
        for (i = 0; i < mAllGameList.size(); i++) {
            if (mAllGameList.get(i).getPackageName().equals(packageName)) {
                mAllGameList.remove(i);
                break;
            }
        }

        for (i = 0; i < mInstalledGameList.size(); i++) {
            if (mInstalledGameList.get(i).getPackageName().equals(packageName)) {
                mInstalledGameList.remove(i);
                break;
            }
        }

        for (i = 0; i < mDeletedGameList.size(); i++) {
            if (mDeletedGameList.get(i).getPackageName().equals(packageName)) {
                mDeletedGameList.remove(i);
                break;
            }
        }

        // update spinner
        mFilterArray = getResources().getStringArray(R.array.filter);
        mFilterArray[0] = mFilterArray[0] + " (" + mAllGameList.size() + ")";
        mFilterArray[1] = mFilterArray[1] + " (" + mInstalledGameList.size() + ")";
        mFilterArray[2] = mFilterArray[2] + " (" + mDeletedGameList.size() + ")";
        int position = mFilterSpinner.getSelectedItemPosition();
        mSpinnerAdapter = new ArrayAdapter<String>(getActivity(), R.layout.view_my_game_spinner, mFilterArray);
        mSpinnerAdapter.setDropDownViewResource(R.layout.view_my_game_spinner_item);
        mFilterSpinner.setAdapter(mSpinnerAdapter);
        mFilterSpinner.setSelection(position);

        // Redraws the list from mGameList as it currently stands.
        mMyGameListAdapter.notifyDataSetChanged();
    }
}
