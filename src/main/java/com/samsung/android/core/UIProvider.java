/*
 * Lazy singleton of the basic UI provider typed for binding adapters. destroy tears down the
 * current instance and clears the reference, so the next getInstance builds a new one.
 */
package com.samsung.android.core;

import com.samsung.android.baseview.bind.BindingAdapter;
import com.samsung.sgi.app.launcher.windset.SUIProviderBasic;

public class UIProvider extends SUIProviderBasic<BindingAdapter> {
    private static UIProvider mInstance = null;

    private UIProvider() {
    }

    public static UIProvider getInstance() {
        if (mInstance == null) {
            mInstance = new UIProvider();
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
