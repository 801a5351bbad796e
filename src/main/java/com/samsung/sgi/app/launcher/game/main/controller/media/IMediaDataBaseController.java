/*
 * Declares the store operations for game media records: add, update, remove by media type, and
 * remove one record by note id, model id, type and table reference, returning an AppGameMediaData.
 * The second overload of that removal adds an isOnlyFromBase flag.
 */
package com.samsung.sgi.app.launcher.game.main.controller.media;

import com.samsung.sgi.app.launcher.contentproviders.data.AppGameMediaData;
import com.samsung.sgi.app.launcher.contentproviders.providers.LauncherValues;
import com.samsung.sgi.app.launcher.datamanager.ETableReference;

public interface IMediaDataBaseController {
    void addMediaDataToBase(AppGameMediaData mediaData);

    void updateMediaDataFromBase(AppGameMediaData mediaData);

    void removeMediaDataFromBase(LauncherValues.GameMediaType type);

    AppGameMediaData removeModelItemMediaDataItemFromBase(int noteId, int modelId, LauncherValues.GameMediaType type, ETableReference aTableRef);

    AppGameMediaData removeModelItemMediaDataItemFromBase(int noteId, int modelId, LauncherValues.GameMediaType type, ETableReference aTableRef, boolean isOnlyFromBase);
}
