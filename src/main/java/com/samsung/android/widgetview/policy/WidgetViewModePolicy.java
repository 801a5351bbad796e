/*
 * Moves the widget view between its Drag, Edit, Normal and Empty modes, either as one animated
 * transition built by createAnimator or at once through switchModeSimple. Views come from the
 * controller's view delegate on every call. Pages other than the current one switch immediately,
 * while the current page is animated and only receives its new mode from listeners when its
 * animation ends. Each mode's set combines top-margin slides and fades of the add and remove
 * panels, scaling of the pager and of the current page's inner container, and a cross-fade between
 * the main and empty scenes.
 */
package com.samsung.android.widgetview.policy;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.PointF;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.samsung.android.baseview.animation.AnimUtils;
import com.samsung.android.core.navigation.BaseChangeModePolicy;
import com.samsung.android.widgetview.WidgetViewViewDelegate;
import com.samsung.android.widgetview.controller.WidgetViewController;
import com.samsung.android.widgetview.view.WidgetInnerPageLayout;
import com.samsung.android.widgetview.view.WidgetPageLayout;
import com.samsung.android.widgetview.view.WidgetView;
import com.samsung.android.widgetview.view.WidgetViewPager;
import com.samsung.sgi.app.launcher.R;
import com.samsung.sgi.app.launcher.core.baseview.EViewMode;

import java.util.List;

public class WidgetViewModePolicy extends BaseChangeModePolicy<WidgetView> {

    /**
     * Applied to the outer set, which passes it down, so every child animator in a transition runs
     * for the same 300.
     */
    private final int ANIM_DURATION = 300;

    /**
     * Supplies the pages, the current page, the view delegate and the context; it is queried on
     * each call, so each transition acts on whatever page is current at that moment.
     */
    private WidgetViewController mSceneController;

    public WidgetViewModePolicy(WidgetViewController aWidgetSceneController) {
        mSceneController = aWidgetSceneController;
    }

    private WidgetPageLayout getCurrentPage() {
        return mSceneController.getCurrentPage();
    }

    private List<WidgetPageLayout> getPages() {
        return mSceneController.getPages();
    }

    /**
     * Builds the transition into aMode. The chosen set gets an OvershootInterpolator and the
     * duration, both of which an AnimatorSet passes to all its children, so panel margins and
     * scales briefly pass their targets before settling.
     */
    @Override
    protected Animator createAnimator(WidgetView aScene, EViewMode aMode) {
        WidgetViewViewDelegate viewDelegate = mSceneController.getViewDelegate();
        LinearLayout llAddPanel = viewDelegate.getLlAddPanel();
        FrameLayout remotePanel = viewDelegate.getRemovePanel();
        WidgetViewPager viewPager = viewDelegate.getViewPager();
        int statusBarHeight = viewDelegate.getStatusBarHeight();
        ViewGroup mainScene = viewDelegate.getMainScene();
        ViewGroup emptyScene = viewDelegate.getEmptyScene();
        // Runs before any animator is built, so only the current page is seen animating; the
        // listeners that set a page's mode touch only the current page.
        switchAllPageWithoutCurrent(aMode);

        Animator animator = null;
        switch (aMode) {
            case Drag:
                animator = createDragModeAnimators(mainScene, emptyScene, viewPager, llAddPanel, remotePanel, statusBarHeight);
                break;

            case Edit:
                animator = createEditModeAnimators(mainScene, emptyScene, viewPager, llAddPanel, remotePanel, statusBarHeight);
                break;

            case Normal:
                animator = createNormalModeAnimators(mainScene, emptyScene, viewPager, llAddPanel, remotePanel, statusBarHeight);
                break;

            case Empty: {
                animator = createEmptyModeAnimators(mainScene, emptyScene, viewPager, llAddPanel, remotePanel, statusBarHeight);
                break;
            }

            // Any mode other than the four handled ones throws, so the interpolator and duration
            // below are only applied to a built set.
            default:
                throw new IllegalAccessError("Unknown mode -> " + aMode);
        }

        animator.setInterpolator(new OvershootInterpolator());
        animator.setDuration(ANIM_DURATION);
        return animator;
    }

    /**
     * Runs the whole Normal transition (panels hidden, pager and current page back to normal
     * scale) together with the fade that brings the empty scene in, so the current page ends in
     * Normal mode through the page animator's listener.
     */
    private Animator createEmptyModeAnimators(ViewGroup mainScene, ViewGroup emptyScene, WidgetViewPager viewPager, LinearLayout llAddPanel, FrameLayout remotePanel, int statusBarHeight) {
        AnimatorSet emptyAnimSet = new AnimatorSet();

        Animator normalModeAnimators = createNormalModeAnimators(mainScene, emptyScene, viewPager, llAddPanel, remotePanel, statusBarHeight);
        Animator show = getShowEmptyScene(mainScene, emptyScene);
        emptyAnimSet.playTogether(normalModeAnimators, show);
        return emptyAnimSet;
    }

