/*
 * Backs the notification preview list with a flat list of models in which each header is followed
 * directly by its message rows, their number being the header's notification count. View types are
 * the ordinal of each model's Type, mapped back in onCreateViewHolder to inflate a header or
 * message layout; binding fills the holder and registers this adapter as its click listener. Row
 * clicks and removals come back here by position, update the shared model list, notify
 * RecyclerView of the change and forward ids to the outer event listener.
 */
package com.samsung.android.dialog.notification.preview.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.samsung.android.baseview.bind.viewhelper.BaseViewHelper;
import com.samsung.android.dialog.notification.preview.INotificationListEventListener;
import com.samsung.android.dialog.notification.preview.model.NotificationModelItem;
import com.samsung.sgi.app.launcher.R;

import java.util.List;

public class ListPreviewAdapter extends RecyclerView.Adapter implements INotificationItemListener {

    private List<NotificationModelItem> mModels;

    /**
     * Optional; without it getView always returns null.
     */
    private RecyclerView.LayoutManager mLayoutManager;

    private INotificationListEventListener mEventListener;

    public ListPreviewAdapter(List<NotificationModelItem> models, INotificationListEventListener eventListener) {
        this.mModels = models;
        this.mEventListener = eventListener;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        this.mLayoutManager = layoutManager;
    }

    public List<NotificationModelItem> getModels() {
        return mModels;
    }

