package com.samsung.sgi.app.launcher.windset;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * Container of weakly referenced listeners.
 *
 * @param <T> the type parameter
 */
public class WeakListenerContainer<T> implements IDestroyable, IWeakListenerContainer<T> {
    private static final String TAG = WeakListenerContainer.class.getSimpleName();

    private final Set<WeakEqualReference<T>> mListeners = new HashSet<>();

    /**
     * Weak register listener.
     *
     * @param listener the listener
     */
    public void registerListener(T listener) {
        WeakEqualReference<T> ref = allocateWeak(listener);
        mListeners.add(ref);
    }

    /**
     * Weak unregister listener.
     *
     * @param listener the listener
     */
    public void unregisterListener(T listener) {
        // Removes by a fresh reference, which matches the stored one through referent equality.
        mListeners.remove(allocateWeak(listener));
    }

    private WeakEqualReference<T> allocateWeak(T listener) {
        return new WeakEqualReference<>(listener);
    }

    /**
     * Gets valid listeners, dropping references that were already collected.
     *
     * @return the valid listeners, or null if none are registered
     */
    protected List<T> getValidListeners() {
        List<T> result = null;
        // Returns null, not an empty list, when nothing is registered.
        if (!mListeners.isEmpty()) {

            result = new LinkedList<>();
            for (Iterator<WeakEqualReference<T>> it = mListeners.iterator(); it.hasNext(); ) {
                WeakEqualReference<T> weakListener = it.next();
                // References whose listeners were already collected are dropped while iterating.
                T listener = (weakListener != null) ? weakListener.get() : null;
                if (listener != null) {

                    result.add(listener);
                } else {
                    it.remove();
                }
            }
        }
        return result;
    }

    /**
     * On destroy.
     */
    @Override
    public void destroy() {
        // Forgets all listeners; registering afterward still works.
        cleanListeners();
    }

    /**
     * Clean listeners.
     */
    public void cleanListeners() {
        mListeners.clear();
    }
}
