/*
 * Extends the base remove panel with a second hide panel beside it, which expands and collapses
 * through width, padding and colour animations. Butter Knife binds the views and dimensions in
 * onFinishInflate, and applyNoEyeColor then builds the two tint animators that expandHidePanel and
 * collapseHidePanel reuse, so both steps must run before either animation is called. Only one hide
 * animation is held at a time in mChangeHidePanelAnimator, and it is cancelled before a new one
 * starts. setHiddenFunction shows or hides the hide panel and moves the remove panel container
 * left or to the centre.
 */
package com.samsung.android.game;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.samsung.android.baseview.animation.AnimUtils;
import com.samsung.android.baseview.animation.TintColorAnimator;
import com.samsung.android.baseview.panels.RemovePanel;
import com.samsung.sgi.app.launcher.R;

public class GameRemovePanel extends RemovePanel {
    private static final String TAG = GameRemovePanel.class.getSimpleName();
    private static final int DEF_ANIM_DURATION = 300;

    @BindView(R.id.hidePanelContainer)
    FrameLayout mHidePanelContainer;

    /**
     * Given to the base class as its remove button through getLlRemoveBtn.
     */
    @BindView(R.id.hideBtn)
    LinearLayout mHildeBtn;
    @BindView(R.id.hide_panel_background)
    ImageView mIvBackground;
    @BindView(R.id.no_eye)
    ImageView mNoEye;

    private TintColorAnimator mBgHideTintAnimator;
    private TintColorAnimator mNoEyeTintAnimator;
    /**
     * The current hide-panel animation, or null when none was started or it was stopped.
     */
    private AnimatorSet mChangeHidePanelAnimator;

    @BindView(R.id.tvText)
    TextView mTvText;

    @BindDimen(R.dimen.status_bar_height)
    int mStatusBarHeight;
    @BindDimen(R.dimen.btn_delete_width_min)
    int mMinWidth;
    @BindDimen(R.dimen.btn_delete_max_width)
    int mMaxWidth;
    @BindDimen(R.dimen.btn_delete_left_right_padding_max)
    int mMaxHorizontalPadding;
    @BindDimen(R.dimen.btn_delete_left_right_padding_min)
    int mMinHorizontalPadding;

    private boolean hiddenFunctionEnabled;
    /**
     * The blue button colour resolved in applyNoEyeColor; it is the icon tint when collapsed and
     * the background tint when expanded.
     */
    private int mHideTint;

    public GameRemovePanel(final Context context) {
        this(context, null);
    }

    public GameRemovePanel(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GameRemovePanel(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public LinearLayout getLlRemoveBtn() {
        return mHildeBtn;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding must come before applyNoEyeColor, which reads mNoEye and mIvBackground.
        ButterKnife.bind(this);
        applyNoEyeColor();
    }

    public void applyNoEyeColor() {
        mHideTint = ContextCompat.getColor(getContext(), R.color.blue_button_color);
        mNoEye.setColorFilter(mHideTint);
        mNoEyeTintAnimator = new TintColorAnimator(mNoEye, mHideTint);

        // No starting colour is given here, unlike the icon animator.
        mBgHideTintAnimator = new TintColorAnimator(mIvBackground);
    }

    @Override
    public TextView getTvText() {
        return mTvText;
    }

    @Override
    public ImageView getIvBucket() {
        return mNoEye;
    }

    public void expandHidePanel(@Nullable Animator.AnimatorListener listener) {
        // Cancels any running expand or collapse, so two sets never drive the same width and
        // padding at once.
        stopHidePanelAnimator();
        mChangeHidePanelAnimator = new AnimatorSet();
        if (listener != null) {
            mChangeHidePanelAnimator.addListener(listener);
        }
        // Each animation starts from the current width and left padding, so an interrupted
        // collapse continues from where it stopped; for example, at width 120 it animates from 120
        // to mMaxWidth while the background is tinted toward blue and the icon toward white.
        mChangeHidePanelAnimator.playTogether(
                AnimUtils.getWidthAnimator(mHidePanelContainer, mHidePanelContainer.getWidth(), mMaxWidth),
                AnimUtils.getHorizontalPaddingAnimator(mHildeBtn, mHildeBtn.getPaddingLeft(), mMaxHorizontalPadding),
                mBgHideTintAnimator.createAnimator(mHideTint),
                mNoEyeTintAnimator.createAnimator(Color.WHITE));
        mChangeHidePanelAnimator.setDuration(DEF_ANIM_DURATION);
        mChangeHidePanelAnimator.start();
    }

    public FrameLayout getHidePanelContainer() {
        return mHidePanelContainer;
    }

    public void collapseHidePanel(@Nullable Animator.AnimatorListener listener) {
        stopHidePanelAnimator();
        mChangeHidePanelAnimator = new AnimatorSet();
        if (listener != null) {
            mChangeHidePanelAnimator.addListener(listener);
        }
        // Mirrors expand: width and padding go back to their minimum values, the background tint
        // goes to 0 (a fully transparent colour int), and the icon goes back to blue.
        mChangeHidePanelAnimator.playTogether(
                AnimUtils.getWidthAnimator(mHidePanelContainer, mHidePanelContainer.getWidth(), mMinWidth),
                AnimUtils.getHorizontalPaddingAnimator(mHildeBtn, mHildeBtn.getPaddingLeft(), mMinHorizontalPadding),
                mBgHideTintAnimator.createAnimator(0),
                mNoEyeTintAnimator.createAnimator(mHideTint));
        mChangeHidePanelAnimator.setDuration(DEF_ANIM_DURATION);
        mChangeHidePanelAnimator.start();
    }

    private void stopHidePanelAnimator() {
        if (mChangeHidePanelAnimator != null) {
            mChangeHidePanelAnimator.cancel();
            mChangeHidePanelAnimator = null;
        }
    }

    /**
     * Remove-panel calls pass no listener; the hide panel has its own expand and collapse methods.
     */
    @Override
    public void expandRemovePanel() {
        expandRemovePanel(null);
    }

    @Override
    public void collapseRemovePanel() {
        collapseRemovePanel(null);
    }

    public void setHiddenFunction(boolean hiddenFunction) {
        // The field is set before updateLayoutPanel because the visibility line there reads the
        // field, not the argument.
        hiddenFunctionEnabled = hiddenFunction;
        updateLayoutPanel(hiddenFunction);
    }

    public boolean isHiddenFunctionEnabled() {
        return hiddenFunctionEnabled;
    }

    private void updateLayoutPanel(boolean hiddenFunction) {
        mHidePanelContainer.setVisibility(hiddenFunctionEnabled ? View.VISIBLE : View.GONE);
        FrameLayout removePanelContainer = getRemovePanelContainer();
        // The cast requires the container's params to be FrameLayout.LayoutParams; any other type
        // throws ClassCastException.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) removePanelContainer.getLayoutParams();
        // With the hide panel shown, the remove panel is placed at the left; otherwise it is
        // centred horizontally.
        if (hiddenFunction) {
            layoutParams.gravity = Gravity.LEFT;
        } else {
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        }
        // Reassigning the params, then requesting layout on the container and on this panel,
        // applies the new gravity.
        removePanelContainer.setLayoutParams(layoutParams);
        removePanelContainer.requestLayout();
        requestLayout();
    }
}
