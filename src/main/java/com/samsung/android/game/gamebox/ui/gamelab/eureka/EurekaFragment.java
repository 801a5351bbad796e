/*
 * Drives the Eureka game-lab screen: a ViewPager header of themes and games, a grid of recommended
 * games below it, a strip of play statistics and a slide-in YouTube video list. On view creation a
 * worker thread loads the installed-game list and then the theme list, waiting on two monitor
 * objects until each load callback notifies. It then jumps to the last header page or fills the
 * category directly. Picking a header page, or a game or theme in a category grid through the
 * shared selection listener, replaces mCurrentSelectedItem, cancels pending requests, fetches
 * package stats and reloads the category by the item's type. Network and list work starts on new
 * threads, and view changes from those threads are posted back through runOnUiThread.
 */
package com.samsung.android.game.gamebox.ui.gamelab.eureka;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.samsung.android.game.gamebox.GameBox;
import com.samsung.android.game.gamebox.GameInfo;
import com.samsung.android.game.gamebox.YouTube;
import com.samsung.android.game.gamebox.analytics.Action;
import com.samsung.android.game.gamebox.analytics.Category;
import com.samsung.android.game.gamebox.analytics.Label;
import com.samsung.android.game.gamebox.callback.GameDataListCallback;
import com.samsung.android.game.gamebox.network.NetworkManager;
import com.samsung.android.game.gamebox.network.model.discovery.Banner;
import com.samsung.android.game.gamebox.network.model.discovery.DiscoveryGameItem;
import com.samsung.android.game.gamebox.network.model.eureka.EurekaGameItem;
import com.samsung.android.game.gamebox.network.model.eureka.EurekaTheme;
import com.samsung.android.game.gamebox.network.model.eureka.RelatedGames;
import com.samsung.android.game.gamebox.network.model.packagedetail.PackageDetailData;
import com.samsung.android.game.gamebox.network.model.packagedetail.Stat;
import com.samsung.android.game.gamebox.ui.gamelab.GameLabFragment;
import com.samsung.android.game.gamebox.ui.gamelab.eureka.video.VideoListAdapter;
import com.samsung.android.game.gamebox.util.Log;
import com.samsung.android.game.gamebox.util.PackageUtil;
import com.sec.game.gamebox.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Provides for Eureka Fragment.
 */

public class EurekaFragment extends GameLabFragment {
    private static final String TAG = "EurekaFragment";

    /**
     * Package names given to the two default header items (type 1). They let the load callbacks
     * and onPageSelected tell the installed-games header from the theme header, and
     * isInstalledGame excludes them.
     */
    private static final String PKG_DEFAULT_THEME = "Theme";
    private static final String PKG_DEFAULT_INSTALLED = "Installed";

    // YouTube Intents
    private static final String YOUTUBE_QUERY = "query";
    /**
     * Restricts the search intent built in showNoItem to the YouTube app; YOUTUBE_QUERY names the
     * extra that carries the selected item's title.
     */
    private static final String YOUTUBE_PACKAGE = "com.google.android.youtube";
    /**
     * Request code for the account chooser opened from the video guide; onActivityResult matches
     * it to go on to authorizeYouTube.
     */
    private static final int YOUTUBE_REQUEST_CODE = 447799;

    /**
     * Thresholds for compacting player counts in getCorrectedPlayer and getPlayersUnit. Each range
     * pairs with the postfix below, e.g. 2,500 falls in [UNIT_K, UNIT_M) and gets " K".
     */
    private static final int UNIT_B = 1000000000;
    private static final int UNIT_M = 1000000;
    private static final int UNIT_K = 1000;
    private static final String POSTFIX_UNIT_B = " B";
    private static final String POSTFIX_UNIT_M = " M";
    private static final String POSTFIX_UNIT_K = " K";

    private ViewPager mGameHeader;                  // View Pager view;
    private View mLeftButton;                       // Button for the left arrow;
    private View mRightButton;                      // Button for the right arrow;
    private ImageButton mDownloadButton;            // Imagebutton for download;
    private ImageButton mVideoButton;               // Imagebutton for videos;
    private RelativeLayout mGameVideoLayout;        // Layout of the video list
    private ProgressBar mVideoProgressBar;          // Video layout's progress bar
    private TextView mVideoGuide;                   // Video guide layout
    private RecyclerView mVideoList;                // Recycleview of videos
    private TextView mClockData;                    // Play Time
    private TextView mCalendarData;                 // The number of cumulative plays
    private TextView mUsersData;                    // Recent user
    private ImageView mVideoView;                   // Imageview of video
    private NestedScrollView mCategoryScrollView;   // Nestedscrollview of Categories
    private ProgressBar mCategoryProgressBar;       // Recyclerview's progress bar
    private RelativeLayout mCategoryProgressLayout; // Progress layout of recyclerview
    private LinearLayout mGameListLayout;           // Linearlayout of recyclerviews
    private ImageButton mRelatedButton;             // Show the related games on the top
    private ImageButton mRelatedNonActiveButton;    // Show the related non-active games on the top
    private ImageButton mDownloadNonActiveButton;   // Non-active download button
    private ImageButton mVideoNonActiveButton;      // Non-active video button
    private ImageButton mLaunchButton;              // Show the launch games on the top
    private View mClockDetailView;                  // Detail Info View of clock
    private View mCalendarDetailView;               // Detail Info View of connected time
    private View mUsersDetailView;                  // Detail Info View of recent user
    private TextView mClockDetail;                  // TextView of detail info of clock
    private TextView mCalendarDetail;               // TextView of detail info of connected time
    private TextView mUsersDetail;                  // TextView of detail info of recent user
    private ImageView mHideView;                    // Hide view until theme list loading is completed
    private View mClockInfoLayout;                  // Info Layout of clock
    /**
     * Each popup controller wraps one detail view; showDetailInfoPopup drives all three together.
     */
    private EurekaInfoPopupController mClockInfoPopup;
    private View mCalendarInfoLayout;               // Info Layout of connected time
    private EurekaInfoPopupController mCalendarInfoPopup;
    private View mUsersInfoLayout;                  // Info Layout of recent user
    private EurekaInfoPopupController mUsersInfoPopup;

    private EurekaHeaderPagerAdapter adapter = null;    // Eureka header's Adapter
    /**
     * Written by the page listener, the category selection listener and the first load callbacks,
     * which run on different threads. The delayed loader in onPageSelected and requestEurekaDetail
     * read it without a null check.
     */
    private EurekaHeaderItem mCurrentSelectedItem = null;   // Selected theme or a installed game

    /**
     * Each flag is set the first time its load succeeds, so the default header is added once and
     * later callbacks only refresh the category.
     */
    private boolean mDefaultThemeAdded = false;      // Whether the default theme is added
    private boolean mDefaultDiscoveryAdded = false; // Whether the default discovery is added
    private boolean mDefaultInstalledAdded = false; // Whether the default installed game list is added
    /**
     * showVideoView acts only when the requested state differs from this flag, and the delayed
     * panel opening checks it to drop a show that was closed within 300 ms.
     */
    private boolean mVideoListShowed = false;       // Whether the video list is shown

