/*
 * Lazy singleton of the basic UI provider typed for views. getInstance builds it on first use, and
 * destroy calls destroyInstance and then clears the reference so a fresh one follows.
 */
package com.samsung.android.core;

import android.view.View;

import com.samsung.sgi.app.launcher.windset.SUIProviderBasic;

public class ViewUIProvider extends SUIProviderBasic<View> {
    private static ViewUIProvider mInstance = null;

    private ViewUIProvider() {
    }

    public static ViewUIProvider getInstance() {
        if (mInstance == null) {
            mInstance = new ViewUIProvider();
        }
        return mInstance;
    }

    public static void destroy() {
        if (mInstance != null) {
            mInstance.destroyInstance();
        }
        mInstance = null;
    }
}
