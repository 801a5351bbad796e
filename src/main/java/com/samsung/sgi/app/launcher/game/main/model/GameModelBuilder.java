/*
 * Builds the launcher's game-screen model from stored game records. It clears the model, places
 * extend tiles first, then puts every other record at its stored screen and cell when it fits
 * there, and queues the rest. Queued items fill the slots of items whose row or column is
 * undefined, then the first empty cells on any screen, adding a screen at the end when none is
 * left. Placement changes are buffered and written to the data manager in one batch by updateDB.
 * During buildModel all media records are loaded once and consumed as items claim them; leftover
 * app-referenced notifications then feed the allowed-apps list.
 */
package com.samsung.sgi.app.launcher.game.main.model;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;
import android.util.Log;

import com.samsung.android.core.bus.ContentObserveBroadcaster;
import com.samsung.android.dialog.top5extendtile.Top5ExtendTileViewModel;
import com.samsung.android.game.LazyGridController;
import com.samsung.sgi.app.launcher.applicationmanager.IApplicationController;
import com.samsung.sgi.app.launcher.contentproviders.data.AppData;
import com.samsung.sgi.app.launcher.contentproviders.data.AppGameData;
import com.samsung.sgi.app.launcher.contentproviders.data.AppGameDataType;
import com.samsung.sgi.app.launcher.contentproviders.data.AppGameMediaData;
import com.samsung.sgi.app.launcher.contentproviders.providers.LauncherValues;
import com.samsung.sgi.app.launcher.core.model.AppModelItem;
import com.samsung.sgi.app.launcher.core.model.BasicModelBuilder;
import com.samsung.sgi.app.launcher.core.model.EModelItemType;
import com.samsung.sgi.app.launcher.core.model.ModelItem;
import com.samsung.sgi.app.launcher.core.model.PageGroupModel;
import com.samsung.sgi.app.launcher.core.params.LayoutParamsModel;
import com.samsung.sgi.app.launcher.datamanager.ETableReference;
import com.samsung.sgi.app.launcher.datamanager.interfaces.IAppDataManager;
import com.samsung.sgi.app.launcher.main.LauncherApplication;
import com.samsung.sgi.app.launcher.windset.Shall;
import com.samsung.sgi.app.launcher.windset.Utils;
import com.samsung.sgi.app.launcher.windset.grid.ordering.InhomogeneousItemOrderingPolicy;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Builder for GameModel; one instance keeps the pending layout writes between calls, so the same
 * builder should be used for placement and for the later updateDB flush.
 */
public class GameModelBuilder extends BasicModelBuilder {

    private static final String TAG = com.samsung.sgi.app.launcher.game.main.model.GameModelBuilder.class.getSimpleName();

    private static final int NO_SCREEN_ID = -1;
    private static final int UNDEFINED_POSITION = -1;

    private final int mColumn;
    private final int mRow;
    /**
     * Item count at which isScreenFull treats a page as full, computed once as rows times columns,
     * e.g. 4 rows by 3 columns gives 12.
     */
    private final int mScreenSize;
    /**
     * Pairs of item and page id waiting to be written to the database; filled by
     * appendUpdateLayoutParams and emptied by updateDB.
     */
    private final List<Pair<ModelItem, Integer>> needUpdateLayoutParams;
    /**
     * Media-record cache that is only non-null while buildModel runs; getAllAppMediaData removes
     * entries from it as items claim them, so each record is attached at most once.
     */
    private List<AppGameMediaData> gameMediaDatas;

    public GameModelBuilder(@Nullable IApplicationController aController, int aRow, int aColumn) {
        super(aController);
        mColumn = aColumn;
        mRow = aRow;
        mScreenSize = mColumn * mRow;
        needUpdateLayoutParams = new ArrayList<>();
    }

    /**
     * Ignores the id and only queues the pair, so nothing reaches storage until updateDB runs.
     */
    @Override
    protected void appendUpdateLayoutParams(int id, Pair<ModelItem, Integer> pair) {
        needUpdateLayoutParams.add(pair);
    }

