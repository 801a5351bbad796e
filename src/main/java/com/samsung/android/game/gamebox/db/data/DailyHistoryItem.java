/*
 * ORMLite row holding one package's play time and play count under a long date value, with the
 * same fields also mapped as XML elements. The database assigns the id on insert, and both
 * counters start at zero.
 */
package com.samsung.android.game.gamebox.db.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import org.simpleframework.xml.Element;

@DatabaseTable
public class DailyHistoryItem {

    /**
     * These equal the field names, which ORMLite uses as column names by default, so queries built
     * with them keep working only while the fields keep these names.
     */
    static public final String PACKAGE_NAME_FIELD_NAME = "packageName";
    static public final String DATE_FIELD_NAME = "date";

    /**
     * Generated by the database on create, so a new item can leave it unset; the index speeds up
     * lookups by id.
     */
    @DatabaseField(generatedId = true, index = true)
    private int id;
    @DatabaseField
    @Element
    private String packageName;
    @DatabaseField
    @Element
    private long date;

    @DatabaseField
    @Element
    private long playedTime = 0;
    @DatabaseField
    @Element
    private int playedCount = 0;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public long getPlayedTime() {
        return playedTime;
    }

    public void setPlayedTime(long playedTime) {
        this.playedTime = playedTime;
    }

    public int getPlayedCount() {
        return playedCount;
    }

    public void setPlayedCount(int playedCount) {
        this.playedCount = playedCount;
    }
}
