/*
 * Exposes a SparseArray, keyed by each element's own id, as a java.util.Collection. This lets
 * id-holding model objects be added, looked up, removed and iterated like any collection.
 * Membership is decided by id alone: an object counts as contained, or gets removed, when some
 * stored element has the same id. containsAll, removeAll, retainAll and the typed toArray throw
 * UnsupportedOperationException.
 */
package com.samsung.sgi.app.launcher.core.model.holder;

import android.util.SparseArray;

import com.samsung.sgi.app.launcher.windset.Shall;

import java.util.Collection;
import java.util.Iterator;

public class IdSparseArrayCollection<T extends IIdentifier> extends SparseArray<T> implements Collection<T> {

    @Override
    public boolean add(T object) {
        Shall.beNotNull(object);
        // The key is the id, so adding an element whose id is already present replaces the earlier
        // one; this method always reports true.
        this.put(object.getId(), object);
        return true;
    }

    @Override
    public boolean addAll(Collection<? extends T> collection) {
        Shall.beNotNull(collection);

        boolean result = false;
        // Since add always returns true, any non-empty collection yields true and an empty one
        // yields false.
        for(T lc: collection) {
            if(add(lc) || result) {
                result = true;
            } else {
                result =false;
            }
        }
        return result;
    }

    @Override
    public boolean contains(Object object) {
        boolean result = false;
        if( (object != null) && (object instanceof IIdentifier)) {
            T identifier = (T) object;
            // Two different objects with the same id count as the same element here.
            if(get(identifier.getId()) != null) {
                result = true;
            }
        }
        return result;
    }

    @Override
    public boolean containsAll(Collection<?> arg0) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isEmpty() {
        return size() == 0;
    }

    @Override
    public Iterator<T> iterator() {
        return new IdSparseIterator<>(this);
    }

    @Override
    public boolean remove(Object object) {
        boolean result = false;
        if( (object != null) && (object instanceof IIdentifier)) {
            T identifier = (T) object;
            T item = get(identifier.getId());
            if(item != null) {
                // Removes whatever is stored under that id, which may be a different instance from
                // the argument.
                remove(item.getId());
                result = true;
            }
        }
        return result;
    }

    @Override
    public boolean removeAll(Collection<?> arg0) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean retainAll(Collection<?> arg0) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Object[] toArray() {
        Object[] array = new Object[size()];
        // Fills the array in SparseArray index order, which is ascending by id.
        for (int i = 0; i < size(); i++) {
            array[i] = valueAt(i);
        }
        return array;
    }

    @Override
    public <T> T[] toArray(T[] arg0) {
        throw new UnsupportedOperationException();
    }

    /**
     * Returns null and changes nothing when no element has that id.
     */
    public T removeAndReturn(int modelId) {
        T item = get(modelId);
        if(item != null) {
            remove(item.getId());
        }
        return item;
    }
}
