/*
 * Holds a game's package detail as the shared GameData fields plus a genre string and a list of
 * Stat entries.
 */
package com.samsung.android.game.gamebox.network.model.packagedetail;

import com.samsung.android.game.gamebox.network.model.GameData;

import java.io.Serializable;
import java.util.List;

public class PackageDetailData extends GameData implements Serializable {
    String genre;
    List<Stat> stats;

    public String getGenre() {
        return genre;
    }

    public List<Stat> getStats() {
        return stats;
    }
}
