/*
 * Controls the favorites row of the app tray as a one-row grid whose column count follows the
 * number of items, up to AppTrayModel.MAX_FAVORITE_ITEM_COUNT. Items dragged in widen the grid by
 * one column before they are placed, and items dragged out or cancelled narrow it again, never
 * below one column. Each change of width goes through setNewColumnCount, which evicts items that
 * no longer fit, re-inflates the layout for that count and rebuilds the grid. Afterwards every
 * item's layout type is set to Favorites_4 or Favorites_5.
 */
package com.samsung.android.apptray.favorites;

import android.graphics.Point;
import android.support.v4.util.Pair;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;

import com.samsung.android.apptray.AppTrayBaseGridController;
import com.samsung.android.apptray.FolderHighlight;
import com.samsung.android.apptray.base.BaseAppsFolderPageController;
import com.samsung.android.apptray.inflater.FavoritesViewInflater;
import com.samsung.android.core.drag.DragInfo;
import com.samsung.android.core.grid.BaseGridItem;
import com.samsung.android.screen.BaseGridLayout;
import com.samsung.sgi.app.launcher.applicationtray.model.AppTrayModel;
import com.samsung.sgi.app.launcher.core.baseview.DragState;
import com.samsung.sgi.app.launcher.core.configuration.ApplicationConfiguration;
import com.samsung.sgi.app.launcher.core.model.ELayoutType;
import com.samsung.sgi.app.launcher.core.model.ModelItem;
import com.samsung.sgi.app.launcher.homeview.favoritesview.FavoritesOrderingPolicy;
import com.samsung.sgi.app.launcher.windset.Shall;
import com.samsung.sgi.app.launcher.windset.grid.Cell;

import java.util.ArrayList;
import java.util.List;

public class FavoritesGridController extends AppTrayBaseGridController {

    private static final String TAG = FavoritesGridController.class.getSimpleName();
    private FavoritesGridLayout mFavoritesViewLayout;
    private boolean canBeDrop;

    public FavoritesGridController(BaseAppsFolderPageController baseController, BaseGridLayout screenLayout, int itemsCount) {
        super(-1, baseController, screenLayout, new FavoritesOrderingPolicy());

        setDisableFolderState(false);
        mFavoritesViewLayout = (FavoritesGridLayout) screenLayout;
        mFavoritesViewLayout.setRowCount(1);
        // Any item returned here would have been displaced by the initial width, which strict mode
        // treats as an error.
        List<BaseGridItem> items = setColumnCount(itemsCount);
        if (items != null && ApplicationConfiguration.TestConfig.isStrictMode()) {
            Shall.fail("wtf");
        }
    }

    @Override
    protected void handleFirstEnter(float x, float y, DragInfo item) {
        Point p = getNewCell(x);
        // Drags with container id -555, or drags coming out of a folder, carry their own model
        // item. Other drags, and those without a model item, are looked up by id in the page's
        // model.
        if (item.getDragContainerId() == -555 ||
                isMovedFormFolder(item)) {
            ModelItem modelItem = item.getModelItem();
            if (modelItem != null) {
                canBeDrop = addItemWithIncreaseColumn(modelItem, p, null);
                return;
            }
        }
        ModelItem model = getBaseController().getPageContainModel().getModel(item.getId());
        if (model != null) {
            canBeDrop = addItemWithIncreaseColumn(model, p, null);
        }
    }

    public boolean addItemWithIncreaseColumn(ModelItem modelItem, Point p, View v) {
        int columnCount = getGridModel().getColumnCount();
        if (columnCount < AppTrayModel.MAX_FAVORITE_ITEM_COUNT) {
            // An empty grid already has one column, so the first item takes it without widening.
            // For example, 3 items in 3 columns become 4 columns before the add.
            if (getItemCount() != 0/* exclude first one*/) {
                setNewColumnCount(columnCount + 1);
            }
            return addItem(modelItem, v, p);
        }
        return false;
    }

    private void setELayoutType(ELayoutType eLayoutType) {
        for (BaseGridItem gridItem : getItems()) {
            ModelItem m = getBaseController().getPageContainModel().getModel(gridItem.getId());
            if (m != null) {
                m.setLayoutType(eLayoutType);
                gridItem.getView().requestLayout();
            }
        }
    }

