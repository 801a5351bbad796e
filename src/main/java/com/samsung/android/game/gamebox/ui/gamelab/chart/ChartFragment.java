/*
 * Shows a ranked game chart in a list, and passes the user's own games to the same adapter as a
 * vote list. Once the view exists, two network requests start. Each callback hands its work to a
 * new thread, which posts the list change back to the UI thread, so the adapter only sees its
 * lists change there. The ranking thread also marks, for each game, which of five sub-scores is
 * highest; the row holder and the detail dialog read that index in the same order. A custom layout
 * manager makes programmatic smooth scrolls, such as going back to the top, move quickly.
 */
package com.samsung.android.game.gamebox.ui.gamelab.chart;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.android.game.gamebox.GameBox;
import com.samsung.android.game.gamebox.callback.GameDataListCallback;
import com.samsung.android.game.gamebox.network.model.chart.ChartItem;
import com.samsung.android.game.gamebox.network.model.mygames.MyGameItem;
import com.samsung.android.game.gamebox.ui.common.RecyclerViewFastScroller;
import com.samsung.android.game.gamebox.ui.common.RecyclerViewGoToTopController;
import com.samsung.android.game.gamebox.ui.gamelab.GameLabFragment;
import com.samsung.android.game.gamebox.ui.gamelab.my.games.DividerItemDecoration;
import com.sec.game.gamebox.R;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.recyclerview.animators.adapters.AlphaInAnimationAdapter;
import jp.wasabeef.recyclerview.animators.adapters.SlideInBottomAnimationAdapter;

public class ChartFragment extends GameLabFragment {
    private static final String TAG = ChartFragment.class.getSimpleName();
    /**
     * This list and the vote list below are handed to the adapter in onCreateView. Neither field
     * is ever reassigned, so new data replaces their contents in place with clear and addAll.
     */
    private List<ChartItem> mChartList = new ArrayList<>();
    private List<MyGameItem> mChartVoteList = new ArrayList<>();
    private ChartsListAdapter mChartsListAdapter;
    private RecyclerView mChartRecyclerView;
    /**
     * Made visible only after a non-empty ranking has been loaded into the list.
     */
    private RelativeLayout mChartRelativeLayout;

