/*
 * Links the cabinet's video group to the shared YouTube client from GameBox. Click events go to
 * the stored request receiver, and channel entries are saved through the media data controller. In
 * the main path, requestRecommendedYoutubes fetches the game's recommended channels, and
 * createYoutubesModels merges them with stored entries and builds one row per channel.
 * populateYoutubeChannels then fetches channel details and recent videos, and the finished rows
 * are added to the group on the UI thread. The related-video requests insert their own row at the
 * top of the group. requestTags holds cancellable request tags, progressBarState tracks the
 * progress row across all paths, and setCabinetModelId resets that state and sets the reference id
 * for new entries.
 */
package com.samsung.android.cabinet;

import android.content.Context;
import android.widget.Toast;

import com.samsung.android.cabinet.recyclerview.CabinetListRowFactory;
import com.samsung.android.cabinet.recyclerview.Group;
import com.samsung.android.cabinet.recyclerview.models.BaseCabinetRowModel;
import com.samsung.android.cabinet.recyclerview.models.YoutubeRowModel;
import com.samsung.android.dialog.model.YoutubeDialogModel;
import com.samsung.android.game.gamebox.GameBox;
import com.samsung.android.game.gamebox.GameInfo;
import com.samsung.android.game.gamebox.YouTube;
import com.samsung.android.game.gamebox.callback.GameDataCallback;
import com.samsung.android.game.gamebox.network.model.common.RecommendSite;
import com.samsung.android.game.gamebox.util.Log;
import com.samsung.sgi.app.launcher.R;
import com.samsung.sgi.app.launcher.applicationmanager.IApplicationController;
import com.samsung.sgi.app.launcher.common.utils.LauncherUtils;
import com.samsung.sgi.app.launcher.contentproviders.data.AppGameMediaData;
import com.samsung.sgi.app.launcher.contentproviders.providers.LauncherValues;
import com.samsung.sgi.app.launcher.game.main.controller.media.IMediaDataController;
import com.samsung.sgi.app.launcher.game.main.model.GameModelItem;
import com.samsung.sgi.app.launcher.windset.Utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Every Group change made from network callbacks goes through
 * mApplicationController.runOnUiThread, except the direct removals from groupYoutube.getItems() in
 * the video callbacks of populateYoutubeChannels.
 */
public class YoutubeEventController implements IYoutubeEventController {
    private static final String TAG = YoutubeEventController.class.getSimpleName();

    private IApplicationController mApplicationController;
    private IMediaDataController mMediaDataController;
    private CabinetListRowFactory mCabinetListRowFactory;
    /**
     * Tags returned by the YouTube request methods, consumed by cancelRequests. A copy-on-write
     * list lets cancelRequests iterate over a snapshot while callbacks add new tags.
     */
    private final List<String> requestTags = new CopyOnWriteArrayList<>();
    /**
     * Reference id written into every media entry this controller creates, for both recommended
     * and user-added channels.
     */
    private int mCabinetModelId;
    /**
     * Receiver fixed at construction. Click forwarding and progress-bar removal notices go here,
     * while the request methods report completion to the receiver they are given.
     */
    private IYoutubeRequestReciever mYoutubeRequestReciever;
    /**
     * Volatile, so a state written from one thread is visible to the others that read it. See the
     * ProgressBarState enum for the transitions.
     */
    private volatile ProgressBarState progressBarState;

    public YoutubeEventController(IApplicationController applicationController,
                                  IMediaDataController mediaDataController,
                                  CabinetListRowFactory factory,
                                  IYoutubeRequestReciever youtubeRequestReciever) {
        mApplicationController = applicationController;
        mMediaDataController = mediaDataController;
        mCabinetListRowFactory = factory;
        mYoutubeRequestReciever = youtubeRequestReciever;
    }

    /**
     * Pure forwarding: positions are passed on unchanged and are not checked against the group.
     */
    @Override
    public void onYoutubeVideoClick(int itemPosition, int videoPosition) {
        mYoutubeRequestReciever.onYoutubeVideoClick(itemPosition, videoPosition);
    }

    @Override
    public void onYoutubeChannelClick(int itemPosition) {
        mYoutubeRequestReciever.onYoutubeChannelClick(itemPosition);
    }

    @Override
    public void onAddYoutubeChannelClick() {
        Log.i(TAG, "onAddYoutubeChannelClick: ");
        mYoutubeRequestReciever.onAddYoutubeChannelClick();
    }

