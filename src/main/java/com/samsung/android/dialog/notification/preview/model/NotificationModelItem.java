/*
 * Holds one row of the notification preview list: either a header (Type.HEADER) that groups
 * messages and carries their count, or a single message (Type.MESSAGE) with a title, text and
 * time. The adapter reads the type, texts, count and the two ids to draw rows and to report
 * removals and clicks. Equality rests on the model id plus the identity of the table reference, so
 * List.indexOf finds an item by those two keys alone.
 */
package com.samsung.android.dialog.notification.preview.model;

import android.content.ComponentName;

import com.samsung.sgi.app.launcher.datamanager.ETableReference;

public class NotificationModelItem {

    private ComponentName mComponentName;

    private Type mType;

    private String mTitle;

    private String mStringTime;

    private long mTime;

    private String mMessage;

    /**
     * For a header, this is the number of message rows that follow it directly in the list; the
     * adapter uses it for the badge and to size removal ranges.
     */
    private int mCountNotification;

    private int mModelId;

    /**
     * Starts at -1 until set; the adapter forwards it on message clicks and removals.
     */
    private int mReferenceId = -1;

    private ETableReference mTableReference;

    private boolean isFavorite;

    public NotificationModelItem(Type modelType, String title) {
        mTitle = title;
        this.mType = modelType;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public String getStringTime() {
        return mStringTime;
    }

    public void setStringTime(String time) {
        this.mStringTime = time;
    }

    public long getLongTime() {
        return mTime;
    }

    public void setLongTime(long time) {
        this.mTime = time;
    }

    public Type getType() {
        return mType;
    }

    public void setType(Type type) {
        this.mType = type;
    }

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String message) {
        this.mMessage = message;
    }

    public int getCountNotification() {
        return mCountNotification;
    }

    public void setCountNotification(int countNotification) {
        this.mCountNotification = countNotification;
    }

    public int getModelId() {
        return mModelId;
    }

    public void setModelId(int modelId) {
        this.mModelId = modelId;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public void setIsFavorite(boolean favorite) {
        isFavorite = favorite;
    }

    public int getReferenceId() {
        return mReferenceId;
    }

    public void setReferenceId(int referenceId) {
        this.mReferenceId = referenceId;
    }

    public ETableReference getTableReference() {
        return mTableReference;
    }

    public void setTableReference(ETableReference tableReference) {
        this.mTableReference = tableReference;
    }

    public ComponentName getComponentName() {
        return mComponentName;
    }

    public void setComponentName(ComponentName componentName) {
        this.mComponentName = componentName;
    }

    @Override
    public boolean equals(Object o) {
        boolean result = false;

        if (o instanceof NotificationModelItem) {
            NotificationModelItem model = (NotificationModelItem) o;
            // The table reference is compared with ==, so two items match only if they share one
            // reference object and the same model id; title, type and the other fields are
            // ignored.
            if (model.getModelId() == getModelId() && model.getTableReference() == getTableReference()) {
                result = true;
            }
        }

        return result;
    }

    @Override
    public int hashCode() {
        int result = 1;
        result = 31 * result + mModelId;
        // identityHashCode agrees with the == test in equals, so equal items always hash alike; a
        // null reference contributes 0.
        result = 31 * result + System.identityHashCode(mTableReference);
        return result;
    }

    public enum Type {
        HEADER,
        MESSAGE
    }
}
