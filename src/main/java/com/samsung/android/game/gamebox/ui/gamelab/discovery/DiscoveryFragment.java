/*
 * Builds the discovery screen at run time by adding sections to one vertical layout once the view
 * exists. A new thread requests the discovery data. On success the UI thread hides the loading
 * view and adds a chart banner, then one horizontal game row per group. It then inserts the banner
 * carousel and finally requests themed banners, which are inserted near the end. On failure the
 * network error view is shown. The order of these steps matters, because both carousels are
 * inserted at child indexes that assume the earlier sections are already in place.
 */
package com.samsung.android.game.gamebox.ui.gamelab.discovery;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rd.PageIndicatorView;
import com.samsung.android.game.gamebox.GameBox;
import com.samsung.android.game.gamebox.analytics.Action;
import com.samsung.android.game.gamebox.analytics.Category;
import com.samsung.android.game.gamebox.callback.GameDataCallback;
import com.samsung.android.game.gamebox.callback.GameDataListCallback;
import com.samsung.android.game.gamebox.network.NetworkManager;
import com.samsung.android.game.gamebox.network.model.discovery.Banner;
import com.samsung.android.game.gamebox.network.model.discovery.DiscoveryGameItem;
import com.samsung.android.game.gamebox.network.model.discovery.DiscoveryResponse;
import com.samsung.android.game.gamebox.network.model.discovery.Group;
import com.samsung.android.game.gamebox.network.model.eureka.EurekaTheme;
import com.samsung.android.game.gamebox.ui.gamelab.GameLabFragment;
import com.samsung.android.game.gamebox.ui.gamelab.chart.ChartActivity;
import com.sec.game.gamebox.R;

import java.util.Collections;
import java.util.List;
import java.util.TimerTask;

public class DiscoveryFragment extends GameLabFragment {

    /**
     * This height-to-width ratio is used for both carousels. A 1080-pixel-wide screen gives
     * (int)(0.466875*1080) = 504 pixels of height.
     */
    private static final float WIDE = 0.466875F;  // height/width

    /**
     * This vertical container receives every section, and its child count decides where the
     * carousels are inserted.
     */
    LinearLayout mMainLayout;

    public static DiscoveryFragment newInstance() {
        DiscoveryFragment fragment = new DiscoveryFragment();

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_discovery, container, false);
        mMainLayout = (LinearLayout) view.findViewById(R.id.discovery_main);

