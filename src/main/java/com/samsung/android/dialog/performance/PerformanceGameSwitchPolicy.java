/*
 * Animates navigation into and out of the performance view. The views fade, and the view's info
 * container, action container and two corner buttons slide by animating their layout margins. A
 * blur is started or removed through BlurManager. Before an opening, prepare pushes the target's
 * margins off-screen and sets the action container's scale to zero. createAnimator then animates
 * those margins from the pushed-off values back to the dimensions read in the constructor.
 * getAnimator chooses opening or closing from the pair of navigation actions, while
 * getSimpleAnimator only crossfades the from and to views supplied by the base class.
 */
package com.samsung.android.dialog.performance;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.RelativeLayout;

import com.samsung.android.core.navigation.BaseNavigationPolicy;
import com.samsung.android.core.navigation.ENavigatorAction;
import com.samsung.sgi.app.launcher.R;
import com.samsung.sgi.app.launcher.core.baseview.EViewType;
import com.samsung.sgi.app.launcher.core.model.INavigateModel;
import com.samsung.sgi.app.launcher.main.BlurManager;

import java.util.ArrayList;
import java.util.List;

public class PerformanceGameSwitchPolicy extends BaseNavigationPolicy {
    private static final String TAG = PerformanceGameSwitchPolicy.class.getSimpleName();

    /**
     * Resting margins read once in the constructor; createAnimator animates toward them when
     * opening and away from them when closing.
     */
    private int actionBottom;
    private int infoTop;
    private int contactBottom;

    private static final float HIDE_ALPHA = 0.f;
    private static final float SHOW_ALPHA = 1.f;
    /**
     * Returned by getDuration and passed to the startBlur and unblur calls, so the blur timing
     * follows this value.
     */
    private static final long DURATION = 300;

    public PerformanceGameSwitchPolicy(Resources resources) {
        super();
        // getDimension returns a float, and the cast truncates it to whole pixels; these three
        // fields are set only here.
        contactBottom = (int) resources.getDimension(R.dimen.android_performance_button_margin);
        infoTop = (int) resources.getDimension(R.dimen.android_performance_info_container_margin_top);
        actionBottom = (int) resources.getDimension(R.dimen.android_performance_action_container_margin);
    }

    @NonNull
    @Override
    protected Animator getAnimator(ENavigatorAction initAction,
                                   ENavigatorAction action,
                                   long progress) {
        // Opening (back false) is chosen only for a forward move into the performance view. A
        // forward move to any other view, a back move out of the performance view and an
        // interrupted forward move all build the closing variant. The progress argument is not
        // read.
        Animator animator = null;
        if (initAction == ENavigatorAction.Forward) {
            if (action == ENavigatorAction.Forward) {
                if (getTo().getId() == R.id.performance_view) {
                    animator = createAnimator(contactBottom, infoTop, actionBottom, false, false);
                } else {
                    animator = createAnimator(contactBottom, infoTop, actionBottom, true, false);
                }
            } else if (action == ENavigatorAction.Interrupt) {
                // Interrupt also reverses the fade, so the original from view returns to full
                // alpha and the to view fades out.
                animator = createAnimator(contactBottom, infoTop, actionBottom, true, true);
            }
        } else if (initAction == ENavigatorAction.Back && action == ENavigatorAction.Back) {
            if (getFrom().getId() == R.id.performance_view) {
                animator = createAnimator(contactBottom, infoTop, actionBottom, true, false);
            }
        }
        return animator;
    }

    @NonNull
    @Override
    protected Animator getSimpleAnimator(ENavigatorAction initAction,
                                         ENavigatorAction action,
                                         long progress) {
        // Crossfades the two views with no margin or scale motion. The blur call is made as soon
        // as this method runs, not when the returned set starts.
        List<Animator> animators = new ArrayList<>();
        ObjectAnimator alphaToView = null;
        ObjectAnimator alphaFromView = null;
        if (initAction == ENavigatorAction.Forward) {
            if (action == ENavigatorAction.Forward) {
                alphaToView = ObjectAnimator.ofFloat(getTo(), View.ALPHA, SHOW_ALPHA);
                alphaFromView = ObjectAnimator.ofFloat(getFrom(), View.ALPHA, HIDE_ALPHA);
                BlurManager.getInstance().startBlur(getDuration());
            } else if (action == ENavigatorAction.Interrupt) {
                // On interrupt the roles swap, so alphaToView targets getFrom() and alphaFromView
                // targets getTo().
                alphaToView = ObjectAnimator.ofFloat(getFrom(), View.ALPHA, SHOW_ALPHA);
                alphaFromView = ObjectAnimator.ofFloat(getTo(), View.ALPHA, HIDE_ALPHA);
                BlurManager.getInstance().unblur(getDuration());
            }
        } else if (initAction == ENavigatorAction.Back && action == ENavigatorAction.Back) {
            alphaToView = ObjectAnimator.ofFloat(getTo(), View.ALPHA, SHOW_ALPHA);
            alphaFromView = ObjectAnimator.ofFloat(getFrom(), View.ALPHA, HIDE_ALPHA);
            BlurManager.getInstance().unblur(getDuration());
        }

        animators.add(alphaToView);
        animators.add(alphaFromView);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animators);

