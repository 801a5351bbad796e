/*
 * A RecyclerView adapter that shows NotificationViewItem rows through data binding and reports row
 * taps to an INotificationEventListener. Each holder binds its inflated view once. Binding a row
 * sets its icon from BitmapLoader by component name and makes the item the layout's model. The
 * adapter works on the caller's list itself, so addItem, removeItem and setModels change or
 * replace that list and send the matching change notice.
 */
package com.samsung.android.notification;

import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.samsung.sgi.app.launcher.R;
import com.samsung.sgi.app.launcher.common.utils.BitmapLoader;
import com.samsung.sgi.app.launcher.databinding.NotificationWidgetItemBinding;

import java.util.List;

public class NotificationListAdapter
        extends RecyclerView.Adapter<NotificationListAdapter.BindingHolder> {
    private final INotificationEventListener mEventListener;
    private List<NotificationViewItem> mItems;

    public NotificationListAdapter(List<NotificationViewItem> items, INotificationEventListener listener) {
        mItems = items;
        mEventListener = listener;
    }

    @Override
    public BindingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.notification_widget_item, parent, false);
        BindingHolder holder = new BindingHolder(v);

        return holder;
    }

    @Override
    public void onBindViewHolder(BindingHolder holder, int position) {
        NotificationViewItem item = mItems.get(position);
        // The icon is set by hand on every bind; the remaining fields come from binding the item.
        Bitmap bitmap = BitmapLoader.getInstance().getComponentBitmap(item.getComponentName());
        holder.getBinding().notiWidgetItemIcon.setImageBitmap(bitmap);
        holder.getBinding().setWidgetItemVM(item);
    }

    public void addItem(NotificationViewItem item){
        mItems.add(item);
        // The new item sits at the last index; for example, a fourth item is announced at position
        // 3.
        notifyItemInserted(mItems.size() - 1);
    }

    public void removeItem(int position){
        // position must be in range, since List.remove throws otherwise.
        mItems.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public class BindingHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private NotificationWidgetItemBinding mBinding;

        public BindingHolder(View v) {
            super(v);
            // Binds the layout once per holder. The holder is itself the click listener, so taps
            // reach onClick below.
            mBinding = DataBindingUtil.bind(v);
            v.setOnClickListener(this);
        }

        public NotificationWidgetItemBinding getBinding(){
            return mBinding;
        }

        @Override
        public void onClick(View v) {
            if(mEventListener != null) {
                int position = getAdapterPosition();
                // NO_POSITION means the row was removed or the data is being reloaded, so the tap
                // is ignored.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                NotificationViewItem item = mItems.get(position);
                mEventListener.onItemClick(position, item);
            }
        }
    }

    public void setModels(List<NotificationViewItem> models) {
        // Swaps in the given list reference and redraws every row.
        mItems = models;
        notifyDataSetChanged();
    }
}
