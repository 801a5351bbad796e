package com.samsung.android.game.gamebox.network.model.gamemode;

import java.io.Serializable;

/**
 * Data class used by Gson.
 * Data conversion between Service Response and Object.
 * 서비스와의 통신용 데이터 형식 정의
 */
public class GameInfoItem implements Serializable {

    String pkg_name;
    /**
     * Primitive boolean, so a missing "game" key reads as false.
     */
    boolean game;

    public String getPackageName() {
        return pkg_name;
    }

    public boolean getIsGame() {
        return game;
    }
}
