// Stand-in for Google Analytics' Tracker (not served): takes the settings and hits, keeps and sends nothing.
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {
    Tracker() {
    }

    public void setSessionTimeout(long seconds) {
    }

    public void enableExceptionReporting(boolean enable) {
    }

    public void enableAutoActivityTracking(boolean enable) {
    }

    public void send(Map<String, String> params) {
    }
}
