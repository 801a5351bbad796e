/*
 * Each test installs a package, sends intents through the helpers imported statically from
 * LauncherJobs, and reads the resulting rows back by component from launcher.db. Components are
 * stored in the short flattened form, so package com.example.app with class com.example.app.Main
 * is looked up as "com.example.app/.Main".
 */
package com.samsung.sgi.app.launcher.main.receiver;

import static com.samsung.sgi.app.launcher.launcherservice.LauncherJobs.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.sec.android.provider.badge.BadgeProvider;
import com.samsung.android.apptray.TrayLauncher;
import com.samsung.android.baseview.page.Pager;
import com.samsung.android.screen.BaseGridLayout;
import com.samsung.android.widgetview.WidgetViewPageAdapter;
import com.samsung.sgi.app.launcher.R;
import com.samsung.sgi.app.launcher.launcherservice.IEngineResolver;
import com.samsung.sgi.app.launcher.launcherservice.reactors.DatabaseSyncReactorImpl;
import com.samsung.sgi.app.launcher.main.LauncherApplication;
import com.samsung.sgi.app.launcher.main.ScreenDump;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** A4, A5, A8–A12: broadcasts through the receivers to LauncherService and into launcher.db. */
@RunWith(RobolectricTestRunner.class)
public class LauncherReceiversTest {

    @Test
    public void a5_a10_a4_packageAddedRetitledAndSyncedAway() {
        // getNextStartedService takes the oldest started intent off Robolectric's queue, so it is
        // read before any broadcast can start more services.
        Intent sync = shadowOf(app()).getNextStartedService(); // sent at start-up
        installApp("com.example.app", "Example");
        broadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.app")));
        assertEquals("Example", name("appOrder", "com.example.app/.Main"));

        // The title is overwritten straight in the table, so only the locale broadcast can bring
        // back the installed label "Example".
        ContentValues stale = new ContentValues();
        stale.put("name", "Stale");
        app().getContentResolver().update(Uri.parse(AUTH + "appOrder"), stale, "componentName=?", new String[] {"com.example.app/.Main"});
        broadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
        assertEquals("Example", name("appOrder", "com.example.app/.Main"));

        // A4: a row whose app is gone is removed by the start-up sync
        ContentValues gone = new ContentValues();
        gone.put("componentName", "com.example.gone/.Main");
        gone.put("name", "Gone");
        gone.put("container", -1);
        app().getContentResolver().insert(Uri.parse(AUTH + "appOrder?notify=false"), gone);
        // This confirms that the captured intent is the sync one and not some other started
        // service.
        assertEquals("com.samsung.sgi.app.sync", sync.getAction());
        // The reactor runs by hand on the start-up intent: the row of the uninstalled package must
        // go, while the installed app's row must stay.
        new DatabaseSyncReactorImpl((IEngineResolver) LauncherApplication.getInstance().getApplicationController()).resolve(sync, app());
        assertNull(name("appOrder", "com.example.gone/.Main"));
        assertEquals("Example", name("appOrder", "com.example.app/.Main"));
    }

    @Test
    public void a8_badgeCountOfTheBadgeProviderReachesTheAppRow() {
        installApp("com.example.app", "Example");
        broadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.app")));
        // The provider is registered only after the app row exists, so the insert for class
        // com.example.app.Main must find and update the row keyed com.example.app/.Main.
        Robolectric.setupContentProvider(BadgeProvider.class, BadgeProvider.AUTHORITY);
        ContentValues badge = new ContentValues();
        badge.put("package", "com.example.app");
        badge.put("class", "com.example.app.Main");
        badge.put("badgecount", 3);
        app().getContentResolver().insert(Uri.parse("content://com.sec.badge/apps"), badge);
        runStartedServices(); // the badge observer started the service
        try (Cursor c = rows("appOrder", "componentName=?", "com.example.app/.Main")) {
            // The assertion on moveToFirst makes a missing row fail plainly, where getInt on an
            // empty cursor would throw instead.
            assertTrue(c.moveToFirst());
            assertEquals(3, c.getInt(c.getColumnIndex("badgecount")));
        }
    }

    @Test
    public void a9_a12_shortcutInstalledAndUninstalledByBroadcast() {
        ComponentName cn = installApp("com.example.app", "Example");
        Intent target = new Intent(Intent.ACTION_VIEW, Uri.parse("http://x.example/")).setComponent(cn);
        Intent install = new Intent("com.android.launcher.action.INSTALL_SHORTCUT").putExtra(Intent.EXTRA_SHORTCUT_INTENT, target)
                .putExtra(Intent.EXTRA_SHORTCUT_NAME, "X").putExtra(Intent.EXTRA_SHORTCUT_ICON, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        broadcast(install);
        // The shortcut row is keyed by the target intent's component, and its name comes from
        // EXTRA_SHORTCUT_NAME.
        assertEquals("X", name("favorites", "com.example.app/.Main"));

        // another intent under the same name stays
        broadcast(new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT").putExtra(Intent.EXTRA_SHORTCUT_NAME, "X")
                .putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(Intent.ACTION_VIEW, Uri.parse("http://y.example/")).setComponent(cn)));
        assertEquals("X", name("favorites", "com.example.app/.Main"));
        // Only the same name together with the same target intent removes the row.
        broadcast(new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT").putExtra(Intent.EXTRA_SHORTCUT_NAME, "X")
                .putExtra(Intent.EXTRA_SHORTCUT_INTENT, target));
        assertNull(name("favorites", "com.example.app/.Main"));

        // A12: the event-theme action is accepted and changes nothing
        handle(new Intent("com.android.launcher.action.EVENT_THEME"));
        // The whole favorites table is counted, and it is empty after the uninstall, so any row
        // added by the theme action would show here.
        try (Cursor c = rows("favorites", null)) {
            assertEquals(0, c.getCount());
        }
    }

