/*
 * Extends GameServiceResponse with the game_info list of PackageDetailData, which getList returns
 * and which is null until filled.
 */
package com.samsung.android.game.gamebox.network.model.packagedetail;

import com.samsung.android.game.gamebox.network.model.GameServiceResponse;

import java.util.List;

public class PackageDetailResponse extends GameServiceResponse {
    List<PackageDetailData> game_info = null;

    public List<PackageDetailData> getList() {
        return game_info;
    }
}
