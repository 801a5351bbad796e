package com.samsung.sgi.app.launcher.main;

import android.content.Intent;

/**
 * Bus event carrying an activity result from LauncherActivity.
 */
public class ActivityResultHolder {
    private final int mRequestCode;
    private final int mResultCode;
    private final Intent mData;

    public ActivityResultHolder(int requestCode, int resultCode, Intent data) {
        mRequestCode = requestCode;
        mResultCode = resultCode;
        mData = data;
    }

    public int getRequestCode() {
        return mRequestCode;
    }

    public int getResultCode() {
        return mResultCode;
    }

    public Intent getData() {
        return mData;
    }
}
