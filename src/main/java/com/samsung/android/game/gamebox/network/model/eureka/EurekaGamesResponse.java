package com.samsung.android.game.gamebox.network.model.eureka;

import com.samsung.android.game.gamebox.network.model.GameServiceResponse;

import java.util.List;

/**
 * Data class used by Gson.
 * Data conversion between Service Response and Object.
 * 서비스와의 통신용 데이터 형식 정의
 */
public class EurekaGamesResponse extends GameServiceResponse {

    /**
     * Null when "related_game" is absent. The key is singular although it holds a list.
     */
    List<RelatedGames> related_game = null;

    public List<RelatedGames> getRelatedGames() {
        return related_game;
    }
}
