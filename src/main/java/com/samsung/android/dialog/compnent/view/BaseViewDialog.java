/*
 * LinearLayout base for the dialog views that exposes a header and a recycler view taken from its
 * inflated children. The fields stay null until onFinishInflate runs the bind. A view built in
 * code without inflation therefore returns null from both getters.
 */
package com.samsung.android.dialog.compnent.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.samsung.sgi.app.launcher.R;

public class BaseViewDialog extends LinearLayout {
    private static final String TAG = BaseViewDialog.class.getSimpleName();
    @BindView(R.id.gheader)
    GHeader header;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    public BaseViewDialog(Context context) {
        super(context);
    }

    public BaseViewDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseViewDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BaseViewDialog(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding comes after super so all inflated children exist. A missing gheader or
        // recycler_view id throws here rather than on first use.
        ButterKnife.bind(this);
    }

    public GHeader getHeader() {
        return header;
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }
}
