/*
 * Observable model for one notification row: a component name, a timestamp and a count. Only
 * setCount notifies bound views, so changes made through setTime or setComponentName show only
 * after the row is bound again.
 */
package com.samsung.android.notification;

import android.content.ComponentName;
import android.databinding.BaseObservable;
import android.databinding.Bindable;

public class NotificationViewItem extends BaseObservable {
    private ComponentName mComponentName;
    private int mCount;
    private long mTime;

    public NotificationViewItem(ComponentName componentName, long time, int count) {
        mCount = count;
        mTime = time;
        mComponentName = componentName;
    }

    /**
     * Bindable, so layouts bound to this item follow count changes.
     */
    @Bindable
    public int getCount() {
        return mCount;
    }

    public void setCount(int count) {
        this.mCount = count;
        // binding id of the bindable count property
        notifyPropertyChanged(7);
    }

    public long getTime() {
        return mTime;
    }

    public void setTime(long time) {
        this.mTime = time;
    }

    public ComponentName getComponentName() {
        return mComponentName;
    }

    public void setComponentName(ComponentName componentName) {
        this.mComponentName = componentName;
    }
}
