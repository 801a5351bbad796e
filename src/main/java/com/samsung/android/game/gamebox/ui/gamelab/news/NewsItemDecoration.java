package com.samsung.android.game.gamebox.ui.gamelab.news;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Equal spacing around and between the cells of a grid with spanCount columns.
 */
public class NewsItemDecoration extends RecyclerView.ItemDecoration {
    private final int mSpanCount;
    private final int mSpacing;

    public NewsItemDecoration(int spanCount, int spacing) {
        mSpanCount = spanCount;
        mSpacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int column = position % mSpanCount;
        // Each column gives up an equal share of the gaps, so all cells keep the same width.
        outRect.left = mSpacing - column * mSpacing / mSpanCount;
        outRect.right = (column + 1) * mSpacing / mSpanCount;
        if (position < mSpanCount) {
            outRect.top = mSpacing;
        }
        outRect.bottom = mSpacing;
    }
}
