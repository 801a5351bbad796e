package com.samsung.android.core.grid;

import android.graphics.Point;
import android.support.v4.util.Pair;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.samsung.android.screen.BaseGridLayout;
import com.samsung.sgi.app.launcher.core.configuration.ApplicationConfiguration;
import com.samsung.sgi.app.launcher.core.model.ModelItem;
import com.samsung.sgi.app.launcher.core.model.holder.IIdentifier;
import com.samsung.sgi.app.launcher.core.model.holder.IdSparseArrayCollection;
import com.samsung.sgi.app.launcher.windset.IDestroyable;
import com.samsung.sgi.app.launcher.windset.ILayoutParams;
import com.samsung.sgi.app.launcher.windset.LayoutParamsView;
import com.samsung.sgi.app.launcher.windset.Shall;
import com.samsung.sgi.app.launcher.windset.Utils;
import com.samsung.sgi.app.launcher.windset.grid.Cell;
import com.samsung.sgi.app.launcher.windset.grid.GridModel;
import com.samsung.sgi.app.launcher.windset.grid.IGridModel;
import com.samsung.sgi.app.launcher.windset.grid.ordering.IOrderingPolicy;

import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * Class BaseGridController
 * 1. manages GridModel. Contains all items placed on GridLayout
 * 2. controls moving cells around
 * 3. manages OrderingPolicy
 *
 * @param <V> - View type
 */
public class BaseGridController<V extends View> implements IDestroyable, IIdentifier {
    /**
     * Each item in mBasicViews is added only after the ordering policy has placed it in mGridModel
     * under the same id, and removeItem drops it from both.
     */
    private static final String TAG = BaseGridController.class.getSimpleName();
    private final IGridModel mGridModel;
    private final IdSparseArrayCollection<BaseGridItem<V>> mBasicViews;
    private BaseGridLayout mGridLayout;
    private IOrderingPolicy mOrderingPolicy;
    private int mId;

    public BaseGridController(int id, BaseGridLayout screenLayout, IOrderingPolicy orderingPolicy) {
        mBasicViews = new IdSparseArrayCollection<>();
        mId = id;
        // The grid model is sized once from the layout's row and column counts. validateX and
        // validateY check bounds against these counts.
        mGridModel = new GridModel(screenLayout.getRowCount(), screenLayout.getColumnCount());
        mGridLayout = screenLayout;
        mOrderingPolicy = orderingPolicy;
    }

    public boolean addItem(V view, ModelItem model) {
        return addItem(view, model, false);
    }

    public boolean addItem(V view, ModelItem model, boolean animation) {
        ILayoutParams lpModel = model.getLayoutParams();
        Point cell = lpModel.getCell();
        Point span = new Point(lpModel.getSpanX(), lpModel.getSpanY());
        // LayoutParamsView takes the row span before the column span, so span.y is passed ahead of
        // span.x.
        BaseGridItem<V> gridItem = new BaseGridItem<>(model.getId(), view, new LayoutParamsView(cell, span.y, span.x));
        return addItem(gridItem, animation);
    }

    public BaseGridItem<V> getItem(int modelId) {
        return mBasicViews.get(modelId);
    }

    public boolean addItem(BaseGridItem<V> model, boolean animation) {
        // An id that is already held is reported together with the current grid state.
        if (mBasicViews.get(model.getId()) != null) {
            Log.e(TAG, "addItem: " + getGridModel());
            Utils.Ooops("WTF!");
        }

        // The policy places the item in the grid model and may move other items. Ids whose
        // positions changed are read back from getKeysUpdatePosition().
        boolean res = mOrderingPolicy.add(mGridModel, model.getId(), model.getLayoutParams());

        if (res) {
            Point cell = model.getLayoutParams().getCell();
            Point span = new Point(model.getLayoutParams().getSpanX(), model.getLayoutParams().getSpanY());
            // The view starts at the requested cell. applyItemChanges below moves it to the cell
            // the policy actually assigned.
            FrameLayout.LayoutParams lp = mGridLayout.createItemLayoutParams(cell, span);

            // Add view to layout
            mGridLayout.addView(model.getView(), lp);
            mBasicViews.put(model.getId(), model);

            List<Integer> updatedModels = mOrderingPolicy.getKeysUpdatePosition();
            // The new id is added because the policy's list may not contain it. The HashSet
            // collapses a duplicate.
            updatedModels.add(model.getId());
            // Passing -1 exempts no item from animation, since -1 stands for no item in this
            // class.
            applyItemChanges(new HashSet<>(updatedModels), animation, -1);
            //clear list of updated ids once changes are applied
            mOrderingPolicy.getKeysUpdatePosition().clear();
        } else {
            Log.e(TAG, "addItem: " + model.getId() + ", lp = " + model.getLayoutParams() + " not added to " + mGridModel);
        }
        return res;
    }

