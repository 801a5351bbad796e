/*
 * Animates the switch between the app tray and a folder opened from it, then restores both views.
 * prepare reads the preview icon and the stored folder translation from the navigate model, sets
 * start alphas and offsets, and saves the translation for the return trip. getAnimator builds up
 * to three groups (pre, base and post) that fade, scale and slide the tray parts, the folder and
 * the preview icon. completeImmediately jumps to the end state, and release resets views and drops
 * the icon. The icon and translation fields are shared state that prepare fills and the later
 * steps read.
 */
package com.samsung.android.apptray;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.res.Resources;
import android.graphics.Point;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.util.Property;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.facebook.stetho.R;
import com.samsung.android.baseview.page.Pager;
import com.samsung.android.core.navigation.BaseNavigationPolicy;
import com.samsung.android.core.navigation.ENavigatorAction;
import com.samsung.android.folder.FolderView;
import com.samsung.sgi.app.launcher.core.baseview.EViewType;
import com.samsung.sgi.app.launcher.core.model.INavigateModel;

import java.util.LinkedList;
import java.util.List;

public class AppTrayToFolderToAppTrayPolicy extends BaseNavigationPolicy {

    private final static float ID_FOLDER_MIN_SCALE = 0.17f;
    private final static long DURATION = 220;

    /**
     * Scale of the preview icon while the folder is shown; the icon grows to this size as it fades
     * out.
     */
    private final static float SCALE_PREVIEW_SHOW = 5.5f;
    private final static float SCALE_PREVIEW_ALPHA = 0f;
    /**
     * Fraction of the duration that the base group waits on Forward. For example, 220 × 0.2 gives
     * a delay of 44.
     */
    private final static float ID_PRE_POST_DURATION = 0.2f;

    private final static float SHOW_ALPHA = 1f;
    private final static float HIDE_ALPHA = 0f;
    private final static String IDS_FOLDER_TRANSLATION = "folder translation";
    private final static String TAG = AppTrayToFolderToAppTrayPolicy.class.getSimpleName();

    /**
     * Preview icon view inside the tray. prepare looks it up and release nulls it.
     */
    private View mFolderBg;
    /**
     * Offset from the screen centre to the preview icon's centre. A hidden folder sits at this
     * offset.
     */
    private Point mFolderTranslation;

    @NonNull
    @Override
    protected Animator getAnimator(ENavigatorAction initAction, ENavigatorAction targetAction, long duration) {
        return create(initAction, targetAction, duration);
    }

    /**
     * Collects the pre, base and post groups and plays them together in one set. An empty group
     * gives no set and is skipped. If initAction is neither Forward nor Back, every group stays
     * empty and an empty AnimatorSet with the duration is returned.
     */
    private Animator create(ENavigatorAction initAction, ENavigatorAction targetAction, long duration) {
        final List<Animator> baseAnimators = new LinkedList<>();
        final List<Animator> prePostAnimators = new LinkedList<>();
        final List<Animator> postPostAnimators = new LinkedList<>();
        final Property<View, Float> property = View.ALPHA;
        if (initAction == ENavigatorAction.Forward) {
            startForward(targetAction, baseAnimators, prePostAnimators, postPostAnimators, property);
        } else if (initAction == ENavigatorAction.Back) {
            startBack(targetAction, baseAnimators, prePostAnimators, postPostAnimators, property);
        }

        List<Animator> mergedAnimators = new LinkedList<>();
        final AnimatorSet preAnimatorSet = playTogether(prePostAnimators);
        if (preAnimatorSet != null) {
            mergedAnimators.add(preAnimatorSet);
        }
        final AnimatorSet baseAnimatorSet = playTogether(baseAnimators);
        if (baseAnimatorSet != null) {
            if (initAction == ENavigatorAction.Forward) {
                // On Forward, the base group waits until the preview icon's expansion in the pre
                // group has begun, so the folder appears after it.
                baseAnimatorSet.setStartDelay((long)(duration * ID_PRE_POST_DURATION));
            }
            mergedAnimators.add(baseAnimatorSet);
        }
        final AnimatorSet postAnimatorSet = playTogether(postPostAnimators);
        if (postAnimatorSet != null) {
            mergedAnimators.add(postAnimatorSet);
        }

        final AnimatorSet mergedAnimatorSet = playTogether(mergedAnimators);
        return (mergedAnimatorSet != null ? mergedAnimatorSet : new AnimatorSet()).setDuration(duration);
    }

