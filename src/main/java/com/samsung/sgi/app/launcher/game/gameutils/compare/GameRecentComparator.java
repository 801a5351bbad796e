/*
 * Sorts items by launch time, latest first: for times 5 and 9, compare returns 1, placing the 9
 * item ahead.
 */
package com.samsung.sgi.app.launcher.game.gameutils.compare;

import java.util.Comparator;

public class GameRecentComparator implements Comparator<ILaunchTime> {

    @Override
    public int compare(ILaunchTime lhs, ILaunchTime rhs) {
        return lhs.getLaunchTime() < rhs.getLaunchTime()
                ? 1
                : lhs.getLaunchTime() > rhs.getLaunchTime()
                ? -1
                : 0;
    }
}
