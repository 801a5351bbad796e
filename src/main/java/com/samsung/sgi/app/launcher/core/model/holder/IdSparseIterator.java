/*
 * Walks a SparseArray by index, yielding values in ascending key order. Size is read on every
 * hasNext, so changes to the array during iteration shift what comes next. Removal through the
 * iterator is unsupported.
 */
package com.samsung.sgi.app.launcher.core.model.holder;

import android.util.SparseArray;

import java.util.Iterator;

public class IdSparseIterator<T extends IIdentifier> implements Iterator<T> {
    private SparseArray<T> array;
    private int pos;

    public IdSparseIterator(SparseArray<T> aArray) {
        pos = 0;
        this.array = aArray;
    }

    @Override
    public boolean hasNext() {
        return pos < array.size();
    }

    @Override
    public T next() {
        return array.valueAt(pos++);
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }
}