    /**
     * The caller passes its targetAction in the parameter named initAction. A value that is not
     * Forward, Interrupt or Rollback adds nothing.
     */
    private void startForward(ENavigatorAction initAction, List<Animator> baseAnimators, List<Animator> prePostAnimators, List<Animator> postPostAnimators, Property<View, Float> property) {
        // A full Forward animates the preview in the pre group and the folder and tray in the base
        // group. Interrupt or Rollback reverses the alphas and restores the preview in the post
        // group. A Forward out of the folder to the tray animates as Back does.
        if (initAction == ENavigatorAction.Forward && getTo().getId() != com.samsung.sgi.app.launcher.R.id.folder_view) {
            startBack(ENavigatorAction.Back, baseAnimators, prePostAnimators, postPostAnimators, property);
        } else if (initAction == ENavigatorAction.Forward) {
            applyFolderPreviewAnimation(mFolderBg, prePostAnimators, true);
            applyFolderViewAnimation(((FolderView) getTo()), property, SHOW_ALPHA, baseAnimators);
            applyAppTrayViewAnimation(((AppTrayView) getFrom()), property, HIDE_ALPHA, baseAnimators);
        } else if (initAction == ENavigatorAction.Interrupt || initAction == ENavigatorAction.Rollback) {
            applyFolderViewAnimation(((FolderView) getTo()), property, HIDE_ALPHA, baseAnimators);
            applyAppTrayViewAnimation(((AppTrayView) getFrom()), property, SHOW_ALPHA, baseAnimators);
            applyFolderPreviewAnimation(mFolderBg, postPostAnimators, false);
        }
    }

    /**
     * Only a Back target adds animators. The folder is the from view and the tray the to view. The
     * preview icon returns to scale 1 and alpha 1 in the post group.
     */
    private void startBack(ENavigatorAction targetAction, List<Animator> baseAnimators, List<Animator> prePostAnimators, List<Animator> postPostAnimators, Property<View, Float> property) {
        if (targetAction == ENavigatorAction.Back) {
            applyFolderPreviewAnimation(mFolderBg, postPostAnimators, false);
            applyFolderViewAnimation(((FolderView) getFrom()), property, HIDE_ALPHA, baseAnimators);
            applyAppTrayViewAnimation(((AppTrayView) getTo()), property, SHOW_ALPHA, baseAnimators);
        }
    }

    /**
     * When show is true, the icon grows to 5.5 and fades to 0, with its alpha on Decelerate of
     * factor 1. When show is false, it returns to scale 1 and alpha 1, with its alpha on
     * AccelerateDecelerate. The scale animators get no interpolator here.
     */
    private void applyFolderPreviewAnimation(@NonNull View icon, @NonNull List<Animator> animators, boolean show) {
        final ObjectAnimator scale_x = ObjectAnimator.ofFloat(icon, View.SCALE_X, show ? SCALE_PREVIEW_SHOW : 1f);
        final ObjectAnimator scale_y = ObjectAnimator.ofFloat(icon, View.SCALE_Y, show ? SCALE_PREVIEW_SHOW : 1f);
        animators.add(scale_x);
        animators.add(scale_y);

        final ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(icon, View.ALPHA, show ? HIDE_ALPHA : SHOW_ALPHA);
        applyInterpolator(show, alphaAnimator, 1);
        animators.add(alphaAnimator);
    }

    @Nullable
    private AnimatorSet playTogether(@NonNull List<Animator> animators) {
        AnimatorSet resultAnim = null;
        if (!animators.isEmpty()) {
            resultAnim = new AnimatorSet();
            resultAnim.playTogether(animators);
        }

        return resultAnim;
    }

    /**
     * Moves the tray's pager, page indicator and favorites to the same value of property, which is
     * alpha in this class. No interpolator is set here.
     */
    private void applyAppTrayViewAnimation(AppTrayView from, Property<View, Float> property, float toValue, List<Animator> animators) {
        animators.add(ObjectAnimator.ofFloat(from.getPager(), property, toValue));
        animators.add(ObjectAnimator.ofFloat(from.getPageIndicator(), property, toValue));
        animators.add(ObjectAnimator.ofFloat(from.getFavoritesView(), property, toValue));
    }

