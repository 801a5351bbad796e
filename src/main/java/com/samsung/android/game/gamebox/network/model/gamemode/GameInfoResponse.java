package com.samsung.android.game.gamebox.network.model.gamemode;

import com.samsung.android.game.gamebox.network.model.GameServiceResponse;

import java.util.List;

/**
 * Data class used by Gson.
 * Data conversion between Service Response and Object.
 * 서비스와의 통신용 데이터 형식 정의
 **/
public class GameInfoResponse extends GameServiceResponse {

    /**
     * Null when "game_info" is missing, while an empty JSON array yields an empty list.
     */
    List<GameInfoItem> game_info = null;

    public List<GameInfoItem> getGameInfo() {
        return game_info;
    }
}
