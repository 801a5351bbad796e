/*
 * Pairs a TargetGame with related_games on top of GameServiceResponse; related_games holds one
 * GameData object, not a list, and both fields are null until set.
 */
package com.samsung.android.game.gamebox.network.model.recommend;

import com.samsung.android.game.gamebox.network.model.GameData;
import com.samsung.android.game.gamebox.network.model.GameServiceResponse;

public class RecommendResponse extends GameServiceResponse {
    TargetGame target_game;
    GameData related_games;

    public TargetGame getTargetGame() {
        return target_game;
    }

    public GameData getRelatedGames() {
        return related_games;
    }
}
