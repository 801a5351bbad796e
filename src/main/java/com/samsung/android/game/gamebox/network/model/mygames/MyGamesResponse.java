/*
 * Extends GameServiceResponse with a list of MyGameItem records that stays null until mygames is
 * assigned.
 */
package com.samsung.android.game.gamebox.network.model.mygames;

import com.samsung.android.game.gamebox.network.model.GameServiceResponse;

import java.util.List;

public class MyGamesResponse extends GameServiceResponse {
    List<MyGameItem> mygames = null;

    public List<MyGameItem> getMyGamesList() {
        return mygames;
    }
}
