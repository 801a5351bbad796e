/*
 * Builds the transition between a game view and an app tray view, in either direction. In prepare,
 * the direction decides which root view is the app tray and which is the game view, the child
 * views are looked up, and three offsets are computed once. For a forward move, prepareViews then
 * puts the tray's parts in their hidden start state. getAnimator builds an AnimatorSet from
 * parallel alpha, translation and scale animators and starts or reverses the shared BlurManager
 * blur. release puts the tray parts back in their resting state for some init actions.
 */
package com.samsung.sgi.app.launcher.game.policy;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v4.view.animation.PathInterpolatorCompat;
import android.util.Property;
import android.view.View;
import android.view.animation.Interpolator;

import com.samsung.android.apptray.favorites.FavoritesGridLayout;
import com.samsung.android.apptray.favorites.FavoritesView;
import com.samsung.android.baseview.page.GamePageIndicator;
import com.samsung.android.baseview.page.Pager;
import com.samsung.android.core.navigation.BaseNavigationPolicy;
import com.samsung.android.core.navigation.ENavigatorAction;
import com.samsung.sgi.app.launcher.R;
import com.samsung.sgi.app.launcher.core.baseview.EViewType;
import com.samsung.sgi.app.launcher.core.model.INavigateModel;
import com.samsung.sgi.app.launcher.main.BlurManager;
import com.samsung.sgi.app.launcher.windset.Utils;

import java.util.ArrayList;
import java.util.List;

public class GameToAppTrayNavigationPolicy extends BaseNavigationPolicy {
    private static final String TAG = GameToAppTrayNavigationPolicy.class.getSimpleName();

    /**
     * Used as the interpolator of the whole AnimatorSet in getAnimator and for the forward blur,
     * so the views and the blur follow the same curve.
     */
    private static final Interpolator interpolator = PathInterpolatorCompat.create(0.37f, 0.16f, 0.38f, 1.0f);
    /**
     * Used only for the unblur calls of the full animation path.
     */
    private static final Interpolator reverseInterpolator = PathInterpolatorCompat.create(0.55f, 0.13f, 0.7f, 0.9f);

    private static final int DURATION = 250;

    /**
     * View references, looked up in prepare; every animator and reset below depends on prepare
     * having run first.
     */
    private FavoritesView mFavoritesView;
    private Pager mPager;
    private GamePageIndicator mPageIndicatorApp;
    private GamePageIndicator mPageIndicatorGame;
    private View mFavoritesBg;
    private FavoritesGridLayout mFavoritesGridLayout;
    /**
     * Lazily computed offsets: each is computed in prepare only while it is still 0, so a value
     * that comes out as exactly 0 is computed again on the next prepare.
     */
    float translationPagerY;
    private float pageIndicatorTranslation;
    private float favoritesTranslation;
    /**
     * Alpha targets: startValue means hidden and endValue means fully shown.
     */
    float startValue = 0.0f;
    float endValue = 1.0f;

    @Override
    @NonNull
    protected Animator getAnimator(ENavigatorAction initAction, ENavigatorAction action, long duration) {
        // An init action other than Forward or Back leaves the list empty, and an empty set is
        // returned.
        AnimatorSet animatorSet = new AnimatorSet();
        List<Animator> animatorList = new ArrayList<>();
        if (initAction == ENavigatorAction.Forward) {
            startForward(action, animatorList, duration);
        } else if (initAction == ENavigatorAction.Back) {
            startBack(action, animatorList, duration);
        }

        // The set's interpolator overrides the one on each child animator.
        animatorSet.setInterpolator(interpolator);
        animatorSet.playTogether(animatorList);
        return animatorSet;
    }

