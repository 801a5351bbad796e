/*
 * Adds a required search view to the base dialog layout. The field is filled when the parent's
 * onFinishInflate binds this object, so getSearchView returns null until inflation has finished.
 */
package com.samsung.android.dialog.compnent.view;

import android.content.Context;
import android.util.AttributeSet;

import butterknife.BindView;

import com.samsung.sgi.app.launcher.R;

public class BaseSearchViewDialog extends BaseViewDialog {
    private static final String TAG = BaseSearchViewDialog.class.getSimpleName();

    /**
     * Package-private so the binder in the same package can assign it directly. A layout without
     * gsearch_view makes binding throw.
     */
    @BindView(R.id.gsearch_view)
    GSearchView mSearchView;

    public BaseSearchViewDialog(Context context) {
        super(context);
    }

    public BaseSearchViewDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseSearchViewDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BaseSearchViewDialog(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public GSearchView getSearchView() {
        return mSearchView;
    }

}
