package com.samsung.android.apptray;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.MotionEvent;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.TextView;

import com.samsung.android.game.gamebox.network.StandInServer;
import com.samsung.sgi.app.launcher.main.LauncherApplication;
import com.samsung.sgi.app.launcher.main.welcome.WelcomePassed;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Test helper for the app-tray, folder and widget jobs: installed apps, seeded rows, a started launcher. */
public final class TrayLauncher {

    public static final String AUTHORITY = "content://com.samsung.sgi.launcher.providers.LauncherProvider/";

    private TrayLauncher() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Installs a package with one launcher activity named pkg.Main, labelled label. */
    public static ComponentName installApp(String pkg, String label, boolean system) {
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pkg;
        pi.applicationInfo.nonLocalizedLabel = label;
        pi.applicationInfo.enabled = true;
        if (system) {
            pi.applicationInfo.flags |= ApplicationInfo.FLAG_SYSTEM;
        }
        ActivityInfo ai = new ActivityInfo();
        ai.packageName = pkg;
        ai.name = pkg + ".Main";
        ai.nonLocalizedLabel = label;
        ai.applicationInfo = pi.applicationInfo;
        ai.exported = true;
        pi.activities = new ActivityInfo[]{ai};
        shadowOf(app().getPackageManager()).installPackage(pi);
        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = ai;
        ri.nonLocalizedLabel = label;
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), ri);
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg), ri);
        return new ComponentName(pkg, ai.name);
    }

    /** Adds an appOrder row through the provider; screen -100 lets the tray place it. */
    public static long addAppRow(ComponentName cn, String label, int container, int screen, int x, int y) {
        ContentValues cv = new ContentValues();
        if (cn != null) {
            cv.put("componentName", cn.flattenToShortString());
        }
        cv.put("name", label);
        cv.put("container", container);
        cv.put("screen", screen);
        cv.put("cell_x", x);
        cv.put("cell_y", y);
        cv.put("hidden", 0);
        Uri uri = app().getContentResolver().insert(Uri.parse(AUTHORITY + "appOrder"), cv);
        return ContentUris.parseId(uri);
    }

    /** Reads one column of the rows of a table matching where with its arguments, by _id. */
    public static List<String> column(String table, String col, String where, String... args) {
        return columnBy("_id", table, col, where, args);
    }

    public static List<String> columnBy(String order, String table, String col, String where, String... args) {
        List<String> out = new ArrayList<>();
        try (Cursor c = app().getContentResolver().query(Uri.parse(AUTHORITY + table), new String[]{col},
                where, args, order)) {
            while (c != null && c.moveToNext()) {
                out.add(c.getString(0));
            }
        }
        return out;
    }

    /** Starts the launcher from its launch intent with the welcome flow already passed. */
    public static Activity start() {
        Application app = app();
        WelcomePassed.accept(app);
        try {
            StandInServer.configure();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        Activity activity = WelcomePassed.start(app);
        settle();
        return activity;
    }

    /** Lets the launcher's worker thread and the main looper run until both are idle. */
    public static void settle() {
        for (int i = 0; i < 6; i++) {
            try {
                ((LauncherApplication) app()).getApplicationController().getWorkerThreadExector()
                        .submit(new Runnable() {
                            @Override
                            public void run() {
                            }
                        }).get(30, TimeUnit.SECONDS);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    public static void click(View view) {
        view.performClick();
        settle();
    }

    /** The shown view under root with the given text, or null. */
    public static View withText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = withText(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The nearest ancestor of v (or v) that is of the given class. */
    public static <T extends View> T up(View v, Class<T> type) {
        while (v != null && !type.isInstance(v)) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        return type.cast(v);
    }

    /** The centre of v in window coordinates. */
    public static float[] centre(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return new float[]{at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f};
    }

    /** Touches item, long-presses it, moves the finger to (x, y) in steps and lifts it there. */
    public static void drag(View root, View item, float x, float y) {
        drag(root, item, null, x, y);
    }

    /** As drag, to the centre of target (taken after the long press) moved by (dx, dy). */
    public static void drag(View root, View item, View target, float dx, float dy) {
        float[] from = centre(item);
        touch(root, MotionEvent.ACTION_DOWN, from[0], from[1]);
        item.performLongClick();
        settle();
        float x = dx;
        float y = dy;
        if (target != null) {
            x += centre(target)[0];
            y += centre(target)[1];
        }
        // The long press may change the layout (edit mode); the finger follows the item.
        from = centre(item);
        for (int i = 0; i <= 4; i++) {
            touch(root, MotionEvent.ACTION_MOVE, from[0] + (x - from[0]) * i / 4, from[1] + (y - from[1]) * i / 4);
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        }
        touch(root, MotionEvent.ACTION_MOVE, x, y);
        shadowOf(Looper.getMainLooper()).idleFor(800, TimeUnit.MILLISECONDS);
        touch(root, MotionEvent.ACTION_UP, x, y);
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        settle();
    }

    public static void touch(View root, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        root.dispatchTouchEvent(e);
        e.recycle();
    }

    /** A one-finger swipe from (x0, y0) to (x1, y1) in steps of 16 ms. */
    public static void swipe(View root, float x0, float y0, float x1, float y1) {
        touch(root, MotionEvent.ACTION_DOWN, x0, y0);
        for (int i = 1; i <= 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(16, TimeUnit.MILLISECONDS);
            touch(root, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10);
        }
        touch(root, MotionEvent.ACTION_UP, x1, y1);
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        settle();
    }
}
