/*
 * Shared setup for the Game Lab tests. It resets the GameBox, cache and DbHelper statics, fakes
 * installed packages in the Robolectric package manager, and writes game and daily play rows
 * through the DbHelper DAOs. Tests call start first, because it clears the singletons and blocks
 * until GameBox has a row for every installed package; game and played are called after it.
 * openGameLab then builds the activity, while await, idle and texts let the tests poll background
 * work and read what the screen shows.
 */
package com.samsung.android.game.gamebox.ui.gamelab;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.samsung.android.game.gamebox.GameBox;
import com.samsung.android.game.gamebox.db.DbHelper;
import com.samsung.android.game.gamebox.network.StandInServer;
import com.samsung.android.game.gamebox.db.data.DailyHistoryItem;
import com.samsung.android.game.gamebox.db.data.GameItem;
import com.samsung.android.game.gamebox.util.DateUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Test bed for the Game Lab jobs: offline GameBox start, play history in gamebox.db, waits. */
public final class GameLabBed {
    private GameLabBed() {
    }

    /** Games installed and listed in gamebox.db: package, name, total minutes, count, days. */
    public static Application start(String... installed) {
        Application app = RuntimeEnvironment.getApplication();
        // Singletons outlive one test in the sandbox: point them at this test's files again.
        set(GameBox.getInstance(), "mDbHelper", null);
        set(GameBox.getInstance(), "isInitialized", false);
        set(null, com.samsung.android.game.gamebox.cache.CacheManager.class, "diskLruCache", null);
        // Clears the three DAO statics held by DbHelper, alongside the GameBox and cache fields
        // above.
        for (String f : new String[] {"mGameDao", "mDailyHistoryDao", "mMonthlyHistoryDao"}) {
            set(null, DbHelper.class, f, null);
        }
        // Fixes the manufacturer that the Build shadow reports, before GameBox is started.
        ShadowBuild.setManufacturer("other");
        // Joins the packages with a ';' after each one, so two packages give "a;b;" with a
        // trailing separator.
        StringBuilder list = new StringBuilder();
        for (String pkg : installed) {
            install(pkg);
            list.append(pkg).append(';');
        }
        // Written under this key exactly as spelled, before the server and GameBox start.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("mini_gaem_service_game_list", list.toString()).commit();
        try {
            // Writes gamebox_config.xml with the stand-in's server_url and initialises GameBox.
            StandInServer.start();
            // GameBox's own thread writes each installed game's row: a test's rows go after it.
            await(() -> {
                // Returns false while any installed package still has no row; with no packages the
                // check passes at once.
                for (String pkg : installed) {
                    if (GameBox.getInstance().getGameItemFromDb(pkg) == null) {
                        return false;
                    }
                }
                return true;
            });
        } catch (Exception e) {
            // Checked failures from the server start are rethrown unchecked. await's timeout is an
            // AssertionError, which is not an Exception, so it passes through unwrapped.
            throw new IllegalStateException(e);
        }
        return app;
    }

