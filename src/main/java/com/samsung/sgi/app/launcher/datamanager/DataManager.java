/*
 * Reads and writes the launcher's app, favourite, widget, game and game-media tables through one
 * ContentProviderClient that the constructor acquires. Queries copy cursor rows into data objects.
 * Single writes use insert, update, delete or a named provider call. Multi-row writes are built as
 * ContentProviderOperation lists and sent together by applyBatchOperations, and the results are
 * matched back to the inputs by position. Most writers take a notify flag that picks a notifying
 * URI or its NOT_NOTIFY twin, so the caller decides whether registered observers hear about the
 * change. Package events (add, change, remove, locale change) bring the tables back in line with
 * the PackageManager, game rows are filled in asynchronously from a game-info callback, and
 * column-index maps for the game and media tables are cached and rebuilt when empty.
 */
package com.samsung.sgi.app.launcher.datamanager;

import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.ContentProviderClient;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.content.pm.ActivityInfo;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.samsung.android.game.gamebox.GameBox;
import com.samsung.android.game.gamebox.GameInfo;
import com.samsung.android.game.gamebox.analytics.Action;
import com.samsung.android.game.gamebox.analytics.Category;
import com.samsung.android.game.gamebox.analytics.Label;
import com.samsung.android.game.gamebox.callback.GameDataCallback;
import com.samsung.android.game.gamebox.util.Log;
import com.samsung.sgi.app.launcher.contentproviders.data.AppData;
import com.samsung.sgi.app.launcher.contentproviders.data.AppGameData;
import com.samsung.sgi.app.launcher.contentproviders.data.AppGameDataType;
import com.samsung.sgi.app.launcher.contentproviders.data.AppGameMediaData;
import com.samsung.sgi.app.launcher.contentproviders.data.FavouriteData;
import com.samsung.sgi.app.launcher.contentproviders.data.WidgetData;
import com.samsung.sgi.app.launcher.contentproviders.datautils.DataInitUtils;
import com.samsung.sgi.app.launcher.contentproviders.providers.LauncherProvider;
import com.samsung.sgi.app.launcher.contentproviders.providers.LauncherValues;
import com.samsung.sgi.app.launcher.core.model.EModelItemType;
import com.samsung.sgi.app.launcher.core.model.EWidgetType;
import com.samsung.sgi.app.launcher.core.model.ModelItem;
import com.samsung.sgi.app.launcher.core.params.LayoutParamsModel;
import com.samsung.sgi.app.launcher.datamanager.interfaces.IAppDataManager;
import com.samsung.sgi.app.launcher.datamanager.interfaces.IDataManager;
import com.samsung.sgi.app.launcher.windset.Shall;
import com.samsung.sgi.app.launcher.windset.Utils;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Implements both the app-data and the general data interface, so one instance serves as the store
 * for apps, favourites, widgets and game content. Every method uses mLauncherClient for its
 * provider access.
 */
public class DataManager implements IAppDataManager, IDataManager {

    private static final String TAG = DataManager.class.getSimpleName();

    /**
     * Action and extra keys read by badgeCountUpdate(Intent). An intent with any other action is
     * ignored, and a missing count extra defaults to 0.
     */
    private static final String ACTION_BADGE_COUNT_UPDATE = "android.intent.action.BADGE_COUNT_UPDATE";
    private static final String INTENT_DATA_BADGE_COUNT = "badge_count";
    private static final String INTENT_DATA_BADGE_COUNT_COMPONENT_NAME = "badge_count_component_name";

    /**
     * Returned by getInvalidContainerId. getInstallShortcutValues writes the same -1 as the
     * container of a shortcut that has not been placed yet.
     */
    public static final int INVALID_CONTAINER_ID = -1;

    /**
     * Prefix filters on componentName. Most callers bind packageName + "/%", which matches every
     * flattened component of that package, such as "com.example.game/.Main". Some callers bind "%"
     * + packageName + "/%" instead, which matches any name that merely contains that text.
     */
    private static final String WHERECLASE_APPGAME = "componentName like ?";
    private static final String WHERECLASE_APPORDER = "componentName like ?";
    private static final String WHERECLASE_FAVORITE = "componentName like ?";
    private static final String WHERECLASE_WIDGET = "componentName like ?";

    /**
     * Screen id given to game rows created from package events in addGamePackage and
     * updateGamePackage, before they are placed on a screen.
     */
    private static final int GAME_UNKNOWN_SCREEN = -1;

    private static final String IDS_LIKE = " like ?";
    private static final String IDS_NOTIFICATION_DEFINITION_TYPE = String.valueOf(LauncherValues.GameMediaType.NOTIFICATION_DEFINITION.ordinal());
    /**
     * Selects one notification definition. reference_id is the game row id, type is
     * IDS_NOTIFICATION_DEFINITION_TYPE (the enum ordinal as text), and uri_resource is the
     * flattened component. This is the same triple that addNotificationDefinition stores, so add,
     * check and remove all address the same row.
     */
    private static final String IDS_NOTIFICATION_DEFINITION_WHERE = "reference_id= ? AND type=? AND uri_resource=?";
    /**
     * Number of media rows kept per game by getMoreThanLimitNotification. Rows beyond it are
     * reported oldest first.
     */
    private static final int APPS_NOTIFICATION_LIMIT = 99;
    private static final String SORT_DATE_LIMIT_EXPRESSION = "date DESC LIMIT ";
    private static final String SORT_ID_LIMIT_EXPRESSION = "_id LIMIT ";

    /**
     * The launcher's own package name. packageChanged compares it case-insensitively to skip most
     * of its work for the launcher itself.
     */
    private final String IDS_SELF_PACKAGE_NAME;

    /**
     * Acquired once in the constructor by provider authority. It stays null if acquisition fails,
     * and every query and write in this class goes through it.
     */
    private final ContentProviderClient mLauncherClient;

    private final Context mContext;

    /**
     * Built with the no-argument constructor, so it binds to the Looper of the thread that
     * constructs DataManager. That thread must have a Looper. The delayed widget insertion in
     * insertPackageToWidgetList runs on it.
     */
    private Handler mHandler = new Handler();

    /**
     * Column-name-to-index maps, filled by the data classes from a sample cursor. An empty map
     * counts as not built and is rebuilt on the next access.
     */
    private Map<String, Integer> mGameDataColumnIndexes;
    private Map<String, Integer> mGameMediaDataColumnIndexes;

    /**
     * Acquires the provider client and, only on success, builds both column-index caches at once.
     * If the game table has no rows yet, its cache stays empty and is rebuilt later from the first
     * real cursor.
     */
    public DataManager(Context aContext) {
        mContext = aContext;
        IDS_SELF_PACKAGE_NAME = aContext.getPackageName();
        mLauncherClient = mContext.getContentResolver().acquireContentProviderClient("com.samsung.sgi.launcher.providers.LauncherProvider");
        if (mLauncherClient == null) {
            Utils.Ooops();
        } else {
            initGameDataColumnIndex(null);
            initGameMediaDataColumnIndex();
        }
    }

    /**
     * Returns the cached map and builds it while it is null or empty. The cursor is consulted only
     * while the cache is empty, so once the map is filled the same map is returned whatever cursor
     * is passed. Synchronized so a second concurrent caller sees the map the first one built.
     */
    private synchronized Map<String, Integer> getGameDataColumnIndexes(Cursor cursor) {
        if (mGameDataColumnIndexes == null || mGameDataColumnIndexes.isEmpty()) {
            initGameDataColumnIndex(cursor);
        }
        return mGameDataColumnIndexes;
    }

    /**
     * Same lazy rebuild as the game cache, but it always probes the provider because no cursor is
     * passed in.
     */
    private synchronized Map<String, Integer> getGameMediaDataColumnIndexes() {
        if (mGameMediaDataColumnIndexes == null || mGameMediaDataColumnIndexes.isEmpty()) {
            initGameMediaDataColumnIndex();
        }
        return mGameMediaDataColumnIndexes;
    }

    /**
     * Prefers the caller's cursor. If that yields no columns, it queries one row from the silent
     * game URI. An empty table or a logged RemoteException both leave the map empty, and the
     * synchronized getter retries on its next call.
     */
    private void initGameDataColumnIndex(Cursor cursor) {
        mGameDataColumnIndexes = new HashMap<>();
        AppGameData data = new AppGameData();
        if (cursor != null) {
            data.populatedColumnIndex(cursor, mGameDataColumnIndexes);
            if (!mGameDataColumnIndexes.isEmpty()) {
                return;
            }
        }
        // The sort string carries a LIMIT clause, so only one row is fetched, just to learn the
        // column layout.
        try (Cursor initCursor = mLauncherClient.query(
                LauncherProvider.APPS_GAME_URI_NOT_NOTIFY,
                null,
                null,
                null,
                "_id LIMIT 1")) {
            if (initCursor != null) {
                if (initCursor.moveToNext()) {
                    data.populatedColumnIndex(initCursor, mGameDataColumnIndexes);
                }
            }
        } catch (RemoteException ex) {
            Log.i(TAG, "initGameDataColumnIndex: ", ex);
        }
    }

