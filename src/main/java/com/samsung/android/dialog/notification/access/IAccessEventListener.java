package com.samsung.android.dialog.notification.access;

/**
 * Interface for notification dialog events
 */
public interface IAccessEventListener extends IBaseAppSwitchEventListener
{
    /**
     * This method will be called when Games header button will be clicked
     */
    void onGamesTabClick();

    /**
     * This method will be called when Apps header button will be clicked
     */
    void onAppsTabClick();

    /**
     * This method will be called when "select all" button will be clicked
     *
     * @param value new state
     */
    void onSelectAllClick(boolean value);

}
