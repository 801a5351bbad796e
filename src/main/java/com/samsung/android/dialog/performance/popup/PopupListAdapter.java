/*
 * Feeds a list of PerformancePopupModelItem to a RecyclerView, picks one of four row holders from
 * each item's Type, and acts as the row listener for every holder it binds. Row callbacks arrive
 * as an adapter position, sometimes with a boolean. The adapter checks that position against the
 * current list and forwards the matching item, the position and the value to the outer
 * IPerformanceEventListener. The list is held by reference, so its size and contents are read
 * fresh on each call.
 */
package com.samsung.android.dialog.performance.popup;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.samsung.android.dialog.performance.IPerformanceEventListener;
import com.samsung.android.dialog.performance.IPerformancePopupEventListener;
import com.samsung.sgi.app.launcher.R;

import java.util.List;

public class PopupListAdapter extends RecyclerView.Adapter implements IPerformancePopupEventListener {

    private List<PerformancePopupModelItem> mModels;
    private IPerformanceEventListener mEventListener;

    public PopupListAdapter(List<PerformancePopupModelItem> model, IPerformanceEventListener eventListener) {

        mModels = model;

        mEventListener = eventListener;
    }

    public void setModels(List<PerformancePopupModelItem> models) {

        // Swaps the list only; no change notification is made from here.
        mModels = models;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reverses getItemViewType: for a MUTE_TEXT item, view type 2 becomes values()[2], which
        // is MUTE_TEXT, and a TextViewHolder is created.
        PerformancePopupModelItem.Type type = getTypeByType(viewType);
        RecyclerView.ViewHolder holder;

        // TUNER_BUTTON has no layout here and reaches the exception; a view type outside 0..4
        // throws ArrayIndexOutOfBoundsException in getTypeByType before the switch.
        switch (type) {
            case MUTE_HEADER:
                View header = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.performance_popup_mute_header_item, parent, false);
                holder = new HeaderViewHolder(header);
                break;

            case MUTE_BUTTON:
                View button = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.performance_popup_mute_button_item, parent, false);
                holder = new ButtonViewHolder(button);
                break;

            case MUTE_TEXT:
                View message = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.performance_popup_mute_text_item, parent, false);
                holder = new TextViewHolder(message);
                break;

            case TUNER:
                View mode = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.performance_popup_tuner_mode_item, parent, false);
                holder = new TunerModeViewHolder(mode);
                break;

            default:
                throw new IllegalArgumentException("viewType is not valid");
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PerformancePopupModelItem model = mModels.get(position);

        // The holder was created from this same Type through getItemViewType, which is what makes
        // each cast below match.
        switch (model.getType()) {
            case MUTE_HEADER:
                HeaderViewHolder header = (HeaderViewHolder) holder;

                header.setTitleText(model.getTitle());
                header.setListEventListener(this);
                break;

            case MUTE_BUTTON:
                ButtonViewHolder button = (ButtonViewHolder) holder;

                button.setTitleText(model.getTitle());
                button.setDescriptionText(model.getDescription());
                // setButtonChecked clears the holder's touch flag before changing the switch, so
                // restoring the model's state is not reported back as a user toggle.
                button.setButtonChecked(model.isChecked());
                button.setListEventListener(this);
                break;

            case MUTE_TEXT:
                TextViewHolder message = (TextViewHolder) holder;

                message.setTitleText(model.getTitle());
                message.setDescriptionText(model.getDescription());
                message.setListEventListener(this);
                // A disabled row view does not run its click listener, so MUTE_TEXT rows with
                // isEnable() false send no clicks.
                message.setEnable(model.isEnable());
                break;

            case TUNER:
                TunerModeViewHolder mode = (TunerModeViewHolder) holder;

                mode.setTitleText(model.getTitle());
                mode.setDescriptionText(model.getDescription());
                // The holder only stores the icon; the setChecked call on the next line is what
                // loads it, so this order matters.
                mode.setIconIndicator(model.getIconResource());
                mode.setChecked(model.isChecked());
                mode.setListEventListener(this);
                break;

            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        return mModels.size();
    }

    @Override
    public int getItemViewType(int position) {

        return mModels.get(position).getType().ordinal();
    }

    private PerformancePopupModelItem.Type getTypeByType(int type) {
        return PerformancePopupModelItem.Type.values()[type];
    }

    public PerformancePopupModelItem getModelItem(int index) {
        return mModels.get(index);
    }

    @Override
    public void onPopupItemClick(int index) {
        // Drops NO_POSITION (-1) and positions past the end, such as a click delivered after the
        // list shrank.
        if (index >= 0 && index < getItemCount()) {
            PerformancePopupModelItem modelItem = mModels.get(index);

            if (modelItem != null) {
                // Header clicks carry no state, so false is forwarded as the value.
                mEventListener.onPopupItemClick(modelItem, index, false);
            }
        }
    }

    @Override
    public void onPopupItemClick(int index, boolean value) {

        if (index >= 0 && index < getItemCount()) {
            PerformancePopupModelItem modelItem = mModels.get(index);

            if (modelItem != null) {
                mEventListener.onPopupItemClick(modelItem, index, value);
            }
        }
    }
}
