package com.samsung.android.preferences;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;

import com.samsung.android.game.gamebox.network.StandInServer;
import com.samsung.sgi.app.launcher.R;
import com.samsung.sgi.app.launcher.main.TestLauncherApplication;
import com.samsung.sgi.app.launcher.main.welcome.WelcomePassed;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;

/**
 * Test helper (jobs H, I): a past-first-run launcher started from its launch intent, and the
 * settings screen opened from it the way the launcher opens it (game screen's floating button,
 * performance panel's settings button).
 */
public final class HiHome {

    /** The launcher that the last openSettings started. */
    public static Activity launcher;

    private HiHome() {
    }

    /**
     * The Application object, made fresh (Picasso's process-wide singleton from an earlier test is
     * dropped), with the app's servers set to the stand-in.
     */
    public static Application app() throws Exception {
        TestLauncherApplication.dropPicasso();
        Application app = RuntimeEnvironment.getApplication();
        StandInServer.configure();
        return app;
    }

    /** Agreement given and theme chosen, one game installed; the launcher shows its game screen. */
    public static Activity startLauncher(Application app) {
        return startLauncher(app, "other");
    }

    /** As startLauncher, on a device of that maker ("samsung" turns on the store checks). */
    public static Activity startLauncher(Application app, String manufacturer) {
        ShadowBuild.setManufacturer(manufacturer);
        WelcomePassed.knownGames(app, "com.example.game");
        ComponentName game = new ComponentName("com.example.game", "com.example.game.Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(game);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(game, launcher);
        WelcomePassed.accept(app);
        return WelcomePassed.start(app);
    }

    /** Floating button, then the panel's settings button: the Intent the launcher starts. */
    public static Intent settingsIntent(Application app, Activity launcher) {
        launcher.findViewById(R.id.floating_check_button).performClick();
        idle();
        launcher.findViewById(R.id.performance_settings_button).performClick();
        idle();
        return shadowOf(app).getNextStartedActivity();
    }

    /** The settings screen built with the Intent the launcher started. */
    public static ActivityController<PreferencesActivity> openSettings(Application app) {
        return openSettings(app, "other");
    }

    public static ActivityController<PreferencesActivity> openSettings(Application app, String manufacturer) {
        launcher = startLauncher(app, manufacturer);
        ActivityController<PreferencesActivity> settings =
                Robolectric.buildActivity(PreferencesActivity.class, settingsIntent(app, launcher)).setup();
        idle();
        while (shadowOf(settings.get()).getNextStartedActivityForResult() != null) {
            // the launcher's own start of the settings screen is also listed here
        }
        return settings;
    }

    /** Taps the settings entry as the list does (PreferenceScreen's item click). */
    public static void tap(Activity settings, String key) {
        android.widget.ListView list = settings.findViewById(android.R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof android.preference.Preference
                    && key.equals(((android.preference.Preference) item).getKey())) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                idle();
                return;
            }
        }
        throw new AssertionError("no entry " + key);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until done holds, letting other threads post to it (at most ~30 s). */
    public static boolean idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
        return done.getAsBoolean();
    }

    /** Every shown text under root, one a line. */
    public static String texts(View root) {
        StringBuilder out = new StringBuilder();
        if (root instanceof android.widget.TextView) {
            out.append(((android.widget.TextView) root).getText()).append('\n');
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                out.append(texts(group.getChildAt(i)));
            }
        }
        return out.toString();
    }
}
