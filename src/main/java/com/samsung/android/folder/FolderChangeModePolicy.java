/*
 * Switches a folder view between Normal and Edit modes. When the base policy asks for an animator,
 * every page except the current one is set to the target mode at once. The current page is then
 * animated by one 250 ms AnimatorSet that scales the grid, fades the pluses layer and background,
 * slides the header, and scales the edit badges of uninstallable app items. When returning to
 * Normal, a listener on that set applies the final static state through the two applyMode
 * overloads once the animation ends. Header positions are resolved once from dimension resources
 * in the constructor.
 */
package com.samsung.android.folder;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.v4.util.Pair;
import android.view.View;

import com.samsung.android.apptray.AppTrayGridLayout;
import com.samsung.android.apptray.AppTrayHeader;
import com.samsung.android.apptray.AppTrayItemView;
import com.samsung.android.apptray.BaseAppItemView;
import com.samsung.android.apptray.base.HeaderGridController;
import com.samsung.android.baseview.PlusesGridLayout;
import com.samsung.android.core.drag.DragInfo;
import com.samsung.android.core.grid.BaseGridItem;
import com.samsung.android.core.navigation.BaseChangeModePolicy;
import com.samsung.sgi.app.launcher.R;
import com.samsung.sgi.app.launcher.applicationmanager.IApplicationController;
import com.samsung.sgi.app.launcher.core.baseview.EViewMode;
import com.samsung.sgi.app.launcher.core.baseview.EViewType;
import com.samsung.sgi.app.launcher.windset.Utils;

import java.util.ArrayList;
import java.util.List;

public class FolderChangeModePolicy extends BaseChangeModePolicy<FolderView> {
    private static final String TAG = FolderChangeModePolicy.class.getSimpleName();
    /**
     * Fades run from 1 - alpha to alpha, so entering Edit fades from 0 to 1 and leaving it fades
     * from 1 to 0.
     */
    private static final float EDIT_ALPHA = 1.0f;
    private static final float NORMAL_ALPHA = 0.0f;

    /**
     * In Edit the page grid shrinks to 88 percent of its size.
     */
    private static final float EDIT_SCALE = 0.88f;
    private static final float NORMAL_SCALE = 1.0f;

    /**
     * Start and end scales of an item's edit badge: it grows from 0 to 1 on entering Edit and
     * shrinks from 1 to 0 on leaving.
     */
    private static final float SCALE_SHOW_ITEM = 1.0f;
    private static final float SCALE_HIDE_ITEM = 0.0f;

    /**
     * Header translationY values for Normal and Edit, converted from dimension resources by the
     * utility helper.
     */
    private final int mNormalPosition;
    private final int mEditPosition;
    private IApplicationController mApplicationController;

    public FolderChangeModePolicy(IApplicationController applicationController) {
        mApplicationController = applicationController;
        Resources resources = mApplicationController.getContext().getResources();
        mNormalPosition = Utils.getDimension(resources, R.dimen.app_tray_top_panel_close_position);
        mEditPosition = Utils.getDimension(resources, R.dimen.app_tray_top_panel_open_position);
    }

    @Override
    protected Animator createAnimator(final FolderView appTray, final EViewMode toMode) {
        return getInnerAnimator(appTray, toMode);
    }

    @NonNull
    private Animator getInnerAnimator(FolderView appTray, EViewMode toMode) {
        // The pager's adapter is expected to be a FolderPageAdapter; any other type fails this
        // cast.
        FolderPageAdapter adapter = (FolderPageAdapter) appTray.getPager().getViewPager().getAdapter();
        // Off-screen pages are switched instantly before the current page is animated, so swiping
        // after the change finds them already in the target mode.
        applyOtherPage(toMode, adapter);
        return animateCurrentPage(appTray, toMode, adapter);
    }

    public void applyMode(EViewMode toMode, FolderView folderView) {
        AppTrayHeader appTrayHeader = folderView.getAppTrayHeader();
        if (appTrayHeader != null) {
            // Static header state: at the Edit position and visible, or at the Normal position and
            // GONE.
            appTrayHeader.setTranslationY(toMode == EViewMode.Edit ? mEditPosition : mNormalPosition);
            appTrayHeader.setVisibility(toMode == EViewMode.Edit ? View.VISIBLE : View.GONE);
        }

    }

    /**
     * Static page state with no animation, used for non-current pages and to finish a Normal
     * transition.
     */
    public void applyMode(EViewMode toMode, FolderPage appTrayPage) {
        AppTrayGridLayout gridLayout = appTrayPage.getGridLayout();
        PlusesGridLayout plusesLayout = gridLayout.getPlusesLayout();
        if (toMode == EViewMode.Edit) {
            appTrayPage.getFolderBackground().setVisibility(View.VISIBLE);
            gridLayout.setScaleX(EDIT_SCALE);
            gridLayout.setScaleY(EDIT_SCALE);
            plusesLayout.setVisibility(View.VISIBLE);
            plusesLayout.setAlpha(EDIT_ALPHA);
        } else {
            appTrayPage.getFolderBackground().setVisibility(View.GONE);
            gridLayout.setScaleX(NORMAL_SCALE);
            gridLayout.setScaleY(NORMAL_SCALE);
            plusesLayout.setVisibility(View.GONE);
            plusesLayout.setAlpha(NORMAL_ALPHA);
        }
    }

