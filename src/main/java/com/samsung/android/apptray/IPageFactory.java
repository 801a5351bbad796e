/*
 * Extends the base page factory with a zero-page method that returns a grid controller paired with
 * its view.
 */
package com.samsung.android.apptray;

import android.support.v4.util.Pair;
import android.view.View;

import com.samsung.android.apptray.base.IBasePageFactory;
import com.samsung.android.core.grid.BaseGridController;

public interface IPageFactory<C extends BaseGridController, V extends View> extends IBasePageFactory {
    Pair<C, V> createZeroPage();
}