    /**
     * A toValue below 0.01 counts as hiding. In that case pager, indicator and title use
     * Decelerate of factor 2, the folder shrinks to 0.17 and slides to mFolderTranslation. When
     * showing, they use AccelerateDecelerate, and the folder goes to scale 1 and translation 0.
     * This reads mFolderTranslation, so prepare must already have set it.
     */
    private void applyFolderViewAnimation(FolderView to, Property<View, Float> property, float toValue, List<Animator> animators) {
        final ObjectAnimator pagerAnimator = ObjectAnimator.ofFloat(to.getPager(), property, toValue);
        animators.add(pagerAnimator);
        final boolean isBack = toValue < 0.01f;
        applyInterpolator(isBack, pagerAnimator, 2);

        final ObjectAnimator indicatorAnimator = ObjectAnimator.ofFloat(to.getPageIndicator(), property, toValue);
        animators.add(indicatorAnimator);
        applyInterpolator(isBack, indicatorAnimator, 2);

        final ObjectAnimator titleAnimator = ObjectAnimator.ofFloat(to.getTitleHolder(), property, toValue);
        animators.add(titleAnimator);
        applyInterpolator(isBack, titleAnimator, 2);

        animators.add(ObjectAnimator.ofFloat(to.getFolderBackground(), property, toValue));

        final float scale = getFolderOpacity(toValue);
        animators.add(ObjectAnimator.ofFloat(to, View.SCALE_X, scale));
        animators.add(ObjectAnimator.ofFloat(to, View.SCALE_Y, scale));

        animators.add(ObjectAnimator.ofFloat(to, View.TRANSLATION_X, toValue < 0.01f ? mFolderTranslation.x : 0));
        animators.add(ObjectAnimator.ofFloat(to, View.TRANSLATION_Y, toValue < 0.01f ? mFolderTranslation.y : 0));
    }

    private void applyInterpolator(boolean isBackAnimation, @NonNull ObjectAnimator animator, float factor) {
        if (isBackAnimation) {
            animator.setInterpolator(new DecelerateInterpolator(factor));
        } else {
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
        }
    }

    @Override
    public void startBackAnimation() {
        super.startBackAnimation();
    }

    @Override
    public void setProgress(float aProgress) {

    }

    @Override
    public void prepare(@NonNull INavigateModel<EViewType, String, Object> listener) {

        final View iconPreview = ((View) listener.getData(EViewType.AppTray, "apptray_folder_preview"));
        mFolderBg = iconPreview.findViewById(R.id.icon);
        mFolderTranslation = (Point) listener.getData(EViewType.FolderView, IDS_FOLDER_TRANSLATION);
        ENavigatorAction initAction = getInitAction();
        if (initAction == ENavigatorAction.Forward) {
            if (getTo().getId() == com.samsung.sgi.app.launcher.R.id.folder_view) {

                FolderView to = (FolderView) getTo();
                mFolderTranslation = applyTranslationPivotForFolder();
                preTranslateFolderView(to, mFolderTranslation.x, mFolderTranslation.y);
                // A copy is stored so that later changes to mFolderTranslation do not alter the
                // model's point. A later prepare reads that point back.
                listener.addData(EViewType.FolderView, IDS_FOLDER_TRANSLATION, new Point(mFolderTranslation));

                applyFolderView(to, 0f);
            } else {
                applyAppTrayView((AppTrayView) getTo(), 0f);
                preTranslateFolderView((FolderView) getFrom(), 0, 0);
            }

        } else if (initAction == ENavigatorAction.Back) {

            applyAppTrayView((AppTrayView) getTo(), 0f);
            ((FolderView) getFrom()).getFolderBackground().setAlpha(0f);

        }

    }

    private void preTranslateFolderView(@NonNull FolderView to, int translationX, int translationY) {
        to.setTranslationX(translationX);
        to.setTranslationY(translationY);
    }

