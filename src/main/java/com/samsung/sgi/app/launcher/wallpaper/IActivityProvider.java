package com.samsung.sgi.app.launcher.wallpaper;

import android.app.Activity;

/**
 * The {@code IActivityProvider} provides activity.
 */
public interface IActivityProvider {
    /**
     * Gets the activity.
     *
     * @return the activity
     */
    Activity getActivity();
}
