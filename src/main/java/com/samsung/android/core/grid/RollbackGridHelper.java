package com.samsung.android.core.grid;

import android.util.Log;
import android.util.SparseArray;

import com.samsung.sgi.app.launcher.core.model.holder.IdSparseArrayCollection;
import com.samsung.sgi.app.launcher.windset.LayoutParamsView;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * Class RollbackGridHelper
 * This class copies all {@code ILayoutParams} at the beginning of some operation.
 * While operation is not finished we may track back changes to restore previous state.
 * Operation:
 * 1. at start we copy all layout params
 * 2. tracks all ids that are changed by Ordering Policy
 * 3.1 to rollback we have to remove all changed viewModels and then place them with original layout params
 * 3.2 to save updates we have to just clear list of changed ids and copied layout params
 */
public class RollbackGridHelper {
    private static final String TAG = RollbackGridHelper.class.getSimpleName();
    private final Set<Integer> mAllChangedIds = new HashSet<>();
    private final SparseArray<LayoutParamsView> mOriginalLp = new SparseArray<>();
    private final BaseGridController mGridController;

    public RollbackGridHelper(BaseGridController gridController) {
        mGridController = gridController;
    }

    /**
     * Copies ILayoutParams of all items on grid.
     * This method should be used only before some actions.
     */
    public void copyItemLayoutParams() {
        // Starting from an empty state also clears the policy's list of updated keys, so snapshots
        // from an earlier operation cannot carry into this one.
        clear();
        IdSparseArrayCollection<BaseGridItem> items = mGridController.getBasicViews();
        for (BaseGridItem item : items) {
            LayoutParamsView cloneOriginLp = item.getLayoutParams().clone();
            mOriginalLp.put(item.getId(), cloneOriginLp);
        }
    }

    /**
     * Rollbacks all tracked changes, placing changed items back with their original layout params.
     */
    public void rollbackUpdates() {
        // Every changed item is removed before any is re-added. This way an item returning to its
        // cell is not blocked by another changed item now sitting there, as when two items have
        // swapped places. Only the grid model is restored; views are not touched here.
        for (Integer modelId : mAllChangedIds) {
            removeFromGridModel(modelId);
        }

        for (Integer modelId : mAllChangedIds) {
            LayoutParamsView originLp = mOriginalLp.get(modelId);
            if (originLp != null) {
                addToGridModel(modelId, originLp);
            } else {
                Log.e(TAG, "rollbackUpdates: origin ILayoutParams is null. Model id -> " + modelId, new IllegalAccessException());
            }
        }
    }

    /**
     * This method rollback all changes, but not move item with specified {@code modelId}.
     * You can use it if you don't need to restore all items.
     * Rollback is applied only when item's cell (original lp) is empty.
     *
     * @param ignoreModelId - model id to be skipped.
     */
    public void rollbackUpdatesIfPossible(int ignoreModelId) {
        // Only items whose layout params differ from the snapshot are considered, and each is
        // restored only if its original area is free. The HashSet's iteration order can therefore
        // decide which of two competing items gets its place back.
        Set<BaseGridItem> updatedItems = getUpdatedItems();
        SparseArray<LayoutParamsView> originalLp = mOriginalLp;

        for (BaseGridItem updated : updatedItems) {
            if (updated.getId() == ignoreModelId) continue;
            LayoutParamsView originLp = originalLp.get(updated.getId());
            if (originLp != null && cellIsEmpty(originLp)) {
                removeFromGridModel(updated.getId());
                addToGridModel(updated.getId(), originLp);
            }
        }
    }

    public Set<BaseGridItem> getUpdatedItems() {
        Set<BaseGridItem> updatesItems = new HashSet<>();
        IdSparseArrayCollection<BaseGridItem> allItems = mGridController.getBasicViews();
        for (int changedModelId : mAllChangedIds) {
            BaseGridItem changedItem = allItems.get(changedModelId);
            // Ids no longer held by the controller are logged and skipped.
            if (changedItem == null) {
                Log.e(TAG, "getUpdatedItems: id = " + changedModelId);
                continue;
            }
            LayoutParamsView originalLp = mOriginalLp.get(changedModelId);
            // An item without a snapshot counts as changed.
            if (originalLp == null || !originalLp.equals(changedItem.getLayoutParams())) {
                updatesItems.add(changedItem);
            }
        }
        return updatesItems;
    }

    private boolean cellIsEmpty(LayoutParamsView targetLp) {
        return mGridController.getOrderingPolicy().isEmpty(mGridController.getGridModel(), targetLp);
    }

    private void addToGridModel(Integer modelId, LayoutParamsView targetLp) {
        mGridController.getOrderingPolicy().add(mGridController.getGridModel(), modelId, targetLp);
    }

    private void removeFromGridModel(int modelId) {
        mGridController.getOrderingPolicy().remove(mGridController.getGridModel(), modelId);
    }

    /**
     * Clears all helper's variables: key list and copied layout params.
     * This method should be used when operation is finished.
     */
    public void clear() {
        // Also clears the ordering policy's list of updated keys, which the controller reads as
        // well.
        mGridController.getOrderingPolicy().getKeysUpdatePosition().clear();
        mAllChangedIds.clear();
        mOriginalLp.clear();
    }

    /**
     * Saves changed id into {@code mAllChangedIds} set.
     *
     * @param changedId - id that was changed by ordering policy
     */
    public void addChangedId(int changedId) {
        mAllChangedIds.add(changedId);
    }

    public void addChangedIds(Collection<Integer> changedIds) {
        mAllChangedIds.addAll(changedIds);
    }

    /**
     * Stops tracking a deleted item so that a later rollback does not add it back to the grid
     * model.
     */
    public void removeItem(int modelId) {
        mAllChangedIds.remove(modelId);
        mOriginalLp.remove(modelId);
    }
}
