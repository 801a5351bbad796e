/*
 * Declares the data-access contract for launcher items. It covers lookups, inserts, removals and
 * updates for app, game, game media, favourite and widget records, plus screen, badge,
 * notification-definition and layout-parameter operations. It extends IDataManager, so one
 * implementation also carries the package-event and observer-registration methods. Most write
 * methods take a boolean mNeedUpdateNotification, while the favourite NotNotification variants and
 * the widget writes take none, so the caller picks per call. Nullability is stated per method with
 * support annotations, and unannotated results carry no promise either way.
 */
package com.samsung.sgi.app.launcher.datamanager.interfaces;

import android.content.ComponentName;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;

import com.samsung.android.game.gamebox.GameInfo;
import com.samsung.sgi.app.launcher.contentproviders.data.AppData;
import com.samsung.sgi.app.launcher.contentproviders.data.AppGameData;
import com.samsung.sgi.app.launcher.contentproviders.data.AppGameDataType;
import com.samsung.sgi.app.launcher.contentproviders.data.AppGameMediaData;
import com.samsung.sgi.app.launcher.contentproviders.data.FavouriteData;
import com.samsung.sgi.app.launcher.contentproviders.data.WidgetData;
import com.samsung.sgi.app.launcher.contentproviders.providers.LauncherValues;
import com.samsung.sgi.app.launcher.core.model.ModelItem;
import com.samsung.sgi.app.launcher.core.params.LayoutParamsModel;
import com.samsung.sgi.app.launcher.datamanager.ETableReference;
import com.samsung.sgi.app.launcher.datamanager.ItemUpdateHolder;

import java.util.ArrayList;
import java.util.List;

public interface IAppDataManager extends IDataManager {
    void resizeFirstItem();

    int getInvalidContainerId();

    @Nullable
    int[] getMoreThanLimitNotification(int limit);

    AppData getAppDataById(int id);

    /**
     * Both AppGameData lookups may return null, whereas getAppDataById and getFavouriteDataById
     * carry no nullability annotation.
     */
    @Nullable
    AppGameData getAppGameDataById(int id);

    @Nullable
    AppGameData getAppGameDataByPackage(String packageName);

    AppGameMediaData getAppGameMediaDataById(int id);

    /**
     * Takes varargs, so it can be called with no ids, a single id or an existing int array.
     */
    List<AppData> getAppDataByIds(int... mIds);

    FavouriteData getFavouriteDataById(int id);

    @Nullable
    WidgetData getWidgetDataById(int id);

    List<AppData> getAppDatas();

    List<FavouriteData> getFavouriteDatas();

    List<WidgetData> getWidgetDatas();

    @Nullable
    List<AppGameData> getAppGameData();

    @NonNull
    List<AppGameMediaData> getAllAppGameMediaDatas();

    /**
     * Returns the concrete ArrayList type, whereas the overload below adds a media type filter and
     * has no nullability annotation.
     */
    @NonNull
    ArrayList<AppGameMediaData> getAppGameMediaDatas(int appGameDataId);

    List<AppGameMediaData> getAppGameMediaDatas(int appGameDataId, int gameMediaType);

    AppData insertAppData(AppData appData, boolean mNeedUpdateNotification);

    @Nullable
    List<AppGameData> insertListAppGameData(List<AppGameData> appGameDataList, boolean mNeedUpdateNotification);

    @Nullable
    AppGameData insertAppGameData(AppGameData appGameData, boolean mNeedUpdateNotification);

    FavouriteData insertFavouriteData(FavouriteData favouriteData, boolean mNeedUpdateNotification);

    /**
     * Unlike insertFavouriteData, this works on a whole list and takes no notification flag.
     */
    List<FavouriteData> insertFavouriteDataNotNotification(List<FavouriteData> favouriteDataList);

    WidgetData insertWidgetData(WidgetData widgetData);

    AppGameMediaData insertAppGameMediaData(AppGameMediaData gameMediaData, boolean mNeedUpdateNotification);

    List<AppGameMediaData> insertAppGameMediaData(List<AppGameMediaData> appGameMediaDataList, boolean mNeedUpdateNotification);

    void removeEmptyFolders();

    int removeAppData(final int id, final boolean mNeedUpdateNotification);

    int removeAppGameData(final int id, final boolean mNeedUpdateNotification);

    int removeFavouriteData(FavouriteData favouriteData, boolean mNeedUpdateNotification);

    /**
     * Takes favourite ids as varargs instead of a FavouriteData object and has no notification
     * flag.
     */
    int removeFavouriteDataNotNotification(int... favouriteIds);

    int removeWidgetData(WidgetData widgetData);

    /**
     * Three overloads select media rows by a non-null object, by one id or by an id array, and all
     * three take the notification flag.
     */
    int removeAppGameMediaData(@NonNull AppGameMediaData gameMediaData, boolean mNeedUpdateNotification);

    int removeAppGameMediaData(final int id, final boolean mNeedUpdateNotification);

    int removeAppGameMediaData(int[] ids, final boolean mNeedUpdateNotification);

    /**
     * Targets all media elements of one LauncherValues.GameMediaType rather than individual ids,
     * and returns nothing.
     */
    void removeAllMediaDataElements(LauncherValues.GameMediaType mediaType, final boolean mNeedUpdateNotification);

    int updateAppData(AppData appData, boolean mNeedUpdateNotification);

    void updateAppData(List<AppData> appData, boolean mNeedUpdateNotification);

    int updateAppGameData(AppGameData appGameData, boolean mNeedUpdateNotification);

