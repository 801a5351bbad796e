/*
 * Turns a posted-notification intent into a stored notification record for the app or game that
 * posted it. resolve reads the title, body, time, ID, component and key from the extras, and
 * replaces an empty title or body with the activity label and a default body. Notification times
 * already stored are skipped. checkReferenceTableData picks the APPS table when the package is in
 * the app order table and GAME otherwise, and the data manager stores the entry in that table.
 */
package com.samsung.sgi.app.launcher.launcherservice.reactors;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.samsung.sgi.app.launcher.R;
import com.samsung.sgi.app.launcher.datamanager.DataUtils;
import com.samsung.sgi.app.launcher.datamanager.ETableReference;
import com.samsung.sgi.app.launcher.datamanager.interfaces.IAppDataManager;
import com.samsung.sgi.app.launcher.launcherservice.IEngineResolver;
import com.samsung.sgi.app.launcher.launcherservice.IntentActionResolver;
import com.samsung.sgi.app.launcher.windset.Utils;

public class GameBadgeCountUpdateIntentActionReactorImpl implements
        IntentActionResolver.IntentActionReactor {

    private static final String TAG = GameBadgeCountUpdateIntentActionReactorImpl.class
            .getSimpleName();
    private final IEngineResolver mApplication;

    public GameBadgeCountUpdateIntentActionReactorImpl(IEngineResolver application) {
        mApplication = application;
    }

    @Override
    public void resolve(Intent data, Context aContext) {

        final Bundle bundle = data.getExtras();

        // Without extras there is nothing to read, so the intent is dropped after logging.
        if (bundle == null) {
            Log.e(TAG, "resolve: bundle null");
            return;
        }

        final String action = (String) bundle.get("ACTION_POSTED");

        // Only bundles whose ACTION_POSTED extra equals the string "ACTION_POSTED" are processed;
        // all others end with no effect.
        if ("ACTION_POSTED".compareTo(action) == 0) {
            final String title = (String) bundle
                    .get("NOTIFICATION_TITLE");
            final String body = (String) bundle.get("NOTIFICATION_BODY");
            // Bundle.getLong and getInt return 0 when the key is absent, so a missing time or ID
            // becomes 0.
            final long notificationTime = bundle
                    .getLong("NOTIFICATION_TIME");

            final int systemNotificationID = bundle
                    .getInt("NOTIFICATION_ID");
            final String componentNameString = (String) bundle
                    .get("COMPONENT_NAME");
            final String messageID = (String) bundle
                    .get("NOTIFICATION_KEY");
            final ComponentName componentName = DataUtils.createComponentName(componentNameString,
                    aContext);

            // Working copies that keep the posted text unless the empty-text case below overrides
            // them.
            String tempTitle = title;
            String tempBody = body;

            // For custom notification in case where notification title or
            // body is empty, use the activity label as title and a default body
            if (componentName != null && title != null && body != null
                    && (title.isEmpty() || body.isEmpty())) {
                // Both values are replaced even if only one was empty: a title of "" with a body
                // of "Hi" ends up as the activity label plus the default body string, while a null
                // title or body skips this step.
                final PackageManager pm = aContext.getPackageManager();

                try {
                    tempTitle = pm.getActivityInfo(componentName, PackageManager.GET_META_DATA)
                            .loadLabel(pm).toString();
                } catch (PackageManager.NameNotFoundException e) {
                    // When the activity cannot be found, the raw component string from the extras
                    // serves as the title.
                    tempTitle = componentNameString;
                    e.printStackTrace();
                }
                tempBody = Utils
                        .getResourceString(aContext.getResources(),
                                R.string.game_notification_custom_notification_body);

            }

            final IAppDataManager dataManager = mApplication.getAppDataManager();
            int result = -1;
            // Duplicates are detected by notification time alone, so a second notification with
            // the same time is not stored.
            if (!dataManager.isNotificationExist(notificationTime)) {
                if (componentName == null) {
                    Log.e(TAG, "resolve: componentName null of " + componentNameString);
                } else {
                    // The package name alone decides which table the entry goes to.
                    final ETableReference tableReference = checkReferenceTableData(componentName
                            .getPackageName());
                    result = dataManager.updateAppGameMediaDataNotifications(componentName,
                            tempTitle, tempBody, notificationTime, systemNotificationID, messageID,
                            tableReference);
                }

            } else {
                // Notification already exist
                Log.e(TAG, "resolve: already exist" + notificationTime);
            }
        }

    }

    /**
     * Takes a package name and returns APPS when it is in the app order table, and GAME for
     * anything else, including packages listed in neither.
     */
    private ETableReference checkReferenceTableData(String componentNameString) {

        if (mApplication.getAppDataManager().isPackageExistInAppOrderTable(componentNameString)) {
            return ETableReference.APPS;
        }
        return ETableReference.GAME;
    }

}
