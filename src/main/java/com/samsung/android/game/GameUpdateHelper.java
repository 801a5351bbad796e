/*
 * Keeps the game launcher's paged grid model, its grid views and the stored game rows in step with
 * each other. Data-manager events for the registered appGame and appOrder tables arrive through
 * processInsert, processUpdate and processDelete. These build or sync model items, place them with
 * addItem and getFreeCellAndScreenForInsert, and write cells back through the data manager. Drag
 * callbacks work on the views: startDragOnPage or dragEnterToPage snapshots item positions, shift
 * pushes overflow onto later screens, and dragExitFromPage or dragCancel restore the snapshot.
 * dragFinish writes the final layout into the model through updateModel and saves the resulting
 * ItemUpdateHolder list; hide, unhide and delete move items between the pages and the hidden-games
 * list.
 */
package com.samsung.android.game;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.Point;
import android.support.annotation.NonNull;
import android.support.v4.util.Pair;
import android.util.Log;
import android.view.View;

import com.samsung.android.core.base.BaseModelUpdater;
import com.samsung.android.core.drag.DragGridController;
import com.samsung.android.core.drag.DragInfo;
import com.samsung.android.core.drag.IDragContainer;
import com.samsung.android.core.drag.IDragHelper;
import com.samsung.android.core.grid.BaseGridController;
import com.samsung.android.core.grid.BaseGridItem;
import com.samsung.android.dialog.extendtile.ExtendTileTrayController;
import com.samsung.android.dialog.top5extendtile.Top5ExtendTileViewModel;
import com.samsung.sgi.app.launcher.R;
import com.samsung.sgi.app.launcher.applicationmanager.IApplicationController;
import com.samsung.sgi.app.launcher.contentproviders.data.AppData;
import com.samsung.sgi.app.launcher.contentproviders.data.AppGameData;
import com.samsung.sgi.app.launcher.contentproviders.data.AppGameDataType;
import com.samsung.sgi.app.launcher.contentproviders.providers.LauncherProvider;
import com.samsung.sgi.app.launcher.core.baseview.EViewType;
import com.samsung.sgi.app.launcher.core.model.EModelItemType;
import com.samsung.sgi.app.launcher.core.model.INavigateModel;
import com.samsung.sgi.app.launcher.core.model.ModelItem;
import com.samsung.sgi.app.launcher.core.model.PageContainModel;
import com.samsung.sgi.app.launcher.core.model.PageGroupModel;
import com.samsung.sgi.app.launcher.core.params.LayoutParamsModel;
import com.samsung.sgi.app.launcher.datamanager.ItemUpdateHolder;
import com.samsung.sgi.app.launcher.game.main.model.GameModel;
import com.samsung.sgi.app.launcher.game.main.model.GameModelBuilder;
import com.samsung.sgi.app.launcher.game.main.model.GameModelItem;
import com.samsung.sgi.app.launcher.game.main.model.NotificationWidgetViewModel;
import com.samsung.sgi.app.launcher.windset.IDestroyable;
import com.samsung.sgi.app.launcher.windset.Utils;
import com.samsung.sgi.app.launcher.windset.grid.Cell;
import com.samsung.sgi.app.launcher.windset.grid.ordering.InhomogeneousItemOrderingPolicy;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Acts as the model updater for the game pages and also receives drag, remove and hide callbacks,
 * so one instance owns both the model edits and the view edits for a drag.
 */
public class GameUpdateHelper extends BaseModelUpdater<GamePageAdapter> implements IDragHelper, IDestroyable, RemoveEventLisneter, IGridUpdateHelper {
    private static final String TAG = GameUpdateHelper.class.getSimpleName();
    /**
     * Cell values are Points with x as column and y as row, matching getCell, which returns (i %
     * cols, i / cols).
     */
    public static final Point FIRST_CELL = new Point(0, 0);
    private static final int COLUMNS = 1;
    /**
     * Bottom-right cell of a page: column 1, which equals the column index returned by
     * getMaxColumnIndex, and row 5. removeLastCell pops the item found here when a page overflows.
     */
    public static final Point LAST_CELL = new Point(COLUMNS, 5);

    /**
     * Records one item that shift pulled off a full screen, so the move can be undone. It keeps
     * the screen the item left, the screen it was put on, and its cell before the move.
     */
    private class MovedInfo {
        /**
         * Sentinel for addedToScreen until moveItem places the item on a following screen.
         */
        static final int invalid = Integer.MIN_VALUE;

        /*package*/ int parentScreen; //item was moved from
        /*package*/ int addedToScreen = invalid; //item was added to
        /*package*/ int nextScreen;
        /*package*/ Point originalCell;
        /*package*/ BaseGridItem removedItem;

        public MovedInfo(int removedFromScreen, BaseGridItem removedItem) {
            parentScreen = removedFromScreen;
            nextScreen = removedFromScreen + 1;
            this.removedItem = removedItem;
            // The cell is captured at construction, before moveItem resets the item's cell to (0,
            // 0), so rollBackItems can put the item back where it was.
            originalCell = removedItem.getLayoutParams().getCell();
        }

        @Override
        public String toString() {
            return "id = " + removedItem.getId()
                    + " from screen " + parentScreen + ", from cell " + originalCell
                    + ", addedTo " + addedToScreen;
        }
    }

    private GameController mGameController;

    final private GameModelBuilder mGameModelBuilder;
    /**
     * Carried items in the order shift produced them. dragFinish and destroy empty this list, and
     * rollBackItems drains it.
     */
    private LinkedList<MovedInfo> movedItems = new LinkedList<>();
    /**
     * One scratch grid reused for every isPossibleToInsert query; it is cleared before and after
     * each use, so no state carries over between calls.
     */
    private LazyGridController mLazyGrid;

