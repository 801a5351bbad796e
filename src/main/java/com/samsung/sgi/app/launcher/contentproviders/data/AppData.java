/*
 * Holds one app entry of the launcher's app-order table: its component, title, folder, cell,
 * screen, color, hidden and system flags, badge count and launch time. An instance is built either
 * empty or from a cursor row, and createContentValues turns it back into column values for a
 * write. populatedColumnIndex records where each projected column sits in a cursor. equals and
 * hashCode extend those of BasicData with most of the app fields.
 */
package com.samsung.sgi.app.launcher.contentproviders.data;

import android.content.ComponentName;
import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.samsung.sgi.app.launcher.contentproviders.providers.LauncherValues;

import java.util.Map;

public class AppData extends BasicData {

    /**
     * -1 stands for no container; the cursor constructor replaces it with the container column.
     */
    private int folderId = -1;
    private int color;
    private boolean hidden = false;
    private boolean isSystemApp;

    /**
     * 앱 배지 카운트.
     */
    private int badgeCount;

    /**
     * Launcher time 값
     */
    private long launcherTime;

    /**
     * 데이터베이스의 AppOrder 테이블의 필드를 가진 커서로 부터 생성한다.
     * 
     * @param aCursor
     */
    public AppData(android.database.Cursor aCursor) {

        super();

        // These -1 defaults last only until the setters below overwrite them from the row; the
        // no-argument constructor keeps them.
        this.color = -1;
        this.launcherTime = -1;

        // Each lookup uses getColumnIndex, which returns -1 for an absent column, so the cursor
        // must carry every column read here.
        setId(aCursor.getInt(aCursor.getColumnIndex("_id")));

        String componetkey = aCursor.getString(aCursor
                .getColumnIndex("componentName"));

        // A null column stays null, and unflattenFromString also gives null for a string without a
        // slash, so a malformed key leaves the component unset.
        setComponentName(componetkey == null ? null : ComponentName.unflattenFromString(componetkey));

        setTitle(aCursor.getString(aCursor.getColumnIndex("name")));

        // The container column fills folderId.
        setFolderId(aCursor.getInt(aCursor
                .getColumnIndex("container")));

        setCellX(aCursor.getInt(aCursor.getColumnIndex("cell_x")));
        setCellY(aCursor.getInt(aCursor.getColumnIndex("cell_y")));
        setColor(aCursor.getInt(aCursor.getColumnIndex("color")));
        setScreen(aCursor.getInt(aCursor.getColumnIndex("screen")));

        // Flags are stored as integers, and any nonzero value reads as true, which matches the 1
        // and 0 written by createContentValues.
        setHidden(aCursor.getInt(aCursor
                .getColumnIndex("hidden")) != 0);

        setIsSystemApp(
                aCursor.getInt(aCursor.getColumnIndex("isSystemApp")) != 0
        );

        setBadgeCount(aCursor.getInt(aCursor.getColumnIndex("badgecount")));
        setLauncherTime(aCursor.getLong(aCursor
                .getColumnIndex("launch_time")));
    }

    public AppData() {
        super();

        this.color = -1;
        this.launcherTime = -1;
    }

    /**
     * 이 {@link AppData}를 {@link android.content.ContentValues} 형태로 변환한다.
     * 
     * @return 현재 함수가 속한 클래스의 데이터를 {@link android.content.ContentValues} 형태로 변환한 ContentValues를
     *         리턴.
     */
    @NonNull
    public ContentValues createContentValues() {

        ContentValues values = new ContentValues();

        // The short form may write ".Activity" relative to the package; unflattenFromString
        // expands it back when read, so the component survives the round trip.
        values.put("componentName",
                getComponentName() == null ? null : getComponentName().flattenToShortString());
        values.put("name", getTitle());

        // _id and badgecount are not written, so an update from these values leaves those columns
        // as stored.
        values.put("container", getFolderId());
        values.put("cell_x", getCellX());
        values.put("cell_y", getCellY());
        values.put("color", getColor());
        values.put("screen", getScreen());
        values.put("hidden", isHidden() ? 1 : 0);
        values.put("isSystemApp", isSystemApp() ? 1 : 0);
        values.put("launch_time", getLauncherTime());

        return values;
    }

    public int getFolderId() {
        return folderId;
    }

    public void setFolderId(int aFolderId) {
        this.folderId = aFolderId;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    /**
     * Returns the same value as isHidden.
     */
    public boolean getHidden() {
        return hidden;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public boolean isSystemApp() {
        return isSystemApp;
    }

    public void setIsSystemApp(boolean isSystemApp) {
        this.isSystemApp = isSystemApp;
    }

    public int getBadgeCount() {
        return badgeCount;
    }

    public void setBadgeCount(int badgecount) {
        this.badgeCount = badgecount;
    }

    public long getLauncherTime() {
        return launcherTime;
    }

    public void setLauncherTime(long launcherTime) {
        this.launcherTime = launcherTime;
    }

    @Override
    public boolean equals(Object o) {

        // launcherTime is left out, so two entries that differ only in launch time are equal;
        // hashCode uses the same fields, which keeps the two consistent.
        boolean isEqual = false;

        if (o instanceof AppData) {
            AppData to = (AppData) o;
            isEqual = super.equals(o) &&
                      folderId == to.folderId &&
                      hidden == to.hidden &&
                      isSystemApp == to.isSystemApp &&
                      color == to.color &&
                      badgeCount == to.badgeCount;
        }

        return isEqual;
    }

    @Override
    public int hashCode() {

        final int prime = 31;

        // Starts from 31 plus the parent hash and folds in each field by multiplying by 31;
        // booleans add 1 or 0.
        int hashCode = prime + super.hashCode();

        hashCode = prime * hashCode + folderId;
        hashCode = prime * hashCode + color;
        hashCode = prime * hashCode + (hidden ? 1 : 0);
        hashCode = prime * hashCode + (isSystemApp ? 1 : 0);
        hashCode = prime * hashCode + badgeCount;

        return hashCode;
    }

    @Override
    public void populatedColumnIndex(@NonNull Cursor aCursor,
                                        @NonNull Map<String, Integer> aColumnIndexes) {
        String key;

        // Maps every column of the app-order projection to its index in this cursor, with -1 where
        // the cursor lacks the column.
        for (int i = 0; i < LauncherValues.AppOrder.PROJECTION.length; i++) {
            key = LauncherValues.AppOrder.PROJECTION[i];
            aColumnIndexes.put(key, aCursor.getColumnIndex(key));
        }
    }
}
