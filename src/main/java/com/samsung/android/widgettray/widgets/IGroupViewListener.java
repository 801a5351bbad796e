/*
 * Click callback for a widget group view that carries the clicked group.
 */
package com.samsung.android.widgettray.widgets;

import android.view.View;

import com.samsung.android.widgettray.widgets.model.WidgetGroup;

public interface IGroupViewListener {
    void onClick(View view, WidgetGroup widgetGroup);
}
