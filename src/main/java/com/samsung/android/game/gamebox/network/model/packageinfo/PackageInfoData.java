/*
 * Extends GameData with a game flag, a search-exception flag and four lists: recommendation
 * images, bookmark sites, video sites and block images. Both flags are stored as strings and
 * become booleans by case-insensitive comparison with "y". toString dumps the whole object as
 * pretty-printed JSON.
 */
package com.samsung.android.game.gamebox.network.model.packageinfo;

import com.google.gson.GsonBuilder;
import com.samsung.android.game.gamebox.network.model.GameData;
import com.samsung.android.game.gamebox.network.model.common.BlockImage;
import com.samsung.android.game.gamebox.network.model.common.RecommendImage;
import com.samsung.android.game.gamebox.network.model.common.RecommendSite;

import java.io.Serializable;
import java.util.List;

public class PackageInfoData extends GameData implements Serializable {
    String game;
    String ex_yn;   /* exception yn */

    List<RecommendImage> recommend_images;
    List<RecommendSite> recommend_bookmarks;
    List<RecommendSite> recommend_youtubes;
    List<BlockImage> block_images;

    public PackageInfoData() {
    }

    /**
     * Calling equalsIgnoreCase on the literal means a null game yields false rather than throwing,
     * as does any value other than y or Y.
     */
    public boolean isGame() {
        return "y".equalsIgnoreCase(game);
    }

    public boolean isExSearch() {
        return "y".equalsIgnoreCase(ex_yn);
    }

    public List<RecommendImage> getRecommendImages() {
        return recommend_images;
    }

    public List<RecommendSite> getRecommendBookmarks() {
        return recommend_bookmarks;
    }

    public List<RecommendSite> getRecommendYoutube() {
        return recommend_youtubes;
    }

    public List<BlockImage> getBlockImages() {
        return block_images;
    }

    @Override
    public String toString() {
        return new GsonBuilder().setPrettyPrinting().create().toJson(this);
    }
}
