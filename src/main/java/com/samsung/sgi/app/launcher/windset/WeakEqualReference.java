package com.samsung.sgi.app.launcher.windset;

import java.lang.ref.WeakReference;

/**
 * Weak reference that simulates strong references' equals behavior.
 *
 * @param <T> the type parameter
 */
public class WeakEqualReference<T> extends WeakReference<T> {
    private final int mHash;

    public WeakEqualReference(T weakListener) {
        super(weakListener);
        mHash = weakListener != null ? weakListener.hashCode() : super.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        boolean result = super.equals(o);
        // A reference whose referent is gone equals only itself.
        if (!result) {
            if (o instanceof WeakEqualReference) {
                T thisObj = get();
                if (thisObj != null) {
                    T thatObj = ((WeakEqualReference<T>) o).get();
                    result = thisObj.equals(thatObj);
                }
            }

        }
        return result;
    }

    @Override
    public int hashCode() {
        // Taken from the referent's hash at creation so equal referents share a bucket
        // and the value stays the same after the referent is collected.
        return mHash;
    }

}