    /**
     * Copies each item's cell and spans from the grid model into its layout params and updates its
     * view. Ids without an item are logged and skipped. The item whose id equals
     * ignoreAnimationModelId is updated without animation. moveCell and resizeCellOnGrid pass the
     * item they moved, so only its displaced neighbours animate.
     */
    protected void applyItemChanges(Collection<Integer> modelUpdatePosition, boolean animating, int ignoreAnimationModelId) {
        for (Integer modelId : modelUpdatePosition) {
            BaseGridItem<V> item = mBasicViews.get(modelId);
            if (item != null) {
                int id = item.getId();
                V view = item.getView();
                Cell cell = mGridModel.getCellByKey(id);
                if (cell == null) {
                    Log.e(TAG, "applyItemChanges: id " + modelId + ", grid " + getGridModel().toString());
                    continue;
                }
                LayoutParamsView lpv = cell.getLayoutParams();
                // A new LayoutParamsView is built so the item does not share the instance held by
                // the grid cell.
                item.setLayoutParams(new LayoutParamsView(lpv.getCell(), lpv.getSpanY(), lpv.getSpanX()));

                boolean animate = (ignoreAnimationModelId != modelId && animating);

                mGridLayout.updateItem(view, item.getLayoutParams(), animate);
            } else {
                Log.e(TAG, "applyItemChanges: viewModel is null", new IllegalAccessException());
            }
        }
    }

    /**
     * Swaps the item under aKeyItemPlaced for aItemToBePlace only when both have the same column
     * and row spans and the policy accepts the replacement. Returns the removed item, or null when
     * nothing was replaced.
     */
    public BaseGridItem<V> replaceItem(int aKeyItemPlaced, BaseGridItem<V> aItemToBePlace) {
        BaseGridItem<V> pair = mBasicViews.get(aKeyItemPlaced);
        if (pair == null) {
            pair = null;
        } else {
            LayoutParamsView oldLp = pair.getLayoutParams();
            LayoutParamsView newLp = aItemToBePlace.getLayoutParams();

            if (oldLp.getSpanX() == newLp.getSpanX() && oldLp.getSpanY() == newLp.getSpanY()) {
                if (mOrderingPolicy.replaceItem(mGridModel, aKeyItemPlaced, aItemToBePlace.getId())) {
                    // Remove view
                    removeItem(pair.getId());

                    Point span = new Point(newLp.getSpanX(), newLp.getSpanY());
                    FrameLayout.LayoutParams lp = mGridLayout.createItemLayoutParams(newLp.getCell(), span);

                    // Add view to layout
                    mGridLayout.addView(aItemToBePlace.getView(), lp);
                    mBasicViews.put(aItemToBePlace.getId(), aItemToBePlace);
                } else {
                    pair = null;
                }
            } else {
                pair = null;
            }
        }

        return pair;
    }

    public int getIndexFirstEmptyCell() {
        return mOrderingPolicy.getIndexFirstEmptyCell(mGridModel);
    }

    /**
     * Clears GridModel by ending controller's job.
     */
    public void clear() {
        // The null checks let clear() run again after destroy() has released the policy and
        // layout.
        mGridModel.clear();
        mBasicViews.clear();
        if (mOrderingPolicy != null) {
            mOrderingPolicy.clear();
        }
        if (mGridLayout != null) {
            mGridLayout.removeAllViews();
        }
    }

    protected BaseGridItem getItemByCell(Point aPoint) {
        int key = mGridModel.getKeyAtPosition(aPoint);
        return mBasicViews.get(key);
    }

    public int getItemCount() {
        return mBasicViews.size();
    }

    protected IdSparseArrayCollection<BaseGridItem<V>> getItems() {
        return mBasicViews;
    }

