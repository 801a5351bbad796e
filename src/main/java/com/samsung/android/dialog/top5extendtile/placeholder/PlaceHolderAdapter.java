/*
 * Shows a fixed list of placeholder slots that are filled one at a time with dialog items, and
 * keeps the filled slots ahead of the empty ones. Filling or emptying a slot edits the shared
 * model list in place, re-sorts it and re-marks the first empty slot ACTIVE and the empty slots
 * after it INACTIVE, then rebinds every row. Binding turns each slot's state into an icon, a
 * label, the remove button and an opacity. The same list object is handed out by getItems, and
 * drag code swaps entries in it directly.
 */
package com.samsung.android.dialog.top5extendtile.placeholder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.samsung.android.baseview.bind.viewhelper.BaseViewHelper;
import com.samsung.android.dialog.top5extendtile.ExtendTileDialogItemModel;
import com.samsung.sgi.app.launcher.R;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PlaceHolderAdapter extends RecyclerView.Adapter<PlaceHolderAdapter.ViewHolder> {

    private static final String TAG = PlaceHolderAdapter.class.getSimpleName();

    private static final float PLACEHOLDER_OPACITY_ACTIVE = 1.0f;
    private static final float PLACEHOLDER_OPACITY_INACTIVE = 0.3f;

    private static final int INVALID_POS = -1;

    /**
     * Filled slots come before empty ones, and all other pairs compare equal, so the stable
     * Collections.sort keeps the relative order within each group.
     */
    private static final Comparator<PlaceHolderModel> COMPARATOR = new Comparator<PlaceHolderModel>() {
        @Override
        public int compare(PlaceHolderModel o1, PlaceHolderModel o2) {
            // filled placeholders sort before empty ones
            if (o1.getExtendTileDialogItemModel() != null && o2.getExtendTileDialogItemModel() == null) {
                return -1;
            }
            if (o1.getExtendTileDialogItemModel() == null && o2.getExtendTileDialogItemModel() != null) {
                return 1;
            }
            return 0;
        }
    };

    /**
     * Held by reference and mutated in place; the touch callback swaps entries in this same list.
     */
    private List<PlaceHolderModel> items;
    private IClickListener clickListener;

    public PlaceHolderAdapter(List<PlaceHolderModel> items) {
        this.items = items;
    }

    public void setClickListener(IClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.app_widget_item_placeholder, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        float opacity;
        // The remove-button listener captures this model, so a click reports the model that was
        // bound here.
        final PlaceHolderModel model = items.get(position);
        if (model.getState() == PlaceHolderModel.State.FILLED) {
            ExtendTileDialogItemModel extendTileDialogItemModel = model.getExtendTileDialogItemModel();
            BaseViewHelper.load(holder.ivImage, extendTileDialogItemModel.getComponentName());
            holder.tvText.setText(extendTileDialogItemModel.getText());
            holder.widgetRemove.setVisibility(View.VISIBLE);
            holder.widgetRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        // The position is read when the click happens rather than at bind time,
                        // because sorting and dragging can move the row after it was bound.
                        clickListener.onClick(holder.itemView, model, holder.getAdapterPosition());
                    }
                }
            });
            opacity = PLACEHOLDER_OPACITY_ACTIVE;
        } else {
            holder.ivImage.setImageResource(R.drawable.empty_app_widget);
            holder.widgetRemove.setVisibility(View.GONE);
            // Empty slots are labelled by one-based position, so position 2 shows "App 3".
            holder.tvText.setText("App " + (position + 1));
            // Only the first empty slot is shown at full opacity; later empty slots are dimmed to
            // 0.3.
            opacity = model.getState() == PlaceHolderModel.State.ACTIVE ?
                    PLACEHOLDER_OPACITY_ACTIVE : PLACEHOLDER_OPACITY_INACTIVE;
        }
        holder.ivImage.setAlpha(opacity);
        holder.tvText.setAlpha(opacity);
    }

    public List<PlaceHolderModel> getItems() {
        return items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * If every slot is already filled, the item is dropped without any notice.
     */
    public void addToNextPlaceholder(ExtendTileDialogItemModel extendTileItemModel) {
        int posEmptyPlace = getNextEmptyPlace();

        if (posEmptyPlace != INVALID_POS) {
            PlaceHolderModel placeHolderModel = items.get(posEmptyPlace);
            placeHolderModel.setExtendTileDialogItemModel(extendTileItemModel);
            placeHolderModel.setState(PlaceHolderModel.State.FILLED);
            // Filling the first empty slot keeps filled slots in front, so this sort leaves the
            // order as it was; it matters after removals.
            Collections.sort(items, COMPARATOR);
            highlightEmptyPlaceholders();
            // The whole range is rebound because sorting may have moved any row.
            notifyItemRangeChanged(0, items.size());
        }
    }

    /**
     * This relies on the list being sorted, so every slot after the first empty one is also empty.
     * With no empty slot, no state changes.
     */
    private void highlightEmptyPlaceholders() {
        int nextActiveItem = getNextEmptyPlace();
        if (nextActiveItem != INVALID_POS) {
            PlaceHolderModel activeItem = items.get(nextActiveItem);
            activeItem.setState(PlaceHolderModel.State.ACTIVE);
            for (int i = nextActiveItem + 1; i < items.size(); i++) {
                items.get(i).setState(PlaceHolderModel.State.INACTIVE);
            }
        }
    }

    /**
     * A slot counts as empty when its item is null, whatever its state says.
     */
    private int getNextEmptyPlace() {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getExtendTileDialogItemModel() == null) {
                return i;
            }
        }
        return INVALID_POS;
    }

    /**
     * For example, removing B from [A,B,C,_,_] gives [A,_,C,_,_]. The stable sort turns it into
     * [A,C,_,_,_], the cleared slot at index 2 becomes ACTIVE, and indices 3 and 4 become
     * INACTIVE.
     */
    public void removeFromPlaceholder(ExtendTileDialogItemModel model) {
        int itemPos = getPlaceHolderPositionByModel(model);
        if (itemPos != INVALID_POS) {
            PlaceHolderModel placeHolderModel = items.get(itemPos);
            placeHolderModel.setExtendTileDialogItemModel(null);
            placeHolderModel.setState(PlaceHolderModel.State.INACTIVE);
            Collections.sort(items, COMPARATOR);
            highlightEmptyPlaceholders();
            notifyItemRangeChanged(0, items.size());
        }
    }

    private int getPlaceHolderPositionByModel(ExtendTileDialogItemModel model) {
        for (int i = 0; i < items.size(); i++) {
            // Matches by identity (==), so an equal but separate item instance is not found and
            // nothing is removed.
            if (items.get(i).getExtendTileDialogItemModel() == model) {
                return i;
            }
        }
        return INVALID_POS;
    }

    /**
     * Every slot ends INACTIVE and nothing is marked ACTIVE here; the list is not re-sorted
     * because all slots become empty.
     */
    public void clearPlaceholders() {
        for (PlaceHolderModel model : items) {
            model.setState(PlaceHolderModel.State.INACTIVE);
            model.setExtendTileDialogItemModel(null);
        }
        notifyItemRangeChanged(0, items.size());
    }

    /**
     * Receives the whole row view, the slot model and its adapter position at the time of the
     * click.
     */
    public interface IClickListener {
        void onClick(View view, PlaceHolderModel model, int position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.id_text)
        TextView tvText;
        @BindView((R.id.id_image))
        ImageView ivImage;
        @BindView(R.id.app_widget_remove)
        View widgetRemove;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the three annotated fields through the matching view binder.
            ButterKnife.bind(this, itemView);
        }
    }

}
