/*
 * Callback for the results of YouTube requests and for the clicks that reach them, and the source
 * of the cabinet model the requests work for.
 */
package com.samsung.android.cabinet;

import com.samsung.sgi.app.launcher.game.main.model.GameModelItem;

public interface IYoutubeRequestReciever {
    void onAddYoutubeChannelClick();

    void onYoutubeProgressBarRemoved();

    void onYoutubeVideoClick(int channelPosition, int videoPosition);

    void onYoutubeChannelClick(int channelPosition);

    void onAccountAdded();

    void onGameVideoRecieved();

    GameModelItem getCabinetModel();
}
