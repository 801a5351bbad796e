/*
 * Search dialog that also carries three state views: waiting, retry and no-connection. They are
 * exposed through getters so callers can switch between them. The code here never changes their
 * visibility itself.
 */
package com.samsung.android.dialog.compnent.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import butterknife.BindView;

import com.samsung.sgi.app.launcher.R;

public class ConnectionView extends BaseSearchViewDialog {

    /**
     * All three views are required, so binding fails if the inflated layout lacks any of these
     * ids. They remain null until onFinishInflate.
     */
    @BindView(R.id.please_wait)
    View pleaseWait;

    @BindView(R.id.retry_button)
    View retryButton;

    @BindView(R.id.id_no_connection)
    View noConnectionView;


    public ConnectionView(Context context) {
        super(context);
    }

    public ConnectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConnectionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ConnectionView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public View getPleaseWait() {
        return pleaseWait;
    }

    public View getRetryButton() {
        return retryButton;
    }

    public View getNoConnectionView() {
        return noConnectionView;
    }
}
