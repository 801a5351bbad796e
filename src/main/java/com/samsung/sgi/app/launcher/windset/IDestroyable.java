/*
 * Contract for objects that release their resources when destroy is called.
 */
package com.samsung.sgi.app.launcher.windset;

public interface IDestroyable {
    void destroy();
}
