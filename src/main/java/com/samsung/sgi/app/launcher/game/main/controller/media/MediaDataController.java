/*
 * Keeps the in-memory notification and bookmark models in step with the game-media database and
 * the system notification shade. The constructor injects and registers with the Otto bus, after
 * which processDBUpdates receives ModelChangeEvents and routes them by table: inserted bookmark
 * rows go to their game item, and deleted or updated app and game rows go to the extend-tile
 * model. The removal methods take items out of the in-memory lists and the database and, for
 * notifications, ask GameNotificationListenerService to cancel them by key. Every method reaches
 * its models through the application controller, which destroy() sets to null, so destroy() must
 * be the last call made.
 */
package com.samsung.sgi.app.launcher.game.main.controller.media;

import android.content.ComponentName;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.format.DateUtils;
import android.util.Log;

import com.samsung.android.cabinet.IBookmarkReciever;
import com.samsung.android.core.bus.ModelChangeEvent;
import com.samsung.android.game.gamebox.GameNotificationListenerService;
import com.samsung.sgi.app.launcher.applicationmanager.IApplicationController;
import com.samsung.sgi.app.launcher.applicationtray.model.AppTrayModel;
import com.samsung.sgi.app.launcher.contentproviders.data.AppGameMediaData;
import com.samsung.sgi.app.launcher.contentproviders.providers.LauncherProvider;
import com.samsung.sgi.app.launcher.contentproviders.providers.LauncherValues.GameMediaType;
import com.samsung.sgi.app.launcher.contentproviders.providers.QueryType;
import com.samsung.sgi.app.launcher.core.baseview.EViewType;
import com.samsung.sgi.app.launcher.core.model.AppModelItem;
import com.samsung.sgi.app.launcher.datamanager.ETableReference;
import com.samsung.sgi.app.launcher.datamanager.interfaces.IAppDataManager;
import com.samsung.sgi.app.launcher.game.main.model.ExtendTileModel;
import com.samsung.sgi.app.launcher.game.main.model.GameModel;
import com.samsung.sgi.app.launcher.game.main.model.GameModelItem;
import com.samsung.sgi.app.launcher.main.LauncherApplication;
import com.samsung.sgi.app.launcher.windset.IDestroyable;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

public class MediaDataController implements IDestroyable, INotificationController, IMediaDataController {
    private static final String TAG = MediaDataController.class.getSimpleName();
    /**
     * Today's timestamps are shown as a short, time-only string and older ones as a date-only
     * string; convertTime chooses between the two formats.
     */
    private final DateFormat dateFormatShort = java.text.DateFormat.getTimeInstance(java.text.DateFormat.SHORT);
    private final DateFormat dateFormatLong = java.text.DateFormat.getDateInstance();
    /**
     * Shared and mutable: convertTime overwrites this Date on each call before formatting it, so
     * its value is only meaningful inside that call.
     */
    private final Date date = new Date();
    private IApplicationController mApplicationController;
    /**
     * Filled by the Dagger members injector during the inject call in the constructor, and set
     * back to null by destroy().
     */
    @Inject
    Bus mBus;
    /**
     * Optional listener; while it is null, new bookmarks are added to the game model only.
     */
    private IBookmarkReciever mBookmarkReciever;
    /**
     * Injection has to come before register because mBus stays null until inject() has run.
     */
    public MediaDataController(IApplicationController applicationController) {
        mApplicationController = applicationController;
        LauncherApplication.getLauncherComponent().inject(this);
        mBus.register(this);
    }
    /**
     * Otto calls this for every posted ModelChangeEvent. The three table checks are independent
     * if-blocks, so an event is handled only by the block for its table. For appGameMedia inserts,
     * each event id is reloaded from the data manager, and only rows that exist and have type
     * BOOKMARK are attached; null rows and other types are skipped.
     */
    @Subscribe
    public void processDBUpdates(ModelChangeEvent ev) {
        LauncherProvider.E_TABLE_TYPE tableType = ev.getTableType();
        if (tableType == LauncherProvider.E_TABLE_TYPE.appGameMedia &&
                ev.getEventType() == QueryType.QUERY_INSERT) {
            int[] eventIds = ev.getEventIds();
            AppGameMediaData appGameMediaData;
            for (int id : eventIds) {
                appGameMediaData = getApplicationController().getAppDataManager().getAppGameMediaDataById(id);
                if (appGameMediaData != null && appGameMediaData.getType() == GameMediaType.BOOKMARK) {
                    addBookMarkMediaData(id, appGameMediaData);
                }
            }
        }

        // For app rows, inserts are ignored, deletes remove both the application entry and its
        // APPS-referenced notifications, and updates are re-read through the data manager.
        if (tableType == LauncherProvider.E_TABLE_TYPE.appOrder) {
            switch (ev.getEventType()) {
                case QUERY_INSERT:
                    break;
                case QUERY_DELETE:
                    getNotificationsModel().onApplicationRemoved(ev.getEventIds());
                    getNotificationsModel().onPackageRemoved(ev.getEventIds(), ETableReference.APPS);
                    break;
                case QUERY_UPDATE:
                    getNotificationsModel().onApplicationUpdated(ev.getEventIds(), getApplicationController().getAppDataManager());
                    break;
            }
        }

        // For game rows, only deletes have an effect: they drop the notifications referenced under
        // GAME.
        if (tableType == LauncherProvider.E_TABLE_TYPE.appGame) {
            switch (ev.getEventType()) {
                case QUERY_INSERT:
                    break;
                case QUERY_DELETE:
                    getNotificationsModel().onPackageRemoved(ev.getEventIds(), ETableReference.GAME);
                    break;
                case QUERY_UPDATE:
                    break;
            }
        }
    }