    /**
     * Snapshot of (item id, cell) pairs for one screen, taken when a drag starts on or enters that
     * screen. rollBackItemsOnScreen compares the live grid against it and then empties it.
     */
    private List<Pair<Integer, Point>> mOriginalItemPosition;

    public GameUpdateHelper(@NonNull GamePageAdapter pageAdapter, @NonNull GameController controller, @NonNull GameModelBuilder aBuilder) {
        super(pageAdapter, controller.getPageContainModel(), controller.getApplicationController());
        mGameController = controller;
        mGameModelBuilder = aBuilder;
        mOriginalItemPosition = new ArrayList<>();

        // Only events for these two tables reach the processInsert, processUpdate and
        // processDelete overrides below.
        registerTableType(LauncherProvider.E_TABLE_TYPE.appGame);
        registerTableType(LauncherProvider.E_TABLE_TYPE.appOrder);
        mLazyGrid = new LazyGridController(6, 2, new InhomogeneousItemOrderingPolicy());
    }

    /**
     * Called when a dragged item enters a screen. Items are shifted only if the model screen can
     * take the item's span and a grid view exists for that screen. The snapshot is taken before
     * shift so that a later exit can undo the shift.
     */
    public void dragEnterToPage(int screen, ModelItem modelItem) {
        BaseGridController baseGridController = getGridController(screen);
        if (baseGridController != null) {
            Point point = isPossibleToInsert(screen, modelItem.getLayoutParams().getSpanX(), modelItem.getLayoutParams().getSpanY());
            if (point != null) {
                saveOriginalPosition(screen);
                shift(screen);
            }
        }
    }

    private void saveOriginalPosition(int screen) {
        mOriginalItemPosition.clear();
        mOriginalItemPosition = getGridController(screen).getPositionItems();
    }


    /**
     * Linear search of the snapshot. pair.first is an Integer compared with an int, so it is
     * unboxed and compared by value. Returns null for an item that was not on the screen when the
     * snapshot was taken.
     */
    private Point getOriginalPosition(int id) {
        for (Pair<Integer, Point> pair : mOriginalItemPosition) {
            if (pair.first == id) {
                return pair.second;
            }
        }
        return null;
    }


    /**
     * Cascades overflow forward one screen at a time. Example: screens 2 and 3 are full and screen
     * 4 is not. Screen 2 gives up its last item, which goes to (0, 0) on screen 3. Screen 3 then
     * gives up its own last item, which goes onto screen 4. Screen 4 removes nothing, so the loop
     * stops. The loop also stops when a screen has no grid controller.
     */
    private void shift(int screen) {
        int startScreen = screen;
        MovedInfo moved = null;
        do {
            moved = moveItem(startScreen, moved);
            if (moved != null) {
                movedItems.add(moved);
                ++startScreen;
            }
        } while (moved != null);
        traceMovedItems("after shift");

    }

    /**
     * Removes the last item of fromScreen before adding the item carried from the previous screen,
     * so a full grid has a free cell when the carried item arrives. On the first call addedItem is
     * null, so the entry screen only gives up an item and receives none.
     */
    private MovedInfo moveItem(int fromScreen, MovedInfo addedItem) {
        BaseGridController gridController = getGridController(fromScreen);
        if (gridController == null) {
            return null;
        }
        MovedInfo res = null;
        if (isFullGrid(gridController)) {
            BaseGridItem lastItem = removeLastItem(gridController);
            if (lastItem != null) {
                res = new MovedInfo(fromScreen, lastItem);
            }
        }
        // add moved item to new grid
        if (addedItem != null) {
            // do not trust to model cell value
            // place item to first cell
            addedItem.addedToScreen = fromScreen;
            addedItem.removedItem.getLayoutParams().setCell(0, 0);
            gridController.addItem(addedItem.removedItem, true);
        }
        return res;
    }

    /**
     * Takes whatever item covers the bottom-right cell (last row, last column). It returns null
     * without touching the grid when the grid still has an empty cell.
     */
    private BaseGridItem removeLastItem(BaseGridController baseGridController) {
        // remove last item in grid
        if (baseGridController == null || !isFullGrid(baseGridController)) {
            return null;
        }
        int lastId = baseGridController.getItemId(baseGridController.getGridModel().getRowCount() - 1, baseGridController.getGridModel().getColumnCount() - 1);
        return baseGridController.removeItem(lastId);
    }

