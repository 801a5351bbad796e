/*
 * Controller for the YouTube part of the cabinet list. The list adapter hands it to the YouTube
 * header and to every YouTube child row holder, so clicks on channels, videos, the add-channel
 * hint and the account access row all arrive here. The request methods take the target Group and a
 * receiver callback, so the rows they build can be placed into that group. cancelRequests covers
 * requests still in flight.
 */
package com.samsung.android.cabinet;

import com.samsung.android.cabinet.recyclerview.Group;
import com.samsung.android.cabinet.recyclerview.models.YoutubeRowModel;
import com.samsung.android.dialog.model.YoutubeDialogModel;
import com.samsung.android.game.gamebox.network.model.common.RecommendSite;
import com.samsung.sgi.app.launcher.contentproviders.data.AppGameMediaData;
import com.samsung.sgi.app.launcher.game.main.model.GameModelItem;

import java.util.List;

public interface IYoutubeEventController {
    void onAddYoutubeChannelClick();

    void onYoutubeChannelClick(int channelId);

    void onAddAccountClick();

    void onYoutubeVideoClick(int channelId, int videoId);

    void setCabinetModelId(int channelId);

    void onChannelSelected(int which, String[] choice);

    /**
     * Unlike requestRelatedVideo, this variant takes a dialog model instead of a plain title
     * string.
     */
    void requestRelatedVideoByChanelId(final Group group, String videoId, final YoutubeDialogModel dialogModel, IYoutubeRequestReciever reciever);

    void requestRelatedVideo(final Group group, String videoId, String title, IYoutubeRequestReciever reciever);

    void requestRecommendedYoutubes(final Group group, GameModelItem cabinetModel, List<AppGameMediaData> apps, final String title, IYoutubeRequestReciever reciever);

    void addUserYoutubeChannelToModel(YoutubeRowModel model, GameModelItem gameModelItem);

    /**
     * Builds YouTube row models into the given group from the app list and the recommended site
     * channels.
     */
    void createYoutubesModels(Group group, List<AppGameMediaData> apps, List<RecommendSite> channels);

    void cancelRequests();
}
