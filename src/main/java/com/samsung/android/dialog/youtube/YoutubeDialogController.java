/*
 * Drives a dialog that lists the YouTube channels the chosen account subscribes to, lets the user
 * filter them by typed text, and posts the picked channel on the event bus. After attach,
 * requestChannel reads the saved account name and asks the YouTube helper for the list. While the
 * request is pending, ConnectionController holds the state. The OnChannelListListener callbacks
 * move that state on, and the listener methods such as onWaitingAnswer and onShowResultList choose
 * which panel of YoutubeView is visible. requestTag holds the pending request so it can be
 * cancelled on detach or on loss of connection. The panel buttons retry, ask for account access or
 * open the YouTube app, and the result from that app starts a fresh request.
 */
package com.samsung.android.dialog.youtube;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.samsung.android.baseview.button.RoundButton;
import com.samsung.android.core.navigation.Navigator;
import com.samsung.android.dialog.compnent.OnItemClickListener;
import com.samsung.android.dialog.compnent.adapter.BaseAdapter;
import com.samsung.android.dialog.compnent.controller.BaseSearchDialogController;
import com.samsung.android.dialog.compnent.controller.ConnectionController;
import com.samsung.android.dialog.model.BaseDialogModel;
import com.samsung.android.dialog.model.YoutubeDialogModel;
import com.samsung.android.game.gamebox.GameBox;
import com.samsung.android.game.gamebox.YouTube;
import com.samsung.android.game.gamebox.analytics.Action;
import com.samsung.android.game.gamebox.analytics.Category;
import com.samsung.sgi.app.launcher.R;
import com.samsung.sgi.app.launcher.applicationmanager.IApplicationController;
import com.samsung.sgi.app.launcher.applicationmanager.OnActivityResult;
import com.samsung.sgi.app.launcher.core.baseview.EViewType;
import com.samsung.sgi.app.launcher.core.model.INavigateModel;
import com.samsung.sgi.app.launcher.game.policy.DialogToDialogNavigationPolicy;
import com.samsung.sgi.app.launcher.main.LauncherApplication;
import com.squareup.otto.Bus;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Controller class of YoutubeDialog
 */