    /**
     * Attempt to move cell on grid to cell pointed by {@code aPointTo}
     *
     * @param modelId  model id
     * @param aPointTo (column, row) position on grid
     * @return {@code true} if move was success, {@code false} otherwise
     */
    public boolean moveCellOnGrid(int modelId, Point aPointTo) {
        boolean moved = false;

        BaseGridItem<V> item = mBasicViews.get(modelId);
        if (item == null) {
            Utils.Ooops("wtf");
        } else {
            // Both are clones, so building the target never alters the item's stored layout
            // params.
            LayoutParamsView originalLp = item.getLayoutParams().clone();
            LayoutParamsView targetLp = originalLp.clone();
            // aPointTo is (column, row): x sets the column and y sets the row.
            targetLp.setColumn(aPointTo.x);
            targetLp.setRow(aPointTo.y);

            // if we try to place in the same position
            // then there is no reason to continue
            // but we are not changing original position
            if (!originalLp.equals(targetLp) && validatePosition(aPointTo, targetLp, modelId)) {
                moved = moveCell(modelId, targetLp, originalLp);
            }

        }

        return moved;
    }

    /**
     * The item is removed before the target is tried so that its own old cells do not block it.
     * For example, moving a 2x2 item one column right overlaps one of its previous columns. On
     * failure the item is re-added at originalLp and false is returned.
     */
    protected boolean moveCell(int modelId, LayoutParamsView targetLp, LayoutParamsView originalLp) {
        boolean result = true;
        // if we move item from one position to another...
        mOrderingPolicy.remove(mGridModel, modelId);

        // try to add it
        if (mOrderingPolicy.add(mGridModel, modelId, targetLp)) {
            // if success then move view in UI
            Set<Integer> updatedIds = new HashSet<>(mOrderingPolicy.getKeysUpdatePosition());
            updatedIds.add(modelId);
            // The moved item is updated without animation; only the items it displaced animate.
            applyItemChanges(updatedIds, true, modelId);
        } else {
            // else add to it's own position.
            mOrderingPolicy.add(mGridModel, modelId, originalLp); // ... add back.
            result = false;
        }
        return result;
    }

    /**
     * Removes item with {@code modelId} from {@code mBasicViews}, layout and GridModel.
     *
     * @param modelId - model id of item to be removed
     */
    public BaseGridItem<V> removeItem(int modelId) {
        // An unknown id returns null and leaves the layout and grid untouched.
        BaseGridItem<V> result = mBasicViews.removeAndReturn(modelId);
        if (result != null) {
            mGridLayout.removeView(result.getView());
            //remove from grid and adjust all other view to grid
            mOrderingPolicy.remove(mGridModel, modelId);
        }
        return result;
    }

    /**
     * Checks whether {@code item} to be placed on position {@code insertPoint} does not exceed {@code GridModel.mRows / GridModel.mColumns}
     *
     * @param insertPoint    to store (X,Y) position
     * @param validateLp     new ILayoutParams
     * @param currentModelId current model id
     * @return {@code true} if position is valid, {@code false} otherwise
     */
    protected boolean validatePosition(Point insertPoint, LayoutParamsView validateLp, int currentModelId) {

        // Only the cell comes from validateLp; the spans checked are the item's current ones. An
        // item must be held under currentModelId.
        LayoutParamsView lp = mBasicViews.get(currentModelId).getLayoutParams();
        lp = lp.clone();
        lp.setCell(validateLp.getCell());
        return validateLayoutParam(lp);
    }

    protected boolean validateLayoutParam(ILayoutParams newLp) {
        return validateX(newLp.getCell().x, newLp.getSpanX()) && validateY(newLp.getCell().y, newLp.getSpanY());
    }

    /**
     * Checks if cell is in bounds of {@code GridModel.mColumns}
     *
     * @param cellX column on grid
     * @param spanX how may columns item occupies
     * @return {code true} if its valid, {@code false} otherwise
     */
    protected boolean validateX(int cellX, int spanX) {
        return validateValue(cellX, spanX, mGridModel.getColumnCount());
    }

    /**
     * Checks if row is in bounds of {@code GridModel.mRows}
     *
     * @param cellY row in grid.
     * @param spanY how many rows item occupies
     * @return {@code true} if its valid, {@code false} otherwise.
     */
    public boolean validateY(int cellY, int spanY) {
        return validateValue(cellY, spanY, mGridModel.getRowCount());
    }

