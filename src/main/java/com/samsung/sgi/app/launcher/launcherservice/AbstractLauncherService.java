/*
 * An IntentService base whose worker thread hands each incoming intent to a resolver supplied by
 * the subclass. When the intent carries the init action, it runs initLauncherService first. Static
 * accessors expose the sync action string and the package-name extra key.
 */
package com.samsung.sgi.app.launcher.launcherservice;

import android.app.IntentService;
import android.content.Intent;

public abstract class AbstractLauncherService extends IntentService {

    private static final String TAG = AbstractLauncherService.class.getSimpleName();

    private static final String EXTRA_PACKAGENAME = "extra_packagename";

    private static final String IDS_DATABASE_SYNC_ACTION = "com.samsung.sgi.app.sync";
    private static final Object ACTION_INIT_LAUNCHER_SERVICE_APPRUVED
            = "com.samsung.launcher.action.INIT_LAUNCHER_SERVICE_APPRUVED";

    public AbstractLauncherService() {
        // The tag becomes the name of the IntentService worker thread.
        super(TAG);
    }

    public static String getDatabaseSync() {
        return IDS_DATABASE_SYNC_ACTION;
    }

    public static String getExtraPackageName() {
        return EXTRA_PACKAGENAME;
    }


    protected abstract IntentActionResolver getIntentActionResolver();

    @Override
    protected void onHandleIntent(Intent intent) {
        IntentActionResolver intentActionResolver = getIntentActionResolver();

        if (intentActionResolver == null || intent == null) {
            return;
        }

        // The constant is typed Object but holds a String, so String.equals still compares
        // contents.
        if (intent.getAction().equals(ACTION_INIT_LAUNCHER_SERVICE_APPRUVED)) {
            initLauncherService();
        }

        intentActionResolver.resolve(intent);
    }

    public abstract void initLauncherService();
}
