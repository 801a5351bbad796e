/*
 * Chart entry that adds one integer point value per ranking factor to the GameData fields. Gson
 * fills each value from the JSON key of the same name, and any key that is absent leaves its value
 * at 0.
 */
package com.samsung.android.game.gamebox.network.model.chart;

import com.samsung.android.game.gamebox.network.model.GameData;

import java.io.Serializable;

/**
 * Data class used by Gson.
 * Data conversion between Service Response and Object.
 * 서비스와의 통신용 데이터 형식 정의
 */
public class ChartItem extends GameData implements Serializable {

    int total_point;
    int player_point;
    int times_point;
    int vote_point;
    int download_point;
    int rating_point;
    int store_point;
    int trend_point;
    /**
     * Unlike the point fields, this value can also be assigned after parsing through
     * setBestScoreIndex.
     */
    int bestScoreIndex;

    public int getTotalScore() { return total_point; }

    public int getPlayerScore() { return player_point; }

    public int getTimeScore() { return times_point; }

    public int getVoteScore() { return vote_point; }

    public int getDownloadScore() { return download_point; }

    public int getRatingScore() { return rating_point; }

    public int getStoreScore() { return store_point; }

    public int getTrendScore() { return trend_point; }

    public int getBestScoreIndex() { return bestScoreIndex; }

    public void setBestScoreIndex(int index) { this.bestScoreIndex = index; }

}
