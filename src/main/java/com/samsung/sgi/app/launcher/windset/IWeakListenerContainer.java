package com.samsung.sgi.app.launcher.windset;

/**
 * Allows to register weak listeners.
 *
 * @param <T> the listener type
 */
public interface IWeakListenerContainer<T> {
    /**
     * Implementations hold listeners weakly, so the caller must keep its own strong reference.
     */
    void registerListener(T listener);

    void unregisterListener(T listener);
}