    /**
     * Monitors paired with wait in the loader thread of onViewCreated and with notify in the load
     * callbacks; they make the installed list load before the theme list.
     */
    private Object mInitObjectForInstall = new Object();    // for sync for installed game list init
    private Object mInitObjectForTheme = new Object();      // for sync for theme list init

    private List<EurekaTheme> mEurekaThemeList = null;
    /**
     * Games per discovery theme, keyed by the theme title that requestDiscoveryGames looks up.
     */
    private Map<String,List<EurekaGameItem>> mDiscoveryThemeMap = new HashMap<>();
    private List<GameInfo> mInstalledGameList = null;

    /**
     * Creates the fragment with no arguments; its state is built in onCreateView and
     * onViewCreated.
     */
    public static EurekaFragment newInstance() {
        EurekaFragment fragment = new EurekaFragment();
        return fragment;
    }

    // Used to detect a theme or a installed game being seleteced
    public interface OnSelectedGameListener {
        /**
         * Implemented by mOnSelectedGameListener and handed to each EurekaCategoryListAdapter, so
         * taps in a category grid come back here; the two selectedGame overloads take server game
         * entries and installed game entries.
         */
        void selectedTheme(EurekaTheme item);
        void selectedGame(EurekaGameItem item);
        void selectedGame(GameInfo item);
    }

    /**
     * Each callback replaces the item on the current header page instead of adding a page.
     * startPackOut(false, false) only cancels pending eureka-game requests and shows no toast.
     */
    private OnSelectedGameListener mOnSelectedGameListener = new OnSelectedGameListener() {
        // A theme picked in the grid gets no stats request; a partner theme shows its theme info
        // on the header instead.
        @Override
        public synchronized void selectedTheme(EurekaTheme theme) {
            mCurrentSelectedItem = new EurekaHeaderItem(theme);
            adapter.setGamePack(mGameHeader.getCurrentItem(), mCurrentSelectedItem);
            startPackOut(false, false);     // We should cancel commands of theme here
            if (isPartner(mCurrentSelectedItem)) { // if it is partner theme, show the theme info on header
                adapter.setThemeInfo(mGameHeader.getCurrentItem(), mCurrentSelectedItem);
            }
            showVideoView(false);
            setRelatedButtonActive(true);
            // Called before the download state is set, so the inactive download state set next is
            // kept instead of the active download button being shown again.
            setLaunchButtonActive(mCurrentSelectedItem.getPackageName());
            setDownloadButtonActive(false);
            setVideoButtonActive(false);
        }

        // Game picks request stats for the new package and enable the related, download and video
        // buttons. setLaunchButtonActive runs last, so an installed game ends with launch shown
        // and download hidden.
        @Override
        public synchronized void selectedGame(EurekaGameItem item) {
            mCurrentSelectedItem = new EurekaHeaderItem(item);
            adapter.setGamePack(mGameHeader.getCurrentItem(), mCurrentSelectedItem);
            startPackOut(false, false);     // We should cancel commands of theme here
            showVideoView(false);
            requestEurekaDetail();
            setRelatedButtonActive(true);
            setDownloadButtonActive(true);
            setVideoButtonActive(true);
            setLaunchButtonActive(mCurrentSelectedItem.getPackageName());
        }

        // Same steps as the server-game overload, for an entry of the installed-game list.
        @Override
        public synchronized void selectedGame(GameInfo item) {
            mCurrentSelectedItem = new EurekaHeaderItem(item);
            adapter.setGamePack(mGameHeader.getCurrentItem(), mCurrentSelectedItem);
            startPackOut(false, false);     // We should cancel commands of theme here
            showVideoView(false);
            requestEurekaDetail();
            setRelatedButtonActive(true);
            setDownloadButtonActive(true);
            setVideoButtonActive(true);
            setLaunchButtonActive(mCurrentSelectedItem.getPackageName());
        }
    };

