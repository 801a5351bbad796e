/*
 * Extends GameData with a recommendation's prediction, rank and type strings, an exception flag,
 * and four lists: images, bookmark sites, video sites and block images. Only the flag is
 * interpreted: isExSearch is true when ex_yn equals "y" ignoring case. Every other getter returns
 * its field unchanged, and toString prints the object as indented JSON.
 */
package com.samsung.android.game.gamebox.network.model.recommendgame;

import com.google.gson.GsonBuilder;
import com.samsung.android.game.gamebox.network.model.GameData;
import com.samsung.android.game.gamebox.network.model.common.BlockImage;
import com.samsung.android.game.gamebox.network.model.common.RecommendImage;
import com.samsung.android.game.gamebox.network.model.common.RecommendSite;

import java.io.Serializable;
import java.util.List;

public class RecommendGameData extends GameData implements Serializable {
    String prediction;
    String rank;
    String type;
    String ex_yn;   /* exception yn */

    List<RecommendImage> recommend_images;
    List<RecommendSite> recommend_bookmarks;
    List<RecommendSite> recommend_youtubes;
    List<BlockImage> block_images;

    public RecommendGameData() {

    }

    public String getPrediction() {
        return prediction;
    }

    public String getRank() {
        return rank;
    }

    /**
     * Exposes the type field under the name getRecommendType.
     */
    public String getRecommendType() {
        return type;
    }

    /**
     * A null ex_yn yields false, since equalsIgnoreCase is called on the literal.
     */
    public boolean isExSearch() {
        return "y".equalsIgnoreCase(ex_yn);
    }

    public List<RecommendImage> getRecommendImgaes() {
        return recommend_images;
    }

    public List<RecommendSite> getRecommendBookmarks() {
        return recommend_bookmarks;
    }

    public List<RecommendSite> getRecommendYoutube() {
        return recommend_youtubes;
    }

    public List<BlockImage> getBlockImgaes() {
        return block_images;
    }

    @Override
    public String toString() {
        return new GsonBuilder().setPrettyPrinting().create().toJson(this);
    }
}
