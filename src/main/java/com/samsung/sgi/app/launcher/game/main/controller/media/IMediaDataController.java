/*
 * Adds two operations to the base media operations: a bookmark entry for a model id, and an update
 * taken from the model.
 */
package com.samsung.sgi.app.launcher.game.main.controller.media;

import com.samsung.sgi.app.launcher.contentproviders.data.AppGameMediaData;

public interface IMediaDataController extends IMediaDataBaseController {
    void addBookMarkMediaData(int modelId, AppGameMediaData mediaData);
    void updateMediaDataFromModel(AppGameMediaData mediaData);
}
