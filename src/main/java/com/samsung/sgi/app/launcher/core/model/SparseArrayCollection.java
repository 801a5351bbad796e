/*
 * Exposes a SparseArray of items keyed by item id through the Collection interface, so an item's
 * id alone decides where it is stored, whether it counts as contained and what is removed. toArray
 * follows ascending id order, since SparseArray keeps its keys sorted. containsAll, removeAll,
 * retainAll and the typed toArray throw UnsupportedOperationException.
 */
package com.samsung.sgi.app.launcher.core.model;

import android.util.SparseArray;

import com.samsung.sgi.app.launcher.core.model.holder.IdSparseIterator;
import com.samsung.sgi.app.launcher.windset.Shall;

import java.util.Collection;
import java.util.Iterator;

public class SparseArrayCollection extends SparseArray<ModelItem> implements Collection<ModelItem> {
    @Override
    public boolean add(ModelItem object) {
        Shall.beNotNull(object);
        put(object.getId(), object);
        return true;
    }

    @Override
    public boolean addAll(Collection<? extends ModelItem> collection) {
        Shall.beNotNull(collection);

        boolean res = false;
        for (ModelItem modelItem : collection) {
            // add is placed before the OR so that it runs for every element. With res first, the
            // OR would skip the remaining adds once res became true.
            res = add(modelItem) || res;
        }
        return res;
    }

    /**
     * Matching is by id only, so a different object with the same id counts as contained.
     */
    @Override
    public boolean contains(Object object) {
        boolean res = false;

        if (object != null && object instanceof ModelItem) {
            final ModelItem m = (ModelItem) object;
            res = get(m.getId()) != null;
        }

        return res;
    }

    @Override
    public boolean containsAll(Collection<?> collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isEmpty() {
        return size() == 0;
    }

    @Override
    public Iterator<ModelItem> iterator() {
        return new IdSparseIterator<>(this);
    }

    @Override
    public boolean remove(Object object) {
        boolean res = false;

        if (object != null && object instanceof ModelItem) {
            final ModelItem m = (ModelItem) object;
            final ModelItem model = get(m.getId());
            if (model != null) {
                // The int argument selects SparseArray's remove by key rather than this Collection
                // remove, so there is no recursion.
                remove(model.getId());
                res = true;
            }
        }

        return res;
    }

    @Override
    public boolean removeAll(Collection<?> collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean retainAll(Collection<?> collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Object[] toArray() {
        final ModelItem res[] = new ModelItem[size()];

        for (int i = 0; i < size(); i++) {
            res[i] = valueAt(i);
        }

        return res;
    }

    @Override
    public <T> T[] toArray(T[] tArray) {
        throw new UnsupportedOperationException();
    }

    /**
     * Returns null and changes nothing when the id is absent.
     */
    public ModelItem removeAndReturn(int aId) {
        final ModelItem item = get(aId);
        if (item != null) {
            remove(item.getId());
        }

        return item;
    }
}