    /**
     * Asks the application controller for account access. Only a successful authorization reaches
     * the receiver; failure and no-connection outcomes are ignored.
     */
    @Override
    public void onAddAccountClick() {
        Log.i(TAG, "onAddAccountClick: ");
        mApplicationController.requestAccessToAccount(new IApplicationController.ICallback() {
            @Override
            public void onAuthorized(Context context, String accountName) {
                // The receiver field is only assigned in the constructor, so this check only
                // guards against a null having been passed there.
                if (mYoutubeRequestReciever != null) {
                    mYoutubeRequestReciever.onAccountAdded();
                }
            }

            @Override
            public void onAuthorizeFailed(Context context, String accountName) {
                //do nothing
            }

            @Override
            public void onNoInternetConnection(Context context, String accountName) {
                //do nothing
            }
        });
    }

    @Override
    public void onChannelSelected(int selectedActionId, String[] itemData) {

    }

    @Override
    public void setCabinetModelId(int cabinetModelId) {
        mCabinetModelId = cabinetModelId;
        // Resetting to INITIAL lets the next related-video response create and add a fresh
        // progress row for the new cabinet model.
        progressBarState = ProgressBarState.INITIAL;
    }

    @Override
    public void cancelRequests() {
        Log.i(TAG, "cancelRequests: ");
        YouTube youTube = GameBox.getInstance().getYouTube();
        // Cancels every request started since the last call. The tags are cleared afterwards,
        // so a second call does nothing.
        if (youTube != null) {
            for (String requestTag : requestTags) {
                youTube.cancelTask(requestTag);
            }
            requestTags.clear();
        }
    }