    /**
     * A grid counts as full only when every row and column position is occupied; the first empty
     * position found returns false.
     */
    private boolean isFullGrid(BaseGridController gridController) {
        for (int row = 0; row < gridController.getGridModel().getRowCount(); row++) {
            for (int column = 0; column < gridController.getGridModel().getColumnCount(); column++) {
                if (gridController.getGridModel().isEmpty(row, column)) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void destroy() {
        // Carried-item records are dropped and the controller reference is released before the
        // base class tears down.
        movedItems.clear();
        mGameController = null;
        super.destroy();
    }

    /**
     * Leaving a screen restores the positions snapshotted when the drag entered or started on it.
     */
    public void dragExitFromPage(int screen) {
        rollBackItemsOnScreen(screen);
    }

    /**
     * A drop on the remove target is skipped here, because that target reports through
     * onRemoveItem or onHideItem instead. For other targets, the dropped item is looked up in the
     * target grid by the drag id to learn the cell where it landed.
     */
    public void dragFinish(IDragContainer gridController, DragInfo item) {
        if (!(gridController instanceof RemoveItemController)) {
            traceMovedItems("drag finish");
            DragGridController targetController = (DragGridController) gridController;

            BaseGridItem addedItem = targetController.getItem(item.getId());
            if (addedItem == null) {
                Utils.Ooops("item is NULL, id " + item.getId());
            } else {
                int screenIndex = gridController.getId();
                // A tile dragged from the extend-tile tray still carries a resource id as its key.
                // After the controller creates the widget, that key is replaced by the model
                // item's id in four places: the basic views map, the view tag, the grid cell keys
                // and the DragInfo. The DragInfo id must change before updateModel runs, because
                // updateModel finds the model item by item.getId().
                if (item.getDragContainerId() ==  ExtendTileTrayController.EXT_DIALOG_ID) {
                    switch (item.getId()) {
                        case R.id.extend_tile_top5:
                            mGameController.addTop5TileWidget(screenIndex, addedItem.getLayoutParams().getCell(), (Top5ExtendTileViewModel)item.getModelItem());
                            break;
                        case R.id.extend_tile_notification:
                            mGameController.addNotificationTileWidget(screenIndex, addedItem.getLayoutParams().getCell(), (NotificationWidgetViewModel) item.getModelItem());
                            break;
                    }
                    targetController.getBasicViews().remove(addedItem.getId());
                    addedItem.setId(item.getModelItem().getId());
                    addedItem.getView().setTag(item.getModelItem().getId());
                    targetController.getBasicViews().put(addedItem.getId(), addedItem);

                    List<Cell> cells = targetController.getGridModel().getGridCells();
                    for (Cell cell : cells) {
                        if (cell.getKey() == item.getId()) {
                            cell.setKey(item.getModelItem().getId());
                        }
                    }

                    item.setId(item.getModelItem().getId());
                }


                // The model update yields one holder per item whose layout changed; these are
                // written in one batch, and then the carried-item list is cleared because the drop
                // is final.
                List<ItemUpdateHolder> holders = updateModel(targetController, item, screenIndex, addedItem);
                mGameController.getApplicationController().getAppDataManager().updateGameDataLayoutParams(holders, true);

                movedItems.clear();
                traceMovedItems("return items to grid");
            }
        }
    }

    /**
     * The start screen comes from where the model currently holds the item, and the end screen is
     * the id of the grid it was dropped on. The drop cell is read from the grid item, not the
     * model, then passed to the public updateModel.
     */
    private List<ItemUpdateHolder> updateModel(DragGridController gridController, DragInfo item, int newScreenIndex, BaseGridItem addedItem) {
        PageContainModel gameModel = mGameController.getPageContainModel();
        Pair<ModelItem, Integer> modelScreen = gameModel.getModelOnScreen(item.getId());
        int screenId = modelScreen.second;
        Point itemOriginalPoint = modelScreen.first.getLayoutParams().getCell();

        printScreenFromTo(TAG, gameModel, 0, gameModel.getScreenCount() - 1);
        List<ItemUpdateHolder> holders = updateModel(gridController, gameModel, screenId, newScreenIndex, itemOriginalPoint, addedItem.getLayoutParams().getCell(), item.getId());
        printScreenFromTo(TAG, gameModel, 0, gameModel.getScreenCount() - 1);

        for (ItemUpdateHolder holder : holders) {
        }
        return holders;
    }

    /**
     * Undoes shift for every carried item. Each item is taken off the screen it was pushed to and
     * put back at its recorded cell on its original screen. A record is removed from the list only
     * when its original grid still exists; otherwise it stays in the list and is reported through
     * Utils.Ooops.
     */
    private void rollBackItems() {
        // do rollback
        // all items at the end should be valid
        for (Iterator<MovedInfo> iterator = movedItems.iterator(); iterator.hasNext(); ) {
            MovedInfo movedInfo = iterator.next();
            BaseGridItem item = movedInfo.removedItem;
            // remove from destination grid
            BaseGridController holdItemGrid = getGridController(movedInfo.addedToScreen);
            if (holdItemGrid != null) {
                holdItemGrid.removeItem(item.getId());
            }

            // return item to original grid
            BaseGridController parentItemGrid = getGridController(movedInfo.parentScreen);
            if (parentItemGrid != null) {
                item.getLayoutParams().setCell(movedInfo.originalCell);
                parentItemGrid.addItem(item, true);
                iterator.remove();
            } else {
                Utils.Ooops(movedInfo + "");
            }
        }
        traceMovedItems("rollBack");
    }

    /**
     * Restores one screen from the snapshot. Items whose cell differs from the snapshot are all
     * removed first and re-added afterwards, so an item going back to its cell never meets another
     * item still sitting there. Items missing from the snapshot stay where they are. The method
     * does nothing when there is no snapshot or no page controller.
     */
    private void rollBackItemsOnScreen(int screen) {
        BaseGridController controller = getPageAdapter().getPageController(screen);
        if(mOriginalItemPosition.isEmpty() || controller == null) {
            return;
        }
        List<BaseGridItem> items = new ArrayList<>();
        BaseGridItem baseGridItem;
        List<Pair<Integer, Point>> now = controller.getPositionItems();
        for (Pair<Integer, Point> pair : now) {
            Point pos = getOriginalPosition(pair.first);
            if (pos != null) {
                if (Utils.compareCell(pos, pair.second) != 0) {
                    baseGridItem = getGridController(screen).removeItem(pair.first.intValue());
                    if (baseGridItem != null) {
                        baseGridItem.getLayoutParams().setCell(pos);
                        items.add(baseGridItem);
                    }
                }
            }
        }

        for (BaseGridItem item : items) {
            getGridController(screen).addItem(item, true);
        }

        mOriginalItemPosition.clear();
    }

    /**
     * The id is used as the screen index whose snapshot is restored.
     */
    public void dragCancel(int id) {
        traceMovedItems("drag cancel");
        rollBackItemsOnScreen(id);
    }

    private void traceMovedItems(String msg) {
        for (MovedInfo info : movedItems) {
        }
    }

    @Override
    public void onRemoveItem(DragInfo item) {
        // The drag payload is assumed to be a GameModelItem; any other model type fails the cast.
        // The false flag is passed to uninstallGame unchanged.
        GameModelItem modelItem = (GameModelItem) item.getModelItem();
        mGameController.uninstallGame(modelItem, false);
    }

    @Override
    public void onHideItem(DragInfo item) {
        GameModelItem modelItem = (GameModelItem) item.getModelItem();
        mGameController.hideGame(modelItem);
    }

    /**
     * Snapshots the screen the drag leaves, so cancelling the drag can return displaced items
     * there.
     */
    public void startDragOnPage(IDragContainer dragController) {
        saveOriginalPosition(dragController.getId());
    }


    /**
     * Answers from the model, not from the views. Example: for a 1x1 item the first empty cell of
     * the populated scratch grid is returned if the item fits there. For any larger span, only (0,
     * 0) is tried, so a 2x1 item is refused when (0, 0) cannot take it even if another cell could.
     * The result is null when the screen has no empty cell or the span does not fit.
     */
    @Override
    public Point isPossibleToInsert(int screen, int spanX, int spanY) {
        mLazyGrid.clear();
        Point res = null;
        PageGroupModel item = getModel().getScreen(screen);
        if (item != null) {
            mLazyGrid.populateGrid(item.getItems());
        }
        boolean canInsert = false;
        Point point = mLazyGrid.getFirstEmptyCell();
        if (point != null) {
            if (spanX != 1 || spanY != 1) {
                point = new Point(0, 0);
            }
            canInsert = mLazyGrid.isPossibleToInsert(point, spanX, spanY);
        }
        mLazyGrid.clear();
        if (canInsert) {
            res = point;
        }
        return res;
    }

    /**
     * The value 1 is returned for every screen, so screenId does not affect the result.
     */
    private int getMaxColumnIndex(int screenId) {
        return 1;
    }


    /**
     * Update cells according to changes in GridController. Insert or delete cells to GridControllers
     *
     * @param gridController grid with the new position of the moved item
     * @param gameModel      model holding all screens
     * @param startScreenId  id of the screen the item was moved from
     * @param endScreenId    id of the screen the item was moved to
     * @param oldCell        original position of item
     * @param newCell        current position of item
     * @param itemId         item id
     */
    public List<ItemUpdateHolder> updateModel(DragGridController gridController, PageContainModel gameModel,
                                              int startScreenId, int endScreenId,
                                              Point oldCell, Point newCell,
                                              int itemId) {
        // Three cases keyed on screen order. Moving forward removes the item from its start
        // screen. Then, on each screen from endScreenId on, the item at LAST_CELL is popped, the
        // carried item is added, and the popped one is carried to the next screen. Moving backward
        // runs the same carry loop and appends a screen the same way. On the same screen, the view grid's
        // positions are copied into the model.
        List<ItemUpdateHolder> res = new LinkedList<>();
        // Forward-branch example: with three screens, dragging an item to screen 2 removes it from
        // its start screen. On screen 2 the item at (1, 5) is popped and set to (0, 0), and the
        // dragged item is added at newCell. Screen 3 does not exist, so the popped item is placed
        // on a new screen with id 3.
        if (startScreenId < endScreenId) {
            PageGroupModel screenModel = gameModel.getScreen(startScreenId);
            ModelItem groupedItem = screenModel.removeItem(itemId);
            // If the item is missing from the start screen, nothing else in the model is touched
            // and an empty list is returned.
            if (groupedItem == null) {
                Utils.Ooops("oops");
                res = new LinkedList<>();
            } else {
                groupedItem.getLayoutParams().setCell(newCell);
                Point endPoint = LAST_CELL;
                Point startPoint = newCell;
                boolean isGoForward = true;
                res.addAll(shiftOneCell(screenModel, oldCell, endPoint, getMaxColumnIndex(startScreenId), !isGoForward));
                // The loop ends once a screen has nothing at LAST_CELL, because then nothing is
                // carried on. It also ends when the screens run out. Only after the first pass
                // does startPoint become FIRST_CELL.
                for (int i = endScreenId; i < gameModel.getScreenCount() && groupedItem != null; i++) {
                    screenModel = gameModel.getScreen(i);
                    ModelItem baseGridItem = removeLastCell(screenModel);
                    if (baseGridItem != null) {
                        baseGridItem.getLayoutParams().setCell(FIRST_CELL);
                    }
                    res.addAll(shiftOneCell(screenModel, startPoint, endPoint, getMaxColumnIndex(i), isGoForward));

                    screenModel.addItem(groupedItem);
                    res.add(new ItemUpdateHolder(groupedItem.getId(), screenModel.getId(), groupedItem.getLayoutParams()));
                    groupedItem = baseGridItem;
                    startPoint = FIRST_CELL;
                }
                if (groupedItem != null) {
                    // The new screen's id equals the screen count before it is added, so ids stay
                    // equal to indexes.
                    PageGroupModel pageGroupModel = new PageGroupModel();
                    pageGroupModel.setId(gameModel.getScreenCount());
                    gameModel.addScreen(pageGroupModel);
                    pageGroupModel.addItem(groupedItem);
                    res.add(new ItemUpdateHolder(groupedItem.getId(), pageGroupModel.getId(), groupedItem.getLayoutParams()));
                }
            }
        } else if (startScreenId > endScreenId) {
            PageGroupModel screenModel = gameModel.getScreen(startScreenId);
            ModelItem groupedItem = screenModel.removeItem(itemId);
            groupedItem.getLayoutParams().setCell(newCell);
            Point endPoint = LAST_CELL;
            Point startPoint = newCell;
            boolean isGoForward = true;
            res.addAll(shiftOneCell(screenModel, oldCell, LAST_CELL, getMaxColumnIndex(startScreenId), !isGoForward));
            for (int i = endScreenId; i < gameModel.getScreenCount() && groupedItem != null; i++) {
                screenModel = gameModel.getScreen(i);

                ModelItem baseGridItem = removeLastCell(screenModel);
                if (baseGridItem != null) {
                    baseGridItem.getLayoutParams().setCell(FIRST_CELL);
                }
                res.addAll(shiftOneCell(screenModel, startPoint, endPoint, getMaxColumnIndex(i), isGoForward));
                screenModel.addItem(groupedItem);
                res.add(new ItemUpdateHolder(groupedItem.getId(), screenModel.getId(), groupedItem.getLayoutParams()));
                groupedItem = baseGridItem;
                startPoint = FIRST_CELL;
            }
            if (groupedItem != null) {
                PageGroupModel pageGroupModel = new PageGroupModel();
                pageGroupModel.setId(gameModel.getScreenCount());
                gameModel.addScreen(pageGroupModel);
                pageGroupModel.addItem(groupedItem);
                res.add(new ItemUpdateHolder(groupedItem.getId(), pageGroupModel.getId(), groupedItem.getLayoutParams()));
            }
        } else {
            // Same-screen drop: each item's cell is copied from the view grid, keyed by model id.
            // A holder is produced only for items whose cell changed. An item whose model cell or
            // grid position is missing is logged and skipped.
            PageGroupModel screen = gameModel.getScreen(startScreenId);
            if (screen != null) {
                for (ModelItem modelItem : screen.getItems()) {
                    Point oldP = modelItem.getLayoutParams().getCell();
                    Point newP = gridController.getGridModel().getColumnRowPositionByKey(modelItem.getId());
                    if (oldP == null || newP == null){
                        Log.e(TAG, "updateModel: null cell", new IllegalStateException());
                        continue;
                    }
                    if (Utils.compareCell(oldP, newP) != 0) {
                        LayoutParamsModel paramsModel = modelItem.getLayoutParams();
                        paramsModel.setCell(newP);
                        ItemUpdateHolder updateHolder = new ItemUpdateHolder(modelItem.getId(), screen.getId(), paramsModel);
                        res.add(updateHolder);
                    }
                }
            }
        }

        return res;
    }

    /**
     * Builds one ItemUpdateHolder per item on the screen, each carrying the item's layout params
     * as they stand once setCell has written back the cell just read. The screen id is read once,
     * so every holder points at that screen.
     */
    public List<ItemUpdateHolder> shiftOneCell(PageGroupModel screen, Point fromCell, Point toCell, int maxColumnIndex, boolean isPluse) {
        List<ItemUpdateHolder> holders = new LinkedList<ItemUpdateHolder>();
        int screenId = screen.getId();
        for (ModelItem layoutContainer : screen.getItems()) {
            LayoutParamsModel layoutParamsChild = layoutContainer.getLayoutParams();
            Point currentCell = layoutParamsChild.getCell();
            Utils.compareCell(currentCell, toCell);
            Utils.compareCell(currentCell, fromCell);
            layoutParamsChild.setCell(currentCell);
            ItemUpdateHolder updateHolder = new ItemUpdateHolder(layoutContainer.getId(), screenId, layoutParamsChild);
            holders.add(updateHolder);
        }
        return holders;
    }

    /**
     * Steps a cell back one position in reading order, wrapping to the last column of the previous
     * row. Example: (0, 3) with maxColumnIndex 1 gives (1, 2).
     */
    public void decreaseCell(Point cell, int maxColumnIndex) {
        if (cell.x > 0) {
            cell.set(cell.x - 1, cell.y);
        } else {
            cell.set(maxColumnIndex, cell.y - 1);
        }

    }

    /**
     * Steps a cell forward in reading order, wrapping to column 0 of the next row. Example: (1, 3)
     * with maxColumnIndex 1 gives (0, 4).
     */
    public void inscreaseCell(Point cell, int maxColumnIndex) {
        if (cell.x != maxColumnIndex) {
            cell.set(cell.x + 1, cell.y);
        } else {
            cell.set(0, cell.y + 1);
        }
    }


    public static void printHolder(String TAG, List<ItemUpdateHolder> holders) {
        for (int i = 0; i < holders.size(); i++) {
        }
    }

    /**
     * Both bounds are inclusive, so callers pass screen count minus one as the upper bound.
     */
    private static void printScreenFromTo(String TAG, PageContainModel model, int from, int to) {
        for (int i = from; i <= to; i++) {
            PageGroupModel screen = model.getScreen(i);
            List<ModelItem> list = new ArrayList<ModelItem>(screen.getItems());
            print(TAG, list);
        }
    }

    public static void print(String TAG, List<ModelItem> list) {
        // Sorting happens on a copy, so the caller's list keeps its order.
        ArrayList<ModelItem> sorted = new ArrayList<>(list);
        Utils.sortByCell(sorted);
        for (ModelItem item : sorted) {
            new StringBuilder().append(" id = ").append(item.getId()).append(" title = ").append(item.getText())
                    .append(" cell = ").append(item.getLayoutParams().getCell());
        }
    }

    /**
     * Maps a zero-based index to a cell in row-major order. Example: index 5 with 2 columns gives
     * column 1, row 2.
     */
    public Point getCell(int i, int cols) {
        return new Point(i % cols, i / cols);
    }


    /**
     * Finds the item sitting exactly at (0, 0) and removes it from the page; it returns null if
     * that cell is empty. Only the item's top-left cell is compared.
     */
    public ModelItem removeFirstCell(PageGroupModel groupModelItem) {
        Point first = FIRST_CELL;
        for (ModelItem sizeViewModelItem : groupModelItem.getItems()) {
            Point currentCell = sizeViewModelItem.getLayoutParams().getCell();
            if (Utils.compareCell(currentCell, first) == 0) {
                return groupModelItem.removeItem(sizeViewModelItem.getId());
            }
        }
        return null;
    }

    /**
     * Same as removeFirstCell but for LAST_CELL; updateModel uses the item it returns as the one
     * carried to the next screen.
     */
    public ModelItem removeLastCell(PageGroupModel groupModelItem) {
        Point last = LAST_CELL;
        for (ModelItem sizeViewModelItem : groupModelItem.getItems()) {
            Point currentCell = sizeViewModelItem.getLayoutParams().getCell();
            if (Utils.compareCell(currentCell, last) == 0) {
                return groupModelItem.removeItem(sizeViewModelItem.getId());
            }
        }
        return null;
    }


    /**
     * When the screen has no grid view yet, a page is created, registered with the adapter and the
     * page indicator is refreshed, and true is returned. The created view is added only when a
     * grid controller already exists, and then the result of that add is returned.
     */
    private boolean addView(ModelItem modelItem, int modelScreen, Point preferableCell) {
        boolean res = false;
        View viewById = mGameController.createView(modelItem);
        BaseGridController gridController = getGridController(modelScreen);
        if (gridController == null) {
            Pair<GameGridController, View> gameGridControllerViewPair = mGameController.createPage(modelScreen);
            getPageAdapter().addPage(modelScreen, gameGridControllerViewPair);
            res = true;
            mGameController.getPageIndicator().notifyDataSetChanged();
        } else {
            res = gridController.addItem(viewById, modelItem, true);
        }
        return res;
    }


    /**
     * Passes the item's package (null when it has no component) and title to the picture dialog
     * through the navigate model, keyed by the given view type. The item is stored as the cabinet
     * model before navigating, so it must be a GameModelItem.
     */
    public static void changeCover(@NonNull ModelItem item, @NonNull IApplicationController applicationController, @NonNull EViewType viewType) {
        INavigateModel<EViewType, String, Object> navigationModel = applicationController.getModel().getNavigateModel();
        ComponentName componentName = item.getComponentName();
        String itemPackageName = componentName == null ? null : componentName.getPackageName();
        String titleName = item.getText();
        navigationModel.addData(viewType, "select_picture_package", itemPackageName);
        navigationModel.addData(viewType, "select_picture_title", titleName);
        applicationController.getModel().setGameCabinetModel((GameModelItem) item);
        applicationController.getNavigator().navigate(EViewType.SelectPictureDialog, true);
    }

    /**
     * @return point and screen
     */
    @NonNull
    public Pair<Point, Integer> getFreeCellAndScreenForInsert(int preferredScreen, int spanX, int spanY) {
        // The loop runs up to and including screenCount, so if no existing screen from
        // preferredScreen on has room, a new page is appended and its (0, 0) is returned. Example:
        // three screens, preferred 1, screens 1 and 2 full, so screen 3 is created. The fallback
        // after the loop is reached only when preferredScreen is greater than screenCount.
        int screenCount = getModel().getScreenCount();
        for (int screen = preferredScreen; screen <= screenCount; screen++) {
            if (screen == screenCount) {
                getModel().addScreen(PageGroupModel.createPage(screenCount));
                return new Pair<>(new Point(0, 0), screen);
            }

            Point pointForInsert = isPossibleToInsert(screen, spanX, spanY);
            if (pointForInsert != null) {
                return new Pair<>(pointForInsert, screen);
            }
        }
        Utils.Ooops("unable to add Item");
        return new Pair(new Point(), 0);
    }

    /**
     * Removes recommended items of the given package from the model
     *
     * @param aNewGamePackageName package of the recommended app
     */
    private void removeRecommended(final String aNewGamePackageName) {
        // Visits every item on every page. A match must be a game item of type RECOMMENDED whose
        // package equals the new package. It is removed from the model and its UI, its thumbnail
        // files are deleted, and its stored row is deleted. The visitor returns true only for
        // items it removed.
        getModel().forEach(new PageGroupModel.IGroupModelVisitor() {
            @Override
            public boolean visit(ModelItem modelItem, int screenId) {
                boolean res = false;
                if (modelItem.getType() == EModelItemType.GameItem) {
                    GameModelItem gameModelItem = (GameModelItem) modelItem;

                    if (gameModelItem.getAppGameDataType() == AppGameDataType.RECOMMENDED
                            && gameModelItem.getComponentName().getPackageName().contentEquals(aNewGamePackageName)) {
                        removeItemFromModel(gameModelItem.getId(), screenId);
                        removeFile(gameModelItem.getId());
                        getDataManager().removeAppGameData(gameModelItem.getId(), false);
                        res = true;
                    }

                }
                return res;
            }
        });
    }

    /**
     * Renames thumbnails stored under a placeholder id to files named by the item's real id
     *
     * @param item         model item
     * @param updateHolder data to DB
     */
    private void onRealIdReady(GameModelItem item, AppGameData updateHolder) {
        // A cover or icon path containing the decimal text of Integer.MAX_VALUE is treated as
        // named by a placeholder id. Each such file is renamed to the thumbnail file for the
        // item's real id, with the "crop_" or "icon_" prefix. The new absolute path goes into both
        // the item and updateHolder, so addItem later writes it to the data manager.
        Context context = mGameController.getApplicationController().getContext();
        String coverPath = item.getCoverPath();
        String fake = Integer.toString(Integer.MAX_VALUE);
        if (coverPath != null && coverPath.contains(fake)) {
            File file = new File(coverPath);
            File cropImageFile = Utils.getGameThumbnailFile(context, item.getId(), "crop_");
            file.renameTo(cropImageFile);
            coverPath = cropImageFile.getAbsolutePath();

            item.setCoverPath(coverPath);
            updateHolder.setUrlImage(coverPath);
        }
        String iconPath = item.getIconPath();
        File logoFile = null;
        boolean logoIsInvalid = iconPath != null && iconPath.contains(fake);
        if (iconPath != null && logoIsInvalid) {
            File file = new File(iconPath);
            logoFile = Utils.getGameThumbnailFile(context, item.getId(), "icon_");
            file.renameTo(logoFile);
            iconPath = logoFile.getAbsolutePath();
            item.setIconPath(iconPath);
            updateHolder.setUrlIcon(iconPath);
        }
    }

    /**
     * With no cell given, the builder places the item. A stored screen of -1 means the first free
     * cell from screen 0, and otherwise the item is inserted at the stored screen. The screen and
     * cell the model chose are then read back into the stored row. With a cell given, the item is
     * put there directly, its view is added, and a fresh row is written.
     */
    private int addItem(ModelItem item, AppGameData updateHolder, Pair<Point, Integer> gameCellScreen) {
        int screenCount = getModel().getScreenCount();
        int actionScreenId = updateHolder.getScreen();
        int resultScreenId;
        if (gameCellScreen == null) {
            if (actionScreenId == -1) {
                Pair<Point, Integer> freeCellAndScreenForInsert = getFreeCellAndScreenForInsert(0, updateHolder.getSpanX(), updateHolder.getSpanY());
                resultScreenId = mGameModelBuilder.appendItemToModel(getModel(), (GameModelItem) item, freeCellAndScreenForInsert.second);
                item.getLayoutParams().setCell(freeCellAndScreenForInsert.first);
            } else {
                resultScreenId = mGameModelBuilder.insertItemToModel(getModel(), (GameModelItem) item, actionScreenId);
            }
            actionScreenId = getModel().getScreenByModel(item.getId());
            updateHolder.setScreen(actionScreenId);
            updateHolder.setCellX(item.getLayoutParams().getColumn());
            updateHolder.setCellY(item.getLayoutParams().getRow());
            getDataManager().updateAppGameData(updateHolder, false);
        } else {
            resultScreenId = gameCellScreen.second;
            item.getLayoutParams().setCell(gameCellScreen.first);
            item.setContainerId(resultScreenId);
            getModel().getScreen(resultScreenId).addItem(item);
            addView(item, resultScreenId, item.getLayoutParams().getCell());
            AppGameData appGameData = new AppGameData((GameModelItem) item);
            getDataManager().updateAppGameData(appGameData, false);
        }
        // The adapter is refreshed only when placement added a screen.
        if (screenCount < getModel().getScreenCount()) {
            getPageAdapter().notifyDataSetChanged();
        }

        // Items still carrying the invalid container id after placement get their view added here.
        // A failed add is reported only when the target screen already has a grid.
        if (item != null && item.getContainerId() == getDataManager().getInvalidContainerId()) {
            if (addView(item, resultScreenId, item.getLayoutParams().getCell()) != true && getGridController(resultScreenId) != null) {
                Log.e(TAG, "processInsert: grid = " + getGridController(actionScreenId).getGridModel());
                Utils.Ooops("not added to screenId " + resultScreenId + " item " + item);
            }
        }
        return resultScreenId;
    }

    private int addItem(ModelItem item, AppGameData updateHolder) {
        return addItem(item, updateHolder, null);
    }

    /**
     * An appOrder insert only clears recommended entries sharing the app's package. An appGame
     * insert builds the model item, handles it by type, and places it. A GAME clears recommended
     * entries of its package and requests recommended images. NOTGAME, IMAGE, LINK and YOUTUBE
     * items get their placeholder-named files renamed. Other types go straight to placement.
     */
    @Override
    protected void processInsert(int id, LauncherProvider.E_TABLE_TYPE table_type) {
        super.processInsert(id, table_type);
        AppData data;
        data = getDataManager().getAppDataById(id);
        if (table_type == LauncherProvider.E_TABLE_TYPE.appOrder) {
            if (data != null) {
                removeRecommended(data.getComponentName().getPackageName());
            }
        } else {
            AppGameData gameData = getDataManager().getAppGameDataById(id);
            com.samsung.android.game.gamebox.util.Log.i(TAG, "processInsert: " + gameData);
            if (gameData != null) {
                GameModelItem item = mGameModelBuilder.createGameModelItem(gameData);
                switch (item.getAppGameDataType()) {
                    case GAME:
                        removeRecommended(gameData.getComponentName().getPackageName());
                        mGameController.requestRecommendedImageList(item);
                        break;
                    case NOTGAME:
                    case IMAGE:
                    case LINK:
                    case YOUTUBE:
                        onRealIdReady(item, gameData);
                        break;
                }

                addItem(item, gameData);

            }
        }
    }

    @Override
    protected void processUpdate(int id, LauncherProvider.E_TABLE_TYPE table_type) {
        super.processUpdate(id, table_type);
        if (table_type != LauncherProvider.E_TABLE_TYPE.appOrder) {

            GameModel model = getModel();
            AppGameData gameData = getDataManager().getAppGameDataById(id);
            com.samsung.android.game.gamebox.util.Log.i(TAG, "updateModelData: " + gameData);
            if (model != null && gameData != null) {
                int newBadgeCount = gameData.getBadgeCount();
                ModelItem modelItem = model.getModel(id);
                if (modelItem != null) {
                    if (modelItem.getBadgeCount() != newBadgeCount) {
                        modelItem.setBadgeCount(newBadgeCount);
                    }

                    String title = modelItem.getText();
                    String newTitle = gameData.getTitle();
                    if (title == null || newTitle == null ||
                            !title.contentEquals(newTitle)) {
                        modelItem.setText(newTitle);
                    }
                    ComponentName componentName = gameData.getComponentName();
                    modelItem.setComponentName(componentName);
                }
            } else {
                Log.e(TAG, "updateModelData: null " + gameData);
            }
        }
    }

    /**
     * The item is taken out of the hidden list. When clearMediaState is set and the id is not
     * hidden, the visible model item is reset and saved instead, and the method returns without
     * moving it. Otherwise the item is reinserted from the last screen onward (screen 0 when there
     * are none) and then saved.
     */
    public void unHideGame(int id, boolean aWithNotification, boolean clearMediaState) {
        GameModel model = getModel();
        GameModelItem modelItem = (GameModelItem) model.getHiddenGames().removeItem(id);
        if (clearMediaState) {
            if (modelItem != null) {
                modelItem.resetGameHiden();
            } else {
                modelItem = (GameModelItem) model.getModel(id);
                if (modelItem != null) {
                    modelItem.resetGameHiden();
                    modelItem.setHidden(false);
                    getDataManager().updateAppGameData(new AppGameData(modelItem), aWithNotification);
                    return;
                }
            }
        }
        if (modelItem != null) {
            AppGameData gameData = new AppGameData(modelItem);
            modelItem.setHidden(false);
            Pair<Point, Integer> freeCellAndScreenForInsert = getFreeCellAndScreenForInsert(getModel().getScreenCount() == 0 ? 0 : getModel().getScreenCount() - 1, gameData.getSpanX(), gameData.getSpanY());
            addItem(modelItem, gameData, freeCellAndScreenForInsert);
            getDataManager().updateAppGameData(new AppGameData(modelItem), aWithNotification);

        }
    }


    /**
     * Removes the item from its page and UI, marks it hidden, and keeps it in the hidden-games
     * list so unHideGame can restore it. Only the hidden item's row is saved; the holders from the
     * removal are not written here.
     */
    public void hideGame(int id, boolean aWithNotification) {
        GameModel model = getModel();
        int modelScreen = getModel().getScreenByModel(id);
        Pair<ModelItem, List<ItemUpdateHolder>> deleted = removeItemFromModel(id, modelScreen);

        if (deleted != null) {
            ModelItem groupModelItem = deleted.first;
            ((GameModelItem) groupModelItem).setHidden(true);
            model.getHiddenGames().addItem(groupModelItem);
            AppGameData gameData = new AppGameData((GameModelItem) deleted.first);
            getDataManager().updateAppGameData(gameData, aWithNotification);
        }
    }

    @Override
    protected GameModel getModel() {
        return (GameModel) super.getModel();
    }

    /**
     * Unlike hideGame, the holders produced by the removal are written to the data manager.
     * Nothing happens when the id is not in the page model.
     */
    public void deleteGame(int id, boolean aWithNotification) {
        int modelScreen = getModel().getScreenByModel(id);
        Pair<ModelItem, List<ItemUpdateHolder>> deleted = removeItemFromModel(id, modelScreen);

        if (deleted != null) {
            List<ItemUpdateHolder> second = deleted.second;
            getDataManager().updateGameDataLayoutParams(second, aWithNotification);
        }
    }

    @Override
    protected void processDelete(int id, LauncherProvider.E_TABLE_TYPE table_type) {
        super.processDelete(id, table_type);
        if (table_type != LauncherProvider.E_TABLE_TYPE.appOrder) {
            com.samsung.android.game.gamebox.util.Log.i(TAG, "processDelete: id = " + id + ", model = " + getModel().getModel(id));

            ModelItem hiddenItem = getModel().getHiddenGames().removeItem(id);
            if (hiddenItem == null) {
                deleteGame(id, true);
                removeFile(id);
            }
        }
    }

    private void removeFile(int modelId) {
        // Deletes the cover and icon thumbnails named by the model id; absent files are skipped.
        File cropImageFile = Utils.getGameThumbnailFile(getContext(), modelId, "crop_");
        if (cropImageFile.exists()) {
            cropImageFile.delete();
        }
        File logoFile = Utils.getGameThumbnailFile(getContext(), modelId, "icon_");
        if (logoFile.exists()) {
            logoFile.delete();
        }
    }

    /**
     * @param id                 item to delete
     * @param removeUiModelScreen screenId of UI page from which model should be removed
     * @return list updated items
     */
    public Pair<ModelItem, List<ItemUpdateHolder>> removeItemFromModel(int id, Integer removeUiModelScreen) {
        PageContainModel pageContainModel = getModel();
        Pair<ModelItem, Integer> deleted = pageContainModel.removeModelItem(id);
        List<ItemUpdateHolder> updatedItems = null;
        if (deleted == null) {
            return null;
        } else {
            PageGroupModel screenModel = pageContainModel.getScreen(deleted.second);
            updatedItems = shiftOneCell(screenModel, deleted.first.getLayoutParams().getCell(), LAST_CELL, getMaxColumnIndex(screenModel.getId()), false);
            if (removeUiModelScreen != null) {
                removeUI(removeUiModelScreen, id);
            }
            return new Pair<>(deleted.first, updatedItems);
        }
    }



    /**
     * The adapter's cache entry for the item is dropped before the view is taken out of the grid.
     * Returns null, and does nothing, when the screen has no grid or there is no adapter.
     */
    public BaseGridItem removeUI(int uiScreen, int modelId) {
        BaseGridController gridController = getGridController(uiScreen);
        BaseGridItem item = null;
        GamePageAdapter adapter = getPageAdapter();
        if (gridController != null && adapter != null) {
            adapter.removeAdapterFromCache(modelId);
            item = gridController.removeItem(modelId);
        }
        return item;
    }

}
