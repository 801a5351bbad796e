/*
 * Shows a resolution seek bar and a frame-rate seek bar, each with a value label that floats above
 * its thumb. When the user lifts their finger, the chosen value goes to the cabinet list event
 * listener. Progress maps linearly to a value in steps of five from a start value, and
 * setResolutionValue and setFrameRateValue apply the inverse mapping. Each label is placed once
 * before the first draw, moved again on every progress change, and enlarged while its bar is
 * touched.
 */
package com.samsung.android.cabinet.recyclerview.viewholders;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.samsung.android.cabinet.ICabinetListEventListener;
import com.samsung.android.cabinet.recyclerview.viewholders.base.ChildViewHolder;
import com.samsung.sgi.app.launcher.R;
import com.samsung.sgi.app.launcher.windset.Utils;

public class TunerViewHolder extends ChildViewHolder {
    /**
     * Value shown at progress 0 of the resolution bar. Each further step adds 5, so progress 4
     * means 50.
     */
    private static final int START_RESOLUTION_VALUE = 30;
    /**
     * Value at progress 0 of the frame-rate bar, so progress 3 gives 15 + 15 = 30.
     */
    private static final int START_FRAMERATE_VALUE = 15;
    private static final float SCALE_OUT = 1.0f;
    private static final float SCALE_IN = 1.3f;
    private static final int DURATION = 100;
    private static final String TAG = TunerViewHolder.class.getSimpleName();
    /**
     * Last values computed from the bars. They stay 0 until a bar's progress first changes or a
     * drag ends.
     */
    private int mResolutionValue;
    private int mFrameRateValue;
    private ICabinetListEventListener mCabinetListEventListener;
    private Context mContext;
    @BindView(R.id.resolution_seekbar)
    SeekBar mResolutionSeekBar;
    @BindView(R.id.framerate_seekbar)
    SeekBar mFrameRateSeekBar;
    @BindView(R.id.framerate_text_view)
    TextView mFrameRateTextView;
    @BindView(R.id.resolution_text_view)
    TextView mResolutionTextView;

    public TunerViewHolder(View itemView, ICabinetListEventListener cabinetListEventListener) {
        super(itemView);

        // Binding must come before the init calls below, because they dereference the bound seek
        // bars and labels.
        ButterKnife.bind(this, itemView);

        mContext = itemView.getContext();

        mCabinetListEventListener = cabinetListEventListener;
        initResolutionSeekbar();
        initFrameRateSeekbar();
        // Both labels scale about the point (h, h), where h is the title height dimension, so the
        // enlarge animation grows them from that point rather than from their default centre
        // pivot.
        mFrameRateTextView.setPivotX(Utils.getDimension(mContext.getResources(), R.dimen.cabinet_list_tuner_item_seekbar_title_height));
        mFrameRateTextView.setPivotY(Utils.getDimension(mContext.getResources(), R.dimen.cabinet_list_tuner_item_seekbar_title_height));

        mResolutionTextView.setPivotX(Utils.getDimension(mContext.getResources(), R.dimen.cabinet_list_tuner_item_seekbar_title_height));
        mResolutionTextView.setPivotY(Utils.getDimension(mContext.getResources(), R.dimen.cabinet_list_tuner_item_seekbar_title_height));

        // Labels start with the start values whatever progress the bars have. The first progress
        // change replaces the text with the mapped value.
        mResolutionTextView.setText(String.format(mContext.getString(R.string.game_cabinet_list_resolution_value), START_RESOLUTION_VALUE));
        mFrameRateTextView.setText(String.format(mContext.getString(R.string.game_cabinet_list_frame_rate_value), START_FRAMERATE_VALUE));

    }

    /**
     * Returns the thumb's x offset from the start of the track, where the track begins at the
     * bar's left edge plus its left padding. For example, left 0, right 416 and padding 16 on each
     * side give a 384-pixel track, so progress 5 of max 10 yields 192. The result depends on
     * getLeft and getRight, so it is only meaningful after layout.
     */
    public int getSeekBarThumbPosX(SeekBar seekbar) {
        int left = seekbar.getLeft() + seekbar.getPaddingLeft();
        int right = seekbar.getRight() - seekbar.getPaddingRight();
        float progress = (float) (seekbar.getProgress() * (right - left)) / seekbar.getMax();
        return Math.round(progress);
    }

