/*
 * Gets progress while a gesture is tracked, then one final value on release.
 */
package com.samsung.android.core.navigation.continuous;

public interface IProgressListener {
    void onProgressUpdate(float progress);

    void onStopListening(float endProgress);

}
