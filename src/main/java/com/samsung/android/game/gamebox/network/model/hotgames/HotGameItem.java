/*
 * Hot-game entry that adds a hot type, a user count, a chart type string and play time per device
 * to GameData. isNewGame tests the hot type, while isPlayer and isTime read chart_type as a row of
 * flag characters: positions 0 and 1 for player, positions 2 and 3 for time.
 */
package com.samsung.android.game.gamebox.network.model.hotgames;

import com.samsung.android.game.gamebox.network.model.GameData;

import java.io.Serializable;

/**
 * Data class used by Gson.
 * Data conversion between Service Response and Object.
 * 서비스와의 통신용 데이터 형식 정의
 */
public class HotGameItem extends GameData implements Serializable {

    String hot_type = "";
    int used_device;
    String chart_type = "";
    int use_time_per_device;

    public int getUserCount() { return used_device; }

    public int getPlayTime() {
        return use_time_per_device;
    }

    public boolean isNewGame() {
        // The literal is the receiver, so a null hot_type gives false instead of throwing.
        return "nw".equalsIgnoreCase(hot_type);
    }

    public boolean isTime() {
        // At least four characters are needed. A chart_type of "11" gives false, whereas "0010"
        // makes isTime true and isPlayer false.
        if (chart_type == null || chart_type.length() <= 3) {
            return false;
        } else {
            return (chart_type.charAt(2) == '1' || chart_type.charAt(3) == '1');
        }
    }

    public boolean isPlayer() {
        if (chart_type == null || chart_type.length() <= 3) {
            return false;
        } else {
            return (chart_type.charAt(0) == '1' || chart_type.charAt(1) == '1');
        }
    }
}
