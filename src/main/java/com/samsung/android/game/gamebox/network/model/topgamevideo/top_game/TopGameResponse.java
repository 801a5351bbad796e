/*
 * Adds four ranking lists to the shared top-game/video response, one per ranking type. Each list
 * starts as null and stays null unless set elsewhere. The getters hand back the stored list itself
 * rather than a copy, so callers must check for null and will see any later change to the list.
 */
package com.samsung.android.game.gamebox.network.model.topgamevideo.top_game;

import com.samsung.android.game.gamebox.network.model.topgamevideo.BaseTopGameVideoResponse;

import java.io.Serializable;
import java.util.List;

public class TopGameResponse extends BaseTopGameVideoResponse implements Serializable {
    protected List<ActiveUserRanking> actives = null;
    protected List<RecentActiveUserRanking> recent_actives = null;
    protected List<PlayTimeRanking> addictives = null;
    protected List<RecentPlayTimeRanking> recent_addictives = null;

    public List<ActiveUserRanking> getActiveUserRanking() {
        return actives;
    }

    public List<RecentActiveUserRanking> getRecentActiveUserRanking() {
        return recent_actives;
    }

    public List<PlayTimeRanking> getPlayTimeRanking() {
        return addictives;
    }

    public List<RecentPlayTimeRanking> getRecentPlayTimeRanking() {
        return recent_addictives;
    }
}
