/*
 * Gson target for a version string, which defaults to empty, and a banner list that stays null
 * when absent.
 */
package com.samsung.android.game.gamebox.network.model.discovery;

import java.io.Serializable;
import java.util.List;

public class Banners implements Serializable {

    String version_date = "";
    List<Banner> banners;

    public String getVersionDate() {
        return version_date;
    }

    public List<Banner> getBannerList() {
        return banners;
    }
}
