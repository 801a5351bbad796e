// Stand-in for Google Analytics' Tracker (not served): keeps each hit with its tracking id; sends nothing.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {
    private final String mTrackingId;
    private final List<Map<String, String>> mHits = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    private long mSessionTimeout;
    private boolean mExceptionReporting;
    private boolean mAutoActivityTracking;

    Tracker(String trackingId) {
        mTrackingId = trackingId;
    }

    public void setSessionTimeout(long seconds) {
        mSessionTimeout = seconds;
    }

    public void enableExceptionReporting(boolean enable) {
        mExceptionReporting = enable;
    }

    public void enableAutoActivityTracking(boolean enable) {
        mAutoActivityTracking = enable;
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(params);
        hit.put("&tid", mTrackingId);
        mHits.add(hit);
    }

    /** The hits kept so far, oldest first. */
    public List<Map<String, String>> getHits() {
        return new ArrayList<>(mHits);
    }
}
