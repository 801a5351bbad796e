/*
 * Shows and hides an info popup with animations, giving it its laid-out size only while visible.
 * The show animation's start listener restores the width and height captured at construction, and
 * both hide animations' end listener sets them to 0, so the hidden view takes no space. The
 * constructor hides the view at once. hideLazily schedules the ordinary hide after a delay read
 * from resources, and cancelLazyHide removes any pending one. Each show or hide skips restarting
 * an animation that is already the view's current one.
 */
package com.samsung.android.game.gamebox.ui.gamelab.eureka;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.samsung.android.game.gamebox.ui.common.SimpleAnimationListener;
import com.samsung.android.game.gamebox.util.Log;
import com.sec.game.gamebox.R;

public class EurekaInfoPopupController {

    private View mInfoPopupView = null;
    private int width;
    private int height;
    /**
     * new Handler() binds to the looper of the thread that builds this controller.
     */
    private Handler hideHandler = new Handler();
    /**
     * Fallback of 1000 ms, replaced by the resource value in initAnimation.
     */
    private long lazyHideDelay = 1000;

    private Animation hideAnim;
    private Animation showAnim;
    private Animation immediateHideAnim;

    private Runnable lazyHider = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    private SimpleAnimationListener showAnimationListener = new SimpleAnimationListener() {


        @Override
        public void onAnimationStart(Animation animation) {

            Log.i("dev.user01", "onAnimationStart++");
            ViewGroup.LayoutParams layoutParams = mInfoPopupView.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            mInfoPopupView.setLayoutParams(layoutParams);
        }
    };

    private SimpleAnimationListener hideAnimationListener = new SimpleAnimationListener() {
        @Override
        public void onAnimationEnd(Animation animation) {
            Log.i("dev.user01", "onAnimationEnd++");
            ViewGroup.LayoutParams layoutParams = mInfoPopupView.getLayoutParams();
            layoutParams.width = 0;
            layoutParams.height = 0;
            mInfoPopupView.setLayoutParams(layoutParams);

        }
    };

    public EurekaInfoPopupController(View infoPopupView) {
        this.mInfoPopupView = infoPopupView;

        ViewGroup.LayoutParams layoutParams = mInfoPopupView.getLayoutParams();
        // The size is captured here, before hideImmediately sets it to 0; the view must already
        // have layout params or this line fails.
        width = layoutParams.width;
        height = layoutParams.height;

        initAnimation(mInfoPopupView.getContext());
        // This must follow initAnimation because it starts immediateHideAnim.
        hideImmediately();
    }

    private void initAnimation(Context context) {
        showAnim = AnimationUtils.loadAnimation(context, R.anim.recycler_view_tool_show);
        showAnim.setAnimationListener(showAnimationListener);

        hideAnim = AnimationUtils.loadAnimation(context, R.anim.recycler_view_tool_hide);
        hideAnim.setAnimationListener(hideAnimationListener);

        Resources res = context.getResources();
        lazyHideDelay = res.getInteger(R.integer.recycler_view_tool_animation_delay);

        immediateHideAnim = AnimationUtils.loadAnimation(context, R.anim.recycler_view_tool_hide_immediately);
        immediateHideAnim.setAnimationListener(hideAnimationListener);
    }

    public void show() {
        // Comparing with the view's current animation keeps repeated calls from restarting one
        // that is already set.
        if (mInfoPopupView.getAnimation() != showAnim) {
            mInfoPopupView.startAnimation(showAnim);
        }
    }
    public void hideImmediately() {
        if (mInfoPopupView.getAnimation() != immediateHideAnim) {
            mInfoPopupView.startAnimation(immediateHideAnim);
        }
    }
    private void hide() {
        if (mInfoPopupView.getAnimation() != hideAnim) {
            mInfoPopupView.startAnimation(hideAnim);
        }
    }
    public void hideLazily() {
        // Each call posts another hider; cancelLazyHide removes every pending post of it at once.
        hideHandler.postDelayed(lazyHider, lazyHideDelay);
    }


    public void cancelLazyHide() {
        hideHandler.removeCallbacks(lazyHider);
    }
}