    /**
     * Updates a game row from loose fields (app id, status, package and class name) rather than
     * from an AppGameData object.
     */
    void updateAppGameData(int appId, int status, String pName, String cName, boolean mNeedUpdateNotification);

    int updateFavouriteData(FavouriteData favouriteData, boolean mNeedUpdateNotification);

    int updateFavouriteDataNotNotification(List<FavouriteData> favouriteDataList);

    int updateWidgetData(WidgetData widgetData);

    int updateAppGameMediaData(AppGameMediaData gameMediaData, boolean mNeedUpdateNotification);

    void updateAppGameMediaDataBookMark(final int id, final String title, final String url, final String phoneNum);

    int updateAppGameMediaDataNotifications(final ComponentName componentName, final String title, final String text, final long timeStamp, final int appLimit, final String bigText, final ETableReference tableReference);

    /**
     * Redeclares packageRemove from IDataManager with the same signature, so one implementation
     * satisfies both interfaces; packageRemoveExceptGame is a separate entry point.
     */
    void packageRemove(String packageName);

    void packageRemoveExceptGame(String packageName);

    /**
     * Also redeclared from IDataManager, as is isPackageExistInGameTable below; Java treats each
     * pair as a single method.
     */
    boolean isPackageExistInAppOrderTable(String packageName);

    int getGameCount(AppGameDataType[] appGameDataTypes);

    boolean hasBookmark(final int appGameDataId, final String webUrl, final String pageTitle);

    boolean hasNotificationDefinition(final int appGameDataId, @NonNull final ComponentName componentName);

    /**
     * Notification definitions are keyed by an appGameDataId plus a ComponentName, with add and
     * remove in single and list forms. Only the single add also takes a nullable Integer
     * requestType.
     */
    void addNotificationDefinitions(final int appGameDataId, @NonNull final List<ComponentName> componentNames, final boolean mNeedUpdateNotification);

    void addNotificationDefinition(final int appGameDataId, @NonNull final ComponentName componentName, final boolean mNeedUpdateNotification, @Nullable final Integer requestType);

    int removeNotificationDefinition(final int appGameDataId, @NonNull final ComponentName componentName, final boolean mNeedUpdateNotification);

    int removeNotificationDefinitions(final int appGameDataId, @NonNull final List<ComponentName> componentNames, final boolean mNeedUpdateNotification);

    boolean isNotificationExist(long inc_id);

    int getGameMediaCount(int gameId, int mediaType);

    void applyAllGamesToNotification();

    void updateAppGameState(int id, int state, boolean mNeedUpdateNotification);

    boolean hideGameItem(int id, boolean hide, boolean mNeedUpdateNotification);

    boolean isPackageExistInGameTable(String packageName, AppGameDataType appGameDataType);

    /**
     * Despite the is-prefix, this returns a List<GameInfo> rather than a boolean, taking a
     * GameInfo list and one AppGameDataType.
     */
    List<GameInfo> isPackagesExistInGameTable(List<GameInfo> packageList, AppGameDataType appGameDataType);

    int getBadgeCountByComponentName(String packageName, boolean isGame);

    void updateAppLaunchTime(ComponentName componentName, long launchTime, boolean mNeedNotify);

    void updateGameLaunchTime(ComponentName componentName, long launchTime, boolean mNeedNotify);

    /**
     * Layout updates come in several forms: ModelItem and Integer pairs, ItemUpdateHolder lists,
     * one container with a LayoutParamsModel, or id and LayoutParamsModel lists.
     */
    void updateAppGameDataLayoutParams(List<Pair<ModelItem, Integer>> modelItems, boolean mNeedUpdateNotification);

    /**
     * cellX and cellY are boxed Integer, so callers may pass null for them, unlike containerId.
     */
    void updateAppDataLayoutParams(int containerId, LayoutParamsModel layoutParamsModel, Integer cellX, Integer cellY, boolean retainLaunchTime);

    void updateAppDataLayoutParams(List<ItemUpdateHolder> itemUpdateHolders);

    /**
     * Ids and layout params arrive as two separate lists, and containerId and cellX are boxed, so
     * they may be null.
     */
    void updateAppDataLayoutParams(List<Integer> mAppDataIds, List<LayoutParamsModel> layoutParamsModels, Integer containerId, Integer cellX);

    void updateFavoriteDataLayoutParams(int containerId, LayoutParamsModel layoutParamsModel, Integer cellX, Integer cellY, boolean retainLaunchTime);

    void updateFavoriteDataLayoutParams(List<Integer> mFavoriteDataIds, List<LayoutParamsModel> layoutParamsModels, Integer containerId, Integer cellX);

    void updateFavoriteDataLayoutParams(List<ItemUpdateHolder> itemUpdateHolders);

    void updateGameDataLayoutParams(List<ItemUpdateHolder> itemUpdateHolders, boolean mNeedUpdateNotification);

    /**
     * Screen operations take screen numbers as ints and report their outcome as a boolean.
     */
    boolean swapFavDataScreens(int currentScrn, int destScrn);

    boolean removeFolderAppDataScreen(int folderId, int currentScrn);

    boolean removeAppDataScreen(int currentScrn);

    boolean removeGameAppDataScreen(int currentScrn);

    boolean removeFavDataScreen(int currentScrn);

    boolean insertFavoriteScreen(int screenId);

    /**
     * Badge counts can be updated either from an Intent or from an explicit component and count.
     */
    void badgeCountUpdate(Intent intent);

    void badgeCountUpdate(ComponentName component, int badgeCount);

    /**
     * May return null, so callers must check before using the created AppGameData; the state is
     * passed as a plain int.
     */
    @Nullable
    AppGameData createAppGameData(GameInfo gameInfo, int state);
}
