package com.samsung.android.game.gamebox.network.model.discovery;

import java.io.Serializable;
import java.util.List;

/**
 * Data class used by Gson. Field names are the JSON keys.
 */
public class Group implements Serializable {
    String id;
    String title;
    String description;
    List<DiscoveryGameItem> games;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public List<DiscoveryGameItem> getGames() {
        return games;
    }
}
