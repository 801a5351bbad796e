/*
 * Animates the move between a game scene and a cabinet screen by flying a fake cover view between
 * a game item's place and the cabinet's cover frame. prepare reads the item and fake views from
 * the navigate model, hides the real item and the cabinet cover, adds the fake to the game view
 * and works out its start and finish bounds. Gesture progress through setProgress and the
 * animators from createAnimator both end in applyProgress, which interpolates the fake's bounds
 * and fades game and cabinet content in opposite directions. release restores the hidden views and
 * removes the fake, so prepare must run before any progress is applied.
 */
package com.samsung.sgi.app.launcher.game.policy;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.graphics.PointF;
import android.support.annotation.FloatRange;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.samsung.android.cabinet.CabinetView;
import com.samsung.android.core.drag.DragUtils;
import com.samsung.android.core.navigation.BaseNavigationPolicy;
import com.samsung.android.core.navigation.ENavigatorAction;
import com.samsung.android.core.navigation.INavigationListener;
import com.samsung.android.game.GameView;
import com.samsung.sgi.app.launcher.R;
import com.samsung.sgi.app.launcher.core.baseview.EViewType;
import com.samsung.sgi.app.launcher.core.model.INavigateModel;
import com.samsung.sgi.app.launcher.windset.Utils;

public class GameToCabinetNavigationPolicy extends BaseNavigationPolicy {
    private static final String TAG = GameToCabinetNavigationPolicy.class.getSimpleName();
    /**
     * Ratio passed to setProgressRatio when the game item starts near the top of the game view;
     * progressBaseRatio is used otherwise.
     */
    private static final float progressTopRatio = 5.f;
    private static final float progressBaseRatio = 1.0f;
    /**
     * Overlay supplied by the navigate model under the fake_for_cabinet key; it sits inside the
     * game view between prepare and release.
     */
    private RelativeLayout fakeCover;
    /**
     * Finish bounds (the cabinet cover frame) and start bounds (the game item relative to the game
     * view) between which applyProgress interpolates the fake cover.
     */
    private PointF fakeFinishPosition = new PointF();
    private float fakeFinishWidth;
    private float fakeFinishHeight;
    private float[] fakeStartPosition = new float[2];
    private float fakeStartWidth;
    private float fakeStartHeight;
    private View fakeIconTextContainer;
    /**
     * Scale of the cabinet content at cabinet progress 0; it grows linearly to 1.
     */
    private float startCabinetScale = 0.9f;
    /**
     * Last gesture progress after transformProgress and before the Forward inversion;
     * createAnimator starts from it so an animation continues where a gesture stopped.
     */
    private float mCurrentProgress = 0;
    /**
     * Downward offset of the cabinet content at cabinet progress 0, read from resources in init.
     */
    private float shiftPosition;
    private GameView mGameView;
    private View gameItemInGameSceneView;
    private View recommendedDownloadIcon;

    @Override
    public void init(View from, View to, ENavigatorAction navigatorAction, INavigationListener listener, INavigateModel<EViewType, String, Object> navigateModel) {
        super.init(from, to, navigatorAction, listener, navigateModel);
        shiftPosition = Utils.getDimension(from.getResources(), R.dimen.cabinet_navigation_policy_shift);
    }

