/*
 * Feeds notifications to the launcher service as intents and checks what they leave: rows in
 * appGameMedia, the badge on the notification tile, and the notification dialog with its Clear
 * all. Before the tile exists and the launcher starts, beforeTile grants listener access and
 * stores the row that makes the tile follow the game. Each post idles for a second so the
 * service's work lands before the next step. notifications() counts only type-2 rows, so the
 * type-3 row stored by beforeTile never enters the count.
 */
package com.samsung.android.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.TextView;

import com.samsung.sgi.app.launcher.R;
import com.samsung.sgi.app.launcher.core.baseview.EViewType;
import com.samsung.sgi.app.launcher.launcherservice.LauncherJobs;
import com.samsung.sgi.app.launcher.main.ScreenDump;

import org.junit.Test;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/**
 * The notification tile: notifications of a game it follows (as C9 stores them, with listener
 * access granted) arrive through the launcher service and are read and cleared in its preview.
 */
@LazyApplication(LazyLoad.ON)
public class GameNotificationsTest extends CoverRig {
    /**
     * Queries use this URI, which differs from the insert URI only in its notify parameter.
     */
    private static final Uri MEDIA = Uri.parse(LauncherJobs.AUTH + "appGameMedia?notify=false");

    /** Listener access granted, and the game followed by the notification tile. */
    @Override
    protected void beforeTile() {
        // The secure setting names this package's listener service component, which is how
        // listener access is granted here.
        android.provider.Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                app.getPackageName() + "/com.samsung.android.game.gamebox.GameNotificationListenerService");
        // This row must exist before the launcher starts, which is why it is inserted in
        // beforeTile rather than in a test.
        android.content.ContentValues def = new android.content.ContentValues();
        def.put("reference_id", 2);
        def.put("type", 3);
        def.put("uri_resource", "com.example.starrunner/.Main");
        def.put("reference_table", 0);
        def.put("source_type", 0);
        app.getContentResolver().insert(Uri.parse(LauncherJobs.AUTH + "appGameMedia?notify=true"), def);
    }

    /**
     * Builds the posted-notification intent with package, title, body, id, time and a key
     * containing the id. Distinct ids therefore give distinct keys; for example, id 2 gives
     * "0|com.example.starrunner|2|null|0".
     */
    private void post(int id, long time, String title) {
        LauncherJobs.handle(new Intent("com.samsung.sgi.app.launcher.games.notification.intent.action")
                .putExtra("ACTION_POSTED", "ACTION_POSTED").putExtra("COMPONENT_NAME", "com.example.starrunner")
                .putExtra("NOTIFICATION_TITLE", title).putExtra("NOTIFICATION_BODY", "body " + id)
                .putExtra("NOTIFICATION_ID", id).putExtra("NOTIFICATION_TIME", time)
                .putExtra("NOTIFICATION_KEY", "0|com.example.starrunner|" + id + "|null|0"));
        // The service's handling runs through the main looper, so the row and the badge exist only
        // after this idle.
        idle(1);
    }

    private int notifications() {
        // Counts type-2 rows, the ones each post adds.
        try (Cursor c = app.getContentResolver().query(MEDIA, null, "type=?", new String[] {"2"}, null)) {
            return c.getCount();
        }
    }

    /** Three stored notifications: the tile's badge counts three. */
    @Test
    public void a13_theNotificationTileCountsEachNotificationOnce() {
        // Three distinct ids with rising times, so three rows and a badge of three are expected.
        post(1, 1000L, "Level up");
        post(2, 2000L, "New race");
        post(3, 3000L, "Boss fight");
        assertEquals(3, notifications());
        // The badge is found by position: the all button's parent, its second child, then that
        // child's first child.
        ViewGroup bar = (ViewGroup) activity.findViewById(R.id.notification_widget_all_button).getParent();
        TextView badge = (TextView) ((ViewGroup) bar.getChildAt(1)).getChildAt(0);
        assertTrue(badge.isShown());
        assertEquals("3", badge.getText().toString());
    }

    @Test
    public void c10_theNotificationTileOpensItsNotificationsAndClearAllDismissesThem() {
        post(1, 1000L, "Level up");
        post(2, 2000L, "New race");
        assertEquals(2, notifications());

        activity.findViewById(R.id.notification_widget_all_button).performClick();
        idle(1);
        assertEquals(EViewType.NotificationDialog, current());
        // The dump quotes each text, so matching quoted titles keeps one title from matching
        // inside a longer text.
        String shown = ScreenDump.describe(activity.getWindow().getDecorView());
        assertTrue(shown.contains("\"New race\"") && shown.contains("\"Level up\""));

        // The game's "Clear all" deletes its rows and asks the listener service to dismiss them.
        activity.findViewById(R.id.notification_list_header_button).performClick();
        idle(1);
        // Clear all deletes every type-2 row of the followed game.
        assertEquals(0, notifications());
        boolean dismissed = false;
        // The flag is combined with |=, so a removal broadcast anywhere among the sent broadcasts
        // counts, whatever their order.
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            dismissed |= "intent.action.REQUEST_REMOVE_NOTIFICATION".equals(sent.getAction());
        }
        assertTrue(dismissed);
        // After Clear all, navigation is back on the game screen.
        assertEquals(EViewType.Game, current());
    }
}