    /**
     * When enabling, a definition is added only if none exists yet for this widget and component,
     * so enabling twice does not create a duplicate. Disabling removes the definition
     * unconditionally. The key is passed through as given and may be null.
     */
    public void enableConfiguredNotification(@NonNull ComponentName componentName, int widgetId, boolean enable, @Nullable Integer key) {
        final IAppDataManager appDataManager = getApplicationController().getAppDataManager();
        if (enable) {
            if (!appDataManager.hasNotificationDefinition(widgetId, componentName)) {
                appDataManager.addNotificationDefinition(widgetId, componentName, false, key);
            }
        } else {
            appDataManager.removeNotificationDefinition(widgetId, componentName, false);
        }
    }


    /**
     * Splits the map by its Boolean value and then makes at most one batch call per direction,
     * skipping a list that is empty. Example: {A=true, B=false, C=true} gives add [A, C] and
     * remove [B]. A null value in the map throws NullPointerException when it is unboxed.
     */
    public void enableConfiguredNotifications(@NonNull Map<ComponentName, Boolean> map, int widgetId) {
        final IAppDataManager appDataManager = getApplicationController().getAppDataManager();

        final List<ComponentName> addList = new ArrayList<>();
        final List<ComponentName> removeList = new ArrayList<>();

        for (Map.Entry<ComponentName, Boolean> entry : map.entrySet()) {
            if (entry.getValue()) {
                addList.add(entry.getKey());
            } else {
                removeList.add(entry.getKey());
            }
        }

        if (!addList.isEmpty()) {
            appDataManager.addNotificationDefinitions(widgetId, addList, false);
        }

        if (!removeList.isEmpty()) {
            appDataManager.removeNotificationDefinitions(widgetId, removeList, false);
        }
    }


    /**
     * A null argument is ignored, so no database update is attempted.
     */
    @Override
    public void updateMediaDataFromBase(AppGameMediaData gameMediaData) {
        if(gameMediaData != null) {
            getApplicationController().getAppDataManager().updateAppGameMediaData(gameMediaData, false);
        }
    }

    /**
     * A null argument is ignored, so no database insert is attempted.
     */
    @Override
    public void addMediaDataToBase(AppGameMediaData gameMediaData) {
        if(gameMediaData != null) {
            getApplicationController().getAppDataManager().insertAppGameMediaData(gameMediaData, false);
        }
    }

    /**
     * The extend-tile model holds the notification lists keyed by ComponentName and the allowed
     * applications for each widget.
     */
    @NonNull
    private ExtendTileModel getNotificationsModel() {
        return getApplicationController().getModel().getExtendTileModel();
    }

    /**
     * For NOTIFICATION the in-memory lists are cleared first; the database rows of the given type
     * are then deleted for every type.
     */
    @Override
    public void removeMediaDataFromBase(GameMediaType gameMediaType) {
        if(gameMediaType == GameMediaType.NOTIFICATION) {
            getNotificationsModel().removeAllNotifications();
        }
        getApplicationController().getAppDataManager().removeAllMediaDataElements(gameMediaType, false);
    }

