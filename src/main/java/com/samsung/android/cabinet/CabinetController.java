/*
 * Runs the cabinet page for the launcher item that getCabinetModel returns. It fills a header, a
 * cover and an expandable list of background, tuner, bookmark and YouTube groups, and turns header
 * clicks, row clicks, swipes and group toggles into model, database, network and navigation calls.
 * afterAttach registers on the event bus and calls populateView; afterDeattach tears the adapter
 * down and resets mCabinetModelId. Bookmark and video data may arrive later through callbacks that
 * write into the same group objects the adapter shows and then refresh it through runInUiThread.
 * The static OPEN_COUNTER lets those callbacks drop answers meant for an earlier opening.
 */
package com.samsung.android.cabinet;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Toast;

import com.samsung.android.baseview.bind.viewhelper.GameViewHelper;
import com.samsung.android.baseview.dialog.BaseAlertDialog;
import com.samsung.android.cabinet.recyclerview.CabinetListAdapter;
import com.samsung.android.cabinet.recyclerview.CabinetListRowFactory;
import com.samsung.android.cabinet.recyclerview.Group;
import com.samsung.android.cabinet.recyclerview.listeners.GroupExpandCollapseListener;
import com.samsung.android.cabinet.recyclerview.metadata.ExpandableGroup;
import com.samsung.android.cabinet.recyclerview.models.BackgroundRowModel;
import com.samsung.android.cabinet.recyclerview.models.BaseCabinetRowModel;
import com.samsung.android.cabinet.recyclerview.models.BookmarkRowModel;
import com.samsung.android.cabinet.recyclerview.models.HintRowModel;
import com.samsung.android.cabinet.recyclerview.models.TunerRowModel;
import com.samsung.android.cabinet.recyclerview.models.YoutubeRowModel;
import com.samsung.android.cabinet.recyclerview.viewholders.BookmarkViewHolder;
import com.samsung.android.cabinet.recyclerview.viewholders.RelatedYoutubeViewHolder;
import com.samsung.android.cabinet.recyclerview.viewholders.YoutubeViewHolder;
import com.samsung.android.core.bus.EApplicationStates;
import com.samsung.android.core.navigation.BaseController;
import com.samsung.android.core.navigation.Navigator;
import com.samsung.android.core.navigation.continuous.EGestureType;
import com.samsung.android.core.navigation.continuous.IContinuousNavigationController;
import com.samsung.android.dialog.coverdialog.CoverDialogControllerResult;
import com.samsung.android.dialog.model.YoutubeDialogModel;
import com.samsung.android.game.GameCoverView;
import com.samsung.android.game.gamebox.GameBox;
import com.samsung.android.game.gamebox.GameInfo;
import com.samsung.android.game.gamebox.GameTuner;
import com.samsung.android.game.gamebox.YouTube;
import com.samsung.android.game.gamebox.analytics.Action;
import com.samsung.android.game.gamebox.analytics.Category;
import com.samsung.android.game.gamebox.analytics.Label;
import com.samsung.android.game.gamebox.callback.GameDataCallback;
import com.samsung.android.game.gamebox.callback.VoteCallback;
import com.samsung.android.game.gamebox.network.NetworkManager.VoteType;
import com.samsung.android.game.gamebox.network.model.common.RecommendSite;
import com.samsung.android.game.gamebox.util.DeviceUtil;
import com.samsung.sgi.app.launcher.R;
import com.samsung.sgi.app.launcher.applicationmanager.IApplicationController;
import com.samsung.sgi.app.launcher.applicationmanager.OnActivityResult;
import com.samsung.sgi.app.launcher.applicationmanager.SimpleApplicationStateListener;
import com.samsung.sgi.app.launcher.common.utils.LauncherUtils;
import com.samsung.sgi.app.launcher.contentproviders.data.AppGameData;
import com.samsung.sgi.app.launcher.contentproviders.data.AppGameDataType;
import com.samsung.sgi.app.launcher.contentproviders.data.AppGameMediaData;
import com.samsung.sgi.app.launcher.contentproviders.providers.LauncherValues;
import com.samsung.sgi.app.launcher.contentproviders.providers.LauncherValues.MediaSourceType;
import com.samsung.sgi.app.launcher.core.baseview.EViewType;
import com.samsung.sgi.app.launcher.core.configuration.ApplicationConfiguration;
import com.samsung.sgi.app.launcher.core.model.INavigateModel;
import com.samsung.sgi.app.launcher.core.model.LauncherModel;
import com.samsung.sgi.app.launcher.game.gameutils.GameUtils;
import com.samsung.sgi.app.launcher.game.main.controller.media.MediaDataController;
import com.samsung.sgi.app.launcher.game.main.model.GameModelItem;
import com.samsung.sgi.app.launcher.game.policy.SceneToDialogNavigationPolicy;
import com.samsung.sgi.app.launcher.main.LauncherApplication;
import com.samsung.sgi.app.launcher.main.navigation.UtilWidget;
import com.samsung.sgi.app.launcher.windset.Utils;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.UnknownFormatConversionException;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

/**
 * Controller for one cabinet page. It implements the navigation, group expand/collapse, list row,
 * header button, activity result, incoming bookmark and YouTube request listener interfaces, so
 * the adapter, header, media controller and YouTube controller all call back into this one object.
 * State for the item on screen lives in mCabinetModelId, mListAdapter and mCurrentInfo, and
 * detaching resets it.
 */
