/*
 * Shows game news as a two-column grid with a go-to-top button and a fast scroller. The view is
 * built in onCreateView; once it exists, onViewCreated requests the news list. A loading state is
 * shown until the callback reports data, no items or a network error. Data reaches the adapter on
 * the UI thread, and only then is the news layout made visible. A custom grid layout manager gives
 * programmatic smooth scrolls a fixed speed per inch of screen.
 */
package com.samsung.android.game.gamebox.ui.gamelab.news;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.android.game.gamebox.GameBox;
import com.samsung.android.game.gamebox.callback.GameDataListCallback;
import com.samsung.android.game.gamebox.network.model.gamenews.GameNewsItem;
import com.samsung.android.game.gamebox.ui.common.RecyclerViewFastScroller;
import com.samsung.android.game.gamebox.ui.common.RecyclerViewGoToTopController;
import com.samsung.android.game.gamebox.ui.gamelab.GameLabFragment;
import com.sec.game.gamebox.R;

import java.util.List;

public class NewsFragment extends GameLabFragment {
    private static final String TAG = NewsFragment.class.getSimpleName();

    private LinearLayout mNewsLayout = null;
    private RecyclerView mNewsRecyclerView = null;
    private NewsListAdapter mNewsListAdapter = null;

    public static NewsFragment newInstance() {
        NewsFragment fragment = new NewsFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_news, container, false);

        mNewsLayout = (LinearLayout) v.findViewById(R.id.fragment_news);

        mNewsRecyclerView = (RecyclerView)v.findViewById(R.id.news_recycler_view);
        // The RecyclerView's own size does not depend on adapter contents, so it can skip a full
        // relayout of itself when items change.
        mNewsRecyclerView.setHasFixedSize(true);

        NewsLayoutManager mLayoutManager = new NewsLayoutManager(getActivity(), 2);
        mNewsRecyclerView.setLayoutManager(mLayoutManager);
        // Spacing between cells is 22 dp converted to pixels. The decoration's column count must
        // match the layout manager's 2.
        mNewsRecyclerView.addItemDecoration(
                new NewsItemDecoration(2,convertDpToPx(getActivity(), 22)));

        // The adapter starts with no data and reports zero items until setData is called from the
        // news callback.
        mNewsListAdapter = new NewsListAdapter(getActivity());
        mNewsRecyclerView.setAdapter(mNewsListAdapter);

        View goToTopView = v.findViewById(R.id.news_recycler_view_go_to_top);
        final RecyclerViewGoToTopController goToTopController = new RecyclerViewGoToTopController(mNewsRecyclerView, goToTopView);
        // Registered as a scroll listener so the controller can react to the list's scroll
        // position.
        mNewsRecyclerView.addOnScrollListener(goToTopController);

        final RecyclerViewFastScroller fastScroller = (RecyclerViewFastScroller) v.findViewById(R.id.news_recycler_view_fast_scroller);
        fastScroller.attachToRecyclerView(mNewsRecyclerView);

        // These loading views are fields inherited from GameLabFragment, whose showLoading,
        // hideLoading, showNoItem and showNetworkError are used below. The cast assumes the
        // loading image's background is an AnimationDrawable.
        mLoadingLayout = (LinearLayout)v.findViewById(R.id.gamebox_loading_layout);
        mLoadingImage = (ImageView)v.findViewById(R.id.gamebox_loading_image);
        mLoadingDrawable = (AnimationDrawable)mLoadingImage.getBackground();
        mLoadingText = (TextView)v.findViewById(R.id.gamebox_loading_text);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Requested here rather than in onCreateView, so the adapter, layout and loading views are
        // all assigned before the callback can use them.
        requestNewsList();
    }

    private void requestNewsList() {
        showLoading();

        GameBox.getInstance().requestGameNews(new GameDataListCallback<GameNewsItem>() {
            @Override
            public void onUpdate(final List<GameNewsItem> data) {
                // The callback may arrive after the fragment has detached, so a null activity is
                // treated like an empty result.
                if (getActivity() == null || data == null || data.size() <=0) {
                    showNoItem();
                } else {
                    hideLoading();

                    // The worker thread only hops back to the UI thread, where the adapter and
                    // layout are updated. The activity is checked again because it can be gone by
                    // the time the thread runs.
                    new Thread() {
                        @Override
                        public void run() {
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mNewsListAdapter.setData(data);
                                        mNewsLayout.setVisibility(View.VISIBLE);
                                    }
                                });

                            }
                        }
                    }.start();
                }
            }

            @Override
            public void onError(String errorMessage) {
                showNetworkError();
            }
        });
    }

    /**
     * Scales by the horizontal physical dpi over 160 and rounds. Example: xdpi 320 gives scale 2,
     * so 22 dp becomes 44 px; xdpi 401 gives 2.50625, so 22 dp becomes 55.
     */
    private int convertDpToPx(Context cxt, int dp) {
        float scale = (cxt.getResources().getDisplayMetrics().xdpi) / (float) 160;
        return Math.round(((float) dp * scale));
    }

    static class NewsLayoutManager extends GridLayoutManager {
        /**
         * Milliseconds to scroll one inch; calculateSpeedPerPixel divides it by the screen density
         * in dpi.
         */
        private static final float MILLISECONDS_PER_INCH = 8f;
        private Context mContext;

        NewsLayoutManager(Context context, int columnCount) {
            super(context, columnCount);
            mContext = context;
        }

        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
            LinearSmoothScroller smoothScroller =
                    new LinearSmoothScroller(mContext) {

                        //This controls the direction in which smoothScroll looks
                        //for your view
                        @Override
                        public PointF computeScrollVectorForPosition (int targetPosition){
                            return NewsLayoutManager.this
                                    .computeScrollVectorForPosition(targetPosition);
                        }

                        //This returns the milliseconds it takes to
                        //scroll one pixel.
                        @Override
                        protected float calculateSpeedPerPixel (DisplayMetrics displayMetrics){
                            // Example: at densityDpi 480 this is 8/480, about 0.0167 ms per pixel,
                            // so a 3000-pixel scroll takes about 50 ms.
                            return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
                        }
                    };

            // The target must be set before starting, so the scroller knows which item to bring
            // into view.
            smoothScroller.setTargetPosition(position);
            startSmoothScroll(smoothScroller);
        }
    }

}
