/*
 * Turns each content change notification into a ModelChangeEvent built from the changed Uri and
 * posts it on the Otto bus given at construction.
 */
package com.samsung.android.core.bus;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.squareup.otto.Bus;

public class ContentObserveBroadcaster extends ContentObserver{
    private static final String TAG = ContentObserveBroadcaster.class.getSimpleName();

    Bus mBus;

    /**
     * Creates a content observer.
     */
    ContentObserveBroadcaster(@NonNull Bus bus) {
        // The main-looper handler makes onChange run on the UI thread, so bus subscribers receive
        // events there.
        super(new Handler(Looper.getMainLooper()));
        mBus = bus;
    }

    @Override
    public synchronized void onChange(boolean selfChange, @NonNull Uri uri) {
        super.onChange(selfChange, uri);

        ModelChangeEvent modelChangeEvent = new ModelChangeEvent(uri);
        if (mBus != null)
            mBus.post(modelChangeEvent);
    }
}
