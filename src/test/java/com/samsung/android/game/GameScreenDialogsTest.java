/*
 * Exercises the game screen's Add chooser on top of CoverRig. In one case an app picked with a
 * searched picture becomes a new tile. In another, a YouTube channel list fills for an account
 * allowed in the dialog. In others, the notification and Top-5 extend tiles are dragged onto the
 * page, given Calc as a source, and checked in the games and appGameMedia tables. beforeTile
 * installs Calc and broadcasts the install before the launcher starts, so Calc is in the app
 * lists. Lists filled on other threads are read through list(), and rows are picked by their
 * quoted text.
 */
package com.samsung.android.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.samsung.android.core.navigation.continuous.DragSupportContainer;
import com.samsung.android.dialog.selectpicture.SelectPictureView;
import com.samsung.sgi.app.launcher.R;
import com.samsung.sgi.app.launcher.core.baseview.EViewType;
import com.samsung.sgi.app.launcher.launcherservice.LauncherJobs;
import com.samsung.sgi.app.launcher.main.ScreenDump;
import com.samsung.sgi.app.launcher.main.welcome.WelcomePassed;

import org.junit.Test;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The game screen's Add button: an app with a searched picture becomes a tile; the notification and
 * Top-5 tiles are dragged from the extend-tile tray onto the page and configured.
 */
@LazyApplication(LazyLoad.ON)
public class GameScreenDialogsTest extends CoverRig {
    /**
     * Queries use the notify=false form of the media URI.
     */
    private static final Uri MEDIA = Uri.parse(LauncherJobs.AUTH + "appGameMedia?notify=false");

    /** An app installed after the launcher's first start reaches the app list through the package broadcast. */
    @Override
    protected void beforeTile() {
        WelcomePassed.installApp(app, "com.example.calc", "Calc");
        // Calc is installed first, so the package manager already lists it when the added-package
        // broadcast is handled.
        LauncherJobs.broadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.calc")));
    }

    private int rows(Uri uri, String where, String... args) {
        try (Cursor c = app.getContentResolver().query(uri, null, where, args, null)) {
            return c.getCount();
        }
    }

    /** The shown list, once it has rows (the stand-in answers on other threads). */
    private RecyclerView list() throws InterruptedException {
        // CoverRig.await polls for up to 30 seconds and runs the main looper between checks. It
        // gives up without failing, so a list that never fills shows up as a failure in the
        // caller.
        await(() -> {
            RecyclerView rv = shown(RecyclerView.class, R.id.recycler_view);
            return rv != null && rv.getChildCount() > 0;
        });
        return shown(RecyclerView.class, R.id.recycler_view);
    }

