/*
 * Recycler row holder for one app in the widget tray: it uses the binding adapter's view as the
 * item view and keeps the adapter so onBindViewHolder can set the item and listener on its binder.
 */
package com.samsung.android.widgettray.apps;

import android.support.v7.widget.RecyclerView;

import com.samsung.android.baseview.bind.BindingAdapter;
import com.samsung.sgi.app.launcher.core.model.AppModelItem;
import com.samsung.sgi.app.launcher.databinding.WidgetTrayAppItemBinding;

public class AppsViewHolder extends RecyclerView.ViewHolder {

	BindingAdapter<AppModelItem, WidgetTrayAppItemBinding> mBindingAdapter;

	public AppsViewHolder(BindingAdapter<AppModelItem, WidgetTrayAppItemBinding> bindingAdapter) {
		super(bindingAdapter.getView());
		mBindingAdapter = bindingAdapter;
	}

}