    /**
     * Hides both panels, returns the pager and current page to normal scale and fades the empty
     * scene out; also reused as part of Empty.
     */
    private Animator createNormalModeAnimators(final ViewGroup mainScene, final ViewGroup emptyScene, WidgetViewPager viewPager, LinearLayout llAddPanel, FrameLayout remotePanel, int statusBarHeight) {
        AnimatorSet normalAnimSet = new AnimatorSet();
        normalAnimSet.playTogether(getHideAnimator(llAddPanel, statusBarHeight),
                getHideAnimator(remotePanel, statusBarHeight),
                getPageNormalModeAnimator(viewPager, getCurrentPage()),
                getHideEmptyScene(mainScene, emptyScene));
        return normalAnimSet;
    }

    /**
     * Fades the empty scene to full opacity and scale 1 while the main scene fades to 0. Start
     * values are the views' current properties, so an interrupted transition continues from where
     * it stopped instead of jumping.
     */
    private Animator getShowEmptyScene(ViewGroup mainScene, ViewGroup emptyScene) {
        AnimatorSet hideEmptyScene = new AnimatorSet();
        hideEmptyScene.playTogether(
                AnimUtils.getAlphaAnimator(emptyScene, emptyScene.getAlpha(), 1),
                AnimUtils.getAlphaAnimator(mainScene, mainScene.getAlpha(), 0),
                AnimUtils.getScaleAnimatorX(emptyScene, emptyScene.getScaleX(), 1),
                AnimUtils.getScaleAnimatorY(emptyScene, emptyScene.getScaleY(), 1));
        return hideEmptyScene;
    }

    /**
     * The empty scene fades to 0 and shrinks to the float in widget_view_start_scale_empty_scene
     * while the main scene returns to alpha 1. TypedValue.getFloat only yields a meaningful number
     * when that resource is stored as a float.
     */
    private Animator getHideEmptyScene(final ViewGroup mainScene, final ViewGroup emptyScene) {
        AnimatorSet hideEmptyScene = new AnimatorSet();
        Context context = mSceneController.getApplicationController().getContext();
        TypedValue typedValue = new TypedValue();
        context.getResources().getValue(R.dimen.widget_view_start_scale_empty_scene, typedValue, true);
        float emptyStartScale = typedValue.getFloat();
        hideEmptyScene.playTogether(
                AnimUtils.getAlphaAnimator(emptyScene, emptyScene.getAlpha(), 0),
                AnimUtils.getAlphaAnimator(mainScene, mainScene.getAlpha(), 1),
                AnimUtils.getScaleAnimatorX(emptyScene, emptyScene.getScaleX(), emptyStartScale),
                AnimUtils.getScaleAnimatorY(emptyScene, emptyScene.getScaleY(), emptyStartScale));
        return hideEmptyScene;
    }

