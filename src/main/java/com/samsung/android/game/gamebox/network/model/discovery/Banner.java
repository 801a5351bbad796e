package com.samsung.android.game.gamebox.network.model.discovery;

import java.io.Serializable;
import java.util.List;

/**
 * Data class used by Gson. Field names are the JSON keys.
 * A banner with a link opens it; otherwise it opens its games, as a list when there are several.
 */
public class Banner implements Serializable {
    String title;
    String description;
    String image;
    String link;
    String partner_yn;
    List<DiscoveryGameItem> games;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public String getLink() {
        return link;
    }

    public List<DiscoveryGameItem> getGames() {
        return games;
    }

    public boolean isUrlBanner() {
        return link != null && !link.isEmpty();
    }

    public boolean isMultiGamesBanner() {
        return games != null && games.size() > 1;
    }

    public boolean isPartner() {
        return "Y".equalsIgnoreCase(partner_yn);
    }
}
