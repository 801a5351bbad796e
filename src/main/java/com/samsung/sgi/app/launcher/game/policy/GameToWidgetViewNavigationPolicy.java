/*
 * Animates the move between a game scene and a widget view: the widget fades in while sliding up,
 * and the game view shrinks to 0.9, moves down and is blurred through BlurManager. Gesture
 * progress through setProgress and the animators from createAnimator both drive applyProgress,
 * where 0 shows the game alone and 1 shows the widget over the blurred game. prepare resolves the
 * two views and applies the starting state, and release resets the game view's transforms and the
 * stored progress.
 */
package com.samsung.sgi.app.launcher.game.policy;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.view.animation.DecelerateInterpolator;

import com.samsung.android.core.navigation.BaseNavigationPolicy;
import com.samsung.android.core.navigation.ENavigatorAction;
import com.samsung.android.game.GameView;
import com.samsung.android.widgetview.view.WidgetView;
import com.samsung.sgi.app.launcher.R;
import com.samsung.sgi.app.launcher.core.baseview.EViewType;
import com.samsung.sgi.app.launcher.core.configuration.ApplicationConfiguration;
import com.samsung.sgi.app.launcher.core.model.INavigateModel;
import com.samsung.sgi.app.launcher.main.BlurManager;
import com.samsung.sgi.app.launcher.windset.Utils;

public class GameToWidgetViewNavigationPolicy extends BaseNavigationPolicy {
    private static final String TAG = GameToWidgetViewNavigationPolicy.class.getSimpleName();
    /**
     * Animation length in milliseconds, set as the default in the constructor.
     */
    private static final int DURATION = 230;
    private WidgetView mWidgetView;
    private GameView mGameView;
    /**
     * Game view translation at progress 0; nothing here changes it from 0.
     */
    private float gameViewStartTopOffset = 0;
    private static final float gameViewScale = 0.9f;
    private float gameViewTopOffset;
    private float widgetViewTopOffset;
    private boolean isSimpleMode;
    /**
     * Set by endProgress when a gesture has ended; without it a Back animation starts from 1
     * instead of the stored progress.
     */
    private boolean wasEndProgress;
    /**
     * Last progress in applyProgress terms, after the Back inversion in setProgress.
     */
    private float mCurrentProgress;

    public GameToWidgetViewNavigationPolicy() {
        setDuration(DURATION);
    }

    @Override
    @NonNull
    protected Animator getAnimator(ENavigatorAction initAction, ENavigatorAction finishAction, long duration) {
        return createAnimator(initAction, finishAction, duration);
    }

    @Override
    @NonNull
    protected Animator getSimpleAnimator(ENavigatorAction initAction, ENavigatorAction finishAction, long duration) {
        return createAnimator(initAction, finishAction, duration);
    }

    @Override
    protected void prepareSimple(INavigateModel<EViewType, String, Object> navigateModel) {
        prepare(navigateModel);
    }

