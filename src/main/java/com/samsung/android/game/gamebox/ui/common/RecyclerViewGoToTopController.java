/*
 * Shows and hides a go-to-top view while a RecyclerView scrolls or is fast-scrolled, and
 * smooth-scrolls the list to position 0 when the view is tapped. Visibility is driven only by
 * three animations: the show listener restores the view's saved layout size when showing starts,
 * and the shared hide listener collapses it to 0x0 when either hide animation ends. After
 * scrolling goes idle or a fast scroll finishes, a Handler posts a delayed hide, and each later
 * scroll callback cancels it before deciding again. The controller starts hidden.
 */
package com.samsung.android.game.gamebox.ui.common;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.sec.game.gamebox.R;

public class RecyclerViewGoToTopController extends RecyclerView.OnScrollListener implements
        RecyclerViewFastScroller.OnFastScrollListener {

    /**
     * An offset of 0 means the list sits at its very top; any other value means it has moved away
     * from it.
     */
    private static boolean isScrolled(RecyclerView recyclerView) {
        return recyclerView.computeVerticalScrollOffset() != 0;
    }

    /**
     * RecyclerView also calls onScrolled with both deltas zero after a layout pass, so this
     * separates real movement from that case.
     */
    private static boolean isScrollValid(int dx, int dy) {
        return dx != 0 || dy != 0;
    }

    private View goToTopView;
    private RecyclerView recyclerView;
    private Animation showAnim;
    private Animation hideAnim;
    private Animation immediateHideAnim;

    /**
     * Size copied from the layout params at construction; show restores it because the hide
     * listener sets both dimensions to 0.
     */
    private int width;
    private int height;

    private Handler hideHandler = new Handler();
    /**
     * Default in milliseconds, replaced by the integer resource in initAnimation.
     */
    private long lazyHideDelay = 2500;
    private Runnable lazyHider = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };
    /**
     * Lets only the first zero-delta callback force an immediate hide; later ones are ignored.
     */
    private boolean isFirstInvalidScroll = true;

    public RecyclerViewGoToTopController(@NonNull RecyclerView recyclerView,
                                         @NonNull View goToTopView) {
        this.recyclerView = recyclerView;
        this.goToTopView = goToTopView;
        initGoToTopView();
        initAnimation(goToTopView.getContext());
        // Start collapsed: when this animation ends, the hide listener sets the view to 0x0.
        hideImmediately();
    }

    private void initGoToTopView() {
        ViewGroup.LayoutParams params = goToTopView.getLayoutParams();
        width = params.width;
        height = params.height;
        goToTopView.setOnClickListener(clickListener);
    }

    private void initAnimation(Context context) {
        showAnim = AnimationUtils.loadAnimation(context, R.anim.recycler_view_tool_show);
        showAnim.setAnimationListener(showAnimationListener);
        hideAnim = AnimationUtils.loadAnimation(context, R.anim.recycler_view_tool_hide);
        hideAnim.setAnimationListener(hideAnimationListener);
        Resources res = context.getResources();
        lazyHideDelay = res.getInteger(R.integer.recycler_view_tool_animation_delay);
        immediateHideAnim = AnimationUtils
                .loadAnimation(context, R.anim.recycler_view_tool_hide_immediately);
        immediateHideAnim.setAnimationListener(hideAnimationListener);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            recyclerView.smoothScrollToPosition(0);
        }
    };

    private void show() {
        // getAnimation keeps returning the last started animation, so repeated scroll events while
        // shown do not restart the show animation.
        if (goToTopView.getAnimation() != showAnim) {
            goToTopView.startAnimation(showAnim);
        }
    }

    private void hideImmediately() {
        if (goToTopView.getAnimation() != immediateHideAnim) {
            goToTopView.startAnimation(immediateHideAnim);
        }
    }

    private void hide() {
        if (goToTopView.getAnimation() != hideAnim) {
            goToTopView.startAnimation(hideAnim);
        }
    }

    /**
     * Hides with the normal animation after lazyHideDelay unless cancelLazyHide removes the
     * runnable first.
     */
    private void hideLazily() {
        hideHandler.postDelayed(lazyHider, lazyHideDelay);
    }

    private void cancelLazyHide() {
        hideHandler.removeCallbacks(lazyHider);
    }

    private SimpleAnimationListener showAnimationListener = new SimpleAnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
            // Give the view its saved size back before it animates in, undoing the 0x0 left by a
            // hide.
            ViewGroup.LayoutParams params = goToTopView.getLayoutParams();
            params.width = width;
            params.height = height;
            goToTopView.setLayoutParams(params);
        }
    };

    private SimpleAnimationListener hideAnimationListener = new SimpleAnimationListener() {
        @Override
        public void onAnimationEnd(Animation animation) {
            // Collapse to zero size once hiding ends so the hidden view takes no layout space.
            ViewGroup.LayoutParams params = goToTopView.getLayoutParams();
            params.width = 0;
            params.height = 0;
            goToTopView.setLayoutParams(params);
        }

    };

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Any state change drops a pending hide; going idle posts a fresh one, so the view lingers
        // for the delay after the last scroll stops.
        cancelLazyHide();
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            hideLazily();
        } else if (isScrolled(recyclerView)) {
            show();
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        cancelLazyHide();
        if (!isScrollValid(dx, dy)) { // zero-delta scroll: hide at once, only the first time
            if (isFirstInvalidScroll) {
                isFirstInvalidScroll = false;
                hideImmediately();
            }
        } else if (!isScrolled(recyclerView)) {
            hide();
        } else {
            show();
        }

    }

    @Override
    public void onFastScrollStarted(RecyclerView recyclerView) {
        show();
    }

    @Override
    public void onFastScrolled(RecyclerView recyclerView, int scrollOffset) {
    }

    @Override
    public void onFastScrollFinished(RecyclerView recyclerView) {
        // The view shown by onFastScrollStarted is hidden after the same delay as a normal scroll.
        hideLazily();
    }
}