    /**
     * A GAME reference is resolved through the game model, and any other reference through the
     * allowed-app list. In both branches the rows listed by the notifications model are deleted
     * from the database one by one while their keys are collected. The GAME branch clears the
     * in-memory list and cancels system notifications only for the NOTIFICATION type, while the
     * other branch always does both.
     */
    private void removeModelItemMediaDataFromBase(final int refsID, final GameMediaType gameMediaType, final ETableReference tableReference) {
        if(tableReference == ETableReference.GAME) {
            GameModelItem gameModelItem = (GameModelItem) getGameModel().getModel(refsID);
            // An id with no game item removes nothing.
            if(gameModelItem == null) { return; }
            List<AppGameMediaData> gameMediaDatas = getNotificationsModel().getNotifications(gameModelItem.getComponentName());
            List<String> notificationKeyList = new ArrayList<>();
            for (AppGameMediaData appGameMediaData : gameMediaDatas) {
                notificationKeyList.add(appGameMediaData.getKey());
                getApplicationController().getAppDataManager().removeAppGameMediaData(appGameMediaData, false);
            }
            if(gameMediaType == GameMediaType.NOTIFICATION) {
                getNotificationsModel().removeNotifications(gameModelItem.getComponentName());
                GameNotificationListenerService.requestRemoveNotification(getApplicationController().getContext(), notificationKeyList);
            }
        } else {
            AppModelItem gameModelItem = getGameModel().getAllowedAppModelItem(refsID);
            if(gameModelItem != null) {
                List<AppGameMediaData> gameMediaDatas = getNotificationsModel().getNotifications(gameModelItem.getComponentName());
                List<String> notificationKeyList = new ArrayList<>();
                for (AppGameMediaData appGameMediaData : gameMediaDatas) {
                    notificationKeyList.add(appGameMediaData.getKey());
                    getApplicationController().getAppDataManager().removeAppGameMediaData(appGameMediaData, false);
                }
                GameNotificationListenerService.requestRemoveNotification(getApplicationController().getContext(), notificationKeyList);
                getNotificationsModel().removeNotifications(gameModelItem.getComponentName());
            }
        }
    }

    /**
     * Same as the five-argument overload, with withNotifyService set to true.
     */
    @Override
    public AppGameMediaData removeModelItemMediaDataItemFromBase(final int refsID,
                                                                 final int mediaDataId,
                                                                 final GameMediaType gameMediaType,
                                                                 final ETableReference tableReference) {
        return removeModelItemMediaDataItemFromBase(refsID, mediaDataId, gameMediaType, tableReference, true);
    }

    /**
     * Removes the first item whose id equals mediaDataId and returns it, or returns null when the
     * owner is not found or nothing matches. For GAME owners, NOTIFICATION reads the notifications
     * model and other types read the game item's own media list. Other references always read the
     * notifications model and do not check the type.
     */
    @Override
    public AppGameMediaData removeModelItemMediaDataItemFromBase(final int gameID,
                                                                 final int mediaDataId,
                                                                 final GameMediaType gameMediaType,
                                                                 final ETableReference tableReference,
                                                                 final boolean withNotifyService) {
        AppGameMediaData appGameMediaDataForRemove = null;
        if(tableReference == ETableReference.GAME) {
            GameModelItem gameModelItem = (GameModelItem) getGameModel().getModel(gameID);
            if(gameModelItem == null) { return null; }
            List<AppGameMediaData> gameMediaDatas;
            if(gameMediaType == GameMediaType.NOTIFICATION) {
                gameMediaDatas = getNotificationsModel().getNotifications(gameModelItem.getComponentName());
            } else {
                gameMediaDatas = gameModelItem.getMediaData(gameMediaType);
            }
            for(AppGameMediaData appGameMediaData : gameMediaDatas) {
                if(appGameMediaData.getId() == mediaDataId) {
                    // indexOf finds the element by equals, so it returns the position of the first
                    // element equal to the match.
                    int index = gameMediaDatas.indexOf(appGameMediaData);
                    // The system notification is cancelled by its key only for the NOTIFICATION
                    // type, and only when the caller asks for it.
                    if(gameMediaType == GameMediaType.NOTIFICATION && withNotifyService) {
                        GameNotificationListenerService.requestRemoveNotification(getApplicationController().getContext(), Arrays.asList(appGameMediaData.getKey()));
                    }
                    // The item is also removed from the notifications model and the database, even
                    // when the list came from the game item's media data.
                    appGameMediaDataForRemove = gameMediaDatas.remove(index);
                    if(appGameMediaDataForRemove != null) {
                        getNotificationsModel().removeNotification(gameModelItem.getComponentName(), appGameMediaDataForRemove);
                        getApplicationController().getAppDataManager().removeAppGameMediaData(appGameMediaDataForRemove, false);
                    }
                    // The break is required: the list was just modified inside a for-each, and
                    // advancing its iterator again could throw ConcurrentModificationException.
                    break;
                }
            }
        } else {
            AppModelItem gameModelItem = getGameModel().getAllowedAppModelItem(gameID);
            if(gameModelItem != null) {
                List<AppGameMediaData> gameMediaDatas = getNotificationsModel().getNotifications(gameModelItem.getComponentName());
                for(AppGameMediaData appGameMediaData : gameMediaDatas) {
                    if(appGameMediaData.getId() == mediaDataId) {
                        int index = gameMediaDatas.indexOf(appGameMediaData);
                        // In this branch the type is not checked, so only withNotifyService
                        // decides whether the system notification is cancelled.
                        if(withNotifyService) {
                            GameNotificationListenerService.requestRemoveNotification(getApplicationController().getContext(), Arrays.asList(appGameMediaData.getKey()));
                        }
                        appGameMediaDataForRemove = gameMediaDatas.remove(index);
                        if(appGameMediaDataForRemove != null) {
                            getNotificationsModel().removeNotification(gameModelItem.getComponentName(), appGameMediaDataForRemove);
                            getApplicationController().getAppDataManager().removeAppGameMediaData(appGameMediaDataForRemove, false);
                        }
                        break;
                    }
                }
            }
        }
        return appGameMediaDataForRemove;
    }

