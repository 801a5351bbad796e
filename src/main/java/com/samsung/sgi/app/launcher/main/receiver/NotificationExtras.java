/*
 * Holds the extra keys under which NotificationBroadcastReceiver stores a posted notification's
 * fields for the launcher service. Note that the package name goes under the key COMPONENT_NAME.
 */
package com.samsung.sgi.app.launcher.main.receiver;

public final class NotificationExtras {

    /**
     * The private constructor means the class only holds constants and is never instantiated.
     */
    private NotificationExtras() {

    }

    public static final String EXTRA_NAME = "PENDING_INTENT";

    public static final String EXTRA_NAME_PACKAGE_NAME = "COMPONENT_NAME";

    public static final String EXTRA_NAME_NOTIFICATION_TITLE = "NOTIFICATION_TITLE";

    public static final String EXTRA_NAME_ACTION_POSTED = "ACTION_POSTED";

    public static final String EXTRA_NAME_NOTIFICATION_BODY = "NOTIFICATION_BODY";

    public static final String EXTRA_NAME_NOTIFICATION_ID = "NOTIFICATION_ID";

    public static final String EXTRA_NAME_NOTIFICATION_TIME = "NOTIFICATION_TIME";

    public static final String EXTRA_NAME_NOTIFICATION_KEY = "NOTIFICATION_KEY";
}
