package com.samsung.android.game.gamebox.network.model.common;

import java.io.Serializable;

/**
 * Data class used by Gson. Field names are the JSON keys.
 */
public class UrlVoteCountData implements Serializable {
    String url;

    public String getUrl() {
        return url;
    }
}
