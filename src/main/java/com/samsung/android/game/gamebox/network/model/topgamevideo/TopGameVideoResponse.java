/*
 * Extends GameServiceResponse with a public top_game field of type TopGameResponse, read directly
 * and null until set.
 */
package com.samsung.android.game.gamebox.network.model.topgamevideo;

import com.samsung.android.game.gamebox.network.model.GameServiceResponse;
import com.samsung.android.game.gamebox.network.model.topgamevideo.top_game.TopGameResponse;

public class TopGameVideoResponse extends GameServiceResponse {
    public TopGameResponse top_game = null;
}