    private ELayoutType getCurrentLayoutType() {
        // Favorites_5 is used only when the row is at its maximum width, otherwise Favorites_4.
        return (getGridModel().getColumnCount() == AppTrayModel.MAX_FAVORITE_ITEM_COUNT) ? ELayoutType.Favorites_5 : ELayoutType.Favorites_4;
    }

    public List<BaseGridItem> setNewColumnCount(int aNewColumn) {
        List<BaseGridItem> items = null;
        // A request outside 1..max, or one equal to the current count, changes nothing and returns
        // null.
        if (aNewColumn > 0 && aNewColumn <= AppTrayModel.MAX_FAVORITE_ITEM_COUNT
                && aNewColumn != getGridModel().getColumnCount()) {

            mFavoritesViewLayout.printPositions("BABBA");
            items = setColumnCount(aNewColumn);

            // The enum constant is chosen by count, so 3 columns use LAYOUT_TOP_3. The count
            // therefore cannot exceed the enum's five constants.
            FavoritesItemLayout favoritesItemLayout = FavoritesItemLayout.values()[aNewColumn - 1];
            FavoritesViewInflater.inflate(getScreenLayout().getResources(), mFavoritesViewLayout, favoritesItemLayout);

            mFavoritesViewLayout.recalculateGrid();
            initDragComponents();
            mFavoritesViewLayout.printPositions("BABBA");
        } else if (ApplicationConfiguration.TestConfig.isStrictMode()) {
            Shall.fail("column must be not 0");
        }
        return items;
    }

    private List<BaseGridItem> setColumnCount(int aNewColumn) {
        List<BaseGridItem> items = null;
        // The ordering policy returns the cells that fall outside the new width. Each of those
        // items is removed from the grid and collected for the caller, and the result stays null
        // when nothing is displaced.
        List<Cell> keys = getOrderingPolicy().setColumnCount(getGridModel(), aNewColumn);
        getScreenLayout().setColumnCount(aNewColumn);
        if (keys != null && !keys.isEmpty()) {
            items = new ArrayList<>(keys.size());
            for (Cell c : keys) {
                items.add(removeItem(c.getKey()));
            }
        }
        return items;
    }