    /**
     * Registers pkg with one activity named pkg + ".Main" and the default app icon. The same
     * ResolveInfo answers both a launcher intent limited to the package and a bare intent carrying
     * only the package, so either lookup finds it.
     */
    public static void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.name = pkg;
        ActivityInfo a = new ActivityInfo();
        a.packageName = pkg;
        a.name = pkg + ".Main";
        a.applicationInfo = info.applicationInfo;
        a.icon = android.R.drawable.sym_def_app_icon;
        info.applicationInfo.icon = a.icon;
        info.activities = new ActivityInfo[] {a};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
        android.content.pm.ResolveInfo ri = new android.content.pm.ResolveInfo();
        ri.activityInfo = a;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(main, ri);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent().setPackage(pkg), ri);
    }

    /** A game row with its totals, and a row of today's play. */
    public static GameItem game(String pkg, String name, int minutes, int count, int days, String genre) throws Exception {
        DbHelper db = new DbHelper(RuntimeEnvironment.getApplication());
        GameItem g = new GameItem();
        g.setPackageName(pkg);
        g.setAppName(name);
        // Minutes become milliseconds: 90 minutes gives 5400000.
        g.setPlayedTime(minutes * 60000L);
        g.setPlayedCount(count);
        g.setPlayedDays(days);
        // The install time is set that many days back: 2 days gives now minus 172800000 ms.
        g.setInstalledTime(System.currentTimeMillis() - days * 86400000L);
        g.setGenreId(genre);
        db.getGameDao().createOrUpdate(g);
        return g;
    }

    /**
     * Adds one daily history row for pkg on dayMillis, converting minutes to milliseconds the same
     * way game does.
     */
    public static void played(String pkg, long dayMillis, int minutes, int count) throws Exception {
        DailyHistoryItem d = new DailyHistoryItem();
        d.setPackageName(pkg);
        d.setDate(dayMillis);
        d.setPlayedTime(minutes * 60000L);
        d.setPlayedCount(count);
        new DbHelper(RuntimeEnvironment.getApplication()).getDailyHistoryDao().create(d);
    }

    /**
     * Each call opens a new helper on the application context; no helper is kept between calls.
     */
    public static DbHelper db() {
        return new DbHelper(RuntimeEnvironment.getApplication());
    }

    /** Usage access as the platform reports it: one daily stats entry. */
    public static void grantUsageAccess() {
        // A single daily entry is enough for a stats query to return something; the package and
        // timestamps are arbitrary.
        ShadowUsageStatsManager usm = shadowOf((UsageStatsManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.USAGE_STATS_SERVICE));
        usm.addUsageStats(UsageStatsManager.INTERVAL_DAILY, ShadowUsageStatsManager.UsageStatsBuilder
                .newBuilder().setPackageName("com.example.game").setFirstTimeStamp(1000)
                .setLastTimeStamp(2000).build());
    }

    /** GameLabActivity built with the Intent that the game screen's Game Lab button starts (C16). */
    public static ActivityController<GameLabActivity> openGameLab() {
        // An explicit intent with no extras. setup() runs the activity through create, start and
        // resume, and makes it visible.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameLabActivity.class);
        return Robolectric.buildActivity(GameLabActivity.class, intent).setup();
    }

    /** Runs the main looper and lets worker threads finish until the check holds (max ~30 s). */
    public static <T> T await(Callable<T> check) throws Exception {
        // 600 rounds of idle plus a 50 ms sleep give roughly 30 seconds before the wait fails.
        for (int i = 0; i < 600; i++) {
            idle();
            T v;
            try {
                // A RuntimeException from the check, such as reading isVoted on a row that is not
                // there yet, counts as not done.
                v = check.call();
            } catch (RuntimeException e) {
                v = null;
            }
            // The check is met once its value is non-null and not Boolean.FALSE. True, or any
            // other object such as a found view, is returned to the caller.
            if (v != null && !Boolean.FALSE.equals(v)) {
                return v;
            }
            // The sleep gives worker threads time to post their results, which the next idle then
            // runs.
            Thread.sleep(50);
        }
        throw new AssertionError("condition not reached");
    }

    public static void idle() {
        // Runs the tasks queued on the main looper so that posted UI work takes effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Shown texts under a view, in order. */
    public static List<String> texts(View v) {
        // Walks the tree depth-first, each parent before its children in index order, so the order
        // follows the view tree rather than screen position.
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // A view that is not VISIBLE is skipped together with its whole subtree, even if its
        // children are marked visible.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /**
     * Looks the field up on the runtime class only, so a field declared in a superclass is not
     * found; target must be non-null.
     */
    static void set(Object target, String field, Object value) {
        set(target, target.getClass(), field, value);
    }

    /**
     * With a null target this sets a static field of c. Reflection failures, such as a wrong field
     * name, become an IllegalStateException.
     */
    static void set(Object target, Class<?> c, String field, Object value) {
        try {
            Field f = c.getDeclaredField(field);
            f.setAccessible(true);
            f.set(target, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
