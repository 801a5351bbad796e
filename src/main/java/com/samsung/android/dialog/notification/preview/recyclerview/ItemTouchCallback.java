package com.samsung.android.dialog.notification.preview.recyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

/**
 * Swipe to remove a header (with its messages) or a single message. No moves. While a header is
 * swiped, its message rows slide with it.
 */
public class ItemTouchCallback extends ItemTouchHelper.SimpleCallback {

    private final ListPreviewAdapter mAdapter;

    public ItemTouchCallback(Context context, ListPreviewAdapter adapter) {
        super(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
        mAdapter = adapter;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        mAdapter.removeModelItem(viewHolder.getAdapterPosition());
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE && mAdapter.isHeader(viewHolder)) {
            int position = viewHolder.getAdapterPosition();
            int count = mAdapter.getHeaderChildCount(position);
            for (int i = 1; i <= count; i++) {
                // The adapter resets this offset when the row is recycled.
                View child = mAdapter.getView(position + i);
                if (child != null) {
                    child.setTranslationX(dX);
                }
            }
        }
    }
}