public class YoutubeDialogController extends BaseSearchDialogController<YoutubeView>
    implements ConnectionController.ConnectionControllerListener, OnActivityResult.IOnActivityResultListener,
        YouTube.OnChannelListListener {

    /** Defines a key for obtaining the YouTube search keyword from the navigation model. */
    public static final String KEY_WORD = "youtube_key_word";
    /** Request code used when launching the YouTube activity. */
    public static final int YOUTUBE_REQUEST_CODE = 123;
    /**
     * Package name of the YouTube app, used both to target the search intent and to look up the
     * app's launch intent.
     */
    private static final String YOUTUBE_PACKAGE = "com.google.android.youtube";
    private static final String TAG = YoutubeDialogController.class.getSimpleName();
    /**
     * Extra key under which the keyword is passed to the YouTube search intent.
     */
    private static final String YOUTUBE_QUERY = "query";

    /**
     * Filled through the launcher's Dagger component in the constructor and again in afterAttach;
     * the picked channel model is posted on it.
     */
    @Inject
    Bus mBus;
    /**
     * Full, unfiltered list from the last successful response. getSearchResult filters from it and
     * returns this same list when the pattern is empty, so the adapter may end up holding it
     * directly.
     */
    private List<YoutubeDialogModel> youtubeDialogModels = new ArrayList<>();

    /**
     * Shows either the full list or the filtered subset, depending on the search text.
     */
    private BaseAdapter<YoutubeDialogModel, YoutubeViewApplier> youtubeAdapter;

    /**
     * Holds the request state; the channel callbacks act only in waiting_answer, so answers that
     * arrive after a cancel or a detach are dropped.
     */
    private ConnectionController connectionController;

    /**
     * Registered with the application state just before YouTube is launched and unregistered once
     * the matching result comes back.
     */
    private final OnActivityResult mActivityResult;
    /**
     * Keyword read from the previous screen's navigation data; when set, YouTube opens on a search
     * for it instead of its start screen. Cleared on detach.
     */
    private String keyWord;
    /**
     * Tag returned for the pending channel request; null means there is nothing to cancel.
     */
    private String requestTag;

    /**
     * Enum of states in the YoutubeDialog UI
     */
    private enum ViewMode {
        /**
         * Each value makes one of the five panels visible and hides the other four in
         * switchViewToMode.
         */
        NO_SUBSCRIPTION, SHOW_RESULT_LIST, NO_CONNECTION, WAITING_ANSWER, NO_ACCOUNT
    }

    /**
     * Constructor of YoutubeDialogController
     * @param applicationController - IApplicationController
     */
    public YoutubeDialogController(IApplicationController applicationController) {
        super(applicationController);
        // Must follow super because it reads the handler from the application controller.
        initConnectionController();
        mActivityResult = new OnActivityResult();
        // The controller itself receives the forwarded activity result and filters it by request
        // code.
        mActivityResult.setOnActivityResultListener(this);
        LauncherApplication.getLauncherComponent().inject(this);
    }

    /**
     * Registers one dialog-to-dialog policy in both directions between this dialog and the picture
     * selection dialog. It is called from createView, so it runs each time a view is created.
     */
    private void initNavigationPolicy() {
        DialogToDialogNavigationPolicy dialogToDialogNavigationPolicy = new DialogToDialogNavigationPolicy();
        Navigator navigator = getApplicationController().getNavigator();
        navigator.addNavigationPolicy(getType(), EViewType.SelectPictureDialog, dialogToDialogNavigationPolicy);
        navigator.addNavigationPolicy(EViewType.SelectPictureDialog, getType(), dialogToDialogNavigationPolicy);
    }

    @Override
    @NonNull
    public YoutubeView createView(Context context) {
        initNavigationPolicy();
        return super.createView(context);
    }

    private void initConnectionController() {
        connectionController = new ConnectionController();
        // The application controller's handler is handed to ConnectionController, and this
        // controller becomes its listener for state callbacks.
        connectionController.setHendler(getApplicationController().getHandler());
        connectionController.setListener(this);
    }

    @Override
    protected void initAdapter() {
        youtubeAdapter = new BaseAdapter<YoutubeDialogModel, YoutubeViewApplier>() {
            @Override
            protected YoutubeViewApplier getViewApplier(Context context) {
                return new YoutubeViewApplier();
            }

            @Override
            protected int getLayoutId(BaseDialogModel.TYPE type) {
                return R.layout.youtube_item;
            }

            @Override
            public int getItemViewType(int position) {
                // The view type is the model's TYPE ordinal, but getLayoutId ignores the type and
                // always gives the same row layout.
                return youtubeAdapter.getModelItem(position).getType().ordinal();
            }
        };
        youtubeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onClick(int adapterId) {
                // adapterId is used as a position in the list the adapter currently shows, which
                // may be the filtered one.
                YoutubeDialogModel youtubeDialogModel = youtubeAdapter.getModelItem(adapterId);
                createCabinetYoutubeRowModel(youtubeDialogModel);
                GameBox.getInstance().sendLog(Category.YOUTUBE_ADD, Action.ADD_CHANNEL);
            }
        });
    }

    /**
     * Closes this dialog with a back press unless the screen below it is the Game view or the
     * cover dialog, then posts the picked model on the bus for whichever subscriber adds the
     * channel.
     */
    private void createCabinetYoutubeRowModel(YoutubeDialogModel youtubeDialogModel) {
        EViewType curentEView = getApplicationController().getNavigator().getTypeBeforeLastInStack();
        if(curentEView != EViewType.Game && curentEView != EViewType.CoverDialog) {
            getApplicationController().getNavigator().onBackPress();
        }
        mBus.post(youtubeDialogModel);
    }

    /**
     * With a keyword, builds an ACTION_SEARCH intent restricted to the YouTube package that
     * carries it as the query extra; without one, it uses the package manager's launch intent for
     * YouTube. The result listener is registered before launching so that onActivityResult can
     * reload the list when the user returns.
     */
    private void launchYoutube() {
        Intent intent;
        if (getKeyWord() != null) {
            intent = new Intent(Intent.ACTION_SEARCH);
            intent.putExtra(YOUTUBE_QUERY, getKeyWord());
            intent.setPackage(YOUTUBE_PACKAGE);
        } else {
            Activity activity = getApplicationController().getActivity();
            PackageManager pm = activity.getPackageManager();
            intent = pm.getLaunchIntentForPackage(YOUTUBE_PACKAGE);
        }
        getApplicationController().getApplicationState().registerListener(mActivityResult);
        getApplicationController().launchActivityForResult(intent, YOUTUBE_REQUEST_CODE);
    }

    private String getKeyWord() {
        return keyWord;
    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        return youtubeAdapter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.youtube_dialog_view;
    }

    @Override
    public EViewType getType() {
        return EViewType.YoutubeChannelsDialog;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Replaces the adapter contents with the case-insensitive matches for the new text; empty
        // text restores the full list.
        super.onTextChanged(s, start, before, count);
        if (youtubeDialogModels != null) {
            youtubeAdapter.setModels(getSearchResult(s.toString()));
        }
    }

    @Override
    protected void setView(YoutubeView view) {
        // Wires the buttons each time a non-null view is set. Retry runs requestChannel again. The
        // no-subscription button and the go-to-YouTube button both open YouTube, and only the
        // second is logged. The allow-account button asks for account access and requests the
        // channels of the granted account.
        super.setView(view);
        if (view != null) {
            view.getRetryButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestChannel();
                }
            });
            Button button = view.getNoSubscriptionButton();
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    launchYoutube();
                }
            });
            Button launchYoutube = view.getGoToYoutube();
            launchYoutube.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    launchYoutube();
                    GameBox.getInstance().sendLog(Category.YOUTUBE_ADD, Action.RUN_YOUTUBE);
                }
            });
            RoundButton allowAccount = view.getAllowAccount();
            allowAccount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getApplicationController().requestAccessToAccount(new IApplicationController.ICallback() {
                        @Override
                        public void onAuthorized(Context context, String accountName) {
                            requestChannelList(accountName);
                        }

                        @Override
                        public void onAuthorizeFailed(Context context, String accountName) {
                            // empty stub
                        }

                        @Override
                        public void onNoInternetConnection(Context context, String accountName) {
                            // empty stub
                        }
                    });
                }
            });
            // Row dividers use the app's own divider drawable rather than the default one.
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(view.getContext(), DividerItemDecoration.VERTICAL);
            Drawable mDivider = view.getContext().getDrawable(R.drawable.divider);
            dividerItemDecoration.setDrawable(mDivider);
            RecyclerView recyclerView = view.getRecyclerView();
            recyclerView.addItemDecoration(dividerItemDecoration);
        }
    }

    @Override
    public void afterAttach() {
        super.afterAttach();
        // The channel request starts before the keyword is read; keyWord is used only when YouTube
        // is launched, so the order does not matter here.
        requestChannel();
        LauncherApplication.getLauncherComponent().inject(this);
        EViewType previousEView = getApplicationController().getNavigator().getPreviousType();
        setData(previousEView, getNavigationModel());
        GameBox.getInstance().sendLog(Category.YOUTUBE_ADD, Action.VIEW);
    }

    /**
     * Reads the value stored under KEY_WORD for the previous view type; if it is null,
     * launchYoutube opens YouTube's start screen.
     */
    private void setData(EViewType previousEView, INavigateModel<EViewType, String, Object> NavigationModel) {
        keyWord = (String)NavigationModel.getData(previousEView, KEY_WORD);
    }

    @Override
    public void afterDeattach() {
        super.afterDeattach();
        // Moving to cancel makes the channel callbacks ignore any answer still in flight, because
        // they act only in waiting_answer.
        connectionController.setState(ConnectionController.State.cancel);
        keyWord = null;
    }

    /**
     * Uses the account name saved by the YouTube helper. A null or empty name shows the no-account
     * panel with its allow button; otherwise the list is requested for that account.
     */
    private void requestChannel() {

        Context context = getApplicationController().getContext();
        String  accountName = YouTube.loadChosenAccountName(context);
        if (accountName == null || accountName.isEmpty()) {
            switchViewToMode(ViewMode.NO_ACCOUNT);
        } else {
            requestChannelList(accountName);
        }
    }

    private void requestChannelList(String accountName) {
        // Set before the request so that the callbacks accept its answer.
        connectionController.setState(ConnectionController.State.waiting_answer);
        YouTube youtube = GameBox.getInstance().getYouTube();
        if (youtube != null) {
            Activity activity = getApplicationController().getActivity();
            // The returned tag is kept so that cancelRequest can abort this request.
            requestTag = youtube.requestSubscriptionChannelList(activity, accountName, false, this);
        }
    }

    @Override
    public void onChannelListReceived(final List<YouTube.Channel> channelList) {
        getApplicationController().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (connectionController.getState() == ConnectionController.State.waiting_answer) {
                    if (channelList.isEmpty()) {
                        connectionController.setState(ConnectionController.State.no_subscription);
                    } else {
                        updateYoutubeModels(channelList);
                        connectionController.setState(ConnectionController.State.show);
                    }
                    requestTag = null;
                }
            }
        });
    }

    @Override
    public void onChannelListRequestFailed() {
        if (connectionController.getState() == ConnectionController.State.waiting_answer) {
            getApplicationController().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    connectionController.setState(ConnectionController.State.no_connection);
                    requestTag = null;
                }
            });
        }
    }

    @Override
    public void onChannelListRequestCanceled() {
        requestTag = null;
    }

    /**
     * Rebuilds the models so that each one's id is its index in the response; the third channel,
     * for example, gets id 2. The channel title becomes the text that the search matches against.
     */
    private void updateYoutubeModels(List<YouTube.Channel> channelList) {
        youtubeDialogModels.clear();
        for (int i=0; i < channelList.size(); i++) {
            YouTube.Channel channel = channelList.get(i);
            youtubeDialogModels.add(new YoutubeDialogModel(i, BaseDialogModel.TYPE.Item,
                    channel.getTitle(), channel.getThumbnailUrl(), channel.getUrl(), channel.getId()));
        }
        youtubeAdapter.setModels(youtubeDialogModels);
    }

    /**
     * Case-insensitive substring match on each model's text; for example, the pattern "mine"
     * matches "Minecraft". A null or empty pattern returns the backing list itself, not a copy.
     */
    private List<YoutubeDialogModel> getSearchResult(String pattern) {
        List<YoutubeDialogModel> yRowModels;
        if (pattern != null && !pattern.isEmpty()) {
            yRowModels = new ArrayList<YoutubeDialogModel>();
            for (YoutubeDialogModel youtubeDialogModel : youtubeDialogModels) {
                if (youtubeDialogModel.getText().toLowerCase().contains(pattern.toLowerCase())) {
                    yRowModels.add(youtubeDialogModel);
                }
            }
        } else {
            yRowModels = youtubeDialogModels;
        }
        return yRowModels;
    }

    @Override
    public void onCancel() {
        cancelRequest();
    }

    @Override
    public void onNoConnection() {
        switchViewToMode(ViewMode.NO_CONNECTION);
        // The no-connection panel is shown first, then any pending request is dropped.
        cancelRequest();
    }

    /**
     * Acts only when a YouTube helper exists and a tag is pending; clearing the tag makes a second
     * call do nothing.
     */
    private void cancelRequest() {
        YouTube youtube = GameBox.getInstance().getYouTube();
        if (youtube != null && requestTag != null ) {
            youtube.cancelTask(requestTag);
            requestTag = null;
        }
    }

    @Override
    public void onNoResult() {
        // empty stub
    }

    @Override
    public void onWaitingAnswer() {
        switchViewToMode(ViewMode.WAITING_ANSWER);
    }

    @Override
    public void onShowResultList() {
        switchViewToMode(ViewMode.SHOW_RESULT_LIST);
    }

    @Override
    public void onNoSubscription() {
        switchViewToMode(ViewMode.NO_SUBSCRIPTION);
    }

    /**
     * Each case sets all five panels, so the result never depends on the previous mode. It reads
     * getView(), so it needs a view to be set.
     */
    private void switchViewToMode(ViewMode mode) {
        switch (mode) {
            case NO_CONNECTION:
                getView().getNoConnectionView().setVisibility(View.VISIBLE);
                getView().getNoSubscription().setVisibility(View.GONE);
                getView().getSearchResult().setVisibility(View.GONE);
                getView().getPleaseWait().setVisibility(View.GONE);
                getView().getNoAccount().setVisibility(View.GONE);
                break;
            case WAITING_ANSWER:
                getView().getNoConnectionView().setVisibility(View.GONE);
                getView().getPleaseWait().setVisibility(View.VISIBLE);
                getView().getSearchResult().setVisibility(View.GONE);
                getView().getNoSubscription().setVisibility(View.GONE);
                getView().getNoAccount().setVisibility(View.GONE);
                break;
            case SHOW_RESULT_LIST:
                getView().getNoConnectionView().setVisibility(View.GONE);
                getView().getNoSubscription().setVisibility(View.GONE);
                getView().getSearchResult().setVisibility(View.VISIBLE);
                getView().getPleaseWait().setVisibility(View.GONE);
                getView().getNoAccount().setVisibility(View.GONE);
                break;
            case NO_SUBSCRIPTION:
                getView().getNoConnectionView().setVisibility(View.GONE);
                getView().getSearchResult().setVisibility(View.GONE);
                getView().getPleaseWait().setVisibility(View.GONE);
                getView().getNoSubscription().setVisibility(View.VISIBLE);
                getView().getNoAccount().setVisibility(View.GONE);
                break;
            case NO_ACCOUNT:
                getView().getNoConnectionView().setVisibility(View.GONE);
                getView().getSearchResult().setVisibility(View.GONE);
                getView().getPleaseWait().setVisibility(View.GONE);
                getView().getNoSubscription().setVisibility(View.GONE);
                getView().getNoAccount().setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only the YouTube request code. It removes the listener, clears the search text
        // and fetches the channel list again, so the list reflects the account as it is after the
        // return from YouTube.
        if (requestCode == YOUTUBE_REQUEST_CODE && getApplicationController() != null) {
            getApplicationController().getApplicationState().unregisterListener(mActivityResult);
            clearSearch();
            requestChannel();
        }
    }
}
