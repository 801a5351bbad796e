/*
 * A LinearLayout for the time dialog that exposes its header and time picker and relays apply and
 * cancel clicks to one registered listener. Its child views are bound once inflation finishes.
 */
package com.samsung.android.dialog.time;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.samsung.android.dialog.compnent.view.GHeader;
import com.samsung.sgi.app.launcher.R;

public class TimeDialogView extends LinearLayout {

    /**
     * These fields are set by ButterKnife in onFinishInflate and stay null until then.
     */
    @BindView(R.id.gheader)
    GHeader mHeader;
    @BindView(R.id.time_dialog_date)
    TimePicker mTimePicker;
    @BindView(R.id.time_dialog_cancel_button)
    Button mCancelButton;
    @BindView(R.id.time_dialog_apply_button)
    Button mApplyButton;

    private ITimeDialogEventListener mViewEventListener;

    public TimeDialogView(Context context) {
        super(context);
    }

    public TimeDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeDialogView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TimeDialogView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding runs only after the children are inflated, because the views it looks up exist
        // only from that point.
        ButterKnife.bind(this);
    }

    public void setViewEventListener(ITimeDialogEventListener iViewlistener) {
        mViewEventListener = iViewlistener;
    }

    public GHeader getHeader() { return mHeader; }

    public TimePicker getTimePicker() { return mTimePicker; }

    /**
     * The click is dropped when no listener has been set.
     */
    @OnClick(R.id.time_dialog_cancel_button)
    public void onCancelClick() {
        if(mViewEventListener != null) {
            mViewEventListener.onCancelClick();
        }
    }

    @OnClick(R.id.time_dialog_apply_button)
    public void onApplyClick() {
        if(mViewEventListener != null) {
            mViewEventListener.onApplyClick();
        }
    }
}
