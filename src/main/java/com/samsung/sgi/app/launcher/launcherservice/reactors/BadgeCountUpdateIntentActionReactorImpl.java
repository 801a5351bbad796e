/*
 * Reads per-component badge counts from the badge content provider and pushes each one into the
 * app data manager. resolve stores the context and calls getBadges to query the provider. If any
 * rows came back, it hands the list to badgeCountUpdate, which forwards each component and count
 * in list order. getBadges relies on the context that resolve stores, so it must not run before
 * resolve has been called at least once.
 */
package com.samsung.sgi.app.launcher.launcherservice.reactors;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.util.Pair;
import android.util.Log;

import com.samsung.sgi.app.launcher.datamanager.interfaces.IAppDataManager;
import com.samsung.sgi.app.launcher.launcherservice.IEngineResolver;
import com.samsung.sgi.app.launcher.launcherservice.IntentActionResolver;
import com.samsung.sgi.app.launcher.windset.Utils;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class BadgeCountUpdateIntentActionReactorImpl extends BaseIntentActionReactor implements
        IntentActionResolver.IntentActionReactor {

    private static final String IDS_SAMSUNG_BADGE_CONTENT_PROVIDER = "content://com.sec.badge/apps";
    private static final Uri BADGE_URI = Uri.parse(IDS_SAMSUNG_BADGE_CONTENT_PROVIDER);
    /**
     * Projection order matters: getBadges reads package, class and badgecount by index 0, 1 and 2.
     */
    private static final String[] BADGE_COLUMNS = {"package", "class", "badgecount",};
    private static final String TAG = BadgeCountUpdateIntentActionReactorImpl.class.getSimpleName();

    private IEngineResolver mApplication;
    private Context mContext;

    public BadgeCountUpdateIntentActionReactorImpl(IEngineResolver application) {
        mApplication = application;
    }

    @Override
    public void resolve(Intent data, Context aContext) {
        // Stored before getBadges runs because the query needs a content resolver obtained from
        // this context.
        this.mContext = aContext;

        final List<android.support.v4.util.Pair<ComponentName, Integer>> badges = getBadges();
        // An empty list, from no rows or from a failed query, means the data manager is never
        // touched.
        if (badges != null && !badges.isEmpty()) {
            IAppDataManager dataManager = mApplication.getAppDataManager();
            badgeCountUpdate(dataManager, badges);

        }

    }

    private void badgeCountUpdate(IAppDataManager appDataManager,
            List<Pair<ComponentName, Integer>> aBadges) {
        Iterator<Pair<ComponentName, Integer>> currentState = aBadges.iterator();
        while (currentState.hasNext()) {
             Pair<ComponentName, Integer> currentKey = currentState.next();
             appDataManager.badgeCountUpdate (currentKey.first, currentKey.second);
        }

    }

    /**
     * get Badge details
     *
     * @return List of component names and badge counts
     */
    public List<android.support.v4.util.Pair<ComponentName, Integer>> getBadges() {
        final List<Pair<ComponentName, Integer>> badges = new LinkedList<Pair<ComponentName, Integer>>();

        Cursor cursor = null;
        // Tracks components already added so only the first row for a component keeps its count;
        // two rows for the same package and class with counts 3 and 5 yield one pair with 3.
        final Set<ComponentName> filter = new HashSet<ComponentName>();

        try {
            cursor = mContext.getContentResolver().query(BADGE_URI, BADGE_COLUMNS, null, null, null);

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    final String pkgName = cursor.getString(0);
                    final String className = cursor.getString(1);
                    final int badgeCount = cursor.getInt(2);

                    // Rows missing either the package or the class are skipped, since a
                    // ComponentName needs both parts.
                    if (pkgName != null && className != null) {
                        final ComponentName cn = new ComponentName(pkgName, className);
                        if (!filter.contains(cn)) {
                            filter.add(cn);
                            badges.add(new Pair<ComponentName, Integer>(cn, badgeCount));
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure is logged, and the rows read before it are still returned, so the result
            // is never null.
            Log.e("Launcher.BadgeCache", e.toString());
        } finally {
            // Runs on success and on failure alike, so the cursor reaches Utils.closeCursor even
            // when it is null because the query failed or returned nothing.
            Utils.closeCursor(cursor);
        }

        return badges;
    }

}
