/*
 * Carries a version_date string, empty by default, that getVersionDate returns as stored.
 */
package com.samsung.android.game.gamebox.network.model.topgamevideo;

import java.io.Serializable;

public class BaseTopGameVideoResponse implements Serializable {
    String version_date = "";

    public BaseTopGameVideoResponse() {

    }

    public String getVersionDate() {
        return version_date;
    }
}
