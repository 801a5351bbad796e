/*
 * Groups game items by the page they were on before a sort, keeping each page's item ids with
 * their cells, a flat list of all items, and a per-page list that pairs an earlier id with its
 * later model item. Callers fill it through the two add methods, then call sort(comparator), which
 * orders the flat list and then orders each page's id–cell pairs by cell with Utils.compareCell.
 * The getters return the live internal collections, so changes made by a caller show up here.
 */
package com.samsung.sgi.app.launcher.game.main.model.sort;

import android.graphics.Point;
import android.support.v4.util.Pair;

import com.samsung.sgi.app.launcher.core.model.ModelItem;
import com.samsung.sgi.app.launcher.game.main.model.GameModelItem;
import com.samsung.sgi.app.launcher.windset.Utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class SortHelper {

    /**
     * Page number to (item id, cell) pairs; as a TreeMap it iterates pages in ascending page
     * order.
     */
    TreeMap<Integer, List<Pair<Integer, Point>>> mScreens = new TreeMap<>();
    List<GameModelItem> mCollection = new ArrayList<>();
    Map<Integer, List<Pair<Integer, ModelItem>>> mViewUpdatePositionInfo = new TreeMap<>();

    /**
     * Creates the page's list on first use, so pages with no items never get an entry.
     */
    public void addNewItem(int beforePage, GameModelItem item) {
        List<Pair<Integer, Point>> list = mScreens.get(beforePage);
        if (list == null) {
            list = new ArrayList<>();
            mScreens.put(beforePage, list);
        }

        list.add(new Pair<>(item.getId(), item.getLayoutParams().getCell()));
        mCollection.add(item);
    }

    public void addNewPositionInfo(int beforePage, int beforeId, ModelItem afterItem) {
        List<Pair<Integer, ModelItem>> list = mViewUpdatePositionInfo.get(beforePage);
        if (list == null) {
            list = new ArrayList<>();
            mViewUpdatePositionInfo.put(beforePage, list);
        }

        list.add(new Pair(beforeId, afterItem));
    }

    /**
     * The flat list and each page's pairs are sorted separately, so an item's place in the
     * returned list does not follow from its cell order on its page.
     */
    public List<GameModelItem> sort(Comparator comparator) {
        Collections.sort(mCollection, comparator);
        sort();
        return mCollection;
    }

    public List<GameModelItem> getCollection() {
        return mCollection;
    }

    public TreeMap<Integer, List<Pair<Integer, Point>>> getUnpinInfo() {
        return mScreens;
    }

    public Map<Integer, List<Pair<Integer, ModelItem>>> getViewUpdatePositionInfo() {
        return mViewUpdatePositionInfo;
    }

    /**
     * Reorders each page's pairs in place by cell; the page keys and the set of pairs stay the
     * same.
     */
    private void sort() {
        Collection<List<Pair<Integer, Point>>> valueCollection = mScreens.values();
        for (List<Pair<Integer, Point>> mScreenIndex : valueCollection) {
            Collections.sort(mScreenIndex, new Comparator<Pair<Integer, Point>>() {
                public int compare(Pair<Integer, Point> s1, Pair<Integer, Point> s2) {
                    Point c1 = s1.second;
                    Point c2 = s2.second;
                    return Utils.compareCell(c1, c2);
                }
            });
        }
    }
}
