/*
 * Extends the base game record with four ranking figures kept under their raw snake_case field
 * names, exposes them through getters, and prints the whole object as indented Gson JSON.
 */
package com.samsung.android.game.gamebox.network.model.topgamevideo.top_game;

import com.google.gson.GsonBuilder;
import com.samsung.android.game.gamebox.network.model.GameData;

public class TopGameData extends GameData {
    protected String ad_yn = "";
    protected int updown_cnt;
    protected String used_device = "";
    protected String use_time_per_device = "";

    /**
     * True for "y" or "Y"; the empty default and any other value give false.
     */
    public boolean isPromotion() {
        return "y".equalsIgnoreCase(ad_yn);
    }

    public int getUpDownCount() {
        return updown_cnt;
    }

    public String getActiveUserCount() {
        return used_device;
    }

    public String getPlayTime() {
        return use_time_per_device;
    }

    @Override
    public String toString() {
        // A new Gson instance is built on each call; the JSON keys are the raw field names such as
        // ad_yn.
        return new GsonBuilder().setPrettyPrinting().create().toJson(this);
    }
}