    /**
     * Forward moves the tray parts from the state set by prepareViews to their resting state;
     * Interrupt and Rollback send them back to those exact start values.
     */
    private void startForward(ENavigatorAction action, List<Animator> animatorList, long duration ){
        if (action == ENavigatorAction.Forward) {
            // Blur runs with the same duration and curve as the view animators so the two stay in
            // step.
            BlurManager.getInstance().startBlur(duration, interpolator);
            animatorList.add(ObjectAnimator.ofFloat(mFavoritesView, View.ALPHA, endValue).setDuration(duration));
            animatorList.add(ObjectAnimator.ofFloat(mPager, View.ALPHA, endValue).setDuration(duration));

            animatorList.add(ObjectAnimator.ofFloat(mPager, View.TRANSLATION_Y, 0).setDuration(duration));
            animatorList.add(ObjectAnimator.ofFloat(mPager, View.SCALE_X, 1.f).setDuration(duration));
            animatorList.add(ObjectAnimator.ofFloat(mPager, View.SCALE_Y, 1.f).setDuration(duration));

            animatorList.add(ObjectAnimator.ofFloat(mFavoritesView, View.TRANSLATION_Y, 0).setDuration(duration));
            animatorList.add(ObjectAnimator.ofFloat(mFavoritesBg, View.ALPHA, 1.f).setDuration(duration));
            // The favorites grid may not be found in the layout, so its scale is only animated
            // when present.
            if (mFavoritesGridLayout != null) {
                animatorList.add((ObjectAnimator.ofFloat(mFavoritesGridLayout, View.SCALE_X, 1.f).setDuration(duration)));
                animatorList.add((ObjectAnimator.ofFloat(mFavoritesGridLayout, View.SCALE_Y, 1.f).setDuration(duration)));
            }

            animatePageIndicatorsIn(animatorList, duration);

        } else if (action == ENavigatorAction.Interrupt || action == ENavigatorAction.Rollback) {
            BlurManager.getInstance().unblur(duration, reverseInterpolator);
            animatorList.add(ObjectAnimator.ofFloat(mFavoritesView, View.ALPHA, startValue).setDuration(duration));
            animatorList.add(ObjectAnimator.ofFloat(mPager, View.ALPHA, startValue).setDuration(duration));

            animatorList.add(ObjectAnimator.ofFloat(mPager, View.TRANSLATION_Y, translationPagerY).setDuration(duration));
            animatorList.add(ObjectAnimator.ofFloat(mPager, View.SCALE_X, .8f).setDuration(duration));
            animatorList.add(ObjectAnimator.ofFloat(mPager, View.SCALE_Y, .8f).setDuration(duration));

            animatorList.add(ObjectAnimator.ofFloat(mFavoritesView, View.TRANSLATION_Y, favoritesTranslation).setDuration(duration));
            animatorList.add(ObjectAnimator.ofFloat(mFavoritesBg, View.ALPHA, 0.f).setDuration(duration));
            if (mFavoritesGridLayout != null) {
                animatorList.add((ObjectAnimator.ofFloat(mFavoritesGridLayout, View.SCALE_X, .5f).setDuration(duration)));
                animatorList.add((ObjectAnimator.ofFloat(mFavoritesGridLayout, View.SCALE_Y, .5f).setDuration(duration)));
            }
            animatePageIndicatorsOut(animatorList, duration);
        }
    }

    /**
     * Only a Back action adds animators; any other action, Rollback included, gives an empty set.
     */
    private void startBack(ENavigatorAction action, List<Animator> animatorList, long duration) {
        if (action == ENavigatorAction.Back) {
            BlurManager.getInstance().unblur(duration, reverseInterpolator);
            // The content fades out faster than it moves: with a 250 ms duration the alpha runs
            // for 175 ms while the translation and scale run for the full 250 ms.
            animatorList.add(ObjectAnimator.ofFloat(mFavoritesView, View.ALPHA, startValue).setDuration((long) (duration *0.7f)));
            animatorList.add(ObjectAnimator.ofFloat(mPager, View.ALPHA, startValue).setDuration((long) (duration *0.7f)));

            animatorList.add(ObjectAnimator.ofFloat(mPager, View.TRANSLATION_Y, translationPagerY).setDuration(duration));
            animatorList.add(ObjectAnimator.ofFloat(mPager, View.SCALE_X, .8f).setDuration(duration));
            animatorList.add(ObjectAnimator.ofFloat(mPager, View.SCALE_Y, .8f).setDuration(duration));

            animatorList.add(ObjectAnimator.ofFloat(mFavoritesView, View.TRANSLATION_Y, favoritesTranslation).setDuration(duration));
            animatorList.add(ObjectAnimator.ofFloat(mFavoritesBg, View.ALPHA, 0.f).setDuration(duration));
            if (mFavoritesGridLayout != null) {
                animatorList.add((ObjectAnimator.ofFloat(mFavoritesGridLayout, View.SCALE_X, .5f).setDuration(duration)));
                animatorList.add((ObjectAnimator.ofFloat(mFavoritesGridLayout, View.SCALE_Y, .5f).setDuration(duration)));
            }
            animatePageIndicatorsOut(animatorList, duration);
        }
    }