    /**
     * Order matters here: observers are registered and the media cache is loaded before any item
     * is built, and extend tiles are placed before regular items so they get first claim on their
     * screens. The allowed-apps step must run before the cache is nulled, since it iterates the
     * cache directly.
     */
    public void buildModel(@NonNull GameModel gameModel) {
        IAppDataManager appDataManager = getApplicationController().getAppDataManager();
        Shall.beNotNull(appDataManager);
        LauncherApplication.getLauncherComponent().inject(this);

        ContentObserveBroadcaster contentObserveBroadcaster = getContentObserveBroadcaster();
        appDataManager.registerAppGameObserver(contentObserveBroadcaster);
        appDataManager.registerAppGameMediaDataObserver(contentObserveBroadcaster);

        gameMediaDatas = appDataManager.getAllAppGameMediaDatas();
        List<AppGameData> gameDatas = appDataManager.getAppGameData();
        // Clears the model and creates screen 0, which getLastScreen needs in order to resolve or
        // create any other screen.
        firstInit(gameModel, appDataManager);
        List<GameModelItem> unplacedGameData = new LinkedList<>();
        List<GameModelItem> unplacedNoneGameData = new LinkedList<>();

        if (gameDatas != null) {
            // Extend tiles are placed in a separate first pass and skipped by the loop below, so
            // they are never queued as unplaced.
            processExtendTileGameData(gameModel, gameDatas);

            for (AppGameData data : gameDatas) {

                AppGameDataType type = data.getAppGameDataType();
                if (type == AppGameDataType.NOTIFICATION_EXTEND_TILE) {
                    continue;
                }
                if (type == AppGameDataType.TOP5_EXTEND_TILE) {
                    continue;
                }

                // A null item means its icon could not be restored; the record is dropped from the
                // model entirely.
                GameModelItem gameModelItem = createGameModelItem(data);
                // An item is queued when its row or column is undefined or its stored screen is
                // negative. For example, screen 2 with column 1 and row -1 is queued, not placed
                // on screen 2.
                if (gameModelItem != null &&
                        (isNeedUnplacedProcess(gameModelItem) || data.getScreen() < 0)) {
                    if (gameModelItem.getAppGameDataType() == AppGameDataType.GAME) {
                        unplacedGameData.add(gameModelItem);
                    } else {
                        // Types other than GAME and NOTGAME reaching this branch are logged but
                        // still queued with the non-game items.
                        if (gameModelItem.getAppGameDataType() != AppGameDataType.NOTGAME) {
                            Log.e(TAG, "buildModel: " + gameModelItem.getId() + ", " + gameModelItem.getText() + ", " + gameModelItem.getAppGameDataType());
                        }
                        unplacedNoneGameData.add(gameModelItem);
                    }
                } else if (gameModelItem != null) {
                    // Passing false means no search for another cell: if the stored cell is taken,
                    // the item comes back with NO_SCREEN_ID and is queued instead.
                    int pageId = appendGameItem(gameModel, gameModelItem, data.getScreen(), false);
                    if (pageId != NO_SCREEN_ID) {
                        appendUpdateLayoutParams(gameModelItem.getId(), new Pair<>(gameModelItem, pageId));
                    } else {
                        if (gameModelItem.getAppGameDataType() == AppGameDataType.GAME) {
                            unplacedGameData.add(gameModelItem);
                        } else {
                            unplacedNoneGameData.add(gameModelItem);
                        }
                    }
                }
            }

            // Queued games are placed before queued non-games, so games get the freed slots and
            // earlier empty cells.
            unplacedProcess(unplacedGameData, unplacedNoneGameData, gameModel);
        }

        // Flushes every placement recorded so far, including those from unplacedProcess.
        updateDB();

        processAllowedAppsNotificationsData(gameModel, appDataManager);

        // Dropping the cache makes later createGameModelItem calls query media records per item
        // from the data manager.
        gameMediaDatas = null;
    }


