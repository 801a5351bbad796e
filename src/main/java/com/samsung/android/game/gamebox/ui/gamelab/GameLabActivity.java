/*
 * Hosts the game-lab screen: a tabbed ViewPager of fragments whose tab count depends on the device
 * region, with a custom action-bar icon that plays a left or right animation according to the
 * direction of the tab change. The last selected tab is saved in Pref and restored on the next
 * create. When the app singleton is initialized, onCreate checks usage-stats access and either
 * offers to open the usage-access settings or, at certain visit counts, offers to share the app.
 * When it is not initialized, the activity shows a network error toast, starts initialization and
 * finishes.
 */
package com.samsung.android.game.gamebox.ui.gamelab;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.Toolbar;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.samsung.android.game.gamebox.GameBox;
import com.samsung.android.game.gamebox.analytics.Action;
import com.samsung.android.game.gamebox.analytics.Category;
import com.samsung.android.game.gamebox.cache.Pref;
import com.samsung.android.game.gamebox.ui.gamelab.discovery.DiscoveryFragment;
import com.samsung.android.game.gamebox.ui.gamelab.hot.HotGameFragment;
import com.samsung.android.game.gamebox.ui.gamelab.my.MyFragment;
import com.samsung.android.game.gamebox.ui.gamelab.news.NewsFragment;
import com.samsung.android.game.gamebox.util.DeviceUtil;
import com.samsung.android.game.gamebox.util.PackageUtil;
import com.sec.game.gamebox.R;

import java.util.List;