    /**
     * Clears every notification, both in memory and in the database.
     */
    @Override
    public void removeAllNotifications() {
        removeMediaDataFromBase(GameMediaType.NOTIFICATION);
    }

    /**
     * Removes all notifications that belong to one game or app.
     */
    @Override
    public void removeGameNotifications(int gameID, ETableReference tableReference) {
        removeModelItemMediaDataFromBase(gameID, GameMediaType.NOTIFICATION, tableReference);
    }

    /**
     * Removes a single notification; withNotifyService decides whether the system notification is
     * also cancelled.
     */
    @Override
    public void removeOneNotification(int gameID, int notificationId, ETableReference tableReference, boolean withNotifyService) {
        removeModelItemMediaDataItemFromBase(gameID, notificationId, GameMediaType.NOTIFICATION, tableReference, withNotifyService);
    }

    /**
     * For an APPS reference whose app is not yet in the allowed list, the app tray item is copied
     * with assign() and added, so that the notification has an owner. If the tray has no such item
     * either, the error is logged with an IllegalAccessError as the stack trace and the data is
     * dropped. For other references, the data is added only when the game item exists; otherwise
     * it is dropped without a log.
     */
    @Override
    public void addNotificationMediaData(int id, AppGameMediaData appGameMediaData) {
        if(appGameMediaData.getReferenceTableData() == ETableReference.APPS) {
            AppModelItem appModelItem = getGameModel().getAllowedAppModelItem(appGameMediaData.getReferenceId());
            if(appModelItem == null) {
                final AppTrayModel appModel = getApplicationController().getModel().getApplicationModel();
                final AppModelItem originalAppItem = (AppModelItem) appModel.getModel(appGameMediaData.getReferenceId());
                if (originalAppItem == null) {
                    Log.e(TAG, "addNotificationMediaData: OOPS!" + appGameMediaData, new IllegalAccessError());
                    return;
                }
                appModelItem = new AppModelItem();
                appModelItem.assign(originalAppItem);
                getGameModel().addAllowedAppsToNotificationsList(appModelItem);
            }
            getNotificationsModel().addNotificationData(appModelItem.getComponentName(), appGameMediaData);
        } else {
            GameModelItem gameModelItem = (GameModelItem) getGameModel().getModel(appGameMediaData.getReferenceId());
            if(gameModelItem != null) {
                getNotificationsModel().addNotificationData(gameModelItem.getComponentName(), appGameMediaData);
            }
        }
    }

    /**
     * An update is done as remove then add, so the stored entry is replaced by the new object.
     * Unlike addNotificationMediaData, an APPS owner that is missing is only logged and is not
     * created.
     */
    @Override
    public void updateNotificationMediaData(int id, AppGameMediaData appGameMediaData) {
        if(appGameMediaData.getReferenceTableData() == ETableReference.APPS) {
            AppModelItem appModelItem = getGameModel().getAllowedAppModelItem(appGameMediaData.getReferenceId());
            if(appModelItem != null) {
                getNotificationsModel().removeNotification(appModelItem.getComponentName(), appGameMediaData);
                getNotificationsModel().addNotificationData(appModelItem.getComponentName(), appGameMediaData);
            } else {
                Log.e(TAG, "updateNotificationMediaData: OOPS! " + appGameMediaData, new IllegalAccessError());
            }
        } else {
            GameModelItem gameModelItem = (GameModelItem) getGameModel().getModel(appGameMediaData.getReferenceId());
            if(gameModelItem != null) {
                getNotificationsModel().removeNotification(gameModelItem.getComponentName(), appGameMediaData);
                getNotificationsModel().addNotificationData(gameModelItem.getComponentName(), appGameMediaData);
            }
        }
    }