    /**
     * Returns the offset of the icon's centre from the screen centre, and sets the icon's pivot in
     * proportion to its screen position. Example: on a 1080×1920 screen, a 100×100 icon at 540,960
     * gets pivot 50,50, and the method returns 590−540, 1010−960, which is 50,50. It uses measured
     * sizes, so the icon must already be measured.
     */
    private Point applyTranslationPivotForFolder() {
        final View folderBtn = mFolderBg;
        final Resources resources = folderBtn.getContext().getResources();
        final DisplayMetrics dm = resources.getDisplayMetrics();
        int[] coord = new int[]{0, 0};
        folderBtn.getLocationOnScreen(coord);

        final int appWidth = folderBtn.getMeasuredWidth();
        final int appHeight = folderBtn.getMeasuredHeight();

        folderBtn.setPivotX((float) (coord[0] * appWidth) / (float) dm.widthPixels);
        folderBtn.setPivotY((float) (coord[1] * appHeight) / (float) dm.heightPixels);

        coord[0] += appWidth / 2;
        coord[1] += appHeight / 2;
        return new Point(coord[0] - dm.widthPixels / 2, coord[1] - dm.heightPixels / 2);
    }

    @Override
    public void completeImmediately() {
        final ENavigatorAction initAction = getInitAction();
        if (initAction == ENavigatorAction.Forward) {
            if (getTo().getId() == com.samsung.sgi.app.launcher.R.id.folder_view) {
                applyFolderView((FolderView) getTo(), 1f);
                preTranslateFolderView((FolderView) getTo(), 0, 0);
            } else {
                applyAppTrayView((AppTrayView) getTo(), 1f);
            }
        }
    }

    /**
     * Sets the tray alphas at once, with no animation. The preview icon mirrors the alpha: below
     * 0.01 it is scaled to 5.5, otherwise to 1. The icon is skipped when mFolderBg is null, as
     * after release.
     */
    private void applyAppTrayView(AppTrayView to, float alpha) {

        to.getPager().setAlpha(alpha);
        to.getPageIndicator().setAlpha(alpha);
        to.getFavoritesView().setAlpha(alpha);

        final View folderIcon = mFolderBg;
        if (folderIcon != null) {
            final float scale = alpha < 0.01f ? SCALE_PREVIEW_SHOW : 1;
            folderIcon.setScaleX(scale);
            folderIcon.setScaleY(scale);
            folderIcon.setAlpha(alpha);
        }
    }

    /**
     * Sets the folder part alphas at once and scales the folder through getFolderOpacity.
     * Translation is left to the caller.
     */
    private void applyFolderView(FolderView to, float alpha) {

        final Pager pager = to.getPager();
        pager.setAlpha(alpha);
        to.getPageIndicator().setAlpha(alpha);
        to.getTitleHolder().setAlpha(alpha);
        to.getFolderBackground().setAlpha(alpha);

        final float scale = getFolderOpacity(alpha);
        to.setScaleX(scale);
        to.setScaleY(scale);
    }

    /**
     * Returns a scale, not an opacity. For example, alpha 0 gives 0.17 and alpha 1 gives 1.
     */
    private float getFolderOpacity(float alpha) {
        return alpha < ID_FOLDER_MIN_SCALE ? ID_FOLDER_MIN_SCALE : 1f;
    }

    /**
     * Restores views to their resting state. An interrupted Forward into the folder leaves the
     * folder fully shown and untranslated. Any other Forward end into it restores the tray. Back,
     * or a Forward out of the folder, restores the folder it came from.
     */
    @Override
    public void release() {
        if (getInitAction() == ENavigatorAction.Forward && getTo().getId() == com.samsung.sgi.app.launcher.R.id.folder_view) {
            if (getLastAction() == ENavigatorAction.Interrupt) {

                // In simple animation mode only the root view's alpha is reset; the folder parts
                // and the translation are left as they are.
                if (isSimpleAnimationMode()) {
                    getTo().setAlpha(1f);
                } else {
                    applyFolderView(((FolderView) getTo()), 1f);
                    getTo().setTranslationX(0);
                    getTo().setTranslationY(0);
                }

            } else {
                applyAppTrayView((AppTrayView) getFrom(), 1f);
            }

        } else {
            if (isSimpleAnimationMode()) {
                getFrom().setAlpha(1f);
            } else {
                applyFolderView(((FolderView) getFrom()), 1f);
                getFrom().setTranslationX(0);
                getFrom().setTranslationY(0);
            }
        }
        // Cleared so the icon is not held after navigation. The next prepare looks it up again.
        mFolderBg = null;

        super.release();
    }

    @Override
    protected long getDuration() {
        return DURATION;
    }
}
