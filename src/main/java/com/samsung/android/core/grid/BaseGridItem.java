/*
 * Holds one grid entry: a model id, its view and the layout params giving its cell and span; the
 * grid controller stores these entries and replaces their params when items are added, moved or
 * resized.
 */
package com.samsung.android.core.grid;

import android.graphics.Point;
import android.view.View;

import com.samsung.sgi.app.launcher.core.model.holder.IIdentifier;
import com.samsung.sgi.app.launcher.windset.LayoutParamsView;

/**
 * Class BaseGridItem
 *
 * @param <V> View
 */
public class BaseGridItem<V extends View> implements IIdentifier {
    private int mId;
    private V mView;
    /**
     * getLayoutParams returns this same object, so callers that need a snapshot clone it first, as
     * the controller's move code and the rollback helper do.
     */
    private LayoutParamsView mLayoutParams;

    public BaseGridItem(int id, V view, LayoutParamsView layoutParams) {
        mId = id;
        mView = view;
        mLayoutParams = layoutParams;
    }

    @Override
    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public V getView() {
        return mView;
    }

    public void setView(V view) {
        mView = view;
    }

    public LayoutParamsView getLayoutParams() {
        return mLayoutParams;
    }

    public void setLayoutParams(LayoutParamsView layoutParams) {
        mLayoutParams = layoutParams;
    }

    @Override
    public String toString() {
        return "id = " + mId + ", lp = " + mLayoutParams + ", view " + mView;
    }

    /**
     * Makes a single-cell item, one row by one column.
     */
    public static BaseGridItem<View> create(int id, View v, Point cell) {
        return new BaseGridItem<>(id, v, new LayoutParamsView(cell, 1, 1));
    }

    /**
     * Takes the row span before the column span, matching the (cell, spanY, spanX) order of
     * LayoutParamsView.
     */
    public static BaseGridItem<View> create(int id, View v, Point cell, int spanY, int spanX) {
        return new BaseGridItem<>(id, v, new LayoutParamsView(cell, spanY, spanX));
    }
}
