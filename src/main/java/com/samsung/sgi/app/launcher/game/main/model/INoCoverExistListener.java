/*
 * Callback through which an item is told whether a suitable cover exists.
 */
package com.samsung.sgi.app.launcher.game.main.model;

public interface INoCoverExistListener {
    void noGoodCoverExist(boolean isNoGoodCoverExist);
}
