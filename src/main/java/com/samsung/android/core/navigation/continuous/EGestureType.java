/*
 * Four scroll directions from calcGesture and three states from scale callbacks.
 */
package com.samsung.android.core.navigation.continuous;

public enum EGestureType {
    ScrollUp, ScrollDown, ScrollRight, ScrollLeft, ScaleStart, ScaleEndIn, ScaleEndOut
}