    /**
     * Crossfades the indicators: with a 250 ms duration, the game indicator fades out over 82 ms
     * while the app indicator waits 82 ms and then fades in over 82 ms. The game indicator slides
     * up by pageIndicatorTranslation, and the app indicator slides from its prepared offset to 0.
     */
    private void animatePageIndicatorsIn(List<Animator> animatorList, long duration) {
        ObjectAnimator pageIndicatorTranslationApp = ObjectAnimator.ofFloat(mPageIndicatorApp, View.TRANSLATION_Y, 0.f).setDuration(duration);
        ObjectAnimator pageIndicatorAlphaApp = ObjectAnimator.ofFloat(mPageIndicatorApp, View.ALPHA, 1.f).setDuration((long) (duration * 0.33f));
        ObjectAnimator pageIndicatorTranslationGame = ObjectAnimator.ofFloat(mPageIndicatorGame, View.TRANSLATION_Y, -pageIndicatorTranslation).setDuration(duration);
        ObjectAnimator pageIndicatorAlphaGame = ObjectAnimator.ofFloat(mPageIndicatorGame, View.ALPHA, 0.f).setDuration((long) (duration * 0.33f));
        pageIndicatorAlphaApp.setStartDelay((long) (duration * 0.33f));
        animatorList.add(pageIndicatorTranslationApp);
        animatorList.add(pageIndicatorAlphaApp);
        animatorList.add(pageIndicatorTranslationGame);
        animatorList.add(pageIndicatorAlphaGame);
    }

    /**
     * Mirror of animatePageIndicatorsIn: here the app indicator fades out at once and the game
     * indicator fades in after the delay. The game indicator returns to 0 from the negative offset
     * set in prepare or left by the forward animation.
     */
    private void animatePageIndicatorsOut(List<Animator> animatorList, long duration) {
        ObjectAnimator pageIndicatorTranslationApp = ObjectAnimator.ofFloat(mPageIndicatorApp, View.TRANSLATION_Y, pageIndicatorTranslation).setDuration(duration);
        ObjectAnimator pageIndicatorAlphaApp = ObjectAnimator.ofFloat(mPageIndicatorApp, View.ALPHA, 0.f).setDuration((long) (duration * 0.33f));
        ObjectAnimator pageIndicatorTranslationGame = ObjectAnimator.ofFloat(mPageIndicatorGame, View.TRANSLATION_Y, 0.f).setDuration(duration);
        ObjectAnimator pageIndicatorAlphaGame = ObjectAnimator.ofFloat(mPageIndicatorGame, View.ALPHA, 1.f).setDuration((long) (duration * 0.33f));
        pageIndicatorAlphaGame.setStartDelay((long) (duration * 0.33f));
        animatorList.add(pageIndicatorTranslationApp);
        animatorList.add(pageIndicatorAlphaApp);
        animatorList.add(pageIndicatorTranslationGame);
        animatorList.add(pageIndicatorAlphaGame);
    }


    @Override
    public void setProgress(float progress) {

    }

    @Override
    protected long getDuration() {
        // A fixed 250 ms.
        return DURATION;
    }

