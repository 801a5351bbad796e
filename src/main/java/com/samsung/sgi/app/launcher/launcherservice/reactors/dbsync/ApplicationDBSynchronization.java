/*
 * Reconciles the launcher's stored apps, games and widgets with what the sync strategy finds, and
 * refreshes stored badge counts. performDBSynchronization gathers app components from favourites
 * and the app order into one sorted set and hands them to the strategy with a skip list. It then
 * syncs the game components and then the widget components. While gathering, each app's stored
 * badge count is compared with the live counts read beforehand, and the differences are written
 * back through the data manager at the end. The strategy reports additions and removals through
 * DBSyncObserver, which forwards them to the same data manager.
 */
package com.samsung.sgi.app.launcher.launcherservice.reactors.dbsync;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import com.samsung.android.game.gamebox.util.DeviceUtil;
import com.samsung.android.game.gamebox.util.Log;
import com.samsung.sgi.app.launcher.contentproviders.data.AppData;
import com.samsung.sgi.app.launcher.contentproviders.data.AppGameData;
import com.samsung.sgi.app.launcher.contentproviders.data.AppGameDataType;
import com.samsung.sgi.app.launcher.contentproviders.data.FavouriteData;
import com.samsung.sgi.app.launcher.contentproviders.data.WidgetData;
import com.samsung.sgi.app.launcher.contentproviders.datautils.DataInitUtils;
import com.samsung.sgi.app.launcher.contentproviders.datautils.ISyncDatabaseStrategy;
import com.samsung.sgi.app.launcher.contentproviders.datautils.SimpleSyncStrategy;
import com.samsung.sgi.app.launcher.core.model.EModelItemType;
import com.samsung.sgi.app.launcher.core.model.EWidgetType;
import com.samsung.sgi.app.launcher.datamanager.interfaces.IAppDataManager;
import com.samsung.sgi.app.launcher.windset.IDestroyable;
import com.samsung.sgi.app.launcher.windset.Shall;
import com.samsung.sgi.app.launcher.windset.Utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Class for db synchronization of applications, games, widgets and badge counts.
 */
public class ApplicationDBSynchronization implements IDestroyable {
    protected final static String TAG = ApplicationDBSynchronization.class.getSimpleName();
    
    private Context mContext;
    private ISyncDatabaseStrategy mDbStrategy;
    private IAppDataManager mDataManager;

    /**
     * Badge counts to write back, filled by processBadge during one sync and keyed by component.
     */
    private Map<ComponentName, Integer> mShallUpdateBadges;
    /**
     * Live non-zero badge counts read at the start of a sync. While it is null, processBadge does
     * nothing, and it is reset to null once gathering is done.
     */
    private Map<ComponentName, Integer> mActualBadges;

    public ApplicationDBSynchronization(Context context, IAppDataManager dataManager) {
        Shall.beNotNull(context);
        Shall.beNotNull(dataManager);

        mContext = context;
        mDataManager = dataManager;
        SimpleSyncStrategy.ResultReceiver mSyncObserver = new DBSyncObserver();
        mDbStrategy = new SimpleSyncStrategy(context, mSyncObserver);
    }

    @Override
    public void destroy() {
        // After destroy the fields are null, so performDBSynchronization returns early and
        // observer callbacks are ignored.
        if (mDbStrategy != null) {
            mDbStrategy.destroy();
        }
        mDbStrategy = null;
        mDataManager = null;
        mContext = null;
    }
    
    /**
     * Builds the list the app sync must leave out: every entry typed GAME plus the fixed list from
     * Utils. Entries typed NOTGAME are not skipped, and duplicates are kept.
     */
    private List<ComponentName> getSkipApplicationList(List<AppGameData> gameDataArray) {
        List<ComponentName> result = new LinkedList<ComponentName>();
        if (gameDataArray != null) {
            for (AppGameData gameData : gameDataArray) {
                if (gameData != null && gameData.getAppGameDataType() == AppGameDataType.GAME) { //skipping games
                    result.add(gameData.getComponentName());
                }
            }
        }
        result.addAll(Utils.getSkippedComponentList());
        return result;
    }

