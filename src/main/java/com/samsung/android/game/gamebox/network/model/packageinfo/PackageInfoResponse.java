/*
 * Extends GameServiceResponse with the list of PackageInfoData entries, which getPackages returns
 * and which is null until filled.
 */
package com.samsung.android.game.gamebox.network.model.packageinfo;

import com.samsung.android.game.gamebox.network.model.GameServiceResponse;

import java.util.List;

public class PackageInfoResponse extends GameServiceResponse {
    List<PackageInfoData> packages = null;

    public List<PackageInfoData> getPackages() {
        return packages;
    }
}
