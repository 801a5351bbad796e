/*
 * Per-row strategy that is set up once on a view, fills it from models and releases it on recycle.
 */
package com.samsung.android.dialog.compnent.adapter;

import android.view.View;

import com.samsung.android.dialog.model.BaseDialogModel;

public interface ViewApplier<M extends BaseDialogModel> {

    void init(View view);

    void apply(M model);

    void onRecycle();

}