    /** A9: a shortcut installed while the launcher runs shows on the widget view where its row says, also after a language change. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h760dp")
    public void a9_shortcutInstalledWhileTheLauncherRunsShowsOnTheWidgetView() {
        ComponentName cn = installApp("com.example.app", "Example");
        View screen = TrayLauncher.start().getWindow().getDecorView();
        shadowOf(app()).clearStartedServices(); // those of the launcher's start
        broadcast(new Intent("com.android.launcher.action.INSTALL_SHORTCUT").putExtra(Intent.EXTRA_SHORTCUT_NAME, "X")
                .putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(Intent.ACTION_VIEW, Uri.parse("http://x.example/")).setComponent(cn)));
        TrayLauncher.settle();
        TrayLauncher.swipe(screen, screen.getWidth() / 2f, screen.getHeight() * 0.3f, screen.getWidth() / 2f, screen.getHeight() * 0.8f);
        // The tree dump is the failure message, so a failed lookup prints everything that was on
        // screen.
        assertNotNull(ScreenDump.describe(screen), TrayLauncher.withText(screen.findViewById(R.id.vpAppWidgets), "X"));
        assertShownWhereStored(screen, cn);

        // The row keeps its place when a change of the language rewrites its title.
        broadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
        TrayLauncher.settle();
        // The row is read again, so its title and cell after the rewrite must still match what the
        // view shows.
        assertShownWhereStored(screen, cn);
    }

    /** The shortcut of the component shows under its stored title on the page and in the cell that its favorites row holds. */
    private static void assertShownWhereStored(View screen, ComponentName cn) {
        try (Cursor c = rows("favorites", "componentName=?", cn.flattenToShortString())) {
            assertTrue(c.moveToFirst());
            ViewPager pager = ((Pager) screen.findViewById(R.id.vpAppWidgets)).getViewPager();
            // The page comes from the row's screen column and the text from its name column, so
            // the view is found where the database says it is.
            View shown = TrayLauncher.withText(((WidgetViewPageAdapter) pager.getAdapter()).getPageAt(c.getInt(c.getColumnIndex("screen"))),
                    c.getString(c.getColumnIndex("name")));
            assertNotNull(ScreenDump.describe(screen), shown);
            // The found view may sit deep inside the item. The loop climbs to the direct child of
            // the grid, whose margins place the item.
            while (!(shown.getParent() instanceof BaseGridLayout)) {
                shown = (View) shown.getParent();
            }
            // The grid model is indexed [cell_x][cell_y] and holds the pixel point of each cell. A
            // row with cell_x 1 and cell_y 0 is checked against getGridModel()[1][0].
            Point at = ((BaseGridLayout) shown.getParent()).getGridModel()[c.getInt(c.getColumnIndex("cell_x"))][c.getInt(c.getColumnIndex("cell_y"))];
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) shown.getLayoutParams();
            assertEquals(at, new Point(lp.leftMargin, lp.topMargin));
        }
    }

    @Test
    public void a11_bookmarkBroadcastAttachesOnceToTheGame() {
        Intent bookmark = new Intent("com.samsung.sgi.app.launcher.bookmarks.action").putExtra("BOOKMARK_TITLE_ORIGINAL", "Guide")
                .putExtra("BOOKMARK_TITLE", "Guide!").putExtra("BOOKMARK_SOURCE_LINK", "http://guide.example/").putExtra("BOOKMARK_SOURCE_REF_ID", 1);
        broadcast(bookmark);
        broadcast(bookmark); // the same bookmark again is not stored twice
        // Selection arguments are strings, so the int extra 1 is matched as "1".
        try (Cursor c = rows("appGameMedia", "reference_id=? AND type=?", "1", "1")) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            // The BOOKMARK_SOURCE_LINK extra ends up in the body column.
            assertEquals("http://guide.example/", c.getString(c.getColumnIndex("body")));
        }
    }

    /**
     * This gives null when no row matches, which the tests use to assert a deletion; when several
     * rows match, the first row in the cursor wins.
     */
    private static String name(String table, String component) {
        try (Cursor c = rows(table, "componentName=?", component)) {
            return c.moveToFirst() ? c.getString(c.getColumnIndex("name")) : null;
        }
    }
}