    @Override
    @NonNull
    protected Animator getSimpleAnimator(ENavigatorAction initAction, ENavigatorAction action, long duration) {
        // Lightweight path that only fades the two root views. The local startValue and endValue
        // shadow the fields but hold the same 0 and 1.
        AnimatorSet animatorSet = new AnimatorSet();
        Property<View, Float> property = View.ALPHA;
        float startValue = 0f;
        float endValue = 1f;
        if (initAction == ENavigatorAction.Forward) {
            if (action == ENavigatorAction.Forward) {
                BlurManager.getInstance().startBlur(getDuration());
                // Each playTogether call adds its animator to the set with no ordering relative to
                // the other, so both start together.
                animatorSet.playTogether(ObjectAnimator.ofFloat(getTo(), property, endValue));
                animatorSet.playTogether(ObjectAnimator.ofFloat(getFrom(), property, startValue));
            } else if (action == ENavigatorAction.Interrupt) {
                BlurManager.getInstance().unblur(getDuration());
                animatorSet.playTogether(ObjectAnimator.ofFloat(getTo(), property, startValue));
                animatorSet.playTogether(ObjectAnimator.ofFloat(getFrom(), property, endValue));
            } else if (action == ENavigatorAction.Rollback) {
                BlurManager.getInstance().unblur(getDuration());
                animatorSet.playTogether(ObjectAnimator.ofFloat(getTo(), property, startValue));
                animatorSet.playTogether(ObjectAnimator.ofFloat(getFrom(), property, endValue));
            }
        } else if (initAction == ENavigatorAction.Back) {
            if (action == ENavigatorAction.Back) {
                animatorSet.playTogether(ObjectAnimator.ofFloat(getFrom(), property, startValue));
                animatorSet.playTogether(ObjectAnimator.ofFloat(getTo(), property, endValue));
                // Blur calls here use getDuration() rather than the duration argument, so the blur
                // and the fades can differ in length if the two values differ.
                BlurManager.getInstance().unblur(getDuration());
            } else if (action == ENavigatorAction.Rollback) {
                animatorSet.playTogether(ObjectAnimator.ofFloat(getFrom(), property, endValue));
                animatorSet.playTogether(ObjectAnimator.ofFloat(getTo(), property, startValue));
                BlurManager.getInstance().startBlur(getDuration());
            }
        }
        // Overrides the duration of every child animator added above.
        animatorSet.setDuration(duration);
        return animatorSet;
    }

    @Override
    protected void prepareSimple(INavigateModel<EViewType, String, Object> model) {
        super.prepareSimple(model);
        // Only a forward move starts from the game view, so only then is the blur initialised on
        // it.
        if (getInitAction() == ENavigatorAction.Forward) {
            BlurManager.getInstance().initBlur(getFrom());
        }
    }

    @Override
    public void prepare(INavigateModel<EViewType, String, Object> model) {
        // Forward goes from the game view to the app tray and Back from the app tray to the game
        // view, so the roles swap with the init action.
        View appTrayView = getInitAction() == ENavigatorAction.Forward ? getTo() : getFrom();
        View gameView = getInitAction() == ENavigatorAction.Forward ? getFrom() : getTo();
        mFavoritesView = appTrayView.findViewById(R.id.app_tray_favorites);
        mPageIndicatorApp = appTrayView.findViewById(R.id.app_tray_pageindicator);
        mPager = appTrayView.findViewById(R.id.app_tray_pager);
        // Looked up inside mFavoritesView, so that view must exist or this line throws.
        mFavoritesBg = mFavoritesView.findViewById(R.id.app_tray_favorites_bg);
        mFavoritesGridLayout = mFavoritesView.findViewById(R.id.favorites_screen);
        mPageIndicatorGame = gameView.findViewById(R.id.game_page_indicator);

        if (pageIndicatorTranslation == 0f) {
            Rect rect = new Rect();
            mPageIndicatorGame.getGlobalVisibleRect(rect);
            // Distance from the tray's indicator slot to the game indicator's on-screen top. For
            // example, top 1800 with tray height 1000, favorites 200 and indicator 50 gives 1800 -
            // 750 = 1050.
            pageIndicatorTranslation = rect.top - (Utils.getDimension(getFrom().getResources(), R.dimen.app_tray_height) - Utils.getDimension(getFrom().getResources(), R.dimen.favorities_height) - Utils.getDimension(getFrom().getResources(), R.dimen.app_tray_pageindicator_height));
        }
        if (translationPagerY == 0.f) {
            // For example, a tray height of 700 gives a pager drop of 100.
            translationPagerY = Utils.getDimension(getFrom().getResources(), R.dimen.app_tray_height) / 7f;
        }
        if (favoritesTranslation == 0f) {
            // Pushes the favorites down by their own height plus the indicator height, far enough
            // to start below their resting place.
            favoritesTranslation = Utils.getDimension(getFrom().getResources(), R.dimen.favorities_height) + Utils.getDimension(getFrom().getResources(), R.dimen.app_tray_pageindicator_height);
        }

        if (getInitAction() == ENavigatorAction.Forward) {
            prepareViews();
            BlurManager.getInstance().initBlur(getFrom());
        } else {
            // On Back the game indicator starts at the offset that animatePageIndicatorsIn leaves
            // it at, so animatePageIndicatorsOut can slide it back to 0.
            mPageIndicatorGame.setTranslationY(-pageIndicatorTranslation);
        }
    }

