/*
 * Keeps per-view data as a stack of entries, one per view type, and each entry holds a hash map
 * from key to value. addData creates the entry for a view type the first time it is used and
 * pushes it on top. clearData unwinds the stack from the top down to that view type's entry, which
 * also drops the data of every view type added after it.
 */
package com.samsung.sgi.app.launcher.core.model;

import android.graphics.Bitmap;
import android.support.v4.util.Pair;

import com.samsung.sgi.app.launcher.core.baseview.EViewType;

import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

public class NavigateModel<K, V> implements INavigateModel<EViewType, K, V> {
    private static final String TAG = NavigateModel.class.getSimpleName();

    private Stack<Pair<EViewType, Map<K, V>>> pairStack = new Stack<>();

    @Override
    public void addData(EViewType aKey, K aData, V aValue) {
        if (aValue instanceof Bitmap) {
        }
        // The search starts at the bottom of the stack and compares view types by identity.
        // Entries are pushed only when none exists, so each view type has at most one entry.
        Pair<EViewType, Map<K, V>> mapPair = getPair(aKey);
        if (mapPair == null) {
            Map<K, V> data = new HashMap<>();
            mapPair = new Pair<>(aKey, data);
            pairStack.push(mapPair);
        }
        mapPair.second.put(aData, aValue);
    }

    @Override
    public V getData(EViewType aKey, K aId) {
        Pair<EViewType, Map<K, V>> mapPair = getPair(aKey);
        // Null comes back both when the view type has no entry and when the key is missing from
        // its map.
        V value = null;
        if (mapPair != null) {
            value = mapPair.second.get(aId);
        }
        return value;
    }

    /**
     * Example: with entries pushed in the order A, B, C, clearing B pops C and then B and leaves
     * A. Clearing a view type that has no entry changes nothing because of the contains check.
     */
    @Override
    public void clearData(EViewType aKey) {
        if (isStackContains(aKey)) {
            Pair<EViewType, Map<K, V>> temp;
            do {
                if (pairStack.size() > 0) {
                    temp = pairStack.pop();
                } else {
                    break;
                }
            } while (temp.first != aKey);
        }
    }

    private boolean isStackContains(EViewType aKey) {
        boolean flag = false;
        for (int i = 0; i < pairStack.size(); i++) {
            if (pairStack.get(i).first == aKey) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    private Pair<EViewType, Map<K, V>> getPair(EViewType aKey) {
        Pair<EViewType, Map<K, V>> mapPair = null;
        for (int i = 0; i < pairStack.size(); i++) {
            Pair<EViewType, Map<K, V>> temp = pairStack.get(i);
            if (temp.first == aKey) {
                mapPair = temp;
                break;
            }
        }
        return mapPair;
    }

    @Override
    public void clearAllData() {
        pairStack.clear();
    }
}