public class GameLabActivity extends Activity implements
        ViewPager.OnPageChangeListener {

    private static final String TAG = "GameLabActivity";
    private ViewPager mViewPager;
    /**
     * Page positions, shared by the adapter's getItem and by onPageSelected for logging.
     */
    public static final int PAGE_MY = 0;
    public static final int PAGE_HOT = 1;
    public static final int PAGE_DISCOVERY = 2;
    public static final int PAGE_NEWS = 3;
    private ImageView mIcon;
    private AnimationDrawable mLeft, mRight;
    /**
     * Last selected position; onPageSelected compares it with the new one to pick the icon
     * animation, then stores the new one.
     */
    int prevPos = 0;

    private static class GameLabPagerAdapter extends FragmentPagerAdapter {
        /**
         * Titles are read by position, so only the first pageCount entries are ever shown.
         */
        String tabTitle[] = new String[] {
                "MY", "HOT", "DISCOVERY", "NEWS"
        };
        /**
         * Three tabs by default (MY, HOT, DISCOVERY); a China device shows only MY, and a Korea
         * device adds NEWS as a fourth.
         */
        private int pageCount = 3;

        public GameLabPagerAdapter(FragmentManager fm, Context context) {
            super(fm);
            if (DeviceUtil.isChinaDevice(context)) {
                pageCount = 1;
            } else if (DeviceUtil.isKoreaDevice(context)) {
                pageCount = 4;
            }
        }

        @Override
        public Fragment getItem(int position) {
            // Stays null for a position outside 0 to 3; the pager only asks for 0 to getCount() -
            // 1.
            GameLabFragment fragment = null;
            switch (position) {
                case GameLabActivity.PAGE_MY:
                    fragment = MyFragment.newInstance();
                    break;
                case GameLabActivity.PAGE_HOT:
                    fragment = HotGameFragment.newInstance();
                    break;
                case GameLabActivity.PAGE_DISCOVERY:
                    fragment = DiscoveryFragment.newInstance();
                    break;
                case GameLabActivity.PAGE_NEWS:
                    fragment = NewsFragment.newInstance();
                default:
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitle[position];
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (GameBox.getInstance().getContext() == null) {
            com.samsung.android.game.gamebox.util.Log
                    .i(TAG, "GameBox.getInstance().getContext() is null");
            GameBox.getInstance().init(getApplicationContext());
        }

        setContentView(R.layout.activity_gamebox);

        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(
                R.color.gamebox_status_bar_background));

        getActionBar().setIcon(null);
        getActionBar().setDisplayUseLogoEnabled(false);
        getActionBar().setDisplayShowCustomEnabled(true);
        LayoutInflater inflater = LayoutInflater.from(this);
        View customView = inflater.inflate(R.layout.view_gamebox_actionbar,
                null);
        mIcon = (ImageView) customView.findViewById(R.id.gamebox_actionbar_icon);
        getActionBar().setCustomView(customView,
                new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
                        ActionBar.LayoutParams.WRAP_CONTENT));
        // On Lollipop and later the action bar is a Toolbar; zeroing its content insets lets the
        // custom view span the full width.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (customView.getParent() instanceof Toolbar) {
                Toolbar parent = (Toolbar) customView.getParent();
                parent.setContentInsetsAbsolute(0, 0);
            }
        }

        mViewPager = (ViewPager) findViewById(R.id.gamebox_viewpager);
        // Everything below needs the initialized singleton; otherwise the else branch finishes the
        // activity.
        if (GameBox.getInstance().isInitialized()) {
            final FragmentPagerAdapter pagerAdapter = new GameLabPagerAdapter(
                    getFragmentManager(), this);
            // mViewPager was assigned just above, so the null check in addOnPageChangeListener
            // passes and this activity receives page events.
            addOnPageChangeListener(this);
            mViewPager.setAdapter(pagerAdapter);
            mViewPager.setClipToPadding(false);
            // Limit equal to the page count keeps every tab's fragment alive instead of recreating
            // it when swiped away.
            mViewPager.setOffscreenPageLimit(pagerAdapter.getCount());
            mViewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
            prevPos = Pref.getInt("gamebox_selected_tab", 0);
            // A saved tab can be beyond the current count, e.g. a saved 3 (NEWS) with only 3 pages
            // (highest index 2), so it falls back to 0.
            if (prevPos > pagerAdapter.getCount() - 1) {
                prevPos = 0;
            }
            mViewPager.setCurrentItem(prevPos);
            SmartTabLayout gameboxTab = (SmartTabLayout) findViewById(R.id.gamebox_tab);
            gameboxTab.setViewPager(mViewPager);

            // Both drawables are left null if this branch is skipped; onPageSelected checks for
            // that before animating.
            mLeft = (AnimationDrawable) getDrawable(R.drawable.gamebox_icon_left);
            mRight = (AnimationDrawable) getDrawable(R.drawable.gamebox_icon_right);

            GameBox.getInstance().sendLog(Category.GAME_LAB, Action.VIEW);

            // An empty usage-stats query is taken as missing usage access, so the user is asked to
            // grant it in settings.
            if (!doIHavePermission()) {
                new AlertDialog.Builder(
                        new ContextThemeWrapper(
                                this,
                                android.R.style.Theme_DeviceDefault_Light_Dialog))
                        .setMessage(
                                R.string.usage_stats_dialog_message)
                        .setPositiveButton(
                                R.string.ok,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                            int which) {
                                        Intent intent = new Intent(
                                                Settings.ACTION_USAGE_ACCESS_SETTINGS);
                                        // Settings is only launched if some activity resolves the
                                        // intent; a SecurityException on launch shows the same
                                        // message as a toast.
                                        if (PackageUtil.canResolve(
                                                GameLabActivity.this, intent)) {
                                            try {
                                                startActivity(intent);
                                            } catch (SecurityException e) {
                                                Toast.makeText(
                                                        GameLabActivity.this,
                                                        R.string.usage_stats_dialog_message,
                                                        Toast.LENGTH_SHORT)
                                                        .show();
                                            }
                                        }
                                    }
                                }).setNegativeButton(R.string.cancel, null)
                        .show();
            } else {
                // Visits are counted only when usage access exists, starting from 1. The share
                // prompt appears on the 5th and 20th visits and on every multiple of 100, e.g. a
                // stored 19 shows nothing and saves 20, so the next visit shows it.
                int visitCount = Pref.getInt("gamelab_visit_count", 1);
                if (visitCount == 5 || visitCount == 20 || (visitCount % 100 == 0)) {
                    new AlertDialog.Builder(
                            new ContextThemeWrapper(
                                    this,
                                    android.R.style.Theme_DeviceDefault_Light_Dialog))
                            .setMessage(
                                    R.string.game_lab_recommend_script)
                            .setPositiveButton(
                                    R.string.share,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                int which) {
                                            Intent intent = new Intent();
                                            intent.setAction(Intent.ACTION_SEND);
                                            intent.setType("text/plain");
                                            // NEW_TASK lets the share chooser run as its own task.
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            intent.putExtra(
                                                    Intent.EXTRA_TEXT,
                                                    getString(R.string.gamebox_share_message)
                                                            + "\nhttps://play.google.com/store/apps/details?id=com.samsung.android.game.gamebox");
                                            startActivity(Intent.createChooser(
                                                    intent, getString(R.string.share)));
                                            GameBox.getInstance().sendLog(Category.GAME_LAB, Action.CLICK_SHARE);
                                        }
                                    }).setNegativeButton(R.string.no_thanks, null)
                            .setCancelable(false).show();
                }
                // The counter grows on every qualifying visit, whether or not the prompt was
                // shown.
                Pref.putIntAsync("gamelab_visit_count", visitCount + 1);
            }
        } else {
            Toast.makeText(this, R.string.network_error, Toast.LENGTH_LONG).show();
            GameBox.getInstance().init(getApplicationContext());
            com.samsung.android.game.gamebox.util.Log.i(TAG, "GameBox.getInstance().isInitialized() is false");
            finish();
        }
    }

    /**
     * Does nothing until mViewPager is set in onCreate.
     */
    public void addOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        if (mViewPager != null) {
            mViewPager.addOnPageChangeListener(listener);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Saved so the next onCreate reopens this tab.
        Pref.putIntAsync("gamebox_selected_tab", position);
        // Forces the options menu to be rebuilt for the newly selected tab.
        invalidateOptionsMenu();
        switch (position) {
            case GameLabActivity.PAGE_MY:
                GameBox.getInstance().sendLog(Category.MY_IN_LAB, Action.VIEW);
                break;
            case GameLabActivity.PAGE_HOT:
                GameBox.getInstance().sendLog(Category.HOT_IN_LAB, Action.VIEW);
                break;
            case GameLabActivity.PAGE_DISCOVERY:
                GameBox.getInstance().sendLog(Category.DISCOVERY_IN_LAB, Action.VIEW);
                break;
            case GameLabActivity.PAGE_NEWS:
                GameBox.getInstance().sendLog(Category.NEWS_IN_LAB, Action.VIEW);
            default:
                break;
        }
        // Stopping before starting makes the animation replay from its first frame; moving right
        // plays mRight and moving left plays mLeft, and the same position plays nothing.
        if (mLeft != null && mRight != null) {
            if (position > prevPos) {
                mRight.stop();
                mIcon.setImageDrawable(mRight);
                mRight.start();
            } else if (position < prevPos) {
                mLeft.stop();
                mIcon.setImageDrawable(mLeft);
                mLeft.start();
            }
        }

        prevPos = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public int getCurrentPageNumber() {
        return mViewPager.getCurrentItem();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public boolean doIHavePermission() {
        UsageStatsManager usageStatsManager = (UsageStatsManager) getSystemService("usagestats");
        List<UsageStats> queryUsageStats = usageStatsManager
                .queryUsageStats(UsageStatsManager.INTERVAL_DAILY, 0,
                        System.currentTimeMillis());
        return !queryUsageStats.isEmpty();
    }
}
