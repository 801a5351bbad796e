/*
 * Plain data item that pairs a display title with an app's ComponentName, plus a mutable allowed
 * flag and a numeric id. getText exposes the title through ITitle, so code that works with ITitle
 * can read it.
 */
package com.samsung.android.dialog.notification.access.recyclerview.model;

import android.content.ComponentName;
import android.support.annotation.NonNull;

import com.samsung.sgi.app.launcher.game.gameutils.compare.ITitle;

public class BaseAppSwitchModelItem implements ITitle {
    private final static String TAG = BaseAppSwitchModelItem.class.getSimpleName();
    private final String mTitle;
    private final ComponentName mComponentName;
    /**
     * Starts as false until setAllowed is called; mId likewise starts at 0.
     */
    private boolean isAllowed;
    private int mId;

    public BaseAppSwitchModelItem(@NonNull String title, @NonNull ComponentName componentName) {
        mTitle = title;
        mComponentName = componentName;
    }

    @Override
    public String getText() {
        return mTitle;
    }

    public ComponentName getComponentName() {
        return mComponentName;
    }

    @Override
    public String toString() {
        // Appends the title and component to the default Object string, so the identity hash still
        // tells apart items that look the same in logs.
        return super.toString() + " " + mTitle + " " + mComponentName;
    }

    public boolean isAllowed() {
        return isAllowed;
    }

    public void setAllowed(boolean allowed) {
        isAllowed = allowed;
    }

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }
}
