/*
 * Builds the app tray model from the stored app records and writes corrected positions back to the
 * data manager. For each visible record, buildModel allocates a folder or application item and
 * places screen items that have a known screen straight away. Unplaced items and folder contents
 * are held in unlocatedData and placed afterwards. The build then checks folders and trims
 * favorites, makes sure at least one screen exists, and flushes needUpdateLayoutParams. Screen
 * placement goes through a LazyGridController per screen, which hands out the first empty cell; a
 * full screen spills onto the next one, created on demand. The grids, the deferred list and the
 * pending updates are cleared at the end of buildModel, so they last for one build only.
 */
package com.samsung.sgi.app.launcher.applicationtray.model;

import android.content.ComponentName;
import android.graphics.Point;
import android.support.annotation.NonNull;
import android.support.v4.util.Pair;
import android.util.Log;
import android.util.SparseArray;

import com.samsung.android.game.LazyGridController;
import com.samsung.sgi.app.launcher.applicationmanager.IApplicationController;
import com.samsung.sgi.app.launcher.common.utils.BitmapLoader;
import com.samsung.sgi.app.launcher.common.utils.LauncherUtils;
import com.samsung.sgi.app.launcher.contentproviders.data.AppData;
import com.samsung.sgi.app.launcher.core.model.AppModelItem;
import com.samsung.sgi.app.launcher.core.model.BasicModelBuilder;
import com.samsung.sgi.app.launcher.core.model.ELayoutType;
import com.samsung.sgi.app.launcher.core.model.EModelItemType;
import com.samsung.sgi.app.launcher.core.model.FolderModelItem;
import com.samsung.sgi.app.launcher.core.model.ModelItem;
import com.samsung.sgi.app.launcher.core.model.PageGroupModel;
import com.samsung.sgi.app.launcher.core.params.LayoutParamsModel;
import com.samsung.sgi.app.launcher.datamanager.interfaces.IAppDataManager;
import com.samsung.sgi.app.launcher.main.LauncherApplication;
import com.samsung.sgi.app.launcher.windset.Shall;
import com.samsung.sgi.app.launcher.windset.Utils;
import com.samsung.sgi.app.launcher.windset.grid.ordering.DefaultOrderingPolicy;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class AppTrayModelBuilder extends BasicModelBuilder {
    private static final String TAG = AppTrayModelBuilder.class.getSimpleName();

    private final int mColumn;
    private final int mRow;
    private final int mScreenSize;

    private static final int ID_UNKNOW = -1;

    /**
     * Pending position writes, keyed by item id. SparseArray.append with a key that is already
     * present replaces the old value, so only the latest position per item is written.
     */
    private SparseArray<Pair<ModelItem, Integer>> needUpdateLayoutParams = new SparseArray<>();


    /**
     * One occupancy grid per screen id, created by getLazyGrid when first needed and discarded
     * after each build.
     */
    final SparseArray<LazyGridController> lazyGridArray = new SparseArray<>();

    /**
     * Items waiting for placement, each paired with its target screen or folder page. addToScreen
     * also appends items that the grid rejected, so they get another attempt.
     */
    final List<Pair<ModelItem, Integer>> unlocatedData =  new ArrayList<>();


    /**
     * The screen capacity is rows × columns; for example, 5 rows and 4 columns give 20 items,
     * which is the count isScreenFull compares against.
     */
    public AppTrayModelBuilder(IApplicationController pApplicationController, int rowCount,
            int columnCount) {
        super(pApplicationController);
        mRow = rowCount;
        mColumn = columnCount;
        mScreenSize = mRow * mColumn;
    }

    public void buildModel(@NonNull final AppTrayModel pAppModel) {
        final IAppDataManager dataManager = getApplicationController().getAppDataManager();
        Shall.beNotNull(dataManager);

        // Empty folders are removed before the records are read, so no item is allocated for them.
        dataManager.removeEmptyFolders();

        List<AppData> datas = dataManager.getAppDatas();

        // Injection has to come before the next call, because that call registers the broadcaster
        // that injection supplies.
        LauncherApplication.getLauncherComponent().inject(this);

        // Subscribing to app order notifications.
        dataManager.registerAppOrderObserver(getContentObserveBroadcaster());

        // With no records the model and its favorites are emptied and nothing is written back. The
        // observer registered above stays registered.
        if (datas == null || datas.isEmpty()) {
            pAppModel.clear();
            pAppModel.clearFavorites();
            return;
        }

        for (final AppData aData: datas) {

            if (!aData.isHidden()) {
                ModelItem obj = allocateModelObject(aData, pAppModel);
                int screen = aData.getScreen();

                // Records whose screen is -100 get cell (-1, -1) and are queued for screen 0. When
                // they are placed, addToScreen gives them the first empty cell.
                if (screen == -100) {
                    obj.getLayoutParams().setCell(-1, -1);
                    unlocatedData.add(new Pair<>(obj, 0));
                } else {
                    // Items that belong to a folder are deferred. This way folders placed in this
                    // pass are already in the model when addToFolder looks them up. A screen of -1
                    // maps to folder page 0; any other screen value is used as the folder page
                    // index.
                    if (aData.getFolderId() != -1) {
                        if (screen != -100 && screen != -1) {
                            unlocatedData.add(new Pair<>(obj, screen));
                        } else {
                            unlocatedData.add(new Pair<>(obj, 0));
                        }
                    } else {
                        processModelObject(pAppModel, obj, screen);
                    }
                }
            }
        }

        // The order matters. Deferred items are placed only after the directly placed items hold
        // their cells. Trimming the favorites can put more items on screens, so the screen count
        // is checked and the positions are written only after it.
        processModelObject(pAppModel, unlocatedData);
        verifyFolderLayoutParameters(pAppModel);
        verifyFavoritesLayoutParameters(pAppModel);
        verifyScreenCount(pAppModel);

        // Every position collected during the build is written here. Clearing the shared state
        // afterwards means a later build starts with empty grids and queues.
        updateDB(needUpdateLayoutParams);
        needUpdateLayoutParams.clear();
        unlocatedData.clear();
        lazyGridArray.clear();
    }

    @NonNull
    LazyGridController getLazyGrid(int id) {
    LazyGridController lazyGrid = lazyGridArray.get(id);
        if (lazyGrid == null) {
            lazyGrid = new LazyGridController(mRow, mColumn, new DefaultOrderingPolicy());
            lazyGridArray.put(id, lazyGrid);
        }

        return lazyGrid;
    }

    /**
     * If there are no screens, getScreen(0) creates screen 0. getScreen works on the model
     * returned by the application controller, not on the model passed in.
     */
    private void verifyScreenCount(@NonNull AppTrayModel pAppModel) {
        int count = pAppModel.getScreenCount();
        if (count == 0) {
            getScreen(0);
        }
    }

    /**
     * Runs FolderVerifyVisitor over the screens at positions 0 to count-1. The favorites holder at
     * id -1 is not part of this loop.
     */
    private void verifyFolderLayoutParameters(@NonNull final AppTrayModel pAppModel) {
        int count = pAppModel.getScreenCount();
        FolderVerifyVisitor visitor = new FolderVerifyVisitor();

        for (int idx = 0; idx < count; idx++) {
            final PageGroupModel screenModel = pAppModel.getScreen(idx);
            screenModel.accept(visitor, screenModel.getId());
        }
    }


    /**
     * Base-class code that queues an update lands in the same map that updateDB later flushes.
     */
    @Override
    protected void appendUpdateLayoutParams(int modelId, Pair<ModelItem, Integer> data) {
        needUpdateLayoutParams.append(modelId, data);
    }

    private void processModelObject(AppTrayModel pAppModel, List<Pair<ModelItem, Integer>> pItaModelItems) {
        // size() is read again on each pass. Items that addToScreen appends to unlocatedData
        // during this loop are therefore also processed before it ends.
        for (int i = 0; i < pItaModelItems.size(); i++) {
            Pair<ModelItem, Integer> pair = pItaModelItems.get(i);
            processModelObject(pAppModel, pair.first, pair.second);
        }
    }

    /**
     * Places a single record outside a full build. A screen of -100 or -1 becomes screen 0.
     * Positions queued here are written only when updateDBbyCurrentData is called.
     */
    public ModelItem addItemToModel(AppTrayModel pAppModel, final AppData pAppData, int pScreenId) {
        int screenId = (pScreenId == -100 || pScreenId == -1) ? 0 : pScreenId;
        ModelItem obj = allocateModelObject(pAppData, pAppModel);
        processModelObject(pAppModel, obj, screenId);
        return obj;
    }

    /**
     * Starts at the requested screen and walks forward past full screens, creating them when
     * needed. For example, with 20 cells per screen and screens 0 and 1 full, a request for screen
     * 0 lands on screen 2, which is the id returned.
     */
    private int addToScreen(final AppTrayModel pAppModel, ModelItem pItemObj, int pScreenId) {
        PageGroupModel screen = getScreen(pScreenId);

        Shall.beNotNull(screen, "screen model equal null");

        while (isScreenFull(screen)) {
            screen = getScreen(screen.getId() + 1);
            Shall.beNotNull(screen, "screen model equal null");
        }

        addToScreen(pAppModel, pItemObj, screen);
        return screen.getId();
    }

    /**
     * An item without a valid cell is given the grid's first empty cell and is taken out of any
     * folder. If the grid accepts the item, it is added to the model and its position is queued
     * for writing. If not, its cell is reset to (-1, -1) and it is queued in unlocatedData for the
     * same screen.
     */
    private void addToScreen(final AppTrayModel pAppModel, ModelItem pItemObj, PageGroupModel pScreen) {
        if (pItemObj == null) return;

        LayoutParamsModel lp = pItemObj.getLayoutParams();
        pItemObj.setLayoutType(ELayoutType.AppTray);

        LazyGridController lazyGrid = getLazyGrid(pScreen.getId());

        if (isNeedToUpdatePosition(lp)) {
            Point anchor = lazyGrid.getFirstEmptyCell();
            lp.setCell(anchor);
            pItemObj.setContainerId(AppTrayModel.NOT_FOLDER_ID);
        }

        if (lazyGrid.addItem(pItemObj.getId(), pItemObj.getLayoutParams())) {
            pAppModel.addItem(pItemObj, pScreen.getId());
            needUpdateLayoutParams.append(pItemObj.getId(), new Pair<>(pItemObj, pScreen.getId()));
        }  else {
            pItemObj.getLayoutParams().setCell(-1, -1);
            unlocatedData.add(new Pair<>(pItemObj,  pScreen.getId() ));
        }
    }

    /**
     * A row or column of -1 or less counts as unplaced.
     */
    private boolean isNeedToUpdatePosition(LayoutParamsModel lp) {
        return lp.getColumn() <= ID_UNKNOW || lp.getRow() <= ID_UNKNOW;
    }

        /**
         * A container id below zero, such as NOT_FOLDER_ID, sends the item to a screen. Otherwise
         * it goes into the folder with that id, and pScreenIndex is used as the folder page.
         */
        private void processModelObject(AppTrayModel pAppModel, ModelItem pItemObj, int pScreenIndex) {
        Shall.beNotNull(pItemObj, "processModelObject");

        if (pItemObj.getContainerId() < 0) { // not in folder
            addToScreen(pAppModel, pItemObj, pScreenIndex);
        } else {
            addToFolder(pAppModel, pItemObj, pScreenIndex);
        }
    }


    private void addToFolder(final AppTrayModel pAppModel, final ModelItem pItemObj,
            final int pScreenIndex) {
        // The Folder layout type set next is replaced by AppTray if the item ends up on a screen
        // through addItemToModel.
        ModelItem folder = pAppModel.getModel(pItemObj.getContainerId());
        pItemObj.setLayoutType(ELayoutType.Folder);

        // Data inconsistency: the item references a folder that is absent,
        // so it is moved out of the folder onto a screen.
        if (folder == null) {
            Log.e(TAG, "addToFolder: " + pItemObj);

            IApplicationController appCtrl = getApplicationController();
            IAppDataManager dmanager = appCtrl.getAppDataManager();
            AppData appData = dmanager.getAppDataById(pItemObj.getId());
            // If the data manager has no record for the item, control falls through to the last
            // branch, which reports the missing container.
            if (appData != null) {
                appData.setFolderId(AppTrayModel.NOT_FOLDER_ID);
                addItemToModel(pAppModel, appData, appData.getScreen());
                return;
            }
        }

        if (folder != null && folder.getType() == EModelItemType.Folder) {
            FolderModelItem box = (FolderModelItem) folder;
            PageGroupModel page = box.getScreen(pScreenIndex);
            // Missing folder pages are created up to the requested index. For example, a folder
            // with one page and index 2 gets pages 1 and 2.
            if (page == null) {
                int screenCount = box.getScreenCount();
                for (int idx = screenCount; idx <= pScreenIndex; idx++) {
                    page = PageGroupModel.createPage(idx);
                    box.addScreen(page);
                }
            }

            if (page != null) {
                int idx = page.getId() + 1;
                // Full pages are skipped by moving to the next id, creating pages as needed, so
                // the item never lands on a page that already holds getMaxItemCount items.
                while(page.getItems().size() == box.getMaxItemCount()) {
                    page = box.getScreen(idx);
                    if(page == null) {
                        page = PageGroupModel.createPage(idx);
                        box.addScreen(page);
                    }
                    Shall.beNotNull(page, "screen model equal null");
                    idx++;
                }

                LayoutParamsModel layoutParams = pItemObj.getLayoutParams();
                // If the item is unplaced or has a cell coordinate above 2, the folder chooses
                // both page and cell and the returned cell is stored. Otherwise the item keeps its
                // stored cell on the page chosen above.
                if (isNeedToUpdatePosition(layoutParams) ||
                        layoutParams.getCell().x > 2 ||
                        layoutParams.getCell().y > 2) {
                    Pair<Integer, Point> anchor = box.addItem(pItemObj);
                    layoutParams.setCell(anchor.second);
                } else {
                    box.addItem(pItemObj, page.getId());
                }
            }
        } else {
            Utils.Ooops("container is not folder. try add " + pItemObj + " to " + folder + "; container Id:" + pItemObj.getContainerId());
        }
    }

    /**
     * If the screen is missing, screens are appended with ids running from the current count up to
     * the requested id, and the last one is returned. For example, with 2 screens, a request for
     * id 4 creates ids 2, 3 and 4. If the id is below the count but still not found, no screen is
     * created and null is returned.
     */
    private PageGroupModel getScreen(int aScreenID) {
        AppTrayModel appModel = getApplicationController().getModel().getApplicationModel();
        com.samsung.android.game.gamebox.util.Log.i(TAG,
                "getScreen; id = " + aScreenID + " screensCount = " + appModel.getScreenCount());

        PageGroupModel screen = appModel.getScreen(aScreenID);
        if (screen == null) {
            int count = appModel.getScreenCount();
            for (int i = count; i <= aScreenID; i++) {
                screen = new PageGroupModel();
                screen.setId(i);
                appModel.addScreen(screen);
            }
        }

        return screen;
    }

    /**
     * Only the number of items is compared, with equality against rows × columns; the cells they
     * occupy are not checked.
     */
    public boolean isScreenFull(PageGroupModel pScreen) {
        com.samsung.android.game.gamebox.util.Log.i(TAG, "isScreenFull  size = " + pScreen.getItems().size());
        return pScreen.getItems().size() == mScreenSize;
    }

    /**
     * A record with a component name becomes an application item; a record without one becomes a
     * folder.
     */
    private ModelItem allocateModelObject(final AppData pData, AppTrayModel pAppModel) {
        ModelItem item;
        ComponentName name = pData.getComponentName();
        if (name != null) {
            item = allocateApplication(pData);
        } else {
            item = allocateFolder(pData, pAppModel);
        }

        return item;
    }

    /**
     * The folder takes its color, title and cell from the record, and its id from the record, with
     * container NOT_FOLDER_ID so it is always placed on a screen. If either argument is null, an
     * empty folder is returned.
     */
    private ModelItem allocateFolder(final AppData pData, final AppTrayModel pAppModel) {
        FolderModelItem folder = new FolderModelItem();


        if (pData != null && pAppModel != null) {
            folder.setColor(pData.getColor());
            folder.setText(pData.getTitle());
            LayoutParamsModel layoutParams = allocateLayoutParams(pData);
            folder.setLayoutParams(layoutParams);
            updateFoldersIds(folder, pData);
        }
        return folder;
    }

    /**
     * Icon loading starts on the controller's worker executor, so building the model does not wait
     * for bitmaps.
     */
    private ModelItem allocateApplication(final AppData pData) {
        AppModelItem appItem = AppModelItem.allocateApplication(getApplicationController().getContext(), pData);
        BitmapLoader.getInstance().loadDrawableToCacheAsync(getApplicationController().getWorkerThreadExector(), appItem.getComponentName());
        return appItem;
    }

    private void updateFoldersIds(ModelItem pBaseModelItem, final AppData pData) {
        if (pData != null) {
            pBaseModelItem.setId(pData.getId());
            pBaseModelItem.setContainerId(AppTrayModel.NOT_FOLDER_ID);
        }
    }

    /**
     * Every item spans one cell. Column comes from cellX and row from cellY; negative values cause
     * automatic placement later.
     */
    private LayoutParamsModel allocateLayoutParams(final AppData pData) {
        LayoutParamsModel layoutParams = new LayoutParamsModel();
        layoutParams.setSpanY(1);
        layoutParams.setSpanX(1);
        layoutParams.setColumn(pData.getCellX());
        layoutParams.setRow(pData.getCellY());
        return layoutParams;
    }

    /**
     * Sorts a copy of the favorites holder's items with LayoutContainerComparator and keeps the
     * first MAX_FAVORITE_ITEM_COUNT, giving them cells (0,0) through (count-1,0). For example,
     * seven favorites keep five, all set to Favorites_5. The other two get cell (-1, -1) and are
     * placed on app tray screens from screen 0. When fewer than five are kept, their layout type
     * is Favorites_4.
     */
    private void verifyFavoritesLayoutParameters(final AppTrayModel pAppModel) {
        PageGroupModel favoritesHolder = pAppModel.getScreen(-1);
        int favoritesCount;
        List<Pair<ModelItem, Integer>> tmpMoveToScreen = new ArrayList<>();

        if (favoritesHolder != null) {
            List<ModelItem> itemsCopy = new LinkedList<>();
            itemsCopy.addAll(favoritesHolder.getItems());
            Collections.sort(itemsCopy, new LauncherUtils.LayoutContainerComparator());
            favoritesCount = itemsCopy.size();

            List<ModelItem> favorites = itemsCopy.subList(0, Math.min(favoritesCount, AppTrayModel.MAX_FAVORITE_ITEM_COUNT));
            int count = favorites.size();
            for (int i = 0; i < count; i++) {
                ModelItem obj = favorites.get(i);
                obj.getLayoutParams().setCell(i, 0);
                if (count == AppTrayModel.MAX_FAVORITE_ITEM_COUNT) {
                    obj.setLayoutType(ELayoutType.Favorites_5);
                } else {
                    obj.setLayoutType(ELayoutType.Favorites_4);
                }

                appendUpdateLayoutParams(obj.getId(), new Pair<>(obj, -1));
            }
            // Clearing works because favorites is a view of the separate copy itemsCopy, not of
            // the holder's own list.
            favoritesHolder.getItems().clear();
            favoritesHolder.getItems().addAll(favorites);

            // items beyond the favorites limit are moved to the app tray
            if (favoritesCount > AppTrayModel.MAX_FAVORITE_ITEM_COUNT) {
                List<ModelItem> tmp = itemsCopy.subList(AppTrayModel.MAX_FAVORITE_ITEM_COUNT, favoritesCount);
                for (int i = 0; i < tmp.size(); i++) {
                    ModelItem obj = tmp.get(i);
                    obj.getLayoutParams().setCell(-1, -1);
                    obj.setLayoutType(ELayoutType.AppTray);
                    tmpMoveToScreen.add(new Pair<>(obj,  0));
                }

                processModelObject(pAppModel, tmpMoveToScreen);
            }
        }
    }

    /**
     * Writes and clears positions queued since the last flush, such as those from addItemToModel.
     */
    public void updateDBbyCurrentData() {
        updateDB(needUpdateLayoutParams);
        needUpdateLayoutParams.clear();
    }

    /**
     * Each entry is written with the item's id, its layout params and its stored screen id, along
     * with a null tag and false. Null pairs and null items are skipped, and empty input returns
     * before the data manager is used.
     */
    public void updateDB(SparseArray<Pair<ModelItem, Integer>> listModelItems) {
        if (listModelItems == null || listModelItems.size() < 1) {
            return;
        }

        final IAppDataManager dataManager = getApplicationController().getAppDataManager();
        Shall.beNotNull(dataManager);

        for (int i = 0; i < listModelItems.size(); ++i) {
            Pair<ModelItem, Integer> pair = listModelItems.get(listModelItems.keyAt(i));
            if (pair != null) {
                ModelItem modelItem = pair.first;
                if (modelItem != null) {
                    Integer screenId = pair.second;
                    LayoutParamsModel itemModelLayoutParamsModel = modelItem.getLayoutParams();
                    int modelItemId = modelItem.getId();
                    final Integer tag = null;
                    dataManager.updateAppDataLayoutParams(modelItemId, itemModelLayoutParamsModel, screenId, tag, false);
                }
            }
        }
    }

    public static void print(Collection<ModelItem> pSource, String pSuffix) {
        // The sort works on a copy, so pSource keeps its order.
        ArrayList<ModelItem> tmp = new ArrayList<>(pSource);
        Utils.sortByCell(tmp);
        for (ModelItem obj : tmp) {
            new StringBuilder()
                    .append(" id = ")
                    .append(obj.getId())
                    .append(" title = ")
                    .append(obj.getText())
                    .append(" cell = ")
                    .append(obj.getLayoutParams().getCell());
        }
    }
}
