/*
 * Extends GameServiceResponse with a public recommends list, read directly with no getter and null
 * until filled.
 */
package com.samsung.android.game.gamebox.network.model.recommendgame;

import com.samsung.android.game.gamebox.network.model.GameServiceResponse;

import java.util.List;

public class RecommendGameResponse extends GameServiceResponse {
    public List<RecommendGameData> recommends = null;
}