    /**
     * Searches recent videos by title and, when at least two come back, puts a YOUTUBE_RELATED row
     * at the top of the group. A null list or one with fewer than two videos adds nothing, and
     * failure or cancel is only logged.
     */
    @Override
    public void requestRelatedVideo(
            final Group groupYoutube,
            final String chosenAccount,
            final String title,
            final IYoutubeRequestReciever requestReciever) {
        //request for related data
        Log.i(TAG, "relatedVideoRequest: ");
        YouTube youTube = GameBox.getInstance().getYouTube();
        // Without a YouTube client no request is sent and no tag is stored.
        if (youTube != null) {
            //first, get youtube VIDEO list
            requestTags.add(youTube.requestRecentVideoListByTitle(mApplicationController.getActivity(), chosenAccount, title, true, new YouTube.OnRecentVideoListListener() {
                @Override
                public void onRecentVideoListReceived(List<YouTube.Video> videoList) {
                    Log.i(TAG, "onRecentVideoListReceived");
                    // fillRowModel reads exactly indices 0 and 1, so this check is what keeps that
                    // call within bounds.
                    if (videoList != null && videoList.size() >= 2) {
                        Log.i(TAG, "onRecentVideoListReceived videoList >= 2");
                        final YoutubeRowModel youtubeRowModel = mCabinetListRowFactory.createYoutubeRowModel(BaseCabinetRowModel.ItemType.YOUTUBE_RELATED);
                        fillRowModel(youtubeRowModel, videoList);
                        BaseCabinetRowModel youtubeProgressBarRowModel = null;
                        // A progress row is created only while channels are still expected
                        // (INITIAL) or known to exist (EXIST). After NOT_EXIST or ADDED no second
                        // progress row is built.
                        if (progressBarState == ProgressBarState.INITIAL || progressBarState == ProgressBarState.EXIST) {
                            Log.i(TAG, "progressBar: created in related");
                            youtubeProgressBarRowModel = mCabinetListRowFactory.createItemRowModel(
                                    BaseCabinetRowModel.ItemType.YOUTUBE_PROGRESS);
                            // Only the INITIAL case moves to ADDED, which is what later lets
                            // createYoutubesModels remove the row when no channels turn up. From
                            // EXIST the row is created but the state stays EXIST.
                            if (progressBarState == ProgressBarState.INITIAL) {
                                Log.i(TAG, "progressBar: added in related");
                                progressBarState = ProgressBarState.ADDED;
                            }
                        }
                        // Copied into a final local so the anonymous Runnable below can capture
                        // it.
                        final BaseCabinetRowModel finalYoutubeProgressBarRowModel = youtubeProgressBarRowModel;
                        mApplicationController.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.i(TAG, "requestRelatedVideo run: clearHintItem");
                                // The hint row is cleared first, so the related row at index 0 and
                                // the progress row at index 1 are the first two items of the
                                // group.
                                groupYoutube.clearHintItem();
                                Log.i(TAG, "requestRelatedVideo run: addNewItem to 0");
                                groupYoutube.addNewItem(youtubeRowModel, 0);
                                if (finalYoutubeProgressBarRowModel != null) {
                                    groupYoutube.addNewItem(finalYoutubeProgressBarRowModel, 1);
                                }
                                // Completion goes to the receiver passed into this call, not to
                                // mYoutubeRequestReciever.
                                requestReciever.onGameVideoRecieved();
                            }
                        });
                    }
                }

                @Override
                public void onRecentVideoListRequestFailed() {
                    Log.i(TAG, "onRecentVideoListRequestFailed");
                }

                @Override
                public void onRecentVideoListRequestCanceled() {
                    Log.i(TAG, "onRecentVideoListRequestCanceled");
                }
            }
            ));
        }
    }

    /**
     * Both callback outcomes end in createYoutubesModels, so a failed game-info lookup still
     * builds rows from the stored entries, just without recommendations.
     */
    @Override
    public void requestRecommendedYoutubes(final Group groupYoutube,
                                           final GameModelItem gameCabinetModel,
                                           final List<AppGameMediaData> allYoutubes,
                                           final String selectedAccount,
                                           final IYoutubeRequestReciever requestReciever) {
        // Game info is looked up by the package name of the cabinet model's component.
        GameBox.getInstance().requestGameInfo(gameCabinetModel.getComponentName().getPackageName(), new GameDataCallback<GameInfo>() {

            @Override
            public void onUpdate(GameInfo gameInfo) {
                Log.i(TAG, "onUpdate: requestGameInfo package = " + gameCabinetModel.getComponentName().getPackageName());
                Log.i(TAG, "game info: " + gameInfo);
                // An empty recommendation list is passed on as null, so createYoutubesModels and
                // prepareYoutubsData treat "none" and "missing" the same way.
                List<RecommendSite> recommendYoutubs = gameInfo.getRecommendYoutube();
                if (recommendYoutubs != null && !recommendYoutubs.isEmpty()) {
                    Log.i(TAG, "LoadYoutube: requestRecommendedYoutubeChannel: youtubeList " + recommendYoutubs);
                    createYoutubesModels(groupYoutube, allYoutubes, recommendYoutubs);
                } else {
                    createYoutubesModels(groupYoutube, allYoutubes, null);
                }
            }

            @Override
            public void onError(String message) {
                android.util.Log.e(TAG, "onError: " + message);
                createYoutubesModels(groupYoutube, allYoutubes, null);
            }
        });
    }

    /**
     * Reconciles stored entries with recommendations, sorts them by time and builds one YOUTUBE
     * row per entry. It then either starts the channel requests or retires the progress row.
     * allYoutubes is changed in place, and the recommended list is emptied of matched items.
     */
    @Override
    public void createYoutubesModels(final Group groupYoutube,
                                     List<AppGameMediaData> allYoutubes,
                                     List<RecommendSite> recommended) {
        Log.i(TAG, "createYoutubesModels onUpdate: recommended = " + (recommended != null ? recommended.size() : 0));
        Log.i(TAG, "createYoutubesModels: before prepare allYoutubes = " + allYoutubes.size());
        // This mutates both lists, which is why the recommended count logged afterwards can be
        // smaller than the one logged before.
        prepareYoutubsData(recommended, allYoutubes);
        Log.i(TAG, "createYoutubesModels onUpdate: recommended after compare with my = " + (recommended != null ? recommended.size() : 0));
        Log.i(TAG, "createYoutubesModels onUpdate: trace +  before add youtube async");
        Log.i(TAG, "createYoutubesModels: allYoutubes = " + allYoutubes.size());
        // Sorting happens before the loop, so row i and channelIDs[i] always describe the same
        // entry.
        LauncherUtils.sortMediaDataByTime(allYoutubes);
        List<YoutubeRowModel> youtubeRowModels = new ArrayList<>();
        String[] channelIDs = new String[allYoutubes.size()];

        for (int i = 0; i < allYoutubes.size(); i++) {
            AppGameMediaData youtube = allYoutubes.get(i);
            String rawUrl = youtube.getUri();
            // The channel id is the text after the last slash: a uri "a/b/XYZ" gives "XYZ". With
            // no slash, lastIndexOf is -1, so the whole uri is used.
            String channelID = rawUrl.substring(rawUrl
                    .lastIndexOf("/") + 1);
            Log.i(TAG, "createYoutubesModels onUpdate: add header and youtube row url = " + rawUrl);
            // Only RECOMMEND entries are flagged as recommended. RECOMMEND_SAVED and MY entries
            // give false.
            boolean isRecommended = youtube.getSourceType() == LauncherValues.MediaSourceType.RECOMMEND;
            YoutubeRowModel youtubeRowModel = mCabinetListRowFactory.createYoutubeRowModel(BaseCabinetRowModel.ItemType.YOUTUBE);
            youtubeRowModel.setChannelID(channelID);
            youtubeRowModel.setRecommend(isRecommended);
            // The row keeps the entry's database id, which addUserYoutubeChannelToModel later uses
            // to find the entry again.
            youtubeRowModel.setModelId(youtube.getId());
            youtubeRowModels.add(youtubeRowModel);
            channelIDs[i] = channelID;
        }

        final List<YoutubeRowModel> channels = youtubeRowModels;

        // EXIST tells a later related-video response to build a progress row but not to move the
        // state to ADDED.
        if (!channels.isEmpty()) {
            progressBarState = ProgressBarState.EXIST;
            populateYoutubeChannels(groupYoutube, channels, channelIDs);
            Log.i(TAG, "progressBar: exists youtube subscriptions");
        } else {
            Log.i(TAG, "progressBar: not exists youtube subscriptions");
            // The progress row is removed only if the related-video path already added it. With
            // INITIAL there is nothing to remove.
            if (progressBarState == ProgressBarState.ADDED) {
                mApplicationController.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        groupYoutube.clearYoutubeProgressBarItem();
                        mYoutubeRequestReciever.onYoutubeProgressBarRemoved();
                    }
                });
            }
            // NOT_EXIST stops any later related-video response in this round from creating a
            // progress row.
            progressBarState = ProgressBarState.NOT_EXIST;
        }
        Log.i(TAG, "createYoutubesModels onUpdate: trace after add youtube async");
    }

    /**
     * Fetches details for all channel ids in one request, then one recent-video request per
     * channel found. Each row is added to the group when its videos arrive. channels is shared by
     * every callback, and rows are removed from it when their data is missing or too short, which
     * changes the completion count below.
     */
    private void populateYoutubeChannels(final Group groupYoutube,
                                         final List<YoutubeRowModel> channels,
                                         String[] channelIDs) {
        //after populate ModelItem let's request youtube channels
        YouTube youTube = GameBox.getInstance().getYouTube();
        if (youTube != null) {
            // Without a stored account name no request is sent, and no callback here clears the
            // progress row.
            String userAccount = YouTube.loadChosenAccountName(mApplicationController.getContext());
            if (userAccount != null) {
                final String chosenAccount = userAccount;

                // Only the channel-list request tag is stored; the per-channel video requests
                // below return tags that are not kept.
                requestTags.add(youTube.requestChannelList(mApplicationController.getActivity(), userAccount, channelIDs, false, new YouTube.OnChannelListListener() {
                    @Override
                    public void onChannelListReceived(final List<YouTube.Channel> channelsInfo) {
                        Log.i(TAG, "onChannelListReceived: channels size = " + channels.size());
                        // Drops rows whose channel id is missing from the response, so
                        // channels.size() becomes the number of rows still expected.
                        removeNotRecievedChannels(channels, channelsInfo);
                        Log.i(TAG, "onChannelListReceived: channels = " + channels.size());
                        for (final YoutubeRowModel youtubeRowModel : channels) {
                            final String channelID = youtubeRowModel.getChannelID();
                            for (YouTube.Channel channel : channelsInfo) {
                                // Channels are matched by id, not by list position. After the
                                // first match the inner loop breaks, so each row sends at most one
                                // video request.
                                if (channelID.equals(channel.getId())) {
                                    youtubeRowModel.setChannelIconUrl(channel.getThumbnailUrl());
                                    youtubeRowModel.setChannelUrl(channel.getUrl());
                                    youtubeRowModel.setTitle(channel.getTitle());

                                    final String channelids = channel.getId();
                                    //reqest for the VIDEOS
                                    Log.i(TAG, "onChannelListReceived: channelids = " + channelids);
                                    // channelids is a final copy of the matched id, used by the
                                    // callbacks to find this row in the shared channels list.
                                    youTube.requestRecentVideoList(mApplicationController.getActivity(), chosenAccount, channelids, false, new YouTube.OnRecentVideoListListener() {
                                        @Override
                                        public void onRecentVideoListReceived(List<YouTube.Video> videoList) {
                                            Log.i(TAG, "onRecentVideoListReceived: channelids = " + channelids);
                                            Log.i(TAG, "onRecentVideoListReceived: videoList size = " + videoList.size());
                                            // A channel with fewer than two recent videos is
                                            // dropped from both the pending list and the group's
                                            // items, and a toast explains why.
                                            if (videoList.size() < 2) {
                                                Iterator<YoutubeRowModel> it1 = channels.iterator();
                                                while (it1.hasNext()) {
                                                    YoutubeRowModel youtubeChannelModel = it1.next();
                                                    if (youtubeChannelModel.getChannelID().equals(channelids)) {
                                                        // This removes the row directly from the list
                                                        // returned by getItems(), not through the
                                                        // runOnUiThread path used for additions.
                                                        groupYoutube.getItems().remove(youtubeChannelModel);
                                                        it1.remove();
                                                        break;
                                                    }
                                                }
                                                mApplicationController.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        Toast.makeText(mApplicationController.getContext(),
                                                                Utils.getResourceString(mApplicationController.getContext().getResources(), R.string.game_scene_message_loading_less_than_2_videos),
                                                                Toast.LENGTH_SHORT).show();
                                                    }
                                                });
                                            } else {
                                                // videoPosition counts over the whole list, so every
                                                // returned video is written into the row at indices
                                                // 0, 1, 2 and so on, not just the first two.
                                                int videoPosition = 0;
                                                YoutubeRowModel youtubeChannelModel = null;
                                                for (YouTube.Video video : videoList) {
                                                    String title = video.getTitle();
                                                    String thumbnailURL = video.getThumbnailUrl();
                                                    String duration = video.getDuration();
                                                    String videoUri = video.getUrl();

                                                    Log.i(TAG, "onRecentVideoListReceived: VIDEO Title = " + title + " Duration = " + duration + " Thumbnail = " + thumbnailURL + " URI = " + videoUri);

                                                    // The row is looked up again by id because channels
                                                    // may have lost rows since the outer loop ran.
                                                    for (YoutubeRowModel youtubeVideoRowModel : channels) {
                                                        if (youtubeVideoRowModel.getChannelID().equals(channelids)) {
                                                            youtubeChannelModel = youtubeVideoRowModel;
                                                            youtubeVideoRowModel.setVideoTitle(title, videoPosition);
                                                            youtubeVideoRowModel.setVideoPreview(thumbnailURL, videoPosition);
                                                            youtubeVideoRowModel.setVideoDuration(duration, videoPosition);
                                                            youtubeVideoRowModel.setVideoURL(videoUri, videoPosition);
                                                            break;
                                                        }
                                                    }
                                                    videoPosition++;
                                                }
                                                // The row is added only if it is still in channels;
                                                // if another callback removed it meanwhile, nothing
                                                // is added.
                                                if (youtubeChannelModel != null) {
                                                    final YoutubeRowModel receivedChannelModel = youtubeChannelModel;
                                                    mApplicationController.runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            groupYoutube.addNewItem(receivedChannelModel);
                                                        }
                                                    });
                                                }
                                            }
                                            mApplicationController.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // positionReduce skips one leading non-channel row
                                                    // so the item count can be compared with the number
                                                    // of channel rows.
                                                    int positionReduce = 0;
                                                    if (!groupYoutube.getItems().isEmpty()) {
                                                        BaseCabinetRowModel model = groupYoutube.getItems().get(0);
                                                        // A hint row or the related-video row at index 0 is
                                                        // not a channel row. Example: items [related, ch1,
                                                        // ch2] with two channels gives 3 - 1 = 2, so
                                                        // completion is reported.
                                                        if (model.getRowType() == BaseCabinetRowModel.RowType.ITEM_HINT
                                                                || model.getItemType() == BaseCabinetRowModel.ItemType.YOUTUBE_RELATED) {
                                                            positionReduce = 1;
                                                        }
                                                    }
                                                    // Each video callback repeats this check, so
                                                    // completion is reported once the group holds
                                                    // exactly as many channel rows as are still
                                                    // expected. Dropped channels shrink channels.size(),
                                                    // so they lower the target.
                                                    if (groupYoutube.getItems().size() - positionReduce == channels.size()) {
                                                        mYoutubeRequestReciever.onGameVideoRecieved();
                                                    }
                                                }
                                            });
                                            // Queued after each channel's response, whether or not
                                            // that channel produced a row, so the progress row is
                                            // cleared once the first response arrives.
                                            mApplicationController.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    groupYoutube.clearYoutubeProgressBarItem();
                                                    mYoutubeRequestReciever.onYoutubeProgressBarRemoved();
                                                }
                                            });
                                        }

                                        @Override
                                        public void onRecentVideoListRequestFailed() {
                                            android.util.Log.e(TAG, "onRecentVideoListRequestFailed: channelids = " + channelids);
                                            // A failed video request drops the channel from the
                                            // pending list and the group, then reports completion
                                            // straight away. The progress bar is then removed on
                                            // the UI thread.
                                            Iterator<YoutubeRowModel> it = channels.iterator();
                                            while (it.hasNext()) {
                                                YoutubeRowModel youtubeChannelModel = it.next();
                                                if (youtubeChannelModel.getChannelID().equals(channelids)) {
                                                    groupYoutube.getItems().remove(youtubeChannelModel);
                                                    it.remove();
                                                    break;
                                                }
                                            }
                                            // Unlike the success path, completion here is reported
                                            // without first comparing the group size with
                                            // channels.
                                            mYoutubeRequestReciever.onGameVideoRecieved();
                                            mApplicationController.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    groupYoutube.clearYoutubeProgressBarItem();
                                                    mYoutubeRequestReciever.onYoutubeProgressBarRemoved();
                                                }
                                            });
                                        }

                                        @Override
                                        public void onRecentVideoListRequestCanceled() {
                                            //nothing to do
                                        }
                                    });
                                    break;
                                }
                            }
                        }

                        Log.i(TAG, "onChannelListReceived: rows was populated");
                    }

                    // If the channel list cannot be loaded, no rows are filled. The progress row
                    // is cleared and the receiver notified on the UI thread, and a toast reports
                    // the failure.
                    @Override
                    public void onChannelListRequestFailed() {
                        mApplicationController.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                groupYoutube.clearYoutubeProgressBarItem();
                                mYoutubeRequestReciever.onYoutubeProgressBarRemoved();
                                Toast.makeText(mApplicationController.getContext(),
                                        Utils.getResourceString(mApplicationController.getContext().getResources(), R.string.game_scene_message_cannot_load_video),
                                        Toast.LENGTH_SHORT).show();
                            }
                        });
                        android.util.Log.e(TAG, "onChannelListRequestFailed: ");
                    }

                    @Override
                    public void onChannelListRequestCanceled() {
                        //do nothing
                    }
                }));
            }
        }
    }

    /**
     * Keeps only rows whose channel id appears in channelsInfo, removing the rest in place through
     * the iterator.
     */
    private void removeNotRecievedChannels(List<YoutubeRowModel> channels, List<YouTube.Channel> channelsInfo) {
        // The scan is skipped when both lists have the same size, even if their ids differ.
        // Example: 3 rows and 2 received channels triggers it, and the row without a match is
        // removed.
        if (channels.size() != channelsInfo.size()) {
            Iterator<YoutubeRowModel> it = channels.iterator();
            while (it.hasNext()) {
                YoutubeRowModel youtubeChannelModel = it.next();

                boolean channelExists = false;
                for (YouTube.Channel channel : channelsInfo) {
                    if (youtubeChannelModel.getChannelID().equals(channel.getId())) {
                        channelExists = true;
                        break;
                    }
                }
                // Removing through the iterator is what keeps the traversal valid while the list
                // shrinks.
                if (channelExists == false) {
                    it.remove();
                }
            }
        }
    }

    /**
     * Matches stored entries against recommendations, in place. Matched recommendations are
     * removed from recommendYoutubs. Unmatched RECOMMEND and RECOMMEND_DELETE entries are removed
     * from baseYoutubs and the database. Every recommendation left over is saved as a new
     * RECOMMEND entry. Example: stored A(MY, "c1"), B(RECOMMEND, "c2"), C(RECOMMEND_DELETE, "c3")
     * with recommended "x/c1" and "x/c4" leaves baseYoutubs [A], deletes B and C, and inserts c4.
     */
    private void prepareYoutubsData(List<RecommendSite> recommendYoutubs, List<AppGameMediaData> baseYoutubs) {
        List<AppGameMediaData> toBeDeletedFromModel = new ArrayList<>();
        List<AppGameMediaData> toBeDeleted = new ArrayList<>();
        for (int i = 0; i < baseYoutubs.size(); i++) {
            boolean mayRemove = false;
            AppGameMediaData youtube = baseYoutubs.get(i);
            // With no recommendations nothing is matched, and nothing is deleted from the
            // database. Only the RECOMMEND_DELETE check below still runs.
            if (recommendYoutubs != null) {
                for (int j = 0; j < recommendYoutubs.size(); j++) {
                    RecommendSite youtubeData = recommendYoutubs.get(j);
                    String rawUrl = youtubeData.getUrl();
                    String channelID = rawUrl.substring(rawUrl
                            .lastIndexOf("/") + 1);
                    //if exists remove form recommended
                    if (youtube.getBody() != null && youtube.getBody().equals(channelID)) {
                        // A match removes that recommendation so it is not inserted again below.
                        // The immediate break keeps the index loop from reading past the removal.
                        mayRemove = true;
                        recommendYoutubs.remove(youtubeData);
                        break;
                    } else {
                        // A recommendation whose URL contains "user" also counts as a match for
                        // the current stored entry and is removed, whatever that entry's body is.
                        if (rawUrl.contains("user")) {
                            mayRemove = true;
                            recommendYoutubs.remove(youtubeData);
                            break;
                        }
                    }
                }
                // Entries with no match are deleted only if they came from recommendations; MY and
                // RECOMMEND_SAVED entries are always kept.
                if (!mayRemove) {
                    if (youtube.getSourceType() == LauncherValues.MediaSourceType.RECOMMEND
                            || youtube.getSourceType() == LauncherValues.MediaSourceType.RECOMMEND_DELETE) {
                        toBeDeletedFromModel.add(youtube);
                    }
                }
            }
            // RECOMMEND_DELETE entries leave the list even when matched. Only unmatched ones are
            // also deleted from the database above.
            if (youtube.getSourceType() == LauncherValues.MediaSourceType.RECOMMEND_DELETE) {
                toBeDeleted.add(youtube);
            }
        }
        // Database removal uses each entry's reference id, id, type and reference table data.
        if (toBeDeletedFromModel.size() > 0) {
            baseYoutubs.removeAll(toBeDeletedFromModel);
            //delete from DB
            for (AppGameMediaData chanel : toBeDeletedFromModel) {
                mMediaDataController.removeModelItemMediaDataItemFromBase(chanel.getReferenceId(),
                        chanel.getId(), chanel.getType(), chanel.getReferenceTableData());
            }
        }
        // Applied after the database loop, so an entry in both lists is removed from the database
        // only once, through toBeDeletedFromModel.
        baseYoutubs.removeAll(toBeDeleted);
        if (recommendYoutubs != null) {
            //recommended that not exists in database
            for (RecommendSite youtubeData : recommendYoutubs) {
                // Same id extraction as in createYoutubesModels, stored as the body so a later
                // call can match this entry against its recommendation.
                String rawUrl = youtubeData.getUrl();
                String channelID = rawUrl.substring(rawUrl
                        .lastIndexOf("/") + 1);
                AppGameMediaData recommendYoutube = new AppGameMediaData();
                // The new entry is built with id 0, and addMediaDataToBase and
                // updateMediaDataFromModel below receive that object.
                recommendYoutube.setId(0);
                recommendYoutube.setReferenceId(mCabinetModelId);
                recommendYoutube.setType(LauncherValues.GameMediaType.YOUTUBE);
                recommendYoutube.setTitle(youtubeData.getTitle());
                recommendYoutube.setBody(channelID);
                recommendYoutube.setUri(youtubeData.getUrl());
                // The current time is stored as the entry's data, which is what
                // sortMediaDataByTime appears to order by.
                recommendYoutube.setData(System.currentTimeMillis());
                recommendYoutube.setKey(BaseCabinetRowModel.ItemType.YOUTUBE.name());
                recommendYoutube.setSourceType(LauncherValues.MediaSourceType.RECOMMEND);
                //cast to DB
                mMediaDataController.addMediaDataToBase(recommendYoutube);
                //add to MODEL
                mMediaDataController.updateMediaDataFromModel(recommendYoutube);
            }
        }
    }

    /**
     * Persists a channel row the user chose. A RECOMMEND entry with the row's id is promoted to
     * RECOMMEND_SAVED. Otherwise a new MY entry is saved and attached to the game model, and the
     * row is given that entry's id.
     */
    @Override
    public void addUserYoutubeChannelToModel(YoutubeRowModel youtubeRowModel,
                                             GameModelItem gameModel) {
        Log.i(TAG, "addUserYoutubeChannelToModel, ModelId " + youtubeRowModel.getModelId());
        int id = youtubeRowModel.getModelId();
        boolean found = false;
        List<AppGameMediaData> youtubes = gameModel.getYoutube();
        // Matching is by database id, and only a RECOMMEND entry is promoted. An id match with any
        // other source type keeps found false and leads to a new entry.
        for (AppGameMediaData youtubeMediaItem : youtubes) {
            if (youtubeMediaItem.getId() == youtubeRowModel.getModelId()) {
                if (youtubeMediaItem.getSourceType() == LauncherValues.MediaSourceType.RECOMMEND) {
                    youtubeMediaItem.setSourceType(LauncherValues.MediaSourceType.RECOMMEND_SAVED);
                    mMediaDataController.updateMediaDataFromModel(youtubeMediaItem);
                    //cast  to DB
                    mMediaDataController.updateMediaDataFromBase(youtubeMediaItem);
                    found = true;
                    break;
                }
            }
        }
        // The new entry starts with the row's current id. Its channel id, title and URL come from
        // the row, and its key is the row's item type name.
        if (!found) {
            AppGameMediaData userYoutubeChannel = new AppGameMediaData();
            userYoutubeChannel.setId(youtubeRowModel.getModelId());
            userYoutubeChannel.setReferenceId(mCabinetModelId);
            userYoutubeChannel.setType(LauncherValues.GameMediaType.YOUTUBE);
            userYoutubeChannel.setSourceType(LauncherValues.MediaSourceType.MY);
            userYoutubeChannel.setTitle(youtubeRowModel.getTitle());
            userYoutubeChannel.setUri(youtubeRowModel.getChannelUrl());
            userYoutubeChannel.setBody(youtubeRowModel.getChannelID());
            userYoutubeChannel.setData(System.currentTimeMillis());
            userYoutubeChannel.setKey(youtubeRowModel.getItemType().name());
            //cast
            mMediaDataController.addMediaDataToBase(userYoutubeChannel);
            //set id
            id = userYoutubeChannel.getId();

            // The id is read back from the entry after addMediaDataToBase, so whatever id that
            // call leaves on the object is the one the row receives.
            gameModel.addAppMediaData(userYoutubeChannel);
        }
        youtubeRowModel.setModelId(id);
    }

    /**
     * Same flow as requestRelatedVideo, but by channel id, and the new YOUTUBE row goes at the end
     * of the group and is then saved as the user's channel.
     */
    @Override
    public void requestRelatedVideoByChanelId(final Group groupYoutube,
                                              final String chosenAccount,
                                              final YoutubeDialogModel youtubeDialogModel,
                                              final IYoutubeRequestReciever requestReciever) {
        Log.i(TAG, "relatedVideoRequest: ");
        YouTube youTube = GameBox.getInstance().getYouTube();
        // With no YouTube client the method returns before any tag is stored.
        if (youTube == null) {
            return;
        }
        requestTags.add(youTube.requestRecentVideoList(mApplicationController.getActivity(), chosenAccount,
                youtubeDialogModel.getChanelId(), true, new YouTube.OnRecentVideoListListener() {
                    @Override
                    public void onRecentVideoListReceived(List<YouTube.Video> videoList) {
                        Log.i(TAG, "onRecentVideoListReceived");
                        // A null list or one with fewer than two videos gives a toast instead of a
                        // row. fillRowModel needs indices 0 and 1.
                        if (videoList != null && videoList.size() >= 2) {
                            Log.i(TAG, "onRecentVideoListReceived videoList >= 2");
                            final YoutubeRowModel youtubeRowModel = mCabinetListRowFactory.createYoutubeRowModel(BaseCabinetRowModel.ItemType.YOUTUBE);
                            // Channel URL, title and icon come from the dialog model, because this
                            // path has no channel-list response to copy them from.
                            youtubeRowModel.setChannelUrl(youtubeDialogModel.getChanelUri());
                            youtubeRowModel.setTitle(youtubeDialogModel.getText());
                            youtubeRowModel.setChannelIconUrl(youtubeDialogModel.getThumbnailUrl());

                            fillRowModel(youtubeRowModel, videoList);
                            mApplicationController.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    groupYoutube.clearHintItem();
                                    // The row is appended at the current end of the group, after
                                    // the hint is cleared, and not at position 0.
                                    groupYoutube.addNewItem(youtubeRowModel, groupYoutube.getItems().size());
                                    requestReciever.onGameVideoRecieved();
                                    // Runs on the UI thread after the row is shown, and writes the
                                    // channel to the model of the receiver passed into this call.
                                    addUserYoutubeChannelToModel(youtubeRowModel, requestReciever.getCabinetModel());
                                }
                            });
                        } else {
                            mApplicationController.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(mApplicationController.getContext(),
                                            Utils.getResourceString(mApplicationController.getContext().getResources(), R.string.game_scene_message_loading_less_than_2_videos),
                                            Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }

                    @Override
                    public void onRecentVideoListRequestFailed() {
                        Log.i(TAG, "onRecentVideoListRequestFailed");
                    }

                    @Override
                    public void onRecentVideoListRequestCanceled() {
                        Log.i(TAG, "onRecentVideoListRequestCanceled");
                    }
                }
        ));
    }

    /**
     * Copies title, duration, preview and URL of exactly the first two videos into slots 0 and 1.
     * Callers check first that the list has at least two items, as a shorter list would make get
     * throw.
     */
    private void fillRowModel(YoutubeRowModel youtubeRowModel,
                              List<YouTube.Video> videoList) {
        int videoPosition = 0;
        for (int i = 0; i < 2; i++) {
            YouTube.Video video = videoList.get(i);
            String title = video.getTitle();
            String thumbnailURL = video.getThumbnailUrl();
            String duration = video.getDuration();
            String videoUri = video.getUrl();
            Log.i(TAG, "onRecentVideoListReceived: VIDEO Title = " + title + " Duration = " + duration + " Thumbnail = " + thumbnailURL + " URI = " + videoUri);

            Log.i(TAG, "onRecentVideoListReceived: update youtubeVideoRowModel");
            youtubeRowModel.setVideoTitle(title, videoPosition);
            youtubeRowModel.setVideoDuration(duration, videoPosition);
            youtubeRowModel.setVideoPreview(thumbnailURL, videoPosition);
            youtubeRowModel.setVideoURL(videoUri, videoPosition);
            videoPosition++;
        }
    }

    /**
     * INITIAL is set by setCabinetModelId. ADDED means the related-video path has inserted a
     * progress row. EXIST means stored channels are loading. NOT_EXIST means there are no channels
     * and no progress row is wanted.
     */
    private enum ProgressBarState {
        INITIAL, ADDED, EXIST, NOT_EXIST
    }
}
