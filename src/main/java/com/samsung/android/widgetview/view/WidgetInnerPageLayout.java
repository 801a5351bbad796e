/*
 * Lays out widget cells on a grid and overlays a full-size grid indicator layout that starts
 * transparent. populate must run after the column count, row count and cell sizes are set, because
 * it builds both the grid and the overlay from them. The two scale values are static, so every
 * instance shares the pair the page layout computed last, which it uses to size the grid in normal
 * and edit modes.
 */
package com.samsung.android.widgetview.view;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.samsung.android.baseview.PlusesGridLayout;
import com.samsung.android.screen.BaseGridLayout;
import com.samsung.sgi.app.launcher.R;

public class WidgetInnerPageLayout extends BaseGridLayout {

    private static final String TAG = WidgetInnerPageLayout.class.getSimpleName();
    /**
     * Shared by all instances and null until set, which the page layout does on its first pre-draw
     * pass.
     */
    private static PointF mModifyScaleValue;
    private static PointF mNormalScaleValue;
    private PlusesGridLayout mPlusesLayout;

    public WidgetInnerPageLayout(Context context) {
        this(context, null);
    }

    public WidgetInnerPageLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WidgetInnerPageLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, null);
    }

    public void populate() {
        initGrid(getCellWidth(), getCellHeight());
        initGridContainer(getContext());
    }

    private void initGridContainer(final Context context) {
        // Drops the overlay built by an earlier populate so repeated calls leave only one.
        removeView(mPlusesLayout);
        int plusWidthHeight = (int) (context.getResources().getDimension(R.dimen.grid_indicator_height_width));
        mPlusesLayout = new PlusesGridLayout(context);

        // The indicator grid gets one fewer column and row than the cell grid, so a 5 by 8 grid
        // gives 4 by 7.
        mPlusesLayout.setColumnCount(getColumnCount() - 1);
        mPlusesLayout.setRowCount(getRowCount() - 1);
        mPlusesLayout.setCellWidth(getCellWidth());
        mPlusesLayout.setCellHeight(getCellHeight());
        mPlusesLayout.setOffsetX(getOffsetX());
        mPlusesLayout.setOffsetY(getOffsetY());
        mPlusesLayout.setCustomPlusDimensions(true);
        mPlusesLayout.setPlusWidth(plusWidthHeight);
        mPlusesLayout.setPlusHeight(plusWidthHeight);
        mPlusesLayout.populate();
        // Starts hidden; the page layout raises alpha to 1 in edit and drag modes.
        mPlusesLayout.setAlpha(0.0f);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mPlusesLayout, lp);
        mPlusesLayout.setBackground(getContext().getDrawable(R.drawable.shape_bg_widget_view_edit_mode));
        mPlusesLayout.populate();
    }

    public PlusesGridLayout getPlusesLayout() {
        return mPlusesLayout;
    }

    public static PointF getModifyScaleValue() {
        return mModifyScaleValue;
    }

    public static void setModifyScaleValue(PointF modifyScaleValue) {
        mModifyScaleValue = modifyScaleValue;
    }

    public static PointF getNormalScaleValue() {
        return mNormalScaleValue;
    }

    public static void setNormalScaleValue(PointF normalScaleValue) {
        mNormalScaleValue = normalScaleValue;
    }

    @Override
    public void removeAllViews() {
        super.removeAllViews();
        // keep the grid indicator layout after clearing the children
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The same overlay instance is re-added, so populate must have run first for one to exist.
        addView(mPlusesLayout, lp);
    }


}
