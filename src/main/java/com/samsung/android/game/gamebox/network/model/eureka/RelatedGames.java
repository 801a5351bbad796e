package com.samsung.android.game.gamebox.network.model.eureka;

import java.io.Serializable;
import java.util.List;

/**
 * Data class used by Gson: the games related to one requested key, echoed back with its type
 * (an EurekaRequestType key) and value.
 */
public class RelatedGames implements Serializable {
    String request_type;
    String request_value;
    List<EurekaGameItem> games;

    public String getRequestType() {
        return request_type;
    }

    public String getRequestValue() {
        return request_value;
    }

    public List<EurekaGameItem> getGames() {
        return games;
    }
}
