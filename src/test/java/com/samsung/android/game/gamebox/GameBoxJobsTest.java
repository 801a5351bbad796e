/*
 * Robolectric tests of GameBox with a bound local game service. Setup writes the config with
 * dev_mode on, binds the service, registers one game with it, installs that game's app,
 * initialises GameBox and idles. Tests then send broadcasts, call the receiver or the notification
 * listener directly, and check results in content provider rows, cached picture files or broadcast
 * intents. Work that finishes off the main thread is waited for with await, which idles the main
 * looper and sleeps between tries.
 */
package com.samsung.android.game.gamebox;

import static com.samsung.android.game.gamebox.GameBoxJobs.*;
import static com.samsung.sgi.app.launcher.launcherservice.LauncherJobs.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.graphics.Bitmap;
import java.io.File;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;

import com.enhance.gameservice.IGameService;
import com.samsung.android.game.gamebox.network.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A6, A7, A13–A15, A17: GameBox started against the game service stand-in, then its receivers and listener. */
@RunWith(RobolectricTestRunner.class)
public class GameBoxJobsTest {
    private static final String KART = "com.example.kartrally";
    private IGameService mGos;

    @Before
    public void startGameBox() throws Exception {
        // Written before GameBox is initialised, so it reads dev_mode as true; the fake
        // notification step of the notifications test relies on that mode.
        StandInServer.configure("dev_mode", "true");
        mGos = samsungWithGameService();
        mGos.setFps(KART, 60); // the game service already knows this game
        installApp(KART, "Kart Rally");
        GameBox.getInstance().init(app());
        // Runs the main-thread work that init posted before any test starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void a17_initBindsTheGameServiceAndRestoresAfterTheSystemDropsIt() throws Exception {
        assertTrue(GameBox.getInstance().isInitialized());
        assertTrue(GameBox.getInstance().isGame(KART));
        // the stand-in was asked for game intents of this app
        assertTrue(mGos.requestWithJson("unregister_game_intent_receiver",
                "{\"package_name\":\"" + app().getPackageName() + "\"}").contains("true"));

        List<String> restore = new ArrayList<>();
        // Records the callbacks in call order, so the list's toString shows their exact sequence.
        GameBox.getInstance().setOnRestorationListener(new GameBox.OnRestorationListener() {
            @Override public void onRestorationStarted(GameBox.Reason reason) { restore.add("started " + reason); }
            @Override public void onRestorationFinished() { restore.add("finished"); }
            @Override public void onRestorationFailed(GameBox.Reason reason) { restore.add("failed " + reason); }
        });
        // The last bound connection is used as the game service's, and calling its
        // onServiceDisconnected stands for the system dropping the binding.
        List<ServiceConnection> bound = shadowOf(app()).getBoundServiceConnections();
        bound.get(bound.size() - 1).onServiceDisconnected(null);
        // Two seconds of looper time lets any delayed rebinding run to its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Requires exactly a start with that reason followed by a finish; an extra call or a
        // failure changes the string.
        assertEquals("[started GAME_SERVICE_UNBOUND_BY_SYSTEM, finished]", restore.toString());
    }

