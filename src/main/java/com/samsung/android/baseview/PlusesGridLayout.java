/*
 * Lays out one plus-shaped drawable view at each grid crossing of a row-by-column layout of cells,
 * placing each view with FrameLayout margins. Callers set the counts, cell size, gaps and
 * optionally a fixed plus size through the setters, then call populate, which reads them all at
 * once. Setters called after populate do not move views already added.
 */
package com.samsung.android.baseview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.samsung.sgi.app.launcher.R;

public class PlusesGridLayout extends FrameLayout {
    private static final String TAG = PlusesGridLayout.class.getSimpleName();

    private int mRowCount;
    private int mColumnCount;

    private float cellWidth;
    private float cellHeight;

    private float offsetX;
    private float offsetY;

    /**
     * When false, populate overwrites mPlusWidth and mPlusHeight with the drawable's intrinsic
     * size, so setPlusWidth and setPlusHeight only take effect after
     * setCustomPlusDimensions(true).
     */
    private boolean mCustomPlusDimensions = false;

    public PlusesGridLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public PlusesGridLayout(@NonNull Context context) {
        this(context, null);
    }

    public PlusesGridLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlusesGridLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Adds mRowCount times mColumnCount views and keeps any views already present. A zero count
     * adds nothing, and a non-positive cell size logs and returns early.
     */
    public void populate() {
        if (cellWidth <= 0 || cellHeight <= 0) {
            Log.e(TAG, "populate: incorrect cellWidth | cellHeight " + cellWidth + ", " + cellHeight);
            return;
        }
        Drawable plus = getContext().getDrawable(R.drawable.homescreen_apptray_lattice_w_bold);
        if (plus != null) {
            if (!mCustomPlusDimensions) {
                mPlusWidth = plus.getIntrinsicWidth();
                mPlusHeight = plus.getIntrinsicHeight();
            }

            // The plus size is halved in int arithmetic before the float subtraction, which puts
            // the plus centre on the cell's right edge; for example, cellWidth 100 and a 30-px
            // plus give 85.
            float offsetXLeft = cellWidth - mPlusWidth / 2;
            float offsetYTop = cellHeight - mPlusHeight / 2;

            int columnCalculator = 0;
            int rowCalculator = 0;
            for (int i = 0; i < mRowCount * mColumnCount; i++) {

                // Each column adds one cell plus one gap, and half a gap centres the plus inside
                // the gap. With cellWidth 100, offsetX 20 and width 30, column 0 gets x 95 and
                // column 1 gets x 215, so the centres fall at 110 and 230.
                int x = (int) ((cellWidth + offsetX) * columnCalculator + offsetXLeft + offsetX / 2);
                int y = (int) ((cellHeight + offsetY) * rowCalculator + offsetYTop + offsetY / 2);

                View plusView = new View(getContext());
                plusView.setBackgroundResource(R.drawable.homescreen_apptray_lattice_w_bold);

                LayoutParams plusLayoutParams = new LayoutParams(mPlusWidth, mPlusHeight);
                plusLayoutParams.leftMargin = x;
                plusLayoutParams.topMargin = y;

                addView(plusView, plusLayoutParams);

                // Walks the grid row by row: the column wraps to 0 and the row advances after
                // every mColumnCount views.
                columnCalculator++;
                if (columnCalculator == mColumnCount) {
                    rowCalculator++;
                    columnCalculator = 0;
                }
            }
        }
    }

    public void setRowCount(int rowCount) {
        mRowCount = rowCount;
    }

    public void setColumnCount(int columnCount) {
        mColumnCount = columnCount;
    }

    private int mPlusWidth;
    private int mPlusHeight;

    public void setCellWidth(float cellWidth) {
        this.cellWidth = cellWidth;
    }

    public void setCellHeight(float cellHeight) {
        this.cellHeight = cellHeight;
    }

    public void setOffsetX(float offsetX) {
        this.offsetX = offsetX;
    }

    public void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
    }

    public void setCustomPlusDimensions(boolean customPlusDimensions) {
        this.mCustomPlusDimensions = customPlusDimensions;
    }

    public void setPlusWidth(int width) {
        mPlusWidth = width;
    }

    public void setPlusHeight(int height) {
        mPlusHeight = height;
    }
}
