package com.samsung.sgi.app.launcher.widgettray.model;

import com.samsung.sgi.app.launcher.core.model.ModelItem;
import com.samsung.sgi.app.launcher.core.model.PageGroupModel;

/**
 * The {@code IModelBuilderListener} listens model builders
 */
public interface IModelBuilderListener {
    /**
     * Indicates that an item was added to pageGroup.
     *
     * @param screen the page group model
     * @param item   the item
     */
    void onItemAdd(PageGroupModel screen, ModelItem item);

    /**
     * Add uninstall item icon.
     *
     * @param id the id
     */
    void addUninstallItem(int id);

    /**
     * Remove uninstall item icon.
     *
     * @param id the id
     */
    void removeUninstallItem(int id);
}
