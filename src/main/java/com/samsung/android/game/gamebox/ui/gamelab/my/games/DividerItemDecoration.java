/*
 * Reserves divider space through item offsets and paints the lines in onDraw, so a row change
 * needs both methods kept in step: offsets come from adapter positions, drawing from the children
 * currently laid out.
 */
package com.samsung.android.game.gamebox.ui.gamelab.my.games;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sec.game.gamebox.R;

/**
 * Draws a one-dp line below every child except the last.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Drawable mDivider;
    private final int mDividerHeight;

    public DividerItemDecoration(Context context) {
        mDivider = new ColorDrawable(context.getResources().getColor(R.color.settings_divider));
        // One dp rounded to pixels but never below 1, e.g. 3 px at density 2.625 and 1 px at
        // density 0.75.
        mDividerHeight = Math.max(1, Math.round(context.getResources().getDisplayMetrics().density));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The gap sits above every item except adapter position 0, so it lies between consecutive
        // rows.
        if (parent.getChildAdapterPosition(view) != 0) {
            outRect.top = mDividerHeight;
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // Lines span the list's width inside its horizontal padding.
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        // The last laid-out child gets no line.
        for (int i = 0; i < parent.getChildCount() - 1; i++) {
            View child = parent.getChildAt(i);
            // Starting after the bottom margin puts the line in the gap reserved as the next row's
            // top offset.
            int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
            mDivider.setBounds(left, top, right, top + mDividerHeight);
            mDivider.draw(canvas);
        }
    }
}
