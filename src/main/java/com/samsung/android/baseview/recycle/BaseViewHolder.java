/*
 * Row holder whose item view and model binding both come from one BindingAdapter. The constructor
 * uses the adapter's view as the row view, and applyModel passes each model to the adapter's
 * apply.
 */
package com.samsung.android.baseview.recycle;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;

import com.samsung.android.baseview.bind.BindingAdapter;
import com.samsung.sgi.app.launcher.core.model.ModelItem;

public class BaseViewHolder<M extends ModelItem, B extends ViewDataBinding> extends
        RecyclerView.ViewHolder {

    @SuppressWarnings("unused")
    private static final String TAG = BaseViewHolder.class.getSimpleName();
    /**
     * Fixed for the holder's whole life, matching its view.
     */
    private final BindingAdapter<M, B> bindingAdapter;


    public BaseViewHolder(BindingAdapter<M, B> baseItemBinding) {
        super(baseItemBinding.getView());
        bindingAdapter = baseItemBinding;
    }

    public BindingAdapter<M, B> getBindingAdapter() {
        return bindingAdapter;
    }

    public void applyModel(M model) {
        getBindingAdapter().apply(model);
    }
}
