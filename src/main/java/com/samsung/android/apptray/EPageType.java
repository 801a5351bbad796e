/*
 * Two page kinds, Zero and Regular, declared in that order.
 */
package com.samsung.android.apptray;

public enum EPageType {
    Zero,
    Regular;
}