        return animatorSet;
    }

    /**
     * Left empty, so progress updates have no effect on this policy's animations.
     */
    @Override
    public void setProgress(float p) {
    }

    /**
     * The base preparation runs first. On a forward move the blur is then initialised from the
     * view being left, ahead of the startBlur call in getSimpleAnimator.
     */
    @Override
    protected void prepareSimple(INavigateModel<EViewType, String, Object> aNavigateModel) {
        super.prepareSimple(aNavigateModel);
        if (getInitAction() == ENavigatorAction.Forward) {
            BlurManager.getInstance().initBlur(getFrom());
        }
    }

    @Override
    public void prepare(INavigateModel<EViewType, String, Object> aNavigateModel) {
        // Only a forward move into the performance view is prepared, and the cast requires getTo()
        // to be a PerformanceView. Current margins are multiplied, so they must still hold their
        // resting values. For example, a top margin of 20 becomes -80, which is the same start
        // value createAnimator uses, infoTop * -4.
        if (getInitAction() == ENavigatorAction.Forward) {
            if (getTo().getId() == R.id.performance_view) {
                // Hidden first so that alphaToView can fade it in.
                getTo().setAlpha(HIDE_ALPHA);
                BlurManager.getInstance().initBlur(getFrom());
                PerformanceView to = (PerformanceView) getTo();
                RelativeLayout.LayoutParams infoContainerParams = (RelativeLayout.LayoutParams) to.getInfoContainer().getLayoutParams();
                infoContainerParams.setMargins(infoContainerParams.leftMargin,
                        infoContainerParams.topMargin * -4,
                        infoContainerParams.rightMargin,
                        infoContainerParams.bottomMargin);
                to.getInfoContainer().setLayoutParams(infoContainerParams);

                RelativeLayout.LayoutParams actionContainerParams = (RelativeLayout.LayoutParams) to.getActionContainer().getLayoutParams();
                // The product is truncated toward zero, matching (int) (actionBottom * -0.7) in
                // createAnimator; a margin of 30 becomes -21.
                actionContainerParams.setMargins(actionContainerParams.leftMargin,
                        actionContainerParams.topMargin,
                        actionContainerParams.rightMargin,
                        (int) (actionContainerParams.bottomMargin * -0.7));
                to.getActionContainer().setLayoutParams(actionContainerParams);

                // Zero scale is the starting point for the scale-up to 1 in createAnimator.
                to.getActionContainer().setScaleX(0.f);
                to.getActionContainer().setScaleY(0.f);

                // Restores full width in case an earlier closing animation shrank the popup's
                // scaleX to 0.
                to.getPerformancePopup().setScaleX(1.f);

                // Pushes the button left and down by five times its margins. This matches the
                // contactBottom * -5 start only when its left and bottom margins both equal
                // contactBottom, because the animator writes one value to both.
                RelativeLayout.LayoutParams leftContainerParams = (RelativeLayout.LayoutParams) to.getContactUsButton().getLayoutParams();
                leftContainerParams.setMargins(leftContainerParams.leftMargin * -5,
                        leftContainerParams.topMargin,
                        leftContainerParams.rightMargin,
                        leftContainerParams.bottomMargin * -5);
                to.getContactUsButton().setLayoutParams(leftContainerParams);

                // Mirror of the contact button on the right side, pushed right and down.
                RelativeLayout.LayoutParams rightContainerParams = (RelativeLayout.LayoutParams) to.getSettingsButton().getLayoutParams();
                rightContainerParams.setMargins(rightContainerParams.leftMargin,
                        rightContainerParams.topMargin,
                        rightContainerParams.rightMargin * -5,
                        rightContainerParams.bottomMargin * -5);
                to.getSettingsButton().setLayoutParams(rightContainerParams);
            }
        }
    }

    @Override
    public void completeImmediately() {
        // Sets only the end alphas of a forward move; a back move changes nothing here.
        if (getInitAction() == ENavigatorAction.Forward) {
            getTo().setAlpha(SHOW_ALPHA);
            getFrom().setAlpha(HIDE_ALPHA);
        }
    }

    /**
     * The three dimension parameters shadow the fields of the same name, and every call passes
     * those fields. back selects the closing values and target scale 0 instead of the opening
     * values and scale 1. isInterrupt only swaps which view fades in.
     */
    private Animator createAnimator(final int contactBottom,
                                    final int infoTop,
                                    final int actionBottom,
                                    final boolean back,
                                    boolean isInterrupt) {
        List<Animator> animators = new ArrayList<>();
        final float to = back ? 0.f : 1.f;
        PerformanceView temp = null;
        // The side that is a PerformanceView is animated; if neither side is, the cast of getTo()
        // throws ClassCastException.
        if (getFrom()  instanceof PerformanceView) {
            temp = (PerformanceView) getFrom();
        } else {
            temp = (PerformanceView) getTo();
        }
        final PerformanceView from = temp;

        ObjectAnimator alphaToView;
        ObjectAnimator alphaFromView;

        if (isInterrupt) {
            alphaToView = ObjectAnimator.ofFloat(getFrom(), View.ALPHA, SHOW_ALPHA);
            alphaFromView = ObjectAnimator.ofFloat(getTo(), View.ALPHA, HIDE_ALPHA);
        } else {
            alphaToView = ObjectAnimator.ofFloat(getTo(), View.ALPHA, SHOW_ALPHA);
            alphaFromView = ObjectAnimator.ofFloat(getFrom(), View.ALPHA, HIDE_ALPHA);
        }

        ValueAnimator infoAnim;
        if (back) {
            // Closing moves the top margin from infoTop to -infoTop. When opening, it moves from
            // the off-screen margin -4 * infoTop to infoTop.
            infoAnim = ValueAnimator.ofInt(infoTop, infoTop * -1);
        } else {
            infoAnim = ValueAnimator.ofInt(infoTop * -4, infoTop);
        }
        // Each listener writes the animated value into the live LayoutParams and sets them again,
        // so a new layout is requested on every frame.
        infoAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int val = (int) animation.getAnimatedValue();
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) from.getInfoContainer().getLayoutParams();
                params.topMargin = val;
                from.getInfoContainer().setLayoutParams(params);
            }
        });

        // With actionBottom 30, opening runs the bottom margin from -21 to 30 while the container
        // scales from 0 to 1. Closing runs it from 30 to 0 while the container scales to 0.
        ValueAnimator actionAnim;
        if (back) {
            actionAnim = ValueAnimator.ofInt(actionBottom,  0);
        } else {
            actionAnim = ValueAnimator.ofInt((int) (actionBottom * -0.7), actionBottom);
        }

        actionAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int val = (int) animation.getAnimatedValue();
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) from.getActionContainer().getLayoutParams();
                params.bottomMargin = val;
                from.getActionContainer().setLayoutParams(params);
            }
        });

        ObjectAnimator scaleXAction = ObjectAnimator.ofFloat(from.getActionContainer(), View.SCALE_X, to);
        ObjectAnimator scaleYAction = ObjectAnimator.ofFloat(from.getActionContainer(), View.SCALE_Y, to);


        // The contact and settings buttons both use contactBottom. With a value of 10, opening
        // runs from -50 to 10 and closing runs from 10 to -10.
        ValueAnimator contactsAnim;
        if (back) {
            contactsAnim = ValueAnimator.ofInt(contactBottom, contactBottom * -1);
        } else {
            contactsAnim = ValueAnimator.ofInt(contactBottom * -5, contactBottom);
        }
        contactsAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int val = (int) animation.getAnimatedValue();
                RelativeLayout.LayoutParams leftParams = (RelativeLayout.LayoutParams) from.getContactUsButton().getLayoutParams();
                leftParams.bottomMargin = val;
                // One value drives both margins, so the button moves diagonally at the bottom-left
                // corner.
                leftParams.leftMargin = val;
                from.getContactUsButton().setLayoutParams(leftParams);
            }
        });
        ValueAnimator settingsAnim;
        if (back) {
            settingsAnim = ValueAnimator.ofInt(contactBottom, contactBottom * -1);
        } else {
            settingsAnim = ValueAnimator.ofInt(contactBottom * -5, contactBottom);
        }
        settingsAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int val = (int) animation.getAnimatedValue();
                RelativeLayout.LayoutParams rightParams = (RelativeLayout.LayoutParams) from.getSettingsButton().getLayoutParams();
                rightParams.bottomMargin = val;
                // Same diagonal motion on the bottom-right corner, driven through the right
                // margin.
                rightParams.rightMargin = val;
                from.getSettingsButton().setLayoutParams(rightParams);
            }
        });

        // The popup is shrunk only when closing and while it is showing; otherwise its scale is
        // left untouched.
        if (back && from.getPerformancePopup().getVisibility() == View.VISIBLE) {
            ObjectAnimator scaleXPopup = ObjectAnimator.ofFloat(from.getPerformancePopup(), View.SCALE_X, 0.f);
            animators.add(scaleXPopup);
        }

        animators.add(alphaToView);
        animators.add(alphaFromView);

        animators.add(infoAnim);
        animators.add(actionAnim);
        animators.add(scaleXAction);
        animators.add(scaleYAction);

        animators.add(contactsAnim);
        animators.add(settingsAnim);

        // Blur is triggered while the set is being built. When closing, unblur is called only if a
        // blur is currently applied.
        if (back) {
            if (BlurManager.getInstance().isBlurApply()) {
                BlurManager.getInstance().unblur(getDuration());
            }
        } else {
            BlurManager.getInstance().startBlur(getDuration());
        }

        // All parts start together in one set; no duration is set on the set here.
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animators);

        return animatorSet;
    }


    @Override
    protected long getDuration() {
        return DURATION;
    }

    @Override
    public void release() {
        // Restored before the base release because both forward and back animations fade the from
        // view to alpha 0.
        getFrom().setAlpha(SHOW_ALPHA);
        super.release();
    }


}