    /**
     * Writes only media_item_state of the game row with this _id, and the notify flag picks the
     * observer-notifying URI. A RemoteException surfaces as IllegalStateException rather than
     * being logged.
     */
    @Override
    public void updateAppGameState(int id, int state, boolean notify) {
        Uri appGameUri = notify ? LauncherProvider.APPS_GAME_URI : LauncherProvider.APPS_GAME_URI_NOT_NOTIFY;
        try {
            ContentValues cv = new ContentValues();
            cv.put("media_item_state", state);
            mLauncherClient.update(appGameUri, cv,
                    "_id = ?",
                    new String[]{String.valueOf(id)});
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Same one-row probe as the game cache, but on the notifying media URI and with no cursor
     * shortcut. A RemoteException is rethrown as IllegalStateException, so a provider failure at
     * this point ends the constructor with that exception.
     */
    private void initGameMediaDataColumnIndex() {
        mGameMediaDataColumnIndexes = new HashMap<>();
        try (Cursor cursor = mLauncherClient.query(
                LauncherProvider.APPS_GAME_MEDIA_URI,
                null,
                null,
                null,
                "_id LIMIT 1")) {
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    AppGameMediaData data;
                    data = new AppGameMediaData();
                    data.populatedColumnIndex(cursor, mGameMediaDataColumnIndexes);
                }
            }
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
    }


    @Override
    public void registerAppOrderObserver(ContentObserver anObserver) {
        // Registered with notifyForDescendants true, so changes on sub-URIs also reach the
        // observer. The other register methods do the same for their URIs, except appGame, whose
        // path is a prefix of appGameMedia's and whose notifications use no sub-URIs.
        mContext.getContentResolver().registerContentObserver(
                LauncherProvider.APPS_URI, true, anObserver);
    }

    @Override
    public void registerAppGameObserver(ContentObserver anObserver) {
        mContext.getContentResolver().registerContentObserver(
                LauncherProvider.APPS_GAME_URI, false, anObserver);
    }

    @Override
    public void registerWidgetsObserver(ContentObserver anObserver) {
        mContext.getContentResolver().registerContentObserver(
                LauncherProvider.WIDGETS_CONTENT_URI, true, anObserver);
    }

    @Override
    public void registerFavoritesObserver(ContentObserver anObserver) {
        mContext.getContentResolver().registerContentObserver(
                LauncherProvider.FAVORITES_URI, true, anObserver);
    }

    @Override
    public void registerAppGameMediaDataObserver(ContentObserver anObserver) {
        mContext.getContentResolver().registerContentObserver(
                LauncherProvider.APPS_GAME_MEDIA_URI, true, anObserver);
    }

    @Override
    public void unregisterContentObserver(@NonNull ContentObserver observer) {
        mContext.getContentResolver().unregisterContentObserver(observer);
    }

    /**
     * Reads every widget row from the silent URI. It returns an empty list, never null, when the
     * cursor is null or has no rows.
     */
    @Override
    public List<WidgetData> getWidgetDatas() {
        List<WidgetData> result = new ArrayList<>();
        try (Cursor aCursor = mLauncherClient.query(LauncherProvider.WIDGETS_CONTENT_URI_NOT_NOTIFY, null, null, null, null)) {
            if (aCursor != null) {
                WidgetData data;
                while (aCursor.moveToNext()) {
                    data = new WidgetData(aCursor);
                    result.add(data);
                }
            }
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
        return result;
    }

    /**
     * Returns app rows ordered by container, then cell_y, then cell_x. ASC names only cell_x, but
     * SQL sorts the other keys ascending by default. Unlike getWidgetDatas, the result is null
     * rather than an empty list when there are no rows.
     */
    @Override
    public List<AppData> getAppDatas() {
        List<AppData> result = null;
        try (Cursor aCursor = mLauncherClient.query(LauncherProvider.APPS_URI_NOT_NOTIFY,
                null,
                null,
                null,
                "container,cell_y,cell_x ASC")) {
            if (aCursor != null) {
                AppData data;
                while (aCursor.moveToNext()) {
                    data = new AppData(aCursor);
                    // The list is created on the first row, sized to the cursor's row count, which
                    // is why an empty cursor leaves the result null.
                    if (result == null) {
                        result = new ArrayList<>(aCursor.getCount());
                    }
                    result.add(data);
                }
            }
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
        return result;
    }

    /**
     * Uses the provider's "gameMediaCount" call method and passes both ids in one space-separated
     * argument; refId 12 and type 3 give "12 3". Returns 0 when the call fails or returns no
     * bundle.
     */
    @Override
    public int getGameMediaCount(int refId, int type) {
        String columns = refId + " " + type;
        Integer data = 0;
        try {
            ContentProviderClient cpc = mLauncherClient;
            Bundle bundleResult = cpc.call("gameMediaCount", columns, null);
            if (bundleResult != null) {
                data = bundleResult.getInt("gameMediaCount");
                bundleResult.clear();
            }
        } catch (RemoteException e) {
            android.util.Log.e(TAG, "getGameMediaCount fail ", e);
        }
        return data;
    }

    /**
     * Inserts one media row and writes the new id, parsed from the last segment of the returned
     * URI, back into the same object, which is also returned. On RemoteException the id is left
     * unchanged.
     */
    @Override
    public AppGameMediaData insertAppGameMediaData(AppGameMediaData aData, boolean notify) {
        ContentValues newValues = aData.getContentValues();
        try {
            Uri insertRaw = mLauncherClient.insert(getGameMediaUri(notify), newValues);
            aData.setId(Integer.parseInt(insertRaw.getLastPathSegment()));
        } catch (RemoteException e) {
            android.util.Log.e(TAG, "exception", e);
        }
        return aData;
    }

    /**
     * Builds one insert per item in list order and applies them as one batch. The results come
     * back in the same order, so results[i] holds the URI for items.get(i). Batch failures
     * propagate as RuntimeException from applyBatchOperations.
     */
    @Override
    public List<AppGameMediaData> insertAppGameMediaData(List<AppGameMediaData> items, boolean notify) {
        final Uri uri = getGameMediaUri(notify);
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        for (AppGameMediaData data : items) {
            operations.add(ContentProviderOperation.newInsert(uri)
                    .withValues(data.getContentValues()).build());
        }
        ContentProviderResult[] results = applyBatchOperations(operations);
        // Ids are assigned by position: three items inserted as rows 40, 41 and 42 receive
        // setId(40), setId(41) and setId(42) in that order.
        for (int i = 0; i < results.length; i++) {
            ContentProviderResult result = results[i];
            int id = Integer.parseInt(result.uri.getLastPathSegment());
            items.get(i).setId(id);
        }
        return items;
    }

    /**
     * Returns null when no media row has this _id. A RemoteException becomes
     * IllegalStateException.
     */
    @Override
    public AppGameMediaData getAppGameMediaDataById(int id) {
        AppGameMediaData gameMediaData = null;
        String insertedId = String.valueOf(id);
        try (Cursor cursor = mLauncherClient.query(
                LauncherProvider.APPS_GAME_MEDIA_URI_NOT_NOTIFY,
                null,
                "_id = ?",
                new String[]{insertedId},
                null)) {
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    gameMediaData = new AppGameMediaData(cursor, getGameMediaDataColumnIndexes());
                }
            }
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
        return gameMediaData;
    }

    /**
     * Stores launch_time on the game row whose componentName equals the flattened short name. The
     * row count returned by updateLaunchTime is discarded.
     */
    @Override
    public void updateGameLaunchTime(ComponentName componentName, long launchTime, boolean notify) {
        Uri appGameLaunchOrderNotifyUri = notify ? LauncherProvider.APPS_GAME_URI : LauncherProvider.APPS_GAME_URI_NOT_NOTIFY;
        updateLaunchTime(appGameLaunchOrderNotifyUri, componentName, launchTime);
    }

    /**
     * Matches componentName exactly against flattenToShortString. The component
     * com.example.game/com.example.game.Main is stored and matched as "com.example.game/.Main".
     * Returns the number of rows updated, or 0 after a logged RemoteException.
     */
    private int updateLaunchTime(Uri uri, ComponentName componentName, long launchTime) {
        int result = 0;
        try {
            String cn = componentName.flattenToShortString();
            ContentValues cv = new ContentValues();
            cv.put("launch_time", launchTime);
            result = mLauncherClient.update(uri, cv,
                    "componentName = ?",
                    new String[]{cn});
        } catch (RemoteException e) {
            android.util.Log.e(TAG, "exception", e);
        }
        return result;
    }

    /**
     * Same as updateGameLaunchTime but on the apps table, with the notify flag choosing APPS_URI
     * or its silent twin.
     */
    @Override
    public void updateAppLaunchTime(ComponentName componentName, long launchTime, boolean notify) {
        Uri appsNotifyUri = notify ? LauncherProvider.APPS_URI : LauncherProvider.APPS_URI_NOT_NOTIFY;
        updateLaunchTime(appsNotifyUri, componentName, launchTime);
    }

    /**
     * Deletes one media row by _id and returns the deleted row count, which is 0 if the row is
     * absent or the remote call fails.
     */
    @Override
    public int removeAppGameMediaData(int id, boolean notify) {
        return removeData(getGameMediaUri(notify), id);
    }

    @Override
    public int removeAppGameMediaData(@NonNull AppGameMediaData appGameMediaData, boolean notify) {
        return removeAppGameMediaData(appGameMediaData.getId(), notify);
    }

    /**
     * Picks between the notifying and silent media URIs; most media writes go through it so the
     * notify flag means the same thing everywhere.
     */
    private Uri getGameMediaUri(boolean notify) {
        return notify ? LauncherProvider.APPS_GAME_MEDIA_URI : LauncherProvider.APPS_GAME_MEDIA_URI_NOT_NOTIFY;
    }

    /**
     * Deletes the definition row for this game and component. Returns the number of rows deleted,
     * or 0 on a logged RemoteException.
     */
    @Override
    public int removeNotificationDefinition(int gameItemId, @NonNull ComponentName componentName, boolean notify) {
        int rows = 0;
        try {
            rows = mLauncherClient.delete(getGameMediaUri(notify),
                    IDS_NOTIFICATION_DEFINITION_WHERE,
                    new String[]{String.valueOf(gameItemId), IDS_NOTIFICATION_DEFINITION_TYPE, componentName.flattenToShortString()});
        } catch (RemoteException e) {
            android.util.Log.e(TAG, "exception", e);
        }
        return rows;
    }

    /**
     * Builds one delete per component name and applies them as one batch. The return value is
     * results.length, the number of operations (one per name), not the number of rows removed;
     * each ContentProviderResult carries its own row count.
     */
    @Override
    public int removeNotificationDefinitions(int gameId, @NonNull List<ComponentName> componentNames, boolean notify) {
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();

        for (ComponentName componentName : componentNames) {
            ContentProviderOperation operation = ContentProviderOperation.newDelete(getGameMediaUri(notify))
                    .withSelection(IDS_NOTIFICATION_DEFINITION_WHERE,
                            new String[]{String.valueOf(gameId),
                                    IDS_NOTIFICATION_DEFINITION_TYPE,
                                    componentName.flattenToShortString()
                            })
                    .build();
            operations.add(operation);
        }

        ContentProviderResult[] results = applyBatchOperations(operations);
        return results.length;
    }

    /**
     * Only reads, so it always uses the silent URI and projects just _id. Returns true when at
     * least one row matches, and false when none match or the remote call fails.
     */
    @Override
    public boolean hasNotificationDefinition(int refId, @NonNull ComponentName componentName) {
        try (Cursor cursor = mLauncherClient.query(getGameMediaUri(false), new String[]{"_id"}
                , IDS_NOTIFICATION_DEFINITION_WHERE,
                new String[]{String.valueOf(refId), IDS_NOTIFICATION_DEFINITION_TYPE,
                        componentName.flattenToShortString()}, null)) {
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    return true;
                }
            }
        } catch (RemoteException e) {
            android.util.Log.e(TAG, "exception", e);
        }
        return false;
    }

    /**
     * Inserts a definition row without checking for an existing one, unlike
     * addNotificationDefinitions. A given index is stored as text in the key column, so 2 becomes
     * "2"; a null index leaves key unset.
     */
    @Override
    public void addNotificationDefinition(int gameId, @NonNull ComponentName componentName, boolean notify, @Nullable Integer index) {

        AppGameMediaData aModelItem = new AppGameMediaData();
        aModelItem.setReferenceId(gameId);
        aModelItem.setUri(componentName.flattenToShortString());
        aModelItem.setType(LauncherValues.GameMediaType.NOTIFICATION_DEFINITION);
        if (index != null) {
            aModelItem.setKey(index.toString());
        }
        insertAppGameMediaData(aModelItem, notify);
    }

    /**
     * Skips names that already have a definition for this game, using one query per name before
     * the batch is built. Names repeated within the list are each inserted, because nothing is
     * written until the batch runs.
     */
    @Override
    public void addNotificationDefinitions(int gameId, @NonNull List<ComponentName> componentNames, boolean notify) {
        List<AppGameMediaData> values = new ArrayList<>(componentNames.size());
        for (ComponentName componentName : componentNames) {
            if (!hasNotificationDefinition(gameId, componentName)) {
                AppGameMediaData aModelItem = new AppGameMediaData();
                aModelItem.setReferenceId(gameId);
                aModelItem.setUri(componentName.flattenToShortString());
                aModelItem.setType(LauncherValues.GameMediaType.NOTIFICATION_DEFINITION);
                values.add(aModelItem);
            }
        }
        insertAppGameMediaData(values, notify);
    }

    /**
     * Deletes every media row whose reference_id is in refIds, using one placeholder per id: {4,
     * 9} gives "reference_id IN( ?,? )" with the args "4" and "9". Null or empty input returns 0
     * without a provider call.
     */
    @Override
    public int removeAppGameMediaData(int[] refIds, boolean notify) {
        int rows = 0;
        if (refIds != null && refIds.length > 0) {
            String[] strings = new String[refIds.length];
            List<String> parameters = new ArrayList<>();
            for (int i = 0; i < refIds.length; i++) {
                strings[i] = String.valueOf(refIds[i]);
                parameters.add("?");
            }
            try {
                rows = mLauncherClient.delete(getGameMediaUri(notify),
                        "reference_id IN( " + TextUtils.join(",", parameters) + " )",
                        strings);
            } catch (RemoteException e) {
                android.util.Log.e(TAG, "exception", e);
            }
        }
        return rows;
    }

    /**
     * Writes all of the object's content values to its _id row through the media UPDATE URIs, and
     * returns the number of rows updated.
     */
    @Override
    public int updateAppGameMediaData(AppGameMediaData data, boolean notify) {
        ContentValues newValues = data.getContentValues();
        return update(notify ? LauncherProvider.APPS_GAME_MEDIA_URI_UPDATE : LauncherProvider.APPS_GAME_MEDIA_URI_UPDATE_NOT_NOTIFY,
                data.getId(), newValues);
    }

