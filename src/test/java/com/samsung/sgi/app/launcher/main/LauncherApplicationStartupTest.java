/*
 * One test reads what the manifest's `Application` did on creation. The first queued service start
 * is `LauncherService` with the sync action, `PackageChangeReceiver` is registered twice, and a
 * `NotificationBroadcastReceiver` is registered. It then advances the main looper clock by 10 s
 * and expects a check request, answers with the service-working broadcast, and after 10 s more
 * expects a request for the active notifications instead.
 */
package com.samsung.sgi.app.launcher.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.samsung.sgi.app.launcher.main.receiver.NotificationBroadcastReceiver;
import com.samsung.sgi.app.launcher.main.receiver.PackageChangeReceiver;
import com.samsung.sgi.app.launcher.main.service.LauncherService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;

/** A1: the Application from the manifest registers its receivers, starts the sync and pings the notification listener. */
@RunWith(RobolectricTestRunner.class)
public class LauncherApplicationStartupTest {

    @Test
    public void a1_startRegistersReceiversStartsSyncAndPingsTheListener() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof LauncherApplication);
        assertNotNull(((LauncherApplication) app).getApplicationController());

        // Takes the first service start from the queue, so the sync must be the first service the
        // application started.
        Intent sync = shadowOf(app).getNextStartedService();
        assertEquals(LauncherService.class.getName(), sync.getComponent().getClassName());
        assertEquals("com.samsung.sgi.app.sync", sync.getAction());

        // Each registration appears as its own wrapper, so two filters for `PackageChangeReceiver`
        // count as 2.
        int packageFilters = 0;
        boolean notifications = false;
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            if (w.broadcastReceiver instanceof PackageChangeReceiver) packageFilters++;
            if (w.broadcastReceiver instanceof NotificationBroadcastReceiver) notifications = true;
        }
        assertEquals(2, packageFilters);
        assertTrue(notifications);

        // the listener is asked every 10 s until it answers
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // After 10 s with no answer, the most recent broadcast is the check request.
        assertEquals("intent.action.REQUEST_CHECK_SERVICE", last(app));
        // The reply is limited to this app's package, so it reaches only the app's own receivers.
        app.sendBroadcast(new Intent("intent.action.NOTIFY_SERVICE_WORKING").setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // Once the listener has answered, the next 10 s produce the active-notifications request
        // rather than another check.
        assertEquals("intent.action.REQUEST_ACTIVE_NOTIFICATIONS", last(app));
    }

    /**
     * Returns the action of the broadcast sent most recently. It throws if nothing has been sent
     * yet.
     */
    private static String last(Application app) {
        java.util.List<Intent> sent = shadowOf(app).getBroadcastIntents();
        return sent.get(sent.size() - 1).getAction();
    }
}
