/*
 * Two-level store: data kept per key and fragment id, cleared per key or entirely.
 */
package com.samsung.sgi.app.launcher.core.model;

public interface INavigateModel<T, K, V> {
    void addData(T aKey, K aFragmentId, V aData);

    void clearData(T aKey);

    V getData(T aKey, K aFragmentId);

    void clearAllData();
}
