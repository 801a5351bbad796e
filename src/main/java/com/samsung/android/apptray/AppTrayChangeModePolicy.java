/*
 * Switches the app tray view between Normal and Edit modes, either animated through createAnimator
 * or instantly through applyMode. Entering Edit shrinks the view pager to 0.88 around its bottom
 * centre and slides the header from the close position to the open position. It also fades in the
 * pluses layout of non-Zero pages and scales up the edit badges of uninstallable app items. Normal
 * reverses this, and the header and current pluses layout are set to GONE when the animation ends.
 * The animated path animates only the current page and the favorites badges, and sets the other
 * pages directly. applyMode sets all pages and the favorites grid without animation. Both header
 * positions are read once from dimension resources in the constructor.
 */
package com.samsung.android.apptray;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.samsung.android.apptray.base.BaseAppTrayPage;
import com.samsung.android.apptray.favorites.FavoritesGridController;
import com.samsung.android.apptray.favorites.FavoritesGridLayout;
import com.samsung.android.baseview.PlusesGridLayout;
import com.samsung.android.baseview.page.Pager;
import com.samsung.android.core.drag.DragInfo;
import com.samsung.android.core.grid.BaseGridItem;
import com.samsung.android.core.navigation.BaseChangeModePolicy;
import com.samsung.sgi.app.launcher.R;
import com.samsung.sgi.app.launcher.core.baseview.EViewMode;
import com.samsung.sgi.app.launcher.core.baseview.EViewType;
import com.samsung.sgi.app.launcher.windset.Utils;

import java.util.ArrayList;
import java.util.List;

public class AppTrayChangeModePolicy extends BaseChangeModePolicy<AppTrayView> {
    private static final String TAG = AppTrayChangeModePolicy.class.getSimpleName();

    /**
     * These are the target alpha values of the pluses layouts: fully visible in Edit and
     * transparent in Normal.
     */
    private static final float EDIT_ALPHA = 1f;
    private static final float NORMAL_ALPHA = 0f;
    /**
     * Edit badges scale between 0 (hidden) and 1 (full size).
     */
    private static final float SCALE_HIDE_ITEM = 0f;
    private static final float SCALE_SHOW_ITEM = 1f;
    /**
     * The view pager is shrunk to 88% in Edit and restored to full size in Normal.
     */
    private static final float EDIT_SCALE = 0.88f;
    private static final float NORMAL_SCALE = 1f;

    /**
     * Set on the whole AnimatorSet, so every child animator runs for 200 ms together.
     */
    private static final int ANIMATION_DURATION = 200;

    /**
     * These are the header translationY values for the closed (Normal) and open (Edit) positions.
     */
    private final int mNormalPosition;
    private final int mEditPosition;

    public AppTrayChangeModePolicy(Resources res) {
        mNormalPosition = Utils.getDimension(res, R.dimen.app_tray_top_panel_close_position);
        mEditPosition = Utils.getDimension(res, R.dimen.app_tray_top_panel_open_position);
    }

    @Override
    protected Animator createAnimator(AppTrayView view, EViewMode currentMode) {
        Animator animator = null;
        // currentMode is the mode being entered: Edit selects the Normal-to-Edit animator. Any
        // other mode leaves the result null.
        switch (currentMode) {
            case Edit:
                animator = getNormallToEditAnimator(view);
                break;
            case Normal:
                animator = getEditToNormallAnimator(view);
        }
        return animator;
    }

