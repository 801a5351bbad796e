/*
 * Builds the pluses overlay lazily on the first getPlusesLayout call and copies the grid's row and
 * column counts, cell size and offsets onto it. It inserts the overlay at child index 0 with the
 * grid's left and top margins. Once the overlay exists, removeAllViews re-adds it.
 */
package com.samsung.android.apptray;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.samsung.android.baseview.PlusesGridLayout;
import com.samsung.android.screen.BaseGridLayout;
import com.samsung.sgi.app.launcher.core.baseview.EViewType;

/**
 * App tray page grid. It owns the edit-mode pluses overlay, kept as its bottom child with the same
 * cells, so the overlay scales with the grid and survives removeAllViews.
 */
public class AppTrayGridLayout extends BaseGridLayout {
    private PlusesGridLayout mPlusesLayout;

    public AppTrayGridLayout(Context context) {
        this(context, null);
    }

    public AppTrayGridLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppTrayGridLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, EViewType.AppTray);
    }

    public PlusesGridLayout getPlusesLayout() {
        // Geometry is copied only here, at creation; later changes to the grid are not passed on
        // to the overlay.
        if (mPlusesLayout == null) {
            mPlusesLayout = new PlusesGridLayout(getContext());
            mPlusesLayout.setRowCount(getRowCount());
            mPlusesLayout.setColumnCount(getColumnCount());
            mPlusesLayout.setCellWidth(getCellWidth());
            mPlusesLayout.setCellHeight(getCellHeight());
            mPlusesLayout.setOffsetX(getOffsetX());
            mPlusesLayout.setOffsetY(getOffsetY());
            // GONE keeps the overlay from drawing and from taking layout space until a caller
            // makes it visible.
            mPlusesLayout.setVisibility(View.GONE);
            addPlusesLayout();
        }
        return mPlusesLayout;
    }

    private void addPlusesLayout() {
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The margins are truncated toward zero by the cast, so 12.7 becomes 12. Right and bottom
        // margins stay 0 because the overlay matches its parent.
        lp.setMargins((int) getMarginLeft(), (int) getMarginTop(), 0, 0);
        // Index 0 puts the overlay first in drawing order, so item views draw on top of the
        // pluses.
        addView(mPlusesLayout, 0, lp);
    }

    @Override
    public void removeAllViews() {
        // The super call also removes the overlay. It is re-added only if it was ever created, so
        // a grid that never asked for pluses stays empty.
        super.removeAllViews();
        if (mPlusesLayout != null) {
            addPlusesLayout();
        }
    }
}
