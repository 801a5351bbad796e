package com.samsung.android.preferences.wallpapaer;

import android.content.Context;
import android.util.AttributeSet;

import com.samsung.android.dialog.coverdialog.CropImageView;

/**
 * The wallpaper preview; its aspect ratio is the screen's height over width.
 */
public class WallpaperImageView extends CropImageView {
    public WallpaperImageView(Context context) {
        super(context);
    }

    public WallpaperImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WallpaperImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