    private boolean validateValue(int cell, int span, int maxVal) {
        boolean retVal = true;
        // Only bounds are checked, not occupancy. With 4 columns, cell 3 and span 2 give 3 + 2 = 5
        // > 4, which is rejected. Cell 2 and span 2 give 4, which fits.
        if ((cell < 0) || cell + span > maxVal) {
            retVal = false;
        }
        return retVal;
    }

    /**
     * Finds BaseGridItem by {@code view}.
     *
     * @param view - param to build query on
     * @return {@code BaseGridItem} or {@code null} if can't find specified view
     */
    protected BaseGridItem<V> getModelByView(V view) {
        // Matches by reference, not equals(), in the index order of mBasicViews.
        BaseGridItem<V> target = null;
        int i;
        for (i = 0; i < mBasicViews.size(); i++) {
            BaseGridItem<V> item = mBasicViews.valueAt(i);
            if (item.getView() == view) {
                target = item;
                break;
            }
        }

        if (target == null) {
            for (i = 0; i < getScreenLayout().getChildCount(); i++) {
            }
        }

        // In strict test mode, a view that is not found is checked with Shall.beNotNull. Otherwise
        // null is returned.
        if (ApplicationConfiguration.TestConfig.isStrictMode())
            Shall.beNotNull(target);
        return target;
    }

    public BaseGridLayout getScreenLayout() {
        return mGridLayout;
    }

    public IGridModel getGridModel() {
        return mGridModel;
    }

    public IOrderingPolicy getOrderingPolicy() {
        return mOrderingPolicy;
    }

    /**
     * The new policy works on the existing grid model; nothing is re-placed.
     */
    public void setOrderingPolicy(IOrderingPolicy orderingPolicy) {
        mOrderingPolicy = orderingPolicy;
    }

    /**
     * Applies the policy's pending position changes to the views, then clears the list so the same
     * ids are not applied again.
     */
    protected void applyPosition(boolean animation) {
        applyItemChanges(new HashSet<>(getOrderingPolicy().getKeysUpdatePosition()), animation, -1);
        getOrderingPolicy().getKeysUpdatePosition().clear();
    }

    /**
     * For IDestroyable.
     * Clears the controller and releases ordering policy and layout.
     */
    @Override
    public void destroy() {
        clear();
        mOrderingPolicy = null;
        mGridLayout = null;
    }

    public IdSparseArrayCollection<BaseGridItem<V>> getBasicViews() {
        return mBasicViews;
    }

    public boolean resizeCellOnGrid(int modelId, LayoutParamsView newLayoutParams) {
        boolean resized = false;
        // Only grid bounds are checked here. Whether the new area is free is left to
        // resizeElement.
        if (validateLayoutParam(newLayoutParams)) {
            if (getOrderingPolicy().resizeElement(getGridModel(), modelId, newLayoutParams)) {
                Set<Integer> changedIds = new HashSet<>(getOrderingPolicy().getKeysUpdatePosition());
                changedIds.add(modelId);

                applyItemChanges(changedIds, true, modelId);
                resized = true;
            }
        }
        return resized;
    }

    /**
     * Takes row before column, unlike the (column, row) Points used elsewhere. Returns -1 when no
     * cell holds an item.
     */
    public int getItemId(int row, int column) {
        IGridModel gridModel = getGridModel();
        if (gridModel != null) {
            Cell cell = gridModel.getCellByRowColumn(row, column);
            if (cell != null) {
                return cell.getKey();
            }
        }
        return -1;
    }

    @Override
    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    /**
     * Lists (id, (column, row)) pairs in the index order of mBasicViews. An item with no cell in
     * the grid model is logged and left out.
     */
    public List<Pair<Integer, Point>> getPositionItems() {
        List<Pair<Integer, Point>> list = new LinkedList<>();
        for (int index = 0; index < getItemCount(); index++) {
            int key = getKeyByIndexFromView(index);
            if (key >= 0) {
                Point cell = getPositionAtGrid(key);
                if (cell != null) {
                    list.add(new Pair<>(key, cell));
                } else {
                    Log.e(TAG, "SGI_Launcher-2241 getPositionItems cell is NULL , item id " + key);
                    Log.e(TAG, " SGI_Launcher-2241 getPositionItems " + toString());
                }
            }
        }
        return list;
    }

    public int getKeyByIndexFromView(int index) {
        return mBasicViews.keyAt(index);
    }

    public Point getPositionAtGrid(int modelId) {
        return mGridModel.getColumnRowPositionByKey(modelId);
    }
}
