package com.samsung.sgi.app.launcher.main;

import com.samsung.android.core.bus.ModelBuildEvent;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Field;

/**
 * Robolectric uses this in place of the manifest's LauncherApplication (same package, "Test" prefix). All test
 * classes share one JVM, so Picasso's process-wide singleton set by the previous test's onCreate is cleared first;
 * otherwise Picasso.setSingletonInstance throws for every test after the first.
 */
public class TestLauncherApplication extends LauncherApplication {
    @Override
    public synchronized void onCreate() {
        dropPicasso();
        super.onCreate();
    }

    /** Clears Picasso's process-wide singleton, so that the next Application can set it again. */
    public static void dropPicasso() {
        try {
            Field singleton = Picasso.class.getDeclaredField("singleton");
            singleton.setAccessible(true);
            singleton.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Otto finds @Subscribe methods on the registered object's own class only, not on LauncherApplication. */
    @Subscribe
    @Override
    public void answerAvailable(ModelBuildEvent states) {
        super.answerAvailable(states);
    }
}
