/*
 * Extends GameData with a company name, a genre and a list of Stat entries; every field starts
 * null because the constructor assigns nothing.
 */
package com.samsung.android.game.gamebox.network.model.recommend;

import com.samsung.android.game.gamebox.network.model.GameData;
import com.samsung.android.game.gamebox.network.model.packagedetail.Stat;

import java.io.Serializable;
import java.util.List;

public class TargetGame extends GameData implements Serializable {
    String company;
    String genre;

    List<Stat> stats;

    public TargetGame() {
    }

    public String getCompany() {
        return company;
    }

    public String getGenre() {
        return genre;
    }

    public List<Stat> getStats() {
        return stats;
    }
}
