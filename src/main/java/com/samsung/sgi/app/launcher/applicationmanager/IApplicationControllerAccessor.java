/*
 * Getter and setter pair that hands an IApplicationController to its holder.
 */
package com.samsung.sgi.app.launcher.applicationmanager;

public interface IApplicationControllerAccessor {
    IApplicationController getApplicationController();

    void setApplicationController(IApplicationController value);
}
