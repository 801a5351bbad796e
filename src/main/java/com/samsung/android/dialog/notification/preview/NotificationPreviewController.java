/*
 * Drives the notification preview dialog. It reads a widget id and an optional component name from
 * the navigation model, turns the stored notifications into a flat list of header and message
 * items for the adapter, and updates the header title and button. A stored component name selects
 * Game mode, which shows one owner's notifications; otherwise All mode lists every allowed
 * application for the widget. Taps and removals arrive through INotificationListEventListener;
 * they launch notification intents or the owning game or app, and delete entries through the media
 * data controller. Mode changes run through NotificationChangeModePolicy, which calls back
 * updateModel midway through its animation.
 */
package com.samsung.android.dialog.notification.preview;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.View;

import com.samsung.android.baseview.animation.IAnimationModelUpdater;
import com.samsung.android.core.navigation.BaseChangeModePolicy;
import com.samsung.android.dialog.compnent.controller.BaseDialogController;
import com.samsung.android.dialog.compnent.view.BaseViewDialog;
import com.samsung.android.dialog.notification.preview.model.NotificationModelItem;
import com.samsung.android.dialog.notification.preview.recyclerview.ItemTouchCallback;
import com.samsung.android.dialog.notification.preview.recyclerview.ListPreviewAdapter;
import com.samsung.android.game.gamebox.GameBox;
import com.samsung.android.game.gamebox.PendingIntentManager;
import com.samsung.android.game.gamebox.analytics.Action;
import com.samsung.android.game.gamebox.analytics.Category;
import com.samsung.android.game.gamebox.analytics.Label;
import com.samsung.sgi.app.launcher.R;
import com.samsung.sgi.app.launcher.applicationmanager.IApplicationController;
import com.samsung.sgi.app.launcher.contentproviders.data.AppGameMediaData;
import com.samsung.sgi.app.launcher.core.baseview.EViewMode;
import com.samsung.sgi.app.launcher.core.baseview.EViewType;
import com.samsung.sgi.app.launcher.core.model.AppModelItem;
import com.samsung.sgi.app.launcher.core.model.EModelItemType;
import com.samsung.sgi.app.launcher.core.model.ModelItem;
import com.samsung.sgi.app.launcher.datamanager.ETableReference;
import com.samsung.sgi.app.launcher.game.gameutils.GameUtils;
import com.samsung.sgi.app.launcher.game.main.controller.media.MediaDataController;
import com.samsung.sgi.app.launcher.game.main.model.ExtendTileModel;
import com.samsung.sgi.app.launcher.game.main.model.GameModel;
import com.samsung.sgi.app.launcher.game.main.model.GameModelItem;
import com.samsung.sgi.app.launcher.windset.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class NotificationPreviewController extends BaseDialogController<BaseViewDialog> implements INotificationListEventListener, IAnimationModelUpdater {

    private final static String TAG = NotificationPreviewController.class.getSimpleName();
    private ListPreviewAdapter mRecyclerViewAdapter;
    /**
     * Keys into the navigation model's data for EViewType.Game. updateModel reads both, and the
     * header button clears the component name before switching to All.
     */
    public static final String KEY_MODEL_COMPONENT_NAME = "noti_model_component_name";
    public static final String KEY_WIDGET_ID = "widget_model_id";
    /**
     * Set on each updateModel call and read by getNotificationCount and the All-mode lookup, so
     * both depend on updateModel having run first.
     */
    private int mWidgetId;

    public NotificationPreviewController(IApplicationController applicationController) {
        super(applicationController);
    }

    @Override
    public void afterAttach() {
        super.afterAttach();
        // updateModel does not consult its argument; it derives the mode from the navigation data.
        updateModel(getMode());
    }

    @Override
    public EViewType getType() {
        return EViewType.NotificationDialog;
    }

    @Override
    protected void initAdapter() {
        mRecyclerViewAdapter = new ListPreviewAdapter(new ArrayList<>(), this);
    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        return mRecyclerViewAdapter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notification_preview;
    }

    @NonNull
    @Override
    protected BaseChangeModePolicy<BaseViewDialog> createChangeModePolicy(@NonNull EViewMode mode) {
        // The policy holds this controller as its updater, so the model is rebuilt from inside the
        // mode-change animation.
        return new NotificationChangeModePolicy(this);
    }

    public void populateView(EViewMode mode, Set<ComponentName> models) {
        // Replaces the adapter's whole list and redraws it with notifyDataSetChanged rather than
        // per-item changes; the header is refreshed in between.
        mRecyclerViewAdapter.setModels(createProviderData(models));
        updateHeader(mode);
        mRecyclerViewAdapter.notifyDataSetChanged();
    }

    private void updateHeader(EViewMode mode) {
        // Counts across every allowed application of the widget, not just the shown set, so in
        // Game mode the zero check still covers all notifications.
        int notiCount = getNotificationCount();
        if (notiCount == 0) {
            // With nothing left the dialog navigates back, yet the header below is still updated.
            getApplicationController().getNavigator().navigateBack();
        }
        Resources resources = getApplicationController().getContext().getResources();
        NotificationPreviewHeader header = (NotificationPreviewHeader) getView().getHeader();
        switch (mode) {
            case All:
                header.getTitleView().setVisibility(View.VISIBLE);
                // For 5 notifications the title becomes the notification label followed by " (5)",
                // and the button offers clear all.
                header.setHeaderTitle(Utils.getResourceString(resources, R.string.notification) + " (" + notiCount + ")");
                header.setHeaderButtonText(R.string.clear_all);
                break;
            case Game:
                // Game mode hides the title, and the button, labelled with the notification
                // string, leads to the full list.
                header.getTitleView().setVisibility(View.GONE);
                header.setHeaderButtonText(R.string.notification);
                break;
        }
    }

    @Override
    protected void populateHeader(BaseViewDialog view) {
        super.populateHeader(view);
        view.getHeader().setOnButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (getMode()) {
                    case All:
                        MediaDataController mediaDataController = getMediaDataController();
                        if (mediaDataController != null) {
                            mediaDataController.removeAllNotifications();
                            getApplicationController().getNavigator().navigateBack();
                            GameBox.getInstance().sendLog(Category.ALL_NOTI, Action.DELETE_NOTI, Label.ALL);
                        }
                        break;
                    case Game:
                        // Clearing the stored component name first makes the next updateModel call
                        // choose All mode.
                        getApplicationController().getModel().getNavigateModel().addData(EViewType.Game, KEY_MODEL_COMPONENT_NAME, null);
                        getApplicationController().getNavigator().changeMode(EViewMode.All);
                        GameBox.getInstance().sendLog(Category.EACH_NOTI, Action.CLICK_ALL_NOTI);
                        break;
                }

            }
        });
    }

    @Override
    protected void populateRecycleView(BaseViewDialog view) {
        // After the base setup, change animations on the item animator are turned off, so rows
        // updated in place are redrawn without the default cross-fade.
        super.populateRecycleView(view);
        ((SimpleItemAnimator) view.getRecyclerView().getItemAnimator()).setSupportsChangeAnimations(false);
        // The touch helper routes gestures on list rows to ItemTouchCallback, which works on the
        // same adapter as the list.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(
                new ItemTouchCallback(getApplicationController().getContext(), mRecyclerViewAdapter));
        itemTouchHelper.attachToRecyclerView(view.getRecyclerView());
        mRecyclerViewAdapter.setLayoutManager(view.getRecyclerView().getLayoutManager());
    }

    public int getNotificationCount() {
        int count = 0;
        for (ComponentName componentName : getNotificationsModel().getAllowedApplication(mWidgetId)) {
            List<AppGameMediaData> data = getNotificationsModel().getNotifications(componentName);
            // Null or empty lists add nothing; two apps with 3 and 2 notifications give 5.
            if (data != null && !data.isEmpty()) {
                count += data.size();
            }
        }
        return count;
    }

    /**
     * Produces header items, each followed by its messages newest first, with groups ordered by
     * their newest notification time, newest group first.
     */
    public List<NotificationModelItem> createProviderData(Set<ComponentName> models) {
        List<NotificationModelItem> data = new ArrayList<>();
        long mMaxHeaderLongTime = 0;
        for (ComponentName componentName : models) {
            int notificationCount = 0;
            List<AppGameMediaData> gameNotificationDataList = getNotificationsModel().getNotifications(componentName);
            // Owners without notifications get no header.
            if (gameNotificationDataList == null || gameNotificationDataList.isEmpty()) {
                continue;
            }
            notificationCount += gameNotificationDataList.size();
            // Reverse order of the time returned by getData puts the newest notification first;
            // the list returned by getNotifications is sorted in place.
            Collections.sort(gameNotificationDataList, Collections.reverseOrder(new Comparator<AppGameMediaData>() {
                @Override
                public int compare(AppGameMediaData object1, AppGameMediaData object2) {
                    Long a = object1.getData();
                    Long b = object2.getData();
                    return a.compareTo(b);
                }
            }));
            AppGameMediaData firstNotification = gameNotificationDataList.get(0);
            long headerLongTime = firstNotification.getData();
            NotificationModelItem item = createHeaderModel(firstNotification);
            if (item == null) {
                // Owners whose model item cannot be found are skipped together with all their
                // messages.
                continue;
            }
            item.setCountNotification(notificationCount);
            item.setLongTime(headerLongTime);
            int index = 0;
            // Insertion keeps groups sorted by header time. A new maximum goes to the front;
            // otherwise the group goes before the first header with an older time, or at the end
            // if there is none. Groups arriving with times 300, 500 and 400 end up ordered 500,
            // 400, 300.
            if (headerLongTime > mMaxHeaderLongTime) {
                mMaxHeaderLongTime = headerLongTime;
                data.add(0, item);
                index = 1;
            } else {
                // The default of data.size() appends the group when no older header exists. Times
                // of 0 or less always reach this branch because the maximum starts at 0.
                index = data.size();
                for (NotificationModelItem _item : data) {
                    if (_item.getType() == NotificationModelItem.Type.HEADER && _item.getLongTime() < headerLongTime) {
                        index = data.indexOf(_item);
                        break;
                    }
                }
                data.add(index, item);
                index = index + 1;
            }
            // Messages are inserted right after their header in newest-first order, so they sit
            // before any later header.
            for (AppGameMediaData notification : gameNotificationDataList) {
                data.add(index, createMessageModel(notification));
                index++;
            }
        }
        return data;
    }

    /**
     * Resolves the owner from the application or game model according to the table reference; any
     * other reference, or an id with no model, yields null.
     */
    private NotificationModelItem createHeaderModel(AppGameMediaData firstNotification) {
        ModelItem modelItem = null;
        switch (firstNotification.getReferenceTableData()) {
            case APPS:
                modelItem = getApplicationController().getModel().getApplicationModel().getModel(firstNotification.getReferenceId());
                break;
            case GAME:
                modelItem = getApplicationController().getModel().getGameModel().getModel(firstNotification.getReferenceId());
                break;
        }
        NotificationModelItem item;
        if (modelItem == null) {
            return null;
        }
        item = new NotificationModelItem(NotificationModelItem.Type.HEADER, modelItem.getText());
        item.setComponentName(modelItem.getComponentName());
        item.setTableReference(firstNotification.getReferenceTableData());
        item.setModelId(modelItem.getId());
        // Only game items carry a favorite flag; app items are marked as not favorite.
        if (modelItem.getType() == EModelItemType.GameItem) {
            item.setIsFavorite(((GameModelItem) modelItem).isIsFavorite());
        } else {
            item.setIsFavorite(false);
        }
        return item;
    }

    private NotificationModelItem createMessageModel(AppGameMediaData gameMediaData) {
        NotificationModelItem modelItem = new NotificationModelItem(NotificationModelItem.Type.MESSAGE, gameMediaData.getTitle());
        modelItem.setMessage(gameMediaData.getBody());
        modelItem.setTableReference(gameMediaData.getReferenceTableData());
        modelItem.setStringTime(GameUtils.convertTimeToString(gameMediaData.getData()));
        // The model id holds the notification id, while the reference id names the owning game or
        // app.
        modelItem.setModelId(gameMediaData.getId());
        modelItem.setReferenceId(gameMediaData.getReferenceId());
        return modelItem;
    }


    /**
     * Looks up the tapped notification in its owner's list and fires its stored PendingIntent if
     * there is one, otherwise it launches the owner. It then deletes the notification and closes
     * the dialog. Nothing happens when the game model is null.
     */
    @Override
    public void onNotificationMessageItemClick(int gameID, int notificationId, ETableReference tableReference) {
        String notiKey = null;
        PendingIntent pendingIntent = null;
        GameModel gameModel = getApplicationController().getModel().getGameModel();
        if (gameModel != null) {

            //get notification list which include this notification
            List<AppGameMediaData> notiModels = null;
            if (tableReference == ETableReference.GAME) {
                GameModelItem gameModelItem = (GameModelItem) gameModel.getModel(gameID);
                if (gameModelItem != null) {
                    notiModels = getNotificationsModel().getNotifications(gameModelItem.getComponentName());
                }
            } else {
                // Non-game references are resolved as allowed applications by the same id.
                AppModelItem appModelItem = gameModel.getAllowedAppModelItem(gameID);
                if (appModelItem != null) {
                    notiModels = getNotificationsModel().getNotifications(appModelItem.getComponentName());
                }
            }

            //get pending intent
            if (notiModels != null && !notiModels.isEmpty()) {
                for (AppGameMediaData model : notiModels) {
                    if (model.getId() == notificationId) {
                        notiKey = model.getKey();
                        // The notification key maps to a PendingIntent held by
                        // PendingIntentManager; with no match, pendingIntent stays null and the
                        // code falls through to openNotification.
                        pendingIntent = PendingIntentManager.getInstance().get(notiKey);
                        break;
                    }
                }
            }
            //launch
            if (pendingIntent != null) {
                try {
                    pendingIntent.send(getApplicationController().getContext(), 0, new Intent());
                } catch (PendingIntent.CanceledException e) {
                    Log.e(TAG, "clickNotification: ", e);
                    // A canceled intent can no longer be sent, so the owner is launched instead
                    // and the stale key is dropped from the manager.
                    openNotification(gameID, tableReference, gameModel);
                    PendingIntentManager.getInstance().remove(notiKey);
                }
            } else {
                openNotification(gameID, tableReference, gameModel);
            }

            //remove notifications
            if( notiModels != null && notiModels.size() == 1) {
                // When the tapped notification was the owner's only one, the whole group is
                // removed. Otherwise only this one is removed, and that branch also covers a null
                // list.
                getApplicationController().getMediaDataController().removeGameNotifications(gameID, tableReference);
            } else {
                getApplicationController().getMediaDataController().removeOneNotification(gameID, notificationId, tableReference, true);
            }

            //navigate back
            getApplicationController().getNavigator().navigateBack();
        }
    }

    /**
     * Games start through GameUtils, and apps through their launch intent with the window
     * transition animation turned off. Either launch is logged under the category that matches the
     * current mode.
     */
    private void openNotification(int gameID, ETableReference tableReference, GameModel gameModel) {
        if (tableReference == ETableReference.GAME) {
            GameModelItem gameModelItem = (GameModelItem) gameModel.getModel(gameID);
            if (gameModelItem != null) {
                GameUtils.launchGame(getApplicationController(), gameModelItem);
                GameBox.getInstance().sendLog(getMode() == EViewMode.Game ? Category.EACH_NOTI : Category.ALL_NOTI, Action.RUN_GAME, gameModelItem.getText());
            } else {
                Log.e(TAG, "clickNotification: OOPS!, game null", new IllegalAccessError());
            }
        } else {
            AppModelItem appModelItem = gameModel.getAllowedAppModelItem(gameID);
            if (appModelItem != null) {
                getApplicationController().launchActivity(appModelItem.getIntent());
                getApplicationController().getActivity().overridePendingTransition(0, 0);
                GameBox.getInstance().sendLog(getMode() == EViewMode.Game ? Category.EACH_NOTI : Category.ALL_NOTI, Action.RUN_APP, appModelItem.getText());
            } else {
                Log.e(TAG, "clickNotification: OOPS!, app null", new IllegalAccessError());
            }
        }
    }

    @Override
    public void onNotificationHeaderItemClick(int gameID) {
    }

    @NonNull
    private ExtendTileModel getNotificationsModel() {
        return getApplicationController().getModel().getExtendTileModel();
    }

    @NonNull
    private MediaDataController getMediaDataController() {
        return getApplicationController().getMediaDataController();
    }

    @Override
    public void onRemoveGameNotifications(int gameID, ETableReference tableReference) {
        // updateHeader then recounts and closes the dialog once no notifications remain.
        getApplicationController().getMediaDataController().removeGameNotifications(gameID, tableReference);
        updateHeader(getMode());
        GameBox.getInstance().sendLog(getMode() == EViewMode.Game ? Category.EACH_NOTI : Category.ALL_NOTI, Action.DELETE_NOTI, Label.GAME);
    }

    @Override
    public void onRemoveOneNotification(int gameID, int notificationId, ETableReference tableReference) {
        // Same follow-up as group removal: updateHeader recounts and closes the dialog once
        // nothing is left.
        getApplicationController().getMediaDataController().removeOneNotification(gameID, notificationId, tableReference, true);
        updateHeader(getMode());
        GameBox.getInstance().sendLog(getMode() == EViewMode.Game ? Category.EACH_NOTI : Category.ALL_NOTI, Action.DELETE_NOTI, Label.ONE);
    }

    @Override
    public void updateModel(EViewMode viewMode) {
        // Both values are read from navigation data stored under EViewType.Game.
        mWidgetId = (int) getApplicationController().getModel().getNavigateModel().getData(EViewType.Game, KEY_WIDGET_ID);
        ComponentName componentName = (ComponentName) getApplicationController().getModel().getNavigateModel()
                .getData(EViewType.Game, KEY_MODEL_COMPONENT_NAME);
        // A stored component name selects Game mode for that single owner; null selects All mode
        // over every allowed application of the widget.
        EViewMode mode = componentName != null ? EViewMode.Game : EViewMode.All;
        switch (mode) {
            case All:
                populateView(mode, getNotificationsModel().getAllowedApplication(mWidgetId));
                break;
            case Game:
                Set<ComponentName> models = new HashSet<>();
                models.add(componentName);
                populateView(mode, models);
                break;
        }
        // The mode is recorded only after populating, so the header button reads the new mode on
        // its next click.
        setMode(mode);
    }
}
