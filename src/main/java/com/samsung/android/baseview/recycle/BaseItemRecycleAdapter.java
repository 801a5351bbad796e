package com.samsung.android.baseview.recycle;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.samsung.android.baseview.bind.FactoryBindAdapter;
import com.samsung.sgi.app.launcher.core.model.EModelItemType;
import com.samsung.sgi.app.launcher.core.model.ModelItem;

import java.util.List;

/**
 * Provide the basic class to contains simple item model and adapter prepared
 * Adapter has variety of binding view by ItemType contained into ItemModel. So we do not need to
 * use multiple binding view logic    as method `onCreateViewHolder`
 *
 * @param <M> - subclass of ModelItem
 * @param <B> - Item Binding view type
 */
public class BaseItemRecycleAdapter<M extends ModelItem, B extends ViewDataBinding>
        extends RecyclerView.Adapter<BaseViewHolder<M, B>> {
    @SuppressWarnings("unused")
    private static final String TAG = BaseItemRecycleAdapter.class.getSimpleName();

    private FactoryBindAdapter factory;

    private List<M> mItems;

    public BaseItemRecycleAdapter(List<M> item, FactoryBindAdapter factory) {
        // The list is kept by reference, not copied, so every change to it must be followed by the
        // matching notify call.
        mItems = item;
        this.factory = factory;
    }

    @Override
    public BaseViewHolder<M, B> onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reverses getItemViewType. The type is an enum ordinal, so an out-of-range value throws
        // ArrayIndexOutOfBoundsException.
        EModelItemType type = EModelItemType.values()[viewType];
        // The factory picks the binding for the type, and M and B are not checked against it.
        return new BaseViewHolder<>(factory.<M, B>getBindAdapter(parent.getContext(), type));
    }

    /**
     * The view type is the ordinal of the item's model type,
     * so it is not the same as the item position in list
     */
    @Override
    public int getItemViewType(int position) {
        return mItems.get(position).getType().ordinal();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder<M, B> holder, int position) {
        M model = mItems.get(position);
        // Every bind reapplies the whole model to the holder's binding.
        holder.applyModel(model);
    }

    @Override
    public void onViewRecycled(BaseViewHolder<M, B> holder) {
        super.onViewRecycled(holder);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }
}
