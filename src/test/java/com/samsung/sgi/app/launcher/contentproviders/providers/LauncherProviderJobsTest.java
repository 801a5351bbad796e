/*
 * Tests `LauncherProvider` both through the `ContentResolver` and directly on its SQLite file. The
 * two a2 tests delete the database and create the provider so it seeds a fresh one. They then
 * change rows, lower the stored version, and create the provider again so that its upgrade from
 * that version runs. The a3 test covers notifying inserts and updates, `applyBatch`, the named
 * `call` methods that count game media, and the moves of favorites screens. `count` wraps
 * `LauncherJobs.rows` and closes the cursor it opens.
 */
package com.samsung.sgi.app.launcher.contentproviders.providers;

import static com.samsung.sgi.app.launcher.launcherservice.LauncherJobs.*;
import static org.junit.Assert.*;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** A2, A3: launcher.db seeded on first run, migrated on upgrade, served through the provider's authority. */
@RunWith(RobolectricTestRunner.class)
public class LauncherProviderJobsTest {

    /**
     * The store package gets a second launcher activity, `AssetBrowserActivity`, so its favorites
     * row is expected under that class, in the form `package/.Class`.
     */
    @Test
    public void a2_firstRunSeedsDefaultsAndInstalledAppsAndUpgradeMigrates() {
        // Removing the file makes the next provider create take the first-run path and seed
        // defaults.
        app().deleteDatabase(LauncherProvider.DATABASE_NAME);
        installApp("com.android.vending", "Store");
        shadowInstallActivity("com.android.vending", "com.android.vending.AssetBrowserActivity");
        installApp("com.example.app", "Example");
        Robolectric.buildContentProvider(LauncherProvider.class).create(LauncherProvider.AUTHORITY);
        assertEquals(1, count("favorites", "componentName=?", "com.android.vending/.AssetBrowserActivity"));
        // `installApp` names the activity `pkg + ".Main"`, so the `appOrder` row is stored as
        // `"com.example.app/.Main"`.
        assertEquals(1, count("appOrder", "componentName=?", "com.example.app/.Main"));

        // upgrade from 41: the no-game menu buttons go, games stay
        SQLiteDatabase db = app().openOrCreateDatabase(LauncherProvider.DATABASE_NAME, 0, null);
        // Both rows get `itemType` 3. The menu row has `itemSubType` 5 and the game row has 0.
        db.execSQL("INSERT INTO appGame (name, itemType, itemSubType) VALUES (?, ?, ?), (?, ?, ?)",
                new Object[] {"menu", 3, 5, "game", 3, 0});
        // Setting the SQLite `user_version` to 41 makes the next open treat the file as version 41
        // and run the upgrade from there.
        db.setVersion(41);
        // The handle is closed before the provider opens the same file again.
        db.close();
        Robolectric.buildContentProvider(LauncherProvider.class).create(LauncherProvider.AUTHORITY);
        // After the upgrade, no row at all has subtype 5, including any that first-run seeding put
        // there.
        assertEquals(0, count("appGame", "itemSubType=?", "5"));
        assertEquals(1, count("appGame", "name=?", "game"));
    }

    /**
     * The tiles with subtypes 7 and 8 are deleted from a freshly seeded database, and the version
     * is set to 42. The upgrade must re-add exactly one of each: subtype 8 at screen 0, row 4, and
     * subtype 7 at screen 0, row 5.
     */
    @Test
    public void a2_upgradeFrom42AddsTheTop5AndNotificationTiles() {
        app().deleteDatabase(LauncherProvider.DATABASE_NAME);
        Robolectric.buildContentProvider(LauncherProvider.class).create(LauncherProvider.AUTHORITY);
        SQLiteDatabase db = app().openOrCreateDatabase(LauncherProvider.DATABASE_NAME, 0, null);
        db.execSQL("DELETE FROM appGame WHERE itemSubType IN (?, ?)", new Object[] {7, 8});
        db.setVersion(42);
        db.close();
        Robolectric.buildContentProvider(LauncherProvider.class).create(LauncherProvider.AUTHORITY);
        assertEquals(1, count("appGame", "itemSubType=? AND screen=? AND cell_y=?", "8", "0", "4"));
        assertEquals(1, count("appGame", "itemSubType=? AND screen=? AND cell_y=?", "7", "0", "5"));
    }

