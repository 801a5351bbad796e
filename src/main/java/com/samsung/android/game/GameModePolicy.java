/*
 * Builds the animation that moves the game screen between its view modes: Normal, Edit, Drag,
 * WidgetResize and ExtentTileConfigure. createAnimator reads the controller's current mode as the
 * source and picks a builder from the source and destination. The builders combine several
 * effects: pager scaling and translation, a background colour fade, top-margin slides of the top
 * and remove panels, and a cross-fade between bottom panels. getSrcPanel and getDstPanel map a
 * mode to one of four bottom sub-panels, and getDstPanel also makes its panel visible at alpha 0.
 * Because the source is read from the controller, animators must be built while the controller
 * still reports the source mode.
 */
package com.samsung.android.game;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;

import com.samsung.android.baseview.animation.AnimUtils;
import com.samsung.android.baseview.page.Pager;
import com.samsung.android.core.navigation.BaseChangeModePolicy;
import com.samsung.sgi.app.launcher.R;
import com.samsung.sgi.app.launcher.core.baseview.EViewMode;
import com.samsung.sgi.app.launcher.windset.Utils;

import java.util.ArrayList;
import java.util.List;

public class GameModePolicy extends BaseChangeModePolicy {
    /**
     * Length in milliseconds of the sets built here; AnimatorSet.setDuration passes it on to each
     * child animator.
     */
    public static final int ANIMATION_DURATION = 250;
    /**
     * Pager scale in Edit and Drag. With pivot Y at 0, the view pager shrinks to 85% of its size
     * toward its top edge.
     */
    public static final float END_SCALE_PAGER = 0.85f;
    private static final String TAG = GameModePolicy.class.getSimpleName();
    private final GameController gameController;
    private final EViewMode mModeSrc;

    public GameModePolicy(GameController laucnher, EViewMode modeSrc) {
        this.mModeSrc = modeSrc;
        this.gameController = laucnher;
    }

    @Override
    protected Animator createAnimator(View rootView, EViewMode modeDst) {
        // The extend tile model is given the destination mode before any animator is built or
        // started.
        gameController.getApplicationController().getModel().getExtendTileModel().setMode(modeDst);
        // The current mode is the source of the transition. getSrcPanel reads the same value
        // through the controller.
        EViewMode gameEditMode = gameController.getMode();
        Animator animator = null;

        // A destination with no case leaves animator null, and the method returns null.
        switch (modeDst) {
            case Edit:
                if (gameEditMode == EViewMode.Normal) {
                    animator = getNormallToEditAnimator(rootView);
                } else if (gameEditMode == EViewMode.Drag) {
                    animator = getDragToEditAnimator(rootView);
                } else if (gameEditMode == EViewMode.WidgetResize || gameEditMode == EViewMode.ExtentTileConfigure) {
                    animator = getResizeToEditAnimator(rootView);
                } else {
                    animator = getEditToNormallAnimator(rootView);
                }
                break;
            case Drag:
                if (gameEditMode == EViewMode.Edit) {
                    animator = getEditToDragAnimator(rootView);
                } else if (gameEditMode == EViewMode.Normal) {
                    animator = getNormalToDragAnimator(rootView);
                } else if (gameEditMode == EViewMode.WidgetResize || gameEditMode == EViewMode.ExtentTileConfigure) {
                    animator = getResizeToDragAnimator(rootView);
                } else {
                    animator = getEditToReizeAniamtor(rootView);
                }
                break;
            case Normal:
                // Every source returns to Normal through the same inner animation, whose start
                // colour is always the edit background.
                animator = getEditToNormallAnimator(rootView);
                break;
            case WidgetResize:
                animator = getEditToReizeAniamtor(rootView);
                break;
            case ExtentTileConfigure:
                animator = getResizeAnimator(rootView, EViewMode.ExtentTileConfigure);
                break;
        }
        return animator;
    }