    /**
     * Only finds views and wires listeners; data loading starts in onViewCreated. All clickable
     * views share mButtonClickListener, which branches on the view id.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_eureka, container, false);

        mGameHeader = (ViewPager) rootView.findViewById(R.id.eureka_game_header);
        // The pager's adapter holds the list of header items; page changes are handled by
        // mOnViewPagerListener.
        adapter = new EurekaHeaderPagerAdapter(getFragmentManager());
        mGameHeader.setAdapter(adapter);
        mGameHeader.addOnPageChangeListener(mOnViewPagerListener);

        mVideoView = (ImageView) rootView.findViewById(R.id.eureka_background_front);
        mGameVideoLayout = (RelativeLayout) rootView.findViewById(R.id.eureka_video_background);
        mVideoProgressBar = (ProgressBar) rootView.findViewById(R.id.eureka_video_progress);
        // Tints the spinner with the tab highlight color; the category spinner below gets the same
        // tint.
        mVideoProgressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.gamebox_tab_highlight),
                PorterDuff.Mode.SRC_IN);
        mVideoGuide = (TextView) rootView.findViewById(R.id.eureka_video_guide);
        mVideoList = (RecyclerView) rootView.findViewById(R.id.eureka_video_list);

        mClockData = (TextView) rootView.findViewById(R.id.eureka_clock_data);
        mCalendarData = (TextView) rootView.findViewById(R.id.eureka_calendar_data);
        mUsersData = (TextView) rootView.findViewById(R.id.eureka_users_data);

        mClockInfoLayout = rootView.findViewById(R.id.eureka_info_clock_layout);
        mClockInfoLayout.setOnClickListener(mButtonClickListener);
        mCalendarInfoLayout = rootView.findViewById(R.id.eureka_info_calendar_layout);
        mCalendarInfoLayout.setOnClickListener(mButtonClickListener);
        mUsersInfoLayout = rootView.findViewById(R.id.eureka_info_users_layout);
        mUsersInfoLayout.setOnClickListener(mButtonClickListener);

        // These loading views are fields of GameLabFragment, used by showLoading and hideLoading.
        mLoadingLayout = (LinearLayout) rootView.findViewById(R.id.gamebox_loading_layout);
        mLoadingImage = (ImageView) rootView.findViewById(R.id.gamebox_loading_image);
        mLoadingDrawable = (AnimationDrawable) mLoadingImage.getBackground();
        mLoadingText = (TextView) rootView.findViewById(R.id.gamebox_loading_text);

        mHideView = (ImageView) rootView.findViewById(R.id.eureka_hide_view);
        mGameListLayout = (LinearLayout) rootView.findViewById(R.id.eureka_game_list_layout);
        mCategoryScrollView = (NestedScrollView) rootView.findViewById(R.id.eureka_game_list_scroll_view);
        mCategoryProgressBar = (ProgressBar) rootView.findViewById(R.id.eureka_category_progress);
        mCategoryProgressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.gamebox_tab_highlight),
                PorterDuff.Mode.SRC_IN);
        mCategoryProgressLayout = (RelativeLayout) rootView.findViewById(R.id.eureka_category_progress_layout);

        mLeftButton = rootView.findViewById(R.id.eureka_arrow_left);
        mLeftButton.setOnClickListener(mButtonClickListener);
        mRightButton = rootView.findViewById(R.id.eureka_arrow_right);
        mRightButton.setOnClickListener(mButtonClickListener);

        mDownloadButton = (ImageButton) rootView.findViewById(R.id.eureka_button_download);
        mDownloadButton.setOnClickListener(mButtonClickListener);
        mVideoButton = (ImageButton) rootView.findViewById(R.id.eureka_button_video);
        mVideoButton.setOnClickListener(mButtonClickListener);
        mRelatedButton = (ImageButton) rootView.findViewById(R.id.eureka_button_related);
        mRelatedButton.setOnClickListener(mButtonClickListener);
        mLaunchButton = (ImageButton) rootView.findViewById(R.id.eureka_button_launch);
        mLaunchButton.setOnClickListener(mButtonClickListener);

        mRelatedNonActiveButton = (ImageButton) rootView.findViewById(R.id.eureka_button_related_nonactive);
        mDownloadNonActiveButton = (ImageButton) rootView.findViewById(R.id.eureka_button_download_nonactive);
        mVideoNonActiveButton = (ImageButton) rootView.findViewById(R.id.eureka_button_video_nonactive);

        mClockDetailView = rootView.findViewById(R.id.eureka_clock_detail_layout);
        mCalendarDetailView = rootView.findViewById(R.id.eureka_cal_detail_layout);
        mUsersDetailView = rootView.findViewById(R.id.eureka_usr_detail_layout);

        mClockDetail = (TextView) rootView.findViewById(R.id.eureka_clock_detail_text);
        mClockDetail.setText(R.string.weekly_play_time);
        mCalendarDetail = (TextView) rootView.findViewById(R.id.eureka_cal_detail_text);
        mCalendarDetail.setText(R.string.daily_play_count);
        mUsersDetail = (TextView) rootView.findViewById(R.id.eureka_usr_detail_text);
        mUsersDetail.setText(R.string.weekly_players);

        // showDetailInfoPopup shows one of these controllers and hides the other two.
        mClockInfoPopup = new EurekaInfoPopupController(mClockDetailView);
        mCalendarInfoPopup = new EurekaInfoPopupController(mCalendarDetailView);
        mUsersInfoPopup = new EurekaInfoPopupController(mUsersDetailView);
        return rootView;
    }

    /**
     * The loading view stays up until the loader thread posts hideLoading, which happens only when
     * at least one list came back non-empty.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showLoading();

        // Runs on its own thread because wait blocks. Each request is started while this thread
        // holds its monitor, so the callback's synchronized notify cannot run until wait releases
        // the lock.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // sync for installed game list initialization
                synchronized (mInitObjectForInstall) {
                    try {
                        // Read before the request: if GameBox is not initialized,
                        // requestInstalledGamesInfo finishes the activity and this thread returns
                        // without loading themes.
                        boolean initialized = GameBox.getInstance().isInitialized();
                        requestInstalledGamesInfo();
                        if (!initialized) {
                            return;
                        }
                        mInitObjectForInstall.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                // sync for theme list initialization
                synchronized (mInitObjectForTheme) {
                    try {
                        requestThemeList();
                        // Released by the notify in both onUpdate and onError of requestThemeList.
                        mInitObjectForTheme.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                Log.i(TAG, "onViewCreated:: default data loading is completed");

                // If there is installed games, then we should show a recommend list on a category
                if (mInstalledGameList != null && mInstalledGameList.size() > 0
                        || mEurekaThemeList != null && mEurekaThemeList.size() > 0) {
                    // Either list being non-empty is enough to finish the first load; with both
                    // empty the loading view and mHideView stay as they are.
                    Activity activity = getActivity();
                    if (activity != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The installed header sits at index 0 and the theme header is
                                // appended, so with both present the last page is the theme
                                // header, and moving there lets onPageSelected load its category.
                                // With a single header there is no other page, so its category is
                                // added here directly.
                                if (adapter.getCount() > 1) {
                                    // We move to the last item of header
                                    mGameHeader.setCurrentItem(adapter.getCount() -1, false);
                                } else {
                                    if (mCurrentSelectedItem != null) {
                                        if (PKG_DEFAULT_INSTALLED.equals(mCurrentSelectedItem.getPackageName())) {
                                            addedRecommendGameCategory(mInstalledGameList, null, false);
                                        } else if (PKG_DEFAULT_THEME.equals(mCurrentSelectedItem.getPackageName())) {
                                            addedRecommendGameCategory(mEurekaThemeList, getString(R.string.gamelab_theme), true);
                                        }
                                    }
                                }
                                hideLoading();
                                if (mHideView.getVisibility() == View.VISIBLE) {
                                    mHideView.setVisibility(View.GONE);
                                }
                            }
                        });
                    }
                }
            }
        }).start();
    }

    /**
     * requestInstalledGamesInfo
     */
    private void requestInstalledGamesInfo() {
        // Called from the loader thread and again when the installed header is selected; the
        // request itself runs on a further thread.
        if (GameBox.getInstance().isInitialized()) {     // Is it initialed already?
            new Thread() {
                @Override
                public void run() {
                    GameBox.getInstance().requestAllInstalledGamesInfo(new GameDataListCallback<GameInfo>() {
                        @Override
                        public void onUpdate(List<GameInfo> gameInfo) {
                            if (getActivity() != null) {
                                if (gameInfo != null && gameInfo.size() > 0) {
                                    // Only a non-empty result replaces the cached list; a null or
                                    // empty one keeps the previous list.
                                    mInstalledGameList = gameInfo;

                                    if (!mDefaultInstalledAdded) {
                                        mDefaultInstalledAdded = true;

                                        // Type 1 marks a default header item
                                        final EurekaHeaderItem item = new EurekaHeaderItem(1);
                                        item.setTitle(getString(R.string.game_lab_eureka_default_game_title));
                                        item.setPackageName(PKG_DEFAULT_INSTALLED);

                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Inserted at index 0 so the installed header comes
                                                // before the theme header, which addEurekaHeader
                                                // appends.
                                                adapter.addEurekaHeader(item, 0);
                                            }
                                        });
                                        // Set right after posting the add, so it can point at the
                                        // header before the pager shows it.
                                        mCurrentSelectedItem = item;
                                    } else {
                                        // If the installed game is being selected, then we will add recommend list
                                        if (mCurrentSelectedItem != null
                                                && PKG_DEFAULT_INSTALLED.equals(mCurrentSelectedItem.getPackageName())) {
                                            // Later calls come from onPageSelected on the
                                            // installed header and fill its category with the
                                            // fresh list.
                                            addedRecommendGameCategory(gameInfo, null, false);
                                        }
                                    }
                                }
                            }

                            // Every update reaches this notify, even with no activity or an empty
                            // list, so the loader thread waiting in onViewCreated is released.
                            synchronized (mInitObjectForInstall) {
                                mInitObjectForInstall.notify();
                            }
                        }

                        @Override
                        public void onError(String errorMessage) {
                            Log.i(TAG, "requestInstalledGamesInfo:: onError() => " + errorMessage);
                            // Messages starting with "Cancel" are treated as cancellations and
                            // show no network error, but still notify the loader thread.
                            if (!errorMessage.startsWith("Cancel")) {
                                showNetworkError();
                            }
                            synchronized (mInitObjectForInstall) {
                                mInitObjectForInstall.notify();
                            }
                        }
                    });
                }
            }.start();
        } else {
            // Without an initialized GameBox the hosting activity is closed instead of loading.
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    /**
     * requestThemeList()
     */
    private void requestThemeList() {
        // When GameBox is not initialized nothing is requested; onViewCreated reaches this only
        // after its own initialization check.
        if (GameBox.getInstance().isInitialized()) {     // Is it initialed already?
            new Thread() {
                @Override
                public void run() {
                    NetworkManager.getsInstance().requestEurekaThemes(new GameDataListCallback<EurekaTheme>() {
                        @Override
                        public void onUpdate(List<EurekaTheme> gameInfo) {
                            if (getActivity() != null && gameInfo != null && gameInfo.size() > 0) {
                                if (!mDefaultThemeAdded) {
                                    mDefaultThemeAdded = true;
                                    // The default theme header is appended after the installed
                                    // header, and the current item points at it.
                                    final EurekaHeaderItem item = new EurekaHeaderItem(1);
                                    item.setTitle(getString(R.string.game_lab_eureka_default_theme_title));
                                    item.setPackageName(PKG_DEFAULT_THEME);
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            adapter.addEurekaHeader(item);
                                        }
                                    });
                                    mCurrentSelectedItem = item;
                                } else if (mCurrentSelectedItem != null
                                        && PKG_DEFAULT_THEME.equals(mCurrentSelectedItem.getPackageName())) {
                                    // Later calls, made when the theme header is selected, rebuild
                                    // its category from the fetched themes under the gamelab_theme
                                    // title.
                                    addedRecommendGameCategory(gameInfo, getString(R.string.gamelab_theme), true);
                                }
                                // Cached for the first category decision in onViewCreated;
                                // assigned inside the non-empty branch, so only non-empty lists
                                // are stored.
                                mEurekaThemeList = gameInfo;
                            } else {
                                Log.i(TAG, "requestThemeList:: onUpdate(), data is null");
                            }

                            // Both update and error call requestBannerList before notifying, so
                            // the loader thread resumes after it.
                            requestBannerList();
                            synchronized (mInitObjectForTheme) {
                                mInitObjectForTheme.notify();
                            }
                        }

                        @Override
                        public void onError(String errorMessage) {
                            Log.i(TAG, "requestThemeList:: onError() => " + errorMessage);
                            requestBannerList();
                            synchronized (mInitObjectForTheme) {
                                mInitObjectForTheme.notify();
                            }
                        }
                    });
                }
            }.start();
        }
    }

    /**
     * requestBannerList()
     */
    private void requestBannerList() {
    }

    /**
     * requestThemeGames()
     */
    private void requestThemeGames(final String pkgName) {
        // Asks for the games of one theme package and reads only the first RelatedGames entry. An
        // empty entry or empty result hides the spinner and shows the not-supported toast.
        GameBox.getInstance().requestEurekaGames(pkgName, new GameDataListCallback<RelatedGames>() {
            @Override
            public void onUpdate(List<RelatedGames> relatedGames) {
                if (relatedGames != null && relatedGames.size() > 0) {  // A theme is returned one theme
                    if (relatedGames.get(0).getGames().size() > 0) {
                        // We should add the games of this theme
                        addedRecommendGameCategory(relatedGames.get(0).getGames(), pkgName, true);
                    } else {
                        // In case of no related games, the pack is not supported
                        mCategoryProgressLayout.setVisibility(View.GONE);
                        startPackOut(true, false);
                    }
                } else {
                    // In case of no games, the pack is not supported
                    mCategoryProgressLayout.setVisibility(View.GONE);
                    startPackOut(true, false);
                }
            }

            @Override
            public void onError(String errorMessage) {
                Log.i(TAG, "requestThemeGames:: onError() => " + errorMessage);
                if (!errorMessage.startsWith("Cancel")) {
                    mCategoryProgressLayout.setVisibility(View.GONE);
                    // Errors other than cancellations toast network_error instead.
                    startPackOut(true, true);
                }
            }
        });
    }

    /**
     * requestDiscoveryGames()
     */
    private synchronized void requestDiscoveryGames(String themeName) {
        // A missing or empty list adds no category and hides the spinner, but the header's theme
        // info is still refreshed for the current item.
        List<EurekaGameItem> list = mDiscoveryThemeMap.get(themeName);
        if (list != null && list.size() > 0) {
            // We should add discovery category
            addedRecommendGameCategory(list, themeName, true);
        } else {
            mCategoryProgressLayout.setVisibility(View.GONE);
        }

        adapter.setThemeInfo(mGameHeader.getCurrentItem(), mCurrentSelectedItem);
    }

    /**
     * requestRelatedGames()
     */
    private void requestRelatedGames(final String pkgName, final String name) {
        // The one-package list is built with an instance initializer. Only the first RelatedGames
        // entry is shown, and since isTheme is false its title is the related_games string
        // formatted with name.
        GameBox.getInstance().requestEurekaGames(new ArrayList<String>() {
            { add(pkgName); }}, null, new GameDataListCallback<RelatedGames>() {
            @Override
            public void onUpdate(List<RelatedGames> relatedGames) {
                if (getActivity() != null && relatedGames != null && relatedGames.size() > 0) {  // A relatedGames can return more than 1
                    addedRecommendGameCategory(relatedGames.get(0).getGames(), name,false);
                } else {
                    // An empty result or a detached fragment hides the spinner and shows the
                    // not-supported toast.
                    if (mCategoryProgressLayout.getVisibility() != View.GONE) {
                        mCategoryProgressLayout.setVisibility(View.GONE);
                    }

                    // In case of no games, the pack is not supported
                    startPackOut(true, false);
                }
            }

            @Override
            public void onError(String errorMessage) {
                Log.i(TAG, "requestRelatedGames:: onError() => " + errorMessage);
                if (!errorMessage.startsWith("Cancel")) {
                    // Errors other than cancellations toast network_error; the spinner is left as
                    // it is.
                    startPackOut(true, true);
                }
            }
        });
    }

    /**
     * requestYouTubeVideos() : request youtube videos
     */
    private void requestYouTubeVideos() {
        // Needs a saved account name. With one, it shows the spinner and fetches recent videos for
        // the current item's title; without one, the guide becomes a link to the account chooser,
        // whose result returns through onActivityResult.
        String chosenAccount = YouTube.loadChosenAccountName(getActivity());
        if (mCurrentSelectedItem != null) {
            if (!TextUtils.isEmpty(chosenAccount)) {
                mVideoProgressBar.setVisibility(View.VISIBLE);
                mVideoGuide.setVisibility(View.GONE);

                GameBox.getInstance().getYouTube().requestRecentVideoListByTitle(getActivity(),
                        chosenAccount,
                        mCurrentSelectedItem.getTitle(),
                        false,
                        new YouTube.OnRecentVideoListListener() {
                            @Override
                            public void onRecentVideoListReceived(final List<YouTube.Video> videoList) {
                                if (getActivity() == null) {
                                    return;
                                }
                                // The result is posted to the UI thread because it changes views.
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mVideoProgressBar.setVisibility(View.GONE);
                                        mVideoList.setVisibility(View.VISIBLE);

                                        if (videoList != null && videoList.size() > 0) {
                                            // Videos are laid out in one horizontal row, with a
                                            // new adapter built for each response.
                                            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(),
                                                    LinearLayoutManager.HORIZONTAL, false);
                                            mVideoList.setLayoutManager(layoutManager);
                                            VideoListAdapter adapter = new VideoListAdapter(getActivity(), videoList);

                                            mVideoList.setAdapter(adapter);
                                        } else {
                                            // An empty list offers a YouTube search instead of a
                                            // retry.
                                            showNoItem(false);
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onRecentVideoListRequestFailed() {
                                if (getActivity() != null) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            mVideoProgressBar.setVisibility(View.GONE);
                                            // Failure and cancellation both turn the guide into a
                                            // retry.
                                            showNoItem(true);
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onRecentVideoListRequestCanceled() {
                                if (getActivity() != null) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            mVideoProgressBar.setVisibility(View.GONE);
                                            showNoItem(true);
                                        }
                                    });
                                }
                            }
                        });
            } else {
                mVideoGuide.setVisibility(View.VISIBLE);
                mVideoGuide.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent accountIntent = YouTube.createChooseAccountIntent(getActivity());
                        // The chosen account comes back in onActivityResult, which authorizes it
                        // and then calls this method again.
                        startActivityForResult(accountIntent, YOUTUBE_REQUEST_CODE);
                    }
                });
            }
        }
    }

    /**
     * requestEurekaDetail(): request detail information
     */
    private void requestEurekaDetail() {
        // Called on every page change and game pick. The pending detail request is cancelled
        // before the current item's package is requested; mCurrentSelectedItem is read when the
        // list is built, so it must be non-null here.
        NetworkManager.getsInstance().cancelPackageDetail();
        NetworkManager.getsInstance().requestPackageDetail(
                new ArrayList<String>() {
                    { add(mCurrentSelectedItem.getPackageName()); }},
                new GameDataListCallback<PackageDetailData>() {
                    @Override
                    public void onUpdate(List<PackageDetailData> packageDetailDataList) {
                        if (getActivity() != null && packageDetailDataList != null && packageDetailDataList.size() > 0) {
                            PackageDetailData packageDetail = packageDetailDataList.get(0);
                            // The header page at the current pager position gets the package
                            // detail; the stats strip uses the last entry of its stats list.
                            adapter.setGameInfo(mGameHeader.getCurrentItem(), packageDetail);

                            if (packageDetail.getStats() != null && packageDetail.getStats().size() > 0) {
                                List<Stat> statList = packageDetail.getStats();
                                Stat recentStat = statList.get(statList.size() - 1);

                                // The play count goes into mCalendarData, the formatted player count
                                // into mUsersData, and the duration into mClockData.
                                mCalendarData.setText(String.valueOf(recentStat.getPlayCount()));
                                // For example 2,500 players gives "2.50" from getCorrectedPlayer
                                // plus " K" from getPlayersUnit, shown as "2.50 K".
                                mUsersData.setText(String.valueOf(getCorrectedPlayer(recentStat.getPlayers()) + getPlayersUnit(recentStat.getPlayers())));

                                // The duration is divided by 3600 and by 60: 7,200 gives hour 2
                                // and shows hours_short; 1,800 gives hour 0, so minutes_short
                                // shows minute 30.
                                int time = recentStat.getDuration();
                                int hour = time / 3600;
                                int minute = time / 60;

                                if (hour > 0) {
                                    mClockData.setText(getString(R.string.hours_short, hour));
                                } else {
                                    mClockData.setText(getString(R.string.minutes_short, minute));
                                }
                            }
                        } else {
                            // With no detail the header info is cleared and all three stats show a
                            // dash.
                            adapter.setGameInfo(mGameHeader.getCurrentItem(), null);
                            mClockData.setText("-");
                            mUsersData.setText("-");
                            mCalendarData.setText("-");
                        }
                    }

                    @Override
                    public void onError(String errorMessage) {
                        Log.i(TAG, "requestEurekaDetail:: onError() => " + errorMessage);
                        // Cancel errors leave the fields untouched, since this method itself
                        // cancels the previous request before each new one.
                        if (!errorMessage.startsWith("Cancel")) {
                            adapter.setGameInfo(mGameHeader.getCurrentItem(), null);
                            mClockData.setText("-");
                            mUsersData.setText("-");
                            mCalendarData.setText("-");
                        }
                    }
                });
    }

    /**
     * resetEurekaDetail() : reset detail information
     */
    private void resetEurekaDetail() {
        // Cancels the pending detail request and shows dashes in all three stats, the same values
        // used when detail is missing.
        NetworkManager.getsInstance().cancelPackageDetail();
        mClockData.setText("-");
        mUsersData.setText("-");
        mCalendarData.setText("-");
    }

    /**
     * addedRecommendGameCategory
     */
    private void addedRecommendGameCategory(final List data, final String name, final boolean isTheme) {

        // Builds the category view on a new thread and posts only the layout change to the UI
        // thread. data is a raw list of themes, server games or installed games, handed to
        // EurekaCategoryListAdapter with the shared selection listener.
        new Thread() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    final View categoryView = getActivity().getLayoutInflater().inflate(R.layout.view_eureka_games, null);
                    final TextView categoryTitle = (TextView) categoryView.findViewById(R.id.eureka_category_title);
                    final RecyclerView categoryRecyclerView = (RecyclerView) categoryView.findViewById(R.id.eureka_category_game_list);

                    // Four icons per row;
                    final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 4);
                    categoryRecyclerView.setLayoutManager(layoutManager);
                    // subList(0, max) with max equal to data.size() passes a view of the whole
                    // list.
                    final int max = data.size();
                    if (name == null) {
                        Log.i(TAG, "addedRecommendGameCategory:: " + R.string.installed_games);
                    } else {
                        Log.i(TAG, "addedRecommendGameCategory:: " + name);
                    }
                    EurekaCategoryListAdapter adapter = new EurekaCategoryListAdapter(getActivity(), data.subList(0, max), mOnSelectedGameListener);
                    categoryRecyclerView.setAdapter(adapter);
                    categoryRecyclerView.addItemDecoration(new EurekaCategoryItemDecoration(getActivity()));
                    categoryRecyclerView.setFocusable(false);
                    categoryRecyclerView.setFocusableInTouchMode(false);

                    final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    if (getActivity() != null) {
                        params.setMargins(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.eureka_category_margin));
                    }
                    // If this category is theme, then we use name directly.
                    if (isTheme) {
                        categoryTitle.setText(name);
                    } else {
                        // Theme categories use name as the title; other categories use
                        // related_games formatted with name, or installed_games when name is null.
                        if (name != null) {
                            categoryTitle.setText(getString(R.string.related_games, name));
                        } else {
                            categoryTitle.setText(R.string.installed_games);
                        }
                    }

                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The new category replaces whatever sits at index 0, then the
                                // list scrolls back to the top and the spinner is hidden.
                                if (mGameListLayout.getChildCount() > 0) {
                                    mGameListLayout.removeViewAt(0);
                                }
                                mGameListLayout.addView(categoryView, 0, params);
                                mCategoryScrollView.smoothScrollTo(mCategoryScrollView.getScrollX(), 0);
                                mCategoryProgressLayout.setVisibility(View.GONE);
                            }
                        });
                    }
                }
            }
        }.start();
    }

    /**
     * startPackOut()
     */
    private void startPackOut(boolean isNotSupported, boolean isNetworkError) {
        // Cancels pending eureka-game requests on every call. With isNotSupported it also toasts,
        // choosing network_error or not_supported_game_pack by isNetworkError, and only while
        // attached to an activity.
        NetworkManager.getsInstance().cancelEurekaGames();

        if (isNotSupported && getActivity() != null) {
            if (isNetworkError) {
                Toast toast = Toast.makeText(getActivity(), R.string.network_error, Toast.LENGTH_SHORT);
                toast.show();
            } else {
                Toast toast = Toast.makeText(getActivity(), R.string.not_supported_game_pack, Toast.LENGTH_SHORT);
                toast.show();
            }
        }
    }

    /**
     * setArrowButtonState()
     */
    private void setArrowButtonState(int pos) {
        // The selected state marks an arrow as usable; the click handler moves the pager only when
        // the arrow is selected.
        if (adapter.isLeftItemPossible(pos)) {
            mLeftButton.setSelected(true);
        } else {
            mLeftButton.setSelected(false);
        }

        if (adapter.isRightItemPossible(pos)) {
            mRightButton.setSelected(true);
        } else {
            mRightButton.setSelected(false);
        }
    }

    /**
     * showVideoView()
     */
    private void showVideoView(boolean visiable) {
        // Acts only on a change of state, logging ON or OFF once per change.
        if (visiable && !mVideoListShowed) {
            GameBox.getInstance().sendLog(Category.EUREKA_IN_LAB, Action.CLICK_YOUTUBE, Label.ON);
            mVideoListShowed = true;

            // Slides the background image up by three times eureka_pack_translation over 300 ms;
            // the panel appears after the same delay.
            mVideoView.animate().translationY(getResources().getDimensionPixelSize(R.dimen.eureka_pack_translation) * -3).setDuration(300).start();

            final Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Skips the panel if the list was closed during the 300 ms wait.
                    if (!mVideoListShowed) {
                        return;
                    }
                    mGameVideoLayout.setVisibility(View.VISIBLE);

                    // request youtube videos
                    requestYouTubeVideos();
                }
            }, 300);
        } else if (!visiable && mVideoListShowed) {
            GameBox.getInstance().sendLog(Category.EUREKA_IN_LAB, Action.CLICK_YOUTUBE, Label.OFF);
            mVideoListShowed = false;

            // Closing slides the image back over 200 ms and hides the panel at once.
            mVideoView.animate().translationY(0).setDuration(200).start();

            mVideoList.setVisibility(View.GONE);
            mGameVideoLayout.setVisibility(View.GONE);
        }
    }

    /**
     * showNoItem()
     */
    private void showNoItem(final boolean isRetry) {
        // Replaces the list with the no_item guide; a tap retries the request when isRetry is set,
        // otherwise searches YouTube.
        mVideoList.setVisibility(View.GONE);
        mVideoGuide.setVisibility(View.VISIBLE);
        mVideoGuide.setText(R.string.no_item);
        mVideoGuide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isRetry) {
                    requestYouTubeVideos();
                } else {
                    // Opens a search in the YouTube app for the selected item's title.
                    Intent searchIntent = new Intent(Intent.ACTION_SEARCH);
                    searchIntent.setPackage(YOUTUBE_PACKAGE);
                    searchIntent.putExtra(YOUTUBE_QUERY, mCurrentSelectedItem.getTitle());
                    startActivity(searchIntent);
                }
            }
        });
    }

    /**
     * getCorrectedPlayer
     */
    private String getCorrectedPlayer(int value) {
        // Below 1,000 the count is printed as is, e.g. 999. From 1,000 to 999,999 it is divided by
        // UNIT_K, and from 1,000,000 to 999,999,999 by UNIT_M, through getFormattedValue. From
        // UNIT_B up the text is "1", which getPlayersUnit pairs with " B".
        if (value < UNIT_K) {
            return String.valueOf(value);
        } else if (value >= UNIT_K && value < UNIT_M) {
            return getFormattedValue(value, UNIT_K);
        } else if (value >= UNIT_M && value < UNIT_B) {
            return getFormattedValue(value, UNIT_M);
        } else {
            return String.valueOf(1);
        }
    }

    /**
     * getFormattedValue
     */
    private String getFormattedValue(int value, int unit) {
        // Precision drops as the scaled number grows: below 10 units two decimals, e.g. 1,234 over
        // 1,000 gives "1.23"; below 100 units one decimal, e.g. 45,600 gives "45.6"; otherwise
        // integer division, e.g. 456,789 gives "456". The default locale sets the decimal
        // separator.
        Locale locale = Locale.getDefault();
        if (value < unit * 10) {
            return String.format(locale, "%1.2f", (float)value / unit);
        } else if (value < unit * 100) {
            return String.format(locale, "%2.1f", (float)value/unit);
        } else {
            return String.format(locale, "%d", value / unit);
        }
    }

    /**
     * getPlayersUnit
     */
    private String getPlayersUnit(int value) {
        // Uses the same thresholds as getCorrectedPlayer so the two strings line up; below 1,000
        // the unit is empty.
        String units;

        if (value < UNIT_K) {
            units = "";
        } else if (value >= UNIT_K && value < UNIT_M) {
            units = POSTFIX_UNIT_K;
        } else if (value >= UNIT_M && value < UNIT_B) {
            units = POSTFIX_UNIT_M;
        } else {
            units = POSTFIX_UNIT_B;
        }
        return units;
    }

    /**
     * showDetailInfoPopup() -Show a detail information popup for this
     */
    private void showDetailInfoPopup(int id){
        // Pending lazy hides of all three popups are cancelled first; then the other two are
        // hidden at once and the tapped one is shown and set to hide lazily. An id matching none
        // of the three only cancels the pending hides.
        mClockInfoPopup.cancelLazyHide();
        mCalendarInfoPopup.cancelLazyHide();
        mUsersInfoPopup.cancelLazyHide();

        if (id == R.id.eureka_info_clock_layout) {
            mCalendarInfoPopup.hideImmediately();
            mUsersInfoPopup.hideImmediately();
            mClockInfoPopup.show();
            mClockInfoPopup.hideLazily();
        }else if (id == R.id.eureka_info_calendar_layout) {
            mClockInfoPopup.hideImmediately();
            mUsersInfoPopup.hideImmediately();
            mCalendarInfoPopup.show();
            mCalendarInfoPopup.hideLazily();
        }else if (id == R.id.eureka_info_users_layout) {
            mClockInfoPopup.hideImmediately();
            mCalendarInfoPopup.hideImmediately();
            mUsersInfoPopup.show();
            mUsersInfoPopup.hideLazily();
        }
    }

    /**
     * Handles every registered click by view id; onClick is synchronized on the listener.
     */
    private View.OnClickListener mButtonClickListener = new View.OnClickListener() {
        @Override
        public synchronized void onClick(View v) {
            if (v.getId() == R.id.eureka_button_related) {
                // Default headers (type 1) cannot become related pages. Other items are added as a
                // new header, and moving the pager there lets onPageSelected load their category.
                if (mCurrentSelectedItem != null && (mCurrentSelectedItem.getType() != 1)) {
                    GameBox.getInstance().sendLog(Category.EUREKA_IN_LAB, Action.CLICK_RELATED);
                    int pos = adapter.addEurekaHeader(mCurrentSelectedItem);
                    mGameHeader.setCurrentItem(pos, true);
                }
            } else if (v.getId() == R.id.eureka_button_download) {
                if (mCurrentSelectedItem != null) {
                    String pkgName = mCurrentSelectedItem.getPackageName();
                    if (pkgName != null && (mCurrentSelectedItem.getType() != 1)
                            && (mCurrentSelectedItem.getType() != 2)) {
                        GameBox.getInstance().sendLog(Category.EUREKA_IN_LAB, Action.CLICK_DOWNLOAD);
                        // You should install a game
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("market://details?id=" + pkgName));

                        if (PackageUtil.canResolve(getActivity(), intent)) {
                            startActivity(intent);
                        } else {
                            Toast.makeText(getActivity(), R.string.app_function_not_available, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            } else if (v.getId() == R.id.eureka_button_launch) {
                if (mCurrentSelectedItem != null && mCurrentSelectedItem.getPackageName() != null) {
                    GameBox.getInstance().sendLog(Category.EUREKA_IN_LAB, Action.RUN_GAME);
                    GameBox.getInstance().launchGame(mCurrentSelectedItem.getPackageName());
                }
            } else if (v.getId() == R.id.eureka_button_video) {
                if (mCurrentSelectedItem != null) {
                    // Toggles the video panel open or closed.
                    showVideoView(!mVideoListShowed);
                }
            } else if (v.getId() == R.id.eureka_arrow_left) {
                if (mLeftButton.isSelected()) {
                    mGameHeader.setCurrentItem(mGameHeader.getCurrentItem() - 1, true);
                }
            } else if (v.getId() == R.id.eureka_arrow_right) {
                if (mRightButton.isSelected()) {
                    mGameHeader.setCurrentItem(mGameHeader.getCurrentItem() + 1, true);
                }
            } else if (v.getId() == R.id.eureka_info_clock_layout ||
                    v.getId() == R.id.eureka_info_calendar_layout || v.getId() == R.id.eureka_info_users_layout ) {

                GameBox.getInstance().sendLog(Category.EUREKA_IN_LAB, Action.CLICK_DETAIL);
                showDetailInfoPopup(v.getId());
            }
        }
    };

    /**
     * Only page selection is handled; scroll callbacks are left empty.
     */
    private ViewPager.OnPageChangeListener mOnViewPagerListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int currentPage, float currentPageOffset, int currentPageOffsetPixels) {
        }

        // Runs on each header page selection: it clears the category and cancels list requests,
        // updates stats and buttons at once, and after 300 ms loads the category for the item's
        // type.
        @Override
        public synchronized void onPageSelected(final int position) {
            Log.i(TAG, "onPageSelected::position => " + position);

            // Update the selected item
            mCurrentSelectedItem = adapter.getEurekaHeaderItem(position);

            // Init category lists
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mGameListLayout.getChildCount() > 0) {
                            mGameListLayout.removeViewAt(0);
                        }
                    }
                });
            }

            // Cancel some commands
            NetworkManager.getsInstance().cancelAllGames();
            // Cancels outstanding list requests of the previous page before the delayed load below
            // starts new ones.
            NetworkManager.getsInstance().cancelEurekaThemes();
            NetworkManager.getsInstance().cancelEurekaGames();
            NetworkManager.getsInstance().cancelDiscoveryThemes();

            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    // Reads mCurrentSelectedItem when the delay ends, so each pending load uses
                    // the page selected last. Type 1 reloads the installed list or the theme list,
                    // types 3 and 4 load related games, and type 2 loads discovery games for a
                    // partner theme or the theme's games otherwise.
                    if (mCurrentSelectedItem.getType() == 1) {
                        if (mCurrentSelectedItem.getPackageName().equals(PKG_DEFAULT_INSTALLED)) { // Installed Game
                            requestInstalledGamesInfo();
                        } else { // Theme
                            requestThemeList();
                        }
                    } else if ((mCurrentSelectedItem.getType() == 4)
                            || (mCurrentSelectedItem.getType() == 3)) {
                        requestRelatedGames(mCurrentSelectedItem.getPackageName(), mCurrentSelectedItem.getTitle());
                    } else if (mCurrentSelectedItem.getType() == 2) {
                        if (isPartner(mCurrentSelectedItem)) { // check a theme is partner;
                            requestDiscoveryGames(mCurrentSelectedItem.getTitle());
                        } else {
                            requestThemeGames(mCurrentSelectedItem.getPackageName());
                        }
                    }
                }
            }, 300);

            adapter.clearGamePackImage(position);

            // Then the arrow button should be selected for active
            setArrowButtonState(position);

            // Then we should close the video list
            showVideoView(false);

            // Request eureka detail information
            requestEurekaDetail();

            // button state
            setRelatedButtonActive(false);
            setLaunchButtonActive(mCurrentSelectedItem.getPackageName());

            // Types 3 and 4 get active download and video buttons; other types get both inactive.
            if ((mCurrentSelectedItem.getType() == 4)
                    || (mCurrentSelectedItem.getType() == 3)) {
                setDownloadButtonActive(true);
                setVideoButtonActive(true);
            } else {
                setDownloadButtonActive(false);
                setVideoButtonActive(false);
            }

            // The spinner stays until a category is added or a load reports nothing.
            mCategoryProgressLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful account choice with YOUTUBE_REQUEST_CODE is handled.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case YOUTUBE_REQUEST_CODE:
                    final String accountName = YouTube.getAccountName(data);
                    authorizeYouTube(accountName);
                    break;
            }
        }
    }

    /**
     * authorizeYouTube()
     */
    private void authorizeYouTube(final String accountName) {
        // Does nothing when GameBox has no YouTube instance; a failed authorization leaves the
        // guide as it is.
        YouTube youTube = GameBox.getInstance().getYouTube();
        if (youTube != null) {
            youTube.authorizeAccount(getActivity(),
                    accountName,
                    new YouTube.OnAuthorizeListener() {
                        @Override
                        public void onAuthorized() {
                            if (getActivity() == null) {
                                return;
                            }
                            // Saved before reloading, so requestYouTubeVideos finds the account
                            // and fetches videos instead of showing the guide again.
                            YouTube.saveChosenAccountName(getActivity(),
                                    accountName);
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    requestYouTubeVideos();
                                }
                            });
                        }

                        @Override
                        public void onAuthorizeFailed() {
                        }
                    });
        }
    }

    /**
     * Header items count as partners when their partner flag equals "Y", and banners report their
     * own flag; any other object, including null, is not a partner.
     */
    private boolean isPartner(Object data) {
        if (data instanceof EurekaHeaderItem) {
            if ("Y".equals(((EurekaHeaderItem) data).getPartner())) {
                return true;
            }
        } else if (data instanceof Banner){
            return ((Banner) data).isPartner();
        }
        return false;
    }

    /**
     * Null and the two default package names are never installed games; any other name is checked
     * with GameBox.isGame.
     */
    private boolean isInstalledGame(String pkgName) {
        if (pkgName != null && !pkgName.equals(PKG_DEFAULT_INSTALLED) && !pkgName.equals(PKG_DEFAULT_THEME)) {
            return GameBox.getInstance().isGame(pkgName);
        }
        return false;
    }

    /**
     * setLaunchButtonActive()
     */
    private void setLaunchButtonActive(String pkgName) {
        Log.i(TAG, "setLaunchButtonActive:: pkgName = " + pkgName);
        // Installed games show launch in place of download; everything else, including default
        // headers, shows download.
        if (isInstalledGame(pkgName)) {
            mLaunchButton.setVisibility(View.VISIBLE);
            mDownloadButton.setVisibility(View.GONE);
        } else {
            mDownloadButton.setVisibility(View.VISIBLE);
            mLaunchButton.setVisibility(View.GONE);
        }
    }

    /**
     * setRelatedButtonActive()
     */
    private void setRelatedButtonActive(boolean flag) {
        Log.i(TAG, "setRelatedButtonActive:: flag = " + flag);
        // removeCallbacks keeps at most one delayed show pending, so an earlier 100 ms switch
        // cannot override the state set now.
        mRelatedButton.removeCallbacks(mRelatedButtonRunnable);
        if (flag) {
            if (mRelatedButton.getVisibility() == View.VISIBLE) {
                // If the nonactive button state is changed to active, then the active button should be appeared at last;
                mRelatedNonActiveButton.setVisibility(View.VISIBLE);
                mRelatedButton.setVisibility(View.GONE);
                mRelatedButton.postDelayed(mRelatedButtonRunnable, 100);
            } else {
                mRelatedButton.setVisibility(View.VISIBLE);
                mRelatedNonActiveButton.setVisibility(View.GONE);
            }
        } else {
            mRelatedNonActiveButton.setVisibility(View.VISIBLE);
            mRelatedButton.setVisibility(View.GONE);
        }
    }

    /**
     * setDownloadButtonActive()
     */
    private void setDownloadButtonActive(boolean flag) {
        Log.i(TAG, "setDownloadButtonActive:: flag = " + flag);
        // After each call exactly one of the active and inactive download buttons is visible.
        if (flag) {
            mDownloadButton.setVisibility(View.VISIBLE);
            mDownloadNonActiveButton.setVisibility(View.GONE);
        } else {
            mDownloadNonActiveButton.setVisibility(View.VISIBLE);
            mDownloadButton.setVisibility(View.GONE);
        }
    }

    /**
     * setVideoButtonActive()
     */
    private void setVideoButtonActive(boolean flag) {
        Log.i(TAG, "setVideoButtonActive:: flag = " + flag);
        // After each call exactly one of the active and inactive video buttons is visible.
        if (flag) {
            mVideoButton.setVisibility(View.VISIBLE);
            mVideoNonActiveButton.setVisibility(View.GONE);
        } else {
            mVideoNonActiveButton.setVisibility(View.VISIBLE);
            mVideoButton.setVisibility(View.GONE);
        }
    }

    /**
     * Copies a banner's title, image and description into a new theme, with the title as the theme
     * name.
     */
    private EurekaTheme convertBannerToEurekaTheme(Banner banner) {
        EurekaTheme theme = new EurekaTheme();
        theme.setThemeName(banner.getTitle());
        theme.setThemeImage(banner.getImage());
        theme.setDescription(banner.getDescription());
        return theme;
    }

    /**
     * Builds one EurekaGameItem per discovery game in the banner's order, copying name, package,
     * publisher, icon URL, store link and store type.
     */
    private List<EurekaGameItem> makeGameListForBanner(Banner banner) {
        List<EurekaGameItem> gameItemList = new ArrayList<>();
        List<DiscoveryGameItem> games = banner.getGames();
        for(DiscoveryGameItem game : games) {
            EurekaGameItem gameItem = new EurekaGameItem();
            gameItem.setName(game.getName());
            gameItem.setPackageName(game.getPackageName());
            gameItem.setPublisher(game.getPublisher());
            gameItem.setIconImageUrl(game.getIconImageUrl());
            gameItem.setStoreLink(game.getStoreLink());
            gameItem.setStoreType(game.getStoreType());
            gameItemList.add(gameItem);
        }
        return gameItemList;
    }

    /**
     * Posted by setRelatedButtonActive to finish the delayed switch back to the active related
     * button.
     */
    private Runnable mRelatedButtonRunnable = new Runnable() {
        @Override
        public void run() {
            mRelatedButton.setVisibility(View.VISIBLE);
            mRelatedNonActiveButton.setVisibility(View.GONE);
        }
    };
}
