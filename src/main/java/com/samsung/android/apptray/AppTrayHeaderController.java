/*
 * Holds the bucket items in a list shown by a horizontal RecyclerView, and pairs each add or
 * remove with the adapter notify call for that position. onDragFinished builds or restores a
 * bucket item, and onDragCancel puts back an item whose drag began in the bucket. mDraggedItem
 * carries the item from onDragedItemFromBucket to the end of its drag. Bucket visibility depends
 * on both the header mode and the active flag, and every change to either one goes through
 * updateBucketVisibility.
 */
package com.samsung.android.apptray;

import android.graphics.Bitmap;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.samsung.android.apptray.bucket.Bucket;
import com.samsung.android.apptray.bucket.BucketAdapter;
import com.samsung.android.apptray.bucket.BucketModelItem;
import com.samsung.android.apptray.bucket.IBucketEvents;
import com.samsung.android.core.drag.DragInfo;
import com.samsung.android.core.drag.DragParams;
import com.samsung.android.core.drag.IDragContainer;
import com.samsung.android.core.drag.SimpleDragContainer;
import com.samsung.sgi.app.launcher.applicationmanager.IApplicationController;
import com.samsung.sgi.app.launcher.core.baseview.EViewType;
import com.samsung.sgi.app.launcher.core.model.EModelItemType;
import com.samsung.sgi.app.launcher.core.model.ModelItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Drives the tray header: its bucket of collected apps and its role as the drop target with id
 * -555. Items dropped on the header go into the bucket; bucket items can be tapped back or
 * dragged out onto a page.
 */
public class AppTrayHeaderController extends SimpleDragContainer implements IBucketEvents {
    /**
     * A drag info whose source container id equals this value is treated as a drag that started in
     * the bucket.
     */
    private static final int HEADER_ID = -555;

    public enum EHeaderMode {
        Normal, Edit, Drag
    }

    private final IApplicationController mApplicationController;
    private final AppTrayHeader mHeader;
    /**
     * Source list for the bucket rows. Each change to it is followed by the adapter notify call at
     * the same position, which keeps the RecyclerView in sync.
     */
    private final List<BucketModelItem> mItems = new ArrayList<>();
    private final BucketAdapter mAdapter;
    private IHeaderEventListener mListener;
    private EHeaderMode mMode = EHeaderMode.Normal;
    private boolean mBucketActive;
    private boolean mDisabledCreateFolder;
    /**
     * The item taken out of the bucket for a drag still in progress. Keeping it lets a drop back
     * on the header, or a cancel, restore the same object.
     */
    private BucketModelItem mDraggedItem;

