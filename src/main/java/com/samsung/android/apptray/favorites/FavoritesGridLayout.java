/*
 * Grid layout for the favorites row that rebuilds its cell grid whenever the row or column count
 * changes. It can also move a view to the point of a given cell, with or without a move animation.
 */
package com.samsung.android.apptray.favorites;

import android.content.Context;
import android.graphics.Point;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;

import com.samsung.android.screen.BaseGridLayout;
import com.samsung.sgi.app.launcher.core.baseview.EViewType;

/**
 * Grid layout of the favorites items
 * Type -> {@link EViewType#Favorites}
 */

public class FavoritesGridLayout extends BaseGridLayout {
    private static final String TAG = FavoritesGridLayout.class.getSimpleName();

    public FavoritesGridLayout(Context context) {
        super(context);
    }

    public FavoritesGridLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FavoritesGridLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, EViewType.Favorites);
    }

    @Override
    public void setColumnCount(int columnCount) {
        super.setColumnCount(columnCount);
        recalculateGrid();
    }

    @Override
    public void setRowCount(int rowCount) {
        super.setRowCount(rowCount);
        recalculateGrid();
    }

    public void updatePositionByCell(@NonNull View view, @NonNull Point cell, boolean animation) {
        // The grid model is indexed [column][row], so cell.x must be below the column count and
        // cell.y below the row count.
        Point point = getGridModel()[cell.x][cell.y];
        if (animation) {
            updateViewPosition(view, getGridModel()[cell.x][cell.y], AnimationType.MOVE);
        } else {
            updateViewPosition(view, getGridModel()[cell.x][cell.y]);
        }
    }

    public void recalculateGrid() {
        // A dynamic grid is rebuilt from the Favorites view type, and a fixed grid from the
        // current cell width and height.
        if (isDynamicGrid()) {
            initGrid(EViewType.Favorites);
        } else {
            initGrid(getCellWidth(), getCellHeight());
        }
    }
}
