/*
 * Tracks, from status broadcasts, whether the notification listener service is working, and relays
 * posted game notifications to the launcher service with the notification's fields as extras. When
 * the listener reports stopped or not started, ping starts a retry loop on a Handler. Every 10
 * seconds the runnable either requests active notifications and stops, once the flag says working,
 * or asks the listener to check itself and reschedules. destroy cancels pending retries and drops
 * the stored context.
 */
package com.samsung.sgi.app.launcher.main.receiver;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.samsung.android.game.gamebox.GameNotificationListenerService;
import com.samsung.sgi.app.launcher.windset.IDestroyable;

public class NotificationBroadcastReceiver extends BaseBroadcastReceiver implements IDestroyable {

    /**
     * 1000 ms × 10 = 10,000 ms, i.e. 10 seconds between retry attempts.
     */
    private static final long ID_REPING_DELAY = 1000 * 10;

    private static final String GAME_INTENT_ACTION = "com.samsung.sgi.app.launcher.games.notification.intent.action";

    private static final String TAG = NotificationBroadcastReceiver.class.getSimpleName();

    /**
     * Built without a Looper argument, so it binds to the looper of the thread that constructs the
     * receiver, and the runnable runs on that thread.
     */
    private final Handler mHandler = new Handler();

    /**
     * Uses the context given to the constructor, not the one passed to onReceive; after destroy
     * that context is null.
     */
    private final Runnable mGameNotificationRunnable = new Runnable() {

        @Override
        public void run() {
            if (isServiceWorking()) {
                GameNotificationListenerService.requestActiveNotifications(getContext());
                stopPing();
            } else {
                GameNotificationListenerService.checkWorking(getContext());
                relaunchNotificationRunnable();
            }
        }
    };

    /**
     * Only onReceive writes this flag and the runnable only reads it, so the loop ends at the
     * first tick after a STARTED or WORKING broadcast has arrived.
     */
    private boolean mServiceWorking;
    private Context mContext;
    private Context context;

    public NotificationBroadcastReceiver(Context aContext) {
        super();
        mContext = aContext;
    }

    @Override
    public void onReceive(Context context, Intent data) {
        // STARTED and WORKING set the flag, while STOPPED and NOT_STARTED clear it and start a
        // retry. The not-initialized action clears it without retrying, and NOT_FOUND and unknown
        // actions are ignored.
        switch (data.getAction()) {
            case "intent.action.NOTIFY_SERVICE_STARTED":
                mServiceWorking = true;
                break;
            case "intent.action.NOTIFY_SERVICE_STOPPED":
                mServiceWorking = false;
                ping();
                break;
            case "intent.action.NOTIFY_SERVICE_WORKING":
                mServiceWorking = true;
                break;
            case "intent.action.NOTIFY_SERVICE_NOT_STARTED":
                mServiceWorking = false;
                ping();
                break;
            case "intent.action.NOTIFY_GAMEBOX_NOT_INITIALIZED":
                mServiceWorking = false;
                break;
            case "intent.action.NOTIFY_POSTED_NOTIFICATION":
                // The listener service's helper decodes the notification from the broadcast
                // intent; a null result is dropped in processNotificationPosted.
                final GameNotificationListenerService.GameNotification notification = GameNotificationListenerService.Intent.getGameNotification(data);
                processNotificationPosted(context, data.getAction(), notification);
                break;
            case "intent.action.NOTIFY_ACTIVE_NOTIFICATION_NOT_FOUND":
            default:
                break;
        }
    }

    private void processNotificationPosted(final Context context, final String action, final GameNotificationListenerService.GameNotification gameNotification) {
        if (gameNotification == null || context == null) {
            return;
        }
        Intent intent = getServiceIntent(context);
        intent.setAction(GAME_INTENT_ACTION);
        // getServiceIntent never returns null, so applyIntentParameters returns true here and the
        // service starts for every non-null notification.
        if (applyIntentParameters(intent, gameNotification)) {
            context.startService(intent);
        }
    }

    private boolean applyIntentParameters(final Intent intent, final GameNotificationListenerService.GameNotification gameNotification) {
        if (intent == null) {
            return false;
        }
        intent.putExtra(NotificationExtras.EXTRA_NAME_PACKAGE_NAME, gameNotification.getPackageName());
        // This extra carries its own key as its value, as a marker that the notification was
        // posted.
        intent.putExtra(NotificationExtras.EXTRA_NAME_ACTION_POSTED, NotificationExtras.EXTRA_NAME_ACTION_POSTED);
        intent.putExtra(NotificationExtras.EXTRA_NAME_NOTIFICATION_TITLE, gameNotification.getTitle());
        intent.putExtra(NotificationExtras.EXTRA_NAME_NOTIFICATION_BODY, gameNotification.getText());
        intent.putExtra(NotificationExtras.EXTRA_NAME_NOTIFICATION_ID, gameNotification.getId());
        intent.putExtra(NotificationExtras.EXTRA_NAME_NOTIFICATION_TIME, gameNotification.getPostTime());
        intent.putExtra(NotificationExtras.EXTRA_NAME_NOTIFICATION_KEY, gameNotification.getKey());
        return true;
    }

    private void relaunchNotificationRunnable() {
        // Each call posts another delayed run of the same runnable, so two pings before it fires
        // leave two pending runs. stopPing's removeCallbacks clears all of them.
        mHandler.postDelayed(mGameNotificationRunnable, ID_REPING_DELAY);
    }

    public void ping() {
        relaunchNotificationRunnable();
    }

    private boolean isServiceWorking() {
        return mServiceWorking;
    }

    @Override
    public void destroy() {
        // Pending runs are cancelled before the context is cleared, so none of them reads the
        // nulled context through getContext.
        stopPing();
        mContext = null;
    }

    private void stopPing() {
        mHandler.removeCallbacks(mGameNotificationRunnable);
    }

    protected Context getContext() {
        return mContext;
    }
}