    /**
     * Sets the start state of a forward move: the root is shown while its parts are hidden, offset
     * and shrunk, using the same values that the Interrupt and Rollback branches return to.
     */
    private void prepareViews(){
        getTo().setAlpha(1.f);
        mFavoritesView.setAlpha(0.f);
        mPageIndicatorApp.setAlpha(0.f);
        mPager.setAlpha(0.f);

        mPager.setTranslationY(translationPagerY);
        mFavoritesView.setTranslationY(favoritesTranslation);
        mFavoritesBg.setAlpha(0.f);
        if (mFavoritesGridLayout != null) {
            mFavoritesGridLayout.setScaleX(.5f);
            mFavoritesGridLayout.setScaleY(.5f);
            // Scaling pivots near the right edge of the favorites width (90%), so the grid shrinks
            // toward that side.
            mFavoritesGridLayout.setPivotX(Utils.getDimension(getFrom().getResources(), R.dimen.favorities_width) * .9f);
        }
        mPageIndicatorApp.setTranslationY(pageIndicatorTranslation);
        mPageIndicatorApp.setAlpha(0);

        mPager.setScaleX(.8f);
        mPager.setScaleY(.8f);
        mPager.setPivotX(Utils.getDimension(getFrom().getResources(), R.dimen.favorities_width) * .9f);
        // Vertical pivot at 90% of the space left after favorites and indicator, i.e. near the
        // pager's bottom.
        mPager.setPivotY((Utils.getDimension(getFrom().getResources(), R.dimen.app_tray_height) - Utils.getDimension(getFrom().getResources(), R.dimen.favorities_height) - Utils.getDimension(getFrom().getResources(), R.dimen.app_tray_pageindicator_height)) * .9f);
    }

    @Override
    public void completeImmediately() {
        // Only a forward move hid anything on the target root, so only then is its alpha forced to
        // 1.
        if (getInitAction() == ENavigatorAction.Forward) {
            getTo().setAlpha(1);
        }
    }

    @Override
    public void release() {
        // By && binding tighter than ||, this resets when the full mode ran with a Back init
        // action, or whenever the init action is Interrupt in either mode.
        if (!isSimpleAnimationMode() && getInitAction() == ENavigatorAction.Back || getInitAction() == ENavigatorAction.Interrupt) {
            mFavoritesView.setAlpha(1.f);
            mPageIndicatorApp.setAlpha(1.f);
            mPager.setAlpha(1.f);

            mPager.setTranslationY(0.f);
            mFavoritesView.setTranslationY(0.f);
            mFavoritesBg.setAlpha(1.f);
            if (mFavoritesGridLayout != null) {
                mFavoritesGridLayout.setScaleX(1.f);
                mFavoritesGridLayout.setScaleY(1.f);
            }

            mPageIndicatorApp.setTranslationY(0.f);
            mPageIndicatorApp.setAlpha(1);

            mPager.setScaleX(1.f);
            mPager.setScaleY(1.f);
        }
        super.release();
    }
}
