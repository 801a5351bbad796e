/*
 * Pairs a launcher ModelItem with the screen id it came from. The component name is read from the
 * wrapped item, which must be non-null.
 */
package com.samsung.android.apptray.bucket;

import android.content.ComponentName;

import com.samsung.sgi.app.launcher.core.model.ModelItem;

public class BucketModelItem
{
    private ModelItem mModelItem;
    private int mScreenId;

    public BucketModelItem(ModelItem modelItem, int screenId) {
        mModelItem = modelItem;
        mScreenId = screenId;
    }

    public ComponentName getComponentName(){
        return mModelItem.getComponentName();
    }

    public int getScreenId() {
        return mScreenId;
    }

    public ModelItem getModelItem() {
        return mModelItem;
    }
}
