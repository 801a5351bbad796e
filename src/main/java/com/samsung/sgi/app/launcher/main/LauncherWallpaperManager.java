/*
 * Shows a wallpaper image as the background of a given view. It reads the image path from default
 * shared preferences and applies the image on construction and on each updateWallpaper call.
 */
package com.samsung.sgi.app.launcher.main;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.view.View;

import com.samsung.sgi.app.launcher.windset.Utils;

public class LauncherWallpaperManager {
	private View mWallpaperView;

	public static String getImagePath(Activity activity) {
		// An unset preference yields the empty string, which updateWallpaper treats as no
		// wallpaper.
		String imagePath = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext()).getString("settings_menu_wallpaper", "");
		return imagePath;
	}

	LauncherWallpaperManager(Activity activity, View wallpaperContainer) {
		mWallpaperView = wallpaperContainer;
		updateWallpaper(activity);
	}

	public void updateWallpaper(final Activity activity) {
		final String imagePath = getImagePath(activity);
		if (!imagePath.isEmpty()) {
			// The bitmap is loaded on the calling thread and only the background change is posted
			// to the UI thread. A null bitmap leaves the current background untouched.
			final Bitmap bitmap = Utils.getBitmapFromDirectory(imagePath);
			if (bitmap != null) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						setImage(bitmap);
					}
				});
			}
		}
	}

	public void setImage(Bitmap bitmap) {
		BitmapDrawable d = new BitmapDrawable(mWallpaperView.getResources(), bitmap);
		setDrawable(d);
	}

	public void setDrawable(Drawable d) {
		mWallpaperView.setBackground(d);
	}
}
