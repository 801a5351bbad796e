/*
 * Adds banner and group sections to the common response fields; either one is null when missing
 * from the JSON.
 */
package com.samsung.android.game.gamebox.network.model.discovery;

import com.samsung.android.game.gamebox.network.model.GameServiceResponse;

public class DiscoveryResponse extends GameServiceResponse {

    private Banners banner;
    private Groups group;

    public Banners getBanners() { return banner; }
    public Groups getGroups() { return group; }
}
