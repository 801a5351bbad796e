/*
 * Ranking entry type held in the recent_addictives list; adds nothing to TopGameData.
 */
package com.samsung.android.game.gamebox.network.model.topgamevideo.top_game;

public class RecentPlayTimeRanking extends TopGameData {
}
