/*
 * Relays system notifications to the rest of the app through broadcasts limited to this app's
 * package. The static request methods send request actions. Once the listener connects, a runtime
 * receiver registered with SERVICE_INTENT_FILTER handles them by posting work to a Handler and
 * then to AsyncTasks, which read the active notifications, cancel some, or create fake ones. Each
 * accepted notification becomes a Parcelable GameNotification: its picture is cached as a JPEG in
 * the files directory, its content intent is stored in PendingIntentManager, and it is broadcast
 * as ACTION_NOTIFY_POSTED_NOTIFICATION to receivers built on getIntentFilter. A package passes the
 * filter if GameBox.isGame accepts it or if it is in a comma-separated list kept in Pref.
 */
package com.samsung.android.game.gamebox;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.Settings;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import com.samsung.android.game.gamebox.cache.Pref;
import com.samsung.android.game.gamebox.util.GameBoxConfig;
import com.samsung.android.game.gamebox.util.Log;

import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;

public class GameNotificationListenerService extends NotificationListenerService {
    private static final String TAG = GameBox.TAG + "." + GameNotificationListenerService.class.getSimpleName();

    /**
     * Preference key for the comma-joined list of extra package names whose notifications are
     * accepted. It is written by registerReceptionPackageNames and unregisterReceptionPackageNames
     * and read by isReceptionPackageName.
     */
    private static final String NOTIFICATION_RECEPTION_PACKAGE_NAME = "notification_reception_package_Name";
    private static final String PREF_DEFAULT_NOTIFICATION_RECEPTION_PACKAGE_NAME = "";

    /**
     * Set true in onListenerConnected and false in onDestroy. It decides whether CHECK_SERVICE
     * gets a reply and whether sendActiveNotifications may query the system.
     */
    private boolean isConnected = false;

    /**
     * Reads the secure setting that lists the enabled notification listeners and tests whether it
     * contains this app's package name as a substring. A null or empty setting gives false.
     */
    public static boolean isPermitted(Context context) {
        String enabledNotificationListeners = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        boolean result = false;
        if (TextUtils.isEmpty(enabledNotificationListeners)) {
            result = false;
        } else {
            String myPackageName = context.getPackageName();
            result = enabledNotificationListeners.contains(myPackageName);
        }
        return result;
    }

    /**
     * Returns a bare intent carrying the notification-listener settings action, with no package or
     * extras, for a caller to start so that access can be granted.
     */
    public static android.content.Intent createPermissionSettingIntent() {
        android.content.Intent intent = new android.content.Intent(getNotificationListenerSettingsAction());
        return intent;
    }

    private static String getNotificationListenerSettingsAction() {
        return "android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS";
    }

    /**
     * Holds this service's action and extra keys. Its name shadows android.content.Intent, which
     * is why the rest of the file writes the framework class out in full. Request actions are
     * private and are only sent by the static helpers below; notify actions are public so that
     * receivers can match them.
     */
    public static class Intent {
        private static final String ACTION_REQUEST_CHECK_SERVICE = "intent.action.REQUEST_CHECK_SERVICE";
        public static final String ACTION_NOTIFY_SERVICE_WORKING = "intent.action.NOTIFY_SERVICE_WORKING";
        public static final String ACTION_NOTIFY_GAMEBOX_NOT_INITIALIZED = "intent.action.NOTIFY_GAMEBOX_NOT_INITIALIZED";
        public static final String ACTION_NOTIFY_SERVICE_STARTED = "intent.action.NOTIFY_SERVICE_STARTED";
        public static final String ACTION_NOTIFY_SERVICE_STOPPED = "intent.action.NOTIFY_SERVICE_STOPPED";
        public static final String ACTION_NOTIFY_SERVICE_NOT_STARTED = "intent.action.NOTIFY_SERVICE_NOT_STARTED";
        private static final String ACTION_REQUEST_ACTIVE_NOTIFICATIONS = "intent.action.REQUEST_ACTIVE_NOTIFICATIONS";
        private static final String ACTION_REQUEST_REMOVE_NOTIFICATION = "intent.action.REQUEST_REMOVE_NOTIFICATION";
        public static final String ACTION_NOTIFY_ACTIVE_NOTIFICATION_NOT_FOUND = "intent.action.NOTIFY_ACTIVE_NOTIFICATION_NOT_FOUND";
        public static final String ACTION_NOTIFY_SERVICE_NOT_PERMITTED = "intent.action.SERVICE_NOT_PERMITTED";
        public static final String ACTION_NOTIFY_SECURITY_EXCEPTION_OCCURRED = "intent.action.SECURITY_EXCEPTION_OCCURRED";

        /**
         * The extras below are read only by the FakeNotificationPostTask constructor. Which extras
         * are present decides which of that task's three modes runs.
         */
        private static final String ACTION_REQUEST_CREATE_FAKE_NOTIFICATIONS = "intent.action.REQUEST_CREATE_FAKE_NOTIFICATIONS";
        private static final String EXTRA_FAKE_NOTIFICATION_GAME_NAMES = "gameNames";
        private static final String EXTRA_FAKE_NOTIFICATION_NOTI_COUNTS = "notiCounts";
        private static final String EXTRA_FAKE_NOTIFICATION_RANDOM_COUNT = "randomCount";
        private static final String EXTRA_FAKE_NOTIFICATION_GAME_NAME = "gameName";
        private static final String EXTRA_FAKE_NOTIFICATION_TITLE = "title";
        private static final String EXTRA_FAKE_NOTIFICATION_TEXT = "text";
        private static final String EXTRA_FAKE_NOTIFICATION_DATE = "date";

