/*
 * Two-value marker telling whether a stepped quantity is raised or lowered.
 */
package com.samsung.android.baseview.resizer.enumeration;

public enum ChangeFlag {
    INCREMENT, // ++
    DECREMENT  // --
}