    @Override
    public void prepare(INavigateModel<EViewType, String, Object> navigateModel) {
        long start = System.currentTimeMillis();
        // Which of from and to is the cabinet and which is the game depends on the init action;
        // see getCabinetView and getGameView.
        final CabinetView cabinetView = getCabinetView();
        final GameView gameView = getGameView();
        mGameView = gameView;

        Resources resources = cabinetView.getResources();

        View gameItemView = (View) navigateModel.getData(EViewType.Game, "view_for_cabinet");

        gameItemInGameSceneView = gameItemView;
        // The real item is hidden so only the fake cover is seen moving; release restores alpha 1.
        gameItemInGameSceneView.setAlpha(0);

        float finishFrameHeight = Utils.getDimension(resources, R.dimen.cabinet_cover_height);

        fakeCover = (RelativeLayout) navigateModel.getData(EViewType.Game, "fake_for_cabinet");

        // The download badge is tracked only while visible. On Back it starts transparent and
        // fades in with the fake; otherwise the field is cleared so applyProgress and release
        // leave it alone.
        recommendedDownloadIcon = fakeCover.findViewById(R.id.favorite_download_recommended);
        if (recommendedDownloadIcon != null) {
            if (recommendedDownloadIcon.getVisibility() == View.VISIBLE) {
                if (getInitAction() == ENavigatorAction.Back) {
                    recommendedDownloadIcon.setAlpha(0.f);
                }
            } else {
                recommendedDownloadIcon = null;
            }
        }

        fakeIconTextContainer = fakeCover.findViewById(R.id.game_item_icon_text_container);

        fakeStartWidth = gameItemView.getWidth();
        fakeStartHeight = gameItemView.getHeight();

        fakeStartPosition = new float[2];
        // The start position is the item's offset within the game view, the same coordinate space
        // the fake uses once it is added to that view below.
        DragUtils.getCoordsToParent(gameItemView, gameView, fakeStartPosition);

        gameView.addView(fakeCover);

        // An item whose top is less than 1.3 times its own height from the game view's top gets
        // progressTopRatio, e.g. y 250 for a 200 px tall item.
        if (fakeStartPosition[1] < gameItemView.getHeight() * 1.3f) {
            setProgressRatio(progressTopRatio);
        } else {
            setProgressRatio(progressBaseRatio);
        }


        float screenWidth = gameView.getWidth();
        float finishImageFrameWidth;
        float finishPositionY;

        // The finish size keeps the item's aspect ratio. A wide 300x200 item with a 600 cover
        // height scales by 3 to 900x600, and on a 720 wide screen gets margin -(900-720)/2 = -90.
        // A 200x300 item on a 720 wide screen scales by 3.6 to 720x1080 with margin 0.
        if (gameItemView.getWidth() > gameItemView.getHeight()) {
            float s = finishFrameHeight / gameItemView.getHeight();
            finishImageFrameWidth = gameItemView.getWidth() * s;
            // wide covers are centered horizontally, overflowing the screen on both sides
            finishPositionY = -(finishImageFrameWidth - screenWidth) * 0.5f;
        } else {
            finishImageFrameWidth = screenWidth;
            float s = finishImageFrameWidth / gameItemView.getWidth();
            finishFrameHeight = gameItemView.getHeight() * s;
            finishPositionY = 0;
        }

        // The horizontal offset takes the value computed above; the finish y stays 0, at the top.
        float finishPositionX = finishPositionY;


        FrameLayout.LayoutParams fmlp = new FrameLayout.LayoutParams((int) finishImageFrameWidth, (int) finishFrameHeight);
        fmlp.setMarginStart((int) finishPositionX);
        // The real cabinet cover gets the same size and start margin as the fake's finish bounds,
        // and it stays transparent until release.
        cabinetView.getGameCover().setLayoutParams(fmlp);

        fakeFinishWidth = finishImageFrameWidth;
        fakeFinishHeight = finishFrameHeight;
        fakeFinishPosition.set(finishPositionX, 0);

        cabinetView.getGameCover().setAlpha(0.f);

        RelativeLayout.LayoutParams lp = null;
        // Forward starts the fake on the game item, with the cabinet content at progress 0
        // (scaled, shifted and transparent). Back starts it on the cover frame with the game
        // content hidden, and sets both side margins to the finish x so a negative value overflows
        // both sides equally.
        if (getInitAction() == ENavigatorAction.Forward) {
            lp = new RelativeLayout.LayoutParams(
                    (int) fakeStartWidth,
                    (int) fakeStartHeight);
            lp.topMargin = (int) fakeStartPosition[1];
            lp.leftMargin = (int) fakeStartPosition[0];

            cabinetView.setAlpha(1.0f);
            setProgressToCabinetContent(cabinetView, 0);
        } else if (getInitAction() == ENavigatorAction.Back) {
            lp = new RelativeLayout.LayoutParams(
                    (int) fakeFinishWidth,
                    (int) fakeFinishHeight);
            lp.leftMargin = (int) fakeFinishPosition.x;
            lp.rightMargin = (int) fakeFinishPosition.x;
            lp.topMargin = (int) fakeFinishPosition.y;

            setProgressToGame(0);
        }
        fakeCover.setLayoutParams(lp);
    }

