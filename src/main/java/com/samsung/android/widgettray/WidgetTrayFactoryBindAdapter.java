/*
 * Creates data-binding row holders for the widget tray lists. Each method inflates its row layout
 * against the given parent without attaching it, and returns a BindingAdapter whose apply sets one
 * model on the binding. The three row kinds are app items, widget preview children and widget
 * group titles.
 */
package com.samsung.android.widgettray;

import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.samsung.android.baseview.bind.BindingAdapter;
import com.samsung.android.widgettray.widgets.model.WidgetGroup;
import com.samsung.sgi.app.launcher.R;
import com.samsung.sgi.app.launcher.core.model.AppModelItem;
import com.samsung.sgi.app.launcher.core.model.WidgetPreviewModelItem;
import com.samsung.sgi.app.launcher.databinding.WidgetTrayAppItemBinding;
import com.samsung.sgi.app.launcher.databinding.WidgetTrayChildItemBinding;
import com.samsung.sgi.app.launcher.databinding.WidgetTrayGroupTitleItemBinding;

public class WidgetTrayFactoryBindAdapter {

    /**
     * App row: apply sets the AppModelItem as the binding's model item.
     */
    public BindingAdapter<AppModelItem, WidgetTrayAppItemBinding> getWidgetTrayApplicationItem(
            ViewGroup viewGroup) {

        // With attachToRoot false, the parent only supplies the context and layout params; the
        // caller decides when the row is added.
        final WidgetTrayAppItemBinding modelItemBinding = DataBindingUtil
                .inflate(LayoutInflater.from(viewGroup.getContext()),
                        R.layout.widget_tray_app_item,
                        viewGroup, false);
        return new BindingAdapter<AppModelItem, WidgetTrayAppItemBinding>(
                modelItemBinding) {
            @Override
            public void apply(AppModelItem model) {
                this.getBinder().setModelItem(model);
            }
        };
    }

    /**
     * Widget preview row: apply sets the preview model on the child item binding.
     */
    public BindingAdapter<WidgetPreviewModelItem, WidgetTrayChildItemBinding> getWidgetTrayChildItem(ViewGroup viewGroup) {
        final WidgetTrayChildItemBinding modelItemBinding = DataBindingUtil
                .inflate(LayoutInflater.from(viewGroup.getContext()),
                        R.layout.widget_tray_child_item,
                        viewGroup, false);
        return new BindingAdapter<WidgetPreviewModelItem, WidgetTrayChildItemBinding>(
                modelItemBinding) {
            @Override
            public void apply(WidgetPreviewModelItem model) {
                this.getBinder().setWidgetPreviewModel(model);
            }
        };
    }

    /**
     * Group title row: apply sets the WidgetGroup on the title binding, so the same holder can be
     * rebound to another group.
     */
    public BindingAdapter<WidgetGroup, WidgetTrayGroupTitleItemBinding> getWidgetTrayGroup(ViewGroup viewGroup) {
        WidgetTrayGroupTitleItemBinding bindig = DataBindingUtil
                .inflate(LayoutInflater.from(viewGroup.getContext()),
                        R.layout.widget_tray_group_title_item,
                        viewGroup, false);
        return new BindingAdapter<WidgetGroup, WidgetTrayGroupTitleItemBinding>(bindig) {
            @Override
            public void apply(WidgetGroup model) {
                this.getBinder().setWidgetGroup(model);
            }
        };
    }
}
