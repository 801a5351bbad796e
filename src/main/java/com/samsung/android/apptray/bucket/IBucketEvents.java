/*
 * Callbacks for removing or dragging a bucket item by id, each returning the affected item.
 */
package com.samsung.android.apptray.bucket;

import android.graphics.Bitmap;
import android.view.View;

public interface IBucketEvents
{
    BucketModelItem removeItemFromBucket(int id);
    BucketModelItem onDragedItemFromBucket(int id, Bitmap dragViewBitmap, View dragView);
}
