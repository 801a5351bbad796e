package com.samsung.android.game.gamebox.network.model.hotgames;

import com.samsung.android.game.gamebox.network.model.GameServiceResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Data class used by Gson.
 * Data conversion between Service Response and Object.
 * 서비스와의 통신용 데이터 형식 정의
 */
public class HotGamesResponse extends GameServiceResponse implements Serializable {

    String  version_date = "";
    /**
     * Null when "hots" is absent, while version_date falls back to "".
     */
    List<HotGameItem> hots = null;

    public List<HotGameItem> getHotGames() {
        return hots;
    }

    public String getVersionDate() {
        return version_date;
    }
}
