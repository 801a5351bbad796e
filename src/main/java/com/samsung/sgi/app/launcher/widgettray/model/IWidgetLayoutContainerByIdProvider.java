package com.samsung.sgi.app.launcher.widgettray.model;

import com.samsung.sgi.app.launcher.core.model.ModelItem;

/**
 * The {@code IWidgetLayoutContainerByIdProvider} provides widget containers by id.
 */
public interface IWidgetLayoutContainerByIdProvider {
    /**
     * Find model item by id model item.
     *
     * @param id the id
     * @return found model item if found, otherwise null
     */
    ModelItem findModelItemById(int id);
}