    private void initFrameRateSeekbar() {

        // Runs once before the first draw, when layout has given the bar its bounds, and puts the
        // label over the initial thumb. The listener removes itself so that later frames skip it.
        mFrameRateSeekBar.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                                                                         @Override
                                                                         public boolean onPreDraw() {
                                                                             mFrameRateSeekBar.getViewTreeObserver().removeOnPreDrawListener(this);
                                                                             int progress = getSeekBarThumbPosX(mFrameRateSeekBar);
                                                                             mFrameRateTextView.setTranslationX(progress);
                                                                             // Returning false cancels this draw pass, so the
                                                                             // frame is drawn again with the label already moved.
                                                                             return false;
                                                                         }
                                                                     }
        );

        mFrameRateSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Also runs when setFrameRateValue changes the progress, so the label follows both
                // the user and code. The event listener is not told here.
                mFrameRateValue = START_FRAMERATE_VALUE + (progress * 5);
                mFrameRateTextView.setText(String.format(mContext.getString(R.string.game_cabinet_list_frame_rate_value), mFrameRateValue));
                int progressTranslate = getSeekBarThumbPosX(seekBar);
                mFrameRateTextView.setTranslationX(progressTranslate);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The value is recomputed from the final progress and reported only when a drag
                // ends, so positions passed during the drag are never sent.
                mFrameRateValue = START_FRAMERATE_VALUE + (seekBar.getProgress() * 5);
                mCabinetListEventListener.onFrameRateChanged(mFrameRateValue);
            }
        });

        // Returning false leaves the event to the SeekBar, so dragging still works. This listener
        // only scales the label up on ACTION_DOWN and back down on ACTION_UP or ACTION_CANCEL.
        mFrameRateSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    animateTextView(true, mFrameRateTextView);
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
                    animateTextView(false, mFrameRateTextView);
                }

                return false;
            }
        });

    }

    private void initResolutionSeekbar() {
        mResolutionSeekBar.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                mResolutionSeekBar.getViewTreeObserver().removeOnPreDrawListener(this);
                int progress = getSeekBarThumbPosX(mResolutionSeekBar);
                mResolutionTextView.setTranslationX(progress);
                return false;
            }
        });

        mResolutionSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Example: progress 4 gives 30 + 20 = 50, which is formatted into the label before
                // the label is moved over the thumb.
                mResolutionValue = START_RESOLUTION_VALUE + (progress * 5);
                mResolutionTextView.setText(String.format(mContext.getString(R.string.game_cabinet_list_resolution_value), mResolutionValue));
                int progressWidth = getSeekBarThumbPosX(seekBar);
                mResolutionTextView.setTranslationX(progressWidth);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mResolutionValue = START_RESOLUTION_VALUE + (seekBar.getProgress() * 5);
                mCabinetListEventListener.onResolutionChanged(mResolutionValue);
            }
        });

        mResolutionSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    animateTextView(true, mResolutionTextView);
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
                    animateTextView(false, mResolutionTextView);
                }

                return false;
            }
        });

    }

    /**
     * Inverse of the progress mapping: 50 gives (50 - 30) / 5 = 4. The cast truncates toward zero,
     * so 52 also gives 4, and values below 30 give 0 or less, which the SeekBar clamps to its
     * minimum. If the progress changes, onProgressChanged updates the label, but the listener is
     * not notified.
     */
    public void setResolutionValue(float newResolutionValue) {
        int progress = (int) ((newResolutionValue - START_RESOLUTION_VALUE) / 5f);
        mResolutionSeekBar.setProgress(progress);
    }

    /**
     * Same inverse mapping for frame rate: 30 gives (30 - 15) / 5 = 3.
     */
    public void setFrameRateValue(float newFrameRateValue) {
        int progress = (int) ((newFrameRateValue - START_FRAMERATE_VALUE) / 5f);
        mFrameRateSeekBar.setProgress(progress);
    }

    /**
     * Builds a new set that scales the given label on both axes to SCALE_IN or SCALE_OUT over
     * DURATION milliseconds. Each ObjectAnimator starts from the label's current scale.
     */
    private void animateTextView(boolean scaleInFlag, TextView frameRateTextView) {
        if (scaleInFlag) {
            ObjectAnimator scaleXFrameRate = ObjectAnimator.ofFloat(frameRateTextView, View.SCALE_X, SCALE_IN);
            ObjectAnimator scaleYFrameRate = ObjectAnimator.ofFloat(frameRateTextView, View.SCALE_Y, SCALE_IN);
            AnimatorSet scaleInOuterText = new AnimatorSet();
            scaleInOuterText.playTogether(scaleXFrameRate, scaleYFrameRate);
            scaleInOuterText.setDuration(DURATION);
            scaleInOuterText.start();
        } else {
            ObjectAnimator scaleXFrameRate = ObjectAnimator.ofFloat(frameRateTextView, View.SCALE_X, SCALE_OUT);
            ObjectAnimator scaleYFrameRate = ObjectAnimator.ofFloat(frameRateTextView, View.SCALE_Y, SCALE_OUT);
            AnimatorSet scaleOutInnerText = new AnimatorSet();
            scaleOutInnerText.playTogether(scaleXFrameRate, scaleYFrameRate);
            scaleOutInnerText.setDuration(DURATION);
            scaleOutInnerText.start();
        }
    }
}
