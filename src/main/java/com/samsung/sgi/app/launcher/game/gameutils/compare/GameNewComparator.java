/*
 * Orders game items so the most recently installed package comes first, reading each item's
 * package name from its component name and asking the PackageManager for that package's first
 * install time. Items with no component or package name sort after named ones, and packages the
 * PackageManager cannot find sort after found ones. Ties, including two unknowns, compare as 0.
 */
package com.samsung.sgi.app.launcher.game.gameutils.compare;

import android.content.ComponentName;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.samsung.sgi.app.launcher.game.main.model.GameModelItem;

import java.util.Comparator;

public class GameNewComparator<T extends GameModelItem> implements Comparator<T> {
    /**
     * Queried on every compare call, so a sort does two package lookups per comparison.
     */
    private final PackageManager mPackageManager;

    public GameNewComparator(PackageManager pm) {
        mPackageManager = pm;
    }

    @Override
    public int compare(T lhs, T rhs) {

        ComponentName lcn = lhs.getComponentName();
        ComponentName rcn = rhs.getComponentName();

        String lpackage = lcn == null ? null : lcn.getPackageName();
        String rpackage = rcn == null ? null : rcn.getPackageName();

        int result = 0;
        if (lpackage == null && rpackage == null) {
            result = 0;
        } else if (lpackage == null) {
            result = 1;
        } else if (rpackage == null) {
            result = -1;
        } else {
            PackageInfo linfo = null;
            PackageInfo rinfo = null;
            // Each package is looked up separately so that a missing one does not hide the other
            try {
                linfo = mPackageManager.getPackageInfo(lpackage, 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            try {
                rinfo = mPackageManager.getPackageInfo(rpackage, 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // A lookup that threw NameNotFoundException leaves its info null, and that item sorts
            // later, mirroring the null-package rule above.
            if (linfo == null && rinfo == null) {
                result = 0;
            } else if (linfo == null) {
                result = 1;
            } else if (rinfo == null) {
                result = -1;
            } else {
                // The order is reversed: with install times 100 and 200, lhs is older, so the
                // result is 1 and rhs sorts first.
                if (linfo.firstInstallTime < rinfo.firstInstallTime) {
                    result = 1;
                } else if (linfo.firstInstallTime > rinfo.firstInstallTime) {
                    result = -1;
                } else {
                    result = 0;
                }
            }
        }
        return result;
    }
}
