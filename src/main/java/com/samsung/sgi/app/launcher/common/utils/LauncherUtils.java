/*
 * Sorting helpers for launcher data: media entries by their data value, largest first, and model
 * items by their layout cell.
 */
package com.samsung.sgi.app.launcher.common.utils;

import android.graphics.Point;

import com.samsung.sgi.app.launcher.contentproviders.data.AppGameMediaData;
import com.samsung.sgi.app.launcher.core.model.ModelItem;
import com.samsung.sgi.app.launcher.windset.Utils;

import java.io.Serializable;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LauncherUtils {

    /**
     * Sorts the list in place in descending order of getData, because reverseOrder flips the
     * ascending comparator. A null getData value throws when compared.
     */
    public static void sortMediaDataByTime(List<AppGameMediaData> aCollection) {

        Collections.sort(aCollection, Collections.reverseOrder(new Comparator<AppGameMediaData>() {

            @Override
            public int compare(AppGameMediaData object1, AppGameMediaData object2) {
                Long data1 = object1.getData();
                Long data2 = object2.getData();
                return data1.compareTo(data2);
            }
        }));
    }

    /**
     * Orders model items by their layout cell through Utils.compareCell. Being Serializable lets
     * collections that hold the comparator, such as a TreeMap, be serialized.
     */
    public static class LayoutContainerComparator implements Comparator<ModelItem>, Serializable {

        @Override
        public int compare(final ModelItem pair1, final ModelItem pair2) {

            final Point point1 = pair1.getLayoutParams().getCell();
            final Point point2 = pair2.getLayoutParams().getCell();

            return Utils.compareCell(point1, point2);
        }
    }
}