    /**
     * Normal to Drag plays three parts together: the inner animation to the edit layout, the
     * remove panel sliding in and the top panel sliding out. For Drag the inner animation leaves
     * the remove panel and the top margin alone. The hide animator is built after the inner one,
     * so it reads the alpha of 1 that the inner builder set on the top panel.
     */
    private Animator getNormalToDragAnimator(View rootView) {
        AnimatorSet animatorSet = new AnimatorSet();
        Animator editAnimator = getInnerAnimator(rootView, EViewMode.Drag, END_SCALE_PAGER, END_SCALE_PAGER,
                Utils.getDimension(rootView.getResources(), R.dimen.game_top_panel_margin_top_edit),
                Utils.getResourceColor(rootView.getResources(), R.color.game_bg_color_normall),
                Utils.getResourceColor(rootView.getResources(), R.color.game_bg_color_edit));

        Animator showRemovePanel = getShowAnimator(gameController.getRemovePanel(),
                Utils.getDimension(rootView.getResources(), R.dimen.game_top_panel_margin_top_edit));
        Animator hideTopPanel = getHideAnimator(gameController.getTopPanel());

        animatorSet.play(editAnimator).with(showRemovePanel).with(hideTopPanel);
        return animatorSet;
    }

    /**
     * Resize or tile-configure to Drag runs three parts in parallel: the remove panel slides in,
     * the top panel slides out and the bottom panel cross-fades to the edit panel. The pager does
     * not move.
     */
    private Animator getResizeToDragAnimator(View rootView) {
        List<Animator> animators = new ArrayList<>();
        animators.add(getShowAnimator(gameController.getRemovePanel(),
                Utils.getDimension(rootView.getResources(), R.dimen.game_top_panel_margin_top_edit)));
        animators.add(getHideAnimator(gameController.getTopPanel()));

        animators.add(getResizeAnimator(rootView, EViewMode.Drag));
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(ANIMATION_DURATION);
        animatorSet.playTogether(animators);
        return animatorSet;
    }

    private Animator getEditToReizeAniamtor(View rootView) {
        return getResizeAnimator(rootView, EViewMode.WidgetResize);
    }

    private Animator getResizeToEditAnimator(View rootView) {
        return getResizeAnimator(rootView, EViewMode.Edit);
    }

