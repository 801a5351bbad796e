/*
 * Spaces the rows of a grid by each child's adapter position, using a gap converted from dp once
 * at construction.
 */
package com.samsung.android.game.gamebox.ui.gamelab.eureka;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Puts a 12 dp gap above every row of the category grid except the first.
 */
public class EurekaCategoryItemDecoration extends RecyclerView.ItemDecoration {
    private final int mSpacing;

    public EurekaCategoryItemDecoration(Context context) {
        // 12 dp in pixels, e.g. 36 px at density 3.
        mSpacing = Math.round(12 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The cast needs the list to use a GridLayoutManager.
        int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        // Positions below spanCount make up the first row; with 3 spans, positions 0 to 2 get no
        // gap.
        if (parent.getChildAdapterPosition(view) >= spanCount) {
            outRect.top = mSpacing;
        }
    }
}