    /**
     * Returns the media rows of one game and one type. The result is null, not empty, when nothing
     * matches.
     */
    @Override
    public List<AppGameMediaData> getAppGameMediaDatas(int reference_id, int type) {
        List<AppGameMediaData> elements = null;

        String inReferenceId = String.valueOf(reference_id);
        String inType = String.valueOf(type);
        try (Cursor aCursor = mLauncherClient.query(
                LauncherProvider.APPS_GAME_MEDIA_URI_NOT_NOTIFY, null,
                "reference_id = ? AND type = ?",
                new String[]{inReferenceId, inType}, null)) {

            if (aCursor != null) {
                AppGameMediaData modelItem;
                while (aCursor.moveToNext()) {
                    modelItem = new AppGameMediaData(aCursor, getGameMediaDataColumnIndexes());
                    if (elements == null) {
                        elements = new ArrayList<>(aCursor.getCount());
                    }
                    elements.add(modelItem);
                }
            }
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
        return elements;
    }

    /**
     * Returns every media row of one game, with higher type values first. The result is always a
     * list, possibly empty.
     */
    @NonNull
    @Override
    public ArrayList<AppGameMediaData> getAppGameMediaDatas(int gameId) {
        ArrayList<AppGameMediaData> elements = new ArrayList<>();
        String reference_id = String.valueOf(gameId);
        try (Cursor aCursor = mLauncherClient.query(LauncherProvider.APPS_GAME_MEDIA_URI_NOT_NOTIFY,
                null,
                "reference_id= ?",
                new String[]{reference_id},
                "type DESC")) {
            if (aCursor != null) {
                AppGameMediaData modelItem;
                while (aCursor.moveToNext()) {
                    modelItem = new AppGameMediaData(aCursor, getGameMediaDataColumnIndexes());
                    elements.add(modelItem);
                }
            }
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
        return elements;
    }

    /**
     * Reads the whole media table, higher types first, into a LinkedList. It never returns null.
     */
    @NonNull
    @Override
    public List<AppGameMediaData> getAllAppGameMediaDatas() {
        List<AppGameMediaData> result = new LinkedList<>();
        try (Cursor aCursor = mLauncherClient.query(
                LauncherProvider.APPS_GAME_MEDIA_URI_NOT_NOTIFY,
                null,
                null,
                null,
                "type DESC")) {
            if (aCursor != null) {
                AppGameMediaData modelItem;
                while (aCursor.moveToNext()) {
                    modelItem = new AppGameMediaData(aCursor, getGameMediaDataColumnIndexes());
                    result.add(modelItem);
                }
            }
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
        return result;
    }

    /**
     * Shared single-row update by _id. Returns the number of rows updated, or 0 if the remote call
     * fails; that failure is only logged.
     */
    private int update(Uri uri, int id, ContentValues cv) {
        int numoftElementsDeleted = 0;
        try {
            String inReplaceId = String.valueOf(id);

            numoftElementsDeleted = mLauncherClient.update(uri, cv,
                    "_id = ?",
                    new String[]{inReplaceId});
        } catch (RemoteException e) {
            android.util.Log.e(TAG, "exception", e);
        }
        return numoftElementsDeleted;
    }

    /**
     * Returns all game rows in ascending screen order, or null when there are none. If the game
     * column cache is still empty, this cursor fills it on the first row.
     */
    @Nullable
    @Override
    public List<AppGameData> getAppGameData() {
        List<AppGameData> aGameList = null;
        try (Cursor aCursor = mLauncherClient.query(LauncherProvider.APPS_GAME_URI_NOT_NOTIFY, null, null, null,
                "screen ASC")) {
            if (aCursor != null) {
                AppGameData gameData;
                while (aCursor.moveToNext()) {
                    gameData = new AppGameData(aCursor, getGameDataColumnIndexes(aCursor));
                    if (aGameList == null) {
                        aGameList = new ArrayList<>(aCursor.getCount());
                    }
                    aGameList.add(gameData);
                }
            }
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
        return aGameList;
    }

    /**
     * Returns null when the id is absent. A RemoteException becomes IllegalStateException.
     */
    @Nullable
    @Override
    public AppGameData getAppGameDataById(int id) {
        AppGameData data = null;
        String mInID = String.valueOf(id);
        try {
            try (Cursor aCursor = mLauncherClient.query(LauncherProvider.APPS_GAME_URI_NOT_NOTIFY,
                    null,
                    "_id = ?",
                    new String[]{mInID},
                    null)) {
                if (aCursor != null) {
                    if (aCursor.moveToFirst()) {
                        data = new AppGameData(aCursor, getGameDataColumnIndexes(aCursor));
                    }
                }
            }
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
        return data;
    }

    /**
     * Returns the first game row whose componentName starts with packageName + "/". When a package
     * has several rows, the provider's default order decides which comes first.
     */
    @Nullable
    @Override
    public AppGameData getAppGameDataByPackage(String packageName) {
        AppGameData data = null;
        try (Cursor aCursor = mLauncherClient.query(LauncherProvider.APPS_GAME_URI_NOT_NOTIFY, null, WHERECLASE_APPGAME,
                new String[]{packageName + "/%"}, null)) {
            if (aCursor != null) {
                if (aCursor.moveToFirst()) {
                    data = new AppGameData(aCursor, getGameDataColumnIndexes(aCursor));
                }
            }
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
        return data;
    }

    /**
     * Builds a GAME entry in memory only; nothing is inserted here. Returns null when DataUtils
     * cannot build a ComponentName for the package. The entry is 1x1, hidden when its component is
     * on the skipped list, and uses the same icon URI for url_image and url_icon, or "" when the
     * game has no icon.
     */
    @Nullable
    @Override
    public AppGameData createAppGameData(GameInfo gameInfo, int screenId) {
        AppGameData newGameData = null;

        ComponentName cn = DataUtils.createComponentName(gameInfo.getPackageName(), mContext);
        if (cn != null) {
            newGameData = new AppGameData();
            newGameData.setComponentName(cn);
            newGameData.setScreen(screenId);
            newGameData.setTitle(gameInfo.getGameName());
            newGameData.setSpanX(1);
            newGameData.setSpanY(1);
            newGameData.setHidden(isHidden(cn) == 1);

            Uri gameIcon = gameInfo.getGameIcon();
            String uriGameIcon = gameIcon == null ? "" : gameIcon.toString();

            newGameData.setUrlImage(uriGameIcon);
            newGameData.setUrlIcon(uriGameIcon);
            newGameData.setAppGameDataType(AppGameDataType.GAME);
        }
        return newGameData;
    }


    /**
     * For a GAME entry with a component, it first removes that component's rows from the apps and
     * favourites tables, so the component is no longer listed there, and then inserts. The new id
     * is taken from the returned URI when that is non-null, and an analytics event for the entry's
     * type is sent after the insert attempt. Null input is logged and returns null.
     */
    @Override
    @Nullable
    public AppGameData insertAppGameData(AppGameData aData, boolean notify) {
        if (aData == null) {
            android.util.Log.e(TAG, "insertGameInfo try to insert null object", new IllegalAccessError());
            return null;
        }
        ContentValues newValues = aData.getContentValues();

        Uri uri = notify ? LauncherProvider.APPS_GAME_URI : LauncherProvider.APPS_GAME_URI_NOT_NOTIFY;

        ComponentName componentName = aData.getComponentName();
        if (componentName != null && aData.getAppGameDataType() == AppGameDataType.GAME) {
            removeAppComponent(aData.getComponentName());
        }

        try {
            Uri insertRaw = mLauncherClient.insert(uri, newValues);
            if (insertRaw != null) {
                aData.setId(Integer.parseInt(insertRaw.getLastPathSegment()));
            }
        } catch (RemoteException e) {
            android.util.Log.e(TAG, "exception", e);
        }
        sendAnalyticsInfo(aData);
        return aData;
    }

    /**
     * Batch form of insertAppGameData. It collects the GAME components, removes them from apps and
     * favourites with one pair of deletes, then inserts all entries in one batch and assigns ids
     * by position. Null or empty input returns null, and no analytics events are sent on this
     * path.
     */
    @Override
    @Nullable
    public List<AppGameData> insertListAppGameData(List<AppGameData> data, boolean notify) {
        if (data == null || data.isEmpty()) {
            android.util.Log.e(TAG, "insertGameInfo try to insert null object");
            return null;
        }
        Uri uri = notify ? LauncherProvider.APPS_GAME_URI : LauncherProvider.APPS_GAME_URI_NOT_NOTIFY;
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        ContentProviderResult[] results = new ContentProviderResult[data.size()];
        List<ComponentName> components = new ArrayList<>();

        for (AppGameData appGameData : data) {
            ContentValues newValues = appGameData.getContentValues();
            ComponentName componentName = appGameData.getComponentName();
            operations.add(ContentProviderOperation.newInsert(uri).withValues(newValues).build());
            if (componentName != null
                    && appGameData.getAppGameDataType() == AppGameDataType.GAME) {
                components.add(appGameData.getComponentName());
            }
        }

        removeAppComponents(components);

        results = applyBatchOperations(operations);
        for (int i = 0; i < results.length; i++) {
            ContentProviderResult result = results[i];
            int id = Integer.parseInt(result.uri.getLastPathSegment());
            data.get(i).setId(id);
        }
        return data;
    }

    /**
     * Replaces the row's values by _id through the game UPDATE URIs and returns the number of rows
     * updated.
     */
    @Override
    public int updateAppGameData(AppGameData aData, boolean notify) {
        ContentValues newValues = aData.getContentValues();
        return update(getGameTableNotifyUri(notify), aData.getId(), newValues);
    }

    private Uri getGameTableNotifyUri(boolean notify) {
        return notify ? LauncherProvider.APPS_GAME_URI_UPDATE : LauncherProvider.APPS_GAME_URI_UPDATE_NOT_NOTIFY;
    }

    /**
     * Sets hidden to 1 or 0. Returns false when no row has this id or the remote call fails.
     */
    @Override
    public boolean hideGameItem(int id, boolean flag, boolean notify) {
        boolean ret = true;

        ContentValues values = new ContentValues();
        values.put("hidden", flag ? 1 : 0);
        int result = 0;
        try {
            result = mLauncherClient.update(getGameTableNotifyUri(notify), values,
                    "_id = ?",
                    new String[]{String.valueOf(id)});

            if (result == 0) {
                ret = false;
            }
        } catch (RemoteException e) {
            ret = false;
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Writes only the non-null paths, and writes media_item_state only together with at least one
     * path. Icon "a.png" with a null cover writes url_icon and media_item_state; two nulls leave
     * the values empty and skip the provider call.
     */
    @Override
    public void updateAppGameData(int id, int mediaState, String filePathIcon, String filePathCover, boolean notify) {
        ContentValues cv = new ContentValues();

        if (filePathIcon != null) {
            cv.put("url_icon", filePathIcon);
            cv.put("media_item_state", mediaState);
        }

        if (filePathCover != null) {
            cv.put("url_image", filePathCover);
            cv.put("media_item_state", mediaState);
        }

        if (cv.size() > 0) {
            try {
                mLauncherClient.update(getGameTableNotifyUri(notify), cv,
                        "_id = ?",
                        new String[]{String.valueOf(id)});
            } catch (RemoteException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Builds FavouriteData objects with the cached game column-index map. An IllegalStateException
     * while reading is logged and the rows read so far are returned, while a RemoteException is
     * rethrown as IllegalStateException.
     */
    @Override
    public List<FavouriteData> getFavouriteDatas() {
        List<FavouriteData> result = new ArrayList<>();
        try (Cursor cursor = mLauncherClient.query(LauncherProvider.FAVORITES_URI_NOT_NOTIFY, null, null, null, null)) {
            if (cursor != null) {
                FavouriteData data;
                while (cursor.moveToNext()) {
                    data = new FavouriteData(cursor, getGameDataColumnIndexes(cursor));
                    result.add(data);
                }
            }
        } catch (IllegalStateException ex) {
            android.util.Log.e(TAG, "getFavouriteDatas: ", ex);
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
        return result;
    }

    /**
     * Inserts an unplaced favourite (container, cells and screen all -1) built from a
     * shortcut-install intent. Nothing is inserted when the intent cannot be turned into values.
     */
    @Override
    public void installShortCut(Intent data) {
        ContentValues newValues = getInstallShortcutValues(data);
        if (newValues != null) {
            insertFavorites(newValues);
        }
    }

    /**
     * Always uses the notifying favourites URI. A RemoteException becomes RuntimeException.
     */
    private void insertFavorites(ContentValues cv) {
        Uri uri = LauncherProvider.FAVORITES_URI;
        try {
            mLauncherClient.insert(uri, cv);
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
    }


    /**
     * Returns null when the intent has no EXTRA_SHORTCUT_INTENT, or when no name is given and the
     * target activity cannot be found to supply its label. Otherwise the row is always built, with
     * the icon taken from a Bitmap extra, then from an icon resource, then from the default icon.
     */
    private ContentValues getInstallShortcutValues(Intent data) {
        ContentValues info = null;
        Intent intent = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        if (intent != null) {
            String name = data.getStringExtra(Intent.EXTRA_SHORTCUT_NAME);
            if (name == null) {
                try {
                    PackageManager pm = mContext.getPackageManager();
                    ActivityInfo acitvityInfo = pm.getActivityInfo(intent.getComponent(), 0);
                    name = acitvityInfo.loadLabel(pm).toString();
                } catch (PackageManager.NameNotFoundException e) {
                    return info;
                }
            }
            Bitmap icon = null;
            Parcelable bitmap = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON);
            final Context context = mContext.getApplicationContext();

            Intent.ShortcutIconResource iconResource = null;

            LauncherValues.IconType iconType = LauncherValues.IconType.BITMAP;

            // A Bitmap extra takes precedence. EXTRA_SHORTCUT_ICON_RESOURCE is examined only when
            // the icon extra is absent or is not a Bitmap.
            if (bitmap instanceof Bitmap) {
                iconType = LauncherValues.IconType.BITMAP;
                icon = BitmapUtils.createIconBitmap(((Bitmap) bitmap), context);
            } else {
                Parcelable extra = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
                if (extra instanceof Intent.ShortcutIconResource) {
                    iconType = LauncherValues.IconType.RESOURCE;
                    iconResource = (Intent.ShortcutIconResource) extra;

                    // A missing resource package is logged and leaves icon null, so the default
                    // icon bytes are stored below. url_icon is still written for the resource.
                    try {
                        icon = BitmapUtils.getIconByResource(mContext, iconResource.packageName,
                                iconResource.resourceName);
                    } catch (PackageManager.NameNotFoundException e) {
                        android.util.Log.e(TAG, "getInstallShortcutValues: can not obtain icon for resource "
                                + iconResource.toString());
                        android.util.Log.e(TAG, "exception", e);
                    }
                }
            }
            // Placement -1 marks an unplaced item. The positioned installShortCut overload
            // overwrites container, cell_x, cell_y and screen afterwards.
            info = new ContentValues();
            info.put("itemType",
                    EModelItemType.Application.ordinal());
            info.put("container", -1);
            info.put("cell_x", -1);
            info.put("cell_y", -1);
            info.put("screen", -1);
            info.put("span_x", 1);
            info.put("span_y", 1);
            info.put("name", name);
            info.put("intent", intent.toUri(0));
            // componentName stays null for an intent without an explicit component, so such a
            // favourite never matches any componentName lookup in this class.
            info.put("componentName",
                    intent.getComponent() == null ? null : intent.getComponent().flattenToShortString());
            if (iconType == LauncherValues.IconType.RESOURCE
                    && iconResource != null) {
                int resId = mContext.getResources().getIdentifier(iconResource.resourceName, null,
                        iconResource.packageName);
                info.put("url_icon",
                        ContentResolver.SCHEME_ANDROID_RESOURCE + "://"
                                + iconResource.packageName + "/" + resId);
            }
            // icon_bmp is always set, and falls back to the default icon's bytes when no icon was
            // obtained.
            if (icon != null) {
                info.put("icon_bmp",
                        BitmapUtils.getBitmapBytes(icon));
            } else {
                info.put("icon_bmp",
                        BitmapUtils.getBitmapBytes(BitmapUtils.getDefaultIcon(mContext)));
            }
        }
        return info;
    }

    /**
     * Compares with the count stored in the apps table and, only when it differs, writes the new
     * count to both the apps and the favourites rows of that component through notifying URIs.
     * With stored 3, a new count of 3 does nothing and a new count of 5 updates both tables. A
     * RemoteException is only logged.
     */
    @Override
    public void badgeCountUpdate(ComponentName aComponentName, int mBadgeCnt) {

        String mComponentName = aComponentName.flattenToShortString();
        String[] mWhereValues = new String[]{mComponentName};

        try {
            final int oldBadgeCount = getBadgeCountByComponentName(aComponentName.flattenToShortString(), true);

            if (mBadgeCnt != oldBadgeCount) {
                ContentValues cvAppOrder = new ContentValues();
                cvAppOrder.put("badgecount", mBadgeCnt);
                mLauncherClient.update(LauncherProvider.APPS_URI, cvAppOrder,
                        "componentName=? ", mWhereValues);

                ContentValues cvFavorites = new ContentValues();
                cvFavorites.put("badgecount", mBadgeCnt);
                mLauncherClient.update(LauncherProvider.FAVORITES_URI, cvFavorites,
                        "componentName=? ", mWhereValues);
            }
        } catch (RemoteException e) {
            android.util.Log.e(TAG, "exception", e);
        }
    }

    /**
     * Handles only ACTION_BADGE_COUNT_UPDATE. The component arrives as a flattened string and is
     * unflattened, and a missing count defaults to 0, which is written whenever a non-zero count
     * was stored.
     */
    @Override
    public void badgeCountUpdate(Intent intent) {
        if (intent.getAction().equals(ACTION_BADGE_COUNT_UPDATE)) {
            int badgeCnt = intent.getIntExtra(INTENT_DATA_BADGE_COUNT, 0);
            String componentName = intent.getStringExtra(INTENT_DATA_BADGE_COUNT_COMPONENT_NAME);

            if (componentName != null) {
                badgeCountUpdate(ComponentName.unflattenFromString(componentName), badgeCnt);
            }
        }
    }

    /**
     * Schedules widget and shortcut rows for the package one second later, then adds an apps-table
     * row for every launcher activity found now. No check against existing rows is made.
     */
    @Override
    public void addPackage(String packageName) {
        insertPackageToWidgetList(packageName);
        List<ResolveInfo> activities =
                DataUtils.findActivitiesForPackage(packageName, mContext);

        if (!activities.isEmpty()) {
            ActivityInfo activityInfo;
            for (ResolveInfo info : activities) {
                activityInfo = info.activityInfo;
                addAppComponent(new ComponentName(packageName, activityInfo.name));
            }
        }
    }

    /**
     * Returns 1 or 0 rather than a boolean because addAppComponent stores the value directly in
     * the hidden column.
     */
    private int isHidden(ComponentName cn) {
        List<ComponentName> hiddenComponentName = Utils.getSkippedComponentList();
        return hiddenComponentName.contains(cn) ? 1 : 0;
    }

    /**
     * Requests game info asynchronously. When it arrives, the game row is inserted on the
     * notifying URI only if no GAME row exists for the package, so repeated events do not create
     * duplicates. Errors are only logged.
     */
    @Override
    public void addGamePackage(final String packageName) {
        GameDataCallback<GameInfo> callback = new GameDataCallback<GameInfo>() {
            @Override
            public void onUpdate(GameInfo data) {
                android.util.Log.e(TAG, "addGamePackage onUpdate " + data.getGameName());
                if (!isPackageExistInGameTable(packageName, AppGameDataType.GAME)) {
                    AppGameData dataInsert = createAppGameData(data, GAME_UNKNOWN_SCREEN);
                    insertAppGameData(dataInsert, true);
                }
            }

            @Override
            public void onError(String errorMsg) {
                android.util.Log.e(TAG, "addGamePackage onError: ");
            }
        };
        GameBox.getInstance().requestGameInfo(packageName, callback);

    }

    /**
     * Refreshes stored labels after a locale switch: first app names in the favourites and apps
     * tables, then widget titles, all through notifying URIs.
     */
    @Override
    public void localeChanged(Intent intent) {
        Uri updateFavTableNotifyUri = LauncherProvider.FAVORITES_URI;
        Uri updateAppsTableNotifyUri = LauncherProvider.APPS_URI;

        updateTitlesInDB(updateFavTableNotifyUri, updateAppsTableNotifyUri);
        Uri widgetsUri = LauncherProvider.WIDGETS_CONTENT_URI;
        updateWidgetTitlesInDB(widgetsUri);
    }

    /**
     * Refreshes an existing game row from fresh game info. The icon and component are always
     * written. The cover image is written only if the stored media state lacks the cover-updated
     * flag, so a cover set earlier survives, and the stored spans are written back unchanged. The
     * update matches every row of the package by componentName prefix.
     */
    private void updateGamePackage(final String packageName) {
        GameDataCallback<GameInfo> callback = new GameDataCallback<GameInfo>() {
            @Override
            public void onUpdate(GameInfo data) {
                AppGameData originalDB = getAppGameDataByPackage(packageName);
                AppGameData dataInsert = createAppGameData(data, GAME_UNKNOWN_SCREEN);

                ContentValues newValues = new ContentValues();
                if (dataInsert != null) {
                    newValues.put("url_icon", dataInsert.getUrlIcon());
                    if (originalDB != null) {
                        // originalDB can be null when the package has no game row yet; then only
                        // the icon and component are set and the prefix update matches nothing.
                        if (!EGameStateFlags.COVER_UPDATED.isFlag(originalDB.getMediaItemState())) {
                            newValues.put("url_image", dataInsert.getUrlImage());
                        }
                        newValues.put("span_x", originalDB.getSpanX());
                        newValues.put("span_y", originalDB.getSpanY());
                    }
                    newValues.put("componentName", dataInsert.getComponentName().flattenToShortString());
                }
                Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
                mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                try {
                    mLauncherClient.update(LauncherProvider.APPS_GAME_URI_UPDATE, newValues, WHERECLASE_APPGAME, new String[]{packageName + "/%"});
                } catch (RemoteException e) {
                    android.util.Log.e(TAG, "onUpdate: ", e);
                }
            }

            @Override
            public void onError(String errorMsg) {
                android.util.Log.e(TAG, "updateGamePackage::onError: " + errorMsg);
            }
        };
        GameBox.getInstance().requestGameInfo(packageName, callback);
    }

    /**
     * Reconciles the tables after a package change, widgets first. A package with no launcher
     * activities is handled as removed. A package that the initialized game-info singleton reports
     * as a game is refreshed asynchronously. A non-game package that has a game row gets that row
     * pointed at its first activity. Otherwise the apps-table rows are compared with the current
     * activities and updated, added or removed.
     */
    @Override
    public void packageChanged(final String packageName) {
        changeWidgetsPackage(packageName);

        List<ResolveInfo> activities = DataUtils.findActivitiesForPackage(packageName,
                mContext);
        if (activities.isEmpty()) {
            packageRemove(packageName);
        } else {
            ComponentName cn;
            ActivityInfo activityInfo;
            ResolveInfo resolveInfo;
            // The self check comes after the widget step and the empty-activities branch, so both
            // of those still run for the launcher's own package.
            if (packageName.compareToIgnoreCase(IDS_SELF_PACKAGE_NAME) == 0) {
                return;
            }

            PackageManager packageManager = mContext.getPackageManager();

            if (GameBox.getInstance().isInitialized() && GameBox.getInstance().isGame(packageName)) {
                updateGamePackage(packageName);
            } else {
                AppGameData gameData = getAppGameDataByPackage(packageName);
                // When a package has several activities the first one wins. The title comes from
                // its label and the update is silent.
                if (gameData != null && !activities.isEmpty()) {
                    resolveInfo = activities.get(0);
                    cn = new ComponentName(packageName, resolveInfo.activityInfo.name);
                    gameData.setComponentName(cn);
                    gameData.setTitle(resolveInfo.loadLabel(packageManager).toString());
                    updateAppGameData(gameData, false);
                } else {
                    // appsFromDatabase shrinks as activities are matched, so after the loop it
                    // holds only stored components with no current activity.
                    List<ComponentName> appsFromDatabase = getAppsByPackage(packageName);
                    Intent intent = new Intent(Intent.ACTION_MAIN, null);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);

                    for (ResolveInfo info : activities) {
                        activityInfo = info.activityInfo;
                        cn = new ComponentName(packageName, activityInfo.name);
                        intent.setComponent(cn);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                        try {
                            if (appsFromDatabase.contains(cn)) {
                                ContentValues newValues = new ContentValues();
                                newValues.put("name", info.loadLabel(packageManager).toString());
                                newValues.put("componentName", cn.flattenToShortString());
                                appsFromDatabase.remove(cn);
                                // Hidden rows are excluded, so a hidden app keeps its stored name
                                // and component.
                                String where = " (componentName = ?) AND (hidden = 0) ";
                                String[] name = new String[]{DataUtils.getActivityComponentName(info)};
                                mLauncherClient.update(LauncherProvider.APPS_URI_UPDATE, newValues, where, name);
                            } else {
                                addAppComponent(cn);
                            }
                        } catch (RemoteException e) {
                            android.util.Log.e(TAG, "exception", e);
                        }
                    }

                    // The package check is needed because getAppsByPackage matches any
                    // componentName containing the package text; "com.example.game" also matches
                    // "com.example.games/.Main", which must not be removed.
                    for (ComponentName componentName : appsFromDatabase) {
                        if (componentName.getPackageName().equals(packageName)) {
                            removeAppComponent(componentName);
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the stored componentName of each apps row that contains packageName anywhere. A
     * RemoteException is printed and the list built so far is returned.
     */
    private List<ComponentName> getAppsByPackage(String packageName) {
        List<ComponentName> componentNames = new ArrayList<>();
        try {
            try (Cursor cursor = mLauncherClient.query(LauncherProvider.APPS_URI,
                    new String[]{"componentName"},
                    WHERECLASE_APPORDER,
                    new String[]{"%" + packageName + "%"},
                    null)) {
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        ComponentName cn = ComponentName.unflattenFromString(cursor.getString(cursor.getColumnIndex("componentName")));
                        componentNames.add(cn);
                    }
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return componentNames;
    }

    @Override
    public int updateAppGameMediaDataNotifications(ComponentName componentName, String title, String body, long postTime,
                                                   int systemNotificationID, String key, ETableReference referenceTable) {
        return insertGameNotification(componentName, title, body, postTime, systemNotificationID, key, referenceTable);
    }

    /**
     * Deletes every media row of one type across all games. Failures are only logged.
     */
    @Override
    public void removeAllMediaDataElements(LauncherValues.GameMediaType type, boolean notify) {
        String _type = String.valueOf(type.ordinal());
        try {
            mLauncherClient.delete(getGameMediaUri(notify),
                    "type = ?",
                    new String[]{_type});
        } catch (RemoteException e) {
            android.util.Log.e(TAG, "exception", e);
        }
    }

    /**
     * Builds the filter from the non-null arguments only; the game id is written into the SQL text
     * and the other values are bound. Id 5, title "A" and a null url give "reference_id=5 AND
     * title=?" with args {"A"}. Two nulls give just "reference_id=5" with null args. The type
     * column is not checked.
     */
    @Override
    public boolean hasBookmark(int gameItemId, String title, String webSiteUrl) {
        boolean result = false;
        final String[] projection = {"reference_id"};
        final String IDS_BOOKMARK_REFERENCE_LIKE = "reference_id=" + gameItemId;
        String where = IDS_BOOKMARK_REFERENCE_LIKE;
        String[] whereValues;

        String[] argsAll = new String[3];
        int args = 0;
        if (title != null) {
            where += " AND title=?";
            argsAll[args] = title;
            args++;
        }
        if (webSiteUrl != null) {
            where += " AND body=?";
            argsAll[args] = webSiteUrl;
            args++;
        }
        if (args == 0) {
            whereValues = null;
        } else {
            whereValues = new String[args];
        }

        if (whereValues != null) {
            System.arraycopy(argsAll, 0, whereValues, 0, args);
        }
        try {
            try (Cursor cursorGame = mLauncherClient.query(LauncherProvider.APPS_GAME_MEDIA_URI, projection,
                    where, whereValues, null)) {
                if (cursorGame != null) {
                    if (cursorGame.moveToFirst()) {
                        result = true;
                    }
                }
            }
        } catch (RemoteException e) {
            android.util.Log.e(TAG, "hasBookmark: ", e);
        }
        return result;
    }

    /**
     * Always inserts a new BOOKMARK row on the notifying URI, stamped with the current time and
     * with the enum name as its key. It does not look for an existing bookmark.
     */
    @Override
    public void updateAppGameMediaDataBookMark(int gameItemId, String title, String body, String uriResource) {
        ContentValues newValues = new ContentValues();
        Uri appGameMediaDataUri = LauncherProvider.APPS_GAME_MEDIA_URI;
        newValues.put("type", LauncherValues.GameMediaType.BOOKMARK.ordinal());
        newValues.put("title", title);
        newValues.put("body", body);
        newValues.put("uri_resource", uriResource);
        newValues.put("reference_id", gameItemId);
        newValues.put("date", System.currentTimeMillis());
        newValues.put("key", LauncherValues.GameMediaType.BOOKMARK.name());

        try {
            mLauncherClient.insert(appGameMediaDataUri, newValues);
        } catch (RemoteException e) {
            android.util.Log.e(TAG, "exception", e);
        }
    }

    /**
     * Finds the owner row by package prefix in the game or apps table. It then inserts a
     * NOTIFICATION media row, or overwrites the row that already has the same key. Returns -1 when
     * the component is null or no owner row is found; otherwise it returns the new row id after an
     * insert, or the number of rows updated after a replace.
     */
    private int insertGameNotification(ComponentName componentName, String title, String body, long postTime,
                                       int systemNotificationID, String key, ETableReference referenceTable) {
        int result = -1;
        int gameItemId = -1;

        if (componentName == null) {
            android.util.Log.e(TAG, "insertGameNotification: null cn", new IllegalAccessError());
            return result;
        }
        Uri tableUri;
        // Any reference other than GAME selects the apps table for the owner lookup.
        if (referenceTable == ETableReference.GAME) {
            tableUri = LauncherProvider.APPS_GAME_URI;
        } else {
            tableUri = LauncherProvider.APPS_URI;
        }
        try {

            try (Cursor cursorGame = mLauncherClient.query(tableUri,
                    new String[]{"_id"},
                    "componentName like ?",
                    new String[]{componentName.getPackageName() + "/%"}, null)) {
                if (cursorGame != null) {
                    if (cursorGame.moveToFirst()) {
                        gameItemId = cursorGame.getInt(cursorGame.getColumnIndex("_id"));
                    }
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        if (gameItemId == -1) {
            return result;
        }
        ContentValues newValues = new ContentValues();
        Uri appGameMediaDataUri = LauncherProvider.APPS_GAME_MEDIA_URI;
        // Only GAME references look for a same-key row. For other tables the value is -1, so their
        // notifications are always inserted as new rows.
        int replaceId = isNotificationSameKeyExist(key, referenceTable);
        newValues.put("type", LauncherValues.GameMediaType.NOTIFICATION.ordinal());
        newValues.put("title", title);
        newValues.put("body", body);
        newValues.put("date", postTime);
        newValues.put("key", key);
        newValues.put("reference_id", gameItemId);
        newValues.put("uri_resource", componentName.flattenToShortString());
        newValues.put("system_media_data_id", systemNotificationID);
        newValues.put("reference_table", referenceTable.ordinal());
        if (replaceId != -1) {
            try {
                String inReplaceId = String.valueOf(replaceId);
                result = mLauncherClient.update(appGameMediaDataUri, newValues, "_id = ?", new String[]{inReplaceId});
            } catch (RemoteException e) {
                android.util.Log.e(TAG, "exception", e);
            }
        } else {
            try {
                Uri insertRaw = mLauncherClient.insert(appGameMediaDataUri, newValues);
                result = Integer.parseInt(insertRaw.getLastPathSegment());
            } catch (RemoteException e) {
                android.util.Log.e(TAG, "exception", e);
            }
        }
        return result;
    }

    /**
     * Returns the ids of the oldest rows beyond the limit for this game, counting every media row
     * with that reference_id. With 105 rows, count is 105 - 99 = 6, giving the six earliest-dated
     * ids. With 99 or fewer rows the result is null.
     */
    @Nullable
    @Override
    public int[] getMoreThanLimitNotification(int gameItemId) {

        int[] result = null;
        try (Cursor cursor = mLauncherClient.query(LauncherProvider.APPS_GAME_MEDIA_URI_NOT_NOTIFY,
                new String[]{"_id"},
                "reference_id like ?",
                new String[]{String.valueOf(gameItemId)}, "date ASC"
        )) {
            if (cursor != null) {
                int count = cursor.getCount() - APPS_NOTIFICATION_LIMIT;
                if (count >= 1) {
                    result = new int[count];
                    int id;
                    for (int i = 0; i < count; i++) {
                        // The cursor is sorted by date ascending, so the first count rows are the
                        // oldest. The break only guards against the cursor ending early.
                        if (cursor.moveToNext()) {
                            id = cursor.getInt(0);
                            result[i] = id;
                        } else {
                            break;
                        }
                    }
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Returns the _id of the first media row whose key matches withKey by LIKE, across all games,
     * or -1 when none matches, when the table is not GAME, or after a RemoteException.
     */
    private int isNotificationSameKeyExist(String withKey, ETableReference fromTable) {
        int result = -1;
        if (fromTable == ETableReference.GAME) {
            try (Cursor cursor = mLauncherClient.query(LauncherProvider.APPS_GAME_MEDIA_URI_NOT_NOTIFY, new String[]{"_id",
                            "key"},
                    "key like ?", new String[]{withKey}, null)) {
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        result = cursor.getInt(cursor.getColumnIndex("_id"));
                    }
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Deletes one media row by _id through the notifying URI. Failures are only logged.
     */
    private void removeGameNotification(int replaceId) {
        try {
            mLauncherClient.delete(LauncherProvider.APPS_GAME_MEDIA_URI, "_id=?", new String[]{String.valueOf(replaceId)});
        } catch (RemoteException e) {
            android.util.Log.e(TAG, "exception", e);
        }
    }

    /**
     * Removes a package everywhere: apps rows, favourites, widgets and game rows, each matched by
     * componentName. A RemoteException is logged and rethrown as RuntimeException, so the deletes
     * after the failing one do not run.
     */
    @Override
    public void packageRemove(final String packageName) {
        try {
            String where = "componentName like ? AND hidden != 1 ";
            // The notifying delete spares hidden rows. When visible rows exist, hidden rows of the
            // package stay, and they are deleted only through the silent fallback below.
            int delete = mLauncherClient.delete(LauncherProvider.APPS_URI,
                    where,
                    new String[]{packageName + "/%"});
            if (delete == 0) {  // nothing deleted from APPS_URI, delete from APPS_URI_NOT_NOTIFY instead
                mLauncherClient.delete(LauncherProvider.APPS_URI_NOT_NOTIFY,
                        WHERECLASE_APPORDER,
                        new String[]{packageName + "/%"});
            }
            deleteFromFavorites(packageName, true);

            mLauncherClient.delete(LauncherProvider.WIDGETS_CONTENT_URI,
                    WHERECLASE_WIDGET,
                    new String[]{packageName + "/%"});

            mLauncherClient.delete(LauncherProvider.APPS_GAME_URI,
                    WHERECLASE_APPGAME,
                    new String[]{packageName + "/%"});

        } catch (RemoteException e) {
            android.util.Log.e(TAG, "exception", e);
            throw new RuntimeException(e);
        }
    }

    /**
     * Provider-side operations triggered by call method name, with no arguments. Failures become
     * RuntimeException.
     */
    @Override
    public void removeEmptyFolders() {
        try {
            mLauncherClient.call("removeEmptyFolder", null, null);
        } catch (RemoteException e) {
            android.util.Log.e(TAG, "removeEmptyFolders exception", e);
            throw new RuntimeException(e);
        }
    }

    @Override
    public void resizeFirstItem() {
        try {
            mLauncherClient.call("game resize top", null, null);
        } catch (RemoteException e) {
            android.util.Log.e(TAG, "removeEmptyFolders exception", e);
            throw new RuntimeException(e);
        }
    }

    @Override
    public void applyAllGamesToNotification() {
        try {
            mLauncherClient.call("game allow notification", null, null);
        } catch (RemoteException e) {
            android.util.Log.e(TAG, "removeEmptyFolders exception", e);
            throw new RuntimeException(e);
        }
    }


    /**
     * Like packageRemove but keeps game rows. Apps rows are deleted with no hidden filter and no
     * silent fallback.
     */
    @Override
    public void packageRemoveExceptGame(String packageName) {
        try {
            mLauncherClient.delete(LauncherProvider.APPS_URI,
                    WHERECLASE_APPORDER,
                    new String[]{packageName + "/%"});
            deleteFromFavorites(packageName, true);
            mLauncherClient.delete(LauncherProvider.WIDGETS_CONTENT_URI,
                    WHERECLASE_WIDGET,
                    new String[]{packageName + "/%"});

        } catch (RemoteException e) {
            android.util.Log.e(TAG, "exception", e);
            throw new RuntimeException(e);
        }
    }

    /**
     * Each table gets its own notify flag. The patterns put "%" before the package too, so any
     * componentName containing packageName + "/" matches; "com.example.game/" is also found inside
     * "org.com.example.game/.Main".
     */
    @Override
    public void packageRemovedSetNotification(String packageName, boolean notifyWidgets, boolean notifyFavourites, boolean notifyApps) {
        Uri appsNotifyUri = notifyApps ? LauncherProvider.APPS_URI : LauncherProvider.APPS_URI_NOT_NOTIFY;
        Uri widgetsNotifyUri = notifyWidgets ? LauncherProvider.WIDGETS_CONTENT_URI : LauncherProvider.WIDGETS_CONTENT_URI_NOT_NOTIFY;
        try {

            mLauncherClient.delete(appsNotifyUri,
                    WHERECLASE_APPORDER,
                    new String[]{"%" + packageName + "/%"});
            deleteFromFavorites(packageName, notifyFavourites);
            mLauncherClient.delete(widgetsNotifyUri,
                    WHERECLASE_WIDGET,
                    new String[]{"%" + packageName + "/%"});

        } catch (RemoteException e) {
            android.util.Log.e(TAG, "exception", e);
            throw new RuntimeException(e);
        }
    }

    /**
     * All callers use the contains-style pattern for favourites. Returns the number of rows
     * deleted and lets RemoteException propagate to the caller's handler.
     */
    private int deleteFromFavorites(String packageName, boolean notify) throws RemoteException {
        Uri tableUri = notify ? LauncherProvider.FAVORITES_URI : LauncherProvider.FAVORITES_URI_NOT_NOTIFY;
        int deletedFavourites = mLauncherClient.delete(
                tableUri,
                WHERECLASE_FAVORITE,
                new String[]{"%" + packageName + "/%"});
        return deletedFavourites;
    }

    /**
     * Removes favourites whose name equals the shortcut name and whose stored intent URI parses to
     * an intent that filterEquals the given one. Both extras must be present, or nothing happens.
     * A malformed stored intent URI ends the call with RuntimeException.
     */
    @Override
    public void unInstallShortcut(Intent data) {
        final Intent intent = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        final String name = data.getStringExtra(Intent.EXTRA_SHORTCUT_NAME);
        StringBuilder sb = new StringBuilder();
        int i = 0;

        if (intent != null && name != null) {
            try (Cursor c = mLauncherClient.query(
                    LauncherProvider.FAVORITES_URI,
                    new String[]{"_id",
                            "intent"},
                    "name=?",
                    new String[]{name},
                    null)) {

                if (c != null) {
                    final int intentIndex = c.getColumnIndexOrThrow
                            ("intent");

                    final int idIndex = c.getColumnIndexOrThrow
                            ("_id");

                    while (c.moveToNext()) {
                        // Matching ids are collected as comma-terminated text. Ids 5 and 8 build
                        // "5,8,", which is trimmed to "5,8" below and deleted with "_id in (5,8)".
                        if (c.getString(intentIndex) != null && intent.filterEquals(Intent.parseUri(
                                c.getString(intentIndex), 0))) {
                            sb.append(c.getLong(idIndex)).append(",");
                            ++i;
                        }
                    }
                }
            } catch (RemoteException e) {
                throw new RuntimeException(e);
            } catch (URISyntaxException e) {
                throw new RuntimeException(e);
            }

            // The delete runs only when at least one row matched, so the IN list is never empty.
            if (i > 0) {
                int lengthOfClip = ",".length();
                String ids = sb.substring(0, sb.length() - lengthOfClip);
                final String where = "_id in (" + ids + ")";
                try {
                    mLauncherClient.delete(LauncherProvider.FAVORITES_URI, where, null);
                } catch (RemoteException e) {
                    android.util.Log.e(TAG, "exception", e);
                    throw new RuntimeException(e);
                }
            }
        }
    }

    /**
     * Filters by componentName prefix, and also by the itemSubType ordinal when gametype is given,
     * then confirms the exact package by unflattening each row. Returns false when nothing matches
     * or the remote call fails.
     */
    @Override
    public boolean isPackageExistInGameTable(String pkgName, AppGameDataType gametype) {

        final String[] projection;
        final String selection;
        final String[] selectionArgs = new String[]{pkgName + "/%"};

        if (gametype != null) {
            projection = new String[]{"componentName",
                    "itemSubType"};
            selection = "componentName like ?"
                    + " AND itemSubType = " + gametype.ordinal();
        } else {
            projection = new String[]{"componentName"};
            selection = "componentName like ?";
        }

        try (Cursor cursor = mLauncherClient.query(LauncherProvider.APPS_GAME_URI, projection, selection, selectionArgs, null)) {
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    ComponentName cn;
                    do {
                        cn = ComponentName.unflattenFromString(cursor.getString(0));
                        // The LIKE pattern only narrows the rows, so the exact package comparison
                        // decides the result.
                        if (cn.getPackageName().equals(pkgName)) {
                            return true;
                        }
                    } while (cursor.moveToNext());
                }
            }
        } catch (RemoteException e) {
            android.util.Log.e(TAG, "exception", e);
        }
        return false;
    }

    /**
     * Returns a copy of gameData without the entries whose package already has a row of the given
     * subtype. With inputs for packages a, b and c and only b stored, the result holds a and c.
     * Each stored row removes at most one entry, the first with that package, and the input list
     * is left unchanged.
     */
    @Override
    public List<GameInfo> isPackagesExistInGameTable(List<GameInfo> gameData, AppGameDataType gametype) {
        List<GameInfo> resultsGameData = new ArrayList<>(gameData);
        final String selection = "itemSubType = " + gametype.ordinal();
        final String[] projection = new String[]{"componentName",
                "itemSubType"};
        try (Cursor cursor = mLauncherClient.query(LauncherProvider.APPS_GAME_URI, projection, selection, null, null)) {
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        ComponentName cn = ComponentName.unflattenFromString(cursor.getString(0));
                        GameInfo res = null;
                        for (GameInfo info : gameData) {
                            if (info.getPackageName().equals(cn.getPackageName())) {
                                res = info;
                                break;
                            }
                        }
                        if (res != null) {
                            resultsGameData.remove(res);
                        }
                    } while (cursor.moveToNext());
                }
            }
        } catch (RemoteException e) {
            android.util.Log.e(TAG, "RemoteException", e);
        }

        return resultsGameData;
    }

    /**
     * Same prefix-then-exact check as isPackageExistInGameTable, on the apps table and with no
     * subtype filter.
     */
    @Override
    public boolean isPackageExistInAppOrderTable(String pkgName) {
        final String selection;
        final String[] projection;
        projection = new String[]{"componentName"};
        selection = "componentName like ?";

        try (Cursor cursor = mLauncherClient.query(LauncherProvider.APPS_URI, projection, selection,
                new String[]{pkgName + "/%"}, null)) {
            if (cursor != null) {
                ComponentName cn;
                if (cursor.moveToFirst()) {
                    do {
                        cn = ComponentName.unflattenFromString(cursor.getString(0));
                        String packageName = cn.getPackageName();
                        if (packageName.equals(pkgName)) {
                            return true;
                        }
                    } while (cursor.moveToNext());
                }
            }
        } catch (RemoteException e) {
            android.util.Log.e(TAG, "exception", e);
        }
        return false;
    }

    /**
     * Counts game rows whose itemSubType is any of the given types, with one bound placeholder per
     * type; {GAME, LINK} gives "itemSubType IN (?,?) " with their ordinals. A null array counts
     * every row.
     */
    @Override
    public int getGameCount(final AppGameDataType[] aType) {

        int result = 0;
        final Uri uri = LauncherProvider.APPS_GAME_URI;
        final String selection;
        final String[] projection;

        String[] args = null;
        if (aType != null) {
            args = new String[aType.length];
            List<String> parameters = new ArrayList<>();
            for (int i = 0; i < args.length; i++) {
                args[i] = String.valueOf(aType[i].ordinal());
                parameters.add("?");
            }
            selection = "itemSubType IN (" + TextUtils.join(",", parameters) + ") ";
        } else {
            selection = null;
        }

        projection = new String[]{"itemSubType"};

        try (Cursor cursor = mLauncherClient.query(uri, projection, selection, args, null)) {
            if (cursor != null) {
                result = cursor.getCount();
            }
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
        return result;
    }

    /**
     * Inserts an unplaced apps row (UNDEFINED_SCREEN, color -1) labelled from the activity. A
     * missing activity or a remote failure is printed and nothing is inserted.
     */
    @Override
    public void addAppComponent(ComponentName componentName) {
        android.util.Log.e(TAG, "addAppComponent " + componentName);
        PackageManager packageManager = mContext.getPackageManager();
        try {
            ActivityInfo activityInfo = packageManager.getActivityInfo(componentName, 0);
            ContentValues newValues = new ContentValues();
            int hiddenValue = isHidden(componentName);
            newValues.put("hidden", hiddenValue);
            newValues.put("screen", DataInitUtils.UNDEFINED_SCREEN);
            newValues.put("name", activityInfo.loadLabel(packageManager).toString());
            newValues.put("componentName", componentName.flattenToShortString());
            newValues.put("color", -1);
            // Hidden components go through the silent URI, so observers are notified only about
            // visible apps.
            mLauncherClient.insert(hiddenValue == 1 ? LauncherProvider.APPS_URI_NOT_NOTIFY : LauncherProvider.APPS_URI, newValues);

        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        } catch (RemoteException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Application widgets take their label from the installed provider list. Shortcut widgets are
     * stored as 1x1 rows labelled from the activity. Other widget types are ignored.
     */
    @Override
    public void addWidgetComponent(ComponentName componentName, EWidgetType widgetType) {
        android.util.Log.e(TAG, "addWidgetComponent= " + componentName + ", widget type= " + widgetType);
        switch (widgetType) {
            case APLICATION_WIDGET:
                insertWidgetByComponentName(componentName, null);
                break;
            case SHORTCUT_WIDGET:
                try {
                    PackageManager packageManager = mContext.getPackageManager();
                    ContentValues values = new ContentValues();
                    values.put("title", packageManager.getActivityInfo(componentName, 0)
                            .loadLabel(packageManager).toString());
                    values.put("shortcut", 1);
                    values.put("spanX", 1);
                    values.put("spanY", 1);
                    values.put("componentName", componentName.flattenToShortString());

                    mLauncherClient.insert(LauncherProvider.WIDGETS_CONTENT_URI, values);

                } catch (PackageManager.NameNotFoundException e1) {
                    e1.printStackTrace();
                } catch (RemoteException e1) {
                    e1.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Deletes the exact component from apps, then favourites, both notifying. A RemoteException in
     * the first delete skips the second.
     */
    @Override
    public void removeAppComponent(ComponentName componentName) {
        android.util.Log.e(TAG, "removeAppComponent " + componentName.flattenToShortString());
        try {
            mLauncherClient.delete(LauncherProvider.APPS_URI,
                    "componentName = ?",
                    new String[]{componentName.flattenToShortString()});
            mLauncherClient.delete(LauncherProvider.FAVORITES_URI,
                    "componentName=?",
                    new String[]{componentName.flattenToShortString()});
        } catch (RemoteException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Set form of removeAppComponent: one IN clause with a placeholder per component, used for
     * both tables, with the deleted row counts logged.
     */
    @Override
    public void removeAppComponents(List<ComponentName> componentNames) {
        android.util.Log.e(TAG, "removeAppComponent, size " + componentNames.size());
        try {
            int rows;
            List<String> nameStrings = new ArrayList<>();
            List<String> parameters = new ArrayList<>();

            for (ComponentName componentName : componentNames) {
                nameStrings.add(componentName.flattenToShortString());
                parameters.add("?");
            }
            rows = mLauncherClient.delete(LauncherProvider.APPS_URI,
                    "componentName in (" + TextUtils.join(",", parameters) + ")",
                    nameStrings.toArray(new String[nameStrings.size()]));
            android.util.Log.e(TAG, "removeAppComponent from APPS_URI, size " + rows);

            rows = mLauncherClient.delete(LauncherProvider.FAVORITES_URI,
                    "componentName in (" + TextUtils.join(",", parameters) + ")",
                    nameStrings.toArray(new String[nameStrings.size()]));
            android.util.Log.e(TAG, "removeAppComponent from FAVORITES_URI, size " + rows);
        } catch (RemoteException ex) {
            android.util.Log.e(TAG, "exception", ex);
        }
    }

    /**
     * Exact-match delete from the game table only, notifying.
     */
    @Override
    public void removeGameComponent(ComponentName componentName) {
        android.util.Log.e(TAG, "removeGameComponent " + componentName.flattenToShortString());
        try {
            mLauncherClient.delete(LauncherProvider.APPS_GAME_URI,
                    "componentName = ?",
                    new String[]{componentName.flattenToShortString()});
        } catch (RemoteException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Deletes the widget row and any favourite placed from it, both matched exactly by
     * componentName.
     */
    @Override
    public void removeWidgetComponent(ComponentName componentName) {
        android.util.Log.e(TAG, "removeWidgetComponent " + componentName);
        try {
            mLauncherClient.delete(LauncherProvider.WIDGETS_CONTENT_URI,
                    "componentName=?",
                    new String[]{componentName.flattenToShortString()});
            mLauncherClient.delete(LauncherProvider.FAVORITES_URI,
                    "componentName=?",
                    new String[]{componentName.flattenToShortString()});
        } catch (RemoteException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Inserts the values from createContentValues and writes back the id parsed from the returned
     * URI. The id stays unchanged on RemoteException.
     */
    @Override
    public AppData insertAppData(AppData anAppData, boolean notify) {
        ContentValues newValues = anAppData.createContentValues();
        Uri uri = notify ? LauncherProvider.APPS_URI : LauncherProvider.APPS_URI_NOT_NOTIFY;
        try {
            Uri insertRaw = mLauncherClient.insert(uri, newValues);
            anAppData.setId(Integer.parseInt(insertRaw.getLastPathSegment()));
        } catch (RemoteException e) {
            android.util.Log.e(TAG, "exception", e);
        }
        return anAppData;
    }

    /**
     * Updates the row by _id through the apps UPDATE URIs. Returns the number of rows updated, or
     * 0 on failure.
     */
    @Override
    public int updateAppData(AppData anAppData, boolean notify) {
        int result = 0;
        ContentValues newValues = anAppData.createContentValues();
        Uri uri = notify ? LauncherProvider.APPS_URI_UPDATE : LauncherProvider.APPS_URI_UPDATE_NOT_NOTIFY;
        try {
            String insertedId = String.valueOf(anAppData.getId());
            result = mLauncherClient.update(uri, newValues,
                    "_id = ?",
                    new String[]{insertedId});
        } catch (RemoteException e) {
            android.util.Log.e(TAG, "exception", e);
        }
        return result;
    }

    /**
     * One update per item by _id, in a single batch. A null or empty list sends nothing. Each
     * operation lets the provider yield its transaction after it.
     */
    @Override
    public void updateAppData(List<AppData> data, boolean needNotify) {
        if (data != null) {
            ArrayList<ContentProviderOperation> operations = new ArrayList<>();
            for (AppData dataItem : data) {
                String replaceId = String.valueOf(dataItem.getId());
                ContentProviderOperation operation = ContentProviderOperation.newUpdate(needNotify ? LauncherProvider.APPS_URI_UPDATE
                        : LauncherProvider.APPS_URI_UPDATE_NOT_NOTIFY)
                        .withSelection("_id = ?",
                                new String[]{replaceId}).withValues(dataItem.createContentValues())
                        .withYieldAllowed(true).build();
                operations.add(operation);
            }
            if (operations.size() > 0) {
                applyBatchOperations(operations);
            }
        }
    }

    /**
     * Writes cells, spans and screen for each holder, but never the container, because contId is
     * null. Holders that produce no values are skipped.
     */
    @Override
    public void updateGameDataLayoutParams(List<ItemUpdateHolder> itemUpdateHolders, boolean notify) {
        Shall.beNotNull(itemUpdateHolders);

        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        for (ItemUpdateHolder item : itemUpdateHolders) {
            ContentValues cv = getContentValuesForUpdate(true, item.getLayoutParams(), item.getScreen(), null);
            if (cv.size() != 0) {
                ContentProviderOperation.Builder builder = ContentProviderOperation
                        .newUpdate(notify ? LauncherProvider.APPS_GAME_URI_UPDATE : LauncherProvider.APPS_GAME_URI_UPDATE_NOT_NOTIFY)
                        .withValues(cv)
                        .withSelection("_id = ?",
                                new String[]{String.valueOf(item.getModelId())})
                        .withYieldAllowed(true);
                operations.add(builder.build());
            }
        }

        applyBatchOperations(operations);
    }

    /**
     * Pairs each model item with its target screen, and returns early on null or empty input.
     * Unlike updateGameDataLayoutParams, these operations are not marked as yield points.
     */
    @Override
    public void updateAppGameDataLayoutParams(List<Pair<ModelItem, Integer>> aDatas, boolean notify) {
        if (aDatas == null || aDatas.isEmpty()) {
            return;
        }

        ArrayList<ContentProviderOperation> operations = new ArrayList<>();

        for (Pair<ModelItem, Integer> value : aDatas) {

            ContentValues cv = getContentValuesForUpdate(true, value.first.getLayoutParams(), value.second, null);
            if (cv.size() != 0) {
                String replaceId = String.valueOf(value.first.getId());
                ContentProviderOperation.Builder builder = ContentProviderOperation
                        .newUpdate(notify ? LauncherProvider.APPS_GAME_URI_UPDATE : LauncherProvider.APPS_GAME_URI_UPDATE_NOT_NOTIFY)

                        .withSelection("_id = ?", new String[]{replaceId})
                        .withValues(cv);
                operations.add(builder.build());
            }
        }

        if (operations.size() > 0) {
            applyBatchOperations(operations);
        }
    }

    /**
     * Both remove methods delegate to removeData with the table's notifying or silent URI.
     */
    @Override
    public int removeAppGameData(int id, boolean notify) {
        return removeData(notify ? LauncherProvider.APPS_GAME_URI : LauncherProvider.APPS_GAME_URI_NOT_NOTIFY, id);
    }

    @Override
    public int removeAppData(int id, boolean notify) {
        return removeData(notify ? LauncherProvider.APPS_URI : LauncherProvider.APPS_URI_NOT_NOTIFY, id);
    }

    /**
     * Shared delete by _id. Returns the number of rows deleted, or 0 after a logged
     * RemoteException.
     */
    private int removeData(Uri aUri, int id) {
        int result = 0;
        try {
            String removeIds = String.valueOf(id);
            result = mLauncherClient.delete(aUri, "_id = ?",
                    new String[]{removeIds});
        } catch (RemoteException e) {
            android.util.Log.e(TAG, "exception", e);
        }
        return result;
    }

    /**
     * Inserts and writes the id from the returned URI back into favData, which is also returned.
     */
    private FavouriteData insertFavouriteData(FavouriteData favData, Uri uri) {
        ContentValues newValues = favData.getContentValues();
        try {
            Uri insertRaw = mLauncherClient.insert(uri, newValues);
            favData.setId(Integer.parseInt(insertRaw.getLastPathSegment()));
        } catch (RemoteException e) {
            android.util.Log.e(TAG, "exception", e);
        }
        return favData;
    }

    /**
     * Batch insert. ids are assigned by position, the same way as for media rows.
     */
    private List<FavouriteData> insertFavouriteData(List<FavouriteData> items, Uri uri) {
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        for (FavouriteData data : items) {
            operations.add(ContentProviderOperation.newInsert(uri)
                    .withValues(data.getContentValues()).build());
        }
        ContentProviderResult[] results = applyBatchOperations(operations);
        for (int i = 0; i < results.length; i++) {
            ContentProviderResult result = results[i];
            int id = Integer.parseInt(result.uri.getLastPathSegment());
            items.get(i).setId(id);
        }
        return items;
    }

    @Override
    public FavouriteData insertFavouriteData(FavouriteData data, boolean notify) {
        return insertFavouriteData(data, notify ? LauncherProvider.FAVORITES_URI : LauncherProvider.FAVORITES_URI_NOT_NOTIFY);
    }

    @Override
    public List<FavouriteData> insertFavouriteDataNotNotification(List<FavouriteData> items) {
        return insertFavouriteData(items, LauncherProvider.FAVORITES_URI_NOT_NOTIFY);
    }

    /**
     * Updates one favourite by its _id on the given URI. Returns the number of rows updated, or 0
     * on failure.
     */
    private int updateFavouriteData(FavouriteData favData, Uri url) {
        int result = 0;
        ContentValues newValues = favData.getContentValues();
        try {
            String insertedId = String.valueOf(favData.getId());
            result = mLauncherClient.update(url, newValues,
                    "_id = ?",
                    new String[]{insertedId});
        } catch (RemoteException e) {
            android.util.Log.e(TAG, "exception", e);
        }
        return result;
    }
    /**
     * Returns the number of batch operations, one per item, not the sum of updated rows.
     */
    private int updateFavouriteData(List<FavouriteData> items, Uri url) {
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        for (FavouriteData data : items) {
            operations.add(ContentProviderOperation.newUpdate(url)
                    .withValues(data.getContentValues())
                    .withSelection("_id = ?",
                            new String[]{String.valueOf(data.getId())})
                    .build());
        }
        return applyBatchOperations(operations).length;
    }

    /**
     * notify true uses FAVORITES_URI_UPDATE, false uses FAVORITES_URI_NOT_NOTIFY.
     */
    @Override
    public int updateFavouriteData(FavouriteData favData, boolean notify) {
        return updateFavouriteData(favData, notify ? LauncherProvider.FAVORITES_URI_UPDATE : LauncherProvider.FAVORITES_URI_NOT_NOTIFY);
    }

    @Override
    public int updateFavouriteDataNotNotification(List<FavouriteData> items) {
        return updateFavouriteData(items, LauncherProvider.FAVORITES_URI_NOT_NOTIFY);
    }

    @Override
    public int removeFavouriteData(FavouriteData favoriteData, boolean notify) {
        return removeFavoriteData(favoriteData, notify ? LauncherProvider.FAVORITES_URI : LauncherProvider.FAVORITES_URI_NOT_NOTIFY);
    }

    /**
     * Deletes the given ids silently in one statement.
     */
    @Override
    public int removeFavouriteDataNotNotification(int... items) {
        return removeFavoriteData(LauncherProvider.FAVORITES_URI_NOT_NOTIFY, items);
    }

    private int removeFavoriteData(FavouriteData FavoritesData, Uri url) {
        int result = 0;
        try {
            String removeIds = String.valueOf(FavoritesData.getId());
            result = mLauncherClient.delete(url, "_id = ?",
                    new String[]{removeIds});
        } catch (RemoteException e) {
            android.util.Log.e(TAG, "exception", e);
        }
        return result;
    }

    /**
     * Builds one placeholder per id; {3, 7} gives "_id in (?,?)" with the args "3" and "7".
     * Returns the number of rows deleted, or 0 on failure.
     */
    private int removeFavoriteData(Uri url, int... ids) {
        int result = 0;
        try {
            List<String> idStrings = new ArrayList<>();
            List<String> parameters = new ArrayList<>();
            for (Integer id : ids) {
                idStrings.add(String.valueOf(id));
                parameters.add("?");
            }
            result = mLauncherClient.delete(url,
                    "_id in (" + TextUtils.join(",", parameters) + ")",
                    idStrings.toArray(new String[idStrings.size()]));
        } catch (RemoteException e) {
            android.util.Log.e(TAG, "exception", e);
        }
        return result;
    }

    /**
     * Always inserts on the notifying widgets URI and writes the parsed id back into wData.
     */
    @Override
    public WidgetData insertWidgetData(WidgetData wData) {
        ContentValues newValues = wData.getContentValues();

        try {
            Uri insertRaw = mLauncherClient.insert(LauncherProvider.WIDGETS_CONTENT_URI, newValues);
            wData.setId(Integer.parseInt(insertRaw.getLastPathSegment()));
        } catch (RemoteException e) {
            android.util.Log.e(TAG, "exception", e);
        }
        return wData;
    }

    /**
     * Updates by _id through the widgets UPDATE URI. Returns the number of rows updated.
     */
    @Override
    public int updateWidgetData(WidgetData wData) {
        int result = 0;
        ContentValues newValues = wData.getContentValues();
        try {
            String insertedId = String.valueOf(wData.getId());
            result = mLauncherClient.update(LauncherProvider.WIDGETS_CONTENT_URI_UPDATE, newValues,
                    "_id = ?", new String[]{insertedId});
        } catch (RemoteException e) {
            android.util.Log.e(TAG, "exception", e);
        }
        return result;
    }

    /**
     * Deletes by _id on the notifying widgets URI. Returns the number of rows deleted.
     */
    @Override
    public int removeWidgetData(WidgetData data) {
        int result = 0;
        try {
            String removeIds = String.valueOf(data.getId());
            result = mLauncherClient.delete(LauncherProvider.WIDGETS_CONTENT_URI,
                    "_id = ?",
                    new String[]{removeIds});
        } catch (RemoteException e) {
            android.util.Log.e(TAG, "exception", e);
        }
        return result;
    }

    /**
     * Returns null when the id is absent. A RemoteException becomes IllegalStateException.
     */
    @Override
    @Nullable
    public AppData getAppDataById(int id) {
        AppData db = null;
        String mInID = String.valueOf(id);
        try {
            try (Cursor aCursor = mLauncherClient.query(LauncherProvider.APPS_URI,
                    null,
                    "_id = ?",
                    new String[]{mInID},
                    null)) {
                if (aCursor != null) {
                    if (aCursor.moveToFirst()) {
                        db = new AppData(aCursor);
                    }
                }
            }
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
        return db;
    }

    /**
     * Empty ids return an empty list without a query. Ids with no row are omitted, and the order
     * follows the provider, not the ids.
     */
    @NonNull
    @Override
    public List<AppData> getAppDataByIds(@NonNull int... ids) {
        List<AppData> appDatas = new ArrayList<>(ids.length);
        if (ids.length > 0) {
            List<String> idStrings = new ArrayList<>();
            List<String> parameters = new ArrayList<>();
            for (Integer id : ids) {
                idStrings.add(String.valueOf(id));
                parameters.add("?");
            }
            try {
                try (Cursor appDataCursor = mLauncherClient.query(LauncherProvider.APPS_URI,
                        null,
                        "_id in (" + TextUtils.join(",", parameters) + ")",
                        idStrings.toArray(new String[idStrings.size()]),
                        null)) {
                    if (appDataCursor != null) {
                        // On an empty cursor moveToFirst leaves it after the last row, so the loop
                        // adds nothing.
                        for (appDataCursor.moveToFirst(); !appDataCursor.isAfterLast(); appDataCursor.moveToNext()) {
                            appDatas.add(new AppData(appDataCursor));
                        }
                    }
                }
            } catch (RemoteException e) {
                throw new IllegalStateException(e);
            }
        }
        return appDatas;
    }

    /**
     * Returns null when the id is absent, and reads columns through the cached game column-index
     * map.
     */
    @Nullable
    @Override
    public FavouriteData getFavouriteDataById(int id) {
        FavouriteData data = null;
        String mInID = String.valueOf(id);
        try {
            try (Cursor aCursor = mLauncherClient.query(LauncherProvider.FAVORITES_URI, null,
                    "_id = ?",
                    new String[]{mInID}, null)) {
                if (aCursor != null) {
                    if (aCursor.moveToFirst()) {
                        data = new FavouriteData(aCursor, getGameDataColumnIndexes(aCursor));
                    }
                }
            }
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
        return data;
    }

    /**
     * Returns null when the id is absent. A RemoteException becomes IllegalStateException.
     */
    @Nullable
    @Override
    public WidgetData getWidgetDataById(int id) {
        WidgetData data = null;
        String inId = String.valueOf(id);
        try {
            try (Cursor aCursor = mLauncherClient.query(LauncherProvider.WIDGETS_CONTENT_URI,
                    null,
                    "_id = ?",
                    new String[]{inId}, null)) {
                if (aCursor != null) {
                    if (aCursor.moveToFirst()) {
                        data = new WidgetData(aCursor);
                    }
                }
            }
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
        return data;
    }

    /**
     * Reconciles widget rows for a package. Each installed provider and each shortcut activity is
     * updated if already stored and inserted otherwise, and stored entries of the package that are
     * left unmatched are removed together with their favourites. A null packageName returns at
     * once.
     */
    private void changeWidgetsPackage(final String packageName) {
        if (packageName == null) {
            return;
        }
        List<AppWidgetProviderInfo> appWidgetInfo =
                getPackageRelatedWidgets(mContext, packageName);

        List<ResolveInfo> shortcutInfos = DataUtils.findShortcutWidgetForPackage(packageName, mContext);

        PackageManager packageManager = mContext.getPackageManager();
        List<ComponentName> widgetsFromDatabase = getWidgetsByPackage(packageName);
        String where = " componentName = ?";

        if (appWidgetInfo != null && !appWidgetInfo.isEmpty()) {
            Utils.getAppWidgetProviders(mContext);
            for (AppWidgetProviderInfo info : appWidgetInfo) {
                updateWidgetInfoDatabase(info, widgetsFromDatabase, where);
            }
        }

        // Stale entries are removed only when the shortcut lookup returned a list, even an empty
        // one.
        if (shortcutInfos != null) {
            for (ResolveInfo shortcut : shortcutInfos) {
                updateShortcutDatabase(shortcut, widgetsFromDatabase, packageManager, where);
            }

            // getWidgetsByPackage matches by substring, so the exact package check keeps other
            // packages' widgets.
            for (ComponentName cn : widgetsFromDatabase) {
                if (cn.getPackageName().equals(packageName)) {
                    removeWidgetComponent(cn);
                }
            }
        }

    }

    /**
     * Application widgets are stored with spans -1. Removing a matched name from
     * widgetsFromDatabase is what spares it from the caller's stale-entry removal.
     */
    private void updateWidgetInfoDatabase(AppWidgetProviderInfo info, List<ComponentName> widgetsFromDatabase,
                                          String where) {
        if (info == null || info.provider == null) {
            return;
        }

        ComponentName cn = info.provider;
        ContentValues values = new ContentValues();
        values.put("shortcut", EWidgetType.APLICATION_WIDGET.ordinal());
        values.put("spanX", -1);
        values.put("spanY", -1);
        values.put("componentName", cn.flattenToShortString());
        values.put("title", info.label);

        try {
            if (widgetsFromDatabase.contains(cn)) {
                android.util.Log.e(TAG, "changeWidgetsPackage: update widget " + cn);
                widgetsFromDatabase.remove(cn);
                String[] name = new String[]{cn.flattenToShortString()};
                mLauncherClient.update(LauncherProvider.WIDGETS_CONTENT_URI, values, where, name);
            } else {
                android.util.Log.e(TAG, "changeWidgetsPackage: insert widget " + cn);
                mLauncherClient.insert(LauncherProvider.WIDGETS_CONTENT_URI, values);
            }
        } catch (RemoteException e1) {
            android.util.Log.e(TAG, "exception", e1);
        }
    }

    /**
     * Shortcut widgets are stored as 1x1 and matched the same way: update and remove from the list
     * when stored, insert otherwise.
     */
    private void updateShortcutDatabase(ResolveInfo shortcut, List<ComponentName> widgetsFromDatabase, PackageManager packageManager, String where) {
        ComponentInfo ci = shortcut.activityInfo;
        ContentValues values;
        if (ci == null) {
            return;
        }
        values = new ContentValues();
        final String title = DataUtils.getTitle(packageManager, shortcut);
        final ComponentName cn = new ComponentName(ci.packageName, ci.name);
        values.put("title", title);
        values.put("shortcut", EWidgetType.SHORTCUT_WIDGET.ordinal());
        values.put("spanX", 1);
        values.put("spanY", 1);
        values.put("componentName", cn.flattenToShortString());
        try {
            if (widgetsFromDatabase.contains(cn)) {
                android.util.Log.e(TAG, "changeWidgetsPackage: update shortcut " + cn);
                widgetsFromDatabase.remove(cn);
                String[] name = new String[]{cn.flattenToShortString()};
                mLauncherClient.update(LauncherProvider.WIDGETS_CONTENT_URI, values, where, name);
            } else {
                android.util.Log.e(TAG, "changeWidgetsPackage: insert shortcut " + cn);
                mLauncherClient.insert(LauncherProvider.WIDGETS_CONTENT_URI, values);
            }
        } catch (RemoteException e1) {
            android.util.Log.e(TAG, "exception", e1);
        }
    }
    /**
     * Substring match on componentName, so rows of other packages whose names contain this text
     * are returned too. Never null.
     */
    @NonNull
    private List<ComponentName> getWidgetsByPackage(String packageName) {
        List<ComponentName> componentNames = new ArrayList<>();
        try {
            try (Cursor cursor = mLauncherClient.query(LauncherProvider.WIDGETS_CONTENT_URI,
                    new String[]{"componentName"},
                    WHERECLASE_WIDGET,
                    new String[]{"%" + packageName + "%"},
                    null)) {
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        ComponentName cn = ComponentName.unflattenFromString(cursor.getString(cursor.getColumnIndex("componentName")));
                        componentNames.add(cn);
                    }
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return componentNames;
    }

    /**
     * Defers the lookup by 1000 ms on mHandler, then inserts every labelled provider and every
     * shortcut activity of the package without checking for existing rows.
     */
    private void insertPackageToWidgetList(final String packageName) {
        if (packageName == null) {
            return;
        }

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                List<AppWidgetProviderInfo> appWidgetInfo =
                        getPackageRelatedWidgets(mContext, packageName);

                List<ResolveInfo> shortcutWidgetInfo = DataUtils.findShortcutWidgetForPackage(packageName, mContext);
                insertWidgetComponents(appWidgetInfo, shortcutWidgetInfo);
            }
        }, 1000);
    }

    /**
     * Never null. Providers with no component are skipped.
     */
    private List<AppWidgetProviderInfo> getPackageRelatedWidgets(Context aContext, final String packageName) {
        List<AppWidgetProviderInfo> all = Utils.getAppWidgetProviders(aContext);
        List<AppWidgetProviderInfo> result = new LinkedList<>();
        for (AppWidgetProviderInfo info : all) {
            if (info.provider != null && info.provider.getPackageName().equals(packageName)) {
                result.add(info);
            }
        }
        return result;
    }


    /**
     * Providers with a null label are skipped here. Each shortcut activity is inserted as a new
     * row.
     */
    private void insertWidgetComponents(List<AppWidgetProviderInfo> receiversInfo,
                                        List<ResolveInfo> shortcutInfos) {

        PackageManager packageManager = mContext.getPackageManager();
        if (receiversInfo != null && !receiversInfo.isEmpty()) {
            for (AppWidgetProviderInfo ai : receiversInfo) {
                if (ai != null && ai.provider != null && ai.label != null) {
                    insertWidgetByComponentName(ai.provider, ai.label);
                }
            }
        }
        if (shortcutInfos != null) {
            for (ResolveInfo shortcut : shortcutInfos) {

                insertShortcutDatabase(shortcut, packageManager);
            }

        }
    }

    /**
     * Inserts a 1x1 shortcut row titled through DataUtils.getTitle. An entry without activityInfo
     * is ignored.
     */
    private void insertShortcutDatabase(ResolveInfo shortcut, PackageManager packageManager) {
        ComponentInfo ci = shortcut.activityInfo;
        ContentValues values;
        if (ci == null) {
            return;
        }
        values = new ContentValues();

        values.clear();
        final String title = DataUtils.getTitle(packageManager, shortcut);
        final ComponentName cn = new ComponentName(ci.packageName, ci.name);
        values.put("title", title);
        values.put("shortcut", 1);
        values.put("spanX", 1);
        values.put("spanY", 1);
        values.put("componentName", cn.flattenToShortString());
        try {
            mLauncherClient.insert(LauncherProvider.WIDGETS_CONTENT_URI, values);
        } catch (RemoteException e) {
            android.util.Log.e(TAG, "exception", e);
        }
    }

    /**
     * Uses the given label or looks it up among the installed providers, and inserts nothing when
     * neither yields a label. The row is stored with spans -1.
     */
    private void insertWidgetByComponentName(ComponentName componentName, String aLabel) {
        ContentValues values;
        String label;
        Shall.beNotNull(componentName);
        label = aLabel;
        if (label == null) {
            List<AppWidgetProviderInfo> infos = Utils.getAppWidgetProviders(mContext);
            AppWidgetProviderInfo info = DataUtils.getWidgetInfo(infos, componentName);
            if (info == null) {
                return;
            }
            label = info.label;
        }
        if (label == null) {
            return;
        }

        values = new ContentValues();
        values.clear();
        values.put("shortcut", 0);
        values.put("spanX", -1);
        values.put("spanY", -1);
        values.put("componentName", componentName.flattenToShortString());
        values.put("title", label);
        try {
            mLauncherClient.insert(LauncherProvider.WIDGETS_CONTENT_URI, values);
        } catch (RemoteException e) {
            android.util.Log.e(TAG, "exception", e);
        }
    }


    /**
     * Queues one name update per launcher activity per table, keyed by the flattened component of
     * its launch intent, and applies all of them in one batch. Rows that match no current activity
     * keep their old name.
     */
    private void updateTitlesInDB(Uri... tables) {
        final PackageManager packageManager;
        final Intent intent;
        List<ResolveInfo> apps;
        String[] whereValues;
        Intent appIntent;
        packageManager = mContext.getPackageManager();
        intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        apps = packageManager.queryIntentActivities(intent, 0);
        String where = " componentName = ?";
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();

        for (ResolveInfo app : apps) {
            appIntent = DataUtils.getLaunchAppIntent(app, packageManager);
            whereValues = new String[]{appIntent.getComponent().flattenToShortString()};
            CharSequence newTitle = app.loadLabel(packageManager);
            for (Uri table : tables) {
                operations.add(ContentProviderOperation.newUpdate(table)
                        .withSelection(where, whereValues)
                        .withValue("name", String.valueOf(newTitle))
                        .build());
            }
        }

        if (operations.size() > 0) {
            applyBatchOperations(operations);
        }
    }

    /**
     * Takes fresh componentName and title pairs from DataInitUtils.reInitWidgets and queues one
     * title update per pair.
     */
    private void updateWidgetTitlesInDB(Uri table) {
        String where = " componentName = ?";
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();

        List<ContentValues> list = DataInitUtils.reInitWidgets(mContext);
        for (ContentValues value : list) {
            String[] whereValues = new String[]{value.getAsString("componentName")};
            CharSequence newTitle = value.getAsString("title");
            operations.add(ContentProviderOperation.newUpdate(table)
                    .withSelection(where, whereValues)
                    .withValue("title", String.valueOf(newTitle))
                    .build());
        }
        if (operations.size() > 0) {
            applyBatchOperations(operations);
        }
    }

    /**
     * Reads badgecount from the apps table when isApp is true, otherwise from favourites. Returns
     * 0 when no row matches. A RemoteException becomes IllegalStateException.
     */
    @Override
    public int getBadgeCountByComponentName(String componentName, boolean isApp) {
        int badgeCount = 0;
        final Uri uri;
        if (isApp) {
            uri = LauncherProvider.APPS_URI;
        } else {
            uri = LauncherProvider.FAVORITES_URI;
        }

        String where = "componentName = ?";
        String[] projection = new String[]{"badgecount"};
        String[] whereValues = new String[]{componentName};
        try {
            try (Cursor appOrderCursor = mLauncherClient.query(uri, projection, where, whereValues, null)) {
                if (appOrderCursor != null) {
                    if (appOrderCursor.moveToFirst()) {
                        badgeCount = appOrderCursor.getInt(0);
                    }
                }
            }
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
        return badgeCount;
    }

    @Override
    public int getInvalidContainerId() {
        return  INVALID_CONTAINER_ID;
    }

    /**
     * Same as the unplaced overload, but sets the container, the cells and the screen before
     * inserting.
     */
    @Override
    public void installShortCut(Intent data, int cellX, int cellY, int screen, int containner) {
        ContentValues newValues = getInstallShortcutValues(data);
        if (newValues == null) {
            return;
        }
        newValues.put("container", containner);
        newValues.put("cell_x", cellX);
        newValues.put("cell_y", cellY);
        newValues.put("screen", screen);
        insertFavorites(newValues);
    }

    /**
     * Passes the screen id as text to a provider call. It returns false only on RemoteException,
     * because the call's own result is not inspected.
     */
    @Override
    public boolean removeFavDataScreen(int newScrnId) {
        boolean result = true;
        try {
            String arg = String.valueOf(newScrnId);
            mLauncherClient.call("screenRemoveFavorites", arg, null);
        } catch (RemoteException e) {
            android.util.Log.e(TAG, "exception", e);
            result = false;
        }
        return result;
    }

    /**
     * Passes the folder and screen ids in a Bundle rather than in the string argument.
     */
    @Override
    public boolean removeFolderAppDataScreen(int folderId, int screenId) {
        boolean result = true;
        try {
            Bundle b = new Bundle();
            b.putInt("folder", folderId);
            b.putInt("screen", screenId);
            mLauncherClient.call("screenRemoveFolder", null, b);
        } catch (RemoteException e) {
            android.util.Log.e(TAG, "exception", e);
            result = false;
        }
        return result;
    }

    /**
     * Same pattern as removeFavDataScreen, for the app tray call.
     */
    @Override
    public boolean removeAppDataScreen(int newScrnId) {
        boolean result = true;
        try {
            String arg = String.valueOf(newScrnId);
            mLauncherClient.call("screenRemoveAppTray", arg, null);
        } catch (RemoteException e) {
            android.util.Log.e(TAG, "exception", e);
            result = false;
        }
        return result;
    }

    /**
     * Same pattern, for the game scene call.
     */
    @Override
    public boolean removeGameAppDataScreen(int screenId) {
        boolean result = true;
        try {
            String arg = String.valueOf(screenId);
            mLauncherClient.call("screenRemoveGameScene", arg, null);
        } catch (RemoteException e) {
            android.util.Log.e(TAG, "exception", e);
            result = false;
        }
        return result;
    }

    /**
     * Encodes both screen ids as one "old/new" string through ComponentName. Integers contain no
     * dot, so the class part is never shortened: screens 3 and 7 give "3/7", and 1 and 12 give
     * "1/12".
     */
    @Override
    public boolean swapFavDataScreens(int oldScreenId, int newScreenId) {
        boolean result = true;
        try {
            String pkg = String.valueOf(oldScreenId);
            String cls = String.valueOf(newScreenId);
            String arg = new ComponentName(pkg, cls).flattenToShortString();
            mLauncherClient.call("screenSWAP", arg, null);
        } catch (RemoteException e) {
            android.util.Log.e(TAG, "exception", e);
            result = false;
        }
        return result;
    }

    /**
     * After the provider call, inserts a silent Group favourite whose id and screen both equal
     * newScrnId. insertFavouriteData then sets the id to the one the provider returns.
     */
    @Override
    public boolean insertFavoriteScreen(int newScrnId) {
        boolean result = true;
        try {
            String arg = String.valueOf(newScrnId);
            mLauncherClient.call("screenInsertFavorites", arg, null);
            FavouriteData favData = new FavouriteData();
            favData.setId(newScrnId);
            favData.setScreen(newScrnId);
            favData.setType(EModelItemType.Group);
            insertFavouriteData(favData, false);
        } catch (RemoteException e) {
            android.util.Log.e(TAG, "exception", e);
            result = false;
        }
        return result;
    }

    /**
     * The lists are matched by index and must have the same length, otherwise
     * IllegalArgumentException is thrown before any write. screen and contId apply to every item,
     * spans are never written for app rows, and the update is always silent.
     */
    @Override
    public void updateAppDataLayoutParams(List<Integer> modelIds, List<LayoutParamsModel> layoutParams, Integer screen, Integer contId) {
        Shall.beNotNull(modelIds);
        Shall.beNotNull(layoutParams);

        if (layoutParams.size() != modelIds.size()) {
            throw new IllegalArgumentException("All incoming lists must have the same size");
        }

        ArrayList<ContentProviderOperation> operations = new ArrayList<>();

        for (int i = 0; i < modelIds.size(); i++) {
            ContentValues cv = getContentValuesForUpdate(false, layoutParams.get(i), screen, contId);
            if (cv.size() != 0) {
                int id = modelIds.get(i);
                ContentProviderOperation.Builder builder = ContentProviderOperation.newUpdate(LauncherProvider.APPS_URI_NOT_NOTIFY)
                        .withValues(cv)
                        .withSelection("_id = ?",
                                new String[]{String.valueOf(id)})
                        .withYieldAllowed(true);
                operations.add(builder.build());
            }
        }

        applyBatchOperations(operations);
    }

    /**
     * Favourites version of the list update. It writes spans as well, because isWidget is true.
     */
    @Override
    public void updateFavoriteDataLayoutParams(@NonNull List<Integer> modelIds, @NonNull List<LayoutParamsModel> layoutParams,
                                               Integer screen, Integer contId) {
        Shall.beNotNull(modelIds);
        Shall.beNotNull(layoutParams);

        if (layoutParams.size() != modelIds.size()) {
            throw new IllegalArgumentException("All incoming lists must have the same size");
        }
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();

        for (int i = 0; i < modelIds.size(); i++) {
            ContentValues cv = getContentValuesForUpdate(true, layoutParams.get(i), screen, contId);
            if (cv.size() != 0) {
                int id = modelIds.get(i);
                ContentProviderOperation.Builder builder = ContentProviderOperation.newUpdate(LauncherProvider.FAVORITES_URI_NOT_NOTIFY)
                        .withValues(cv)
                        .withSelection("_id = ?",
                                new String[]{String.valueOf(id)})
                        .withYieldAllowed(true);
                operations.add(builder.build());
            }
        }

        applyBatchOperations(operations);
    }

    /**
     * Each holder supplies its own screen and container. Holders that produce no values are
     * skipped.
     */
    @Override
    public void updateFavoriteDataLayoutParams(List<ItemUpdateHolder> itemUpdateHolders) {
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        for (ItemUpdateHolder item : itemUpdateHolders) {
            ContentValues cv = getContentValuesForUpdate(true, item.getLayoutParams(), item.getScreen(), item.getConteinerId());
            if (cv.size() != 0) {
                ContentProviderOperation.Builder builder = ContentProviderOperation
                        .newUpdate(LauncherProvider.FAVORITES_URI_NOT_NOTIFY)
                        .withValues(cv)
                        .withSelection("_id = ?",
                                new String[]{String.valueOf(item.getModelId())})
                        .withYieldAllowed(true);
                operations.add(builder.build());
            }
        }

        applyBatchOperations(operations);
    }

    /**
     * Sends all operations in one applyBatch call and returns its results, one per operation in
     * order. RemoteException and OperationApplicationException are both logged and rethrown as
     * RuntimeException, so callers never receive null.
     */
    @NonNull
    private ContentProviderResult[] applyBatchOperations(@NonNull ArrayList<ContentProviderOperation> operations) {
        try {
            return mLauncherClient.applyBatch(operations);
        } catch (RemoteException e) {
            android.util.Log.e(TAG, "applyBatchOperations: ", e);
            throw new RuntimeException(e);
        } catch (OperationApplicationException e) {
            android.util.Log.e(TAG, "applyBatchOperations: ", e);
            throw new RuntimeException(e);
        }
    }

    /**
     * App rows from holders, written silently and without spans, each with its own screen and
     * container.
     */
    @Override
    public void updateAppDataLayoutParams(@NonNull List<ItemUpdateHolder> itemUpdateHolders) {
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        for (ItemUpdateHolder item : itemUpdateHolders) {
            ContentValues cv = getContentValuesForUpdate(false, item.getLayoutParams(), item.getScreen(), item.getConteinerId());
            if (cv.size() != 0) {
                ContentProviderOperation.Builder builder = ContentProviderOperation
                        .newUpdate(LauncherProvider.APPS_URI_NOT_NOTIFY)
                        .withValues(cv)
                        .withSelection("_id = ?",
                                new String[]{String.valueOf(item.getModelId())})
                        .withYieldAllowed(true);
                operations.add(builder.build());
            }
        }
        applyBatchOperations(operations);
    }

    /**
     * Collects only the fields supplied: cells from layoutParams, spans as well when isWidget is
     * true, and screen and container when non-null. Column 2, row 3, span 2x1, screen 4 and a null
     * container with isWidget true give cell_x 2, cell_y 3, span_x 2, span_y 1, screen 4. All-null
     * input gives an empty set, and callers then skip the write.
     */
    private ContentValues getContentValuesForUpdate(boolean isWidget, @Nullable LayoutParamsModel layoutParams,
                                                    @Nullable Integer screen, @Nullable Integer contId) {
        ContentValues cv = new ContentValues();
        if (layoutParams != null) {
            cv.put("cell_x", layoutParams.getColumn());
            cv.put("cell_y", layoutParams.getRow());
            if (isWidget) {
                cv.put("span_x", layoutParams.getSpanX());
                cv.put("span_y", layoutParams.getSpanY());
            }
        }
        if (screen != null) {
            cv.put("screen", screen);
        }
        if (contId != null) {
            cv.put("container", contId);
        }
        return cv;
    }

    /**
     * Skips the write when there is nothing to change. A RemoteException becomes RuntimeException.
     */
    private void updateAppDataLayoutParams(int id, LayoutParamsModel layoutParams, Integer screen, Integer contId, Uri uri) {
        ContentValues cv = getContentValuesForUpdate(false, layoutParams, screen, contId);

        if (cv.size() > 0) {
            try {
                mLauncherClient.update(uri, cv,
                        "_id = ?",
                        new String[]{String.valueOf(id)});
            } catch (RemoteException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * notify true uses APPS_URI_UPDATE, false uses APPS_URI_NOT_NOTIFY.
     */
    @Override
    public void updateAppDataLayoutParams(int id, LayoutParamsModel layoutParams, Integer screen, Integer contId, boolean notify) {
        updateAppDataLayoutParams(id, layoutParams, screen, contId, notify ? LauncherProvider.APPS_URI_UPDATE : LauncherProvider.APPS_URI_NOT_NOTIFY);
    }

    /**
     * notify true uses FAVORITES_URI_UPDATE, false uses FAVORITES_URI_NOT_NOTIFY, and spans are
     * included.
     */
    @Override
    public void updateFavoriteDataLayoutParams(int id, LayoutParamsModel layoutParams, Integer screen, Integer contId, boolean notify) {
        updateFavoritesDataLayoutParams(id, layoutParams, screen, contId, notify ? LauncherProvider.FAVORITES_URI_UPDATE : LauncherProvider.FAVORITES_URI_NOT_NOTIFY);
    }

    private void updateFavoritesDataLayoutParams(int id, LayoutParamsModel layoutParams, Integer screen, Integer contId, Uri uri) {
        ContentValues cv = getContentValuesForUpdate(true, layoutParams, screen, contId);

        if (cv.size() > 0) {
            try {
                mLauncherClient.update(uri, cv,
                        "_id = ?",
                        new String[]{String.valueOf(id)});
            } catch (RemoteException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Uses the provider's "gameNotifCount" call method with the post time as decimal text and
     * returns true for any non-zero count. A missing bundle or a RemoteException gives false.
     */
    @Override
    public boolean isNotificationExist(long postTime) {
        String columns = Long.toString(postTime);
        Integer data = 0;
        try {
            ContentProviderClient cpc = mLauncherClient;
            Bundle bundleResult = cpc.call("gameNotifCount", columns, null);
            if (bundleResult != null) {
                data = bundleResult.getInt("gameNotifCount");
                bundleResult.clear();
            }
        } catch (RemoteException e) {
            android.util.Log.e(TAG, "getGameMediaCount fail ", e);
            data = 0;
        }
        return data == 0 ? false : true;
    }

    /**
     * Maps each entry type to one analytics action. The two extend-tile types add a label naming
     * the tile kind, and any other type sends nothing.
     */
    private void sendAnalyticsInfo(AppGameData appData) {

        switch (appData.getAppGameDataType()) {
            case GAME:
                GameBox.getInstance().sendLog(Category.GAME_SCENE, Action.ADD_GAME);
                break;
            case NOTGAME:
                GameBox.getInstance().sendLog(Category.GAME_SCENE, Action.ADD_APP);
                break;
            case LINK:
                GameBox.getInstance().sendLog(Category.GAME_SCENE, Action.ADD_BOOKMARK);
                break;
            case YOUTUBE:
                GameBox.getInstance().sendLog(Category.GAME_SCENE, Action.ADD_YOUTUBE);
                break;
            case IMAGE:
                GameBox.getInstance().sendLog(Category.GAME_SCENE, Action.ADD_PICTURE);
                break;
            case TOP5_EXTEND_TILE:
                GameBox.getInstance().sendLog(Category.GAME_SCENE, Action.ADD_EXTEND_TILE, Label.APP);
                break;
            case NOTIFICATION_EXTEND_TILE:
                GameBox.getInstance().sendLog(Category.GAME_SCENE, Action.ADD_EXTEND_TILE, Label.NOTIFICATION);
                break;
            default:
                break;
        }
    }
}
