package com.samsung.sgi.app.launcher.windset;

import java.lang.ref.WeakReference;

/**
 * Weak reference that simulates strong references' equals behavior.
 *
 * @param <T> the type parameter
 */
public class WeakEqualReference<T> extends WeakReference<T> {
    public WeakEqualReference(T weakListener) {
        super(weakListener);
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
        int result;
        // Follows the referent's hash while it lives so equal referents share a bucket.
        T thisObj = get();
        if (thisObj != null) {
            result = thisObj.hashCode();
        } else {
            result = super.hashCode();
        }
        return result;
    }

}
