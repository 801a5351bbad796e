/*
 * A list adapter over a caller-owned list of model items: for each position it asks a factory for
 * a binding adapter matching the item's type, binds the item and returns that binding's view.
 */
package com.samsung.android.baseview.grid;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.samsung.android.baseview.bind.BindingAdapter;
import com.samsung.android.baseview.bind.FactoryBindAdapter;
import com.samsung.sgi.app.launcher.core.model.ModelItem;

import java.util.List;

/**
 * Class implements {@link android.widget.Adapter} and binds model items
 * to views created by a {@link FactoryBindAdapter}.
 */
public class BaseItemAdapter<M extends ModelItem> extends BaseAdapter {
    private static final String TAG = BaseItemAdapter.class.getSimpleName();

    private final FactoryBindAdapter factory;

    /**
     * This is the same list instance the caller passed, so addItem changes it for the caller too.
     */
    private List<M> mItem;

    public BaseItemAdapter(List<M> item, FactoryBindAdapter factory) {
        mItem = item;
        this.factory = factory;
    }

    public int getCount() {
        return mItem.size();
    }

    public Object getItem(int position) {
        return mItem.get(position);
    }

    public long getItemId(int position) {
        // Every position reports id 0.
        return 0;
    }

    /**
     * convertView is not reused, so every call takes a binding from the factory and returns its
     * view.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        final M model = mItem.get(position);

        BindingAdapter adapter = factory.getBindAdapter(parent.getContext(), model.getType());
        adapter.apply(model);

        return adapter.getView();
    }

    public void addItem(M item) {
        mItem.add(item);
        // Notifying makes the attached list view query getCount and getView again, so the new item
        // appears.
        notifyDataSetChanged();
    }
}