    /**
     * Unregisters from the bus and releases references. The null check on mBus makes a second call
     * harmless for the bus, but any later method that reads the controller throws
     * NullPointerException.
     */
    @Override
    public void destroy() {
        mApplicationController = null;
        if (mBus != null) {
            mBus.unregister(this);
            mBus = null;
        }
    }

    private GameModel getGameModel() {
        return getApplicationController().getModel().getGameModel();
    }

    /**
     * The widget id is staged in the navigate model under the Game view before navigate() opens
     * the notification dialog.
     */
    @Override
    public void showAllNotificationDialog(int widgetId) {
        getApplicationController().getModel().getNavigateModel().addData(EViewType.Game, "widget_model_id", widgetId);
        getApplicationController().getNavigator().navigate(EViewType.NotificationDialog, true);
    }

    /**
     * Stages the same data as showAllNotificationDialog and also adds the component name under its
     * own key.
     */
    @Override
    public void showGameNotificationDialog(int widgetId, ComponentName componentName) {
        getApplicationController().getModel().getNavigateModel().addData(EViewType.Game, "widget_model_id", widgetId);
        getApplicationController().getModel().getNavigateModel().addData(EViewType.Game, "noti_model_component_name", componentName);
        getApplicationController().getNavigator().navigate(EViewType.NotificationDialog, true);
    }

    /**
     * Builds a map from each allowed component of the widget to its notifications. The
     * LinkedHashMap keeps the order in which the allowed set is iterated, and components with no
     * notifications are left out. Example: allowed {A, B}, where A has two items and B has none,
     * gives {A=[two items]}.
     */
    @Override
    public Map<ComponentName, List<AppGameMediaData>> getNotificationWidgetModel(int widgetId) {
        Map<ComponentName,List<AppGameMediaData>> model = new LinkedHashMap<>();
        final Set<ComponentName> allAllowed = getApplicationController().getModel().getExtendTileModel().getAllowedApplication(widgetId);
        for(ComponentName componentName : allAllowed) {
            List<AppGameMediaData> items = getApplicationController().getModel().getExtendTileModel().getNotifications(componentName);
            if(!items.isEmpty()) {
                model.put(componentName, items);
            }
        }
        return model;
    }

    /**
     * Returns the short time format when the timestamp falls on the current day and the date
     * format otherwise; both formats follow the default locale.
     */
    private String convertTime(long time) {
        date.setTime(time);
        String dateString;
        if (DateUtils.isToday(time)) {
            dateString = dateFormatShort.format(date);
        } else {
            dateString = dateFormatLong.format(date);
        }
        return dateString;
    }

    /**
     * When the game item is missing, nothing is added and the receiver is not notified.
     */
    @Override
    public void addBookMarkMediaData(int id, AppGameMediaData appGameMediaData) {
        GameModelItem gameModelItem = (GameModelItem) getGameModel().getModel(appGameMediaData.getReferenceId());
        if(gameModelItem != null) {
            gameModelItem.addAppMediaData(appGameMediaData);
            if (mBookmarkReciever != null) {
                mBookmarkReciever.addNewBookmarkItem(appGameMediaData);
            }
        }
    }

    /**
     * Inserts or replaces the item in the game item's list for its type, matching by equals: an
     * index of -1 appends the item, and any other index overwrites that slot. An unknown game item
     * is ignored.
     */
    @Override
    public void updateMediaDataFromModel(AppGameMediaData appGameMediaData) {
        GameModelItem gameModelItem = (GameModelItem) getGameModel().getModel(appGameMediaData.getReferenceId());
        if(gameModelItem != null) {
            List<AppGameMediaData> list = gameModelItem.getMediaData(appGameMediaData.getType());
            int index = list.indexOf(appGameMediaData);
            if(index == -1) {
                list.add(appGameMediaData);
            } else {
                list.set(index, appGameMediaData);
            }
        }
    }

    /**
     * Returns null after destroy().
     */
    private IApplicationController getApplicationController() {
        return mApplicationController;
    }

    /**
     * Passing null stops bookmarks from being forwarded.
     */
    public void setBookmarkReciever(IBookmarkReciever reciever) {
        this.mBookmarkReciever = reciever;
    }

}
