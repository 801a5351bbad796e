/*
 * Carries one game's usage record on top of GameData, with plain getters and setters over play,
 * install and deletion fields. getAttendanceRatio is the only computed value: it reads the
 * play-day string as a number and divides it by the installed-day count.
 */
package com.samsung.android.game.gamebox.network.model.mygames;

import com.samsung.android.game.gamebox.network.model.GameData;

import java.io.Serializable;

public class MyGameItem extends GameData implements Serializable {
    String genre = "";
    String play_times = "";
    int play_counts = 0;
    String play_days = "";

    long playTime;
    int totalInstalledDays = 0;         // how many days after it's been installed
    long installTimeMillis;             // when first installed
    long lastPlayedTimeMillis = 0;      // when last used
    long deletedTimeMillis;             // when uninstall
    boolean isPlayStoreGame;

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public String getGenre() {
        return this.genre;
    }

    /**
     * Writes playTime, the long that getPlayTime returns; the play_times string is left untouched.
     */
    public void setPlayTimes(long playTime) {
        this.playTime = playTime;
    }

    public void setPlayCounts(int counts) {
        this.play_counts = counts;
    }

    public void setPlayDays(String days) {
        this.play_days = days;
    }

    public long getPlayTime() {
        return this.playTime;
    }

    public int getPlayCount() {
        return this.play_counts;
    }

    public String getPlayDay() {
        return this.play_days;
    }

    public int getTotalInstalledDays() {
        return totalInstalledDays;
    }

    public void setTotalInstalledDays(int numberOfDays) {
        this.totalInstalledDays = numberOfDays;
    }

    public long getInstallTimeMillis() {
        return installTimeMillis;
    }

    public void setInstallTimeMillis(long installTimeMillis) {
        this.installTimeMillis = installTimeMillis;
    }

    public long getLastPlayedTimeMillis() {
        return lastPlayedTimeMillis;
    }

    public void setLastPlayedTimeMillis(long lastPlayedTimeMillis) {
        this.lastPlayedTimeMillis = lastPlayedTimeMillis;
    }

    public long getDeletedTimeMillis() {
        return deletedTimeMillis;
    }

    public void setDeletedTimeMillis(long DeletedTimeMillis) {
        this.deletedTimeMillis = DeletedTimeMillis;
    }

    public boolean isPlayStoreGame() {
        return isPlayStoreGame;
    }

    public void setPlayStoreGame(boolean isPlayStore) {
        this.isPlayStoreGame = isPlayStore;
    }

    /**
     * play_days must hold a decimal number, or parseFloat throws NumberFormatException. The int
     * day count is widened to float, so "12" over 30 days gives 0.4, 0 days gives Infinity, and a
     * zero play-day value over 0 days gives NaN.
     */
    public float getAttendanceRatio() {
        Float ratio = Float.parseFloat(this.getPlayDay()) / this.getTotalInstalledDays();
        return ratio;
    }
}
