/*
 * Holds one row of the game media table and converts it between a cursor row and ContentValues.
 * The cursor constructor reads columns by name through an index map, filling that map from the
 * AppGameMedia projection when it is empty. It decodes type, reference table and source type from
 * stored ordinals, and getContentValues writes them back the same way. The self-notification type
 * and action intent exist only in memory and are never read from or written to the database.
 * Identity rests on the row id alone.
 */
package com.samsung.sgi.app.launcher.contentproviders.data;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.samsung.sgi.app.launcher.contentproviders.providers.LauncherValues;
import com.samsung.sgi.app.launcher.datamanager.ETableReference;
import com.samsung.sgi.app.launcher.game.main.controller.media.SelfNotificationType;

import java.util.Map;

public class AppGameMediaData {
    private static final String TAG = AppGameMediaData.class.getSimpleName();
    private LauncherValues.GameMediaType type;
    private int referenceId;
    private String title;
    private String body;
    private int id;
    private String uri;
    private int systemMediaDataID;
    private long data;
    private String key;
    private SelfNotificationType selfNotificationType;
    private Intent notificationActionIntent;
    /**
     * Defaults to GAME for objects built without a cursor.
     */
    private ETableReference referenceTableData = ETableReference.GAME;
    private LauncherValues.MediaSourceType sourceType;

    public AppGameMediaData() {
    }

    public AppGameMediaData(@NonNull final Cursor cursor,
                            @NonNull final Map<String, Integer> mColumnIndexes) {
        // Filling only an empty map lets one map be shared across rows: the first call records the
        // indexes and later rows reuse them, which assumes every cursor has the same column
        // layout.
        if (mColumnIndexes.isEmpty()) {
            populatedColumnIndex(cursor, mColumnIndexes);
        }

        setId(cursor.getInt(mColumnIndexes.get("_id")));
        setReferenceId(cursor.getInt(mColumnIndexes.get("reference_id")));
        setType(LauncherValues.GameMediaType.values()[cursor.getInt(mColumnIndexes.get("type"))]);
        setUri(cursor.getString(mColumnIndexes.get("uri_resource")));
        setTitle(cursor.getString(mColumnIndexes.get("title")));
        setBody(cursor.getString(mColumnIndexes.get("body")));
        // The date column is held in the data field.
        setData(cursor.getLong(mColumnIndexes.get("date")));
        setKey(cursor.getString(mColumnIndexes.get("key")));
        setSystemMediaDataID(cursor.getInt(mColumnIndexes.get("system_media_data_id")));
        // reference_table and source_type hold enum ordinals; a value outside the enum throws
        // ArrayIndexOutOfBoundsException.
        setReferenceTableData(ETableReference.values()[cursor.getInt(mColumnIndexes.get("reference_table"))]);
        setSourceType(LauncherValues.MediaSourceType.values()[cursor.getInt(mColumnIndexes.get("source_type"))]);
    }

    /**
     * Delegates to the static BasicData helper, so a projection column the cursor lacks gets index
     * -1.
     */
    public void populatedColumnIndex(@NonNull final Cursor aCursor, @NonNull final Map<String, Integer> aColumnIndexes) {
        BasicData.populatedColumnIndex(LauncherValues.AppGameMedia.PROJECTION, aCursor, aColumnIndexes);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getReferenceId() {
        return referenceId;
    }

    public void setReferenceId(int mReferenceId) {
        this.referenceId = mReferenceId;
    }

    public LauncherValues.GameMediaType getType() {
        return type;
    }

    public void setType(LauncherValues.GameMediaType aType) {
        this.type = aType;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public long getData() {
        return data;
    }

    public void setData(long data) {
        this.data = data;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    @NonNull
    public ContentValues getContentValues() {
        // The _id column is never put; type must be set before this call, since its ordinal is
        // read without a null check.
        final ContentValues cv = new ContentValues();
        cv.put("reference_id", getReferenceId());
        cv.put("type", getType().ordinal());

        // Null strings are left out rather than put as null, so those columns are absent from the
        // values.
        if (null != getUri())
            cv.put("uri_resource", getUri());
        if (null != getTitle())
            cv.put("title", getTitle());
        if (null != getBody())
            cv.put("body", getBody());
        cv.put("date", getData());
        if (null != getKey())
            cv.put("key", getKey());
        cv.put("system_media_data_id", getSystemMediaDataID());
        cv.put("reference_table", getReferenceTableData().ordinal());
        // source_type is optional here, unlike type and reference_table.
        if (null != getSourceType())
            cv.put("source_type", getSourceType().ordinal());

        return cv;
    }

    @Override
    public int hashCode() {
        // Returns the id, matching equals, which compares ids only; two objects built with the
        // no-arg constructor both have id 0 and are equal.
        return id;
    }


    @Override
    public boolean equals(Object o) {

        if (o instanceof AppGameMediaData) {
            AppGameMediaData otherMediaData = (AppGameMediaData) o;
            return otherMediaData.getId() == this.getId();
        }
        return false;
    }

    public void setSystemMediaDataID(int systemMediaDataID) {
        this.systemMediaDataID = systemMediaDataID;
    }

    public int getSystemMediaDataID() {
        return systemMediaDataID;
    }

    public SelfNotificationType getSelfNotificationType() {
        return selfNotificationType;
    }

    public void setSelfNotificationType(SelfNotificationType type) {
        this.selfNotificationType = type;
    }

    public Intent getNotificationActionIntent() {
        return notificationActionIntent;
    }

    public void setNotificationActionIntent(Intent notificationActionIntent) {
        this.notificationActionIntent = notificationActionIntent;
    }

    public ETableReference getReferenceTableData() {
        return referenceTableData;
    }

    public void setReferenceTableData(ETableReference referenceTableData) {
        this.referenceTableData = referenceTableData;
    }


    public LauncherValues.MediaSourceType getSourceType() {
        return sourceType;
    }

    public void setSourceType(LauncherValues.MediaSourceType mSourceType) {
        this.sourceType = mSourceType;
    }
}
