/*
 * Drives drag-to-reorder for the placeholder adapter; swiping is off and only filled slots can be
 * picked up or displaced. A drag start attaches a halo decoration to the dragged item and notifies
 * the optional listener. Each move swaps two filled entries in the adapter's shared list and
 * reports both positions. Returning to idle removes the halo and reports the end of the drag.
 */
package com.samsung.android.dialog.top5extendtile.placeholder;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import java.util.Collections;
import java.util.List;

public class PlaceholderItemTouchHelperCallback extends ItemTouchHelper.Callback {

    private RecyclerView.ViewHolder currentViewHolder;

    private PlaceHolderAdapter adapter;
    private ICallback callback;

    private PlaceholderItemDecoration silhouetteItemDecoration;

    public PlaceholderItemTouchHelperCallback(PlaceHolderAdapter adapter) {
        this.adapter = adapter;
        silhouetteItemDecoration = new PlaceholderItemDecoration();
    }

    public void setCallback(ICallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags = 0;
        // Empty slots get no drag directions, so they can never be picked up.
        if (canDragItem(viewHolder)) {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        }
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);

        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            // The halo is added only for drags; swipe is off, so the other active state does not
            // occur here.
            showSilhouette(viewHolder);
            if (callback != null) {
                callback.onDragStart();
            }
        } else if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
            // Idle can arrive without a prior drag, so hideSilhouette only detaches the decoration
            // when a holder was recorded.
            hideSilhouette();
            if (callback != null) {
                callback.onDragEnd();
            }
        }
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        int fromPosition = source.getAdapterPosition();
        int toPosition = target.getAdapterPosition();

        List<PlaceHolderModel> models = adapter.getItems();

        PlaceHolderModel model = models.get(toPosition);
        if (model.getState() == PlaceHolderModel.State.FILLED) {
            // The list is swapped directly, not moved, so for example moving from 0 to 2 in
            // [A,B,C] gives [C,B,A].
            Collections.swap(models, fromPosition, toPosition);
            adapter.notifyItemMoved(fromPosition, toPosition);
            if (Math.abs(fromPosition - toPosition) > 1) {
                // For the move from 0 to 2, the first notification gives the view order [B,C,A],
                // and this one moves C from 1 to 0 to give [C,B,A], matching the swapped list.
                adapter.notifyItemMoved(fromPosition < toPosition ? toPosition - 1 : toPosition + 1, fromPosition);
            }

            if (callback != null) {
                callback.onMove(fromPosition, toPosition);
            }
        }

        // Refusing moves onto empty slots keeps every filled slot ahead of the empty ones.
        return model.getState() == PlaceHolderModel.State.FILLED;
    }

    // Disable swipe
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // no swipe
    }

    private boolean canDragItem(RecyclerView.ViewHolder viewHolder) {
        // The position is looked up in the adapter's shared list, so it reflects any earlier
        // swaps.
        PlaceHolderModel model = adapter.getItems().get(viewHolder.getAdapterPosition());
        return model.getState() == PlaceHolderModel.State.FILLED;
    }

    private void showSilhouette(RecyclerView.ViewHolder viewHolder) {
        currentViewHolder = viewHolder;
        silhouetteItemDecoration.applyHighlight(viewHolder.itemView);
        // The cast assumes the item view is a direct child of the RecyclerView; invalidate forces
        // a redraw so the halo appears at once.
        RecyclerView parent = (RecyclerView) viewHolder.itemView.getParent();
        parent.addItemDecoration(silhouetteItemDecoration);
        parent.invalidate();
    }

    private void hideSilhouette() {
        silhouetteItemDecoration.removeHighlight();

        if (currentViewHolder != null) {
            RecyclerView parent = (RecyclerView) currentViewHolder.itemView.getParent();
            parent.removeItemDecoration(silhouetteItemDecoration);
            parent.invalidate();
            // Clearing the holder makes a later idle event skip the removal, so the decoration is
            // only detached once.
            currentViewHolder = null;
        }
    }

    public interface ICallback {
        /**
         * Called with the positions after the swap has already been applied to the list.
         */
        void onMove(int from, int to);

        void onDragStart();

        void onDragEnd();
    }

}
