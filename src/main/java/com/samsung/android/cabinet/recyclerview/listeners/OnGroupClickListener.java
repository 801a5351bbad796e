/*
 * Single callback taking a flat position and returning a boolean.
 */
package com.samsung.android.cabinet.recyclerview.listeners;

public interface OnGroupClickListener {
    boolean onGroupClick(int flatPos);
}