    /**
     * Replaces the list reference only; RecyclerView is not notified of the change here.
     */
    public void setModels(List<NotificationModelItem> models) {
        this.mModels = models;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;

        switch (getTypeByType(viewType)) {
            case HEADER:
                View header = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.notification_preview_item_header, parent, false);
                holder = new HeaderViewHolder(header);
                break;
            case MESSAGE:
                View message = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.notification_preview_item_message, parent, false);
                holder = new MessageViewHolder(message);
                break;
            default:
                throw new IllegalArgumentException("viewType is not valid");
        }
        return holder;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // A recycled row may carry a horizontal offset from its last use; resetting it keeps the
        // reused row aligned.
        holder.itemView.setTranslationX(0);
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        final NotificationModelItem model = mModels.get(position);

        switch (model.getType()) {
            case HEADER:
                final HeaderViewHolder header = (HeaderViewHolder) holder;
                BaseViewHelper.load(header.getIconView(), model.getComponentName());
                header.setBadgeCount(model.getCountNotification());
                header.setTitleText(model.getTitle());
                header.setListEventListener(this);
                break;
            case MESSAGE:

                final MessageViewHolder message = (MessageViewHolder) holder;
                message.setTitleText(model.getTitle());
                message.setDescriptionText(model.getMessage());
                message.setTimeText(model.getStringTime());
                message.setListEventListener(this);

                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // HEADER maps to 0 and MESSAGE to 1; getTypeByType turns the number back into the Type.
        return mModels.get(position).getType().ordinal();
    }

    private NotificationModelItem.Type getTypeByType(int type) {
        // An int outside the enum's range throws ArrayIndexOutOfBoundsException here.
        return NotificationModelItem.Type.values()[type];
    }

    public View getView(int position) {
        View view = null;
        if (mLayoutManager != null) {
            // findViewByPosition returns null for a position that is not currently laid out.
            view = mLayoutManager.findViewByPosition(position);
        }
        return view;
    }

    public int getHeaderChildCount(int position) {

        // For a list [header(count 2), message, message], position 2 walks back to the header and
        // gives 2; an out-of-range position gives 0.
        NotificationModelItem modelItem = getHeaderModel(position);

        return (modelItem != null) ? modelItem.getCountNotification() : 0;
    }

    private int getItemPosition(NotificationModelItem modelItem) {
        return mModels.indexOf(modelItem);
    }

    /**
     * Returns the header at or above position, or null for an out-of-range index; if no header
     * precedes a message, the message itself is returned.
     */
    private NotificationModelItem getHeaderModel(int position) {

        NotificationModelItem modelItem = null;

        if (position >= 0 && position < mModels.size()) {
            modelItem = mModels.get(position);
        } else {
            return null;
        }

        if (modelItem != null && modelItem.getType() == NotificationModelItem.Type.HEADER) {
            return modelItem;
        }

        // Walk back to the nearest header; keep the item itself if there is none
        for (int headerPosition = position - 1; headerPosition >= 0 ; headerPosition--) {
            NotificationModelItem item = mModels.get(headerPosition);
            if (item.getType() == NotificationModelItem.Type.HEADER) {
                modelItem = item;
                break;
            }
        }
        return modelItem;
    }

    public boolean isHeader (RecyclerView.ViewHolder viewHolder) {
        boolean result = false;
        // Uses the holder's own view type, so no lookup in the model list is needed.
        if (getTypeByType(viewHolder.getItemViewType()) == NotificationModelItem.Type.HEADER) {
            result = true;
        }
        return result;
    }

    @Override
    public int getItemCount() {
        return mModels.size();
    }

    public void removeModelItem(int position) {

        NotificationModelItem modelItem = mModels.get(position);

        switch (modelItem.getType()) {
            case HEADER:
                // Removes the header and its messages in one range; for example, a header at 3
                // with count 2 removes rows 3 to 5.
                removeItem(position, modelItem.getCountNotification() + 1);
                mEventListener.onRemoveGameNotifications(modelItem.getModelId(), modelItem.getTableReference());
                break;
            case MESSAGE:

                NotificationModelItem header = getHeaderModel(position);

                // A last message takes its header with it: the header sits at position - 1, and
                // count + 1 = 2 rows are removed.
                if (header.getCountNotification() == 1) {
                    removeItem(position - 1, header.getCountNotification() + 1);
                    mEventListener.onRemoveGameNotifications(modelItem.getReferenceId(), modelItem.getTableReference());
                } else {
                    // Otherwise the header's badge count drops by one and its row is redrawn, then
                    // only the message row is removed.
                    header.setCountNotification(header.getCountNotification() - 1);
                    notifyItemChanged(getItemPosition(header));
                    removeItem(position);
                    mEventListener.onRemoveOneNotification(modelItem.getReferenceId(), modelItem.getModelId(), modelItem.getTableReference());
                }
                break;
        }
    }

    private void removeItem(int position) {
        mModels.remove(position);
        notifyItemRemoved(position);
    }

    private void removeItem(int position, int count) {
        // Each pass removes at the same index because the list shifts left; with position 3 and
        // count 3, the items first at 3, 4 and 5 are removed.
        for (int i = position; i < position + count; i++) {
            mModels.remove(position);
        }
        // A single range notification after the loop matches the one block taken out.
        notifyItemRangeRemoved(position, count);
    }

    @Override
    public void onNotificationHeaderItemRemoveClick(int position) {

        // Rejects positions such as NO_POSITION (-1) from a holder whose row is already gone.
        if (position < 0 || position >= mModels.size()) {
            return;
        }

        NotificationModelItem modelItem = mModels.get(position);
        if (modelItem != null) {
            // Same header-plus-messages range removal as the HEADER case of removeModelItem.
            removeItem(position, modelItem.getCountNotification() + 1);
            mEventListener.onRemoveGameNotifications(modelItem.getModelId(), modelItem.getTableReference());
        }
    }

    @Override
    public void onNotificationHeaderItemClick(int position) {

        if (position < 0 || position >= mModels.size()) {
            return;
        }

        NotificationModelItem modelItem = mModels.get(position);
        if (modelItem != null) {
            mEventListener.onNotificationHeaderItemClick(modelItem.getModelId());
        }
    }

    @Override
    public void onNotificationMessageItemClick(int position) {

        if (position < 0 || position >= mModels.size()) {
            return;
        }

        NotificationModelItem modelItem = mModels.get(position);
        if (modelItem != null) {
            mEventListener.onNotificationMessageItemClick(modelItem.getReferenceId(), modelItem.getModelId(), modelItem.getTableReference());
        }
    }
}
