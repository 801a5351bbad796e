/*
 * A template for routing intents: resolve asks the subclass for a reactor matching the action and
 * runs it with the stored context. resolve and destroy share the instance lock, so once destroy
 * clears the context and engine, later resolve calls only log an error.
 */
package com.samsung.sgi.app.launcher.launcherservice;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.samsung.sgi.app.launcher.windset.IDestroyable;

public abstract class IntentActionResolver implements IDestroyable {

    private static final String TAG = IntentActionResolver.class.getSimpleName();

    private Context mContext;

    private IEngineResolver mApplication;

    protected IEngineResolver getApplication() {
        return mApplication;
    }

    /**
     * Returns null for actions the subclass does not handle, and resolve then logs them as
     * unsupported.
     */
    protected abstract IntentActionReactor resolveAction(String action);

    public IntentActionResolver(Context applicationContext, IEngineResolver application) {
        mContext = applicationContext;
        mApplication = application;
    }

    public synchronized void resolve(Intent intent) {
        if (mApplication == null || mContext == null) {
            Log.e(TAG, "resolve by destroyed");
            return;
        }

        String action = intent.getAction();
        IntentActionReactor reactor = resolveAction(action);

        if (reactor != null) {
            reactor.resolve(intent, mContext);
        } else {
            Log.e(TAG, "Unsupported action " + action);
        }
    }

    @Override
    public synchronized void destroy() {
        mApplication = null;
        mContext = null;
    }

    public interface IntentActionReactor {
        void resolve(Intent intent, Context context);
    }
}
