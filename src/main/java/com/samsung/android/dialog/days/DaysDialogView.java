/*
 * Dialog view for choosing days, with cancel and apply buttons that forward their clicks to an
 * IDaysDialogEventListener. The button fields and click handlers are filled and wired by
 * DaysDialogView$$ViewBinder. The controller sets the listener when it creates the view.
 */
package com.samsung.android.dialog.days;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.samsung.android.dialog.compnent.view.BaseViewDialog;
import com.samsung.sgi.app.launcher.R;

public class DaysDialogView extends BaseViewDialog {

    /**
     * Package-private, not private, because the binder assigns these fields directly.
     */
    @BindView(R.id.days_dialog_cancel_button)
    Button mCancelButton;

    @BindView(R.id.days_dialog_apply_button)
    Button mApplyButton;
    /**
     * Null until setViewEventListener is called; clicks before then are ignored.
     */
    private IDaysDialogEventListener mViewEventListener;

    public DaysDialogView(Context context) {
        super(context);
    }

    public DaysDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DaysDialogView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DaysDialogView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setViewEventListener(IDaysDialogEventListener viewListener) {
        mViewEventListener = viewListener;
    }

    @OnClick(R.id.days_dialog_cancel_button)
    public void onCancelClick() {
        if (mViewEventListener != null) {
            mViewEventListener.onCancelClick();
        }
    }

    @OnClick(R.id.days_dialog_apply_button)
    public void onApplyClick() {
        if (mViewEventListener != null) {
            mViewEventListener.onApplyClick();
        }
    }
}