    /**
     * Returns true when column or row is at or below UNDEFINED_POSITION. For example, column 3 and
     * row -1 gives true, and column 0 and row 0 gives false.
     */
    private boolean isNeedUnplacedProcess(GameModelItem gameModelItem) {
        ComponentName componentName = gameModelItem.getComponentName();
        if (componentName != null) {
        }

        LayoutParamsModel layoutParams = gameModelItem.getLayoutParams();
        if (layoutParams.getColumn() > UNDEFINED_POSITION &&
                layoutParams.getRow() > UNDEFINED_POSITION) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Handles only NOTIFICATION_EXTEND_TILE and TOP5_EXTEND_TILE records. Each one is placed
     * through appendItemToModel, which searches for a free cell when the stored one is taken and
     * always records the result for the database.
     */
    private void processExtendTileGameData(@NonNull GameModel gameModel, @NonNull List<AppGameData> gameDatas){
        for (AppGameData data : gameDatas) {
            if (data.getAppGameDataType() != AppGameDataType.NOTIFICATION_EXTEND_TILE &&
                    data.getAppGameDataType() != AppGameDataType.TOP5_EXTEND_TILE){
                continue;
            }

            GameModelItem gameModelItem = createGameModelItem(data);
            if(gameModelItem != null) {
                // Reads notification definitions straight from the data manager, because
                // fillAppMediaData has already removed this tile's records from the cache without
                // using the definition type.
                fillAppMediaDefinition(gameModelItem, data);
                appendItemToModel(gameModel, gameModelItem, data.getScreen());
            }
        }

    }

    /**
     * Consumes every cached media record that references the APPS table, removing each one so it
     * is not seen again. Records whose app id has no AppData are dropped silently.
     */
    private void processAllowedAppsNotificationsData(@NonNull GameModel gameModel,
                                                     @NonNull IAppDataManager appDataManager) {
        for (Iterator<AppGameMediaData> iterator = gameMediaDatas.iterator(); iterator.hasNext();) {
            AppGameMediaData notification = iterator.next();

            if (notification.getReferenceTableData() != ETableReference.APPS) {
                continue;
            }

            iterator.remove();

            // When the app is not yet in the allowed list, a minimal AppModelItem is built from
            // its stored AppData (id, title, component, launch intent, badge count) and added to
            // the list after its notification is registered.
            AppModelItem appModelItem = gameModel.getAllowedAppModelItem(notification.getReferenceId());
            if (appModelItem == null) {
                AppData dataById = appDataManager.getAppDataById(notification.getReferenceId());
                if (dataById == null) {
                    continue;
                }

                appModelItem = new AppModelItem();
                appModelItem.setId(dataById.getId());
                appModelItem.setText(dataById.getTitle());

                ComponentName componentName = dataById.getComponentName();
                appModelItem.setComponentName(componentName);
                Intent intent = Utils.getIntent(componentName);
                appModelItem.setIntent(intent);
                appModelItem.setBadgeCount(dataById.getBadgeCount());

                getExtendTileModel().addNotificationData(appModelItem.getComponentName(),
                        notification);
                gameModel.addAllowedAppsToNotificationsList(appModelItem);
            } else {
                getExtendTileModel().addNotificationData(appModelItem.getComponentName(),
                        notification);
            }
        }
    }


    /**
     * Resolves the shared extend-tile model through the controller on every call rather than
     * caching it.
     */
    @NonNull
    protected ExtendTileModel getExtendTileModel() {
        return getApplicationController().getModel().getExtendTileModel();
    }

    /**
     * Empties the model and gives it screen 0; the returned screen is not needed afterwards.
     */
    private void firstInit(@NonNull GameModel gameModel, @NonNull IAppDataManager mDataManager) {
        gameModel.clear();
        PageGroupModel screen = addEmptyScreen(gameModel, 0);
    }

    /**
     * Update values for DB.
     */
    public void updateDB() {
        // The list is cleared after the batch call, so a second updateDB call with no new
        // placements does nothing.
        if (!needUpdateLayoutParams.isEmpty()) {
            getApplicationController().getAppDataManager().updateAppGameDataLayoutParams(
                    needUpdateLayoutParams, false);
            needUpdateLayoutParams.clear();
        }
    }

    /**
     * Builds a model item from one stored record. It returns null only for a non-extend-tile
     * record with no icon that cannot be restored. Extend-tile records also register a view model
     * in the extend-tile model as a side effect, before any null return can happen.
     */
    public GameModelItem createGameModelItem(@NonNull AppGameData aData) {
        GameModelItem gameModelItem = new GameModelItem();
        gameModelItem.setId(aData.getId());
        String title = aData.getTitle();
        // A null title becomes an empty string, so callers can rely on non-null text.
        gameModelItem.setText((title == null ? "" : title));
        gameModelItem.setHidden(aData.getHidden());
        LayoutParamsModel layoutParamsModel = createLayoutParams(aData);
        gameModelItem.setLayoutParams(layoutParamsModel);
        ComponentName componentName = aData.getComponentName();
        AppGameDataType appGameType = aData.getAppGameDataType();
        if (appGameType == AppGameDataType.NOTIFICATION_EXTEND_TILE) {
            getExtendTileModel().addViewModel(aData.getId(), getApplicationController().getMediaDataController());
        } else if (appGameType == AppGameDataType.TOP5_EXTEND_TILE) {
            getExtendTileModel().addViewModel(aData.getId());
        }

        // For these types the stored intent is set first, but the branch below replaces it
        // whenever the record has a component name that parses as a URI.
        if (appGameType == AppGameDataType.LINK ||
                appGameType == AppGameDataType.YOUTUBE ||
                appGameType == AppGameDataType.IMAGE) {
            gameModelItem.setIntent(aData.getIntent());
        }

        // GAME and NOTGAME always get a launcher intent for their component. For every other type
        // the flattened component string is parsed as an intent URI; on a parse error the
        // exception is printed and any earlier intent stays.
        if (appGameType == AppGameDataType.GAME || appGameType == AppGameDataType.NOTGAME) {
            gameModelItem.setIntent(createIntent(componentName));
        } else {
            if (componentName != null) {
                String str = componentName.flattenToString();
                try {
                    // For LINK the last character is cut before parsing when the string is longer
                    // than one character. For example, a 10-character string is parsed as its
                    // first 9.
                    if (appGameType == AppGameDataType.LINK) {
                        int l = str.length();
                        if (l > 1) {
                            str = str.substring(0, l - 1);
                        }
                        gameModelItem.setIntent(Intent.parseUri(str, 0));
                    } else {
                        gameModelItem.setIntent(Intent.parseUri(str, 0));
                    }

                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            }
        }


        gameModelItem.setComponentName(componentName);
        gameModelItem.setCoverPath(aData.getUrlImage());
        // Extend tiles skip the icon check entirely, so they always produce an item.
        if (aData.getAppGameDataType() != AppGameDataType.NOTIFICATION_EXTEND_TILE &&
                aData.getAppGameDataType() != AppGameDataType.TOP5_EXTEND_TILE) {
            // Recovery needs the controller, its data manager and the context's package name; if
            // any of them is missing, the item is dropped.
            if (aData.getUrlIcon() == null) {
                Log.e(TAG, "null icon, recover:: type " + aData.getAppGameDataType() + " id " + aData.getId() + " pkg " + aData.getComponentName());

                IApplicationController controller = getApplicationController();
                IAppDataManager appDataManager = controller == null ? null : controller.getAppDataManager();
                Context context = controller == null ? null : controller.getContext();
                String pkgName = context == null ? null : context.getPackageName();
                if (pkgName == null || appDataManager == null) {
                    return null;
                }

                setIcon(aData, pkgName);

                // setIcon sets nothing for GAME, RECOMMENDED and the extend-tile types, so a GAME
                // record with no icon always ends up returning null here.
                if (aData.getUrlIcon() == null) {
                    return null;
                }
                Log.e(TAG, "createGameModelItem: restored " + aData.getUrlIcon());

                // Persists the restored icon URL so later builds find it stored.
                appDataManager.updateAppGameData(aData, false);
            }
            gameModelItem.setIconPath(aData.getUrlIcon());
        }

        gameModelItem.setLaunchTime(aData.getLaunchTime());
        gameModelItem.setAppGameDataType(aData.getAppGameDataType());
        gameModelItem.setState(aData.getMediaItemState());
        // Attaches media records last, after the component name is set, because notification
        // records are keyed by that component name.
        fillAppMediaData(gameModelItem, aData);
        return gameModelItem;
    }

    /**
     * Sets an icon URL by type. LINK, YOUTUBE and IMAGE get an android.resource URI made from the
     * package name and a fixed number per type. NOTGAME gets the app's icon path from Utils. Null
     * data and RECOMMENDED return at once, and any other type is left unchanged.
     */
    public void setIcon(AppGameData updatedData, String packageName) {
        com.samsung.android.game.gamebox.util.Log.i(TAG, "setIcon: " + updatedData);
        final String _uri_ = "android.resource://";
        String uri = null;

        if (updatedData == null || updatedData.getAppGameDataType() == AppGameDataType.RECOMMENDED) {
            return;
        } else if (updatedData.getAppGameDataType() == AppGameDataType.LINK) {
            uri = "2130837843";
            updatedData.setUrlIcon(_uri_ + packageName + "/" + uri);
        } else if (updatedData.getAppGameDataType() == AppGameDataType.YOUTUBE) {
            uri = "2130837833";
            updatedData.setUrlIcon(_uri_ + packageName + "/" + uri);
        } else if (updatedData.getAppGameDataType() == AppGameDataType.IMAGE) {
            uri = "2130837812";
            updatedData.setUrlIcon(_uri_ + packageName + "/" + uri);
        } else if (updatedData.getAppGameDataType() == AppGameDataType.NOTGAME) {
            uri = Utils.getAppIconPath(getApplicationController().getActivity(), updatedData.getComponentName());
            updatedData.setUrlIcon(uri);
        }

    }

    /**
     * While the buildModel cache exists, this removes and returns the GAME-referenced records
     * whose reference id equals the record's id. Otherwise it asks the data manager for that id's
     * records.
     */
    private ArrayList<AppGameMediaData> getAllAppMediaData(AppGameData aData) {
        ArrayList<AppGameMediaData> listMediaData;
        if (gameMediaDatas != null) {
            int id = aData.getId();
            listMediaData = new ArrayList<>();
            for (Iterator<AppGameMediaData> iterator = gameMediaDatas.iterator();
                 iterator.hasNext(); ) {
                AppGameMediaData appGameMediaData = iterator.next();
                if (appGameMediaData.getReferenceTableData() == ETableReference.GAME &&
                        appGameMediaData.getReferenceId() == id) {
                    iterator.remove();
                    listMediaData.add(appGameMediaData);
                }
            }

        } else {
            listMediaData = getApplicationController().getAppDataManager()
                    .getAppGameMediaDatas(aData.getId());
        }

        return listMediaData;
    }

    /**
     * Processes only NOTIFICATION_DEFINITION records. For a notification tile, the URI is read as
     * a flattened component and marked as configured. For a top-5 tile, the key is parsed as an
     * app id and that app is added to the tile's top-5 view model. The key must be a decimal
     * integer, or Integer.valueOf throws NumberFormatException.
     */
    private void fillAppMediaDefinition(GameModelItem gameModelItem, AppGameData data) {
        ExtendTileModel notificationsModel = getExtendTileModel();
        ArrayList<AppGameMediaData> listMediaData = getApplicationController()
                .getAppDataManager().getAppGameMediaDatas(data.getId());
        for (AppGameMediaData appGameMediaData : listMediaData) {
            if (appGameMediaData.getType() != LauncherValues.GameMediaType.NOTIFICATION_DEFINITION) {
                continue;
            }

            ComponentName unflattenFromString = ComponentName.unflattenFromString(appGameMediaData.getUri());
            AppGameDataType appGameDataType = gameModelItem.getAppGameDataType();
            if(appGameDataType == AppGameDataType.NOTIFICATION_EXTEND_TILE) {
                notificationsModel.enableNotificationConfigured(unflattenFromString,
                        appGameMediaData.getReferenceId(), true);
            }else if(appGameDataType == AppGameDataType.TOP5_EXTEND_TILE) {
                String key = appGameMediaData.getKey();
                int oid = Integer.valueOf(key);
                AppData applicationData = getApplicationController().getAppDataManager().getAppDataById(oid);
                // A missing app record or a failed allocation stops the whole loop, so any later
                // definitions for this tile are not processed.
                if(applicationData == null){
                    break;
                }
                AppModelItem item = AppModelItem.allocateApplication(getApplicationController().getContext(), applicationData);
                if(item == null){
                    break;
                }
                // The top-5 view model exists only when createGameModelItem registered one for
                // this tile id; otherwise the app is not added anywhere.
                Top5ExtendTileViewModel top5ViewModel = notificationsModel.getTop5ViewModel(gameModelItem.getId());
                if(top5ViewModel != null) {
                    top5ViewModel.addItem(item);
                }
            }
        }
    }
    /**
     * NOTIFICATION records go to the extend-tile model under the item's component name, while
     * BOOKMARK and YOUTUBE records are attached to the item itself. Other types are ignored here,
     * though they were still removed from the cache.
     */
    private GameModelItem fillAppMediaData(GameModelItem gameModelItem, AppGameData aData) {
        ExtendTileModel notificationsModel = getExtendTileModel();
        ArrayList<AppGameMediaData> listMediaData = getAllAppMediaData(aData);
        for (AppGameMediaData appGameMediaData : listMediaData) {
            LauncherValues.GameMediaType type = appGameMediaData.getType();
            switch (type) {
                case NOTIFICATION:
                    notificationsModel.addNotificationData(gameModelItem.getComponentName(),
                            appGameMediaData);

                    break;
                case BOOKMARK:
                case YOUTUBE:
                    gameModelItem.addAppMediaData(appGameMediaData);
                    break;
            }
        }
        return gameModelItem;
    }

    /**
     * Builds a launcher-style main intent aimed at the given component.
     */
    private Intent createIntent(ComponentName componentName) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setComponent(componentName);
        return intent;
    }

    /**
     * Copies the stored cell and span into a new layout params object; undefined cells stay at
     * their stored values for isNeedUnplacedProcess to detect.
     */
    private LayoutParamsModel createLayoutParams(@NonNull AppGameData aData) {
        LayoutParamsModel layoutParamsModel = new LayoutParamsModel();
        layoutParamsModel.setCell(aData.getCellX(), aData.getCellY());
        layoutParamsModel.setSpan(aData.getSpanX(), aData.getSpanY());
        return layoutParamsModel;
    }

    /**
     * Places the item while allowing a cell search, and records the outcome for the database even
     * when the returned page id is NO_SCREEN_ID.
     */
    public int appendItemToModel(@NonNull GameModel aGameModel, @NonNull GameModelItem aGameModelItem,
                                 int aScreen) {
        int pageId = appendGameItem(aGameModel, aGameModelItem, aScreen,true);
        appendUpdateLayoutParams(aGameModelItem.getId(), new Pair<ModelItem, Integer>(aGameModelItem, pageId));
        return pageId;
    }

    /**
     * First tries the item's own cell on the screen resolved by prepareScreen. If that cell would
     * need shifting, it returns NO_SCREEN_ID when correctScreen is false. Otherwise it scans
     * screens from aScreen onward for a cell that fits the item's span, and overwrites the item's
     * cell with the one it finds.
     */
    private int appendGameItem(@NonNull GameModel aGameModel, @NonNull GameModelItem data, int aScreen, boolean correctScreen) {
        int pageId = aScreen;
        PageGroupModel screen = prepareScreen(aScreen, aGameModel);
        Shall.beNotNull(screen, "screen model equal null");

        LazyGridController lazyGridController = createLazyGrid();
        // A fresh grid is filled with the screen's current items, so the fit check sees only what
        // is already placed there.
        lazyGridController.populateGrid(screen.getItems());
        if (lazyGridController.canInsertWithoutShift(data.getLayoutParams())) {
            aGameModel.addItem(data, screen.getId());
            pageId = screen.getId();
        } else {
            pageId = NO_SCREEN_ID;
            if (!correctScreen) {
                return pageId;
            }
            // look for a free cell on this or a following screen
            PageGroupModel newscreen = null;
            // The bound includes getScreenCount(), so the last pass asks prepareScreen for the
            // screen one past the end, which getLastScreen creates empty.
            for (int i = aScreen; i <= aGameModel.getScreenCount(); i++) {
                newscreen = prepareScreen(i, aGameModel);
                lazyGridController.clear();
                lazyGridController.populateGrid(newscreen.getItems());
                if (lazyGridController.isPossibleToInsert(data.getLayoutParams())) {
                    Point perfectEmptyCell = lazyGridController.getPerfectEmptyCell(data.getLayoutParams().getSpanX(), data.getLayoutParams().getSpanY());
                    if (perfectEmptyCell != null) {
                        data.getLayoutParams().setCell(perfectEmptyCell);
                        aGameModel.addItem(data, newscreen.getId());
                        pageId = newscreen.getId();
                        break;
                    }
                }
            }

        }

        return pageId;
    }

    /**
     * Adds the item straight to the given screen id without a grid check and keeps its current
     * cell. Missing screens are created at exactly that id, not filled in up to it.
     */
    public int insertItemToModel(@NonNull GameModel aGameModel, @NonNull GameModelItem aGameModelItem,
                                 int aScreen) {
        PageGroupModel screen = aGameModel.getScreen(aScreen);
        if (screen == null) {
            screen = PageGroupModel.createPage(aScreen);
            aGameModel.addScreen(screen);
        }
        screen.addItem(aGameModelItem);
        appendUpdateLayoutParams(aGameModelItem.getId(), new Pair<ModelItem, Integer>
                (aGameModelItem, aScreen));
        return aScreen;
    }

    /**
     * Creates a page with the given id and appends it to the model; callers keep ids in step with
     * the screen count.
     */
    public PageGroupModel addEmptyScreen(@NonNull GameModel aGameModel, int screenId) {
        PageGroupModel screen = createNewScreen(screenId);
        aGameModel.addScreen(screen);
        return screen;
    }

    /**
     * Returns null only when getLastScreen found no screen at all, which cannot happen once
     * firstInit has added screen 0.
     */
    @Nullable
    private PageGroupModel prepareScreen(int potentialScreenId, @NonNull GameModel aGameModel) {
        int screenId = getLastScreen(potentialScreenId, aGameModel);
        PageGroupModel screen = aGameModel.getScreen(screenId);
        com.samsung.android.game.gamebox.util.Log.i(TAG, "prepareScreen; id = " + screenId + " screensCount = " + aGameModel.getScreenCount());
        return screen;
    }

    /**
     * Compares item count, not occupied cells, against rows times columns, so items with large
     * spans can leave a page not full by this test.
     */
    private boolean isScreenFull(@NonNull PageGroupModel screen) {
        com.samsung.android.game.gamebox.util.Log.i(TAG, "isScreenFull  size = " + screen.getItems().size());
        return screen.getItems().size() == mScreenSize;
    }

    /**
     * With NO_SCREEN_ID it picks the last screen, or the next index when the last one is full.
     * With any other id it uses that id and adds empty screens from the current count up to it.
     * For example, 2 screens and id 4 adds screens 2, 3 and 4 and returns 4.
     */
    private int getLastScreen(int potentialScreenId, GameModel aGameModel) {
        int result;
        result = aGameModel.getScreenCount() == 0 ? 0 : aGameModel.getScreenCount() - 1;
        PageGroupModel screen = aGameModel.getScreen(result);

        if (screen != null) {
            if (potentialScreenId == NO_SCREEN_ID) {
                if (isScreenFull(screen)) {
                    result++;
                }
            } else {
                result = potentialScreenId;
            }

            if (aGameModel.getScreen(result) == null) {
                int screenCount = aGameModel.getScreenCount();
                for (int i = screenCount; i <= result; i++) {
                    addEmptyScreen(aGameModel, i);
                }
            }
        }

        com.samsung.android.game.gamebox.util.Log.i(TAG, "getLastScreen :: " + result);
        return result;
    }

    private PageGroupModel createNewScreen(int screenId) {
        PageGroupModel screen = new PageGroupModel();
        screen.setId(screenId);
        return screen;
    }

    /**
     * Unpinned items are items already in the model whose row or column is undefined. They are
     * taken out of the model and their slots are handed, in screen-and-cell order, to the queue
     * built by createQueue. Queue items left over get the first empty cell found by
     * getScreenToInsert, with fresh layout params that keep only that cell.
     */
    private void unplacedProcess(List<GameModelItem> unplacedGameData, List<GameModelItem> unplacedNoneGameData, GameModel gameModel) {
        UnpinInfo unpinInfo = new UnpinInfo();
        // Visiting must finish before UnpinInfo's getters are first called, because they freeze
        // the collected items on first use.
        gameModel.forEach(unpinInfo);
        com.samsung.android.game.gamebox.util.Log.i(TAG, "unplacedProcess: start " + gameModel);
        com.samsung.android.game.gamebox.util.Log.i(TAG, "unplacedProcess: unplaced game count = " + unplacedGameData.size() + ", nonegame = " + unplacedNoneGameData.size() + ", unpinned count = " + unpinInfo.getItems().size());

        Iterator<GameModelItem> itemIterator;
        List<GameModelItem> itemsToAdd = createQueue(unplacedGameData, unplacedNoneGameData, unpinInfo);

        for (GameModelItem item : unpinInfo.getItems()) {
            gameModel.removeModelItem(item.getId());
        }

        itemIterator = itemsToAdd.iterator();
        // Slots are paired with the queue in order. For example, with queue G1, G2, U, N and one
        // freed slot, G1 takes the slot and G2, U and N go on to empty cells.
        for (Pair<Integer, Point> pairPlaceInfo : unpinInfo.getPlaces()) {
            if (itemIterator.hasNext()) {
                GameModelItem itemForAdding = itemIterator.next();
                itemIterator.remove();
                itemForAdding.getLayoutParams().setCell(pairPlaceInfo.second);
                com.samsung.android.game.gamebox.util.Log.i(TAG, "unplacedProcess: pairPlaceInfo screen = " + pairPlaceInfo.first + ", id = " + itemForAdding.getId() + ", cell = " + pairPlaceInfo.second);
                gameModel.addItem(itemForAdding, pairPlaceInfo.first);
                appendUpdateLayoutParams(itemForAdding.getId(), new Pair<ModelItem, Integer>(itemForAdding, pairPlaceInfo.first));
            }
        }

        com.samsung.android.game.gamebox.util.Log.i(TAG, "unplacedProcess: items remaining " + itemsToAdd.size());
        for (GameModelItem gameModelItem : itemsToAdd) {
            Pair<Integer, Point> screen = getScreenToInsert(gameModel, gameModelItem);
            com.samsung.android.game.gamebox.util.Log.i(TAG, "unplacedProcess: add to screen" + screen.first + ", " + gameModelItem.getId() + ", " + (gameModelItem.getComponentName() != null ? gameModelItem.getComponentName().flattenToShortString() : gameModelItem.getText()) + ", point " + gameModelItem.getLayoutParams().getCell());
            // A new params object replaces the item's old one, so only the cell is set and the
            // item's earlier span is not carried over.
            LayoutParamsModel layoutParamsModel = new LayoutParamsModel();
            layoutParamsModel.setCell(screen.second);
            gameModelItem.setLayoutParams(layoutParamsModel);
            gameModel.addItem(gameModelItem, screen.first);
            appendUpdateLayoutParams(gameModelItem.getId(), new Pair<ModelItem, Integer>(gameModelItem, screen.first));
        }

        com.samsung.android.game.gamebox.util.Log.i(TAG, "unplacedProcess: end " + gameModel);
    }

    @NonNull
    private LazyGridController createLazyGrid() {
        return new LazyGridController(6, 2, new InhomogeneousItemOrderingPolicy());
    }

    @NonNull
    private Pair<Integer, Point> getScreenToInsert(GameModel gameModel, GameModelItem gameModelItem) {
        int screenCount = gameModel.getScreenCount();
        LayoutParamsModel layoutParams = gameModel.getLayoutParams();
        LazyGridController lazyGrid = createLazyGrid();
        lazyGrid.clear();
        for (int i = 0; i < screenCount; i++) {
            PageGroupModel screenModel = gameModel.getScreen(i);
            if (screenModel != null) {
                lazyGrid.clear();
                lazyGrid.populateGrid(screenModel.getItems());
                for (Point emptyCell : lazyGrid.getEmptyCells()) {
                    if (emptyCell != null && (layoutParams == null || lazyGrid.isPossibleToInsert(new Point(emptyCell), layoutParams.getSpanX(), layoutParams.getSpanY()))) {
                        return new Pair<>(i, new Point(emptyCell));
                    }
                }
            }
        }
        gameModel.addScreen(PageGroupModel.createPage(screenCount));
        return new Pair<>(screenCount, new Point(0, 0));
    }

    /**
     * The queue order is unplaced games first, then the unpinned items, then unplaced non-games,
     * so games are first in line for the freed slots.
     */
    private List<GameModelItem> createQueue(List<GameModelItem> unplacedGameData, List<GameModelItem> unplacedNoneGameData, UnpinInfo unpinInfo) {
        List<GameModelItem> result, temp;
        result = new LinkedList<>();
        result.addAll(unplacedGameData);
        temp = new LinkedList<>();
        temp.addAll(unpinInfo.getItems());
        temp.addAll(unplacedNoneGameData);
        Log.e(TAG, "createQueue: plusButtonIndex  == NULL, size unplacedNoneGame = " + unplacedNoneGameData.size());
        result.addAll(temp);
        return result;
    }

    /**
     * Visitor that collects every GameItem together with its screen id, then lazily derives three
     * parallel lists in sorted order: unpinned entries, their items and their screen-and-cell
     * places.
     */
    static class UnpinInfo implements PageGroupModel.IGroupModelVisitor {
        private List<Pair<Integer, GameModelItem>> allItems;
        private List<Pair<Integer, GameModelItem>> unpinnedItems;
        private List<GameModelItem> models;
        private List<Pair<Integer, Point>> places;

        {
            allItems = new LinkedList<>();
        }

        /**
         * Only GameItem entries are kept; false is returned for every item.
         */
        @Override
        public boolean visit(@NonNull ModelItem model, int screenId) {
            if (model.getType() == EModelItemType.GameItem) {
                GameModelItem gameItem = (GameModelItem) model;

                allItems.add(new Pair<Integer, GameModelItem>(screenId, gameItem));
            }
            return false;
        }

        /**
         * Sorts by screen and then cell, and keeps items whose row or column equals
         * UNDEFINED_POSITION. An item on NO_SCREEN_ID is kept only when it is RECOMMENDED. Its
         * current cell is stored as the place that the queue will reuse.
         */
        private void initSortedCollections() {
            Collections.sort(allItems, new UnpinComparator());
            unpinnedItems = new LinkedList<>();
            models = new LinkedList<>();
            places = new LinkedList<>();
            for (Pair<Integer, GameModelItem> pair : allItems) {
                GameModelItem modelItem = pair.second;
                LayoutParamsModel layoutParams = modelItem.getLayoutParams();
                if (layoutParams != null &&
                        (layoutParams.getRow() == UNDEFINED_POSITION || layoutParams.getColumn() == UNDEFINED_POSITION)) {
                    if (pair.first == NO_SCREEN_ID) {
                        AppGameDataType dataType = modelItem.getAppGameDataType();
                        if(dataType != AppGameDataType.RECOMMENDED){
                            continue;
                        }
                    }
                    unpinnedItems.add(new Pair<>(pair.first, modelItem));
                    models.add(modelItem);
                    places.add(new Pair<>(pair.first, layoutParams.getCell()));
                }
            }
        }

        /**
         * The first call of either getter builds all the lists, and later visits do not change
         * them.
         */
        public List<GameModelItem> getItems() {
            if (models == null) {
                initSortedCollections();
            }
            return models;
        }

        public List<Pair<Integer, Point>> getPlaces() {
            if (places == null) {
                initSortedCollections();
            }
            return places;
        }
    }

    /**
     * Orders pairs by screen id ascending and breaks ties with Utils.compareCell on the items'
     * cells; unboxing the Integer screen ids makes the comparison by value.
     */
    static class UnpinComparator implements Comparator<Pair<Integer, GameModelItem>> {
        @Override
        public int compare(Pair<Integer, GameModelItem> lhs, Pair<Integer, GameModelItem> rhs) {
            if (lhs.first < rhs.first) {
                return -1;
            } else if (lhs.first > rhs.first) {
                return 1;
            } else {
                return Utils.compareCell(lhs.second.getLayoutParams().getCell(), rhs.second.getLayoutParams().getCell());
            }
        }
    }

}
