/*
 * Factory that inflates the widget_view_app_item layout through data binding and wraps the result
 * in a WidgetViewBindingAdapter.
 */
package com.samsung.android.widgetview.cache;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;

import com.samsung.sgi.app.launcher.R;
import com.samsung.sgi.app.launcher.databinding.WidgetViewAppItemBinding;

public class WidgetViewFactoryBindingAdapter {
    public WidgetViewBindingAdapter createWidgetTrayBindingAdapter(Context context){
        // A null parent with attach set to false leaves the inflated view detached from any
        // hierarchy.
        WidgetViewAppItemBinding modelItemBinding =  DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.widget_view_app_item, null, false);
        return new WidgetViewBindingAdapter(modelItemBinding);
    }
}
