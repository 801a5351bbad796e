/*
 * Holds one game both as a database row and, through the Simple XML annotations, as an XML element
 * set. ORMLite maps each @DatabaseField to a column of the gameitem table, with the package name
 * as the primary key. The counters and timestamps default to zero, so a new item starts with no
 * play history. Root with strict off lets XML input carry extra elements, which are ignored.
 */
package com.samsung.android.game.gamebox.db.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@DatabaseTable
@Root(strict = false)
public class GameItem {

    /**
     * ORMLite uses this as the id, so GameDao looks up and updates rows by package name, and no
     * two rows can share one.
     */
    @DatabaseField(id = true)
    @Element
    private String packageName;
    @DatabaseField
    @Element
    private String appName;
    @DatabaseField
    @Element
    private long playedTime = 0;
    @DatabaseField
    @Element
    private int playedDays = 0;
    @DatabaseField
    @Element
    private int playedCount = 0;
    @DatabaseField
    @Element
    private long count_updated_time = 0;
    @DatabaseField
    @Element
    private long installed_time = 0;
    /**
     * Added to existing tables by the version 3 migration in DbHelper.
     */
    @DatabaseField
    @Element
    private long deleted_time = 0;
    @DatabaseField(canBeNull = true)
    @Element
    private String installer_package_name;
    /**
     * Added by the version 2 migration; rows that existed before it hold null here.
     */
    @DatabaseField(canBeNull = true)
    @Element
    private String genre_id;
    /**
     * Added by the version 4 migration, so older rows have no publisher until one is written.
     */
    @DatabaseField(canBeNull = true)
    @Element
    private String publisher;
    /**
     * Stored as non-null with a default of false. The boxed field itself starts as null on an item
     * built in code, and stays null until setVoted is called or a row is loaded.
     */
    @DatabaseField(canBeNull = false, defaultValue = "false")
    @Element
    private Boolean isVoted;

    private long todayPlayedTime;
    private int todayPlayedCount;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public long getPlayedTime() {
        return playedTime;
    }

    public void setPlayedTime(long playedTime) {
        this.playedTime = playedTime;
    }

    public int getPlayedDays() {
        return playedDays;
    }

    public void setPlayedDays(int playedDays) {
        this.playedDays = playedDays;
    }

    public int getPlayedCount() {
        return playedCount;
    }

    public void setPlayedCount(int playedCount) {
        this.playedCount = playedCount;
    }

    public long getUpdatedCountTime() {
        return count_updated_time;
    }

    public void setUpdatedCountTime(long count_updated_time) {
        this.count_updated_time = count_updated_time;
    }

    public long getInstalledTime() {
        return installed_time;
    }

    public void setInstalledTime(long installed_time) {
        this.installed_time = installed_time;
    }

    public String getInstallerPackageName() {
        return installer_package_name;
    }

    public void setInstallerPackageName(String installer_package_name) {
        this.installer_package_name = installer_package_name;
    }

    public String getGenreId() { return genre_id; }

    public void setGenreId(String genreId) { genre_id = genreId; }

    public long getDeletedTime() { return deleted_time; }

    public void setDeletedTime(long deletedTime) { deleted_time = deletedTime; }

    public long getTodayPlayedTime() { return todayPlayedTime; }

    public void setTodayPlayedTime(long todayPlayedTime) { this.todayPlayedTime = todayPlayedTime; }

    public int getTodayPlayedCount() { return todayPlayedCount; }

    public void setTodayPlayedCount(int todayPlayedCount) { this.todayPlayedCount = todayPlayedCount; }

    public Boolean isVoted() { return isVoted; }

    public void setVoted(Boolean voted) { isVoted = voted; }

    public String getPublisher() { return publisher; }

    public void setPublisher(String publisher) { this.publisher = publisher; }
}
