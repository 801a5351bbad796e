/*
 * Narrows the lifecycle listener to a single activity-result callback. It extends
 * SimpleApplicationStateListener, overrides only onActivityResult, and forwards the three values
 * to whatever listener was set through setOnActivityResultListener. The other lifecycle callbacks
 * keep the base class behaviour.
 */
package com.samsung.sgi.app.launcher.applicationmanager;

import android.content.Intent;
import android.util.Log;

public class OnActivityResult extends SimpleApplicationStateListener {
    private static final String TAG = OnActivityResult.class.getSimpleName();
    private IOnActivityResultListener mOnActivityResultListener;

    @Override
    public void onActivityResult(int aRequestCode, int aResultCode, Intent aData) {
        if (mOnActivityResultListener != null) {
            mOnActivityResultListener.onActivityResult(aRequestCode, aResultCode, aData);
        } else {
            Log.e(TAG, "onActivityResult: null " + this);
        }
    }

    public IOnActivityResultListener getOnActivityResultListener() {
        return mOnActivityResultListener;
    }

    public void setOnActivityResultListener(IOnActivityResultListener aOnActivityResultListener) {
        this.mOnActivityResultListener = aOnActivityResultListener;
    }

    public interface IOnActivityResultListener {
        void onActivityResult(int aRequestCode, int aResultCode, Intent aData);
    }
}