    @Test
    public void a6_a7_gameAddedBecomesATileAndRemovedLeavesTheRegistry() throws Exception {
        installApp("com.example.starrunner", "Star Runner");
        app().sendBroadcast(new Intent("com.enhance.gameservice.intent.action.GAME_ADDED")
                .putExtra("com.enhance.gameservice.intent.extra.PACKAGE_NAME", "com.example.starrunner"));
        // Idling delivers the broadcast, and the started services are run next. The row is then
        // polled, because its insert can finish on another thread.
        shadowOf(Looper.getMainLooper()).idle();
        runStartedServices();
        // Requiring exactly one matching row also fails if the game is inserted twice.
        assertTrue(await(() -> count("appGame", "componentName=? AND itemSubType=?", "com.example.starrunner/.Main", "0") == 1));

        // A7: the manifest receiver (Robolectric drops its package scheme, so the call goes to it directly)
        Intent removed = new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + KART));
        receiver(PackageIntentReceiver.class).onReceive(app(), removed.putExtra(Intent.EXTRA_REPLACING, true));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("a replacing removal is skipped", GameBox.getInstance().isGame(KART));
        // The same Intent is reused, and putExtra replaces EXTRA_REPLACING, so this second call is
        // a plain removal.
        receiver(PackageIntentReceiver.class).onReceive(app(), removed.putExtra(Intent.EXTRA_REPLACING, false));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(GameBox.getInstance().isGame(KART));
        // The removed game's row stays in the database and is marked with a deletion time instead
        // of being deleted.
        assertTrue(await(() -> GameBox.getInstance().getGameItemFromDb(KART) != null
                && GameBox.getInstance().getGameItemFromDb(KART).getDeletedTime() > 0));
    }

    @Test
    public void a13_a14_a15_notificationsOfAGameReachItsTileAndAreDismissed() throws Exception {
        ContentValues game = new ContentValues();
        game.put("name", "Kart Rally");
        game.put("componentName", KART + "/.Main");
        game.put("itemType", 3);
        game.put("itemSubType", 0);
        // The row is inserted directly, and its id comes from the last segment of the returned
        // uri; for example, ".../appGame/12" gives 12.
        long gameId = Long.parseLong(app().getContentResolver().insert(Uri.parse(AUTH + "appGame?notify=false"), game).getLastPathSegment());
        // The listener is enabled in the secure setting before it connects.
        Settings.Secure.putString(app().getContentResolver(), "enabled_notification_listeners",
                app().getPackageName() + "/" + GameNotificationListenerService.class.getName());

        GameNotificationListenerService listener = Robolectric.buildService(GameNotificationListenerService.class).create().get();
        listener.onListenerConnected();
        shadowOf(Looper.getMainLooper()).idle();
        Notification n = new Notification.Builder(app()).setContentTitle("Race ready").setContentText("Your kart is fixed")
                .setSmallIcon(android.R.drawable.star_on)
                .setStyle(new Notification.BigPictureStyle().bigPicture(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888))).build();
        // Posted under the game's package with notification id 5, so the cached picture file name
        // starts with the package, "_" and 5.
        StatusBarNotification sbn = new StatusBarNotification(KART, KART, 5, null, 0, 0, 0, n, Process.myUserHandle(), 1000L);
        listener.onNotificationPosted(sbn);
        shadowOf(Looper.getMainLooper()).idle();
        runStartedServices();
        // Media rows for the game are looked up by the id from the insert, and the posted title
        // and notification key must be stored.
        try (Cursor c = rows("appGameMedia", "reference_id=? AND type=?", String.valueOf(gameId), "2")) {
            assertTrue(c.moveToFirst());
            assertEquals("Race ready", c.getString(c.getColumnIndex("title")));
            assertEquals(sbn.getKey(), c.getString(c.getColumnIndex("key")));
        }

        // A14: a tile clears it; the listener drops its cached picture and cancels it at the system
        File[] cached = app().getFilesDir().listFiles((dir, name) -> name.startsWith(KART + "_5"));
        assertEquals(1, cached.length);
        GameNotificationListenerService.requestRemoveNotification(app(), Collections.singletonList(sbn.getKey()));
        // The cached file is deleted on another thread, so the test polls until it is gone.
        assertTrue(await(() -> !cached[0].exists()));

        // A15: developer mode posts a fake notification for a named game
        shadowOf(app()).clearBroadcastIntents();
        app().sendBroadcast(new Intent("intent.action.REQUEST_CREATE_FAKE_NOTIFICATIONS").setPackage(app().getPackageName())
                .putExtra("gameName", "Kart Rally").putExtra("title", "Fake").putExtra("text", "t").putExtra("date", "2020-01-02"));
        assertTrue(await(() -> posted() > 0));
    }

    /** A14: clearing a game's notification 1 keeps the cached picture of its notification 10. */
    @Test
    public void a14_clearingOneNotificationKeepsThePictureOfAnotherOfTheSameGame() throws Exception {
        GameNotificationListenerService listener = Robolectric.buildService(GameNotificationListenerService.class).create().get();
        listener.onListenerConnected();
        Notification n = new Notification.Builder(app()).setContentTitle("Race ready").setSmallIcon(android.R.drawable.star_on)
                .setStyle(new Notification.BigPictureStyle().bigPicture(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888))).build();
        StatusBarNotification one = new StatusBarNotification(KART, KART, 1, null, 0, 0, 0, n, Process.myUserHandle(), 1000L);
        listener.onNotificationPosted(one);
        listener.onNotificationPosted(new StatusBarNotification(KART, KART, 10, null, 0, 0, 0, n, Process.myUserHandle(), 1000L));
        shadowOf(Looper.getMainLooper()).idle();
        // The trailing underscore keeps the prefixes apart: without it, "_1" would also match the
        // file of notification 10.
        File[] first = app().getFilesDir().listFiles((dir, name) -> name.startsWith(KART + "_1_"));
        File[] tenth = app().getFilesDir().listFiles((dir, name) -> name.startsWith(KART + "_10_"));
        assertEquals(1, first.length);
        assertEquals(1, tenth.length);

        GameNotificationListenerService.requestRemoveNotification(app(), Collections.singletonList(one.getKey()));
        assertTrue(await(() -> !first[0].exists()));
        // Checked after the await, so by then the removal of notification 1 has finished and it
        // has left notification 10's picture in place.
        assertTrue(tenth[0].exists());
    }

    /**
     * Counts every recorded broadcast that has the posted-notification action.
     */
    private static int posted() {
        int n = 0;
        for (Intent i : shadowOf(app()).getBroadcastIntents()) {
            if ("intent.action.NOTIFY_POSTED_NOTIFICATION".equals(i.getAction())) n++;
        }
        return n;
    }

    /**
     * Number of rows that match the filter; the cursor is closed before returning.
     */
    private static int count(String table, String where, String... args) {
        try (Cursor c = rows(table, where, args)) {
            return c.getCount();
        }
    }

    /**
     * Returns the first registered receiver that is an instance of the type, and fails the test if
     * none is registered.
     */
    private static BroadcastReceiver receiver(Class<?> type) {
        for (ShadowApplication.Wrapper w : shadowOf(app()).getRegisteredReceivers()) {
            if (type.isInstance(w.broadcastReceiver)) return w.broadcastReceiver;
        }
        throw new AssertionError(type + " not registered");
    }
}
