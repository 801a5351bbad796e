/*
 * Drives a dialog where the user picks, for one widget, which games or apps may deliver
 * notifications. On attach it reads the widget id from the Game navigation data, builds switch
 * items for the current tab from the game model or app tray, marks those in the widget's allowed
 * set, and registers on the event bus. Item and select-all toggles update the item, the extended
 * tile model and the notification listener's package registration at once, and keep mCheckedCount
 * in step with the header's select-all checkbox. Search swaps a filtered subset into the adapter,
 * and on detach the allowed state of every built item goes to the media data controller before the
 * lists are dropped.
 */
package com.samsung.android.dialog.notification.access;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.samsung.android.baseview.dialog.BaseAlertDialog;
import com.samsung.android.baseview.recycle.DividerItemDecoration;
import com.samsung.android.core.bus.EApplicationStates;
import com.samsung.android.core.bus.ModelChangeEvent;
import com.samsung.android.core.navigation.BaseChangeModePolicy;
import com.samsung.android.dialog.compnent.controller.BaseSearchDialogController;
import com.samsung.android.dialog.notification.access.recyclerview.BaseAppSwitchAdapter;
import com.samsung.android.dialog.notification.access.recyclerview.model.BaseAppSwitchModelItem;
import com.samsung.android.game.gamebox.GameBox;
import com.samsung.android.game.gamebox.GameNotificationListenerService;
import com.samsung.android.game.gamebox.analytics.Action;
import com.samsung.android.game.gamebox.analytics.Category;
import com.samsung.android.game.gamebox.analytics.Label;
import com.samsung.sgi.app.launcher.R;
import com.samsung.sgi.app.launcher.applicationmanager.IApplicationController;
import com.samsung.sgi.app.launcher.applicationtray.model.AppTrayModel;
import com.samsung.sgi.app.launcher.contentproviders.data.AppGameDataType;
import com.samsung.sgi.app.launcher.contentproviders.providers.LauncherProvider;
import com.samsung.sgi.app.launcher.core.baseview.EViewMode;
import com.samsung.sgi.app.launcher.core.baseview.EViewType;
import com.samsung.sgi.app.launcher.core.model.AppModelItem;
import com.samsung.sgi.app.launcher.core.model.INavigateModel;
import com.samsung.sgi.app.launcher.core.model.ModelItem;
import com.samsung.sgi.app.launcher.game.gameutils.GameUtils;
import com.samsung.sgi.app.launcher.game.gameutils.compare.TitleComparator;
import com.samsung.sgi.app.launcher.game.main.model.ExtendTileModel;
import com.samsung.sgi.app.launcher.game.main.model.GameModel;
import com.samsung.sgi.app.launcher.game.main.model.GameModelItem;
import com.samsung.sgi.app.launcher.main.LauncherApplication;
import com.samsung.sgi.app.launcher.windset.Utils;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import javax.inject.Inject;