    public void performDBSynchronization() {
        final long tsStart = System.currentTimeMillis();
        if (mContext == null || mDbStrategy == null) {
            return;
        }

        // A fresh map each run, so counts from an earlier sync are never sent again.
        mShallUpdateBadges = new TreeMap<ComponentName, Integer>();

        // Live counts are read only on devices passing the vendor check, and on API 23+ only when
        // the badge read permission is granted. Otherwise mActualBadges stays null and no badge is
        // written back.
        if (DeviceUtil.isSamsungDevice()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(mContext, "com.sec.android.provider.badge.permission.READ")) {
                    mActualBadges = DataInitUtils.getNonZeroBadges(mContext);
                }
            } else {
                mActualBadges = DataInitUtils.getNonZeroBadges(mContext);
            }
        }

        // The TreeSet merges a component that is both a favourite and in the app order into one
        // entry. Both gatherings must run after the live counts are read, because processBadge
        // needs them.
        Set<ComponentName> validComponents = new TreeSet<>();
        obtainFavorites(validComponents);
        obtainAppOrder(validComponents);

        List<ComponentName> appList = new ArrayList<>(validComponents);
        final List<AppGameData> gameDataArray = mDataManager.getAppGameData();
        // Apps are synced first, with games and Utils-listed components as the skip list, then
        // games, then widgets.
        mDbStrategy.syncApps(appList, getSkipApplicationList(gameDataArray));

        List<ComponentName> game = obtainGame(gameDataArray);
        mDbStrategy.syncGame(game);

        // The app list is cleared and reused to carry the widget components.
        validComponents.clear();
        appList.clear();
        obtainWidgets(appList);
        mDbStrategy.syncWidgets(appList);

        // Live counts are dropped before writing back; performBadgeUpdate only reads
        // mShallUpdateBadges.
        mActualBadges = null;
        performBadgeUpdate();
    }

    /**
     * Collects the components of entries typed GAME or NOTGAME; other types and null entries are
     * ignored, and a null component is logged instead of added.
     */
    private List<ComponentName> obtainGame(List<AppGameData> gameDataArray) {
        List<ComponentName> result = new LinkedList<>();
        if (gameDataArray != null) {
            for (AppGameData gameData : gameDataArray) {
                if (gameData != null) {
                    AppGameDataType itemType = gameData.getAppGameDataType();
                    if (itemType == AppGameDataType.GAME ||
                            itemType == AppGameDataType.NOTGAME) {
                        ComponentName cn = gameData.getComponentName();
                        if (cn != null) {
                            result.add(cn);
                        } else {
                            Log.i(TAG, "obtainGame: null component in " + itemType + " " + gameData);
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Pushes each scheduled count to the data manager. Nothing is sent when no difference was
     * found or after destroy.
     */
    private void performBadgeUpdate() {
        if (mDataManager != null) {
            if (mShallUpdateBadges != null && !mShallUpdateBadges.isEmpty()) {
                Set<Map.Entry<ComponentName, Integer>> entrySet = mShallUpdateBadges.entrySet();
                for (Map.Entry<ComponentName, Integer> entry: entrySet) {
                    mDataManager.badgeCountUpdate(entry.getKey(), entry.getValue());
                }

            }
        }
    }

    /**
     * Adds the component of each non-null widget record; widgets get no badge check.
     */
    private void obtainWidgets(Collection<ComponentName> componentsName) {
        if (mDataManager != null) {
            final List<WidgetData> widgetDatas = mDataManager.getWidgetDatas();
            if (widgetDatas != null && !widgetDatas.isEmpty()) {
                for (WidgetData data : widgetDatas) {
                    if (data != null) {
                        componentsName.add(data.getComponentName());
                    }
                }
            }
        }
    }

    /**
     * Adds each app record's component and checks its badge. An app that is also a favourite is
     * checked a second time, and a later put for the same component replaces the earlier value.
     */
    private void obtainAppOrder(Collection<ComponentName> componentsName) {
        if (mDataManager != null) {
            final List<AppData> appDatas = mDataManager.getAppDatas();
            if (appDatas != null && !appDatas.isEmpty()) {
                for (AppData data : appDatas) {
                    final ComponentName cn = data.getComponentName();
                    if (cn != null) {
                        componentsName.add(cn);
                        processBadge(cn, data.getBadgeCount());
                    }
                }
            }
        }
    }

    /**
     * Schedules a write only when the stored count differs from the live one, and a component
     * missing from the live map counts as zero. Stored 3 with no live entry schedules 0, while
     * stored 0 schedules nothing. Live 5 with stored 2 schedules 5, while stored 5 schedules
     * nothing.
     */
    private void processBadge(ComponentName cn, Integer badgeCount) {
        if (mShallUpdateBadges != null && mActualBadges != null) {
            Integer actualCount = mActualBadges.get(cn);
            if (actualCount == null) {
                if (badgeCount != 0) { //if count of badges differs
                    mShallUpdateBadges.put(cn, 0);
                }
            } else {
                if (!actualCount.equals(badgeCount)) { //if count of badges differs
                    mShallUpdateBadges.put(cn, actualCount);
                }
            }
        }

    }

    /**
     * Only favourites of type Application that have a component are taken, and their stored badge
     * count is checked too.
     */
    private void obtainFavorites(Collection<ComponentName> componentsName) {
        List<FavouriteData> favourites = mDataManager == null ? null : mDataManager.getFavouriteDatas();
        if (favourites != null && !favourites.isEmpty()) {
            for (FavouriteData favorite : favourites) {
                final ComponentName cn = favorite.getComponentName();
                if (cn != null && favorite.getType() == EModelItemType.Application) {
                    componentsName.add(cn);
                    processBadge(cn, favorite.getBadgeCount());
                }
            }
        }
    }

    /**
     * Applies the strategy's add and remove results to the data manager. Widgets and shortcuts
     * both go to addWidgetComponent and are told apart by widget type. Once destroy clears the
     * data manager, each call is ignored.
     */
    private class DBSyncObserver implements SimpleSyncStrategy.ResultReceiver {
        @Override
        public void onAddApp(ComponentName componentName) {
            if (mDataManager != null) {
                mDataManager.addAppComponent(componentName);
            }
        }

        @Override
        public void onAddWidget(ComponentName componentName) {
            if (mDataManager != null) {
                mDataManager.addWidgetComponent(componentName, EWidgetType.APLICATION_WIDGET);
            }
        }

        @Override
        public void onAddShortCut(ComponentName componentName) {
            if (mDataManager != null) {
                mDataManager.addWidgetComponent(componentName, EWidgetType.SHORTCUT_WIDGET);
            }
        }

        @Override
        public void onRemoveApp(ComponentName componentName) {
            if (mDataManager != null) {
                mDataManager.removeAppComponent(componentName);
            }
        }

        @Override
        public void onRemoveWidget(ComponentName componentName) {
            if (mDataManager != null) {
                mDataManager.removeWidgetComponent(componentName);
            }
        }

        @Override
        public void onRemoveGame(ComponentName componentName) {
            if (mDataManager != null) {
                mDataManager.removeGameComponent(componentName);
            }
        }
    }
}
