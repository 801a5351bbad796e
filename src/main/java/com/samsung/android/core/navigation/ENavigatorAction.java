/*
 * Kinds of navigation step, and the ways an animated step can end.
 */
package com.samsung.android.core.navigation;

public enum ENavigatorAction {
    Forward,
    Back, Rollback, Interrupt, ModeChange
}
