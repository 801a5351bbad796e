/*
 * A RecyclerView adapter that shows model items as rows with an icon, a title and an allow switch.
 * It acts as the item listener for every row and maps a row's position back to its model item. It
 * then passes that item and the requested state to the IBaseAppSwitchEventListener given at
 * construction. setModels must run before the list asks for its item count, because getItemCount
 * reads the list directly.
 */
package com.samsung.android.dialog.notification.access.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.samsung.android.baseview.bind.viewhelper.BaseViewHelper;
import com.samsung.android.dialog.notification.access.IBaseAppSwitchEventListener;
import com.samsung.android.dialog.notification.access.recyclerview.model.BaseAppSwitchModelItem;
import com.samsung.sgi.app.launcher.R;

import java.util.List;

public class BaseAppSwitchAdapter extends RecyclerView.Adapter implements IAccessItemListener {
    private static final String TAG = BaseAppSwitchAdapter.class.getSimpleName();

    private IBaseAppSwitchEventListener mEventListener;
    private List<BaseAppSwitchModelItem> mModels;

    public BaseAppSwitchAdapter(IBaseAppSwitchEventListener eventListener)
    {
        mEventListener = eventListener;
    }

    public void setModels(List<BaseAppSwitchModelItem> models)
    {
        // The caller's list is kept by reference, and notifyDataSetChanged rebinds every visible
        // row.
        mModels = models;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = inflater.inflate(R.layout.base_app_switch_row, parent, false);
        ItemViewHolder itemViewHolder = new ItemViewHolder(view);
        return itemViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        BaseAppSwitchModelItem modelItem = mModels.get(position);
        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        BaseViewHelper.load(viewHolder.getIconView(), modelItem.getComponentName());
        viewHolder.setTitle(modelItem.getText());
        // The switch state is set before this adapter is attached as the listener. A holder
        // freshly cleared by recycle therefore reports nothing for this setChecked.
        viewHolder.setIsAllow(modelItem.isAllowed());
        viewHolder.setListEventListener(this);
    }

    @Override
    public int getItemCount()
    {
        return mModels.size();
    }

    @Override
    public void onItemClick(int position, boolean isAllow)
    {
        // getAdapterPosition gives -1 (NO_POSITION) when a holder has no current position, and
        // this guard drops such events along with any index past the end.
        if (position < 0 || position >= getItemCount())
        {
            return;
        }
        BaseAppSwitchModelItem info = getModelItem(position);
        // A null entry in the model list is skipped rather than reported.
        if (info != null)
        {
            mEventListener.onItemClick(info, isAllow);
        }
    }

    /**
     * There is no bounds check here; onItemClick checks the range before calling it.
     */
    public BaseAppSwitchModelItem getModelItem(int position)
    {
        return mModels.get(position);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder)
    {
        // Detaching the switch listener keeps the rebinding setChecked of a reused holder from
        // reporting a change.
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        itemViewHolder.recycle();
        super.onViewRecycled(holder);
    }


}
