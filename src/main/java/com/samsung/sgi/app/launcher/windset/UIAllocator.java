/*
 * Factory that SUIProviderBasic calls to create each pooled item.
 */
package com.samsung.sgi.app.launcher.windset;

public interface UIAllocator<E> {
    E allocate();
}