    /**
     * Scales the current page's container to WidgetInnerPageLayout.getNormalScaleValue(), hides
     * its pluses layout and returns the pager to scale 1. The page's mode becomes Normal in
     * onAnimationEnd, which also runs after a cancel.
     */
    private Animator getPageNormalModeAnimator(WidgetViewPager viewPager, WidgetPageLayout aPage) {
        final WidgetInnerPageLayout appWidgetContainer = aPage.getContainer();
        PointF currScale = new PointF();
        currScale.x = appWidgetContainer.getScaleX();
        currScale.y = appWidgetContainer.getScaleY();

        AnimatorSet anim = new AnimatorSet();
        anim.playTogether(
                AnimUtils.getScaleAnimator(appWidgetContainer, currScale, WidgetInnerPageLayout.getNormalScaleValue()),
                AnimUtils.getAlphaAnimator(appWidgetContainer.getPlusesLayout(), appWidgetContainer.getPlusesLayout().getAlpha(), 0),
                AnimUtils.getScaleAnimatorX(viewPager, viewPager.getScaleX(), VIEW_PAGER_SCALE_NORMAL_X),
                AnimUtils.getScaleAnimatorY(viewPager, viewPager.getScaleY(), VIEW_PAGER_SCALE_NORMAL_Y));
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                aPage.setMode(EViewMode.Normal);
            }
        });
        return anim;
    }

    /**
     * Edit shows the add panel, hides the remove panel, shrinks the pager and page container, and
     * keeps the empty scene hidden.
     */
    private Animator createEditModeAnimators(ViewGroup mainScene, ViewGroup emptyScene, WidgetViewPager viewPager, LinearLayout llAddPanel, FrameLayout remotePanel, int statusBarHeight) {
        AnimatorSet editAnimSet = new AnimatorSet();
        editAnimSet.playTogether(
                getShowAnimator(llAddPanel),
                getHideAnimator(remotePanel, statusBarHeight),
                getPageEditModeAnimator(viewPager, getCurrentPage()),
                getHideEmptyScene(mainScene, emptyScene)
        );
        return editAnimSet;
    }

    /**
     * Mirrors Edit but shows the remove panel instead of the add panel. The current page is
     * captured once, so the page animator and the outer listener act on the same page even if the
     * controller's current page changes while the set runs.
     */
    private Animator createDragModeAnimators(ViewGroup mainScene, ViewGroup emptyScene, WidgetViewPager viewPager, LinearLayout llAddPanel, FrameLayout remotePanel, int statusBarHeight) {
        AnimatorSet dragAnimSet = new AnimatorSet();
        final WidgetPageLayout currentPage = getCurrentPage();
        dragAnimSet.playTogether(
                getHideAnimator(llAddPanel, statusBarHeight),
                getShowAnimator(remotePanel),
                getPageEditModeAnimator(viewPager, currentPage),
                getHideEmptyScene(mainScene, emptyScene)
        );
        dragAnimSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                currentPage.setMode(EViewMode.Drag);
            }
        });
        return dragAnimSet;
    }

    /**
     * Shrinks the container to WidgetInnerPageLayout.getModifyScaleValue(), fades its pluses
     * layout in and scales the pager to 0.93 on both axes.
     */
    private Animator getPageEditModeAnimator(WidgetViewPager viewPager, WidgetPageLayout aPage) {
        PointF currScale = new PointF();
        final WidgetInnerPageLayout appWidgetContainer = aPage.getContainer();
        currScale.x = appWidgetContainer.getScaleX();
        currScale.y = appWidgetContainer.getScaleY();

        AnimatorSet anim = new AnimatorSet();
        anim.playTogether(
                AnimUtils.getScaleAnimator(appWidgetContainer, currScale, WidgetInnerPageLayout.getModifyScaleValue()),
                AnimUtils.getAlphaAnimator(appWidgetContainer.getPlusesLayout(), appWidgetContainer.getPlusesLayout().getAlpha(), 1), //settings pluses alpha to 1
                AnimUtils.getScaleAnimatorX(viewPager, viewPager.getScaleX(), VIEW_PAGER_SCALE_EDIT_X),
                AnimUtils.getScaleAnimatorY(viewPager, viewPager.getScaleY(), VIEW_PAGER_SCALE_EDIT_Y));
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Runs on cancel as well, so the page always ends in Edit mode. A Drag transition
                // then moves the current page on to Drag when its whole set ends.
                aPage.setMode(EViewMode.Edit);
            }
        });
        return anim;
    }

    /**
     * Pages are compared by reference; with a single page nothing is switched here.
     */
    private void switchAllPageWithoutCurrent(EViewMode aMode) {
        WidgetPageLayout currentPage = getCurrentPage();
        List<WidgetPageLayout> pages = getPages();

        for (WidgetPageLayout page : pages) {
            if (page != currentPage) {
                page.switchToMode(aMode);
            }

        }
    }

    /**
     * Slides the target from its current top margin to 0 and fades it in. The target's layout
     * params must be MarginLayoutParams or the cast throws ClassCastException.
     */
    private AnimatorSet getShowAnimator(View aTarget) {
        AnimatorSet as = new AnimatorSet();
        int toMargin = 0;
        int fromMargin = ((ViewGroup.MarginLayoutParams) aTarget.getLayoutParams()).topMargin;
        as.playTogether(
                AnimUtils.getTopMarginAnimator(aTarget, fromMargin, toMargin),
                AnimUtils.getAlphaAnimator(aTarget, aTarget.getAlpha(), 1)
        );
        return as;
    }

    /**
     * The target margin is minus the height minus topPadding, so the panel sits fully above the
     * top edge, status-bar strip included: a 120 px panel with a 60 px status bar goes to -180.
     * Height is read when the animator is built, so an unlaid-out panel (height 0) only moves up
     * by topPadding.
     */
    private AnimatorSet getHideAnimator(View aTarget, int topPadding) {
        AnimatorSet as = new AnimatorSet();
        int toMargin = -aTarget.getHeight() - topPadding;
        int fromMargin = ((ViewGroup.MarginLayoutParams) aTarget.getLayoutParams()).topMargin;
        as.playTogether(
                AnimUtils.getTopMarginAnimator(aTarget, fromMargin, toMargin),
                AnimUtils.getAlphaAnimator(aTarget, aTarget.getAlpha(), 0)
        );
        return as;
    }

    //**************************************Switch mode simple*************************************
    // region
    public void switchModeSimple(EViewMode aMode) {
        // Applies a mode's end state without animation. Unlike createAnimator, every page
        // including the current one gets switchToMode, and panel, pager and scene values are
        // written directly to the targets the animated sets reach.
        List<WidgetPageLayout> pages = getPages();

        for (WidgetPageLayout page : pages) {
            page.switchToMode(aMode);
        }

        WidgetViewViewDelegate viewDelegate = mSceneController.getViewDelegate();
        LinearLayout llAddPanel = viewDelegate.getLlAddPanel();
        FrameLayout remotePanel = viewDelegate.getRemovePanel();
        WidgetViewPager viewPager = viewDelegate.getViewPager();
        int statusBarHeight = viewDelegate.getStatusBarHeight();
        ViewGroup mainScene = viewDelegate.getMainScene();
        ViewGroup emptyScene = viewDelegate.getEmptyScene();
        // Same resource read as getHideEmptyScene, so the hidden empty scene has the same scale on
        // both paths.
        Context context = mSceneController.getApplicationController().getContext();
        TypedValue typedValue = new TypedValue();
        context.getResources().getValue(R.dimen.widget_view_start_scale_empty_scene, typedValue, true);
        float emptyStartScale = typedValue.getFloat();
        switch (aMode) {
            case Drag: {
                hidePanel(llAddPanel, statusBarHeight);
                showPanel(remotePanel);
                viewPager.setScaleX(VIEW_PAGER_SCALE_EDIT_X);
                viewPager.setScaleY(VIEW_PAGER_SCALE_EDIT_Y);
                mainScene.setAlpha(1);
                emptyScene.setAlpha(0);
                emptyScene.setScaleX(emptyStartScale);
                emptyScene.setScaleY(emptyStartScale);
                break;
            }
            case Edit: {
                hidePanel(remotePanel, statusBarHeight);
                showPanel(llAddPanel);
                viewPager.setScaleX(VIEW_PAGER_SCALE_EDIT_X);
                viewPager.setScaleY(VIEW_PAGER_SCALE_EDIT_Y);
                mainScene.setAlpha(1);
                emptyScene.setAlpha(0);
                emptyScene.setScaleX(emptyStartScale);
                emptyScene.setScaleY(emptyStartScale);
                break;
            }
            case Normal: {
                hidePanel(llAddPanel, statusBarHeight);
                hidePanel(remotePanel, statusBarHeight);
                viewPager.setScaleX(VIEW_PAGER_SCALE_NORMAL_X);
                viewPager.setScaleY(VIEW_PAGER_SCALE_NORMAL_Y);
                mainScene.setAlpha(1);
                emptyScene.setAlpha(0);
                emptyScene.setScaleX(emptyStartScale);
                emptyScene.setScaleY(emptyStartScale);
                break;
            }
            // Both panels are hidden and the pager returns to normal size, as in the animated path.
            case Empty: {
                hidePanel(llAddPanel, statusBarHeight);
                hidePanel(remotePanel, statusBarHeight);
                viewPager.setScaleX(VIEW_PAGER_SCALE_NORMAL_X);
                viewPager.setScaleY(VIEW_PAGER_SCALE_NORMAL_Y);
                // Matches getShowEmptyScene's end values: main scene transparent, empty scene
                // opaque at scale 1.
                mainScene.setAlpha(0);
                emptyScene.setScaleX(1);
                emptyScene.setScaleY(1);
                emptyScene.setAlpha(1);
                emptyScene.setScaleX(1);
                emptyScene.setScaleY(1);
                break;
            }
            default:
                throw new RuntimeException("Unknown mode -> " + aMode);
        }
    }

    /**
     * Writes the end state getHideAnimator animates to. setLayoutParams is called again so the
     * changed margin triggers a new layout.
     */
    private void hidePanel(View target, int statusBarHeight) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) target.getLayoutParams();
        layoutParams.topMargin = -target.getHeight() - statusBarHeight;
        target.setLayoutParams(layoutParams);
        target.setAlpha(0f);
    }

    private void showPanel(View target) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) target.getLayoutParams();
        layoutParams.topMargin = 0;
        target.setLayoutParams(layoutParams);
        target.setAlpha(1f);
    }
    // endregion

    private final float VIEW_PAGER_SCALE_NORMAL_X = 1;
    private final float VIEW_PAGER_SCALE_NORMAL_Y = 1;
    /**
     * Edit and Drag use 0.93 on both axes; Normal and Empty use 1.
     */
    private final float VIEW_PAGER_SCALE_EDIT_X = 0.93f;
    private final float VIEW_PAGER_SCALE_EDIT_Y = 0.93f;

}
