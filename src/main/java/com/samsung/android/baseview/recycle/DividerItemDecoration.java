/*
 * Draws a solid divider strip between RecyclerView rows, with an optional extra strip at the top
 * of the first row. getItemOffsets reserves mDividerHeight above every item except adapter
 * position 0. onDraw paints the drawable into the gap below each attached child except the last.
 * The horizontal extent comes from explicit padding when it is set, otherwise from the
 * RecyclerView's own padding. The setters only store values that later offset and draw passes
 * read.
 */
package com.samsung.android.baseview.recycle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.samsung.sgi.app.launcher.R;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private Drawable mDivider;
    private int mDividerHeight;
    private int mPaddingLeft;
    private int mPaddingRight;
    private boolean mDoubleLine;

    public DividerItemDecoration(Context context) {
        // getDimension returns a float, which is truncated to whole pixels here; for example, 2.6
        // becomes 2.
        mDividerHeight = (int)context.getResources().getDimension(R.dimen.recycle_view_divider_height);
        mDivider = new ColorDrawable(context.getResources().getColor(R.color.game_dialog_divider_color));
    }

    public void setDividerDrawable(Drawable drawable) {
        mDivider = drawable;
    }

    public void setDividerHeight(int value) {
        mDividerHeight = value;
    }

    public void setDividerPadding(int paddingLeft, int paddingRight) {
        mPaddingLeft = paddingLeft;
        mPaddingRight = paddingRight;
    }

    public void showFirstDoubleLine(boolean value) {
        mDoubleLine = value;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Position 0 gets no top offset, so the first divider sits between items 0 and 1.
        if (parent.getChildAdapterPosition(view) != 0) {
            outRect.top = mDividerHeight;
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int left = 0;
        int right = 0;
        // Zero means unset, so a padding of exactly 0 falls back to the RecyclerView's padding.
        // Example: with width 1080 and mPaddingRight 16, the right edge is 1064.
        if (mPaddingLeft == 0) {
            left = parent.getPaddingLeft();
        } else {
            left = mPaddingLeft;
        }

        if (mPaddingRight == 0) {
            right = parent.getWidth() - parent.getPaddingRight();
        } else {
            right = parent.getWidth() - mPaddingRight;
        }
        // Draws over the top of the first attached child when it is position 0, since no space
        // is reserved above position 0.
        if (mDoubleLine && parent.getChildCount() > 0
                && parent.getChildAdapterPosition(parent.getChildAt(0)) == 0) {
            View child = parent.getChildAt(0);
            int top = child.getTop();
            int bottom = top + mDividerHeight;

            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(canvas);
        }

        final int childCount = parent.getChildCount();
        // The last attached child gets no divider below it.
        for (int i = 0; i < childCount - 1; i++) {
            final View child = parent.getChildAt(i);
            drawDivider(child, canvas, left, right);
        }
    }

    private void drawDivider(View child, Canvas canvas, int left, int right) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        // The strip starts below the bottom margin and fills the top offset reserved for the next
        // row. Example: bottom 200, margin 0 and height 2 paint from 200 to 202.
        int top = child.getBottom() + params.bottomMargin;
        int bottom = top + mDividerHeight;

        mDivider.setBounds(left, top, right, bottom);
        mDivider.draw(canvas);
    }

}
