package com.samsung.android.dialog.notification.access;

import com.samsung.android.dialog.notification.access.recyclerview.model.BaseAppSwitchModelItem;

/**
 * Interface for app switch item events
 */
public interface IBaseAppSwitchEventListener
{

    /**
     * This method will be called when item click
     *
     * @param modelItem model for click
     * @param value new state
     */
    void onItemClick(BaseAppSwitchModelItem modelItem, boolean value);
}
