/*
 * Exposes the launch time that GameRecentComparator orders by, largest first.
 */
package com.samsung.sgi.app.launcher.game.gameutils.compare;

public interface ILaunchTime {
    long getLaunchTime();
}