    public AppTrayHeaderController(IApplicationController applicationController, AppTrayHeader header) {
        super(HEADER_ID, header);
        mApplicationController = applicationController;
        mHeader = header;
        mAdapter = new BucketAdapter(mItems);
        mAdapter.setBucketEvents(this);
        Bucket bucket = header.getBucket();
        bucket.getRecyclerView().setLayoutManager(
                new LinearLayoutManager(header.getContext(), LinearLayoutManager.HORIZONTAL, false));
        bucket.getRecyclerView().setAdapter(mAdapter);
        bucket.getActionButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The flag says whether a folder may be created: only when creation is not
                    // disabled and the bucket holds at least one item. An empty bucket therefore
                    // always passes false.
                    mListener.onBucketActionButtonClick(!mDisabledCreateFolder && !mItems.isEmpty());
                }
            }
        });
        // Initial state is Normal mode and inactive, so the bucket starts INVISIBLE.
        updateBucketVisibility();
    }

    public AppTrayHeader getAppTrayHeader() {
        return mHeader;
    }

    public void setHeaderEventListener(IHeaderEventListener listener) {
        mListener = listener;
    }

    public void setHeaderMode(EHeaderMode mode) {
        mMode = mode;
        updateBucketVisibility();
    }

    public void setDisabledCreateFolder(boolean disabled) {
        mDisabledCreateFolder = disabled;
    }

    public void showBucket(boolean show) {
        mBucketActive = show;
        updateBucketVisibility();
    }

    public boolean isBucketActive() {
        return mBucketActive;
    }

    /**
     * The bucket shows while active, and during a drag as a drop target. Hidden, it keeps its
     * place, so the pages below do not move under the finger when a drag starts.
     */
    private void updateBucketVisibility() {
        boolean visible = mMode == EHeaderMode.Drag || mBucketActive;
        mHeader.getBucket().setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void clear() {
        // The active flag is left unchanged, so an active bucket that is now empty stays visible.
        mItems.clear();
        mAdapter.notifyDataSetChanged();
    }

    public void addItemToBucket(BucketModelItem item) {
        mItems.add(item);
        // The notification uses the position after the add; with 3 items before the add, position
        // 3 is notified.
        mAdapter.notifyItemInserted(mItems.size() - 1);
        // The first add into an inactive bucket also activates and shows it.
        if (!mBucketActive) {
            showBucket(true);
        }
    }

    public BucketModelItem removeFirstItemFromBucket() {
        // Unlike removeItemFromBucket, this removal does not tell the listener.
        return mItems.isEmpty() ? null : removeAt(0);
    }

    /**
     * Only the first item with that model id is removed. A missing id changes nothing, and the
     * listener is not told in either case.
     */
    public void removeItemFromBucketByModel(int modelId) {
        for (int i = 0; i < mItems.size(); i++) {
            if (mItems.get(i).getModelItem().getId() == modelId) {
                removeAt(i);
                return;
            }
        }
    }

    private BucketModelItem removeAt(int position) {
        BucketModelItem item = mItems.remove(position);
        mAdapter.notifyItemRemoved(position);
        return item;
    }

    @Override
    public BucketModelItem removeItemFromBucket(int id) {
        // id is an adapter position, not a model id. An out-of-range position, such as one from a
        // stale tap, returns null and changes nothing.
        if (id < 0 || id >= mItems.size()) {
            return null;
        }
        BucketModelItem item = removeAt(id);
        if (mListener != null) {
            mListener.onRemoveItemFromBucket(item);
        }
        return item;
    }

    @Override
    public BucketModelItem onDragedItemFromBucket(int id, Bitmap dragViewBitmap, View dragView) {
        if (id < 0 || id >= mItems.size()) {
            return null;
        }
        BucketModelItem item = mItems.get(id);
        ModelItem modelItem = item.getModelItem();
        DragParams params = new DragParams(modelItem.getId(), dragViewBitmap, dragView)
                .setModelItem(modelItem).setViewType(EViewType.ApplicationItemView);
        // When the drag controller does not start a drag (returns null), the item stays in the
        // bucket. Null is returned, so the view holder reports the long press as not consumed.
        if (mApplicationController.getDragController().startDrag(params) == null) {
            return null;
        }
        // The item is removed only once the drag has started, and it is kept for a drop back or a
        // cancel.
        mDraggedItem = removeAt(id);
        return mDraggedItem;
    }

    @Override
    public void onDragFinished(float x, float y, DragInfo dragInfo) {
        ModelItem modelItem = dragInfo.getModelItem();
        // A drag without a model item adds nothing and leaves mDraggedItem as it is.
        if (modelItem == null) {
            return;
        }
        // An item dragged from the bucket just goes back; others leave their page first.
        if (dragInfo.getDragContainerId() != HEADER_ID && mListener != null) {
            mListener.onItemDragedToBucket(modelItem);
        }
        // When the drag came from the bucket, the remembered object is reused. Otherwise a new
        // bucket item records the container the item came from.
        BucketModelItem item = dragInfo.getDragContainerId() == HEADER_ID && mDraggedItem != null
                ? mDraggedItem : new BucketModelItem(modelItem, dragInfo.getDragContainerId());
        mDraggedItem = null;
        addItemToBucket(item);
    }

    @Override
    public void onDragFinishCaught(IDragContainer containerTo, DragInfo dragInfo) {
        // Another container took the drop, so the item, already out of the list, does not come
        // back.
        mDraggedItem = null;
    }

    @Override
    public void onDragCancel(float x, float y, DragInfo dragInfo) {
        // Only a drag that started in the bucket is restored, and it is appended at the end rather
        // than at its old position.
        if (mDraggedItem != null && dragInfo.getDragContainerId() == HEADER_ID) {
            addItemToBucket(mDraggedItem);
            mDraggedItem = null;
        }
    }

    @Override
    public boolean canBeDrop(float x, float y, DragInfo dragInfo) {
        ModelItem modelItem = dragInfo.getModelItem();
        // Only Application items are accepted. Other model types, and drags that carry no model
        // item, are refused.
        return modelItem != null && modelItem.getType() == EModelItemType.Application;
    }
}