    @NonNull
    private Animator getInnerAnimator(final AppTrayView view, float toScaleX, float toScaleY, final
    float alpha, final int top, final EViewMode mode) {
        List<Animator> animators = new ArrayList<>();

        Pager pager = view.getPager();
        final AppTrayHeader appTrayHeader = view.getAppTrayHeader();
        final ViewPager viewPager = pager.getViewPager();
        AppTrayPageAdapter adapter = (AppTrayPageAdapter) view.getPager().getViewPager().getAdapter();

        BaseAppTrayPage currentPage = adapter.getCurrentPage();
        // The pivot sits at the bottom centre, so shrinking keeps the bottom edge fixed and draws
        // the top down. For a 1080×1600 pager the pivot is (540, 1600).
        viewPager.setPivotX(viewPager.getWidth() / 2);
        viewPager.setPivotY(viewPager.getHeight());
        // Only the end value is given, so the animation starts from the pager's current scale. A
        // switch made mid-animation therefore continues from where the pager is.
        ObjectAnimator translationScaleX = ObjectAnimator.ofFloat(viewPager, View.SCALE_X,
                toScaleX);
        ObjectAnimator translationScaleY = ObjectAnimator.ofFloat(viewPager, View.SCALE_Y,
                toScaleY);

        PlusesGridLayout layout = null;
        final PlusesGridLayout currentLayout;
        // Zero pages are skipped. Only other page types are cast to AppTrayGridLayout to reach a
        // pluses layout and badges.
        if (currentPage.getPageType() != EPageType.Zero) {
            layout = ((AppTrayGridLayout) currentPage.getGridLayout())
                    .getPlusesLayout();
            if (layout != null) {
                // The layout is made visible before the fade, so the fade-out to Normal can be
                // seen. It is set to GONE in the end listener.
                layout.setVisibility(View.VISIBLE);
                // Animates from 1 - alpha to alpha: 0 → 1 when entering Edit and 1 → 0 when
                // entering Normal.
                ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(layout, View.ALPHA, 1f -
                        alpha, alpha);
                animators.add(alphaAnimator);
            }
            animateEditBadgeItems(animators, adapter, mode);
        }
        currentLayout = layout;
        /** Header position animation */
        final float titleStartY;
        // The header starts at the opposite mode's position. Entering Edit starts from the close
        // position, and entering Normal starts from the open position.
        if (mode == EViewMode.Edit) {
            titleStartY = mNormalPosition;
        } else {
            titleStartY = mEditPosition;
        }
        // Placing the header at the start value before the animator runs avoids a frame drawn at a
        // stale position.
        appTrayHeader.setTranslationY(titleStartY);
        ValueAnimator titleAnim = ValueAnimator
                .ofFloat(titleStartY, top);
        // The header is made visible in both directions so the move back to Normal can be seen.
        // It is hidden again when the move back to Normal ends.
        if (appTrayHeader.getVisibility() != View.VISIBLE) {
            appTrayHeader.setVisibility(View.VISIBLE);
        }
        titleAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float value = (Float) animation.getAnimatedValue();
                appTrayHeader.setTranslationY(value);
            }
        });
        animators.add(translationScaleX);
        animators.add(translationScaleY);
        animators.add(titleAnim);
        // Pages other than the current one (ignoreCurrent is true) change immediately with no
        // animation. Edit shows their pluses layouts and badges, and Normal hides them with alpha
        // 0.
        if (mode == EViewMode.Edit) {
            applyModePages(view, alpha, View.VISIBLE, true);
        } else {
            applyModePages(view, alpha, View.GONE, true);
        }
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(ANIMATION_DURATION);
        animatorSet.playTogether(animators);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Cleanup runs only when entering Normal. The current pluses layout keeps its
                // final alpha of 0 and is set to GONE, and the header is hidden.
                if (mode == EViewMode.Normal) {
                    if (currentLayout != null) {
                        currentLayout.setAlpha(alpha);
                        currentLayout.setVisibility(View.GONE);
                    }
                    appTrayHeader.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        return animatorSet;
    }

    private void animateEditBadgeItems(List<Animator> params, AppTrayPageAdapter adapter, final EViewMode
            viewMode) {
        // Edit grows badges from 0 to 1, and Normal shrinks them from 1 to 0.
        float startEdit = viewMode == EViewMode.Edit ? SCALE_HIDE_ITEM : SCALE_SHOW_ITEM;
        final float endEdit = viewMode == EViewMode.Edit ? SCALE_SHOW_ITEM : SCALE_HIDE_ITEM;
        // Only the page currently shown is animated, through its controller cast to
        // AppTrayGridController.
        int currentIndex = adapter.getCurrentIndex();
        AppTrayGridController controller = (AppTrayGridController) adapter.getPageController
                (currentIndex);
        AppTrayController appTrayController = controller.getBaseController();

        // The item being dragged, matched by id, is skipped so its badge is left as it is.
        DragInfo dragInfo = appTrayController.getApplicationController().getDragController()
                .getCurrentDragInfo();

        for (int index = 0; index < controller.getItemCount(); index++) {
            BaseGridItem<View> baseGridItem = controller.getItem(controller.getKeyByIndexFromView
                    (index));
            BaseAppItemView view = (BaseAppItemView) baseGridItem.getView();
            if (view.getType() == EViewType.ApplicationItemView) {
                if (dragInfo == null || dragInfo.getId() != baseGridItem.getId()) {
                    AppTrayItemView gridItem = (AppTrayItemView) view;
                    if (gridItem.isUninstallable()) {
                        animateEditItem(gridItem, startEdit, endEdit, viewMode, params);
                    }
                }
            }
        }
        // The favorites grid gets the same badge treatment as the current page.
        FavoritesGridController favoriteGridController = appTrayController
                .getFavoritesGridController();
        for (int index = 0; index < favoriteGridController.getItemCount(); index++) {
            BaseGridItem<View> baseGridItem = favoriteGridController.getItem
                    (favoriteGridController.getKeyByIndexFromView(index));
            BaseAppItemView view = (BaseAppItemView) baseGridItem.getView();
            if (view.getType() == EViewType.ApplicationItemView) {
                if (dragInfo == null || dragInfo.getId() != baseGridItem.getId()) {
                    AppTrayItemView gridItem = (AppTrayItemView) view;
                    if (gridItem.isUninstallable()) {
                        animateEditItem(gridItem, startEdit, endEdit, viewMode, params);
                    }
                }
            }
        }
    }

    private void animateEditItem(AppTrayItemView view, float startEdit, float endEdit, EViewMode
            viewMode, List<Animator> params) {
        final View editView = view.getEdit();
        // Returns without adding animators when the item has no edit view or cannot be
        // uninstalled.
        if (editView == null || !view.isUninstallable()) return;
        // The badge is made visible and reset to the start scale, so the animation always begins
        // from 0 in Edit or 1 in Normal.
        editView.setVisibility(View.VISIBLE);
        editView.setScaleX(startEdit);
        editView.setScaleY(startEdit);
        ObjectAnimator translationScaleX = ObjectAnimator.ofFloat(editView, View.SCALE_X, endEdit);

        ObjectAnimator translationScaleY = ObjectAnimator.ofFloat(editView, View.SCALE_Y, endEdit);
        params.add(translationScaleX);
        params.add(translationScaleY);
        // When entering Normal, the listener on the Y animator hides the badge once it reaches 0.
        // It then restores the scale to the start value of 1.
        if (viewMode == EViewMode.Normal) {
            final float finalStartEdit = startEdit;
            translationScaleY.addListener(new Animator.AnimatorListener() {
                @Override

                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    editView.setVisibility(View.GONE);
                    editView.setScaleY(finalStartEdit);
                    editView.setScaleX(finalStartEdit);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
    }

    /**
     * Sets the alpha and visibility of each non-Zero page's pluses layout and the edit badges of
     * its uninstallable app items. When ignoreCurrent is true, the page currently shown is skipped
     * because the animated path handles it.
     */
    private void applyModePages(AppTrayView appTrayView, float alphaValue, int visibilityEdit, boolean
            ignoreCurrent) {
        AppTrayPageAdapter adapter = (AppTrayPageAdapter) appTrayView.getPager().getViewPager()
                .getAdapter();
        List<Pair<AppTrayBaseGridController, BaseAppTrayPage>> pairs = adapter.getPairs();
        for (int pageIndex = 0; pageIndex < pairs.size(); pageIndex++) {
            BaseAppTrayPage eachPage = pairs.get(pageIndex).second;
            // The current page is matched by reference, not by index.
            if (adapter.getCurrentPage() == eachPage && ignoreCurrent) {
                continue;
            }
            if (eachPage.getPageType() != EPageType.Zero) {
                PlusesGridLayout baseGridLayout = ((AppTrayGridLayout) eachPage.getGridLayout())
                        .getPlusesLayout();
                baseGridLayout.setAlpha(alphaValue);
                baseGridLayout.setVisibility(visibilityEdit);
                AppTrayBaseGridController controller = pairs.get(pageIndex).first;

                for (int index = 0; index < controller.getItemCount(); index++) {
                    BaseGridItem<View> baseGridItem = controller.getItem(controller
                            .getKeyByIndexFromView(index));
                    BaseAppItemView view = (BaseAppItemView) baseGridItem.getView();
                    if (view.getType() == EViewType.ApplicationItemView) {
                        AppTrayItemView gridItem = (AppTrayItemView) view;
                        if (gridItem.isUninstallable()) {
                            gridItem.getEdit().setVisibility(visibilityEdit);

                        }
                    }
                }

            }
        }
    }

    /**
     * Targets full scale, alpha 0 and the close position.
     */
    private Animator getEditToNormallAnimator(AppTrayView appTrayView) {
        return getInnerAnimator(appTrayView, NORMAL_SCALE, NORMAL_SCALE, NORMAL_ALPHA,
                mNormalPosition, EViewMode.Normal);
    }

    /**
     * Targets 0.88 scale, alpha 1 and the open position.
     */
    public Animator getNormallToEditAnimator(AppTrayView appTrayView) {
        return getInnerAnimator(appTrayView, EDIT_SCALE, EDIT_SCALE, EDIT_ALPHA, mEditPosition,
                EViewMode.Edit);
    }

    /**
     * Sets the final state of a mode at once, including the current page and the favorites grid.
     * Alpha 1 in Edit and 0 in Normal apply to every non-Zero page.
     */
    public void applyMode(AppTrayView appTrayView, EViewMode viewMode) {
        Pager pager = appTrayView.getPager();
        ViewPager viewPager = pager.getViewPager();

        float scale;
        float alpha;
        int visibilityView;
        int barPosition;
        int titleVisibility;
        if (viewMode == EViewMode.Edit) {
            scale = EDIT_SCALE;
            alpha = EDIT_ALPHA;
            visibilityView = View.VISIBLE;
            barPosition = mEditPosition;
            titleVisibility = View.VISIBLE;
        } else {
            scale = NORMAL_SCALE;
            alpha = NORMAL_ALPHA;
            visibilityView = View.GONE;
            barPosition = mNormalPosition;
            titleVisibility = View.GONE;
        }
        // Uses the same bottom-centre pivot as the animated path, so both paths reach the same
        // final state.
        viewPager.setPivotX(viewPager.getWidth() / 2);
        viewPager.setPivotY(viewPager.getHeight());
        viewPager.setScaleX(scale);
        viewPager.setScaleY(scale);

        applyModePages(appTrayView, alpha, visibilityView, false);
        applyModeToFavorites(appTrayView, visibilityView);

        AppTrayHeader appTrayHeader = appTrayView.getAppTrayHeader();
        appTrayHeader.setTranslationY(barPosition);
        appTrayHeader.setVisibility(titleVisibility);
    }

    /**
     * Finds the favorites grid by view id and walks its child views directly. If that view is not
     * a FavoritesGridLayout, nothing changes.
     */
    private void applyModeToFavorites(AppTrayView appTrayView, int visibilityEdit) {
        View favoritesView = appTrayView.getFavoritesView().findViewById(R.id.favorites_screen);
        if (favoritesView instanceof FavoritesGridLayout) {
            FavoritesGridLayout favoritesGrid = (FavoritesGridLayout) favoritesView;
            for (int childIndex = 0; childIndex < favoritesGrid.getChildCount(); childIndex++) {
                View childView = favoritesGrid.getChildAt(childIndex);
                if (childView instanceof BaseAppItemView) {
                    BaseAppItemView baseAppItemView = (BaseAppItemView) childView;
                    if (baseAppItemView.getType() == EViewType.ApplicationItemView) {
                        AppTrayItemView appTrayItemView = (AppTrayItemView) baseAppItemView;
                        if (appTrayItemView.isUninstallable()) {
                            appTrayItemView.getEdit().setVisibility(visibilityEdit);

                        }
                    }
                }
            }
        }
    }
}