public class NotificationAccessController extends BaseSearchDialogController<NotificationAccessDialog>
        implements IAccessEventListener {
    private static final String TAG = NotificationAccessController.class.getSimpleName();

    /**
     * Key under which the Game view stores the widget id in the navigate model; afterAttach reads
     * it and unboxes it to int.
     */
    public static final String KEY_MODEL_ID = "widget_model_id";

    @Inject
    Bus mBus;

    /**
     * One adapter serves both tabs; setModels switches which list it shows.
     */
    private BaseAppSwitchAdapter mTabListAdapter;

    /**
     * Lists built for each tab; each stays null until that tab is first shown and both are reset
     * to null on detach, after their allowed flags are saved.
     */
    private List<BaseAppSwitchModelItem> mGamesModel;
    private List<BaseAppSwitchModelItem> mAppsModel;

    /**
     * Widget whose allowed-application set is edited; every read and write of notification
     * settings is keyed by this id.
     */
    private int mWidgetId;

    /**
     * Sorts the apps list by title; its collator is set in afterAttach from the current context
     * before the first list is built.
     */
    private final TitleComparator mComparator = new TitleComparator();

    /**
     * Number of allowed items in the list the adapter currently shows. It drives the
     * select-all checkbox, so it must stay equal to the count of allowed items the adapter holds.
     */
    private int mCheckedCount;

    /**
     * Most recently created permission dialog, kept so it can be dismissed on home press or
     * detach.
     */
    private PermissionDialog mDialogFragment;

    public NotificationAccessController(final IApplicationController applicationController) {
        super(applicationController);
        // Fills mBus through the members injector; this must happen before afterAttach registers
        // on the bus.
        LauncherApplication.getLauncherComponent().inject(this);
    }

    @Override
    protected void initAdapter() {
        // The controller itself is the adapter's listener, so row toggles arrive in onItemClick.
        this.mTabListAdapter = new BaseAppSwitchAdapter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.notification_access_dialog;
    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        return mTabListAdapter;
    }

    @Override
    protected void populateHeader(final NotificationAccessDialog view) {
        super.populateHeader(view);
        view.getHeader().getIconView().setVisibility(View.GONE);
        // The header icon is hidden and the title's left margin is set from a dedicated dimension;
        // the title's layout params must be RelativeLayout params for this cast.
        final RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) view.getHeader().getTitleView()
                .getLayoutParams();
        titleParams.leftMargin = Utils.getDimension(view.getResources(),
                R.dimen.android_notifications_access_header_margin_horizontal);
    }

    @Override
    protected void populateRecycleView(final NotificationAccessDialog view) {
        super.populateRecycleView(view);
        Utils.populateFastScroll(view, view.getRecyclerView(), getApplicationController());
        final Resources resources = view.getContext().getResources();
        final DividerItemDecoration decoration = new DividerItemDecoration(view.getContext());
        // Divider with a double line before the first row and equal left and right padding taken
        // from the row item padding dimension.
        decoration.showFirstDoubleLine(true);
        decoration.setDividerPadding(
                (int) resources.getDimension(R.dimen.android_notifications_access_row_item_padding),
                (int) resources.getDimension(R.dimen.android_notifications_access_row_item_padding));
        view.getRecyclerView().addItemDecoration(decoration);
    }

    @NonNull
    @Override
    protected BaseChangeModePolicy createChangeModePolicy(@NonNull EViewMode mode) {
        return new NotificationAccessModePolicy();
    }

    /**
     * Builds one switch item per visible game in the game model's own order, with no sorting,
     * unlike the apps list. Entries that are not GAME type, lack a component or are hidden are
     * logged and skipped. Items whose component is in the allowed set start on and raise
     * mCheckedCount, which updateContent zeroes beforehand.
     */
    @NonNull
    private List<BaseAppSwitchModelItem> createGamesModel(final Set<ComponentName> allowedApplication) {
        final List<BaseAppSwitchModelItem> models = new ArrayList<>(allowedApplication.size());
        final GameModel gameModel = getApplicationController().getModel().getGameModel();
        for (final ModelItem layoutContainer : gameModel.getAllModelItems()) {
            // Every item in the game model must be a GameModelItem; the cast throws otherwise.
            final GameModelItem gameModelItem = (GameModelItem) layoutContainer;
            if (gameModelItem.getAppGameDataType() != AppGameDataType.GAME) {
                Log.e(TAG, "createGameData: type " + gameModelItem.getAppGameDataType());
                continue;
            }
            if (gameModelItem.getComponentName() == null) {
                Log.e(TAG, "createGameData: null component " + gameModelItem.getId());
                continue;
            }
            if (gameModelItem.getHidden()) {
                Log.e(TAG, "createGameData: component hidden " + gameModelItem.getId() + " " + gameModelItem
                        .getComponentName());
                continue;
            }
            final BaseAppSwitchModelItem item = new BaseAppSwitchModelItem(gameModelItem.getText(),
                    gameModelItem.getComponentName());
            // For an allowed set holding two of five visible games, two items start on and
            // mCheckedCount ends at 2, which checkAllButtonStatus then compares with the 5 rows.
            if (allowedApplication.contains(gameModelItem.getComponentName())) {
                item.setAllowed(true);
                mCheckedCount++;
            }
            models.add(item);
        }
        return models;
    }

    /**
     * Same filtering for app tray items, except there is no type check, a missing title is
     * replaced with a placeholder on the app model item itself, and the result is sorted by title.
     */
    @NonNull
    private List<BaseAppSwitchModelItem> createAppsModel(final Set<ComponentName> allowedApplication) {
        final List<BaseAppSwitchModelItem> models = new ArrayList<>(allowedApplication.size());
        final AppTrayModel appModel = getApplicationController().getModel().getApplicationModel();
        for (final AppModelItem appModelItem : appModel.getItemsFromAppTray()) {
            if (appModelItem.getComponentName() == null) {
                Log.e(TAG, "createApplicationsData: null component " + appModelItem.getId());
                continue;
            }
            if (appModelItem.getHidden()) {
                Log.e(TAG, "createApplicationsData: component hidden " + appModelItem.getId() + " " + appModelItem
                        .getComponentName());
                continue;
            }
            if (appModelItem.getText() == null) {
                // Logging with a throwable records the stack trace of the untitled item; the
                // placeholder keeps search from calling matches on a null title.
                Log.e(TAG, "createApplicationsData: no title for " + appModelItem.getComponentName(),
                        new IllegalAccessError());
                appModelItem.setText("no application title");
            }
            final BaseAppSwitchModelItem item = new BaseAppSwitchModelItem(appModelItem.getText(),
                    appModelItem.getComponentName());
            if (allowedApplication.contains(appModelItem.getComponentName())) {
                item.setAllowed(true);
                mCheckedCount++;
            }
            models.add(item);
        }
        // Sorting relies on the collator set in afterAttach.
        Collections.sort(models, mComparator);
        return models;
    }

    @Override
    public EViewType getType() {
        return EViewType.NotificationAccessDialog;
    }

    @Override
    public NotificationAccessDialog createView(final Context context) {
        final NotificationAccessDialog view = super.createView(context);
        view.setEventListener(this);
        return view;
    }

    @Override
    public void navigateFinished(final EViewType fromView) {
        super.navigateFinished(fromView);
        if (fromView == EViewType.Game) {
            checkNotificationsPermission();
        }
    }

    @Override
    public void afterAttach() {
        super.afterAttach();
        final INavigateModel<EViewType, String, Object> navigateModel = getApplicationController().getModel()
                .getNavigateModel();
        final Object idGame = navigateModel.getData(EViewType.Game, KEY_MODEL_ID);
        // Unboxing requires the Game view to have stored an Integer under KEY_MODEL_ID; a missing
        // value throws here.
        mWidgetId = (int) idGame;
        mComparator.setCollator(Utils.getCollator(getApplicationController().getContext()));
        setMode(EViewMode.Game);
        updateContent(getMode());
        mBus.register(this);
    }

    @Subscribe
    public void answerAvailable(EApplicationStates states) {
        // answer available => refresh data
        Log.e(TAG, "answerAvailable: states = " + states);
        if(states == EApplicationStates.Resume) {
            checkNotificationsPermission();
        }
    }

    @Subscribe
    public void processDBUpdates(ModelChangeEvent ev){
        LauncherProvider.E_TABLE_TYPE tableType = ev.getTableType();
        if(tableType == LauncherProvider.E_TABLE_TYPE.appGame ||
                tableType == LauncherProvider.E_TABLE_TYPE.appOrder) {
            updateContent(getMode());
        }
    }

    @Override
    public void afterDeattach() {
        super.afterDeattach();
        mBus.unregister(this);

        final Map<ComponentName, Boolean> map = new LinkedHashMap<>();
        if (mGamesModel != null) {
            for (final BaseAppSwitchModelItem modelItem : mGamesModel) {
                map.put(modelItem.getComponentName(), modelItem.isAllowed());
            }
        }
        if (mAppsModel != null) {
            for (final BaseAppSwitchModelItem modelItem : mAppsModel) {
                map.put(modelItem.getComponentName(), modelItem.isAllowed());
            }
        }
        getApplicationController().getMediaDataController().enableConfiguredNotifications(map, mWidgetId);
        mGamesModel = null;
        mAppsModel = null;
        dismissPermissionDialog();
        mDialogFragment = null;
    }

    @Override
    protected void onChangeModeStart(final EViewMode mode) {
        super.onChangeModeStart(mode);
        updateContent(mode);
    }

    /**
     * Rebuilds the list for a mode from the latest allowed set: search is cleared and
     * mCheckedCount zeroed so the create method counts allowed items from scratch. Only the shown
     * tab is rebuilt and the other keeps its last state; a mode other than Game or Apps leaves the
     * adapter as it was but still refreshes the header.
     */
    private void updateContent(final EViewMode mode) {
        setMode(mode);
        clearSearch();

        mCheckedCount = 0;
        final Set<ComponentName> allowedApplication = getApplicationController().getModel().getExtendTileModel()
                .getAllowedApplication(mWidgetId);
        switch (getMode()) {
            case Game:
                mGamesModel = createGamesModel(allowedApplication);
                mTabListAdapter.setModels(mGamesModel);
                break;

            case Apps:
                mAppsModel = createAppsModel(allowedApplication);
                mTabListAdapter.setModels(mAppsModel);
                break;
        }
        // Runs after setModels, so the row count it compares with mCheckedCount belongs to the new
        // list.
        checkAllButtonStatus();
        getView().updateHeaderView(mode);
    }

    @Override
    public void onGamesTabClick() {
        // Clicking the active tab does nothing; otherwise the switch is requested from the
        // navigator instead of rebuilding here.
        if (getMode() != EViewMode.Game) {
            getApplicationController().getNavigator().changeMode(EViewMode.Game);
        }
    }

    @Override
    public void onAppsTabClick() {
        if (getMode() != EViewMode.Apps) {
            getApplicationController().getNavigator().changeMode(EViewMode.Apps);
        }
    }

    /**
     * Applies one state to every row the adapter currently shows, saving each in the extended tile
     * model, then registers or unregisters all their package names with the notification listener
     * in a single call. mCheckedCount is set to the row count or to zero so the select-all box
     * stays consistent.
     */
    @Override
    public void onSelectAllClick(final boolean value) {
        final List<String> list = new ArrayList<>();
        final IApplicationController applicationController = getApplicationController();
        // Call GameNotificationListenerService
        final ExtendTileModel extendTileModel = applicationController.getModel().getExtendTileModel();
        for (int i = 0; i < mTabListAdapter.getItemCount(); i++) {
            final BaseAppSwitchModelItem modelItem = mTabListAdapter.getModelItem(i);
            modelItem.setAllowed(value);
            list.add(modelItem.getComponentName().getPackageName());
            extendTileModel.enableNotificationConfigured(modelItem.getComponentName(), mWidgetId, value);

        }
        if (value) {
            // With three rows and value true, three package names are registered together and
            // mCheckedCount becomes 3.
            mCheckedCount = mTabListAdapter.getItemCount();
            GameNotificationListenerService.registerReceptionPackageNames(list);
        } else {
            mCheckedCount = 0;
            GameNotificationListenerService.unregisterReceptionPackageNames(list);
        }
        mTabListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(final BaseAppSwitchModelItem modelItem, final boolean value) {
        modelItem.setAllowed(value);
        final List<String> list = new ArrayList<>();
        list.add(modelItem.getComponentName().getPackageName());
        if (value) {
            mCheckedCount++;
            // Call GameNotificationListenerService
            GameNotificationListenerService.registerReceptionPackageNames(list);
        } else {
            mCheckedCount--;
            GameNotificationListenerService.unregisterReceptionPackageNames(list);
        }
        final IApplicationController applicationController = getApplicationController();
        final ExtendTileModel extendTileModel = applicationController.getModel().getExtendTileModel();
        extendTileModel.enableNotificationConfigured(modelItem.getComponentName(), mWidgetId, value);
        checkAllButtonStatus();
        mTabListAdapter.notifyDataSetChanged();
        // The analytics label joins the package name and the ON or OFF label with " - ".
        GameBox.getInstance().sendLog(Category.NOTI_MANAGE, Action.SET_NOTI,
                modelItem.getComponentName().getPackageName() + " - " + (value ? Label.ON : Label.OFF));
    }

    private void checkAllButtonStatus() {
        // Checked only when every shown row is allowed and at least one row exists, so an empty
        // list leaves it unchecked. With 4 rows and mCheckedCount 4 it is checked; with 3 it is
        // not.
        if (mCheckedCount == mTabListAdapter.getItemCount() && mTabListAdapter.getItemCount() != 0) {
            getView().getHeaderAllButton().setChecked(true);
        } else {
            getView().getHeaderAllButton().setChecked(false);
        }
    }

    /**
     * Does nothing while notification listener access is granted. Otherwise a new PermissionDialog
     * is created and shown through postRunnablePause; a positive answer opens the system
     * notification listener settings, a negative one navigates back to the Game view, and the
     * dialog is dismissed either way.
     */
    private void checkNotificationsPermission() {
        if (!GameUtils.isNotificationPermissionAllowed(getApplicationController().getContext())) {
            mDialogFragment = new PermissionDialog();
            final IApplicationController applicationController = getApplicationController();
            applicationController.postRunnablePause(new Runnable() {
                @Override
                public void run() {
                    // The answer listener is attached inside the deferred runnable, right before
                    // show.
                    mDialogFragment.setAnswerListener(
                            new BaseAlertDialog.IDialogAnswer() {
                                @Override
                                public void onAnswer(final DialogInterface dialog,
                                        final boolean positive) {
                                    if (positive) {
                                        // new Handler() binds to the looper of the thread running
                                        // onAnswer; the settings activity is launched from a 1 ms
                                        // delayed post instead of inside the callback.
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Action string of the platform's notification
                                                // listener settings screen.
                                                final Intent intent = new Intent(
                                                        "android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
                                                applicationController.launchActivity(intent);
                                            }
                                        }, 1L);
                                    } else {
                                        applicationController.getNavigator().navigate(EViewType.Game, true);
                                    }
                                    dialog.dismiss();
                                }
                            });
                    mDialogFragment.show(applicationController.getActivity().getFragmentManager(),
                            PermissionDialog.class.getSimpleName());
                }
            });
        }
    }

    @Override
    public void onHomePressed() {
        dismissPermissionDialog();
        super.onHomePressed();
    }

    /**
     * Dismisses only when the fragment exists and its dialog is showing; getDialog returns null
     * before the fragment has built its dialog, and dismiss is skipped then.
     */
    private void dismissPermissionDialog() {
        if (mDialogFragment != null) {
            final Dialog dialog = mDialogFragment.getDialog();
            if (dialog != null && dialog.isShowing()) {
                mDialogFragment.dismiss();
            }
        }
    }

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
        final String keyWord = s.toString();
        final NotificationAccessDialog view = getView();
        if (view != null) {
            List<BaseAppSwitchModelItem> tempModel = new ArrayList<>();
            if (keyWord != null && !keyWord.isEmpty()) {
                switch (getMode()) {
                    case Game:
                        for (final BaseAppSwitchModelItem modelItem : mGamesModel) {

                            if (modelItem.getText().matches("(?i).*" + Pattern.quote(keyWord) + ".*")) {
                                tempModel.add(modelItem);
                            }
                        }
                        break;
                    case Apps:
                        for (final BaseAppSwitchModelItem modelItem : mAppsModel) {

                            if (modelItem.getText().matches("(?i).*" + Pattern.quote(keyWord) + ".*")) {
                                tempModel.add(modelItem);
                            }
                        }
                        break;
                }
                view.updateAllContainer(false);
            } else {
                switch (getMode()) {
                    case Game:
                        tempModel = mGamesModel;
                        break;
                    case Apps:
                        tempModel = mAppsModel;
                        break;
                }
                view.updateAllContainer(true);
            }
            mTabListAdapter.setModels(tempModel);
            // tempModel is null only when the empty-keyword branch picks a tab list that has not
            // been built; the recount and checkbox update are skipped then.
            if (tempModel != null) {
                mCheckedCount = 0;
                for (final BaseAppSwitchModelItem modelItem : tempModel) {
                    if (modelItem.isAllowed()) {
                        mCheckedCount++;
                    }
                }
                checkAllButtonStatus();
            }
        }
    }
}
