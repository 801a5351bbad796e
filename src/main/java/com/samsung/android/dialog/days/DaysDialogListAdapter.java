/*
 * Supplies a RecyclerView with one checkable row per DayRowModel and exposes the models by
 * position to the controller. Row clicks come back through onRowItemClick, are bounds-checked, and
 * are forwarded to the dialog listener, which updates the models and refreshes the list.
 */
package com.samsung.android.dialog.days;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.samsung.android.dialog.days.model.DayRowModel;
import com.samsung.android.dialog.days.model.DayViewHolder;
import com.samsung.sgi.app.launcher.R;

import java.util.List;

public class DaysDialogListAdapter extends RecyclerView.Adapter implements IDayListEventListener {
    /**
     * The list is shared with the controller: it mutates these same objects through
     * getRowModelItem, then calls notifyDataSetChanged.
     */
    private List<DayRowModel> mModels;

    private IDaysDialogEventListener mEventListener;

    public DaysDialogListAdapter(List<DayRowModel> models, IDaysDialogEventListener eventListener) {
        this.mModels = models;
        this.mEventListener = eventListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, so viewType is ignored.
        View header = LayoutInflater.from(parent.getContext()).inflate(R.layout.days_dialog_row_item, parent, false);
        return new DayViewHolder(header);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DayRowModel model = mModels.get(position);
        DayViewHolder dayView = (DayViewHolder) holder;
        dayView.setTitle(model.getTitle());
        dayView.setChecked(model.isChecked());
        // The adapter registers itself on each bound holder, so a recycled holder always reports
        // to this adapter.
        dayView.setListEventListener(this);
    }

    @Override
    public int getItemCount() {
        return mModels.size();
    }

    public DayRowModel getRowModelItem(int index) {
        // No bounds check here; an out-of-range index throws from List.get.
        return mModels.get(index);
    }

    @Override
    public void onRowItemClick(int index, boolean value) {
        // Out-of-range positions are dropped silently, as are clicks arriving when no listener is
        // set.
        if (index >= 0 && index < getItemCount()) {
            if (mEventListener != null) {
                mEventListener.onDayClick(index, value);
            }

        }
    }

    public boolean isScheduleEveryday(){
        // Starts at 1 so the every-day row itself is not counted. A list holding only that row
        // returns true.
        for(int i = 1; i< mModels.size();i++){
            if(!mModels.get(i).isChecked()){
                return false;
            }
        }
        return true;
    }
}
