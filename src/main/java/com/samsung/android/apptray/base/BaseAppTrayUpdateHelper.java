/*
 * Keeps the app tray's page model, its grid views and the stored layout data in step when items
 * are dragged, added, updated or deleted. While a drag is in progress, entering a page pushes the
 * last item of each full page onto the first cell of the next page in the grid views only, and
 * each move is recorded in movedItems so that leaving the page or cancelling can undo it.
 * Finishing a drag keeps that visual state, drops the record and rewrites the model through
 * updateModel or updateModelAfterDragFromAnotherPlace; the returned ItemUpdateHolders are then
 * saved through the app data manager. Cells advance along a row and wrap to the next row, and
 * shiftOneCell moves every item in a cell range one step forward or back. Subclasses supply the
 * last cell, the column limit, the first screen and the layout type of each screen.
 */
package com.samsung.android.apptray.base;

import android.graphics.Point;
import android.support.annotation.NonNull;
import android.support.v4.util.Pair;
import android.util.Log;
import android.view.View;

import com.samsung.android.core.base.BaseModelUpdater;
import com.samsung.android.core.drag.DragGridController;
import com.samsung.android.core.drag.IDragContainer;
import com.samsung.android.core.drag.IDragHelper;
import com.samsung.android.core.grid.BaseGridController;
import com.samsung.android.core.grid.BaseGridItem;
import com.samsung.sgi.app.launcher.contentproviders.data.AppData;
import com.samsung.sgi.app.launcher.contentproviders.providers.LauncherProvider;
import com.samsung.sgi.app.launcher.core.baseview.DragState;
import com.samsung.sgi.app.launcher.core.baseview.EViewMode;
import com.samsung.sgi.app.launcher.core.configuration.ApplicationConfiguration;
import com.samsung.sgi.app.launcher.core.model.ELayoutType;
import com.samsung.sgi.app.launcher.core.model.FolderModelItem;
import com.samsung.sgi.app.launcher.core.model.ModelItem;
import com.samsung.sgi.app.launcher.core.model.PageContainModel;
import com.samsung.sgi.app.launcher.core.model.PageGroupModel;
import com.samsung.sgi.app.launcher.core.params.LayoutParamsModel;
import com.samsung.sgi.app.launcher.datamanager.ItemUpdateHolder;
import com.samsung.sgi.app.launcher.datamanager.interfaces.IAppDataManager;
import com.samsung.sgi.app.launcher.windset.IDestroyable;
import com.samsung.sgi.app.launcher.windset.Utils;
import com.samsung.sgi.app.launcher.windset.grid.GridModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public abstract class BaseAppTrayUpdateHelper extends BaseModelUpdater<ModePageAdapter> implements IDragHelper,
        IDestroyable {
    private static final String TAG = BaseAppTrayUpdateHelper.class.getSimpleName();
    /**
     * Top-left cell, given to an item that is carried over from the previous page and used as the
     * starting point of the shift on every later page.
     */
    public static final Point FIRST_CELL = new Point(0, 0);
    /**
     * A model item whose cell equals this point counts as coming from outside the pages:
     * isFromBucket checks for it, and removeItemFromModelAndUpdateDB sets it on removed items.
     */
    public static final Point FROM_BUCKET_CELL = new Point(-1, -1);
    /**
     * Grid-only moves made by shift during the current drag, in the order they were made; emptied
     * by rollBackItems, processDragFinish and destroy.
     */
    private LinkedList<MovedInfo> movedItems = new LinkedList<MovedInfo>();
    private BaseAppsFolderPageController basePageController;

    /**
     * The page controller provides the model and application controller for the base updater, and
     * is kept for grid lookups, view creation and data manager access.
     */
    public BaseAppTrayUpdateHelper(@NonNull ModePageAdapter pageAdapter, @NonNull BaseAppsFolderPageController
            basePageController) {
        super(pageAdapter, basePageController.getPageContainModel(), basePageController
                .getApplicationController());
        this.basePageController = basePageController;
    }

    protected LinkedList<MovedInfo> getMovedItems() {
        return movedItems;
    }

    /**
     * The header controller takes the index when it exists and its id matches; every other index
     * goes to the base lookup.
     */
    @Override
    public IDragContainer getDragContainer(int index) {
        return basePageController.getHeaderController() != null && index == basePageController
                .getHeaderController().getId() ? basePageController
                .getHeaderController() : super.getDragContainer(index);
    }


    /**
     * Every screen value except -555 starts a chain of shifts from that page.
     */
    public void dragEnterToPage(int screen) {
        if (screen != -555) {
            shift(screen);
        }
    }


    /**
     * Shifts the last item of each full page onto the next page, starting from the given page.
     *
     * @param screen index of page with begin shift
     */
    private void shift(int screen) {
        MovedInfo movedInfo = null;
        int startScreen = screen;
        // Example: pages 2 and 3 are full and page 4 is not. Page 2 loses its last item; page 3
        // loses its last item and gets page 2's item at (0,0); page 4 gets page 3's item, is not
        // full, returns null, and the loop stops.
        do {
            movedInfo = moveItem(startScreen, movedInfo);
            if (movedInfo != null) {
                movedItems.add(movedInfo);
                startScreen++;
            }
        } while (movedInfo != null);
        traceMovedItems("after shift");
    }

    /**
     * Removes the last item of a full page and puts the previously removed item into the first cell.
     *
     * @return info about the removed item, or null if the page was not full
     */
    private MovedInfo moveItem(int fromScreen, MovedInfo addedItem) {
        // Without a grid for the screen, nothing is moved and the chain in shift ends.
        BaseGridController gridController = getGridController(fromScreen);

        if (gridController == null) {
            return null;
        }
        MovedInfo result = null;
        // The last item is removed before the carried item is added, so a full page has room for
        // the incoming item.
        if (isFullGrid(gridController)){
            BaseGridItem baseGridItem = removeLastItem(gridController);
            result = new MovedInfo(fromScreen, baseGridItem);
        }
        if (addedItem != null) {
            // addedToScreen is recorded so rollBackItems knows which grid to take the item off
            // again.
            addedItem.addedToScreen = fromScreen;
            addedItem.removedItem.getLayoutParams().setCell(0, 0);
            gridController.addItem(addedItem.removedItem, true);
        }
        return result;
    }

    /**
     * The item id is read at (rowCount - 1, columnCount - 1) of the grid model; a page that is not
     * full gives null.
     */
    private BaseGridItem removeLastItem(BaseGridController baseGridController) {
        BaseGridItem item = null;
        if (baseGridController != null && isFullGrid(baseGridController)) {
            int lastId = baseGridController.getItemId(baseGridController.getGridModel().getRowCount
                    () - 1, baseGridController.getGridModel().getColumnCount() - 1);
            item = baseGridController.removeItem(lastId);
        }
        return item;
    }

    /**
     * Uses equality with the model's max item count, so a grid holding more than the maximum is
     * not counted as full.
     */
    protected boolean isFullGrid(BaseGridController gridController) {
        return gridController.getGridModel().getItemCount() == getModel().getMaxItemCount();
    }

    @Override
    public void destroy() {
        // Pending moves are dropped without a rollback, and the controller reference is cleared,
        // so none of the methods that use it may be called afterwards.
        super.destroy();
        movedItems.clear();
        basePageController = null;
    }

    public void dragExitFromPage(int screen) {
        // Every screen value except -1 undoes all shifts made so far in this drag.
        if (screen != -1) {
            rollBackItems();
        }
    }

    public void dragFinish(IDragContainer gridController, Point itemRealCoordinate, int dragItemIndex,
                           DragState dragState) {
        // Only a DragGridController is handled; any other container is ignored.
        if (gridController instanceof DragGridController) {
            DragGridController dragGridController = (DragGridController) gridController;
            processDragFinish(dragGridController, itemRealCoordinate, dragItemIndex, dragState);
        }
    }

    protected void processDragFinish(DragGridController dragGridController, Point itemRealCoordinate,
                                     int dragItemIndex, DragState dragState) {
        BaseGridItem addedItem;
        traceMovedItems("drag finish");
        // The dropped item is read from the grid by its index, and its current grid cell becomes
        // the target cell in the model.
        addedItem = dragGridController.getItem(dragItemIndex);
        if (addedItem == null) {
            // When the item is missing, nothing is saved and movedItems is kept as it is.
            Utils.Ooops("added item == null " + dragItemIndex);
        } else {
            int screenIndex = dragGridController.getId();
            List<ItemUpdateHolder> result = updateModelAfterDrag(dragItemIndex, screenIndex, addedItem
                    .getLayoutParams().getCell());
            basePageController.getApplicationController().getAppDataManager().updateAppDataLayoutParams
                    (result);
            // The shifted grid state stays as it is, so the record is discarded instead of being
            // rolled back.
            movedItems.clear();
            traceMovedItems("return items to grid");
        }
    }

    /**
     * Model screens and grid pages share the same index here; a subclass can override this when
     * they differ.
     */
    protected int getUiPageIndex(int modelScreen) {
        return modelScreen;
    }


    /**
     * Looks up the item's current model and screen. A cell equal to FROM_BUCKET_CELL sends the
     * item through the bucket path, any other cell goes through updateModel, and an unknown item
     * gives an empty list.
     */
    protected List<ItemUpdateHolder> updateModelAfterDrag(int dragItemIndex, int newScreenId,
                                                          Point newCell) {
        PageContainModel appTrayModel = basePageController.getPageContainModel();
        Pair<ModelItem, Integer> oldPlace = appTrayModel.getModelOnScreen(dragItemIndex);
        List<ItemUpdateHolder> updateList;
        if (oldPlace == null) {
            Utils.Ooops("item model is absent " + dragItemIndex);
            updateList = new ArrayList<>();
        } else {
            Point oldCell = oldPlace.first.getLayoutParams().getCell();
            if (isFromBucket(oldCell)) {
                updateList = updateModelAfterDragFromAnotherPlace(appTrayModel, dragItemIndex
                        , newScreenId, newCell);
            } else {
                int oldScreen = oldPlace.second;
                printScreenFromTo(TAG, appTrayModel, getFirstScreen(), appTrayModel.getScreenCount
                        () - 1);
                updateList = BaseAppTrayUpdateHelper.this.updateModel(appTrayModel, oldScreen,
                        newScreenId, oldCell, newCell, dragItemIndex);
                printScreenFromTo(TAG, appTrayModel, getFirstScreen(), appTrayModel.getScreenCount
                        () - 1);
                for (ItemUpdateHolder holder : updateList) {
                }
                // A page with more than 20 items is only reported, and the update list is still
                // returned.
                if (appTrayModel.getScreen(newScreenId).getItems().size() > 20) {
                    Utils.Ooops("A lot of items: " + appTrayModel.getScreen(newScreenId).getItems());
                }
            }
        }
        return updateList;
    }

    /**
     * Relies on Point.equals, so only the exact cell (-1, -1) matches.
     */
    protected boolean isFromBucket(Point oldCell) {
        return oldCell.equals(FROM_BUCKET_CELL);
    }

    /**
     * Moves are handled in the order they were recorded. Each item is first taken off the page it
     * was added to, then its original cell is restored and it is put back on the page it came
     * from. Failures are logged and the loop carries on. Entries are removed through the iterator,
     * so movedItems ends up empty.
     */
    protected void rollBackItems() {
        Iterator<MovedInfo> iterator = movedItems.iterator();
        while (iterator.hasNext()) {
            MovedInfo movedInfo = iterator.next();
            BaseGridItem item = movedInfo.removedItem;
            BaseGridController holdItemGrid = getGridController(movedInfo.addedToScreen);
            if (holdItemGrid != null) {
                BaseGridItem gridItem = holdItemGrid.removeItem(item.getId());
                if (gridItem == null) {
                    Log.e(TAG, "rollBackItems: removeItem = null");

                }
            }
            BaseGridController parentItemGrid = getGridController(movedInfo.parentScreen);
            if (parentItemGrid != null) {
                item.getLayoutParams().setCell(movedInfo.originalCell);
                boolean res = parentItemGrid.addItem(item, true);
                if (!res) {
                    Log.e(TAG, "rollBackItems: item = " + item);
                    Utils.Ooops("not added " + parentItemGrid.getGridModel());
                }
            }
            iterator.remove();
        }
        traceMovedItems("rollBack");
    }

    public void dragCancel() {
        traceMovedItems("drag cancel");
        rollBackItems();
    }

    protected void traceMovedItems(String msg) {
        for (MovedInfo info : movedItems) {
        }
    }

    /**
     * Highest column index of a page; inscreaseCell and decreaseCell wrap at this value.
     */
    public abstract int getMaxColumnIndex();

    /**
     * Per-screen column limit, used when placing new items; the default gives the same value for
     * every screen.
     */
    protected int getMaxColumnIndex(int screenId) {
        return getMaxColumnIndex();
    }

    /**
     * The cached adapter for the model id is dropped only when the page's grid exists. The result
     * is null when there is no grid or the grid does not remove the item.
     */
    public BaseGridItem removeUI(int uiScreen, int modelId) {
        BaseGridController gridController = getGridController(uiScreen);
        BaseGridItem item = null;
        if (gridController != null) {
            getPageAdapter().removeAdapterFromCache(modelId);
            item = gridController.removeItem(modelId);
        }
        return item;
    }

    /**
     * Handles an item that enters a page from outside: the item is taken out of the model, and its
     * cell comes from the grid when the grid already holds it, otherwise from newCell. On a full
     * page, the model item at the last cell is first sent to the next screen's first cell by a
     * recursive updateModelAfterDrag. Then the items from the target cell to the last cell move
     * one cell forward, and the new item is added.
     */
    protected List<ItemUpdateHolder> updateModelAfterDragFromAnotherPlace(PageContainModel
                                                                                  appTrayModel, int
                                                                                  dragItemIndex,
                                                                          int newScreenId, Point
                                                                                  newCell) {
        List<ItemUpdateHolder> updatedItems = new LinkedList<>();
        // The screen is looked up before the item is removed from the model; later steps change
        // this same screen object.
        PageGroupModel screen = appTrayModel.getScreen(newScreenId);
        Pair<ModelItem, Integer> pair = appTrayModel.removeModelItem(dragItemIndex);
        ModelItem movedContainer = pair.first;
        BaseGridController gridController = getGridController(getUiPageIndex
                (newScreenId));
        BaseGridItem item = gridController.getItem(dragItemIndex);
        if (item != null){
            newCell = item.getLayoutParams().getCell();
        }
        movedContainer.getLayoutParams().setCell(newCell);
        if (isFullGrid(gridController)) {
            int nextScreenId=newScreenId + 1;
            ModelItem lastItem = null;
            for (ModelItem child : screen.getItems()) {
                if (Utils.compareCell(child.getLayoutParams().getCell(), getLastCell()) == 0) {
                    lastItem = child;
                }
            }
            // The recursive call's list becomes the result list, so its updates come first and the
            // shift updates are added after them.
            if (lastItem != null) {
                updatedItems = updateModelAfterDrag(lastItem.getId(), nextScreenId, FIRST_CELL);
            }
        }
        // The last cell was emptied beforehand on a full page, so this forward shift never pushes
        // an item past the last cell.
        updatedItems.addAll(shiftOneCell(appTrayModel, screen.getId(),newCell, getLastCell(),
                true));
        screen.addItem(movedContainer);
        updatedItems.add(appTrayModel.createItemHolder(screen.getId(), movedContainer));
        if (screen.getItems().size() > 20) {
            Log.e(TAG, "updateModelAfterDragFromAnotherPlace: a lot of items > 20", new
                    IllegalStateException());
            Utils.Ooops();
            // A page that ends up with more than 20 items is only reported here.
        }
        return updatedItems;
    }

    /**
     * Moves an item from the start screen to the end screen and shifts the other items.
     *
     * @return holders of all items whose position changed
     */
    public List<ItemUpdateHolder> updateModel(final PageContainModel gameModel, int startScreenId,
                                              int endScreenId, final Point oldCell, Point newCell,
                                              final int dragId) {
        PageGroupModel screenModel;
        ModelItem movedItem;
        List<ItemUpdateHolder> updatedItems = new LinkedList<>();
        if (startScreenId < endScreenId) {
            screenModel = gameModel.getScreen(startScreenId);
            movedItem = screenModel.removeItem(dragId);
            if (movedItem == null) {
                Utils.Ooops("oops");
                updatedItems = new LinkedList<>();
            } else {
                // The dragged item is out of the screen's list before shiftOneCell runs, so it is
                // not shifted along with the others.
                movedItem.getLayoutParams().setCell(newCell);
            Point endPoint = getLastCell();
            Point startPoint = newCell;

                boolean isInscrease = true;
                // Items from the vacated cell to the last cell move back one step, closing the gap
                // on the start screen.
                List<ItemUpdateHolder> screenUpdate = shiftOneCell(gameModel, screenModel.getId(),
                        oldCell, endPoint, false);
                updatedItems.addAll(screenUpdate);
                // the last item of each page is carried over to the first cell of the next page
                for (int screenIndex = endScreenId; screenIndex < gameModel.getScreenCount() &&
                        movedItem != null; screenIndex++) {
                    // On each page the last-cell item is taken out first, the others move forward
                    // from startPoint, and the carried item goes into the freed cell. The removed
                    // item is carried on, and startPoint becomes FIRST_CELL for every later page.
                    // The cascade stops at the first page whose last cell is empty.
                    screenModel = gameModel.getScreen(screenIndex);
                    ModelItem lastItem = removeLastCell(screenModel);
                    if (lastItem != null) {
                        lastItem.getLayoutParams().setCell(FIRST_CELL);
                    }
                    screenUpdate = shiftOneCell(gameModel, screenModel.getId(), startPoint, endPoint,
                            isInscrease);
                    updatedItems.addAll(screenUpdate);
                    screenModel.addItem(movedItem);
                    updatedItems.add(gameModel.createItemHolder(screenModel.getId(), movedItem));
                    movedItem = lastItem;
                    startPoint = FIRST_CELL;
                }
                if (movedItem != null) {
                    // all pages are full, the remaining item goes to a new page
                    PageGroupModel pageGroupModel = new PageGroupModel();
                    // The new page's id is the current screen count, so it follows the last
                    // existing page, and the adapter is told that the page set has changed.
                    pageGroupModel.setId(gameModel.getScreenCount());
                    gameModel.addScreen(pageGroupModel);
                    pageGroupModel.addItem(movedItem);
                    getPageAdapter().notifyDataSetChanged();
                    updatedItems.add(gameModel.createItemHolder(pageGroupModel.getId(), movedItem));
                }
            }
        } else if (startScreenId > endScreenId) {
            screenModel = gameModel.getScreen(startScreenId);
            movedItem = screenModel.removeItem(dragId);
            movedItem.getLayoutParams().setCell(newCell);
            Point endPoint = getLastCell();
            Point startPoint = newCell;

            // The start screen closes its gap before the cascade. The cascade runs forward from
            // the end screen and reaches the start screen at the latest, whose last cell is then
            // empty once items sit in cells one after another, so no new page is needed here.
            List<ItemUpdateHolder> screenUpdate = shiftOneCell(gameModel, screenModel.getId(),
                    oldCell, getLastCell(), false);
            updatedItems.addAll(screenUpdate);
            for (int screenIndex = endScreenId; screenIndex < gameModel.getScreenCount() &&
                    movedItem != null; screenIndex++) {
                screenModel = gameModel.getScreen(screenIndex);
                ModelItem lastItem = removeLastCell(screenModel);
                if (lastItem != null) {
                    lastItem.getLayoutParams().setCell(FIRST_CELL);
                }
                screenUpdate = shiftOneCell(gameModel, screenIndex, startPoint, endPoint, true);
                updatedItems.addAll(screenUpdate);
                screenModel.addItem(movedItem);
                updatedItems.add(gameModel.createItemHolder(screenModel.getId(), movedItem));
                movedItem = lastItem;
                startPoint = FIRST_CELL;
            }
        } else {
            // Example with maxColumn 3, oldCell (1,0) and newCell (3,0): the item is removed, then
            // (2,0) and (3,0) move back to (1,0) and (2,0), and the item is put at (3,0). If
            // newCell comes first, the range newCell..oldCell moves forward instead.
            int compareOldCellWithNew = Utils.compareCell(oldCell, newCell);
            screenModel = gameModel.getScreen(startScreenId);
            if (compareOldCellWithNew != 0) {
                ModelItem movedContainer = screenModel.removeItem(dragId);
                movedContainer.getLayoutParams().setCell(newCell);
                PageContainModel pageContainModel = getController().getPageContainModel();
                if (compareOldCellWithNew < 0) {
                    updatedItems.addAll(shiftOneCell(pageContainModel, screenModel.getId(), oldCell, newCell, false));
                } else if (compareOldCellWithNew > 0) {
                    updatedItems.addAll(shiftOneCell(pageContainModel, screenModel.getId(), newCell, oldCell, true));
                }
                screenModel.addItem(movedContainer);
                updatedItems.add(gameModel.createItemHolder(screenModel.getId(), movedContainer));
            }
        }
        return updatedItems;
    }



    /**
     * Both screen bounds are included; a copy of each screen's items is passed to print.
     */
    private static void printScreenFromTo(String TAG, PageContainModel pageContainModel, int
            startScreen, int endScreen) {
        for (int i = startScreen; i <= endScreen; i++) {
            print(TAG, new ArrayList<ModelItem>(pageContainModel.getScreen(i).getItems()));
        }
    }

    /**
     * Sorts a copy by cell, so the caller's list order is not changed, then goes through the items
     * in cell order and builds a description of each.
     */
    public static void print(String tag, List<ModelItem> items) {
        ArrayList<ModelItem> list = new ArrayList<>(items);
        Utils.sortByCell(list);
        for (ModelItem child : list) {
            new StringBuilder().append(" id = ").append(child.getId()).append(" title = ").append
                    (child.getText()).append(" cell = ").append(child.getLayoutParams().getCell());
        }
    }


    /**
     * Turns a position in reading order into (column, row); for example, index 9 with 4 columns
     * gives (1, 2).
     */
    public Point getCell(int index, int columnCount) {
        return new Point(index % columnCount, index / columnCount);
    }

    /**
     * Removes and returns the first item found at (0,0). The loop ends at that match, so at most
     * one item is removed. Returns null when the cell is empty.
     */
    public ModelItem removeFirstCell(PageGroupModel groupModelItem) {
        Point firstCell = FIRST_CELL;
        Point currentCell = null;
        for (ModelItem container : groupModelItem.getItems()) {
            currentCell = container.getLayoutParams().getCell();
            if (Utils.compareCell(currentCell, firstCell) == 0) {
                return groupModelItem.removeItem(container.getId());
            }
        }
        return null;
    }


    /**
     * Like removeFirstCell, but for the subclass's last cell; updateModel depends on this to take
     * out the item that is carried over to the next page.
     */
    public ModelItem removeLastCell(PageGroupModel groupModelItem) {
        Point lastCell = getLastCell();
        Point currentCell = null;
        for (ModelItem container : groupModelItem.getItems()) {
            currentCell = container.getLayoutParams().getCell();
            if (Utils.compareCell(currentCell, lastCell) == 0) {
                return groupModelItem.removeItem(container.getId());
            }
        }
        return null;
    }

    /**
     * @return the last cell of a page
     */
    public abstract Point getLastCell();

    /**
     * The layout type comes from the subclass for the screen the item will be added to, so it is
     * set before the view is created.
     */
    public void setItemsLayoutType(ModelItem modelItem, int willBeAddedToScreenId) {
        modelItem.setLayoutType(getLayoutType(willBeAddedToScreenId));
    }

    /**
     * Gives every item on the screen that screen's layout type, and leaves items that already
     * match unchanged.
     */
    public void verifyLayoutType(int screenId) {
        ELayoutType layoutType = getLayoutType(screenId);
        for (ModelItem modelItem : getModel().getScreen(screenId).getItems()) {
            if (modelItem.getLayoutType() != layoutType) {
                modelItem.setLayoutType(layoutType);
            }
        }
    }

    protected abstract ELayoutType getLayoutType(int screenId);

    /**
     * Looks from currentScreen onward for the first screen below the item limit. If there is none,
     * a new screen is added at index screenCount. The cell comes from GridModel.calculateCell with
     * the current item count and the column count, which is the max column index plus one. The
     * model is updated first, then the stored data, then the view. Returns the chosen screen and
     * the item.
     */
    public Pair<Integer, ModelItem> addItemToFirstEmptyCellAndUpdateDB(ModelItem modelItem, int
            currentScreen) {
        PageContainModel pageContainModel = basePageController.getPageContainModel();
        int screenIdWithSpace = getScreenIdWithSpace(currentScreen);
        if (screenIdWithSpace == -100) {
            // no page has free space, a new one is added
            int screenId = pageContainModel.getScreenCount();
            basePageController.addNewScreen(screenId);
            screenIdWithSpace = screenId;
        }
        PageGroupModel screen = pageContainModel.getScreen(screenIdWithSpace);
        int countItems = screen.getItems().size();
        Point cell = GridModel.calculateCell(countItems, getMaxColumnIndex(screenIdWithSpace) + 1);
        modelItem.getLayoutParams().setCell(cell);
        // A container id of -1 is the value processUpdate treats as not being inside a folder.
        modelItem.setContainerId(-1);
        pageContainModel.addItem(modelItem, screenIdWithSpace);
        IAppDataManager appDataManager = basePageController.getApplicationController()
                .getAppDataManager();
        appDataManager.updateAppDataLayoutParams(modelItem.getId(), modelItem
                .getLayoutParams(), screenIdWithSpace, modelItem.getContainerId(), false);
        addView(modelItem, screenIdWithSpace, cell);
        return new Pair<>(screenIdWithSpace, modelItem);
    }

    /**
     * Sets the layout type before the view is created; returns false when the page has no grid
     * controller or the grid does not accept the view.
     */
    protected boolean addView(ModelItem modelItem, int modelScreen, Point preferCell) {
        setItemsLayoutType(modelItem, modelScreen);
        boolean result = false;
        BaseGridController gridController = getGridController(getUiPageIndex
                (modelScreen));
        if (gridController != null) {
            View view = basePageController.createView(modelItem);
            result = gridController.addItem(view, modelItem, true);
        }
        return result;
    }

    /**
     * Returns the first screen at or after startScreen with fewer items than the model maximum.
     * When startScreen is at or past the screen count, it gives -100 straight away.
     */
    protected int getScreenIdWithSpace(int startScreen) {
        int screenId;
        PageContainModel pageContainModel = basePageController.getPageContainModel();
        for (screenId = startScreen; screenId < pageContainModel.getScreenCount(); screenId++) {
            PageGroupModel screen = pageContainModel.getScreen(screenId);
            if (screen.getItems().size() < pageContainModel.getMaxItemCount()) {
                return screenId;
            }
        }
        // no page with free space
        return -100;
    }

    /**
     * After the base handling, the item's model is refreshed from its app data: the badge count
     * and title change only when they differ, and the component name is always set. A container id
     * other than -1 is looked up and cast to a FolderModelItem. If the model or the app data is
     * null, only an error is logged.
     */
    @Override
    protected void processUpdate(int id, LauncherProvider.E_TABLE_TYPE table_type) {
        PageContainModel model;
        super.processUpdate(id, table_type);
        model = getModel();
        AppData appData = getDataManager().getAppDataById(id);
        com.samsung.android.game.gamebox.util.Log.i(TAG, this + " updateModelData: " + appData);
        if (model != null && appData != null) {
            int newBadgeCount = appData.getBadgeCount();
            ModelItem container = model.getModel(id);
            if (container != null) {
                if (container.getBadgeCount() != newBadgeCount) {
                    container.setBadgeCount(newBadgeCount);
                }
                if (container.getContainerId() != -1) {
                    FolderModelItem folderModelItem = (FolderModelItem) model.getModel(container
                            .getContainerId());
                    folderModelItem.setBadgeCount(folderModelItem.getBadgeCount());
                }
                if (!container.getText().contentEquals(appData.getTitle())) {
                    container.setText(appData.getTitle());
                }
                container.setComponentName(appData.getComponentName());
            }
        } else {
            Log.e(TAG, "updateModelData: null " + appData);
        }
    }

    /**
     * Works on the controller's own page model.
     */
    public void removeItemFromModelAndUpdateDB(ModelItem modelItem, Integer screenByModel) {
        removeItemFromModelAndUpdateDB(getController().getPageContainModel(), modelItem,
                screenByModel);
    }

    public void removeItemFromModelAndUpdateDB(PageContainModel pageContainModel, ModelItem modelItem, Integer screenByModel) {
        List<ItemUpdateHolder> modelItemList = removeItemWithShift(pageContainModel, modelItem.getId());
        // The removed item's cell becomes (-1, -1), the same as FROM_BUCKET_CELL. Its stored
        // record is then written with screen -100 after the shifted neighbours have been saved.
        modelItem.getLayoutParams().setCell(-1, -1);
        // The grid view is touched only when a screen is given; otherwise only the model and the
        // stored data change.
        if (screenByModel != null){
            removeUI(screenByModel, modelItem.getId());
        }

        IAppDataManager dataManager = basePageController.getApplicationController().getAppDataManager();
        dataManager.updateAppDataLayoutParams(modelItemList);
        dataManager.updateAppDataLayoutParams(modelItem.getId(), modelItem.getLayoutParams(),
                -100, modelItem.getContainerId(), false);
    }


    @Override
    protected void processDelete(int id, LauncherProvider.E_TABLE_TYPE table_type) {
        super.processDelete(id, table_type);
        int screen = getModel().getScreenByModel(id);
        // Integer.MIN_VALUE means the item is on no screen, so the controller deletes it from the
        // bucket instead.
        if (screen == Integer.MIN_VALUE) {
            processDeleteFromBucket(id);
        } else {
            List<ItemUpdateHolder> res = removeItemWithShift(getController().getPageContainModel(), id);
            removeUI(getUiPageIndex(screen), id);
            // Empty pages are removed only in Normal mode; pages emptied in other modes stay.
            if (getController().getMode() == EViewMode.Normal) {
                getController().removeEmptyPages();
            }
            getDataManager().updateAppDataLayoutParams(res);
        }
    }

    private void processDeleteFromBucket(int id) {
        getController().deleteItemFromBucket(id);
    }


    protected List<ItemUpdateHolder> removeItemWithShift(PageContainModel pageContainModel, int id) {
        List<ItemUpdateHolder> list;
        Pair<ModelItem, Integer> removedItem = pageContainModel.removeModelItem(id);
        // Under strict test configuration, a missing item throws; otherwise it is logged with a
        // stack trace and an empty list is returned.
        if (removedItem == null && ApplicationConfiguration.TestConfig.isStrictMode()) {
            throw new IllegalAccessError();
        }
        if (removedItem == null || removedItem.second == null || removedItem.first == null) {
            Log.e(TAG, "removeItemWithShift: null, nothing to remove " + removedItem + " " + id, new IllegalStateException());
            list = new LinkedList<>();
        } else {
            // Items on the same screen from the removed item's cell to the last cell move back one
            // step, closing the gap.
            list = shiftOneCell(pageContainModel, removedItem.second,
                    removedItem.first.getLayoutParams().getCell(),
                    getLastCell(), false);
        }
        return list;
    }

    /**
     * Steps every item whose cell lies within fromCell..toCell, both ends included and compared by
     * Utils.compareCell, one cell forward or back. The wrap uses the model's max column index for
     * the screen. Only the given screen is changed, and each moved item gets a holder carrying
     * that screen's id.
     */
    protected List<ItemUpdateHolder> shiftOneCell(PageContainModel pageContainModel, int fromScreen, Point fromCell, Point toCell, boolean isIncrease) {
        PageGroupModel screenModel = pageContainModel.getScreen(fromScreen);
        int compareCurrentTo;
        int compareCurrentFrom;
        List<ItemUpdateHolder> updatedItems = new LinkedList<>();
        Point currentCell;
        int screenId = screenModel.getId();
        for (ModelItem layoutContainer : screenModel.getItems()) {
            LayoutParamsModel layoutParamsChild = layoutContainer.getLayoutParams();
            // The cell Point returned by the layout params is changed in place and then written
            // back with setCell and setLayoutParams.
            currentCell = layoutParamsChild.getCell();
            compareCurrentTo = Utils.compareCell(currentCell, toCell);
            compareCurrentFrom = Utils.compareCell(currentCell, fromCell);
            if (compareCurrentTo <= 0 && compareCurrentFrom >= 0) {
                if (isIncrease) {
                    inscreaseCell(currentCell, pageContainModel.getMaxColumnIndex(fromScreen));
                } else {
                    decreaseCell(currentCell, pageContainModel.getMaxColumnIndex(fromScreen));
                }
                layoutParamsChild.setCell(currentCell);
                layoutContainer.setLayoutParams(layoutParamsChild);

                updatedItems.add(pageContainModel.createItemHolder(screenId, layoutContainer));
            }
        }
        return updatedItems;
    }


    protected BaseAppsFolderPageController getController() {
        return basePageController;
    }

    /**
     * Steps one cell back, wrapping from column 0 to maxColumn of the row above; for example,
     * (0,2) with maxColumn 3 becomes (3,1). (0,0) would become (maxColumn, -1).
     */
    public static void decreaseCell(Point cell, int maxColumn) {
        if (cell.x > 0) {
            cell.set(cell.x - 1, cell.y);
        } else {
            cell.set(maxColumn, cell.y - 1);
        }
    }

    /**
     * Steps one cell forward, wrapping from maxColumn to column 0 of the next row; for example,
     * (3,1) with maxColumn 3 becomes (0,2). The check uses !=, so a column beyond maxColumn keeps
     * growing.
     */
    public static void inscreaseCell(Point cell, int maxColumn) {
        if (cell.x != maxColumn) {
            cell.set(cell.x + 1, cell.y);
        } else {
            cell.set(0, cell.y + 1);
        }
    }

    /**
     * @return the first screen index
     */
    public abstract int getFirstScreen();


    /**
     * One grid item that shift took from the end of a page: where it came from, its cell before
     * removal, and where it was put.
     */
    private class MovedInfo {
        static final int invalid = Integer.MIN_VALUE;
        int parentScreen;
        int nextScreen;
        BaseGridItem removedItem;
        Point originalCell;
        /**
         * Stays Integer.MIN_VALUE until moveItem places the item on the next page.
         */
        int addedToScreen = invalid;

        /**
         * An item removed from a page during a shift, remembered so it can be rolled back.
         */
        public MovedInfo(int removedFromScreen, BaseGridItem removedItem) {
            this.parentScreen = removedFromScreen;
            this.nextScreen = removedFromScreen + 1;
            this.removedItem = removedItem;
            // The cell is read from the layout params when the item is removed, before moveItem
            // sets (0,0) on the item.
            this.originalCell = removedItem.getLayoutParams().getCell();
        }

        @Override
        public String toString() {
            return "id = " + removedItem.getId() + " from screen " + parentScreen + ", from cell " + originalCell + ", addedTo " + addedToScreen;
        }
    }
}