        // The loading views are assigned to inherited fields here, before onViewCreated starts the
        // request that shows the loading state.
        mLoadingLayout = (LinearLayout) view.findViewById(R.id.gamebox_loading_layout);
        mLoadingImage = (ImageView) view.findViewById(R.id.gamebox_loading_image);
        mLoadingDrawable = (AnimationDrawable) mLoadingImage.getBackground();
        mLoadingText = (TextView) view.findViewById(R.id.gamebox_loading_text);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // This runs after onCreateView, so mMainLayout and the loading views are already set.
        requestDiscovery();
    }

    private void requestDiscovery() {

        showLoading();

        // The request starts from a new thread. Its callbacks switch back with runOnUiThread
        // before touching views, and only while the fragment still has an activity.
        new Thread() {
            @Override
            public void run() {
                NetworkManager.getsInstance().requestDiscovery(new GameDataCallback<DiscoveryResponse>() {
                    @Override
                    public void onUpdate(DiscoveryResponse data) {
                        if (getActivity() != null) {
                            // TimerTask serves here only as a Runnable, and runOnUiThread just
                            // calls its run method.
                            getActivity().runOnUiThread(new TimerTask() {
                                @Override
                                public void run() {
                                    hideLoading();

                                    // The chart banner is added first, which makes it child 0 of
                                    // mMainLayout.
                                    addByoungchaeBanner();

                                    if (data.getGroups() != null) {
                                        // The type argument cycles 0, 1, 2, 0 by group index, so
                                        // the fourth group gets the same type as the first.
                                        for (int i = 0; i < data.getGroups().getGroupList().size(); i++) {
                                            addDiscoveryTheme(data.getGroups().getGroupList().get(i), i%3);
                                        }
                                    }

                                    // The banner carousel is added after the group rows, because
                                    // it is inserted at index 3 and that needs enough children
                                    // already present.
                                    if (data.getBanners() != null) {
                                        addDiscoveryBanner(data.getBanners().getBannerList());
                                    }

                                    // Themed banners are requested last, so their insertion index
                                    // counts every section added above.
                                    requestEurekaBanner();
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(String error) {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new TimerTask() {
                                @Override
                                public void run() {
                                    showNetworkError();
                                }
                            });
                        }
                    }
                });
            }
        }.start();
    }

    private void addByoungchaeBanner() {
        // The view is inflated with no parent, so its layout params come from the later addView.
        final View view = getActivity().getLayoutInflater().inflate(R.layout.view_discovery_byoungchae_banner, null);

        ImageView banner = (ImageView) view.findViewById(R.id.image);
        banner.setBackgroundResource(R.drawable.dr_cho_chart_banner);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().startActivity(new Intent(getActivity(), ChartActivity.class));
            }
        });

        TextView title = (TextView) view.findViewById(R.id.discovery_byoungchae_banner_text);

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Despite the variable name, this value is the screen width in pixels.
        float dpWidth = (float) dm.widthPixels;
        // The banner is 37.5% of the screen width tall, for example 405 pixels on a 1080-pixel
        // screen. The title is given the same height.
        banner.getLayoutParams().height = (int)(0.375F * dpWidth);
        title.getLayoutParams().height = banner.getLayoutParams().height;

        mMainLayout.addView(view);
    }

    private void addDiscoveryTheme(final Group group, int type) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.view_discovery_theme, null);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.discovery_theme_list);
        recyclerView.setLayoutManager(layoutManager);
        List<DiscoveryGameItem> gameList = group.getGames();
        // Only groups whose id starts with GAME_ are shuffled. The shuffle works in place on the
        // group's own list, so their order changes on each load.
        if(group.getId().startsWith("GAME_")) {
            Collections.shuffle(gameList);
        }
        // The type selects the row's variant in DiscoveryThemeListAdapter and is also passed on to
        // the list dialog.
        DiscoveryThemeListAdapter adapter = new DiscoveryThemeListAdapter(getActivity(), gameList, type);
        recyclerView.setAdapter(adapter);

        TextView categoryTitle = (TextView) view.findViewById(R.id.discovery_theme_title);
        recyclerView.addItemDecoration(new DiscoveryItemDecoration(getActivity()));
        // The trailing " >" marks the title as tappable. A tap logs the click and opens the full
        // list for this group.
        categoryTitle.setText(group.getTitle() + " >");
        categoryTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameBox.getInstance().sendLog(Category.DISCOVERY_IN_LAB, Action.CLICK_THEME);
                DiscoveryListDialogFragment.newInstance(group, type, 1)
                        .show(getActivity().getFragmentManager(), "showThemeList");
            }
        });

        mMainLayout.addView(view);
    }

    private void addDiscoveryBanner(List<Banner> bannerList) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.view_discovery_theme_banner_list, null);
        ViewPager viewPager = (ViewPager) view.findViewById(R.id.view_pager);
        DiscoveryBannerPagerAdapter adapter = new DiscoveryBannerPagerAdapter(getActivity(), bannerList);
        viewPager.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        PageIndicatorView pageIndicatorView = (PageIndicatorView) view.findViewById(R.id.pageIndicatorView);
        pageIndicatorView.setViewPager(viewPager);

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        float dpWidth = (float) dm.widthPixels;
        ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
        // The carousel fills the screen width and is WIDE times as tall.
        layoutParams.width = (int)dpWidth;
        layoutParams.height = (int)(WIDE * dpWidth);

        // The carousel is added only when more than three children exist, and it goes at index 3.
        // With the chart banner and at least three group rows, it lands after the second group row
        // and before the third. With fewer group rows it is not added.
        if (mMainLayout.getChildCount() > 3) {
            mMainLayout.addView(view, 3);
        }
    }

    private void requestEurekaBanner() {
        NetworkManager.getsInstance().requestEurekaThemes(new GameDataListCallback<EurekaTheme>() {
            @Override
            public void onUpdate(List<EurekaTheme> data) {
                // Nothing is added when the fragment has left its activity or when no themes
                // arrive.
                if (getActivity() == null || data == null || data.size() < 1) {
                    return;
                }

                View view = getActivity().getLayoutInflater().inflate(R.layout.view_discovery_eureka_theme_banner_list, null);
                ViewPager viewPager = (ViewPager) view.findViewById(R.id.eureka_view_pager);
                EurekaThemePagerAdapter adapter = new EurekaThemePagerAdapter(getActivity(), data);
                viewPager.setAdapter(adapter);
                adapter.notifyDataSetChanged();

                DisplayMetrics dm = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
                float dpWidth = (float) dm.widthPixels;
                ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
                layoutParams.width = (int)dpWidth;
                layoutParams.height = (int)(WIDE * dpWidth);

                // The themed carousel is inserted before the last two children. With five
                // children, for example, it goes at index 3. With two or fewer children it is not
                // added.
                if (mMainLayout.getChildCount() > 2) {
                    mMainLayout.addView(view, mMainLayout.getChildCount() - 2);
                }
            }

            @Override
            public void onError(String error) {
                // On error the screen simply shows no themed banners.
                return;
            }
        });
    }
}
