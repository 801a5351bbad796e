/*
 * Panel with a bucket-icon button that animates between a collapsed look and an expanded look.
 * Once inflation finishes, the views and five dimensions are bound, and applyBucketColor tints the
 * bucket and creates both tint animators; these must exist before expandRemovePanel or
 * collapseRemovePanel is called. Each of those methods cancels any running set. It then plays four
 * animations together for 300 ms: the container's width, the button's horizontal padding, a
 * background tint and a bucket tint. Width and padding start from their current values, so
 * reversing mid-animation continues from where the cancelled set stopped.
 */
package com.samsung.android.baseview.panels;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.samsung.android.baseview.animation.AnimUtils;
import com.samsung.android.baseview.animation.TintColorAnimator;
import com.samsung.sgi.app.launcher.R;

public class RemovePanel extends FrameLayout {

    private static final String TAG = RemovePanel.class.getSimpleName();
    /**
     * Duration in milliseconds, shared by the expand and collapse sets.
     */
    private static final int DEF_ANIM_DURATION = 300;

    @BindView(R.id.removePanelContainer)
    FrameLayout mRemovePanelContainer;

    @BindView(R.id.removeBtn)
    LinearLayout mLlRemoveBtn;

    @BindView(R.id.panel_background)
    ImageView mIvBackground;

    @BindView(R.id.bucket)
    ImageView mIvBucket;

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

    /**
     * Only the most recently started set is kept; every expand or collapse replaces it.
     */
    private AnimatorSet mChangeRemovePanelAnimator;
    private TintColorAnimator mBucketTintAnimator;
    private TintColorAnimator mBgTintAnimator;

    public RemovePanel(Context context) {
        this(context, null);
    }

    public RemovePanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RemovePanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LinearLayout getLlRemoveBtn() {
        return mLlRemoveBtn;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding must come before applyBucketColor, which dereferences the bound image views.
        ButterKnife.bind(this);
        applyBucketColor();
    }

    /**
     * Each call builds fresh tint animators. The bucket is tinted with the active color, and that
     * same color is passed to its animator; the background animator gets no color.
     */
    public void applyBucketColor() {
        final int tintColor = ContextCompat.getColor(getContext(), R.color.delete_btn_active_color);
        mIvBucket.setColorFilter(tintColor);
        mBucketTintAnimator = new TintColorAnimator(mIvBucket, tintColor);
        mBgTintAnimator = new TintColorAnimator(mIvBackground);
    }

    public TextView getTvText() {
        return mTvText;
    }

    public ImageView getIvBucket() {
        return mIvBucket;
    }

    /**
     * Container grows to mMaxWidth and padding to its maximum; the background tints red and the
     * bucket white. A later expand or collapse cancels this set, so the listener can receive a
     * cancel rather than only a normal end.
     */
    public void expandRemovePanel(@Nullable Animator.AnimatorListener listener) {
        stopRemovePanelAnimator();

        mChangeRemovePanelAnimator = new AnimatorSet();
        if (listener != null) {
            mChangeRemovePanelAnimator.addListener(listener);
        }
        mChangeRemovePanelAnimator.playTogether(
                AnimUtils.getWidthAnimator(mRemovePanelContainer, mRemovePanelContainer.getWidth(), mMaxWidth),
                AnimUtils.getHorizontalPaddingAnimator(mLlRemoveBtn, mLlRemoveBtn.getPaddingLeft(), mMaxHorizontalPadding),
                mBgTintAnimator.createAnimator(Color.RED),
                mBucketTintAnimator.createAnimator(Color.WHITE)
        );

        mChangeRemovePanelAnimator.setDuration(DEF_ANIM_DURATION);
        mChangeRemovePanelAnimator.start();
    }

    public FrameLayout getRemovePanelContainer() {
        return mRemovePanelContainer;
    }

    /**
     * Width and padding return to their minimums, the background fades to transparent and the
     * bucket turns red.
     */
    public void collapseRemovePanel(@Nullable Animator.AnimatorListener listener) {
        stopRemovePanelAnimator();

        mChangeRemovePanelAnimator = new AnimatorSet();
        if (listener != null) {
            mChangeRemovePanelAnimator.addListener(listener);
        }
        mChangeRemovePanelAnimator.playTogether(
                AnimUtils.getWidthAnimator(mRemovePanelContainer, mRemovePanelContainer.getWidth(), mMinWidth),
                AnimUtils.getHorizontalPaddingAnimator(mLlRemoveBtn, mLlRemoveBtn.getPaddingLeft(), mMinHorizontalPadding),
                mBgTintAnimator.createAnimator(Color.TRANSPARENT),
                mBucketTintAnimator.createAnimator(Color.RED));

        mChangeRemovePanelAnimator.setDuration(DEF_ANIM_DURATION);
        mChangeRemovePanelAnimator.start();
    }

    private void stopRemovePanelAnimator() {
        // Cancelling freezes the old set where it is, so the getWidth and getPaddingLeft values
        // read afterwards give the new set its starting point.
        if (mChangeRemovePanelAnimator != null) {
            mChangeRemovePanelAnimator.cancel();
            mChangeRemovePanelAnimator = null;
        }
    }

    public void expandRemovePanel() {
        expandRemovePanel(null);
    }

    public void collapseRemovePanel() {
        collapseRemovePanel(null);
    }
}
