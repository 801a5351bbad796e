/*
 * Widget list action listener that also receives uninstall requests with the adapter, its current
 * groups and the clicked group.
 */
package com.samsung.android.widgettray.widgets;

import com.samsung.android.widgettray.interfaces.IWidgetTrayActionListener;
import com.samsung.android.widgettray.widgets.model.WidgetGroup;

import java.util.List;

public interface IGroupActionListener extends IWidgetTrayActionListener {
    void uninstallWidgets(AvailableWidgetAdapter adapter, List<WidgetGroup> allGroups, WidgetGroup widgetGroup);
}
