/*
 * Event posted on the bus that carries the cropped bitmap; clear drops the reference held here.
 */
package com.samsung.android.dialog.crop;

import android.graphics.Bitmap;

public class CropResult {
    private Bitmap croppedBitmap;

    public CropResult(Bitmap croppedBitmap) {
        this.croppedBitmap = croppedBitmap;
    }

    public Bitmap getBitmap() {
        return croppedBitmap;
    }


    public void clear() {
        croppedBitmap = null;
    }
}
