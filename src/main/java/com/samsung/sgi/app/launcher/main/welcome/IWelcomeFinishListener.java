/*
 * Callbacks through which a welcome flow reports agreement, notification agreement and completion.
 */
package com.samsung.sgi.app.launcher.main.welcome;

public interface IWelcomeFinishListener
{
    void onAgreeClick();
    void onWelcomeFinished();
    void onNotiAgreeClick();

}
