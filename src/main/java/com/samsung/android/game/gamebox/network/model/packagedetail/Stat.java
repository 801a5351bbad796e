/*
 * Holds four int counters, week, player, duration and play_count, each zero until set, with a
 * toString that renders them as JSON.
 */
package com.samsung.android.game.gamebox.network.model.packagedetail;

import com.google.gson.GsonBuilder;

import java.io.Serializable;

public class Stat implements Serializable {
    int week;
    int player;
    int duration;
    int play_count;

    public Stat() {

    }

    public int getWeek() {
        return week;
    }

    /**
     * Reads the singular player field.
     */
    public int getPlayers() {
        return player;
    }

    public int getDuration() {
        return duration;
    }

    public int getPlayCount() {
        return play_count;
    }

    @Override
    public String toString() {
        // Builds a new pretty-printing Gson on each call and serializes this object's fields to
        // indented JSON.
        return new GsonBuilder().setPrettyPrinting().create().toJson(this);
    }
}
