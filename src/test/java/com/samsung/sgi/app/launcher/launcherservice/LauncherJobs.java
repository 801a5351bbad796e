/*
 * Static helpers shared by the Robolectric launcher tests, all built on the runtime `Application`.
 * `installApp` registers a package and its launcher activity on the shadow package manager.
 * `broadcast` sends an intent and idles the main looper, then `runStartedServices` drains the
 * shadow's queue of started services into a newly built `LauncherService` for each intent. `rows`
 * and `dump` read provider tables with `notify=false`, and callers close the cursor that `rows`
 * returns.
 */
package com.samsung.sgi.app.launcher.launcherservice;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;

import com.samsung.sgi.app.launcher.main.service.LauncherService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Test helper of the launcher-service jobs: installs apps, relays broadcasts to LauncherService, reads rows. */
public final class LauncherJobs {
    /**
     * Base content URI of the launcher provider. Each helper appends a table name and a query
     * string to it.
     */
    public static final String AUTH = "content://com.samsung.sgi.launcher.providers.LauncherProvider/";

    /**
     * A private constructor, so the class is never instantiated.
     */
    private LauncherJobs() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Installs a package with one MAIN/LAUNCHER activity of the given label. */
    public static ComponentName installApp(String pkg, String label) {
        // The activity class is always `pkg + ".Main"`, so its short flattened form is
        // `"pkg/.Main"`, the form that provider rows are compared with.
        ComponentName cn = new ComponentName(pkg, pkg + ".Main");
        ApplicationInfo ai = new ApplicationInfo();
        ai.packageName = pkg;
        ai.name = label;
        // The label is set on both the application and the activity, so either label source
        // returns it.
        ai.nonLocalizedLabel = label;
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.applicationInfo = ai;
        ActivityInfo act = new ActivityInfo();
        act.name = cn.getClassName();
        act.packageName = pkg;
        act.nonLocalizedLabel = label;
        act.applicationInfo = ai;
        act.exported = true;
        shadowOf(app().getPackageManager()).installPackage(pi);
        shadowOf(app().getPackageManager()).addOrUpdateActivity(act);
        IntentFilter f = new IntentFilter(Intent.ACTION_MAIN);
        f.addCategory(Intent.CATEGORY_LAUNCHER);
        f.addCategory(Intent.CATEGORY_DEFAULT);
        // `CATEGORY_DEFAULT` is added next to `LAUNCHER` because Android resolves implicit
        // activity starts only to filters that carry the default category.
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(cn, f);
        return cn;
    }

    /** Sends a broadcast, lets receivers run, then hands each service intent they started to LauncherService. */
    public static List<Intent> broadcast(Intent broadcast) {
        app().sendBroadcast(broadcast);
        // Idling after the send lets the receivers run before the started-service queue is
        // drained.
        shadowOf(Looper.getMainLooper()).idle();
        return runStartedServices();
    }

    /**
     * Takes each queued service intent in order until the queue is empty, and returns the intents
     * it handled.
     */
    public static List<Intent> runStartedServices() {
        List<Intent> run = new ArrayList<>();
        Intent next;
        while ((next = shadowOf(app()).getNextStartedService()) != null) {
            // The comparison is made on the sync action, so an intent with a null action does not
            // throw here.
            if (AbstractLauncherService.getDatabaseSync().equals(next.getAction())) {
                continue; // the start-up sync sleeps 40 s first; its reactor is driven directly
            }
            run.add(next);
            // Each intent goes to a newly created service, so no field of one service instance
            // carries over to the next intent.
            service().onHandleIntent(next);
        }
        // A final idle runs the main-looper work that the handled intents posted.
        shadowOf(Looper.getMainLooper()).idle();
        return run;
    }

    /** Hands one intent to a fresh LauncherService, as its worker thread would. */
    public static void handle(Intent intent) {
        service().onHandleIntent(intent);
    }

    /**
     * Every call builds a new `LauncherService` and runs its `onCreate`.
     */
    public static LauncherService service() {
        return Robolectric.buildService(LauncherService.class).create().get();
    }

    /**
     * A null projection returns all columns. The caller must close the cursor.
     */
    public static Cursor rows(String table, String where, String... args) {
        return app().getContentResolver().query(Uri.parse(AUTH + table + "?notify=false"), null, where, args, null);
    }

    /**
     * Prints every row of a table, one line per row, as `column=value` pairs separated by spaces.
     */
    public static String dump(String table) {
        StringBuilder sb = new StringBuilder();
        try (Cursor c = rows(table, null)) {
            while (c.moveToNext()) {
                for (int i = 0; i < c.getColumnCount(); i++) {
                    // Blob columns are left out, so image data never reaches the text.
                    if (c.getType(i) == Cursor.FIELD_TYPE_BLOB) continue;
                    sb.append(c.getColumnName(i)).append('=').append(c.getString(i)).append(' ');
                }
                sb.append('\n');
            }
        }
        return sb.toString();
    }
}
