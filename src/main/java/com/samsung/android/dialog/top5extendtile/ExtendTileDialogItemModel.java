package com.samsung.android.dialog.top5extendtile;

import android.content.ComponentName;

import com.samsung.android.dialog.model.AppDialogModel;

/**
 * An app row of the top-5 dialog; checked when the app is in one of the top slots.
 */
public class ExtendTileDialogItemModel extends AppDialogModel {
    private boolean mChecked;

    public ExtendTileDialogItemModel(int id, String text, ComponentName componentName, boolean checked) {
        super(id, text, componentName);
        mChecked = checked;
    }

    public boolean getChecked() {
        return mChecked;
    }

    public void setChecked(boolean checked) {
        mChecked = checked;
    }
}
