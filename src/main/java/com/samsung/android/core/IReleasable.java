/*
 * Contract for objects that can free held resources when release is called.
 */
package com.samsung.android.core;

public interface IReleasable {
    void release();
}
