/*
 * Maps RecyclerView positions to group or child positions through ExpandableList, and routes each
 * position to the subclass's group or child create and bind methods. Group holders get this
 * adapter as their click listener. A header tap toggles expansion, sends a ranged insert or remove
 * for the group's children, and then tells the optional GroupExpandCollapseListener. Helper
 * methods find a group by item type and turn child changes into flat-position notifications,
 * skipping groups that are collapsed.
 */
package com.samsung.android.cabinet.recyclerview;

import android.support.v4.util.Pair;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.samsung.android.cabinet.recyclerview.listeners.ExpandCollapseListener;
import com.samsung.android.cabinet.recyclerview.listeners.GroupExpandCollapseListener;
import com.samsung.android.cabinet.recyclerview.listeners.OnGroupClickListener;
import com.samsung.android.cabinet.recyclerview.metadata.ExpandableGroup;
import com.samsung.android.cabinet.recyclerview.metadata.ExpandableListPosition;
import com.samsung.android.cabinet.recyclerview.models.BaseCabinetRowModel;
import com.samsung.android.cabinet.recyclerview.viewholders.base.ChildViewHolder;
import com.samsung.android.cabinet.recyclerview.viewholders.base.GroupViewHolder;

import java.util.List;

/**
 * Adapter over a list of expandable groups: each group is a header row (view type 2) followed by
 * its children while it is expanded. Subclasses may return several child view types.
 */
public abstract class MultiTypeExpandableRecyclerViewAdapter<GVH extends GroupViewHolder, CVH extends ChildViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ExpandCollapseListener, OnGroupClickListener {

    /**
     * populate rebuilds this without notifying anything, so a caller that replaces the groups must
     * notify the RecyclerView itself.
     */
    protected ExpandableList expandableList;
    private GroupExpandCollapseListener mGroupExpandCollapseListener;

    public MultiTypeExpandableRecyclerViewAdapter(List<? extends ExpandableGroup> groups) {
        populate(groups);
    }

    protected void populate(List<? extends ExpandableGroup> groups) {
        expandableList = new ExpandableList(groups);
    }

    public abstract GVH onCreateGroupViewHolder(ViewGroup parent, int viewType);

    public abstract CVH onCreateChildViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindGroupViewHolder(GVH holder, int flatPosition, ExpandableGroup group);

    public abstract void onBindChildViewHolder(CVH holder, int flatPosition, ExpandableGroup group, int childIndex);

    /**
     * The default returns the single CHILD type. An override may return other values, but isChild
     * must then accept them, or onCreateViewHolder throws.
     */
    public int getChildViewType(int position, ExpandableGroup group, int childIndex) {
        return ExpandableListPosition.CHILD;
    }

    /**
     * A child type equal to GROUP would be created as a group holder, so child view types must
     * differ from it.
     */
    public boolean isGroup(int viewType) {
        return viewType == ExpandableListPosition.GROUP;
    }

