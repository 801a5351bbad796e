/*
 * Wraps one Google Analytics Tracker, created lazily on the first hit, and sends event hits built
 * from category, action and label strings. getTracker configures the tracker once with a session
 * timeout, exception reporting and automatic activity tracking. Both hitEvent methods fill an
 * EventBuilder and skip sending when no context was supplied. The three-argument form always
 * reports a value of 1, while the four-argument form reports the caller's value.
 */
package com.samsung.android.game.gamebox.analytics;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

class GoogleAnalyticsManager {

    private final static String LOG_TAG = GoogleAnalyticsManager.class.getSimpleName();

    private final String TRACKER_ID = "UA-00000000-0";
    /**
     * The Google Analytics SDK reads this timeout in seconds, so 300 means five minutes of
     * inactivity ends a session.
     */
    private final int SESSION_TIMEOUT = 300;

    private Context mContext;
    private Tracker mTracker;

    public GoogleAnalyticsManager(Context context) {
        mContext = context;
    }

    /**
     * init tracker
     *
     * @return Tracker
     */
    private Tracker getTracker() {
        // Creating the tracker only on first use means it is configured once, and later calls
        // reuse it with the same settings.
        if (mTracker == null) {
            final GoogleAnalytics analytics = GoogleAnalytics.getInstance(mContext);
            mTracker = analytics.newTracker(TRACKER_ID);
            mTracker.setSessionTimeout(SESSION_TIMEOUT);
            mTracker.enableExceptionReporting(true);
            mTracker.enableAutoActivityTracking(true);
        }

        return mTracker;

    }

    /**
     * send hit event
     *
     * @param category Category 이름
     * @param action Action 이름
     * @param label Label 이름
     */
    public void hitEvent(String category, String action, String label) {
        final HitBuilders.EventBuilder hitBuilder = new HitBuilders.EventBuilder();
        hitBuilder.setCategory(category);
        hitBuilder.setAction(action);
        hitBuilder.setLabel(label);
        // Each hit counts as one occurrence, unlike the overload below, which takes the value from
        // the caller.
        hitBuilder.setValue(1);

        // Without a context no tracker can be created, so the built hit is dropped instead of
        // being sent.
        if(mContext == null) {
            return;
        }
        getTracker().send(hitBuilder.build());


    }


    public void hitEvent(String category, String action, String label, int value) {
        final HitBuilders.EventBuilder hitBuilder = new HitBuilders.EventBuilder();
        hitBuilder.setCategory(category);
        hitBuilder.setAction(action);
        hitBuilder.setLabel(label);
        // The caller's number becomes the event value, for example a count or a duration measured
        // by the caller.
        hitBuilder.setValue(value);

        if(mContext == null) {
            return;
        }
        getTracker().send(hitBuilder.build());
    }
}