    /**
     * Covers notifications, batch inserts, the count calls and the screen moves, all on one shared
     * database.
     */
    @Test
    public void a3_crudNotifiesWithOpAndIdsAndNamedCallsRun() throws Exception {
        ContentResolver resolver = app().getContentResolver();
        List<Uri> notified = new ArrayList<>();
        // The observer also watches descendant URIs, so it receives row URIs that carry the `op`
        // and `ids` parameters. The main looper is idled before the list is read.
        resolver.registerContentObserver(Uri.parse(AUTH + "appGame"), true, new ContentObserver(null) {
            @Override
            public void onChange(boolean self, Uri uri) {
                notified.add(uri);
            }
        });
        ContentValues game = new ContentValues();
        game.put("name", "G");
        game.put("componentName", "com.example.game/.Main");
        game.put("itemType", 3);
        game.put("itemSubType", 0);
        game.put("screen", 0);
        // This insert asks for a notification. The returned URI ends with the new row id, which
        // later steps use.
        Uri row = resolver.insert(Uri.parse(AUTH + "appGame?notify=true"), game);
        String id = row.getLastPathSegment();
        resolver.insert(Uri.parse(AUTH + "appGame?notify=false"), game); // asked not to notify
        ContentValues renamed = new ContentValues();
        renamed.put("name", "H");
        // The update matches the first row by `_id` and reports exactly one changed row.
        assertEquals(1, resolver.update(Uri.parse(AUTH + "appGame?notify=true"), renamed, "_id=?", new String[] {id}));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        // Only two URIs arrive, because the `notify=false` insert sends none. The insert comes
        // first with `op` 1 and its id in `ids`, and the update follows with `op` 2.
        assertEquals(2, notified.size());
        assertEquals("1", notified.get(0).getQueryParameter("op"));
        assertEquals(id, notified.get(0).getQueryParameter("ids"));
        assertEquals("2", notified.get(1).getQueryParameter("op"));

        // applyBatch: a media row of the game, then the named calls count it
        ArrayList<ContentProviderOperation> ops = new ArrayList<>();
        // Two media rows for the game: type 1 with date 5, and type 2 with date 7.
        ops.add(ContentProviderOperation.newInsert(Uri.parse(AUTH + "appGameMedia?notify=false"))
                .withValue("reference_id", Integer.parseInt(id)).withValue("type", 1).withValue("date", 5).build());
        ops.add(ContentProviderOperation.newInsert(Uri.parse(AUTH + "appGameMedia?notify=false"))
                .withValue("reference_id", Integer.parseInt(id)).withValue("type", 2).withValue("date", 7).build());
        // Both inserts go to the provider as one batch under its authority.
        resolver.applyBatch(LauncherProvider.AUTHORITY, ops);
        Uri provider = Uri.parse("content://" + LauncherProvider.AUTHORITY);
        // The argument is the game id and a media type separated by a space. Only the type-1 row
        // matches, so the count is 1.
        assertEquals(1, resolver.call(provider, "gameMediaCount", id + " 1", null).getInt("gameMediaCount"));
        assertEquals(1, resolver.call(provider, "gameNotifCount", "7", null).getInt("gameNotifCount"));
        // Type 3 has no rows, and the call returns null rather than a bundle holding 0.
        assertNull(resolver.call(provider, "gameMediaCount", id + " 3", null));
        assertNull("an unknown method is only logged", resolver.call(provider, "noSuchMethod", null, null));

        // favorites screens: swap 0 and 2, insert before 1, remove screen 0
        for (int screen : new int[] {0, 2}) {
            ContentValues fav = new ContentValues();
            fav.put("name", "s" + screen);
            fav.put("screen", screen);
            resolver.insert(Uri.parse(AUTH + "favorites?notify=false"), fav);
        }
        // The swap argument is the two screens separated by "/". After the swap "s0" is on screen
        // 2 and "s2" is on screen 0.
        resolver.call(provider, "screenSWAP", "0/2", null);
        assertEquals(1, count("favorites", "name=? AND screen=?", "s0", "2"));
        // Inserting before screen 1 moves screen 2 up to 3, so "s0" is now on screen 3 and "s2"
        // stays on screen 0.
        resolver.call(provider, "screenInsertFavorites", "1", null);
        assertEquals(1, count("favorites", "name=? AND screen=?", "s0", "3"));
        // Removing screen 0 deletes "s2", which is on it, and shifts "s0" down from 3 to 2.
        resolver.call(provider, "screenRemoveFavorites", "0", null);
        assertEquals(0, count("favorites", "name=?", "s2"));
        assertEquals(1, count("favorites", "name=? AND screen=?", "s0", "2"));
        // The delete reports the single remaining row it removed.
        assertEquals(1, resolver.delete(Uri.parse(AUTH + "favorites?notify=false"), "name=?", new String[] {"s0"}));
    }

    /**
     * Adds a launcher activity with a MAIN/LAUNCHER filter under an existing package, without
     * installing a separate package for it.
     */
    private static void shadowInstallActivity(String pkg, String cls) {
        android.content.pm.ActivityInfo a = new android.content.pm.ActivityInfo();
        a.packageName = pkg;
        a.name = cls;
        a.applicationInfo = new android.content.pm.ApplicationInfo();
        a.applicationInfo.packageName = pkg;
        android.content.IntentFilter f = new android.content.IntentFilter(android.content.Intent.ACTION_MAIN);
        f.addCategory(android.content.Intent.CATEGORY_LAUNCHER);
        android.content.ComponentName cn = new android.content.ComponentName(pkg, cls);
        org.robolectric.Shadows.shadowOf(app().getPackageManager()).addOrUpdateActivity(a);
        org.robolectric.Shadows.shadowOf(app().getPackageManager()).addIntentFilterForActivity(cn, f);
    }

    /**
     * Counts the matching rows and closes the cursor through try-with-resources.
     */
    private static int count(String table, String where, String... args) {
        try (Cursor c = rows(table, where, args)) {
            return c.getCount();
        }
    }
}
