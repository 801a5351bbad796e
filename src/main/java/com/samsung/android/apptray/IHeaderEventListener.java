/*
 * Callbacks for dragging model items into a bucket, removing them from it, adding items to the
 * game scene and toggling the bucket action button, on top of the top-panel listener contract.
 */
package com.samsung.android.apptray;

import com.samsung.android.apptray.bucket.BucketModelItem;
import com.samsung.android.baseview.panels.ITopPanelEventListener;
import com.samsung.sgi.app.launcher.core.model.ModelItem;

public interface IHeaderEventListener extends ITopPanelEventListener {
    void onItemDragedToBucket(ModelItem modelItem);
    void onAddItemToGameScene(ModelItem modelItem);
    void onRemoveItemFromBucket(BucketModelItem modelItem);
    void processItemToBucket(ModelItem modelItem, boolean pressed);
    void onBucketActionButtonClick(boolean enable);
}
