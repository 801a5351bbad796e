/*
 * Two named cases for when an activity start is requested.
 */
package com.samsung.sgi.app.launcher.core.params;

public enum ActivityStartType {
    START_AFTER_PREVIOUS_WAS_CLOSED,
    START_AFTER_RECENT_APPS
}