public class CabinetController extends BaseController<CabinetView>
        implements IContinuousNavigationController, GroupExpandCollapseListener, ICabinetListEventListener, ICabinetHeaderEventListener, OnActivityResult.IOnActivityResultListener, IBookmarkReciever, IYoutubeRequestReciever {

    /**
     * Sentinel held in mCabinetModelId while no cabinet is shown. afterDeattach writes -1
     * directly, which equals this value, and the cover result handler checks against it before
     * touching the list.
     */
    private static final int INVALID_ID = -1;
    private static final String TAG = CabinetController.class.getSimpleName();
    /**
     * Request code for the app details screen that onDetailsButtonClick opens; onActivityResult
     * matches it to decide whether the item's data is removed.
     */
    public static final int ID_UNINSTALL_ACTIVITY = R.id.ID_UNINSTALL_ACTIVITY;
    /**
     * Static, so every instance shares it. populateView increments it on each opening, and
     * asynchronous callbacks compare their captured copy with it to spot results from an earlier
     * opening. Example: the cabinet opens at 4 and sends a request carrying openCount 4; the user
     * reopens, so the counter is 5, and the late answer is logged and ignored.
     */
    private static int OPEN_COUNTER = 0;

    /**
     * Set by the injection call at the end of the constructor, so it is null until that call, and
     * destroy sets it to null again.
     */
    @Inject
    Bus bus;

    /**
     * Id of the item on screen. populateView sets it and detaching resets it to -1. New bookmarks
     * are tied to it, and an incoming bookmark is added to the list only when its reference id
     * matches.
     */
    private int mCabinetModelId;
    private Context mContext;
    private CabinetHeaderLayout mCabinetHeader;
    private CabinetListAdapter mListAdapter;
    /**
     * Cached tuning info for the shown game's package, and null for items that are not games.
     * getCurrentInfo fills it lazily, while reinitCurrentInfo always reloads it.
     */
    private GameTuner.CurrentInfo mCurrentInfo;
    /**
     * Created on the first save click and reused by later clicks; the resume handler dismisses it
     * when it is visible.
     */
    private TunerSaveDialogFragment mDialogFragment;
    /**
     * One paint object reused for every swipe frame in onChildDraw, so none is allocated per
     * frame.
     */
    private Paint p = new Paint();
    /**
     * Kept so initSwipe can detach the previous helper before it attaches a new one to the same
     * RecyclerView.
     */
    private ItemTouchHelper mItemTouchHelper;

    private CabinetListRowFactory mCabinetListRowFactory;
    /**
     * Registered as an application-state listener only while the app details screen is open; it
     * relays the result to this controller's onActivityResult.
     */
    private final OnActivityResult mActivityResult;
    /**
     * Read once in the constructor. When true, no YouTube controller is created and createListData
     * builds no YouTube group.
     */
    private boolean isChina;
    /**
     * Stays null when isChina is true.
     */
    private IYoutubeEventController mYoutubeEventController;


    /**
     * Field initialisers run after the super constructor returns, so getApplicationController
     * already works here, before the constructor body uses this field.
     */
    private MediaDataController mMediaDataController = getApplicationController().getMediaDataController();

    /**
     * Makes the media controller deliver new bookmarks to this object. It then creates the row
     * factory and the activity-result relay, plus, on devices other than China devices, a YouTube
     * controller that shares the same media controller and row factory. Injection runs last and
     * supplies bus.
     */
    public CabinetController(IApplicationController applicationController) {
        super(applicationController);

        mMediaDataController.setBookmarkReciever(this);
        isChina = DeviceUtil.isChinaDevice(applicationController.getContext());
        mCabinetListRowFactory = new CabinetListRowFactory();
        mContext = getApplicationController().getContext();
        mActivityResult = new OnActivityResult();
        mActivityResult.setOnActivityResultListener(this);
        if (!isChina) {
            mYoutubeEventController = new YoutubeEventController(this.getApplicationController(), mMediaDataController, mCabinetListRowFactory, this);
        }
        // Nothing earlier in the constructor touches bus, which stays null until this call.
        LauncherApplication.getLauncherComponent().inject(this);
    }

    /**
     * Calls super first, then unregisters from the bus while the reference is still set, and only
     * then drops the context and the bus.
     */
    @Override
    public void destroy() {
        super.destroy();
        bus.unregister(this);
        mContext = null;
        bus = null;
    }

    /**
     * Bus handler for application states. On Resume it reloads the tuning info and refreshes the
     * played-time text, which may have changed while the app was in the background or after usage
     * access was granted. A visible tuner save dialog is dismissed. That dismissal does not go
     * through Apply, so the dialog's onDismiss reports a negative answer and the tuner row goes
     * back to the stored values.
     */
    @Subscribe
    public void answerAvailable(EApplicationStates applicationStates) {
        if (applicationStates == EApplicationStates.Resume) {
            GameTuner.CurrentInfo tunerInfo = reinitCurrentInfo();
            // reinitCurrentInfo returns null for items that are not games or that have no
            // component, and updatePlayedTime needs a non-null value.
            if (tunerInfo != null) {
                updatePlayedTime(tunerInfo);
            }
            if (mDialogFragment != null && mDialogFragment.isVisible()) {
                mDialogFragment.dismiss();
            }
        }
    }

    /**
     * Bus handler for the cover dialog result. It acts only while a cabinet is open, meaning the
     * id is valid and an adapter exists. It redraws the header cover from the cabinet model's
     * cover path, copies the icon-indicator flag from the result and mirrors the cover path onto
     * the matching item in the game model. It then updates the single background row so the list
     * preview matches.
     */
    @Subscribe
    public void answerAvailable(CoverDialogControllerResult result) {
        Log.e(TAG, "answerAvailable2: " + result + " bus ");
        if (mCabinetModelId != INVALID_ID && mListAdapter != null) {
            // A result for another model id raises an alert only in strict test mode; the update
            // below still runs against the current cabinet model.
            if (result.getModelId() != getCabinetModel().getId()) {
                if (ApplicationConfiguration.TestConfig.isStrictMode()) {
                    Utils.Ooops("res: " + result.getModelId() + "; expected: " + getCabinetModel().getId());
                }
            }

            GameViewHelper.setCover(getView().getGameCover(), getCabinetModel().getCoverPath(), getCabinetModel());
            getCabinetModel().setUseIconIndicator(result.isUseIconIndicator());
            ((GameModelItem)getModel().getGameModel().getModel(getCabinetModel().getId())).setCoverPath(getCabinetModel().getCoverPath());
            ExpandableGroup<BaseCabinetRowModel> backGroup = mListAdapter.getGroup(BaseCabinetRowModel.ItemType.BACKGROUND);
            if (backGroup != null) {
                List<BaseCabinetRowModel> list = backGroup.getItems();
                // The background group holds at most the one row that makeBackgroundContent
                // creates, and an empty list is skipped so get(0) cannot fail.
                if (!list.isEmpty()) {
                    BackgroundRowModel backgroundRowModel = (BackgroundRowModel) backGroup.getItems().get(0);
                    backgroundRowModel.setUriImage(getCabinetModel().getCoverPath());
                    backgroundRowModel.setIconVisible(getCabinetModel().isUseIconIndicator());
                    mListAdapter.notifyGroupChanged(BaseCabinetRowModel.ItemType.BACKGROUND);
                }
            }
        }
    }

    /**
     * Bus handler for a channel picked in the YouTube channels dialog. It asks the YouTube
     * controller to load related videos for that channel into the YouTube group, using the stored
     * account name, and then logs the addition with the item's data type.
     */
    @Subscribe
    public void answerAvailable(YoutubeDialogModel youtubeDialogModel) {
        Log.e(TAG, "answerAvailable2: " + youtubeDialogModel);
        if (mListAdapter != null) {
            Group youtubeGroup = (Group) mListAdapter.getGroup(BaseCabinetRowModel.ItemType.YOUTUBE);
            String userName = YouTube.loadChosenAccountName(getApplicationController().getContext());
            mYoutubeEventController.requestRelatedVideoByChanelId(youtubeGroup, userName, youtubeDialogModel, this);

            //Log
            AppGameDataType appGameDataType = getCabinetModel().getAppGameDataType();
            GameBox.getInstance().sendLog(Category.CABINET, Action.ADD_YOUTUBE, appGameDataType.toString());
        }
    }

    /**
     * Usage-access check in which the app op mode decides first. MODE_ALLOWED grants access.
     * MODE_DEFAULT on Android M or later falls back to checking the PACKAGE_USAGE_STATS
     * permission. Any other mode, or MODE_DEFAULT below M, gives false.
     */
    private boolean hasAccessPermission(Context context) {
        AppOpsManager aom = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        int mode = aom.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(), context.getPackageName());
        boolean granted = false;

        if (mode == AppOpsManager.MODE_DEFAULT && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (context.checkCallingOrSelfPermission(android.Manifest.permission.PACKAGE_USAGE_STATS) == PackageManager.PERMISSION_GRANTED)
                granted = true;
        } else if (mode == AppOpsManager.MODE_ALLOWED) {
            granted = true;
        }
        return granted;
    }

    /**
     * Starts one opening of the cabinet: it increments OPEN_COUNTER, records the model id (also
     * passed to the YouTube controller) and then fills the cover, header and list in that order.
     * populateHeader reloads mCurrentInfo, which makeTunerContent reads while populateList builds
     * the rows, so the header must be filled before the list.
     */
    private void populateView() {
        OPEN_COUNTER++;
        GameModelItem model = getCabinetModel();
        mCabinetModelId = model.getId();

        com.samsung.android.game.gamebox.util.Log.i(TAG, "populateView: OPEN_COUNTER = " + OPEN_COUNTER + " mCabinetModelId = "
                + mCabinetModelId);

        if (mYoutubeEventController != null) {
            mYoutubeEventController.setCabinetModelId(mCabinetModelId);
        }

        loadCover(model);
        populateHeader(model);
        populateList(model);

    }

    /**
     * Teardown on detach. It expands the app bar without animation and resets the header behaviour
     * offset to 0, cancels pending YouTube requests, clears and drops the adapter, empties the
     * RecyclerView pool and detaches the adapter, then unregisters from the bus. mCabinetModelId
     * goes back to -1 so the cover result handler ignores later results, and mCurrentInfo is
     * cleared.
     */
    @Override
    public void afterDeattach() {
        getView().getAppBarLayout().setExpanded(true, false);
        getView().getCabinetHeaderBehaviour().reset(getView().getCabinetHeaderLayout(), 0);

        if (mYoutubeEventController != null) {
            mYoutubeEventController.cancelRequests();
        }
        
        // The adapter is cleared before the reference is dropped; afterwards every callback that
        // checks mListAdapter for null skips its update.
        if (mListAdapter != null) {
            mListAdapter.clear();
            mListAdapter = null;
        }

        RecyclerView recyclerView = getView().getRecyclerView();
        // The view refreshes against the emptied adapter before the recycled pool is cleared and
        // the adapter removed, so no old rows stay attached.
        recyclerView.getAdapter().notifyDataSetChanged();
        recyclerView.getRecycledViewPool().clear();
        recyclerView.setAdapter(null);
        super.afterDeattach();
        this.bus.unregister(this);
        mCabinetModelId = -1;
        mCurrentInfo = null;
    }

    /**
     * Registers one SceneToDialogNavigationPolicy for five transitions: cabinet to picture
     * selection and back, cover dialog back to cabinet, and cabinet to the YouTube channels dialog
     * and back. Each direction is added on its own because the navigator takes a source and a
     * target per policy.
     */
    private void initNavigationPolicy() {
        SceneToDialogNavigationPolicy policyToCoverDialog = new SceneToDialogNavigationPolicy();
        Navigator navigator = getApplicationController().getNavigator();
        navigator.addNavigationPolicy(getType(), EViewType.SelectPictureDialog, policyToCoverDialog);
        navigator.addNavigationPolicy(EViewType.SelectPictureDialog,  getType(), policyToCoverDialog);
        navigator.addNavigationPolicy(EViewType.CoverDialog,  getType(), policyToCoverDialog);
        navigator.addNavigationPolicy(getType(), EViewType.YoutubeChannelsDialog, policyToCoverDialog);
        navigator.addNavigationPolicy(EViewType.YoutubeChannelsDialog, getType(), policyToCoverDialog);
    }

    /**
     * The header is fetched and given this listener only on the first attach or after release has
     * cleared it. The bus is registered before populateView, so dialog results for this opening
     * reach the handlers.
     */
    @Override
    public void afterAttach() {
        super.afterAttach();
        if (mCabinetHeader == null) {
            mCabinetHeader = getView().getCabinetHeaderLayout();
            mCabinetHeader.setCabinetHeaderEventListener(this);
        }
        this.bus.register(this);
        populateView();
        GameBox.getInstance().sendLog(Category.CABINET, Action.VIEW);
    }

    /**
     * Fills the header according to the item's data type. GAME shows play, details, the market
     * button and the played time. NOTGAME, LINK and YOUTUBE show launch and a details button
     * labelled delete. IMAGE turns the play button itself into a stroked delete button.
     * RECOMMENDED shows install plus delete. The played time is computed only for GAME, from the
     * info that reinitCurrentInfo returns.
     */
    private void populateHeader(GameModelItem model) {
        GameTuner.CurrentInfo tunerInfo = reinitCurrentInfo();
        mCabinetHeader.setGameTitle(model.getText());
        mCabinetHeader.setPlayButtonVisibility(View.VISIBLE);
        AppGameDataType appGameDataType = model.getAppGameDataType();
        mCabinetHeader.populateGameIcon(model);

        // These labels pair with the click handlers: onPlayButtonClick sends IMAGE to
        // onDetailsButtonClick, and onDetailsButtonClick treats every type other than GAME as a
        // delete.
        switch (appGameDataType) {
            case GAME:
                mCabinetHeader.setDetailsButtonText(getDetailText());
                mCabinetHeader.setPlayButtonText(getPlayText());
                mCabinetHeader.setPlayTimeVisibility(View.VISIBLE);
                updatePlayedTime(tunerInfo);
                mCabinetHeader.setPlayMarketButtonVisibility(View.VISIBLE);
                mCabinetHeader.setDetailsButtonVisibility(View.VISIBLE);
                mCabinetHeader.setPlayButtonStrokeEnable(false);
                break;
            case NOTGAME:
            case LINK:
            case YOUTUBE:
                mCabinetHeader.setPlayTimeVisibility(View.GONE);
                mCabinetHeader.setPlayButtonText(getLaunchText());
                mCabinetHeader.setDetailsButtonText(getDeleteText());
                mCabinetHeader.setPlayMarketButtonVisibility(View.GONE);
                mCabinetHeader.setDetailsButtonVisibility(View.VISIBLE);
                mCabinetHeader.setPlayButtonStrokeEnable(false);
                break;
            case IMAGE:
                mCabinetHeader.setPlayButtonVisibility(View.VISIBLE);
                mCabinetHeader.setPlayButtonText(getDeleteText());
                mCabinetHeader.setDetailsButtonVisibility(View.GONE);
                mCabinetHeader.setPlayTimeVisibility(View.GONE);
                mCabinetHeader.setPlayMarketButtonVisibility(View.GONE);
                mCabinetHeader.setPlayButtonStrokeEnable(true);
                break;
            case RECOMMENDED:
                mCabinetHeader.setPlayTimeVisibility(View.GONE);
                mCabinetHeader.setPlayButtonText(getInstallText());
                mCabinetHeader.setDetailsButtonText(getDeleteText());
                mCabinetHeader.setPlayMarketButtonVisibility(View.GONE);
                mCabinetHeader.setDetailsButtonVisibility(View.VISIBLE);
                mCabinetHeader.setPlayButtonStrokeEnable(false);
                break;
        }
    }

    /**
     * Splits the play time into whole hours and leftover minutes; for example, 5,400,000 ms gives
     * 1 hour and 90 - 60 = 30 minutes. With usage access, the formatted text is shown and the
     * click listener removed. Without it, the text asks for access, and a click opens a dialog
     * whose positive answer leads to the system usage-access settings.
     */
    public void updatePlayedTime(@NonNull GameTuner.CurrentInfo tunerInfo) {

        long hours = TimeUnit.MILLISECONDS.toHours(tunerInfo.getPlayTime());
        long minutes = TimeUnit.MILLISECONDS.toMinutes(tunerInfo.getPlayTime()) -
                TimeUnit.HOURS.toMinutes(hours);

        if (mCabinetHeader == null) {
            Log.e(TAG, "updatePlayedTime: ");
        } else if (hasAccessPermission(this.getApplicationController().getContext())) {
            String formated;
            // If the localized format string holds a conversion that String.format cannot handle,
            // the English fallback text is used instead of letting the exception escape.
            try {
                formated = String.format(this.mContext.getString(R.string.played_time), hours, minutes);
            } catch (UnknownFormatConversionException ex) {
                formated = "Played for " + hours + " h " + minutes + " m";
            }
            mCabinetHeader.setPlayedTime(formated);
            // Removes a listener left over from an earlier state in which access was missing.
            mCabinetHeader.setPlayedTimeClickListener(null);
        } else {
            mCabinetHeader.setPlayedTime(mContext.getString(R.string.cabinet_access_permission));
            mCabinetHeader.setPlayedTimeClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AccessPermissionDialog dlg = new AccessPermissionDialog();
                    dlg.setAnswerListener(new BaseAlertDialog.IDialogAnswer() {
                        @Override
                        public void onAnswer(DialogInterface dialog, boolean positive) {
                            if (positive) {
                                openSettingForAccessPermission();
                            }
                        }
                    });
                    dlg.show(CabinetController.this.getApplicationController().getActivity().getFragmentManager());
                }
            });
        }
    }

    /**
     * Registers a listener that unregisters itself on the first activity result and, if access has
     * been granted by then, reloads the tuning info and refreshes the played time. It is
     * registered before the settings screen starts, so that result reaches it.
     */
    private void openSettingForAccessPermission() {
        SimpleApplicationStateListener l = new SimpleApplicationStateListener() {

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                IApplicationController ic = getApplicationController();
                if (ic != null) {
                    ic.getApplicationState().unregisterListener(this);
                    if (CabinetController.this.hasAccessPermission(ic.getContext())) {
                        mCurrentInfo = reinitCurrentInfo();
                        updatePlayedTime(mCurrentInfo);
                    }
                }
            }
        };
        this.getApplicationController().getApplicationState().registerListener(l);
        Intent i = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getApplicationController().launchActivityNoFlags(i);
    }

    private void loadCover(GameModelItem model) {
        GameCoverView coverContainer = getView().getGameCover();
        GameViewHelper.setCover(coverContainer, model.getCoverPath(), model);
    }

    /**
     * Sets up the RecyclerView with a vertical linear layout and builds a new adapter from
     * createListData. It connects expand/collapse, row events and, when present, the YouTube
     * controller, attaches the adapter, and adds the swipe helper. Change animations are switched
     * off so that notifyGroupChanged redraws rows without the default change animation.
     */
    private void populateList(GameModelItem model) {
        com.samsung.android.game.gamebox.util.Log.i(TAG, "populateList: ");
        RecyclerView recyclerView = getView().getRecyclerView();
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(llm);

        mListAdapter = new CabinetListAdapter(getApplicationController(), createListData(model));
        mListAdapter.setOnGroupExpandCollapseListener(this);
        mListAdapter.setCabinetListEventListener(this);

        if (mYoutubeEventController != null) {
            mListAdapter.setYoutubeEventController(mYoutubeEventController);
        }
        recyclerView.setAdapter(mListAdapter);

        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        // The helper is built after the adapter is attached, and initSwipe detaches any helper
        // from a previous opening.
        initSwipe();
    }

    /**
     * Returns the cached tuning info and creates it on first use; the dialog's cancel path uses it
     * to restore the tuner row.
     */
    private GameTuner.CurrentInfo getCurrentInfo() {
        if (mCurrentInfo == null) {
            mCurrentInfo = createCurrentInfo();
        }
        return mCurrentInfo;
    }

    /**
     * Always reloads and replaces the cache. It runs when the header is filled, on resume, after
     * usage access is granted and after tuning is saved.
     */
    private GameTuner.CurrentInfo reinitCurrentInfo() {
        long start = System.currentTimeMillis();

        mCurrentInfo = createCurrentInfo();
        return mCurrentInfo;
    }

    /**
     * Only GAME items with a component name have tuning info, looked up by package name; every
     * other case returns null.
     */
    private GameTuner.CurrentInfo createCurrentInfo() {
        GameModelItem model = getCabinetModel();
        com.samsung.android.game.gamebox.util.Log.i(TAG, "createCurrentInfo: cabinetModel = " + model);
        if (model != null && model.getAppGameDataType() == AppGameDataType.GAME) {
            ComponentName cn = model.getComponentName();
            if (cn != null) {
                return GameBox.getInstance().getGameTuner().getCurrentInfo(cn.getPackageName());
            }
        }

        return null;
    }

    /**
     * Builds a right-swipe-to-delete helper for bookmark and YouTube channel rows. A completed
     * swipe removes the row through the adapter, puts the NoItem hint back when the group is now
     * empty, and fixes the last bookmark's divider. It then passes the removed row to
     * removeRowAnimationFinished for the vote, log and storage updates.
     */
    private void initSwipe() {
        // Drag directions are 0 and the only swipe direction is RIGHT, so rows can never be
        // dragged to reorder.
        ItemTouchHelper.SimpleCallback simpleItemTouchCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.RIGHT) {

            @Override
            public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // Tested before the bookmark/YouTube check below, so a related-channel holder
                // always returns 0 here.
                if (viewHolder instanceof RelatedYoutubeViewHolder) { // do not swipe related youtube channels
                    return 0;
                }

                // Only these two holder kinds get the callback's RIGHT direction; hint, background
                // and tuner rows cannot be swiped.
                if (viewHolder instanceof BookmarkViewHolder || viewHolder instanceof YoutubeViewHolder) {
                    return super.getSwipeDirs(recyclerView, viewHolder);
                }
                return 0;
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // Returning false keeps any move from changing the adapter.
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {
                // The position is read before removal because it is needed afterwards to insert
                // the hint row in the same place.
                int position = viewHolder.getAdapterPosition();
                if (mListAdapter != null && swipeDir == ItemTouchHelper.RIGHT) {
                    Pair<Boolean, BaseCabinetRowModel> result = mListAdapter.removeItem(position);
                    ExpandableGroup<BaseCabinetRowModel> group = mListAdapter.getGroup(result.second.getItemType());
                    // An emptied group gets a NoItem hint again, inserted where the removed row
                    // was, so the group never shows blank.
                    if (group.getItems().isEmpty()) {
                        group.addNewItem(mCabinetListRowFactory.createHintRowModel(group.getItemType(), HintRowModel.HintType.NoItem));
                        mListAdapter.notifyItemInserted(position);
                    } else if ((group.getItemType() == BaseCabinetRowModel.ItemType.BOOKMARKS) && result.first) {
                        updateBookmarksDividers(group);
                    }

                    removeRowAnimationFinished(result.second);
                }
            }

            // Draws the swipe backdrop under a row that moves right: a fixed-colour rectangle from
            // the row's left edge to x = dX, plus the remove icon in a square one third of the row
            // height, set one third in from the left and centred vertically. Example: a row from
            // top 0 to bottom 150 at left 0 gives a width of 50 and icon bounds 50 to 100 on both
            // axes.
            @Override
            public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {

                    View itemView = viewHolder.itemView;
                    float height = (itemView.getBottom() - itemView.getTop())/3f;
                    float width = height;

                    // Only a positive dX, a rightward offset, gets the backdrop, which matches the
                    // RIGHT-only swipe direction.
                    if (dX > 0) {
                        p.setColor(Color.parseColor("#D32F2F"));
                        RectF background = new RectF(itemView.getLeft(), itemView.getTop(), dX, itemView.getBottom());
                        c.drawRect(background, p);
                        Bitmap b = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.remove_icon_white);
                        RectF icon_dest = new RectF((float) itemView.getLeft() + width, (float) itemView.getTop() + width, (float) itemView.getLeft() + 2 * width, (float) itemView.getBottom() - width);
                        c.drawBitmap(b, null, icon_dest, p);
                    }
                }
                // The default drawing still runs so that the row itself moves with the finger.
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            }
        };
        // Detaching the old helper stops two helpers from handling the same touches after the list
        // is rebuilt.
        if (mItemTouchHelper != null) {
            mItemTouchHelper.attachToRecyclerView(null);
        }
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleItemTouchCallback);
        itemTouchHelper.attachToRecyclerView(getView().getRecyclerView());
        mItemTouchHelper = itemTouchHelper;
    }

    /**
     * After a removal, hides the divider of the row that is now last in the bookmarks group, but
     * only when that row is a bookmark and not a hint, and notifies that single position.
     */
    private void updateBookmarksDividers(ExpandableGroup<BaseCabinetRowModel> bookmarksGroup) {
        List<BaseCabinetRowModel> bookmarkList = bookmarksGroup.getItems();
        int index = bookmarkList.size() - 1;
        BaseCabinetRowModel lastModel = bookmarkList.get(index);

        if (lastModel.getItemType() == BaseCabinetRowModel.ItemType.BOOKMARKS) {
            BookmarkRowModel lastModelBookmark = (BookmarkRowModel) lastModel;
            lastModelBookmark.setDividerInvisible(true);
            if (mListAdapter != null) {
                mListAdapter.notifyItemChanged(lastModelBookmark.getItemType(), index);
            }
        }
    }

    /**
     * Builds the groups in display order: background, then tuner (GAME items with tuner support),
     * then bookmarks, then YouTube when not on a China device. Bookmarks and YouTube start with a
     * hint row. For GAME and RECOMMENDED items with a component, bookmarks and videos are fetched
     * asynchronously and fill the groups later; other items are filled at once from stored media.
     * Returns null when the launcher model or the item is missing.
     */
    private List<Group> createListData(GameModelItem gameCabinetModel) {
        com.samsung.android.game.gamebox.util.Log.i(TAG, "createListData: gameCabinetModel = " + gameCabinetModel);

        LauncherModel model = getApplicationController().getModel();
        List<Group> datas = null;
        if (model != null && gameCabinetModel != null) {
            // Snapshot of the counter for this opening. It is handed to the bookmarks request so
            // the callback can tell whether the cabinet was reopened in the meantime.
            int openCount = OPEN_COUNTER;

            AppGameDataType appGameDataType = gameCabinetModel.getAppGameDataType();

            String userName = YouTube.loadChosenAccountName(this.getApplicationController().getContext());

            datas = new ArrayList<>();
            //BackgroundView group model
            Group backgroundGroup = createBackgroundGroup(gameCabinetModel);

            datas.add(backgroundGroup);

            //TuningView group model
            if (appGameDataType == AppGameDataType.GAME && GameBox.getInstance().getGameTuner().isSupported()) {
                Group tunerGroup = createTunerGroup(gameCabinetModel);
                datas.add(tunerGroup);
            }

            // Copies, because prepareBookmarksData removes entries from and adds entries to the
            // list it receives; the item's own lists are not edited here.
            List<AppGameMediaData> modelBookmarkList = new ArrayList<>(gameCabinetModel.getBookmark());
            List<AppGameMediaData> modelYoutubeList = new ArrayList<>(gameCabinetModel.getYoutube());

            //Bookmark group model
            Group bookmarksGroup = new Group(BaseCabinetRowModel.ItemType.BOOKMARKS);
            // The NoItem hint stays until createBookmarksModels finds at least one entry and
            // removes it with clearHintItem.
            bookmarksGroup.addNewItem(mCabinetListRowFactory.createHintRowModel(BaseCabinetRowModel.ItemType.BOOKMARKS, HintRowModel.HintType.NoItem));

            // Expanded state comes from the collapse flag saved for this group type on the item.
            bookmarksGroup.setExpanded(!gameCabinetModel.isCollapsed(BaseCabinetRowModel.ItemType.BOOKMARKS));
            datas.add(bookmarksGroup);

            //youtube group model
            Group youtubeGroup = null;
            com.samsung.android.game.gamebox.util.Log.i(TAG, "createListData: isChina = " + isChina + " userName = " + userName);
            if (!isChina) {
                youtubeGroup = new Group(BaseCabinetRowModel.ItemType.YOUTUBE);
                com.samsung.android.game.gamebox.util.Log.i(TAG, "createListData: groupYoutube = " + youtubeGroup + " groupYoutube size = " + youtubeGroup.getItemCount());
                // With no chosen account, the group shows an Allow hint and hides its action
                // button; onAccountAdded later swaps this for the NoItem hint.
                if (userName == null || userName.isEmpty()) {
                    youtubeGroup.setActionButtonVisible(false);
                    youtubeGroup.addNewItem(mCabinetListRowFactory.createHintRowModel(BaseCabinetRowModel.ItemType.YOUTUBE, HintRowModel.HintType.Allow));
                    com.samsung.android.game.gamebox.util.Log.i(TAG, "createListData: add youtube Allow item");
                } else {
                    youtubeGroup.setActionButtonVisible(true);
                    youtubeGroup.addNewItem(mCabinetListRowFactory.createHintRowModel(BaseCabinetRowModel.ItemType.YOUTUBE, HintRowModel.HintType.NoItem));
                    com.samsung.android.game.gamebox.util.Log.i(TAG, "createListData: add youtube NoItems item");
                }
                com.samsung.android.game.gamebox.util.Log.i(TAG, "createListData: groupYoutube size = " + youtubeGroup.getItemCount());
                youtubeGroup.setExpanded(!gameCabinetModel.isCollapsed(BaseCabinetRowModel.ItemType.YOUTUBE));
                com.samsung.android.game.gamebox.util.Log.i(TAG, "createListData: groupYoutube is expanded = " + youtubeGroup.isExpanded());
                datas.add(youtubeGroup);
                com.samsung.android.game.gamebox.util.Log.i(TAG, "createListData: datas size = " + datas.size());
            }

            // Items with a package can be looked up on the server, which returns recommended
            // bookmarks; the stored list copy is passed along so server entries and local entries
            // can be merged.
            if (gameCabinetModel.getComponentName() != null && (appGameDataType == AppGameDataType.RECOMMENDED || appGameDataType == AppGameDataType.GAME)) {
                //need requestGameInfo
                requestRecommendedBookmarks(bookmarksGroup, gameCabinetModel, modelBookmarkList, openCount);

                if (youtubeGroup != null && userName != null && !userName.isEmpty()) {
                    com.samsung.android.game.gamebox.util.Log.i(TAG, "createListData: requestRelatedVideo and requestRecommendedYoutubes");
                    // Videos are requested only when an account name exists, since both requests
                    // take the user name.
                    mYoutubeEventController.requestRelatedVideo(youtubeGroup, userName, gameCabinetModel.getText(), this);
                    mYoutubeEventController.requestRecommendedYoutubes(youtubeGroup, gameCabinetModel, modelYoutubeList, userName, this);
                }
            } else {
                // Without a server lookup, only stored bookmarks are shown, and only when there
                // are some; otherwise the NoItem hint stays.
                if (!modelBookmarkList.isEmpty()) {
                    createBookmarksModels(bookmarksGroup, modelBookmarkList, null);
                }

                if (youtubeGroup != null && userName != null && !userName.isEmpty() && !modelYoutubeList.isEmpty()) {
                    youtubeGroup.clearHintItem();
                    com.samsung.android.game.gamebox.util.Log.i(TAG, "createListData: mYoutubeEventController.createYoutubesModels");
                    mYoutubeEventController.createYoutubesModels(youtubeGroup, modelYoutubeList, null);
                }
            }
        }
        return datas;
    }

    /**
     * Requests the game info for the item's package and, on an answer or an error, builds the
     * bookmark rows. The server's recommended list is used only when it is non-empty. Both
     * callbacks return early when openCount no longer equals OPEN_COUNTER, so a stale answer never
     * writes into the groups of a newer opening.
     */
    private void requestRecommendedBookmarks(final Group bookmarksGroup, GameModelItem gameCabinetModel,
                                             final List<AppGameMediaData> modelBookmarkList, final int openCount) {

        GameBox.getInstance().requestGameInfo(gameCabinetModel.getComponentName().getPackageName(),
                new GameDataCallback<GameInfo>() {

                    @Override
                    public void onUpdate(GameInfo infoData) {
                        if (openCount != OPEN_COUNTER) {
                            Log.e(TAG, "requestGameInfo onUpdate: OPEN_COUNT  = " + openCount + " OPEN_COUNTER = " + OPEN_COUNTER);
                            return;
                        }

                        List<RecommendSite> bookmarksList = infoData.getRecommendBookmarks();
                        // A null or empty list takes the same path as an error: only the stored
                        // bookmarks are reconciled and shown.
                        if (bookmarksList != null && !bookmarksList.isEmpty()) {
                            createBookmarksModels(bookmarksGroup, modelBookmarkList, bookmarksList);
                        } else {
                            createBookmarksModels(bookmarksGroup, modelBookmarkList, null);
                        }
                    }

                    @Override
                    public void onError(String errorMessage) {
                        Log.e(TAG, "onError: " + errorMessage);
                        if (openCount != OPEN_COUNTER) {
                            Log.e(TAG, "requestGameInfo onError: OPEN_COUNT  = " + openCount + " OPEN_COUNTER = " + OPEN_COUNTER);
                            return;
                        }
                        createBookmarksModels(bookmarksGroup, modelBookmarkList, null);
                    }
                });
    }

    /**
     * Merges server recommendations into the stored list, sorts it by time, removes the hint when
     * anything is left, and appends one row per entry, with the divider hidden on the last row
     * only. The refresh goes through runInUiThread because this is also reached from the request
     * callbacks. The null check is repeated inside the Runnable because the adapter can be dropped
     * before the Runnable runs.
     */
    private void createBookmarksModels(Group bookmarksGroup, List<AppGameMediaData> modelBookmarkList,
                                       List<RecommendSite> bookmarksList) {
        prepareBookmarksData(bookmarksList, modelBookmarkList);
        LauncherUtils.sortMediaDataByTime(modelBookmarkList);

        if (!modelBookmarkList.isEmpty()) {
            // With an empty list the hint stays and nothing is appended or refreshed.
            bookmarksGroup.clearHintItem();
        }

        for (int i = 0; i < modelBookmarkList.size(); i++) {
            AppGameMediaData mediaData = modelBookmarkList.get(i);
            BookmarkRowModel bookmarkRowModel = mCabinetListRowFactory.createBookmarkRowModel(mediaData);
            if (i == modelBookmarkList.size() - 1) {
                bookmarkRowModel.setDividerInvisible(true);
            }
            bookmarksGroup.addNewItem(bookmarkRowModel);
        }

        if (mListAdapter != null && !modelBookmarkList.isEmpty()) {
            runInUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mListAdapter != null) {
                        mListAdapter.notifyGroupChanged(BaseCabinetRowModel.ItemType.BOOKMARKS);
                    }
                }
            });
        }
    }

    /**
     * Reconciles stored bookmarks with the server's recommended sites. A stored entry whose body
     * equals a site's URL takes that site out of the site list, so the site is not added twice.
     * When a site list is given, unmatched RECOMMEND and RECOMMEND_DELETE entries are dropped from
     * the list and deleted from storage. RECOMMEND_DELETE entries are always left out of the shown
     * list. The sites that remain become new RECOMMEND bookmarks, which are stored and appended.
     * The site list passed in is itself shortened.
     */
    private void prepareBookmarksData(List<RecommendSite> bookmarksList, List<AppGameMediaData> modelBookmarkList) {
        List<AppGameMediaData> needDeleteFromModel = new ArrayList<>();
        List<AppGameMediaData> needDeleteFromGroup = new ArrayList<>();
        boolean delete;
        // Example: stored entries A (MY), B (RECOMMEND) and C (RECOMMEND_DELETE), with server
        // sites B and D. Entry B takes site B out of the site list. Entry C matches nothing, so it
        // is deleted from storage and hidden. Entry A is kept because MY entries are never dropped
        // here. Site D is added as a new bookmark. The list ends as A, B, D.
        for (int i = 0; i < modelBookmarkList.size(); i++) {
            delete = false;
            AppGameMediaData mediaData = modelBookmarkList.get(i);
            if (bookmarksList != null) {
                for (int j = 0; j < bookmarksList.size(); j++) {
                    RecommendSite site = bookmarksList.get(j);
                    if (mediaData.getBody() != null && mediaData.getBody().equals(site.getUrl())) {
                        // The site is removed while the j loop runs, but the break right after
                        // means the loop index is never used after the removal.
                        bookmarksList.remove(site);
                        delete = true;
                        break;
                    }
                }
                if (!delete && (mediaData.getSourceType() == MediaSourceType.RECOMMEND || mediaData.getSourceType() == MediaSourceType.RECOMMEND_DELETE)) {
                    needDeleteFromModel.add(mediaData);
                }
            }
            // A RECOMMEND_DELETE entry that still matches a site stays in storage and keeps that
            // site from being added again, while the user still does not see it.
            if (mediaData.getSourceType() == MediaSourceType.RECOMMEND_DELETE) {
                needDeleteFromGroup.add(mediaData);
            }
        }

        if (needDeleteFromModel.size() > 0) {
            modelBookmarkList.removeAll(needDeleteFromModel);

            for (AppGameMediaData data : needDeleteFromModel) {
                mMediaDataController.removeModelItemMediaDataItemFromBase(data.getReferenceId(), data.getId(), data.getType(),
                        data.getReferenceTableData());
            }
        }
        // Runs even without a site list, so recommendations the user deleted stay hidden when the
        // server cannot be reached.
        modelBookmarkList.removeAll(needDeleteFromGroup);

        if (bookmarksList != null) {
            for (RecommendSite site : bookmarksList) {
                AppGameMediaData newBookmark = new AppGameMediaData();
                // Id 0 before addMediaDataToBase; the reference id ties the bookmark to the open
                // cabinet, and setData stores the current time.
                newBookmark.setId(0);
                newBookmark.setReferenceId(mCabinetModelId);
                newBookmark.setType(LauncherValues.GameMediaType.BOOKMARK);
                newBookmark.setTitle(site.getTitle());
                newBookmark.setBody(site.getUrl());
                newBookmark.setData(System.currentTimeMillis());
                newBookmark.setKey(BaseCabinetRowModel.ItemType.BOOKMARKS.name());
                newBookmark.setSourceType(MediaSourceType.RECOMMEND);
                mMediaDataController.addMediaDataToBase(newBookmark);
                mMediaDataController.updateMediaDataFromModel(newBookmark);
                modelBookmarkList.add(newBookmark);
            }
        }
    }

    /**
     * Expanded state comes from the collapse flag saved on the item for the background group.
     */
    private Group createBackgroundGroup(GameModelItem gameCabinetModel) {
        Group backgroundGroup = new Group(BaseCabinetRowModel.ItemType.BACKGROUND, makeBackgroundContent(gameCabinetModel));
        backgroundGroup.setExpanded(!gameCabinetModel.isCollapsed(BaseCabinetRowModel.ItemType.BACKGROUND));
        return backgroundGroup;
    }

    /**
     * A single background row carrying the item's cover path, title, icon and inscription flags,
     * and cover size.
     */
    private List<BaseCabinetRowModel> makeBackgroundContent(GameModelItem gameCabinetModel) {
        List<BaseCabinetRowModel> datas = new ArrayList<>();
        BackgroundRowModel backgroundRowModel = mCabinetListRowFactory.createBackgroundRowModel();

        backgroundRowModel.setUriImage(gameCabinetModel.getCoverPath());
        backgroundRowModel.setGameTitle(gameCabinetModel.getText());
        backgroundRowModel.setIconVisible(gameCabinetModel.isUseIconIndicator());
        backgroundRowModel.setInscriptionVisible(gameCabinetModel.isUseTitleInscription());
        backgroundRowModel.setCoverSize(gameCabinetModel.getCoverSize());
        datas.add(backgroundRowModel);

        return datas;
    }

    /**
     * Decides whether the tuner group starts expanded. A saved manual toggle wins; otherwise the
     * group is collapsed unless UtilWidget.isCustomTuningmode returns true. Example: no manual
     * toggle and a false flag give collapsed = true, so a GAME item shows the group closed. Only a
     * GAME item can start collapsed; any other type starts expanded. The save button starts hidden
     * until a slider changes.
     */
    private Group createTunerGroup(GameModelItem gameCabinetModel) {
        Group tunerGroup = new Group(BaseCabinetRowModel.ItemType.TUNING, makeTunerContent());

        boolean isRecommendMode = UtilWidget.isCustomTuningmode();
        boolean userManualAction = gameCabinetModel.isUserManualExpandAction();
        boolean groupTuningCollapsed = gameCabinetModel.isCollapsed(BaseCabinetRowModel.ItemType.TUNING);

        //if cabinet mode is custom - it always expanded. If there is any user action - it is has priority to there model value
        boolean collapsed;
        if (userManualAction) { // collapsed/expanded by action - use it vaue
            collapsed = groupTuningCollapsed;
        } else {
            if (!isRecommendMode) {
                collapsed = true;
            } else {
                collapsed = false;
            }
        }

        if (gameCabinetModel.getAppGameDataType() == AppGameDataType.GAME && collapsed) {
            tunerGroup.setExpanded(false);
        } else {
            tunerGroup.setExpanded(true);
        }

        tunerGroup.setActionButtonVisible(false);
        return tunerGroup;
    }

    /**
     * In CUSTOM tuner mode the group holds one tuner row seeded with the current resolution and
     * fps. mCurrentInfo must already be loaded, which populateView arranges by filling the header
     * first; without it the group stays empty. In any other mode, or with no mode descriptor, a
     * Tuner hint row is shown instead.
     */
    private List<BaseCabinetRowModel> makeTunerContent() {
        List<BaseCabinetRowModel> data = new ArrayList<>();
        GameTuner.ModeDescriptor modeDescriptor = getModel().getGameModel().getTunerModel().getMode();
        if (modeDescriptor != null && modeDescriptor.getMode() == GameTuner.Mode.CUSTOM) {
            if (mCurrentInfo != null) {
                TunerRowModel tunerRowModel = (TunerRowModel) mCabinetListRowFactory.createTunerModel(mCurrentInfo.getResolution(), mCurrentInfo.getFps());

                data.add(tunerRowModel);
            }
        } else {
            data.add(mCabinetListRowFactory.createHintRowModel(BaseCabinetRowModel.ItemType.TUNING, HintRowModel.HintType.Tuner));
        }
        return data;
    }

    /**
     * Returns null when the launcher model is not available.
     */
    @Override
    public GameModelItem getCabinetModel() {
        return (getModel() != null) ? getModel().getGameCabinetModel() : null;
    }

    /**
     * Saves the group's expanded state on the item and writes the item to the database, so the
     * next opening restores it. For the tuner group, the toggle is also recorded as a manual
     * action, which createTunerGroup then prefers over the tuner mode.
     */
    @Override
    public void onGroupExpanded(ExpandableGroup group) {
        com.samsung.android.game.gamebox.util.Log.i(TAG, "onGroupExpanded: group = " + group.getItemType());
        GameModelItem gameCabinetModel = getCabinetModel();
        switch (group.getItemType()) {
            case BACKGROUND:
                gameCabinetModel.setCollapse(BaseCabinetRowModel.ItemType.BACKGROUND, false);
                break;
            case TUNING:
                gameCabinetModel.setCollapse(BaseCabinetRowModel.ItemType.TUNING, false);
                gameCabinetModel.applyCabinetTunerManualAction();
                break;
            case BOOKMARKS:
                gameCabinetModel.setCollapse(BaseCabinetRowModel.ItemType.BOOKMARKS, false);
                break;
            case YOUTUBE:
                gameCabinetModel.setCollapse(BaseCabinetRowModel.ItemType.YOUTUBE, false);
                break;
            default:
                break;
        }
        updateModelToDB(gameCabinetModel);
    }

    /**
     * Counterpart of onGroupExpanded: it stores collapsed = true for the group type and saves the
     * item the same way.
     */
    @Override
    public void onGroupCollapsed(ExpandableGroup group) {
        com.samsung.android.game.gamebox.util.Log.i(TAG, "onGroupCollapsed: group = " + group.getItemType());
        GameModelItem gameCabinetModel = getCabinetModel();
        switch (group.getItemType()) {
            case BACKGROUND:
                gameCabinetModel.setCollapse(BaseCabinetRowModel.ItemType.BACKGROUND, true);
                break;
            case TUNING:
                gameCabinetModel.setCollapse(BaseCabinetRowModel.ItemType.TUNING, true);
                gameCabinetModel.applyCabinetTunerManualAction();
                break;
            case BOOKMARKS:
                gameCabinetModel.setCollapse(BaseCabinetRowModel.ItemType.BOOKMARKS, true);
                break;
            case YOUTUBE:
                gameCabinetModel.setCollapse(BaseCabinetRowModel.ItemType.YOUTUBE, true);
                break;
            default:
                break;
        }
        updateModelToDB(gameCabinetModel);
    }

    /**
     * Wraps the item as AppGameData, sets the screen the item sits on and hands it to the data
     * manager's update call.
     */
    private void updateModelToDB(GameModelItem gameCabinetModel) {
        AppGameData appGameData = new AppGameData(gameCabinetModel);
        appGameData.setScreen(getApplicationController().getModel().getGameModel().getScreenByModel(gameCabinetModel.getId()));
        getApplicationController().getAppDataManager().updateAppGameData(appGameData, false);
    }

    /**
     * A slider change shows the group's save button and stores the new value on the tuner row. The
     * group is refreshed even when it holds no tuner row.
     */
    @Override
    public void onResolutionChanged(float value) {
        if (mListAdapter != null) {
            ExpandableGroup<BaseCabinetRowModel> tunerGroup = mListAdapter.getGroup(BaseCabinetRowModel.ItemType.TUNING);
            if (tunerGroup != null && !tunerGroup.getItems().isEmpty()) {
                tunerGroup.setActionButtonVisible(true);
                TunerRowModel tunerRowModel = (TunerRowModel) tunerGroup.getItems().get(0);
                tunerRowModel.setResolutionValue(value);
            }
            mListAdapter.notifyGroupChanged(BaseCabinetRowModel.ItemType.TUNING);
        }
    }

    /**
     * Same as onResolutionChanged, for the frame-rate slider.
     */
    @Override
    public void onFrameRateChanged(float value) {
        if (mListAdapter != null) {
            ExpandableGroup<BaseCabinetRowModel> tunerGroup = mListAdapter.getGroup(BaseCabinetRowModel.ItemType.TUNING);
            if (tunerGroup != null && !tunerGroup.getItems().isEmpty()) {
                tunerGroup.setActionButtonVisible(true);
                TunerRowModel tunerRowModel = (TunerRowModel) tunerGroup.getItems().get(0);
                tunerRowModel.setFrameRateValue(value);
            }
            mListAdapter.notifyGroupChanged(BaseCabinetRowModel.ItemType.TUNING);
        }
    }

    /**
     * Applies tuner changes at once when the don't-show preference is set; otherwise it shows the
     * save dialog, created on first use. Cancel restores the tuner row from the cached tuning info
     * and hides the save button. Apply saves the don't-show choice if its box was ticked and then
     * applies the changes.
     */
    @Override
    public void onTuningSaveClick() {
        final Context context = getApplicationController().getContext();
        boolean needNotShowDialog = ApplicationConfiguration.SharedPreferencesConfiguration.getBoolean(context, TunerSaveDialogFragment.DontShowSharedPreferencesKey, false);

        if (needNotShowDialog) {
            applyTunerChanges();
        } else {
            if (mDialogFragment == null) {
                mDialogFragment = new TunerSaveDialogFragment();
                mDialogFragment.setMultiDialogListener(new TunerDialogListener() {
                    @Override
                    public void onNegativeAnswer() {
                        // Without tuning info there is nothing to restore, so the row keeps the
                        // slider values.
                        GameTuner.CurrentInfo tunerInfo = getCurrentInfo();
                        if (tunerInfo == null) {
                            return;
                        }
                        if (mListAdapter != null) {
                            ExpandableGroup<BaseCabinetRowModel> tunerGroup = mListAdapter.getGroup(BaseCabinetRowModel.ItemType.TUNING);
                            if (tunerGroup != null) {
                                if (tunerGroup.getItems().size() > 0) {
                                    tunerGroup.setActionButtonVisible(false);
                                    TunerRowModel tunerRowModel = (TunerRowModel) tunerGroup.getItems().get(0);
                                    tunerRowModel.setResolutionValue(tunerInfo.getResolution());
                                    tunerRowModel.setFrameRateValue(tunerInfo.getFps());
                                }
                                mListAdapter.notifyGroupChanged(BaseCabinetRowModel.ItemType.TUNING);
                            }
                        }
                    }

                    @Override
                    public void onPositiveAnswer(boolean buttonChecked) {
                        if (buttonChecked) {
                            ApplicationConfiguration.SharedPreferencesConfiguration.setBoolean(context, TunerSaveDialogFragment.DontShowSharedPreferencesKey, true);
                        }
                        applyTunerChanges();
                    }
                });
            }
            // The same fragment instance is shown again on later clicks, under the tag tuner_save.
            mDialogFragment.show(getApplicationController().getActivity().getFragmentManager(), "tuner_save");
        }
    }

    /**
     * Sends the slider values to the tuner, then hides the save button because the row and the
     * device now agree.
     */
    private void applyTunerChanges() {
        updateTunerModel();
        if (mListAdapter != null) {
            ExpandableGroup<BaseCabinetRowModel> tunerGroup = mListAdapter.getGroup(BaseCabinetRowModel.ItemType.TUNING);
            if (tunerGroup != null) {
                tunerGroup.setActionButtonVisible(false);
                mListAdapter.notifyGroupChanged(BaseCabinetRowModel.ItemType.TUNING);
            }
        }
    }

    /**
     * Reads resolution and frame rate from the adapter's tuner row, sets them as tuning info for
     * the item's package and reloads the cached info. It then asks GameBox to kill the game's
     * package, and a toast is shown when that finishes. Finally the item is saved and the change
     * logged. Nothing happens without an adapter.
     */
    private void updateTunerModel() {
        GameModelItem gameCabinetModel = getCabinetModel();
        if (mListAdapter != null) {
            String packageName = gameCabinetModel.getComponentName().getPackageName();
            int resolutionValue = mListAdapter.getResolutionValue();
            int frameRateValue = mListAdapter.getFrameRateValue();
            GameTuner gameTuner = GameBox.getInstance().getGameTuner();
            gameTuner.setTuningInfo(new GameTuner.TuningInfo(packageName, resolutionValue, frameRateValue));
            reinitCurrentInfo();

            GameBox.getInstance().killGames(packageName, new GameBox.OnKillGamesListener() {

                @Override
                public void onStarted() {
                }

                @Override
                public void onFinished() {
                    Context context = getApplicationController().getContext();
                    Toast.makeText(context, context.getResources().getString(R.string.game_tune_apply_toast_terminated_one), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFailed() {
                }
            });
            updateModelToDB(gameCabinetModel);
            GameBox.getInstance().sendLog(Category.CABINET, Action.SET_TUNING);
        }
    }

    /**
     * Callbacks from TunerSaveDialogFragment: a negative answer for cancel or any dismissal
     * without Apply, and a positive answer with the state of the don't-show checkbox.
     */
    interface TunerDialogListener {

        void onNegativeAnswer();

        void onPositiveAnswer(boolean buttonChecked);
    }

    /**
     * Called when video results for the YouTube group arrive. The group refresh is posted to the
     * UI thread and skipped if the cabinet was torn down in the meantime.
     */
    @Override
    public void onGameVideoRecieved() {
        com.samsung.android.game.gamebox.util.Log.i(TAG, "onGameVideoRecieved: onGameVideoRecieved");
        runInUiThread(new Runnable() {

            @Override
            public void run() {
                if (mListAdapter != null) {
                    mListAdapter.notifyGroupChanged(BaseCabinetRowModel.ItemType.YOUTUBE);
                }
            }
        });
    }

    /**
     * Clears the recycled views before a full refresh, so every row is created anew for the
     * changed group content.
     */
    @Override
    public void onYoutubeProgressBarRemoved() {
        com.samsung.android.game.gamebox.util.Log.i(TAG, "onYoutubeProgressBarRemoved: ");
        runInUiThread(new Runnable() {

            @Override
            public void run() {
                if (mListAdapter != null) {
                    RecyclerView recyclerView = getView().getRecyclerView();
                    recyclerView.getRecycledViewPool().clear();
                    mListAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Does nothing once the application controller is gone, so a late callback cannot post work
     * after teardown.
     */
    private void runInUiThread(Runnable runnable) {
        IApplicationController cabinetController = getApplicationController();
        if (cabinetController != null) {
            cabinetController.runOnUiThread(runnable);
        }
    }

    /**
     * After an account is chosen, replaces the YouTube hint with a NoItem hint, shows the add
     * button and refreshes the group. For GAME or RECOMMENDED items with a component, it then
     * requests related and recommended videos in the same way createListData does.
     */
    @Override
    public void onAccountAdded() {
        GameModelItem gameModelItem = getCabinetModel();
        AppGameDataType appGameDataType = gameModelItem.getAppGameDataType();
        if (mListAdapter != null) {
            Group youtubeGroup = (Group) mListAdapter.getGroup(BaseCabinetRowModel.ItemType.YOUTUBE);
            youtubeGroup.setActionButtonVisible(true);
            HintRowModel hintRowModel = mCabinetListRowFactory.createHintRowModel(BaseCabinetRowModel.ItemType.YOUTUBE, HintRowModel.HintType.NoItem);
            youtubeGroup.clearHintItem();
            youtubeGroup.addNewItem(hintRowModel);

            mListAdapter.notifyGroupChanged(BaseCabinetRowModel.ItemType.YOUTUBE);

            if (gameModelItem.getComponentName() != null && (appGameDataType == AppGameDataType.RECOMMENDED || appGameDataType == AppGameDataType.GAME)) {
                String userName = YouTube.loadChosenAccountName(this.getApplicationController().getContext());
                if (userName != null && !userName.isEmpty()) {
                    mYoutubeEventController.requestRelatedVideo(youtubeGroup, userName, gameModelItem.getText(), this);
                    mYoutubeEventController.requestRecommendedYoutubes(youtubeGroup, gameModelItem, gameModelItem.getYoutube(), userName, this);
                }
            }
        }
    }

    /**
     * position selects the row and clickedPosition the video inside it. The video id is the text
     * after the last slash of the URL and is opened through the vnd.youtube scheme. If launching
     * that throws ActivityNotFoundException, the full URL is opened instead. For a channel row,
     * the channel is then stored as the user's and its recommended mark is cleared; related rows
     * are not stored.
     */
    @Override
    public void onYoutubeVideoClick(int position, int clickedPosition) {
        if (mListAdapter != null) {
            BaseCabinetRowModel model = mListAdapter.getModel(position);
            if (model.getItemType() == BaseCabinetRowModel.ItemType.YOUTUBE || model.getItemType() == BaseCabinetRowModel.ItemType.YOUTUBE_RELATED) {
                YoutubeRowModel youtubeRowModel = (YoutubeRowModel) model;
                String url = youtubeRowModel.getVideoURL(clickedPosition);

                if (url != null) {
                    try {
                        // Example: a URL ending in "/abc" puts start at that slash, and
                        // substring(start + 1) gives the id "abc".
                        int start = url.lastIndexOf("/");
                        String youtubeId = url.substring(start + 1, url.length());
                        Intent videoIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + youtubeId));
                        getApplicationController().launchActivityNoFlags(videoIntent);
                    } catch (ActivityNotFoundException ex) {
                        Intent videoIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        getApplicationController().launchActivityNoFlags(videoIntent);
                    }

                    if (youtubeRowModel.getItemType() == BaseCabinetRowModel.ItemType.YOUTUBE) {
                        mYoutubeEventController.addUserYoutubeChannelToModel(youtubeRowModel, getCabinetModel());
                        if (youtubeRowModel.isRecommend()) {
                            youtubeRowModel.setRecommend(false);
                        }
                    }
                }

                GameBox.getInstance().sendLog(Category.CABINET, Action.RUN_YOUTUBE_THUMBNAIL,
                        youtubeRowModel.getItemType() == BaseCabinetRowModel.ItemType.YOUTUBE ? Label.CHANNEL : Label.RELATED);
            }
        }
    }

    /**
     * Opens the channel page of a YouTube row. Only YOUTUBE rows reach the log call, so the label
     * resolves to CHANNEL.
     */
    @Override
    public void onYoutubeChannelClick(int position) {
        if (mListAdapter != null) {
            BaseCabinetRowModel model = mListAdapter.getModel(position);
            if (model.getItemType() == BaseCabinetRowModel.ItemType.YOUTUBE) {
                YoutubeRowModel youtubeRowModel = (YoutubeRowModel) model;
                Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(youtubeRowModel.getChannelUrl()));
                getApplicationController().launchActivityNoFlags(webIntent);

                GameBox.getInstance().sendLog(Category.CABINET, Action.RUN_YOUTUBE_CHANNEL,
                        youtubeRowModel.getItemType() == BaseCabinetRowModel.ItemType.YOUTUBE ? Label.CHANNEL : Label.RELATED);
            }
        }
    }

    /**
     * Passes the item title under "youtube_key_word" for the channels dialog to read, then opens
     * that dialog.
     */
    @Override
    public void onAddYoutubeChannelClick() {
        getNavigationModel().addData(getType(), "youtube_key_word", getCabinetModel().getText());
        getApplicationController().getNavigator().navigate(EViewType.YoutubeChannelsDialog, true);

        GameBox.getInstance().sendLog(Category.CABINET, Action.CLICK_ADD_YOUTUBE);
    }

    @Override
    public EViewType getType() {
        return EViewType.GameCabinetView;
    }

    /**
     * Registers the navigation policies each time a view is created, then inflates the cabinet
     * layout without a parent.
     */
    @Override
    public CabinetView createView(Context context) {
        com.samsung.android.game.gamebox.util.Log.i(TAG, "createView: ");
        initNavigationPolicy();
        return (CabinetView) LayoutInflater.from(context).inflate(R.layout.cabinet_layout, null);
    }

    /**
     * A downward scroll leads back to the Game view; every other gesture returns null, which means
     * no continuous navigation.
     */
    @Override
    public EViewType canNavigate(float x, float y, EGestureType gestureType) {
        return gestureType == EGestureType.ScrollDown ? EViewType.Game : null;
    }

    /**
     * Opens a web search for the item title; Uri.encode escapes spaces and symbols so the whole
     * title forms a single query value.
     */
    @Override
    public void onBookmarkShowBrowserClick() {
        String keyword = getCabinetModel().getText();
        Uri webpage = Uri.parse("https://www.google.com/search?q=" + Uri.encode(keyword));
        Intent webIntent = new Intent(Intent.ACTION_VIEW, webpage);
        getApplicationController().launchActivityNoFlags(webIntent);
    }

    /**
     * Gives the bookmark dialog the open cabinet's id, title and data type name through the
     * navigate model, keyed under the cabinet view type, before navigating there.
     */
    @Override
    public void onBookmarkToCabinetAddClick() {
        IApplicationController applicationController = getApplicationController();
        INavigateModel<EViewType, String, Object> navigateModel = applicationController.getModel().getNavigateModel();

        navigateModel.addData(EViewType.GameCabinetView, "id", mCabinetModelId);
        navigateModel.addData(EViewType.GameCabinetView, "title", getCabinetModel().getText());
        navigateModel.addData(EViewType.GameCabinetView, "fromType", getCabinetModel().getAppGameDataType().name());
        applicationController.getNavigator().navigate(EViewType.BookmarkDialog, true);

        GameBox.getInstance().sendLog(Category.CABINET, Action.CLICK_ADD_BOOKMARK);
    }

    /**
     * Opens the bookmark's URL. A recommended bookmark that is opened is saved as the user's,
     * loses its recommended mark, and has its row redrawn.
     */
    @Override
    public void onBookmarkClick(int position) {
        if (mListAdapter != null) {
            BaseCabinetRowModel model = mListAdapter.getModel(position);
            if (model.getItemType() == BaseCabinetRowModel.ItemType.BOOKMARKS) {
                BookmarkRowModel bookmarkRowModel = (BookmarkRowModel) model;
                Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(bookmarkRowModel.getBody()));
                getApplicationController().launchActivityNoFlags(webIntent);
                if (bookmarkRowModel.isRecommend()) {
                    addUserBookmarkToModel(bookmarkRowModel);
                    bookmarkRowModel.setRecommend(false);
                    mListAdapter.notifyItemChanged(position);
                }

                GameBox.getInstance().sendLog(Category.CABINET, Action.RUN_BOOKMARK_ITEM);
            }
        }
    }

    /**
     * Looks for the stored RECOMMEND entry with the row's id and promotes it to RECOMMEND_SAVED in
     * the model and in storage. If none exists, it creates a MY bookmark for the open cabinet,
     * stores it, adds it to the item and copies the id read back after storing onto the row.
     * RECOMMEND_SAVED matters later: removeRowAnimationFinished marks such entries
     * RECOMMEND_DELETE rather than deleting them.
     */
    private void addUserBookmarkToModel(BookmarkRowModel bookmarkRowModel) {
        com.samsung.android.game.gamebox.util.Log.i(TAG, "addUserBookmarkToModel, ModelId " + bookmarkRowModel.getModelId());
        GameModelItem gameModelItem = getCabinetModel();
        if (gameModelItem != null) {
            boolean find = false;
            List<AppGameMediaData> mediaDataList = gameModelItem.getBookmark();
            for (AppGameMediaData modelData : mediaDataList) {
                if (modelData.getId() == bookmarkRowModel.getModelId() && modelData.getSourceType() == MediaSourceType.RECOMMEND) {
                    modelData.setSourceType(MediaSourceType.RECOMMEND_SAVED);
                    mMediaDataController.updateMediaDataFromModel(modelData);
                    mMediaDataController.updateMediaDataFromBase(modelData);
                    find = true;
                    break;
                }
            }
            if (!find) {
                AppGameMediaData newBookmark = new AppGameMediaData();
                newBookmark.setId(bookmarkRowModel.getModelId());
                newBookmark.setReferenceId(mCabinetModelId);
                newBookmark.setType(LauncherValues.GameMediaType.BOOKMARK);
                newBookmark.setSourceType(MediaSourceType.MY);
                newBookmark.setTitle(bookmarkRowModel.getTitle());
                newBookmark.setBody(bookmarkRowModel.getBody());
                newBookmark.setData(System.currentTimeMillis());
                newBookmark.setKey(bookmarkRowModel.getItemType().name());

                mMediaDataController.addMediaDataToBase(newBookmark);
                int id = newBookmark.getId();

                gameModelItem.addAppMediaData(newBookmark);
                bookmarkRowModel.setModelId(id);
            }
        }
    }

    /**
     * IMAGE items label this button as delete, so the click goes to the delete path in
     * onDetailsButtonClick.
     */
    @Override
    public void onPlayButtonClick() {
        if (getApplicationController().getModel().getGameCabinetModel().getAppGameDataType() == AppGameDataType.IMAGE) {
            onDetailsButtonClick();
        } else {
            launchGame();
        }
    }

    /**
     * GAME launches the game and logs RUN_GAME. RECOMMENDED opens the store page for its package.
     * Every other type launches through GameUtils and logs by type; a type without a case in the
     * switch is launched with no log entry.
     */
    private void launchGame() {
        GameModelItem gameModelItem = getCabinetModel();
        if (gameModelItem.getAppGameDataType() == AppGameDataType.GAME) {
            GameUtils.launchGame(this.getApplicationController(), getCabinetModel());

            GameBox.getInstance().sendLog(Category.CABINET, Action.RUN_GAME);
        } else if (gameModelItem.getAppGameDataType() == AppGameDataType.RECOMMENDED) {
            String packageName = gameModelItem.getComponentName().getPackageName();

            getApplicationController().launchPlayMarketActivity(packageName);

            GameBox.getInstance().sendLog(Category.CABINET, Action.CLICK_RECOMMENDED_GAME);
        } else {
            GameUtils.launchGame(this.getApplicationController(), gameModelItem);

            switch (gameModelItem.getAppGameDataType()) {
                case NOTGAME:
                    GameBox.getInstance().sendLog(Category.CABINET, Action.RUN_APP);
                    break;
                case LINK:
                    GameBox.getInstance().sendLog(Category.CABINET, Action.RUN_BOOKMARK);
                    break;
                case YOUTUBE:
                    GameBox.getInstance().sendLog(Category.CABINET, Action.RUN_YOUTUBE);
                    break;
            }
        }
    }

    /**
     * For GAME, opens the system app details screen for a result and registers the result relay;
     * RESULT_OK then removes the item's data. Every other type posts a CabinetUninstallEvent on
     * the bus instead.
     */
    @Override
    public void onDetailsButtonClick() {
        GameModelItem gameCabinetModel = getCabinetModel();
        AppGameDataType appGameDataType = gameCabinetModel.getAppGameDataType();
        if (appGameDataType == AppGameDataType.GAME) {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", gameCabinetModel.getComponentName().getPackageName(), null));
            getApplicationController().launchActivityForResult(intent, ID_UNINSTALL_ACTIVITY);
            getApplicationController().getApplicationState().registerListener(this.mActivityResult);

            GameBox.getInstance().sendLog(Category.CABINET, Action.CLICK_DETAIL);
        } else {
            bus.post(new CabinetUninstallEvent(gameCabinetModel));
        }
    }

    @Override
    public void onChangeCoverButtonClick() {
        INavigateModel<EViewType, String, Object> navigationModel = getNavigationModel();
        GameModelItem gameCabinetModel = getCabinetModel();

        ComponentName componentName = gameCabinetModel.getComponentName();
        navigationModel.addData(getType(), "select_picture_package", componentName == null ? null : componentName.getPackageName());
        navigationModel.addData(getType(), "select_picture_title", gameCabinetModel.getText());

        getApplicationController().getNavigator().navigate(EViewType.SelectPictureDialog, true);

        GameBox.getInstance().sendLog(Category.CABINET, Action.CLICK_EDIT_BACKGROUND);
    }

    /**
     * The row is updated only when the given position holds the background item row; the item
     * flag, the database and the log are updated either way.
     */
    @Override
    public void onSwitchIconViewSelected(boolean isChecked, int adapterPosition) {
        if (mListAdapter != null) {
            BaseCabinetRowModel model = mListAdapter.getModel(adapterPosition);
            if (model != null && model.getItemType() == BaseCabinetRowModel.ItemType.BACKGROUND
                    && model.getRowType() == BaseCabinetRowModel.RowType.ITEM) {
                BackgroundRowModel backgroundRowModel = (BackgroundRowModel) model;
                backgroundRowModel.setIconVisible(isChecked);
            }

            GameModelItem gameCabinetModel = getApplicationController().getModel().getGameCabinetModel();
            gameCabinetModel.setUseIconIndicator(isChecked);
            updateModelToDB(gameCabinetModel);

            GameBox.getInstance().sendLog(Category.CABINET, Action.SET_ICON, isChecked);
        }
    }

    /**
     * Same pattern as the icon switch, applied to the title inscription flag.
     */
    @Override
    public void onSwitchInscriptionViewSelected(boolean isChecked, int adapterPosition) {
        if (mListAdapter != null) {
            BaseCabinetRowModel model = mListAdapter.getModel(adapterPosition);
            if (model != null && model.getItemType() == BaseCabinetRowModel.ItemType.BACKGROUND
                    && model.getRowType() == BaseCabinetRowModel.RowType.ITEM) {
                BackgroundRowModel backgroundRowModel = (BackgroundRowModel) model;
                backgroundRowModel.setInscriptionVisible(isChecked);
            }

            GameModelItem gameCabinetModel = getApplicationController().getModel().getGameCabinetModel();
            gameCabinetModel.setUseTitleInscription(isChecked);
            updateModelToDB(gameCabinetModel);

            GameBox.getInstance().sendLog(Category.CABINET, Action.SET_TITLE, isChecked);
        }
    }

    @Override
    public void onViewShowed() {
        super.onViewShowed();
    }

    /**
     * On China devices, opens the store page through a custom scheme URI built from the package
     * name; on other devices, launchPlayMarketActivity is used.
     */
    @Override
    public void onGooglePlayButtonClick() {
        GameModelItem gameCabinetModel = getCabinetModel();
        String packageName = gameCabinetModel.getComponentName().getPackageName();

        if (isChina) {
            getApplicationController().launchActivityNoFlags(new Intent(Intent.ACTION_VIEW, Uri.parse("samsungapps://ProductDetail/" + packageName)));
        } else {
            getApplicationController().launchPlayMarketActivity(packageName);
        }

        GameBox.getInstance().sendLog(Category.CABINET, Action.CLICK_MARKET);
    }

    /**
     * Unregisters the relay first, so each details screen that is launched delivers one result.
     * RESULT_OK for the details request removes the data of the cabinet that is open.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        getApplicationController().getApplicationState().unregisterListener(this.mActivityResult);
        switch (requestCode) {
            case ID_UNINSTALL_ACTIVITY:
                if (resultCode == Activity.RESULT_OK) {
                    getApplicationController().getAppDataManager().removeAppGameData(mCabinetModelId, true);
                }
                break;
        }
    }

    /**
     * These label lookups read resources through mContext, so they work only before destroy sets
     * it to null.
     */
    private String getInstallText() {
        return Utils.getResourceString(mContext.getResources(), R.string.install);
    }

    private String getDeleteText() {
        return Utils.getResourceString(mContext.getResources(), R.string.game_cabinet_head_delete);
    }

    private String getLaunchText() {
        return Utils.getResourceString(mContext.getResources(), R.string.launch);
    }

    private String getPlayText() {
        return Utils.getResourceString(mContext.getResources(), R.string.game_cabinet_head_play);
    }

    private String getDetailText() {
        return Utils.getResourceString(mContext.getResources(), R.string.game_cabinet_head_details);
    }

    /**
     * Confirmation dialog for applying tuner values. Apply sets isPositive before it calls the
     * listener, so the dismissal that follows in onClick reports nothing further. Every other way
     * of closing, including cancel and a touch outside, reaches onDismiss with isPositive false
     * and reports a negative answer. The flag is reset after each dismissal, so a reused instance
     * starts clean.
     */
    public static class TunerSaveDialogFragment extends DialogFragment implements View.OnClickListener {

        /**
         * Preference key that onTuningSaveClick reads to skip the dialog once the user has ticked
         * its checkbox.
         */
        static final String DontShowSharedPreferencesKey = "cabinet_tuner_dialog_not_show";
        private TunerDialogListener mMultiDialogListener;
        private boolean isPositive;
        private CheckBox checkBox;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setStyle(STYLE_NO_TITLE, R.style.DialogTheme);
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Lets a touch outside the dialog close it; that path reaches onDismiss as a negative
            // answer.
            getDialog().setCanceledOnTouchOutside(true);

            View view = inflater.inflate(R.layout.tuner_save_dialog, null);

            view.findViewById(R.id.btnApply).setOnClickListener(this);
            view.findViewById(R.id.btnCancel).setOnClickListener(this);

            checkBox = (CheckBox) view.findViewById(R.id.cabinet_apply_tuner_dialog_checkbox);
            // Adds 10 dp of left padding to the checkbox, converted with the display density and
            // rounded; for example, a density of 2.0 gives 10 × 2 + 0.5 = 20.5, cast to 20 px.
            final float scale = getResources().getDisplayMetrics().density;
            checkBox.setPadding(checkBox.getPaddingLeft() + (int) (10.0f * scale + 0.5f),
                    checkBox.getPaddingTop(),
                    checkBox.getPaddingRight(),
                    checkBox.getPaddingBottom());
            return view;

        }

        public void setMultiDialogListener(TunerDialogListener multiDialogListener) {
            mMultiDialogListener = multiDialogListener;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Dialog dialog = super.onCreateDialog(savedInstanceState);
            return dialog;
        }

        @Override
        public void onClick(View v) {
            if (mMultiDialogListener != null) {
                switch (v.getId()) {
                    case R.id.btnCancel:
                        mMultiDialogListener.onNegativeAnswer();
                        break;
                    case R.id.btnApply:
                        // Set before the listener runs, so the dismiss() that follows does not
                        // also report a negative answer.
                        isPositive = true;
                        mMultiDialogListener.onPositiveAnswer(checkBox.isChecked());
                        break;
                }
            }
            dismiss();
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            if (!isPositive) {
                mMultiDialogListener.onNegativeAnswer();
            }
            isPositive = false;
            super.onDismiss(dialog);
        }
    }

    /**
     * Sends a vote for a URL to the server, and only for GAME items with a package. Bookmark up
     * and down votes go to requestVoteBookmark with an up flag and the title; other types go to
     * requestVote. The callbacks are empty, so the vote result is not acted on. A missing package
     * is only logged, with a throwable attached so the log holds a stack trace.
     */
    public void voteFor(int id, String uri, VoteType aType, String title) {

        com.samsung.android.game.gamebox.util.Log.i(TAG, "voteFor: image uri: " + uri + "; type: " + aType + " title " + title);
        if (getCabinetModel().getAppGameDataType() == AppGameDataType.GAME) {
            GameModelItem model = getCabinetModel();
            ComponentName cps = model.getComponentName();
            String pkg = (cps == null) ? null : cps.getPackageName();
            if (pkg == null) {
                Log.e(TAG, "voteFor: NULL package", new IllegalAccessError());
            } else {
                VoteCallback voteCallback = new VoteCallback() {

                    @Override
                    public void onUpdate() {
                    }

                    @Override
                    public void onError(String errorMessage) {
                    }
                };
                if (aType == VoteType.BOOKMARK_UP || aType == VoteType.BOOKMARK_DOWN) {
                    GameBox.getInstance().requestVoteBookmark(pkg, title, uri, aType == VoteType.BOOKMARK_UP, voteCallback);
                } else {
                    GameBox.getInstance().requestVote(pkg, uri, aType, voteCallback);
                }
            }
        }
    }

    /**
     * Called when a bookmark is added. It votes the URL up, with the uri field as the title when
     * set. If the bookmark belongs to the open cabinet, a row with a hidden divider is appended
     * and the previous last row gets its divider back. When a hint was removed from an expanded
     * group, the whole list is refreshed; when the group is expanded, the inserted position and
     * the one before it are also notified.
     */
    @Override
    public void addNewBookmarkItem(AppGameMediaData appGameMediaData) {
        String title = appGameMediaData.getUri() == null ? appGameMediaData.getTitle() : appGameMediaData.getUri();
        voteFor(appGameMediaData.getReferenceId(), appGameMediaData.getBody(), VoteType.BOOKMARK_UP, title);

        if (mCabinetModelId == appGameMediaData.getReferenceId() && mListAdapter != null) {
            Group bookmarksGroup = (Group) mListAdapter.getGroup(BaseCabinetRowModel.ItemType.BOOKMARKS);
            if (bookmarksGroup != null) {

                if (bookmarksGroup.clearHintItem() && bookmarksGroup.isExpanded()) {
                    mListAdapter.notifyDataSetChanged();
                }
                BookmarkRowModel bookmarkRowModel = mCabinetListRowFactory.createBookmarkRowModel(false);
                bookmarkRowModel.setBody(appGameMediaData.getBody());
                bookmarkRowModel.setTitle(appGameMediaData.getTitle());
                bookmarkRowModel.setModelId(appGameMediaData.getId());
                bookmarkRowModel.setDividerInvisible(true);

                int position = bookmarksGroup.addNewItem(bookmarkRowModel);
                // Position 0 means the group was empty once the hint was cleared, so no earlier
                // row needs its divider shown.
                if (position > 0) {
                    BookmarkRowModel oldLastBookmarkRowModel = (BookmarkRowModel) bookmarksGroup.getItems().get(position - 1);
                    oldLastBookmarkRowModel.setDividerInvisible(false);
                }
                if (bookmarksGroup.isExpanded()) {
                    mListAdapter.notifyItemInserted(bookmarksGroup.getItemType(), position);
                    mListAdapter.notifyItemChanged(bookmarksGroup.getItemType(), position - 1);
                }
            }
        }
    }

    /**
     * Runs after a swipe removal. It votes the row's URL down (channel URL or body, else the
     * title), logs the deletion and finds the stored entry with the row's id. RECOMMEND or
     * RECOMMEND_SAVED entries are marked RECOMMEND_DELETE, so prepareBookmarksData keeps them
     * hidden and keeps the same site from coming back. Any other entry is deleted from storage.
     */
    private void removeRowAnimationFinished(BaseCabinetRowModel rowModel) {
        List<AppGameMediaData> gameMediaList = null;
        String uri;
        GameModelItem model = getCabinetModel();
        if (rowModel.getItemType() == BaseCabinetRowModel.ItemType.YOUTUBE) {
            YoutubeRowModel youtubeRowModel = (YoutubeRowModel) rowModel;
            uri = youtubeRowModel.getChannelUrl() == null ? youtubeRowModel.getTitle() : youtubeRowModel.getChannelUrl();
            voteFor(mCabinetModelId, uri, VoteType.YOUTUBE_DOWN, youtubeRowModel.getTitle());
            gameMediaList = model.getMediaData(LauncherValues.GameMediaType.YOUTUBE);

            GameBox.getInstance().sendLog(Category.CABINET, Action.DELETE_YOUTUBE_CHANNEL);

        } else if (rowModel.getItemType() == BaseCabinetRowModel.ItemType.BOOKMARKS) {
            BookmarkRowModel bookmarkRowModel = (BookmarkRowModel) rowModel;
            uri = bookmarkRowModel.getBody() == null ? bookmarkRowModel.getTitle() : bookmarkRowModel.getBody();
            voteFor(mCabinetModelId, uri, VoteType.BOOKMARK_DOWN, bookmarkRowModel.getTitle());
            gameMediaList = model.getMediaData(LauncherValues.GameMediaType.BOOKMARK);

            GameBox.getInstance().sendLog(Category.CABINET, Action.DELETE_BOOKMARK_ITEM);
        }
        // The search stops at the first entry whose id matches the row's model id.
        for (AppGameMediaData mediaData : gameMediaList) {
            if (mediaData.getId() == rowModel.getModelId() && (mediaData.getSourceType() == LauncherValues.MediaSourceType.RECOMMEND || mediaData.getSourceType() == MediaSourceType.RECOMMEND_SAVED)) {
                mediaData.setSourceType(MediaSourceType.RECOMMEND_DELETE);
                mMediaDataController.updateMediaDataFromModel(mediaData);
                mMediaDataController.updateMediaDataFromBase(mediaData);
                break;
            } else if (mediaData.getId() == rowModel.getModelId()) {
                mMediaDataController.removeModelItemMediaDataItemFromBase(mCabinetModelId, rowModel.getModelId(), mediaData.getType(), mediaData.getReferenceTableData());
                break;
            }
        }
    }

    /**
     * Drops the header, so the next afterAttach fetches it from the view again and sets the
     * listener on it.
     */
    @Override
    public void release() {
        super.release();
        mCabinetHeader = null;
    }
}
