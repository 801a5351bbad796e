package com.samsung.sgi.app.launcher.widgettray.model;

import com.samsung.sgi.app.launcher.core.model.ModelItem;

/**
 * The {@code IUpdateFolderPreviewListener} listens folder preview updates.
 */
public interface IUpdateFolderPreviewListener {
    /**
     * Indicates that folder preview was updated.
     *
     * @param targetScreenId    the target screen id
     * @param currentModel      the current model
     * @param movingItemModel   the moving item model
     */
    void updateFolderPreview(int targetScreenId, WidgetTrayModel currentModel, ModelItem movingItemModel);
}