    @SuppressWarnings("unchecked")
    private boolean addItem(ModelItem modelItem, final View v, Point preferCell) {
        View finalV = v;
        if (finalV == null) {
            // A new view is created when the caller passes none. Its drag-start styling waits for
            // the first pre-draw, after the view has been laid out.
            finalV = getBaseController().createView(modelItem);
            final View finalV1 = finalV;
            mDrawListener = new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // The listener removes itself so that it runs once, and returning false skips
                    // the draw of that frame.
                    finalV1.getViewTreeObserver().removeOnPreDrawListener(this);
                    applyStartDrag(finalV1);
                    return false;
                }
            };
            finalV.getViewTreeObserver().addOnPreDrawListener(mDrawListener);
        } else {
            // A passed-in view has its drag styling ended.
            applyEndDrag(finalV);
        }

        boolean res = addItem(BaseGridItem.create(modelItem.getId(), finalV, preferCell), true);
        updateItemsPositions(true);
        // The new model gets its layout type directly as well as through setELayoutType, which
        // only reaches items whose model the page can find by id.
        modelItem.setLayoutType(getCurrentLayoutType());
        setELayoutType(getCurrentLayoutType());
        getOrderingPolicy().getKeysUpdatePosition().clear();
        return res;
    }

    @Override
    public boolean canBeDrop(float x, float y, DragInfo info) {
        // Returns true when the item is already in this grid, or when a folder is being made and
        // its highlight is showing. && binds before ||.
        return getItem(info.getId()) != null || getCurrentDragState() == DragState.MakeFolder && FolderHighlight.getInstance().isShowed();
    }

    @Override
    public void onDragCancel(float x, float y, DragInfo item) {
        super.onDragCancel(x, y, item);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void processDragCancel(DragInfo item) {
        int id = item.getId();
        // Container id -1 means the drag began here. The item is put back at its start cell, or,
        // if it has already left the grid, re-added with the dragged view at the cell stored in
        // its model.
        if (item.getDragContainerId() == -1) {
            BaseGridItem<View> pair = getItem(id);
            if (pair != null) {
                moveCellOnGrid(id, getStartCell());
            } else { // return by wrong drop situation
                Pair<ModelItem, Integer> p = getBaseController().getPageContainModel().getModelOnScreen(id);
                final Point cell = p.first.getLayoutParams().getCell();
                addItemWithIncreaseColumn(getBaseController().getPageContainModel().getModel(id), cell, item.getDraggableView());
            }
        } else {
            // Items from elsewhere are taken out again, and the row narrows only if the grid still
            // held them.
            if (getItem(id) != null) {
                removeItemAndDecreaseColumn(id);
            } else {
                removeItem(id);
            }
            Log.e(TAG, "onDragCancel: item didn't take from favorites, item from " + item.getDragContainerId());
        }
    }

    @Override
    public void onDragExit(DragInfo item) {
        super.onDragExit(item);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void processDragExit(DragInfo item) {
        // Leaving the row removes the item and narrows the grid, and the removed view's drag
        // styling is ended.
        BaseGridItem baseGridItem = removeItemAndDecreaseColumn(item.getId());
        if (baseGridItem != null) {
            applyEndDrag(((BaseGridItem<View>) baseGridItem).getView());
        }
    }

    public BaseGridItem removeItemAndDecreaseColumn(int id) {
        BaseGridItem<View> baseGridItem = removeItem(id);
        if (baseGridItem != null) {
            // At least one column is always kept, so removing the last item leaves an empty
            // single-column row. Otherwise the row narrows by one, for example from 3 columns to
            // 2.
            if (getGridModel().getColumnCount() > 1) {
                setNewColumnCount(getGridModel().getColumnCount() - 1);
                updateItemsPositions(true);
                setELayoutType(getCurrentLayoutType());
            }
        }
        return baseGridItem;
    }

    public void updateItemsPositions(boolean animation) {
        final List<Integer> list = new ArrayList<>(getItems().size());
        for (BaseGridItem<View> pair : getItems()) {
            list.add(pair.getId());
        }
        applyItemChanges(list, animation, -1);
    }

    private Point getNewCell(float x) {
        Point p = new Point(0, 0);
        if (getItemCount() > 0) {
            int columnsAmount = getGridModel().getColumnCount();
            float cell = mFavoritesViewLayout.getCellWidth();
            float halfcell = cell * 0.5f;
            float offsetX = mFavoritesViewLayout.getOffsetX();
            float leftPadding = mFavoritesViewLayout.getMarginLeft();

            // Boundary i is the centre of column i. The first centre past x gives the insert
            // column; if none is past x, the loop ends at columnsAmount. For example, with margin
            // 10, cell 100 and offset 20 the centres are 60, 180 and 300, so x 150 gives column 1
            // and x 400 with 2 columns gives column 2.
            for (int i = 0; i <= columnsAmount; i++) {
                if (leftPadding + halfcell + (cell + offsetX) * i > x) {
                    p.set(i, 0);
                    break;
                }

                int newcolumn = i + 1;
                if (newcolumn >= columnsAmount) {
                    p.set(columnsAmount, 0);
                } else {
                    p.set(newcolumn, 0);
                }
            }
        }

        return p;
    }

    @Override
    protected Point calculateCell(int locX, int locY, boolean forWidget) {
        Point cell = super.calculateCell(locX, locY, forWidget);
        // Negative cells from the superclass are logged and clamped to 0 on each axis.
        if (cell.x < 0) {
            Log.e(TAG,"calculateCell: OOOPS! locX = " + locX +
                    " cellWidth = " + cellWidthOffset +
                    ", gridWidth = " + getScreenLayout().getWidth());
            cell.x = 0;
        }
        if (cell.y < 0) {
            Log.e(TAG,"calculateCell: OOOPS! locY = " + locY +
                    " cellHeight = " + cellHeightOffset +
                    ", gridHeight = " + getScreenLayout().getHeight());
            cell.y = 0;
        }
        return cell;
    }
}