    public boolean isChild(int viewType) {
        return viewType == ExpandableListPosition.CHILD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (isGroup(viewType)) {
            GVH gvh = onCreateGroupViewHolder(parent, viewType);
            gvh.setOnGroupClickListener(this);
            return gvh;
        } else if (isChild(viewType)) {
            return onCreateChildViewHolder(parent, viewType);
        }
        // Any view type that neither isGroup nor isChild accepts ends here.
        throw new IllegalArgumentException("viewType is not valid: " + viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The mapping is recomputed on every bind, walking the groups from the first.
        ExpandableListPosition listPos = expandableList.getUnflattenedPosition(position);
        ExpandableGroup group = expandableList.getExpandableGroup(listPos);
        if (listPos.type == ExpandableListPosition.GROUP) {
            // The cast relies on onCreateViewHolder having built a GVH for the GROUP type. A
            // mismatched holder fails with ClassCastException.
            onBindGroupViewHolder((GVH) holder, position, group);
        } else {
            onBindChildViewHolder((CVH) holder, position, group, listPos.childPos);
        }
    }

    @Override
    public int getItemViewType(int position) {
        ExpandableListPosition listPos = expandableList.getUnflattenedPosition(position);
        if (listPos.type == ExpandableListPosition.GROUP) {
            return ExpandableListPosition.GROUP;
        }
        // Child rows ask the subclass for their type, passing the child's index inside its group.
        return getChildViewType(position, expandableList.getExpandableGroup(listPos), listPos.childPos);
    }

    @Override
    public int getItemCount() {
        return expandableList.getVisibleItemCount();
    }

    public ExpandableList getExpandableList() {
        return expandableList;
    }

    public List<? extends ExpandableGroup> getGroups() {
        return expandableList.groups;
    }

    public void setOnGroupExpandCollapseListener(GroupExpandCollapseListener listener) {
        mGroupExpandCollapseListener = listener;
    }

    /**
     * Toggles the group at flatPos. Returns true when the group was expanded (and is now collapsed).
     */
    @Override
    public boolean onGroupClick(int flatPos) {
        // The flag is toggled before the notification, so getItemCount already reflects the new
        // state when RecyclerView asks for it.
        ExpandableGroup group = expandableList.getExpandableGroup(expandableList.getUnflattenedPosition(flatPos));
        boolean expanded = group.isExpanded();
        group.setExpanded(!expanded);
        if (expanded) {
            // Children sit right after the header, starting at flatPos + 1; a header at row 4 with
            // 3 items removes rows 5 to 7.
            onGroupCollapsed(flatPos + 1, group.getItemCount());
        } else {
            onGroupExpanded(flatPos + 1, group.getItemCount());
        }
        return expanded;
    }

    @Override
    public void onGroupExpanded(int positionStart, int itemCount) {
        // An empty group changes no rows, so no range is notified, but the listener is still told.
        if (itemCount > 0) {
            notifyItemRangeInserted(positionStart, itemCount);
        }
        if (mGroupExpandCollapseListener != null) {
            // positionStart - 1 is the header row again, so the listener receives the group that
            // was toggled.
            mGroupExpandCollapseListener.onGroupExpanded(groupAt(positionStart - 1));
        }
    }

    @Override
    public void onGroupCollapsed(int positionStart, int itemCount) {
        if (itemCount > 0) {
            notifyItemRangeRemoved(positionStart, itemCount);
        }
        if (mGroupExpandCollapseListener != null) {
            mGroupExpandCollapseListener.onGroupCollapsed(groupAt(positionStart - 1));
        }
    }

    private ExpandableGroup groupAt(int flatPos) {
        return expandableList.getExpandableGroup(expandableList.getUnflattenedPosition(flatPos));
    }

    /**
     * Scans the groups in order and returns the first match, so a later group with the same item
     * type is never found.
     */
    private int indexOf(BaseCabinetRowModel.ItemType itemType) {
        List<? extends ExpandableGroup> groups = getGroups();
        for (int i = 0; i < groups.size(); i++) {
            if (groups.get(i).getItemType() == itemType) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The first group of that item type, or null.
     */
    public ExpandableGroup getGroup(BaseCabinetRowModel.ItemType itemType) {
        int index = indexOf(itemType);
        return index < 0 ? null : getGroups().get(index);
    }

    /**
     * The group's rows may have been added or removed, so every row is rebound.
     */
    public void notifyGroupChanged(BaseCabinetRowModel.ItemType itemType) {
        notifyDataSetChanged();
    }

    /**
     * Rows of a collapsed (or absent) group are not shown, so nothing is notified for them.
     */
    public void notifyItemChanged(BaseCabinetRowModel.ItemType itemType, int childIndex) {
        int index = indexOf(itemType);
        if (index >= 0 && getGroups().get(index).isExpanded()) {
            // If group 0 is expanded with 2 items, child 0 of group 1 is flat row 3 + 1 + 0 = 4.
            notifyItemChanged(expandableList.getFlattenedChildIndex(index, childIndex));
        }
    }

    public void notifyItemInserted(BaseCabinetRowModel.ItemType itemType, int childIndex) {
        int index = indexOf(itemType);
        if (index >= 0 && getGroups().get(index).isExpanded()) {
            // Call this after the item is already in the group's list, because the row count must
            // already include it.
            notifyItemInserted(expandableList.getFlattenedChildIndex(index, childIndex));
        }
    }

    /**
     * Removes the child row at flatPos. The flag is true when it was the group's last row.
     */
    public Pair<Boolean, BaseCabinetRowModel> removeItem(int flatPos) {
        // flatPos must name a child row. For a header row, childPos is -1 and the removal throws.
        ExpandableListPosition listPos = expandableList.getUnflattenedPosition(flatPos);
        // The raw list type accepts any group's item list; the removed element is then cast to
        // BaseCabinetRowModel.
        List items = expandableList.getExpandableGroup(listPos).getItems();
        BaseCabinetRowModel removed = (BaseCabinetRowModel) items.remove(listPos.childPos);
        notifyItemRemoved(flatPos);
        // After the removal, childPos equals the new size only when the last child in order was
        // removed. Removing child 2 of 3 leaves size 2 and gives true; removing child 0 of 3 gives
        // false.
        return Pair.create(listPos.childPos == items.size(), removed);
    }
}