    /**
     * Drag to Edit swaps only the top and remove panels. The pager and bottom panel stay as Drag
     * left them, since getDstPanel gives both modes the edit bottom panel.
     */
    private Animator getDragToEditAnimator(View rootView) {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                getShowAnimator(gameController.getTopPanel(), Utils.getDimension(rootView.getResources(), R.dimen.game_top_panel_margin_top_edit)),
                getHideAnimator(gameController.getRemovePanel()));
        return animatorSet;
    }

    /**
     * Mirror of the Drag to Edit swap: the remove panel comes in and the top panel goes out.
     */
    private Animator getEditToDragAnimator(View rootView) {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                getShowAnimator(gameController.getRemovePanel(),
                        Utils.getDimension(rootView.getResources(), R.dimen.game_top_panel_margin_top_edit)),
                getHideAnimator(gameController.getTopPanel()));
        return animatorSet;
    }


    @NonNull
    private Animator getResizeAnimator(View rootView, EViewMode modeDst) {
        List<Animator> animators = new ArrayList<>();

        final View srcPanel = getSrcPanel(gameController.getMode());
        final View dstPanel = getDstPanel(modeDst);
        if (srcPanel == null || dstPanel == null) {
            Log.e(TAG, "getResizeAnimator: ");
            Utils.Ooops();
        }
        ObjectAnimator hideSrcPanel = ObjectAnimator.ofFloat(srcPanel, View.ALPHA, 0f);
        ObjectAnimator showDstPanel = ObjectAnimator.ofFloat(dstPanel, View.ALPHA, 1f);
        hideSrcPanel.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Once faded to alpha 0, the source panel is set to GONE so it no longer takes
                // space in the bottom panel.
                srcPanel.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        animators.add(hideSrcPanel);
        animators.add(showDstPanel);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(ANIMATION_DURATION);
        animatorSet.playTogether(animators);
        return animatorSet;
    }


    @NonNull
    private Animator getInnerAnimator(final View rootView, EViewMode modeDst, float pagerScaleXDst, float pagerScaleYDst,
                                      final int margitTopPannel, int colorBGStart, int colorBGFinish) {
        List<Animator> animators = new ArrayList<Animator>();
        final Pager pager = gameController.getViewPager();
        final View topPanel = gameController.getTopPanel();
        final View removePanel = gameController.getRemovePanel();
        final View srcPanel = getSrcPanel(gameController.getMode());
        final View dstPanel = getDstPanel(modeDst);
        if (removePanel == null || topPanel == null || pager == null || pager.getViewPager() == null || srcPanel == null || dstPanel == null) {
            Log.e(TAG, "getInnerAnimator: ");
            Utils.Ooops();
        }
        // The top panel restarts fully opaque, so a hide animator built after this point fades
        // from 1.
        topPanel.setAlpha(1f);
        // A pivot at the top edge keeps the pager's top in place while it scales.
        pager.getViewPager().setPivotY(0);

        final ViewGroup.MarginLayoutParams topPanelLP = (ViewGroup.MarginLayoutParams) topPanel.getLayoutParams();
        final ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(pager.getViewPager(), View.SCALE_X, pagerScaleXDst);
        final ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(pager.getViewPager(), View.SCALE_Y, pagerScaleYDst);
        // The pager offset is 0 for Normal and otherwise 13.5% of the pager height, so a 1000 px
        // pager moves 135 px down.
        float transY = modeDst == EViewMode.Normal ? 0f : pager.getHeight() * 0.135f;
        final ObjectAnimator tarnslateY = ObjectAnimator.ofFloat(pager, View.TRANSLATION_Y, transY);
        final ObjectAnimator hideSrcPanel = ObjectAnimator.ofFloat(srcPanel, View.ALPHA, 0f);
        final ObjectAnimator showDstPanel = ObjectAnimator.ofFloat(dstPanel, View.ALPHA, 1f);
        hideSrcPanel.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                srcPanel.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // Runs from the top panel's current top margin to margitTopPannel. Each frame writes the
        // shared layout params and then calls requestLayout, because changing the params in place
        // does not lay the view out again by itself.
        ValueAnimator heightAnimator = ValueAnimator.ofInt(topPanelLP.topMargin, margitTopPannel);
        heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                topPanelLP.topMargin = (Integer) valueAnimator.getAnimatedValue();
                topPanel.requestLayout();
            }
        });

        ValueAnimator colorAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), colorBGStart, colorBGFinish);
        colorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                rootView.setBackgroundColor((Integer) animator.getAnimatedValue());
            }
        });
        // The colour fade uses the same 250 ms as the scale set, so both finish together.
        colorAnimator.setDuration(ANIMATION_DURATION);

        animators.add(scaleXAnimator);
        animators.add(scaleYAnimator);

        animators.add(tarnslateY);
        animators.add(hideSrcPanel);
        animators.add(showDstPanel);
        // The remove panel is hidden here for every target mode except Drag.
        if (modeDst != EViewMode.Drag) {
            animators.add(getHideAnimator(removePanel));
            animators.add(heightAnimator);
        }
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(ANIMATION_DURATION);
        // AnimatorSet.setInterpolator applies the overshoot to every child, so scale, offset,
        // fades and margin pass slightly beyond their targets before settling.
        animatorSet.setInterpolator(new OvershootInterpolator());
        animatorSet.playTogether(animators);
        // The colour plays beside the set, as an overshoot would carry it past its end colour.
        AnimatorSet withColor = new AnimatorSet();
        withColor.playTogether(animatorSet, colorAnimator);
        return withColor;
    }

    /**
     * Returns the bottom sub-panel for modeDst, with Edit and Drag sharing the edit panel. As a
     * side effect it makes the panel visible at alpha 0, so the show animator fades it in from
     * transparent. Any other mode returns null.
     */
    private View getDstPanel(EViewMode modeDst) {
        View dstPanel = null;
        View bottomPanel = gameController.getBottomPanel();
        View bottomNormalPanel = bottomPanel.findViewById(R.id.bottom_panel_normal);
        View bottomEditPanel = bottomPanel.findViewById(R.id.bottom_panel_edit);
        View bottomResizePanel = bottomPanel.findViewById(R.id.bottom_panel_resize);
        View bottomCustomizeExtTile = bottomPanel.findViewById(R.id.bottom_panel_ext_tile_customize);
        if (modeDst == EViewMode.Edit || modeDst == EViewMode.Drag) {
            dstPanel = bottomEditPanel;
            dstPanel.setVisibility(View.VISIBLE);
            dstPanel.setAlpha(0f);
        } else if (modeDst == EViewMode.Normal) {
            dstPanel = bottomNormalPanel;
            dstPanel.setVisibility(View.VISIBLE);
            dstPanel.setAlpha(0f);
        } else if (modeDst == EViewMode.WidgetResize) {
            dstPanel = bottomResizePanel;
            dstPanel.setVisibility(View.VISIBLE);
            dstPanel.setAlpha(0f);
        } else if (modeDst == EViewMode.ExtentTileConfigure) {
            dstPanel = bottomCustomizeExtTile;
            dstPanel.setVisibility(View.VISIBLE);
            dstPanel.setAlpha(0f);
        }

        return dstPanel;
    }

    /**
     * Uses the same mapping as getDstPanel but leaves visibility and alpha untouched. A mode with
     * no panel returns null.
     */
    private View getSrcPanel(EViewMode modeSrc) {
        View srcPanel = null;
        View bottomPanel = gameController.getBottomPanel();
        View bottomNormalPanel = bottomPanel.findViewById(R.id.bottom_panel_normal);
        View bottomEditPanel = bottomPanel.findViewById(R.id.bottom_panel_edit);
        View bottomResizePanel = bottomPanel.findViewById(R.id.bottom_panel_resize);
        View bottomCustomizeExtTile = bottomPanel.findViewById(R.id.bottom_panel_ext_tile_customize);
        if (modeSrc == EViewMode.Edit || modeSrc == EViewMode.Drag) {
            srcPanel = bottomEditPanel;
        } else if (modeSrc == EViewMode.Normal) {
            srcPanel = bottomNormalPanel;
        } else if (modeSrc == EViewMode.WidgetResize) {
            srcPanel = bottomResizePanel;

        } else if (modeSrc == EViewMode.ExtentTileConfigure) {
            srcPanel = bottomCustomizeExtTile;
        }


        return srcPanel;
    }

    /**
     * Destination Normal: the pager scales back to 1, the top panel moves to its normal top margin
     * and the background fades from the edit colour to the normal colour.
     */
    private Animator getEditToNormallAnimator(View rootView) {
        return getInnerAnimator(rootView, EViewMode.Normal, 1.0f, 1.0f,
                Utils.getDimension(rootView.getResources(), R.dimen.game_top_panel_margin_top),
                Utils.getResourceColor(rootView.getResources(), R.color.game_bg_color_edit),
                Utils.getResourceColor(rootView.getResources(), R.color.game_bg_color_normall));
    }

    /**
     * Normal to Edit: the pager scales to 0.85, the top panel moves to its edit margin and the
     * background fades from the normal to the edit colour. Edit is not Drag, so the remove panel
     * is hidden and the margin animates.
     */
    private Animator getNormallToEditAnimator(View rootView) {
        return getInnerAnimator(rootView, EViewMode.Edit, END_SCALE_PAGER, END_SCALE_PAGER,
                Utils.getDimension(rootView.getResources(), R.dimen.game_top_panel_margin_top_edit),
                Utils.getResourceColor(rootView.getResources(), R.color.game_bg_color_normall),
                Utils.getResourceColor(rootView.getResources(), R.color.game_bg_color_edit)
        );
    }


    /**
     * Pairs AnimUtils animators that take the top margin from its current value to `to` and the
     * alpha from its current value to 1. Both start values are read when the set is built, not
     * when it starts.
     */
    private static AnimatorSet getShowAnimator(View view, int to) {
        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(ANIMATION_DURATION);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        final int from = layoutParams.topMargin;
        animatorSet.playTogether(AnimUtils.getTopMarginAnimator(view, from, to),
                AnimUtils.getAlphaAnimator(view, view.getAlpha(), 1.0f));

        return animatorSet;
    }


    /**
     * Moves the top margin to minus the view's own height while fading the view to alpha 0. For
     * example, a 120 px panel ends at margin -120, fully above where a zero margin would place it.
     */
    private static AnimatorSet getHideAnimator(View view) {
        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(ANIMATION_DURATION);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        final int from = layoutParams.topMargin;
        animatorSet.playTogether(AnimUtils.getTopMarginAnimator(view, from, -view.getHeight()),
                AnimUtils.getAlphaAnimator(view, view.getAlpha(), 0f));
        return animatorSet;
    }


}