    /**
     * Forward runs to 1 on Forward and to 0 on Rollback or Interrupt. Back runs to 0 on Back and
     * otherwise keeps the target 1. The blur is cleared only when the animation ends with the game
     * shown alone.
     */
    private Animator createAnimator(final ENavigatorAction initAction, final ENavigatorAction finishAction, long duration) {
        float startProgress = mCurrentProgress;
        float targetProgress = 1;
        boolean clearBlurAfterAnimation = false;
        if (initAction == ENavigatorAction.Forward) {
            if (finishAction == ENavigatorAction.Forward) {
                targetProgress = 1;
            } else if (finishAction == ENavigatorAction.Rollback ||
                    finishAction == ENavigatorAction.Interrupt) {
                targetProgress = 0;
                clearBlurAfterAnimation = true;
            }
        } else if (initAction == ENavigatorAction.Back) {
            if (finishAction == ENavigatorAction.Back) {
                clearBlurAfterAnimation = true;
                targetProgress = 0;
                // Without a prior endProgress, the animation starts from the fully shown widget
                // rather than from mCurrentProgress.
                if (!wasEndProgress) {
                    startProgress = 1;
                }
            }
        }

        final boolean finalClearBlur = clearBlurAfterAnimation;

        ValueAnimator valueAnimator = ValueAnimator.ofFloat(startProgress, targetProgress);

        if (initAction == ENavigatorAction.Forward) {
            valueAnimator.setInterpolator(new DecelerateInterpolator());
        }
        valueAnimator.setDuration(duration);

        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                applyProgress(mWidgetView, mGameView, (Float) animation.getAnimatedValue());

            }
        });

        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (finalClearBlur) {
                    BlurManager.getInstance().clear();
                }
            }

        });
        return valueAnimator;
    }

    @Override
    public void setProgress(float aProgress) {
        aProgress = transformProgress(aProgress);
        // Back inverts the progress, so gesture progress 0.3 becomes 0.7 and the widget starts
        // fully shown; the inverted value is what gets stored.
        if (getInitAction() == ENavigatorAction.Back) {
            aProgress = 1.f - aProgress;
        }
        mCurrentProgress = aProgress;
        applyProgress(mWidgetView, mGameView, aProgress);
    }

    @Override
    public void release() {
        // Only the game view's transforms are reset; the widget view keeps its last alpha and
        // translation.
        mGameView.setTranslationY(0);
        mGameView.setScaleY(1.f);
        mGameView.setScaleX(1.f);


        mGameView = null;
        mWidgetView = null;
        mCurrentProgress = 0;
        wasEndProgress = false;
        super.release();
    }

    @Override
    public void endProgress(float endProgress) {
        wasEndProgress = true;
        super.endProgress(endProgress);
    }

    @Override
    public void prepare(INavigateModel<EViewType, String, Object> navigateModel) {

        mGameView = getGameView();
        mWidgetView = getWidgetView();

        Resources r = mGameView.getResources();
        // Simple animation mode also fades the game view out in applyProgress.
        isSimpleMode = ApplicationConfiguration.EffectCongifuration.getSimpleAnimationEnabled();

        widgetViewTopOffset = Utils.getDimension(r, R.dimen.app_widget_view_navigation_margin_top);
        gameViewTopOffset = Utils.getDimension(r, R.dimen.game_navigation_margin_top);

        // Forward sets up the blur on the game view before applying progress 0; Back starts from 1
        // with the widget fully shown.
        if (getInitAction() == ENavigatorAction.Forward) {
            BlurManager.getInstance().initBlur(mGameView);
            applyProgress(mWidgetView, mGameView, 0);
        } else {
            applyProgress(mWidgetView, mGameView, 1.f);
        }
    }

    @Override
    public void completeImmediately() {
        //do nothing
    }

    private void applyProgress(WidgetView widgetView, GameView gameView, float p) {
        // Before prepare and after release the views are null, and updates are ignored.
        if (widgetView == null || gameView == null) {
            return;
        }

        widgetView.setAlpha(p);
        widgetView.setTranslationY(widgetViewTopOffset * (1 - p));

        // Scale goes from 1 at p 0 to 0.9 at p 1, e.g. 0.95 at 0.5. Translation moves from
        // gameViewStartTopOffset to gameViewTopOffset, e.g. 50 at 0.5 for an offset of 100.
        float scale = (1 - p) * 1.f + gameViewScale * p;
        gameView.setScaleX(scale);
        gameView.setScaleY(scale);
        gameView.setTranslationY(gameViewStartTopOffset + ((gameViewTopOffset - gameViewStartTopOffset) * p));
        BlurManager.getInstance().setBlurProgress(p, false);

        if (isSimpleMode) {
            gameView.setAlpha(1.f - p);
        }
    }

    /**
     * Forward goes from game to widget and Back goes the other way; other init actions throw.
     */
    private WidgetView getWidgetView() {
        WidgetView widgetView;
        if (getInitAction() == ENavigatorAction.Forward) {
            widgetView = (WidgetView) getTo();
        } else if (getInitAction() == ENavigatorAction.Back) {
            widgetView = (WidgetView) getFrom();
        } else {
            throw new IllegalAccessError("wtf implement");
        }
        return widgetView;
    }

    private GameView getGameView() {
        GameView gameView;
        if (getInitAction() == ENavigatorAction.Forward) {
            gameView = (GameView) getFrom();
        } else if (getInitAction() == ENavigatorAction.Back) {
            gameView = (GameView) getTo();
        } else {
            throw new IllegalAccessError("wtf implement");
        }
        return gameView;
    }
}