    private AnimatorSet animateCurrentPage(final FolderView folderView, final EViewMode toMode, final FolderPageAdapter adapter) {
        final FolderPage currentPage = adapter.getCurrentPage();
        final AppTrayGridLayout currentGrid = currentPage.getGridLayout();
        final List<Animator> animators = new ArrayList<>();
        final float endScale;
        final int positionHeader;
        final float alpha;
        // All targets come from the mode: Edit gives scale 0.88, alpha 1 and the Edit header
        // position; Normal gives scale 1, alpha 0 and the Normal header position.
        if (toMode == EViewMode.Edit) {
            endScale = EDIT_SCALE;
            alpha = EDIT_ALPHA;
            positionHeader = mEditPosition;
        } else {
            endScale = NORMAL_SCALE;
            alpha = NORMAL_ALPHA;
            positionHeader = mNormalPosition;
        }
        // The order of adding does not matter, because playTogether starts every collected
        // animator at once.
        addScaleAnimation(animators, currentGrid, endScale);
        addPlusesAnimation(animators, currentPage, alpha, toMode);
        addHeaderAnimation(folderView, animators, positionHeader, toMode);
        addBackgroundAnimation(animators, currentPage, alpha, toMode);
        animateEditView(animators, adapter, toMode);
        AnimatorSet animatorSet = new AnimatorSet();
        // The set's duration overrides each child's own duration, so every part runs for 250 ms.
        animatorSet.setDuration(250L);
        animatorSet.playTogether(animators);
        // Entering Edit needs no end step, because the views are made visible before they fade in;
        // leaving Edit must hide the faded-out background, pluses and header afterwards.
        if (toMode == EViewMode.Normal) {
            animatorSet.addListener(createAnimatorListener(toMode, currentPage, folderView));
        }
        return animatorSet;
    }

    private void animateEditView(List<Animator> animators, FolderPageAdapter adapter, EViewMode toMode) {
        final float startValueEdit;
        if (toMode == EViewMode.Edit) {
            startValueEdit = SCALE_HIDE_ITEM;
        } else {
            startValueEdit = SCALE_SHOW_ITEM;
        }
        final float endValueEdit;
        if (toMode == EViewMode.Edit) {
            endValueEdit = SCALE_SHOW_ITEM;
        } else {
            endValueEdit = SCALE_HIDE_ITEM;
        }
        // Only the current page's items are animated here; the other pages' badges were set
        // directly by applyOtherPage.
        int currentIndex = adapter.getCurrentIndex();
        HeaderGridController baseGridController = adapter.getPageController(currentIndex);
        DragInfo dragInfo = mApplicationController.getDragController().getCurrentDragInfo();
        for (int indexItem = 0; indexItem < baseGridController.getItemCount(); indexItem++) {
            BaseGridItem<View> item = baseGridController.getItem(baseGridController.getKeyByIndexFromView(indexItem));
            BaseAppItemView baseAppItemView = (BaseAppItemView) item.getView();
            if (baseAppItemView.getType() == EViewType.ApplicationItemView) {
                AppTrayItemView appTrayItemView = (AppTrayItemView) baseAppItemView;
                // The item currently being dragged is skipped, so its badge is neither shown nor
                // animated.
                if (dragInfo != null && item.getId() == dragInfo.getId()) {
                    continue;
                }
                if (appTrayItemView.isUninstallable()) {
                    animateEditItem(appTrayItemView, startValueEdit, endValueEdit, toMode, animators);
                }
            }
        }
    }