        public static final String ACTION_NOTIFY_POSTED_NOTIFICATION = "intent.action.NOTIFY_POSTED_NOTIFICATION";
        private static final String EXTRA_NOTIFICATION = "intent.extra.NOTIFICATION";
        private static final String EXTRA_NOTIFICATION_KEYS = "intent.extra.NOTIFICATION_KEYS";

        /**
         * Returns the GameNotification stored under EXTRA_NOTIFICATION, or null when the intent
         * has no such extra. A different Parcelable type stored under that key would fail the
         * cast.
         */
        public static GameNotification getGameNotification(final android.content.Intent intent) {
            Parcelable parcelable = intent.getParcelableExtra(EXTRA_NOTIFICATION);
            GameNotification gameNotification = (GameNotification) parcelable;
            return gameNotification;
        }
    }

    /**
     * USER_INTENT_FILTER matches the outgoing notify actions and is handed to listeners through
     * getIntentFilter. SERVICE_INTENT_FILTER matches the incoming request actions and is
     * registered only inside this service.
     */
    private static final IntentFilter USER_INTENT_FILTER = new IntentFilter();
    private static final IntentFilter SERVICE_INTENT_FILTER = new IntentFilter();

    static {
        USER_INTENT_FILTER.addAction(Intent.ACTION_NOTIFY_SERVICE_WORKING);
        USER_INTENT_FILTER.addAction(Intent.ACTION_NOTIFY_GAMEBOX_NOT_INITIALIZED);
        USER_INTENT_FILTER.addAction(Intent.ACTION_NOTIFY_SERVICE_STARTED);
        USER_INTENT_FILTER.addAction(Intent.ACTION_NOTIFY_SERVICE_STOPPED);
        USER_INTENT_FILTER.addAction(Intent.ACTION_NOTIFY_SERVICE_NOT_STARTED);
        USER_INTENT_FILTER.addAction(Intent.ACTION_NOTIFY_ACTIVE_NOTIFICATION_NOT_FOUND);
        USER_INTENT_FILTER.addAction(Intent.ACTION_NOTIFY_POSTED_NOTIFICATION);
        USER_INTENT_FILTER.addAction(Intent.ACTION_NOTIFY_SERVICE_NOT_PERMITTED);
        USER_INTENT_FILTER.addAction(Intent.ACTION_NOTIFY_SECURITY_EXCEPTION_OCCURRED);

        SERVICE_INTENT_FILTER.addAction(Intent.ACTION_REQUEST_CHECK_SERVICE);
        SERVICE_INTENT_FILTER.addAction(Intent.ACTION_REQUEST_ACTIVE_NOTIFICATIONS);
        SERVICE_INTENT_FILTER.addAction(Intent.ACTION_REQUEST_REMOVE_NOTIFICATION);
        SERVICE_INTENT_FILTER.addAction(Intent.ACTION_REQUEST_CREATE_FAKE_NOTIFICATIONS);
    }

    /**
     * Returns the shared static instance rather than a copy, so any action a caller adds to it is
     * seen by every later caller.
     */
    public static IntentFilter getIntentFilter() {
        return USER_INTENT_FILTER;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        Log.i("dev.tester", "GameNotificationListenerService created");
    }

