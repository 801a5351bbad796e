/*
 * Declares a single no-argument callback for implementers to handle.
 */
package com.samsung.android.preferences.wallpapaer;

public interface IChangeWallpaperEventListener {
	void onSearchButtonClick();
}
