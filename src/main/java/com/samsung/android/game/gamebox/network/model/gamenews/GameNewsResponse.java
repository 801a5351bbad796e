package com.samsung.android.game.gamebox.network.model.gamenews;

import com.samsung.android.game.gamebox.network.model.GameServiceResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Data class used by Gson.
 * Data conversion between Service Response and Object.
 * 서비스와의 통신용 데이터 형식 정의
 */
public class GameNewsResponse extends GameServiceResponse implements Serializable {

    String  version_date = "";
    /**
     * The camelCase name means the JSON key must be exactly "newsList", unlike snake_case
     * version_date.
     */
    List<GameNewsItem> newsList = null;

    public String getVersionDate() {
        return version_date;
    }

    public List<GameNewsItem> getGameNews() {
        return newsList;
    }
}
