/*
 * Builds expandable widget groups in two ways: from a widget folder, with one child per folder
 * item, or from a single widget preview as a one-child group. In both cases the group takes the
 * source's text as its title and copies its uninstallable flag.
 */
package com.samsung.android.widgettray.widgets;

import com.samsung.android.widgettray.widgets.model.WidgetGroup;
import com.samsung.sgi.app.launcher.core.model.WidgetFolderModelItem;
import com.samsung.sgi.app.launcher.core.model.WidgetPreviewModelItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class WidgetGroupModelFactory {

    public static WidgetGroup createWidgetGroupModel(WidgetFolderModelItem folder) {

        // Copying into a new list keeps sorting inside WidgetGroup from reordering the folder's
        // own item list. The raw cast assumes every folder item is a WidgetPreviewModelItem.
        List<WidgetPreviewModelItem> children = new ArrayList<>((Collection) folder.getItems());
        WidgetGroup group = new WidgetGroup(children);
        group.setTitle(folder.getText());
        group.setUninstallable(folder.isUninstallable());
        return group;
    }

    public static WidgetGroup createWidgetGroupModel(WidgetPreviewModelItem item) {

        List<WidgetPreviewModelItem> child = new ArrayList<>();
        child.add(item);
        WidgetGroup group = new WidgetGroup(child);
        group.setTitle(item.getText());
        group.setUninstallable(item.isUninstallable());
        return group;
    }

}
