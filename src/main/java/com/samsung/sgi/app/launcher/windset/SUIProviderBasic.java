/*
 * Keeps reusable UI items in pools, one per class, keyed by class name, each with the allocator
 * that creates its items. allocateItems must run for a class before getItem or releaseItem, which
 * otherwise throw IllegalStateException. getItem takes from the front of the pool and allocates
 * one more item if the pool is empty. releaseItem appends to the end, so items are reused in the
 * order they came back. In strict mode both calls also scan the pool to catch an item that is held
 * twice.
 */
package com.samsung.sgi.app.launcher.windset;

import android.support.annotation.NonNull;
import android.util.Log;

import com.samsung.sgi.app.launcher.core.configuration.ApplicationConfiguration;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Basic implementation that works with UI items: keeps pools of preallocated
 * items per item class.
 */
@SuppressWarnings("UnusedParameters")
public class SUIProviderBasic<T> {
    private static final String STATE_EXCEPTION_MESSAGE = "Items should be previously allocated with 'allocateItems' method.";
    private static final String STATE_EXCEPTION_DUPLICATE_CACHE = "Duplicate item found: ";
    private static final String STATE_EXCEPTION_RELEASE_TWICE = "Item released twice: ";

    /**
     * Read once when the class loads; the checks it enables scan the whole list, so each checked
     * call takes time linear in the pool size.
     */
    private static final boolean mStrictMode = ApplicationConfiguration.TestConfig.isStrictMode();

    /**
     * Keyed by Class.getName(), so a subclass gets a separate pool and needs its own allocateItems
     * call.
     */
    private final Map<String, UIItemsData> mItems = new HashMap<>();

    /**
     * Empties each pool but keeps the pools and their allocators, so a later getItem still works
     * by allocating on demand.
     */
    protected void destroyInstance() {
        for (Map.Entry<String, UIItemsData> uiItemsEntry : mItems.entrySet()) {
            UIItemsData uiItems = uiItemsEntry.getValue();
            uiItems.items.clear();
        }
    }

    @SuppressWarnings("unchecked")
    public <E extends T> void allocateItems(Class<E> clazz, int itemsCount, UIAllocator<E> allocator) {
        // An existing pool keeps its stored allocator: the allocator passed here fills the pool
        // now, but later on-demand allocations in getItem use the first one.
        UIItemsData<E> itemsData = mItems.get(clazz.getName());
        if (itemsData == null) {
            mItems.put(clazz.getName(), itemsData = new UIItemsData<>(allocator));
        }
        // Drops what was pooled before refilling, so allocateItems(c, 3, a) leaves exactly 3 fresh
        // items; items already handed out are not tracked and can still be released into it.
        itemsData.items.clear();
        for (int i = 0; i < itemsCount; i++) {
            itemsData.items.add(allocator.allocate());
        }
    }

    @SuppressWarnings("unchecked")
    public <E extends T> E getItem(Class<E> clazz) {
        UIItemsData<T> itemsData = mItems.get(clazz.getName());

        if (itemsData == null) {
            throw new IllegalStateException(STATE_EXCEPTION_MESSAGE);
        }

        final List<T> itemsCache = itemsData.items;

        if (itemsCache.isEmpty()) {
            // Pool exhausted: allocate one more item on demand.
            itemsCache.add(itemsData.mAllocator.allocate());
            Log.e("", "There are not enough [" + clazz.getName() + "] items in the UI provider. Allocate more items.");
        }
        E result = (E) itemsCache.remove(0);

        // The removed item should not still be in the pool; finding it again means the same object
        // was put in twice.
        if (mStrictMode && itemsCache.indexOf(result) != -1) {
            throw new IllegalStateException(STATE_EXCEPTION_DUPLICATE_CACHE + result);
        }

        return result;
    }

    @SuppressWarnings("unchecked")
    public <E extends T> void releaseItem(Class<E> clazz, E item) {
        UIItemsData<T> itemsData = mItems.get(clazz.getName());
        if (itemsData == null) {
            throw new IllegalStateException(STATE_EXCEPTION_MESSAGE);
        }

        final List<T> itemsCache = itemsData.items;
        // Does not check that the item came from this pool or from getItem, so any instance is
        // accepted.
        if (mStrictMode && itemsCache.indexOf(item) != -1) {
            throw new IllegalStateException(STATE_EXCEPTION_RELEASE_TWICE + item);
        }
        itemsCache.add(item);
    }

    private static class UIItemsData<T> {
        @NonNull
        private final List<T> items;
        @NonNull
        private final UIAllocator<T> mAllocator;

        public UIItemsData(@NonNull UIAllocator<T> allocator) {
            mAllocator = allocator;
            items = new LinkedList<>();
        }

    }
}