    /**
     * The flag is set before the receiver is registered, so the receiver's isConnected checks
     * already see true. Only then is the started notice broadcast.
     */
    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
        Log.i("dev.tester", "Connected to NotificationListenerService");
        isConnected = true;
        initServiceIntentReceiver();
        sendIntent(this, Intent.ACTION_NOTIFY_SERVICE_STARTED);
    }

    /**
     * Clears the flag, unregisters the receiver, and then broadcasts the stopped notice. If the
     * listener never connected, the unregister step fails and releaseServiceIntentReceiver catches
     * and logs it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        isConnected = false;
        releaseServiceIntentReceiver();
        sendIntent(this, Intent.ACTION_NOTIFY_SERVICE_STOPPED);
    }

    /**
     * Dispatches on the request action. The check request is answered right away. The other three
     * are deferred through handle() and check GameBox initialization only when they run.
     * Active-notification and remove requests answer NOT_INITIALIZED when GameBox is not ready,
     * while fake requests are then dropped silently.
     */
    private final BroadcastReceiver SERVICE_INTENT_RECEIVER = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final android.content.Intent intent) {
            Log.i("dev.tester", "Service intent received: " + intent.getAction());
            switch (intent.getAction()) {
                // A reply is sent only while connected; otherwise nothing is broadcast at all.
                case Intent.ACTION_REQUEST_CHECK_SERVICE:
                    if (isConnected) {
                        sendIntent(context, Intent.ACTION_NOTIFY_SERVICE_WORKING);
                    }
                    break;
                case Intent.ACTION_REQUEST_ACTIVE_NOTIFICATIONS:
                    handle(new Runnable() {
                        @Override
                        public void run() {
                            if (!GameBox.getInstance().isInitialized()) {
                                sendIntent(context, Intent.ACTION_NOTIFY_GAMEBOX_NOT_INITIALIZED);
                            } else {
                                sendActiveNotifications();
                            }
                        }
                    });
                    break;
                case Intent.ACTION_REQUEST_REMOVE_NOTIFICATION:
                    handle(new Runnable() {
                        @Override
                        public void run() {
                            if (!GameBox.getInstance().isInitialized()) {
                                sendIntent(context, Intent.ACTION_NOTIFY_GAMEBOX_NOT_INITIALIZED);
                            } else {
                                // The keys come from EXTRA_NOTIFICATION_KEYS as set by
                                // sendNotificationRemoveIntent. Clearing the cache and cancelling
                                // the notifications then happen off the main thread in
                                // NotificationRemoveTask.
                                String[] notificationKeys = intent.getStringArrayExtra(Intent.EXTRA_NOTIFICATION_KEYS);
                                new NotificationRemoveTask(context).execute(notificationKeys);
                            }
                        }
                    });
                    break;
                case Intent.ACTION_REQUEST_CREATE_FAKE_NOTIFICATIONS:
                    handle(new Runnable() {
                        @Override
                        public void run() {
                            if (GameBox.getInstance().isInitialized()) {
                                sendFakeNotifications(intent);
                            }
                        }
                    });
                    break;
            }
        }
    };

    /**
     * Each newly posted system notification is filtered and rebroadcast on the thread that
     * delivers this callback. It is logged and dropped while GameBox is not initialized.
     */
    @Override
    public void onNotificationPosted(final StatusBarNotification sbn) {
        if (!GameBox.getInstance().isInitialized()) {
            android.util.Log.e(TAG, "onNotificationPosted: GameBox Not Initialized");
        } else {
            postNotification(sbn);
        }
    }

    /**
     * setPackage limits delivery to receivers in this app. The request and notify actions are
     * never seen outside it.
     */
    private static void sendIntent(Context context, String action) {
        android.content.Intent intent = new android.content.Intent(action);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    /**
     * Overload for intents that already carry extras. It changes the passed intent's package
     * before sending it.
     */
    private static void sendIntent(Context context, android.content.Intent intent) {
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    /**
     * Builds the remove request that the service receiver turns into a NotificationRemoveTask.
     */
    private static void sendNotificationRemoveIntent(Context context, String[] notificationKeys) {
        android.content.Intent intent = new android.content.Intent(Intent.ACTION_REQUEST_REMOVE_NOTIFICATION);
        intent.putExtra(Intent.EXTRA_NOTIFICATION_KEYS, notificationKeys);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    /**
     * Asks the service to answer with ACTION_NOTIFY_SERVICE_WORKING. No answer arrives unless the
     * listener is connected and its receiver is registered.
     */
    public static void checkWorking(final Context context) {
        sendIntent(context, Intent.ACTION_REQUEST_CHECK_SERVICE);
    }

    /**
     * Triggers a rebroadcast of every current notification as ACTION_NOTIFY_POSTED_NOTIFICATION,
     * or one of the not-started, not-permitted, not-found, security-exception or not-initialized
     * notices.
     */
    public static void requestActiveNotifications(final Context context) {
        sendIntent(context, Intent.ACTION_REQUEST_ACTIVE_NOTIFICATIONS);
    }


    /**
     * Rejects a null or empty array. Unlike the list overload, it leaves PendingIntentManager
     * untouched. The new IllegalAccessError is only passed to Log.e, which prints its stack trace;
     * nothing is thrown.
     */
    @Deprecated
    public static void requestRemoveNotification(final Context context, String[] notificationKeys) {
        if (notificationKeys == null || notificationKeys.length == 0) {
            android.util.Log.e(TAG, "requestRemoveNotification: empty notification key list detected");
        } else {
            android.util.Log.e(TAG, "requestRemoveNotification: " + Arrays.toString(notificationKeys),
                    new IllegalAccessError());
            sendNotificationRemoveIntent(context, notificationKeys);
        }
    }

    /**
     * Drops the stored content intents for these keys before asking the service to cancel the
     * notifications. An empty list is logged and nothing is sent.
     */
    public static void requestRemoveNotification(final Context context, List<String> notificationKeyList) {
        if (notificationKeyList.isEmpty()) {
            android.util.Log.e(TAG, "requestRemoveNotification: empty notification key list detected");
        } else {
            PendingIntentManager.getInstance().remove(notificationKeyList);

            String[] notificationKeys = notificationKeyList.toArray(new String[notificationKeyList.size()]);
            android.util.Log.e(TAG, "requestRemoveNotification: " + Arrays.toString(notificationKeys),
                    new IllegalAccessError());
            sendNotificationRemoveIntent(context, notificationKeys);
        }
    }

    /**
     * Sent with no extras, so the task takes its third mode: random counts for every installed
     * game. It runs only when GameBox is initialized and dev mode is on.
     */
    public static void requestFakeNotifications(final Context context) {
        sendIntent(context, Intent.ACTION_REQUEST_CREATE_FAKE_NOTIFICATIONS);
    }

    /**
     * Merges the given names into the stored list and returns the result of Pref.putString, or
     * false for empty input. When nothing is stored yet, the input is joined exactly as given,
     * including any repeats. Otherwise only names not yet present are appended, in order. Example:
     * stored "a,b" plus [b, c] gives "a,b,c".
     */
    public static boolean registerReceptionPackageNames(List<String> packageNames) {
        boolean result = false;

        if (packageNames.isEmpty()) {
            android.util.Log.e(TAG, "registerReceptionPackageNames : Input List is Empty ");
        } else {
            String commaSeparatedReceptionPackageName = Pref.getString(
                    NOTIFICATION_RECEPTION_PACKAGE_NAME,
                    PREF_DEFAULT_NOTIFICATION_RECEPTION_PACKAGE_NAME
            );

            if (TextUtils.isEmpty(commaSeparatedReceptionPackageName)) {
                commaSeparatedReceptionPackageName = TextUtils.join(",", packageNames);

                result = Pref.putString(
                        NOTIFICATION_RECEPTION_PACKAGE_NAME,
                        commaSeparatedReceptionPackageName
                );
                if (!result) {
                    android.util.Log.e(TAG, "registerReceptionPackageNames : Preference save fail ");
                }
            } else {
                List<String> receptionPackageNames = new ArrayList<>();
                // String.split drops trailing empty strings, so a stored value such as "a,b,"
                // splits into just a and b.
                Collections.addAll(receptionPackageNames, commaSeparatedReceptionPackageName.split(","));
                for(String pkgName: packageNames) {
                    if(!receptionPackageNames.contains(pkgName))
                        receptionPackageNames.add(pkgName);
                }
                commaSeparatedReceptionPackageName = TextUtils.join(",", receptionPackageNames);

                result = Pref.putString(
                        NOTIFICATION_RECEPTION_PACKAGE_NAME,
                        commaSeparatedReceptionPackageName
                );
                if (!result) {
                    android.util.Log.e(TAG, "registerReceptionPackageNames : Preference save fail ");
                }
            }

        }
        return result;
    }


    /**
     * Removes the given names from the stored list and saves the rest. Example: "a,b,c" minus [b]
     * saves "a,c", and removing every name saves an empty string. It returns false when the input
     * is empty or nothing is stored.
     */
    public static boolean unregisterReceptionPackageNames(List<String> packageNames) {
        boolean result = false;

        if (packageNames.isEmpty()) {
            android.util.Log.e(TAG, "unregisterReceptionPackageNames : Input List is Empty ");
        } else {
            String commaSeparatedReceptionPackageName = Pref.getString(
                    NOTIFICATION_RECEPTION_PACKAGE_NAME,
                    PREF_DEFAULT_NOTIFICATION_RECEPTION_PACKAGE_NAME
            );

            if (TextUtils.isEmpty(commaSeparatedReceptionPackageName)) {
                android.util.Log.e(TAG, "unregisterReceptionPackageNames : Preference List is Empty ");
            } else {
                List<String> receptionPackageNames = new ArrayList<>();
                Collections.addAll(receptionPackageNames, commaSeparatedReceptionPackageName.split(","));
                for(String pkgName: packageNames) {
                    // ArrayList.remove(Object) removes only the first equal element.
                    if(receptionPackageNames.contains(pkgName))
                        receptionPackageNames.remove(pkgName);
                }
                commaSeparatedReceptionPackageName = TextUtils.join(",", receptionPackageNames);

                result = Pref.putString(
                        NOTIFICATION_RECEPTION_PACKAGE_NAME,
                        commaSeparatedReceptionPackageName
                );
                if (!result) {
                    android.util.Log.e(TAG, "unregisterReceptionPackageNames : Preference save fail ");
                }
            }

        }
        return result;
    }



    /**
     * Games reported by GameBox.isGame always pass, whatever the stored list holds. Any other
     * package must equal one whole element of the list. Example: with "a,b" stored, "a" matches
     * but "ab" does not.
     */
    public static boolean isReceptionPackageName(String pkgName) {
        String commaSeparatedReceptionPackageName = Pref.getString(
                NOTIFICATION_RECEPTION_PACKAGE_NAME,
                PREF_DEFAULT_NOTIFICATION_RECEPTION_PACKAGE_NAME);

        if(GameBox.getInstance().isGame(pkgName) == true)
            return true;

        if (TextUtils.isEmpty(commaSeparatedReceptionPackageName)) {
            return false;
        }
        else {
            List<String> receptionPackageNames = new ArrayList<>();
            Collections.addAll(receptionPackageNames, commaSeparatedReceptionPackageName.split(","));

            if(receptionPackageNames.contains(pkgName))
                return true;
            else
                return false;
        }
    }

    /**
     * Runs on the main thread through handle(). The checks go in order: not connected, then not
     * permitted, then the system query. A SecurityException from getActiveNotifications becomes a
     * broadcast instead of propagating. A null array is reported as not found, and any other array
     * is processed in a background task.
     */
    private void sendActiveNotifications() {
        if (!isConnected) {
            sendIntent(this, Intent.ACTION_NOTIFY_SERVICE_NOT_STARTED);
        } else if (!isPermitted(this)) {
            sendIntent(this, Intent.ACTION_NOTIFY_SERVICE_NOT_PERMITTED);
        } else {
            try {
                StatusBarNotification[] activeNotifications = getActiveNotifications();
                if (activeNotifications == null) {
                    sendIntent(this, Intent.ACTION_NOTIFY_ACTIVE_NOTIFICATION_NOT_FOUND);
                } else {
                    new NotificationPostTask().execute(activeNotifications);
                }
            } catch (SecurityException e) {
                sendIntent(this, Intent.ACTION_NOTIFY_SECURITY_EXCEPTION_OCCURRED);
            }
        }
    }

    /**
     * Feeds each active notification through the same filter and broadcast used for live posts,
     * off the main thread, because building a GameNotification may write a picture file.
     */
    private class NotificationPostTask extends AsyncTask<StatusBarNotification, Void, Void> {
        @Override
        protected Void doInBackground(StatusBarNotification... statusBarNotifications) {
            for (StatusBarNotification item : statusBarNotifications) {
                postNotification(item);
            }
            return null;
        }
    }

    /**
     * Accepts a notification only if its package passes isReceptionPackageName, it is clearable,
     * and its tag is not "wear_noti". The content intent is stored under the same key the
     * broadcast GameNotification carries.
     */
    private void postNotification(final StatusBarNotification item) {
        String pkgName = item.getPackageName();
        if (isReceptionPackageName(pkgName) && item.isClearable() && !TextUtils.equals(item.getTag(), "wear_noti")) {
            GameNotification gameNotification = new GameNotification(this, item);
            PendingIntentManager.getInstance().put(gameNotification.getKey(), item.getNotification().contentIntent);

            final android.content.Intent intent = new android.content.Intent(Intent.ACTION_NOTIFY_POSTED_NOTIFICATION);
            intent.putExtra(Intent.EXTRA_NOTIFICATION, gameNotification);
            Log.i("dev.tester", "Send notification: " + gameNotification);
            sendIntent(this, intent);
        }
    }

    /**
     * A fake notification gets no stored content intent and no picture. Its title and text come
     * from ApplicationManager's name and version name for the package.
     */
    private void postFakeNotification(String packageName) {
        GameNotification gameNotification = new GameNotification(this, packageName);

        android.content.Intent intent = new android.content.Intent(Intent.ACTION_NOTIFY_POSTED_NOTIFICATION);
        intent.putExtra(Intent.EXTRA_NOTIFICATION, gameNotification);
        Log.i("dev.tester", "Send fake notification: " + gameNotification);
        sendIntent(this, intent);
    }

    /**
     * Same as the overload above, but the caller's title, text and post time replace the defaults
     * after construction.
     */
    private void postFakeNotification(String packageName, String title, String text, long postTime) {
        GameNotification gameNotification = new GameNotification(this, packageName);
        gameNotification.setTitle(title);
        gameNotification.setText(text);
        gameNotification.setPostTime(postTime);

        android.content.Intent intent = new android.content.Intent(Intent.ACTION_NOTIFY_POSTED_NOTIFICATION);
        intent.putExtra(Intent.EXTRA_NOTIFICATION, gameNotification);
        Log.i("dev.tester", "Send fake notification: " + gameNotification);
        sendIntent(this, intent);
    }

    /**
     * A Parcelable snapshot of one notification's package, id, key, post time, title, text and
     * cached picture URI. It is built from a live StatusBarNotification, from a package name alone
     * for fakes, from explicit fields with a drawable picture, or from a Parcel.
     */
    public static class GameNotification implements Parcelable {
        /**
         * NotificationRemoveTask tests for this prefix in a key's package field to skip cache
         * clearing for fake notifications.
         */
        private static final String FAKE_NOTIFICATION_PACKAGE_NAME_PREFIX = "gamebox.notification.fake.";
        private static final String FAKE_NOTIFICATION_TAG = FAKE_NOTIFICATION_PACKAGE_NAME_PREFIX + "tag";
        private static final int FAKE_NOTIFICATION_UID = Integer.MIN_VALUE;
        private static final int FAKE_NOTIFICATION_USER_IDENTIFIER = Integer.MIN_VALUE;

        private String packageName;
        private int id;
        private String key;
        private long postTime;
        private String title;
        private String text;
        private Uri pictureUri;

        /**
         * A process-wide counter shared by all fake notifications. It starts at 0 and each fake
         * constructor takes the current value and advances it.
         */
        private static int fakeNotificationId = 0;

        private GameNotification(Context context, String pkgName) {
            this.packageName = pkgName;
            this.id = fakeNotificationId++;
            this.key = generateFakeNotificationKey(this.packageName, this.id);
            this.postTime = System.currentTimeMillis();
            this.title = ApplicationManager.getName(context, pkgName);
            this.text = ApplicationManager.getVersionName(context, pkgName);

            this.pictureUri = null;
        }

        /**
         * Builds a pipe-separated key with five fields: user, prefixed package, id, tag, uid.
         * NotificationRemoveTask reads field 1 as the package and field 2 as the id. Example:
         * package "p" and id 3 give
         * "-2147483648|gamebox.notification.fake.p|3|gamebox.notification.fake.tag|-2147483648".
         */
        private String generateFakeNotificationKey(String packageName, int id) {
            return FAKE_NOTIFICATION_USER_IDENTIFIER
                    + "|" + FAKE_NOTIFICATION_PACKAGE_NAME_PREFIX + packageName
                    + "|" + id
                    + "|" + FAKE_NOTIFICATION_TAG
                    + "|" + FAKE_NOTIFICATION_UID;
        }

        /**
         * Fields must be read in exactly the order writeToParcel writes them, or every value after
         * the first mismatch is misread.
         */
        protected GameNotification(Parcel in) {
            packageName = in.readString();
            id = in.readInt();
            key = in.readString();
            postTime = in.readLong();
            title = in.readString();
            text = in.readString();
            pictureUri = in.readParcelable(Uri.class.getClassLoader());
        }


        /**
         * The picture always comes from the loading_3 drawable and is cached under the same
         * file-name scheme as real pictures, keyed by Notification.EXTRA_PICTURE.
         */
        protected GameNotification(Context context, String _packageName, int _id, String _key, long _postTime
                , String _title, String _text) {
            this.packageName = _packageName;
            this.id = _id;
            this.key = _key;
            this.postTime = _postTime;
            this.title = _title;
            this.text = _text;

            Bitmap picture = BitmapFactory.decodeResource(context.getResources(), com.sec.game.gamebox.R.drawable.loading_3);

            pictureUri = createCacheFile(context, picture, packageName, id, Notification.EXTRA_PICTURE, postTime);
        }

        /**
         * Title and text are chosen from the notification's extras according to its style
         * template. The big picture is cached to a file so that only a URI crosses the broadcast.
         */
        public GameNotification(Context context, StatusBarNotification statusBarNotification) {
            this.packageName = statusBarNotification.getPackageName();
            this.id = statusBarNotification.getId();
            this.key = statusBarNotification.getKey();
            this.postTime = statusBarNotification.getPostTime();

            Notification notification = statusBarNotification.getNotification();
            Bundle extras = notification.extras;
            this.title = getTitle(extras);
            this.text = getText(extras);

            // When the notification has no picture extra, the cast yields null, createCacheFile
            // writes nothing, and pictureUri stays null.
            Bitmap picture = (Bitmap) extras.getParcelable(Notification.EXTRA_PICTURE);
            pictureUri = createCacheFile(context, picture, packageName, id, Notification.EXTRA_PICTURE, postTime);
        }

        /**
         * The write order here defines the read order of the Parcel constructor; the two must
         * change together.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(packageName);
            dest.writeInt(id);
            dest.writeString(key);
            dest.writeLong(postTime);
            dest.writeString(title);
            dest.writeString(text);
            dest.writeParcelable(pictureUri, flags);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<GameNotification> CREATOR = new Creator<GameNotification>() {
            @Override
            public GameNotification createFromParcel(Parcel in) {
                return new GameNotification(in);
            }

            @Override
            public GameNotification[] newArray(int size) {
                return new GameNotification[size];
            }
        };

        public String getPackageName() {
            return packageName;
        }

        public int getId() {
            return id;
        }

        public String getKey() {
            return key;
        }

        public long getPostTime() {
            return postTime;
        }

        /**
         * These setters are package-private; the three-argument fake path uses them to override
         * the defaults.
         */
        void setPostTime(long postTime) {
            this.postTime = postTime;
        }

        public String getTitle() {
            return title;
        }

        void setTitle(String title) {
            this.title = title;
        }

        public String getText() {
            return text;
        }

        void setText(String text) {
            this.text = text;
        }

        public Uri getPictureUri() {
            return pictureUri;
        }

        /**
         * True only when the title and text are both empty and no picture was cached, so the
         * snapshot holds no visible content.
         */
        public boolean isCustom() {
            return TextUtils.isEmpty(title)
                    && TextUtils.isEmpty(text)
                    && pictureUri == null;

        }


        /**
         * For BigText, BigPicture and Inbox templates, a non-empty EXTRA_TITLE_BIG is preferred.
         * Every other case falls back to EXTRA_TITLE, or to an empty string. The template extra is
         * compared as a class-name string.
         */
        private String getTitle(Bundle extras) {
            String template = extras.getString(Notification.EXTRA_TEMPLATE);
            if (TextUtils.equals(template, Notification.BigTextStyle.class.getName())
                    || TextUtils.equals(template, Notification.BigPictureStyle.class.getName())
                    || TextUtils.equals(template, Notification.InboxStyle.class.getName())) {
                CharSequence bigTitle = extras.getCharSequence(Notification.EXTRA_TITLE_BIG);
                if (!TextUtils.isEmpty(bigTitle)) {
                    return bigTitle.toString();
                }
            }
            return getContentTitle(extras);
        }

        private String getContentTitle(Bundle extras) {
            CharSequence contentTitle = extras.getCharSequence(Notification.EXTRA_TITLE);
            return TextUtils.isEmpty(contentTitle) ? "" : contentTitle.toString();
        }

        /**
         * Each style has a fallback chain that ends in EXTRA_TEXT or an empty string. BigText
         * tries big text, then summary, then content. BigPicture tries summary, then content.
         * Inbox tries joined lines, then content.
         */
        private String getText(Bundle extras) {
            String template = extras.getString(Notification.EXTRA_TEMPLATE);
            if (TextUtils.equals(template, Notification.BigTextStyle.class.getName())) {
                return getBigText(extras);
            } else if (TextUtils.equals(template, Notification.BigPictureStyle.class.getName())) {
                return getSummaryText(extras);
            } else if (TextUtils.equals(template, Notification.InboxStyle.class.getName())) {
                return getTextLines(extras);
            } else {
                return getContentText(extras);
            }
        }

        private String getBigText(Bundle extras) {
            CharSequence bigText = extras.getCharSequence(Notification.EXTRA_BIG_TEXT);
            return !TextUtils.isEmpty(bigText) ? bigText.toString() : getSummaryText(extras);
        }

        private String getSummaryText(Bundle extras) {
            CharSequence summaryText = extras.getCharSequence(Notification.EXTRA_SUMMARY_TEXT);
            return !TextUtils.isEmpty(summaryText) ? summaryText.toString() : getContentText(extras);
        }

        /**
         * Joins the inbox lines with newlines, so ["a", "b"] gives "a\nb". A null or empty array
         * falls back to the content text.
         */
        private String getTextLines(Bundle extras) {
            CharSequence[] textLines = extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES);
            return textLines == null || textLines.length == 0 ? getContentText(extras) : TextUtils.join("\n", textLines);
        }

        private String getContentText(Bundle extras) {
            CharSequence contentText = extras.getCharSequence(Notification.EXTRA_TEXT);
            return TextUtils.isEmpty(contentText) ? "" : contentText.toString();
        }

        /**
         * Prints one field per line. A missing picture shows as an empty value rather than "null".
         */
        @Override
        public String toString() {
            return String.format(Locale.getDefault(), "{\npackage: %s\nid: %d\nkey: %s\ntitle: %s\ntext: %s\npostTime: %d\npicture: %s\n}"
                    , packageName, id, key, title, text, postTime, pictureUri != null ? pictureUri.toString() : "");
        }
    }

    /**
     * Caches the bitmap as a JPEG at quality 100 in the files directory and returns its file URI,
     * or null when there is no bitmap or an IOException occurs. Example: package p, id 7, post
     * time 1000 gives "p_7_<key>_1000". Older files for "p_7_<key>" with other post times are
     * deleted first.
     */
    private static Uri createCacheFile(Context context, Bitmap bitmap, String packageName, int notificationId, String key, long postTime) {
        Uri uri = null;
        if (bitmap != null) {
            String cacheFileNamePrefix = String.format(Locale.getDefault(), "%s_%d_%s", packageName, notificationId, key);
            String cachingFileName = String.format(Locale.getDefault(), "%s_%d", cacheFileNamePrefix, postTime);
            clearPreviousCacheFile(context, cacheFileNamePrefix, cachingFileName);

            File file = new File(context.getFilesDir(), cachingFileName);
            try {
                // When a file with the same name already exists, createNewFile returns false and
                // nothing is written, but the URI of the existing file is still returned.
                if (file.createNewFile()) {
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    }
                }
                uri = Uri.fromFile(file);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return uri;
    }

    /**
     * Deletes every file whose name starts with the prefix, except the one about to be written. A
     * repost with a new post time therefore replaces the old picture, and one with the same post
     * time keeps it.
     */
    private static void clearPreviousCacheFile(Context context, final String cacheFileNamePrefix, final String cachingFileName) {
        File root = context.getFilesDir();
        File[] files = root.listFiles(new FileFilter() {
            public boolean accept(File file) {
                if (file.isDirectory()) {
                    return false;
                }
                String targetFileName = file.getName();
                return targetFileName.startsWith(cacheFileNamePrefix);
            }
        });

        for (File file : files) {
            String fileName = file.getName();
            if (!fileName.equals(cachingFileName)) {
                file.delete();
            }
        }
    }

    /**
     * Deletes every plain file starting with the prefix. NotificationRemoveTask passes
     * "<package>_<id>_", whose trailing underscore keeps "p_7_" from matching files of id 70.
     */
    private static synchronized void clearPreviousCacheFile(Context context, final String cacheFileNamePrefix) {
        File root = context.getFilesDir();
        File[] files = root.listFiles(new FileFilter() {
            public boolean accept(File file) {
                if (file.isDirectory()) {
                    return false;
                }
                String targetFileName = file.getName();
                return targetFileName.startsWith(cacheFileNamePrefix);
            }
        });

        for (File file : files) {
            file.delete();
        }
    }

    /**
     * new Handler() binds to the calling thread's Looper. Called from onReceive, which runs on the
     * main thread here, the runnable executes on the main thread after onReceive returns.
     */
    private static void handle(Runnable runnable) {
        new Handler().post(runnable);
    }

    /**
     * On API 33 and above the receiver is registered as not exported. Below that, a broadcast
     * permission named after the package is required of senders, and events arrive on the main
     * thread since no Handler is given.
     */
    private void initServiceIntentReceiver() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(SERVICE_INTENT_RECEIVER, SERVICE_INTENT_FILTER, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(SERVICE_INTENT_RECEIVER, SERVICE_INTENT_FILTER,
                    getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
    }

    /**
     * unregisterReceiver throws IllegalArgumentException when the receiver was never registered,
     * for example when the service is destroyed without having connected. That exception is logged
     * instead of thrown.
     */
    private void releaseServiceIntentReceiver() {
        try {
            unregisterReceiver(SERVICE_INTENT_RECEIVER);
        } catch (IllegalArgumentException e) {
            android.util.Log.e(TAG, e.getMessage());
        }
    }

    /**
     * For each key it deletes the cached pictures of real notifications, then cancels all the
     * keys, fakes included, in one listener call. A key is skipped for cache clearing when it is
     * empty, has fewer than three pipe fields, or carries the fake prefix. Example:
     * "0|p|7|null|10123" clears files starting with "p_7_".
     */
    private class NotificationRemoveTask extends AsyncTask<String, Void, Void> {
        private Context context;

        public NotificationRemoveTask(Context context) {
            this.context = context;
        }

        @Override
        protected Void doInBackground(String... notificationKeys) {
            for (String notificationKey : notificationKeys) {
                android.util.Log.e(TAG, "NotificationRemoveTask doInBackground: notificationKey = " + notificationKey);
                if (TextUtils.isEmpty(notificationKey)) {
                    continue;
                }
                String[] split = notificationKey.split("\\|");
                if (split.length < 3) {
                    continue;
                }
                String packageName = split[1];
                if (packageName.startsWith(GameNotification.FAKE_NOTIFICATION_PACKAGE_NAME_PREFIX)) {
                    continue;
                }
                int id = Integer.valueOf(split[2]);
                String cacheFileNamePrefix = String.format(Locale.getDefault(), "%s_%d_", packageName, id);

                clearPreviousCacheFile(context, cacheFileNamePrefix);
            }
            // Receives the full original array, so keys skipped above are still passed to the
            // system for cancellation.
            cancelNotifications(notificationKeys);
            return null;
        }
    }


    /**
     * Fake notifications are created only when GameBoxConfig reports dev mode; otherwise the
     * request does nothing.
     */
    private void sendFakeNotifications(final android.content.Intent intent) {
        if (GameBoxConfig.isDevMode()) {
            new FakeNotificationPostTask(intent).execute();
        }
    }

    /**
     * Chooses one of three modes from the extras. With gameNames, it posts to matching installed
     * games using given or random counts. With gameName, it posts one notification per game whose
     * name contains that text, with optional title, text and date. With neither, it posts random
     * counts for every installed game. Counts are kept within 1 to 13, and the random bound
     * defaults to 4.
     */
    private class FakeNotificationPostTask extends AsyncTask<Void, Void, Void> {
        private static final int MIN_NOTI_COUNT = 1;
        private static final int MAX_NOTI_COUNT = 13;
        private static final int DEFAULT_RANDOM_COUNT = 4;
        private static final int INVALID_RANDOM_COUNT = 0;

        private final String[] gameNames;
        private final int[] notiCounts;
        /**
         * Not final because the clamped value is written back before it is used as a random bound.
         */
        private int randomCount;

        private final String gameName;
        private String title;
        private String text;
        private final String date;

        private FakeNotificationPostTask(android.content.Intent intent) {
            gameNames = intent.getStringArrayExtra(Intent.EXTRA_FAKE_NOTIFICATION_GAME_NAMES);
            notiCounts = intent.getIntArrayExtra(Intent.EXTRA_FAKE_NOTIFICATION_NOTI_COUNTS);
            randomCount = intent.getIntExtra(Intent.EXTRA_FAKE_NOTIFICATION_RANDOM_COUNT, INVALID_RANDOM_COUNT);
            gameName = intent.getStringExtra(Intent.EXTRA_FAKE_NOTIFICATION_GAME_NAME);
            title = intent.getStringExtra(Intent.EXTRA_FAKE_NOTIFICATION_TITLE);
            text = intent.getStringExtra(Intent.EXTRA_FAKE_NOTIFICATION_TEXT);
            date = intent.getStringExtra(Intent.EXTRA_FAKE_NOTIFICATION_DATE);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // i indexes the matched package list, so if a name finds no game, later counts pair
            // with the next matched package. Example: names [A, B, C] with only A and C installed
            // and notiCounts [20]: A gets 13, and C gets a random count if randomCount was given,
            // or 1 otherwise.
            if (gameNames != null) {
                List<String> packageList = findMatchedPackageList(gameNames);

                int packageCount = packageList.size();
                int notiCountsLastIndex = notiCounts != null ? notiCounts.length - 1 : -1;
                for (int i = 0; i < packageCount; i++) {
                    String aPackage = packageList.get(i);
                    int notiCount;
                    if ((notiCountsLastIndex > -1) && (i <= notiCountsLastIndex)) {
                        notiCount = correctNotiCount(notiCounts[i]);
                    } else {
                        if (randomCount != INVALID_RANDOM_COUNT) {
                            randomCount = correctRandomCount(randomCount);
                            // Math.random() lies in [0, 1), so with a bound of 4 this yields 1 to
                            // 4 inclusive.
                            notiCount = (int) (Math.random() * randomCount) + 1;
                        } else {
                            notiCount = MIN_NOTI_COUNT;
                        }
                    }
                    for (int j = 0; j < notiCount; j++) {
                        postFakeNotification(aPackage);
                    }
                }
            } else if (!TextUtils.isEmpty(gameName)) {
                // Games are matched by case-insensitive substring. An empty title or text falls
                // back to the game's name or publisher. Each successive game's post time moves 100
                // ms later: if the date fails to parse, three games get now, now+100 and now+200.
                List<GameInfo> gameInfoList = findMatchedGameInfoList(gameName);
                if (gameInfoList != null) {
                    long postTimeDelta = 0;
                    for (GameInfo gameInfo : gameInfoList) {
                        String aPackage = gameInfo.getPackageName();
                        String aTitle = title;
                        String aText = text;
                        if (TextUtils.isEmpty(aTitle)) {
                            aTitle = gameInfo.getGameName();
                        }
                        if (TextUtils.isEmpty(aText)) {
                            aText = gameInfo.getPublisher();
                        }
                        long postTime = extractPostTime(date) + postTimeDelta;
                        postTimeDelta += 100;
                        postFakeNotification(aPackage, aTitle, aText, postTime);
                    }
                }
            } else {
                // A missing randomCount extra arrives as 0 and is corrected to 4, so each
                // installed game gets 1 to 4 fake notifications.
                List<String> packageList = GameBox.getInstance().getInstalledGamePackageNameList();
                randomCount = correctRandomCount(randomCount);
                for (String aPackage : packageList) {
                    int notiCount = (int) (Math.random() * randomCount) + 1;
                    for (int j = 0; j < notiCount; j++) {
                        postFakeNotification(aPackage);
                    }
                }
            }
            return null;
        }

        /**
         * Each name maps to the first installed game whose name is exactly equal. The output
         * follows the order of gameNames, and a name listed twice yields its package twice.
         */
        private List<String> findMatchedPackageList(String[] gameNames) {
            List<String> packageList = new ArrayList<>();
            List<GameInfo> gameInfoList = GameBox.getInstance().getInstalledGameList();
            for (String name : gameNames) {
                for (GameInfo gameInfo : gameInfoList) {
                    String gameName = gameInfo.getGameName();
                    if (TextUtils.equals(name, gameName)) {
                        packageList.add(gameInfo.getPackageName());
                        break;
                    }
                }
            }
            return packageList;
        }

        /**
         * Lower-cases both sides and keeps every installed game whose name contains the query. The
         * result is never null and may be empty.
         */
        private List<GameInfo> findMatchedGameInfoList(String gameName) {
            List<GameInfo> matchedGameInfoList = new ArrayList<>();
            String lowerCaseGameName = gameName.toLowerCase();
            List<GameInfo> gameInfoList = GameBox.getInstance().getInstalledGameList();
            for (GameInfo gameInfo : gameInfoList) {
                if (gameInfo.getGameName().toLowerCase().contains(lowerCaseGameName)) {
                    matchedGameInfoList.add(gameInfo);
                }
            }
            return matchedGameInfoList;
        }

        /**
         * Parses the date with Joda's DateTime.parse. Any exception, whether from a missing extra
         * or a malformed string, falls back to the current time.
         */
        private long extractPostTime(String date) {
            long postTime;
            try {
                DateTime dateTime = DateTime.parse(date);
                postTime = dateTime.getMillis();
            } catch (Exception e) {
                postTime = System.currentTimeMillis();
            }
            return postTime;
        }

        /**
         * Clamps a requested count to 1 through 13: 0 or -3 becomes 1, 20 becomes 13, and 5 stays
         * 5.
         */
        private int correctNotiCount(int notiCount) {
            if (notiCount <= 0) {
                notiCount = MIN_NOTI_COUNT;
            } else if (notiCount > MAX_NOTI_COUNT) {
                notiCount = MAX_NOTI_COUNT;
            }
            return notiCount;
        }

        /**
         * Unlike correctNotiCount, non-positive values become the default of 4 rather than 1: -2
         * or 0 gives 4, 99 gives 13, and 6 stays 6.
         */
        private int correctRandomCount(int randomCount) {
            if (randomCount <= 0) {
                randomCount = DEFAULT_RANDOM_COUNT;
            } else if (randomCount > MAX_NOTI_COUNT) {
                randomCount = MAX_NOTI_COUNT;
            }
            return randomCount;
        }
    }
}
