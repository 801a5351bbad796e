package com.samsung.sgi.app.launcher.main.welcome;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import com.samsung.sgi.app.launcher.main.LauncherActivity;
import com.samsung.sgi.app.launcher.main.StandIns;
import com.samsung.sgi.app.launcher.main.TestLauncherApplication;

import com.samsung.android.game.gamebox.GameBox;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;


/**
 * Test helper for screens behind the welcome flow: stores the flags the welcome flow stores when
 * it ends (terms accepted, theme chosen, first launch passed), lets GameBox start from its cached
 * game list, adds apps and game rows, and starts LauncherActivity from the manifest's launch intent.
 */
public final class WelcomePassed {
    public static final Uri GAMES = Uri.parse(
            "content://com.samsung.sgi.launcher.providers.LauncherProvider/appGame?notify=true");

    private WelcomePassed() {
    }

    /**
     * The Application (use with @LazyApplication(LazyLoad.ON)), made as in a fresh process: all
     * tests share one JVM, so Picasso's singleton and GameBox's started state from an earlier test
     * are dropped first.
     */
    public static Application app() {
        TestLauncherApplication.dropPicasso();
        GameBox.getInstance().release();
        return RuntimeEnvironment.getApplication();
    }

    /** The flags WelcomeController and GameController store once the welcome flow is done. */
    public static void accept(Context context) {
        WelcomeUtils.setAgreementAccepted(context);
        WelcomeUtils.setThemeChosen(context);
        WelcomeUtils.setFirstLaunchPass(context);
    }

    /** GameBox's cached game list (the vendor's device check failing), so GameBox reports ready at once. */
    public static void knownGames(Context context, String... packages) {
        StringBuilder list = new StringBuilder();
        for (String p : packages) {
            list.append(p).append(';');
        }
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("mini_gaem_service_game_list", list.toString()).commit();
    }

    /** Installs a package with one MAIN/LAUNCHER activity "<pkg>.Main". */
    public static ComponentName installApp(Application app, String pkg, String label) {
        ComponentName cn = new ComponentName(pkg, pkg + ".Main");
        android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.name = label;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(cn);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(cn, filter);
        return cn;
    }

    /** Adds an appGame row (itemType 3, no cover yet) through the provider; returns its id. */
    public static long addTile(Context context, String name, ComponentName cn, int subType,
                               int screen, int x, int y, int spanX, int spanY) {
        ContentValues v = new ContentValues();
        v.put("name", name);
        v.put("componentName", cn.flattenToString());
        v.put("itemType", 3);
        v.put("itemSubType", subType);
        v.put("screen", screen);
        v.put("cell_x", x);
        v.put("cell_y", y);
        v.put("span_x", spanX);
        v.put("span_y", spanY);
        v.put("hidden", 0);
        v.put("url_image", "");
        v.put("url_icon", "");
        Uri uri = context.getContentResolver().insert(GAMES, v);
        return Long.parseLong(uri.getLastPathSegment());
    }

    /** The shown view of the tile (tagged with its row id) of this package's appGame row, or null. */
    public static View tileOf(Activity activity, String pkg) {
        try (Cursor c = activity.getContentResolver().query(GAMES, new String[]{"_id"},
                "componentName LIKE ?", new String[]{pkg + "/%"}, null)) {
            return c.moveToFirst() ? activity.getWindow().getDecorView().findViewWithTag(c.getInt(0)) : null;
        }
    }

    private static ActivityController<LauncherActivity> launcher;

    /** Starts LauncherActivity from the manifest's launch intent, theme stand-in bound. */
    public static LauncherActivity start(Application app) {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        StandIns.install(app);
        launcher = Robolectric.buildActivity(LauncherActivity.class, launch).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return launcher.get();
    }

    /** The Home key while the launcher is in front: the system hands it the MAIN intent again. */
    public static void pressHome() {
        launcher.newIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