    @Override
    @NonNull
    protected Animator getAnimator(final ENavigatorAction initAction, final ENavigatorAction finishAction, long duration) {
        return createAnimator(initAction, finishAction, duration);
    }

    @Override
    @NonNull
    protected Animator getSimpleAnimator(final ENavigatorAction initAction, final ENavigatorAction finishAction, long duration) {
        return createAnimator(initAction, finishAction, duration);
    }

    @Override
    protected void prepareSimple(INavigateModel<EViewType, String, Object> navigateModel) {
        prepare(navigateModel);
    }

    /**
     * Works in applyProgress terms, where 1 puts the fake on the game item and 0 on the cabinet
     * cover. Forward inverts the stored progress (0.3 becomes 0.7) and runs to 0 on Forward or to
     * 1 on Rollback and Interrupt. Back starts from the stored value and runs to 1 on Back or to 0
     * on Rollback. Other combinations keep the target 0.
     */
    private Animator createAnimator(final ENavigatorAction initAction, final ENavigatorAction finishAction, long duration) {
        float startProgress = mCurrentProgress;
        float targetProgress = 0.f;


        if (initAction == ENavigatorAction.Forward) {
            startProgress = 1.f - mCurrentProgress;

            if (finishAction == ENavigatorAction.Forward) {
                targetProgress = 0.f;
            } else if (finishAction == ENavigatorAction.Rollback ||
                    finishAction == ENavigatorAction.Interrupt) {
                targetProgress = 1.f;
            }
        } else if (initAction == ENavigatorAction.Back) {
            if (finishAction == ENavigatorAction.Back) {
                targetProgress = 1.f;
            } else if (finishAction == ENavigatorAction.Rollback) {
                targetProgress = 0.f;
            }
        }

        ValueAnimator valueAnimator = ValueAnimator.ofFloat(startProgress, targetProgress);

        // Only Forward uses a decelerating curve; other actions use the animator's default
        // interpolator.
        if (initAction == ENavigatorAction.Forward) {
            valueAnimator.setInterpolator(new DecelerateInterpolator());
        }
        valueAnimator.setDuration(duration);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                applyProgress((Float) animation.getAnimatedValue());
            }
        });
        return valueAnimator;
    }

    @Override
    public void setProgress(float aProgress) {
        // The stored value is taken before the inversion, which is what createAnimator expects.
        // Forward maps progress 0 to 1 so the fake starts on the game item.
        aProgress = transformProgress(aProgress);
        mCurrentProgress = aProgress;
        if (getInitAction() == ENavigatorAction.Forward) {
            aProgress = 1.f - aProgress;

        }
        applyProgress(aProgress);
    }

    /**
     * calcProgress 1 gives the game item's bounds and 0 the cabinet cover's. Each bound is a
     * linear blend, e.g. start width 200 and finish width 1080 at 0.25 give 1080*0.75 + 200*0.25 =
     * 860. The game content and the fake's icon and text fade with calcProgress, while the cabinet
     * content follows the inverse.
     */
    private void applyProgress(float calcProgress) {
        float invertProgress = 1.f - calcProgress;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) fakeCover.getLayoutParams();

        lp.width = (int) ((fakeFinishWidth * invertProgress) + (fakeStartWidth * calcProgress));
        lp.height = (int) ((fakeFinishHeight * invertProgress) + (fakeStartHeight * calcProgress));

        lp.leftMargin = (int) ((fakeFinishPosition.x * invertProgress) + (fakeStartPosition[0] * calcProgress));

        // A negative left margin means the wide cover overflows the screen, so the right margin is
        // mirrored to keep the cover centered.
        if (lp.leftMargin < 0) {
            lp.rightMargin = lp.leftMargin;
        }
        lp.topMargin = (int) ((fakeFinishPosition.y * invertProgress) + (fakeStartPosition[1] * calcProgress));

        // Changing the existing params does not relayout the view by itself, so a layout pass is
        // requested.
        fakeCover.requestLayout();
        fakeIconTextContainer.setAlpha(calcProgress);

        setProgressToGame(calcProgress);
        if (recommendedDownloadIcon != null) {
            recommendedDownloadIcon.setAlpha(calcProgress);
        }

        setProgressToCabinetContent(getCabinetView(), invertProgress);
    }


    /**
     * Forward goes from game to cabinet and Back goes the other way; any other init action throws.
     */
    private CabinetView getCabinetView() {
        CabinetView cabinetView;
        if (getInitAction() == ENavigatorAction.Forward) {
            cabinetView = (CabinetView) getTo();
        } else if (getInitAction() == ENavigatorAction.Back) {
            cabinetView = (CabinetView) getFrom();
        } else {
            throw new IllegalAccessError("wtf implement");
        }
        return cabinetView;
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


    /**
     * At progress 0 the content is at scale 0.9, shifted down by shiftPosition and transparent; at
     * 1 it is at scale 1 with no shift. Alpha stays 0 below 0.6 and then rises linearly, e.g. 0.8
     * gives 2.5*0.8 - 1.5 = 0.5 and 1 gives 1.
     */
    private void setProgressToCabinetContent(CabinetView cabinet, @FloatRange(from = 0.0, to = 1.0) float progress) {
        float calcScale = (1.f - progress) * startCabinetScale + progress;

        CoordinatorLayout coordinatorLayout = cabinet.getCoordinatorLayout();
        coordinatorLayout.setScaleX(calcScale);
        coordinatorLayout.setScaleY(calcScale);

        float calcPosition = (1.f - progress) * shiftPosition;
        coordinatorLayout.setTranslationY(calcPosition);

        float backgroundAlpha;
        if (progress < 0.6f) {
            backgroundAlpha = 0.f;
        } else {
            backgroundAlpha = 1.f / ((1 - 0.6f)) * progress - 0.6f / (1 - 0.6f);
        }
        cabinet.getGradientBg().setAlpha(backgroundAlpha);

        coordinatorLayout.setAlpha(backgroundAlpha);
    }

    /**
     * Uses mGameView, so it works only between prepare and release.
     */
    private void setProgressToGame(float value) {
        mGameView.getViewPager().setAlpha(value);
        mGameView.getPageIndicator().setAlpha(value);
        mGameView.getBottomPanel().setAlpha(value);
    }

    @Override
    public void release() {
        // Reveals the real cabinet cover that prepare hid, as the fake is removed below.
        getCabinetView().getGameCover().setAlpha(1.f);

        // After Forward the game content was faded out, so it is restored for when the game scene
        // shows again.
        if (getInitAction() == ENavigatorAction.Forward) {
            setProgressToGame(1.f);
        }

        // getGameView below resolves the view from the navigation views rather than this field, so
        // clearing the field first does not affect the removal.
        mGameView = null;

        getGameView().removeView(fakeCover);
        if (recommendedDownloadIcon != null) {
            recommendedDownloadIcon.setAlpha(1.f);
            recommendedDownloadIcon = null;
        }

        gameItemInGameSceneView.setAlpha(1.f);
        gameItemInGameSceneView = null;

        fakeCover = null;
        fakeIconTextContainer = null;
        mCurrentProgress = 0;

        super.release();
    }

    @Override
    public void completeImmediately() {
        throw new IllegalAccessError("implement if need");
    }
}