    private void animateEditItem(AppTrayItemView appTrayItemView, final float startValueEdit, final float endValueEdit, EViewMode toMode, List<Animator> animators) {
        final View editView = appTrayItemView.getEdit();
        //here Badge is edit view
        if (editView == null) {
            return;
        }
        if (!appTrayItemView.isUninstallable()) {
            return;
        }
        // Visibility and starting scale are set before the animators are built, because a
        // single-value ObjectAnimator starts from the property's current value.
        editView.setVisibility(View.VISIBLE);
        editView.setScaleX(startValueEdit);
        editView.setScaleY(startValueEdit);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(editView, View.SCALE_X, endValueEdit);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(editView, View.SCALE_Y, endValueEdit);
        animators.add(scaleX);
        animators.add(scaleY);
        // After shrinking to 0 in Normal, the badge is made GONE and reset to scale 1 (the Normal
        // start value), so the next Edit entry starts from a known state; the listener sits on
        // scaleY only, since both axes run together for the same time.
        if (toMode == EViewMode.Normal) {
            scaleY.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    editView.setVisibility(View.GONE);
                    editView.setScaleY(startValueEdit);
                    editView.setScaleX(startValueEdit);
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

    private void addBackgroundAnimation(List<Animator> animators, FolderPage currentPage, float alpha, EViewMode toMode) {
        final View folderBackground = currentPage.getFolderBackground();
        // The background is made visible only for Edit; in Normal it stays visible while fading
        // and is set to GONE by the end listener.
        if (toMode == EViewMode.Edit) {
            folderBackground.setVisibility(View.VISIBLE);
        }
        ObjectAnimator plusesAlpha = ObjectAnimator.ofFloat(folderBackground, View.ALPHA, 1 - alpha, alpha);
        animators.add(plusesAlpha);
    }

    private Animator.AnimatorListener createAnimatorListener(final EViewMode toMode, final FolderPage currentPage, final FolderView folderView) {
        return new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Commits the final Normal state for the page and the header after the fade has
                // finished.
                applyMode(toMode, currentPage);
                applyMode(toMode, folderView);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        };
    }

    private void addHeaderAnimation(FolderView folderView, List<Animator> animators, int positionTop, EViewMode toMode) {
        final AppTrayHeader appTrayHeader = folderView.getAppTrayHeader();
        // The header is first placed at the opposite position, so it always travels the full
        // distance between the two positions, whatever its translation was before.
        appTrayHeader.setTranslationY(toMode == EViewMode.Edit ? mNormalPosition : mEditPosition);

        ValueAnimator animator = ValueAnimator.ofFloat(appTrayHeader.getTranslationY(), positionTop);
        // The header must be visible to be seen sliding; for Normal it is set to GONE only when
        // the set ends.
        if (appTrayHeader.getVisibility() != View.VISIBLE) {
            appTrayHeader.setVisibility(View.VISIBLE);
        }
        // The animated value is copied into translationY on every frame, since a ValueAnimator has
        // no target of its own.
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float animatedValue = (Float) valueAnimator.getAnimatedValue();
                appTrayHeader.setTranslationY(animatedValue);
            }
        });

        animators.add(animator);
    }

    private void addPlusesAnimation(List<Animator> animators, FolderPage page, float alpha, EViewMode toMode) {
        PlusesGridLayout plusesLayout = page.getGridLayout().getPlusesLayout();
        // A page without a pluses layer gets no fade for it.
        if (plusesLayout != null) {
            if (toMode == EViewMode.Edit) {
                plusesLayout.setVisibility(View.VISIBLE);
            }
            ObjectAnimator plusesAlpha = ObjectAnimator.ofFloat(plusesLayout, View.ALPHA, 1 - alpha, alpha);
            animators.add(plusesAlpha);
        }
    }

    private void addScaleAnimation(List<Animator> animators, AppTrayGridLayout currentGrid, float endScale) {
        // With one value given, each scale animates from the grid's current scale to the target.
        animators.add(ObjectAnimator.ofFloat(currentGrid, View.SCALE_X, endScale));
        animators.add(ObjectAnimator.ofFloat(currentGrid, View.SCALE_Y, endScale));
    }

    private void applyOtherPage(final EViewMode toMode, final FolderPageAdapter adapter) {
        applyPages(toMode, adapter, false);
    }

    private void applyPages(final EViewMode toMode, final FolderPageAdapter adapter, boolean withCurrent) {
        for (Pair<HeaderGridController, FolderPage> pair : adapter.getPairs()) {
            // Pages are compared by identity with the current page; with withCurrent false that
            // page is left to the animated path.
            if (pair.second == adapter.getCurrentPage() && !withCurrent) {
                continue;
            }
            applyMode(toMode, pair.second);
            applyModeBadgeEdit(toMode, pair.first);
        }
    }

    /**
     * Sets the badge visibility instantly, for pages that are not animated.
     */
    private void applyModeBadgeEdit(EViewMode toMode, HeaderGridController appTrayGridController) {
        int visibilityEdit;
        if (toMode == EViewMode.Edit) {
            visibilityEdit = View.VISIBLE;
        } else {
            visibilityEdit = View.GONE;
        }
        // Only application item views are cast to AppTrayItemView, and uninstallable items must
        // have a non-null edit view.
        for (int indexItem = 0; indexItem < appTrayGridController.getItemCount(); indexItem++) {
            BaseGridItem<View> item = appTrayGridController.getItem(appTrayGridController.getKeyByIndexFromView(indexItem));
            BaseAppItemView baseAppItemView = (BaseAppItemView) item.getView();
            if (baseAppItemView.getType() != EViewType.ApplicationItemView) {
                continue;
            }
            AppTrayItemView appTrayItemView = (AppTrayItemView) baseAppItemView;
            if (appTrayItemView.isUninstallable()) {
                appTrayItemView.getEdit().setVisibility(visibilityEdit);
            }
        }
    }


}