    /**
     * Matching on the quoted text means "Calc" finds only a row whose text is exactly Calc; a row
     * reading "Calculator" has the dump text "\"Calculator\"", which does not contain "\"Calc\"".
     */
    private static View row(RecyclerView rv, String text) {
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (ScreenDump.describe(rv.getChildAt(i)).contains("\"" + text + "\"")) {
                return rv.getChildAt(i);
            }
        }
        // The message carries the whole list's dump, so a missing row shows what was listed.
        throw new AssertionError("no row " + text + " in\n" + ScreenDump.describe(rv));
    }

    /** Add (top panel), then the chooser's item: 0 apps, 4 extend tiles. */
    private void add(int item) {
        // Item indexes are positions in the chooser's items_panel: 0 opens the applications
        // dialog, 2 the YouTube channels dialog and 4 the extend-tile tray.
        activity.findViewById(R.id.top_panel_left_button).performClick();
        idle(1);
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.items_panel)).getChildAt(item).performClick();
        idle(1);
    }

    /**
     * Down and event times are both now, with meta state 0. Each event goes to the shown
     * DragSupportContainer and is recycled after dispatch.
     */
    private void touch(int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        shown(DragSupportContainer.class, 0).dispatchTouchEvent(e);
        e.recycle();
    }

    /** Long-presses a tile of the extend-tile tray and drags it to the page's second row. */
    private void dragFromTray(int tileId) {
        assertEquals(EViewType.ExtendTileDialog, current());
        View tile = activity.findViewById(tileId);
        int[] l = new int[2];
        tile.getLocationOnScreen(l);
        float x = l[0] + tile.getWidth() / 2f;
        float y = l[1] + tile.getHeight() / 2f;
        // The finger goes down before the long press, so the container has a pointer to follow
        // once the drag starts.
        touch(MotionEvent.ACTION_DOWN, x, y);
        tile.performLongClick();
        idle(1);
        // Five equal steps run from the tile's centre to (360, 700); step i is at x + (360 -
        // x)·i/5, so with x = 100 the x values are 152, 204, 256, 308 and 360. Each step idles 300
        // ms so the move is handled before the next.
        for (int i = 1; i <= 5; i++) {
            touch(MotionEvent.ACTION_MOVE, x + (360 - x) * i / 5, y + (700 - y) * i / 5);
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        }
        // The finger lifts at the end point of the moves.
        touch(MotionEvent.ACTION_UP, 360, 700);
        idle(1);
    }

    @Test
    public void c6_addAnAppAsATileWithAPictureFromTheSearch() throws Exception {
        add(0);
        assertEquals(EViewType.ApplicationsDialog, current());
        row(list(), "Calc").performClick();
        idle(1);
        assertEquals(EViewType.SelectPictureDialog, current());
        SelectPictureView pictures = shown(SelectPictureView.class, 0);
        ((EditText) pictures.findViewById(R.id.search_view)).setText("Star Runner");
        pictures.findViewById(R.id.button).performClick();
        // list() waits for the results, and the first shown picture is taken.
        list().getChildAt(0).performClick();
        idle(1);
        assertEquals(EViewType.CoverDialog, current());
        // Views of earlier screens stay in the tree, so every touchable with the cover_ok id is
        // filtered by isShown instead of taking whichever findViewById would return.
        for (View v : activity.getWindow().getDecorView().getTouchables()) {
            if (v.getId() == R.id.cover_ok && v.isShown()) {
                v.performClick();
            }
        }
        idle(1);
        assertEquals(EViewType.Game, current());
        // Exactly one games row must have subtype 6, a Calc component and a url_image containing
        // crop_; the LIKE patterns allow any activity name and any path.
        assertEquals(1, rows(WelcomePassed.GAMES, "itemSubType=? AND componentName LIKE ? AND url_image LIKE ?",
                "6", "com.example.calc/%", "%crop_%"));
        // The new tile shows on the page, in a cell of its own.
        View calc = WelcomePassed.tileOf(activity, "com.example.calc");
        View star = WelcomePassed.tileOf(activity, "com.example.starrunner");
        assertTrue(calc.isShown());
        // Tiles in different cells differ in left or top, so either difference is enough.
        assertTrue(calc.getLeft() != star.getLeft() || calc.getTop() != star.getTop());
    }

    /** C6, YouTube: Allow in the channel dialog and a chosen account list the account's subscribed channels. */
    @Test
    public void c6_youtubeDialogListsTheChannelsOfTheAccountAllowedThere() throws Exception {
        // The permission, the authenticator, the account and a token for the YouTube read-only
        // scope are all set, so the dialog finds an account and a token.
        shadowOf(app).grantPermissions(Manifest.permission.GET_ACCOUNTS);
        Account account = new Account("player@example.com", "com.google");
        shadowOf(AccountManager.get(app)).addAuthenticator("com.google");
        shadowOf(AccountManager.get(app)).addAccount(account);
        AccountManager.get(app).setAuthToken(account, "oauth2:https://www.googleapis.com/auth/youtube.readonly", "token");
        add(2);
        assertEquals(EViewType.YoutubeChannelsDialog, current());
        activity.findViewById(R.id.add_access_button).performClick();
        idle(1);
        Intent choose = shadowOf(activity).getNextStartedActivity();
        // The account chooser's result is fed back by hand, with the account name in the extra the
        // chooser returns.
        shadowOf(activity).receiveResult(choose, Activity.RESULT_OK, new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, account.name));
        // row throws unless a channel row reading "Pixel Forge" appears.
        row(list(), "Pixel Forge");
    }

    /** C7 and C9: the notification tile is dropped on the page; Calc is chosen as one of its sources. */
    @Test
    public void c7c9_aNotificationTileDroppedOnThePageThenItsSourcesChosen() throws Exception {
        // Listener access is granted before the tile is dropped.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                app.getPackageName() + "/com.samsung.android.game.gamebox.GameNotificationListenerService");
        // Counting before the drop keeps the check independent of rows that already exist.
        int before = rows(WelcomePassed.GAMES, "itemSubType=?", "7");
        add(4);
        dragFromTray(R.id.extend_tile_notification);
        assertEquals(before + 1, rows(WelcomePassed.GAMES, "itemSubType=?", "7"));
        assertEquals(EViewType.NotificationAccessDialog, current());

        activity.findViewById(R.id.access_header_tab_apps).performClick();
        idle(1);
        row(list(), "Calc").performClick();
        idle(1);
        // The chosen package is stored in the default shared preferences under this key; contains
        // allows other packages in the same value.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app)
                .getString("notification_reception_package_Name", "").contains("com.example.calc"));
        activity.onBackPressed();
        idle(1);
        assertEquals(EViewType.Game, current());
        // The type-3 row for Calc is expected only after Back closes the dialog.
        assertEquals(1, rows(MEDIA, "type=? AND uri_resource LIKE ?", "3", "com.example.calc%"));
    }

    @Test
    public void c8_aTop5TileDroppedOnThePageTakesAnApp() throws Exception {
        // Counting before the drop keeps the check independent of rows that already exist.
        int before = rows(WelcomePassed.GAMES, "itemSubType=?", "8");
        add(4);
        dragFromTray(R.id.extend_tile_top5);
        assertEquals(before + 1, rows(WelcomePassed.GAMES, "itemSubType=?", "8"));
        assertEquals(EViewType.Top5ExtendTileDialog, current());
        row(list(), "Calc").performClick();
        idle(1);
        activity.onBackPressed();
        idle(1);
        // As with the notification tile, a type-3 media row for Calc is expected once the dialog
        // closes.
        assertEquals(1, rows(MEDIA, "type=? AND uri_resource LIKE ?", "3", "com.example.calc%"));
    }

    /** C8: an app of the Top-5 tile that is uninstalled while the dialog is open leaves its slot. */
    @Test
    public void c8_anAppUninstalledWhileTheTop5DialogIsOpenLeavesItsSlot() throws Exception {
        add(4);
        dragFromTray(R.id.extend_tile_top5);
        row(list(), "Calc").performClick();
        idle(1);
        // The slot list is kept as a reference, so the later check reads the same shown view after
        // the removal.
        RecyclerView slots = shown(RecyclerView.class, R.id.rvTop5Placeholder);
        assertTrue(ScreenDump.describe(slots).contains("\"Calc\""));

        // Calc's activity and package are removed from the package manager first, so the removal
        // broadcast finds Calc gone.
        shadowOf(app.getPackageManager()).removeActivity(new ComponentName("com.example.calc", "com.example.calc.Main"));
        shadowOf(app.getPackageManager()).removePackage("com.example.calc");
        shadowOf(app).clearStartedServices();
        LauncherJobs.broadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.calc")));
        idle(1);
        // The dialog stays open, and only Calc's slot empties.
        assertEquals(EViewType.Top5ExtendTileDialog, current());
        assertFalse(ScreenDump.describe(slots).contains("\"Calc\""));
    }
}
