/*
 * A search-view dialog that adds a RecyclerView placeholder for the top-five tiles, bound by
 * resource id through its generated binder and exposed through a getter.
 */
package com.samsung.android.dialog.top5extendtile;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import butterknife.BindView;

import com.samsung.android.dialog.compnent.view.BaseSearchViewDialog;
import com.samsung.sgi.app.launcher.R;

public class Top5TileDialog extends BaseSearchViewDialog {

    /**
     * Filled by the generated binder, and null before binding or after unbinding.
     */
    @BindView(R.id.rvTop5Placeholder)
    RecyclerView rvTop5Placeholder;

    public Top5TileDialog(Context context) {
        super(context);
    }

    public Top5TileDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Top5TileDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public Top5TileDialog(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public RecyclerView getRvTop5Placeholder() {
        return rvTop5Placeholder;
    }

}