    public static ChartFragment newInstance() {
        ChartFragment chartFragment = new ChartFragment();
        return chartFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        View chartView = inflater.inflate(R.layout.fragment_top_charts, container, false);

        mChartRelativeLayout = (RelativeLayout) chartView.findViewById(R.id.fragment_top_charts);

        mChartRecyclerView = (RecyclerView) chartView.findViewById(R.id.top_charts_recycler_view);
        // use this setting to improve performance if you know that changes
        // in content do not change the layout size of the RecyclerView
        mChartRecyclerView.setHasFixedSize(true);
        // specify a ChartLayoutManager to position
        // the items of the RecyclerView
        ChartLayoutManager linearLayoutManager = new ChartLayoutManager(getActivity());
        mChartRecyclerView.setLayoutManager(linearLayoutManager);

        // specify an adapter

        mChartsListAdapter = new ChartsListAdapter(getActivity(), mChartList, mChartVoteList);
        // The list adapter is wrapped twice, so new rows both slide in from the bottom and fade
        // in. The outer wrapper is what the RecyclerView holds and what getAdapter returns later.
        SlideInBottomAnimationAdapter adapter1 = new SlideInBottomAnimationAdapter(mChartsListAdapter);
        AlphaInAnimationAdapter adapter2 = new AlphaInAnimationAdapter(adapter1);
        mChartRecyclerView.setAdapter(adapter2);
        // Assign property of RecyclerView - for devide line
        mChartRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity()));

        // These fill fields inherited from GameLabFragment and are assigned before onViewCreated
        // starts the requests. The image's background must be an AnimationDrawable, or the cast
        // fails.
        mLoadingLayout = (LinearLayout) chartView.findViewById(R.id.gamebox_loading_layout);
        mLoadingImage = (ImageView) chartView.findViewById(R.id.gamebox_loading_image);
        mLoadingDrawable = (AnimationDrawable) mLoadingImage.getBackground();
        mLoadingText = (TextView) chartView.findViewById(R.id.gamebox_loading_text);

        // One controller listens to both normal scrolling and fast-scroller drags, so the
        // go-to-top view reacts to either kind of scroll.
        View goToTopView = chartView.findViewById(R.id.recycler_view_go_to_top);
        RecyclerViewGoToTopController controller = new RecyclerViewGoToTopController(mChartRecyclerView, goToTopView);
        mChartRecyclerView.addOnScrollListener(controller);

        RecyclerViewFastScroller fastScroller = (RecyclerViewFastScroller) chartView.findViewById(R.id.recycler_view_fast_scroller);
        fastScroller.attachToRecyclerView(mChartRecyclerView);
        fastScroller.addOnFastScrollListener(controller);
        return chartView;
    }

    /**
     * Requests start here rather than in onCreateView, so their callbacks find the RecyclerView,
     * the adapter and the chart layout already assigned. Both requests are asynchronous and may
     * finish in either order.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        requestVoteList();
        requestRanking();
    }

    private void requestVoteList() {
        // Loads the user's games for the vote section. On error, the vote list keeps whatever it
        // held.
        GameBox.getInstance().requestMyGames(new GameDataListCallback<MyGameItem>() {
            @Override
            public void onUpdate(List<MyGameItem> data) {
                new Thread() {
                    @Override
                    public void run() {
                        // A null or empty result changes nothing.
                        if (data != null && data.size() > 0) {
                            // The fragment may be detached by the time data arrives. The list is
                            // then left as it is. It is refilled on the UI thread, which reads it.
                            if ( getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mChartVoteList.clear();
                                        mChartVoteList.addAll(data);
                                        // Uses the adapter's own vote notification rather than
                                        // notifyDataSetChanged on the animation wrapper.
                                        mChartsListAdapter.notifyVoteListChanged();
                                    }
                                });
                            }
                        }
                    }
                }.start();
            }

            @Override
            public void onError(String errorMessage) {
            }
        });
    }

    /**
     * The loading view stays up until the chart callback arrives. On error, the network error view
     * is shown instead.
     */
    private void requestRanking() {
        showLoading();
        GameBox.getInstance().requestGameChart(new GameDataListCallback<ChartItem>() {
            @Override
            public void onUpdate(final List<ChartItem> data) {
                // Loading is hidden for every update, empty or not, before the result is checked.
                hideLoading();
                new Thread() {
                    @Override
                    public void run() {
                        if (data != null && data.size() > 0) {

                            // For each game, picks which of five sub-scores is highest: 0 is
                            // player, 1 time, 2 trend, 3 store and 4 vote. The comparison is
                            // strict, so a tie keeps the earlier index, and a game whose scores
                            // are all zero or below gets 0. Example: scores 40, 70, 70, 20, 10
                            // give index 1.
                            for (ChartItem item : data) {
                                int bestScore = 0;
                                int bestScoreIndex = 0;
                                if (item.getPlayerScore() > bestScore) {
                                    bestScore = item.getPlayerScore();
                                    bestScoreIndex = 0;
                                }
                                if (item.getTimeScore() > bestScore) {
                                    bestScore = item.getTimeScore();
                                    bestScoreIndex = 1;
                                }
                                if (item.getTrendScore() > bestScore) {
                                    bestScore = item.getTrendScore();
                                    bestScoreIndex = 2;
                                }
                                if (item.getStoreScore() > bestScore) {
                                    bestScore = item.getStoreScore();
                                    bestScoreIndex = 3;
                                }
                                if (item.getVoteScore() > bestScore) {
                                    bestScore = item.getVoteScore();
                                    bestScoreIndex = 4;
                                }
                                // Stored on the item itself, the same object later added to
                                // mChartList, so rows can read it without working it out again.
                                item.setBestScoreIndex(bestScoreIndex);
                            }
                            // The list is refilled on the UI thread right before the notification,
                            // so the adapter never sees it change between layouts.
                            if ( getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mChartList.clear();
                                        mChartList.addAll(data);
                                        // Notifies through the outer animation wrapper set on the
                                        // RecyclerView, not through mChartsListAdapter directly.
                                        mChartRecyclerView.getAdapter().notifyDataSetChanged();
                                        mChartRelativeLayout.setVisibility(View.VISIBLE);
                                    }
                                });
                            }
                        } else if (getActivity() != null) {
                            // Reached for a null or empty chart; the list keeps its previous
                            // contents. The views change on the UI thread.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showNoItem();
                                }
                            });
                        }
                    }
                }.start();
            }

            @Override
            public void onError(String errorMessage) {
                // Only the error view changes; the chart list keeps its earlier contents.
                showNetworkError();
            }
        });
    }


    /**
     * Linear layout manager whose smooth scrolls run at a fixed speed for each inch of screen.
     */
    static class ChartLayoutManager extends LinearLayoutManager {

        private Context mContext;
        /**
         * Milliseconds to scroll one inch. Speed per pixel is this value divided by the screen's
         * dpi: at 480 dpi that is 8 / 480, about 0.0167 ms per pixel, so a 3000-pixel scroll takes
         * about 50 ms.
         */
        private static final float MILLISECONDS_PER_INCH = 8f;

        ChartLayoutManager(Context context) {
            super(context);
            mContext = context;
        }

        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
            // Built with the context saved in the constructor. The scroll direction comes from the
            // layout manager itself, so it follows this manager's orientation and reverse layout.
            LinearSmoothScroller smoothScroller = new LinearSmoothScroller(mContext) {
                @Override
                public PointF computeScrollVectorForPosition(int targetPosition) {
                    return ChartLayoutManager.this.computeScrollVectorForPosition(targetPosition);
                }

                @Override
                protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                    return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
                }
            };

            smoothScroller.setTargetPosition(position);
            startSmoothScroll(smoothScroller);
        }
    }
}
