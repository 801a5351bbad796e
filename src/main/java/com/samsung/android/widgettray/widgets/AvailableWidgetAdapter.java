/*
 * Expandable recycler adapter for the widget tray that shows widget groups with their preview
 * children and filters them by a search string. On construction every child's title is reset from
 * its text and made visible, and the theme's select color is kept for highlighting. A search
 * rewrites titles and visibility on the shared group and item objects, then repopulates with the
 * matching groups sorted by title; WidgetGroup then leaves out the invisible children.
 * Long-clicking a child starts a drag, and clicking a group's uninstall control sends an uninstall
 * request; both go through the listener only if one is set.
 */
package com.samsung.android.widgettray.widgets;

import android.app.Activity;
import android.text.SpannableString;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.samsung.android.baseview.SpannableUtils;
import com.samsung.android.baseview.bind.BindingAdapter;
import com.samsung.android.cabinet.recyclerview.MultiTypeExpandableRecyclerViewAdapter;
import com.samsung.android.cabinet.recyclerview.metadata.ExpandableGroup;
import com.samsung.android.widgettray.WidgetTrayFactoryBindAdapter;
import com.samsung.android.widgettray.WidgetTrayType;
import com.samsung.android.widgettray.interfaces.IWidgetTrayAdapter;
import com.samsung.android.widgettray.interfaces.IWidgetTrayViewListener;
import com.samsung.android.widgettray.widgets.model.WidgetGroup;
import com.samsung.android.widgettray.widgets.viewholder.WidgetChildViewHolder;
import com.samsung.android.widgettray.widgets.viewholder.WidgetGroupViewHolder;
import com.samsung.sgi.app.launcher.R;
import com.samsung.sgi.app.launcher.core.model.ModelItem;
import com.samsung.sgi.app.launcher.core.model.WidgetPreviewModelItem;
import com.samsung.sgi.app.launcher.databinding.WidgetTrayChildItemBinding;
import com.samsung.sgi.app.launcher.databinding.WidgetTrayGroupTitleItemBinding;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AvailableWidgetAdapter extends MultiTypeExpandableRecyclerViewAdapter<WidgetGroupViewHolder, WidgetChildViewHolder>
        implements IWidgetTrayAdapter<IGroupActionListener> {

    private static final String TAG = AvailableWidgetAdapter.class.getSimpleName();
    /**
     * Color resolved from the theme's select_color attribute and used to highlight matched text in
     * group and child titles.
     */
    private final int mColorAccent;
    private IGroupActionListener mListener;
    /**
     * Full group list that every search filters from, so a narrower query after a broader one
     * still sees groups the broader one dropped.
     */
    private List<WidgetGroup> mAllGroups;
    private WidgetTrayFactoryBindAdapter mFactoryBindAdapter;

    public AvailableWidgetAdapter(Activity activity, List<WidgetGroup> groups) {
        super(groups);
        mAllGroups = getPureItems(groups);
        mFactoryBindAdapter = new WidgetTrayFactoryBindAdapter();
        TypedValue typedValue = new TypedValue();
        activity.getTheme().resolveAttribute(R.attr.select_color, typedValue, true);
        mColorAccent = typedValue.data;
    }

    /**
     * Resets every child's title to its text and makes it visible, mutating the same list in place
     * and returning it, so the adapter starts with plain titles and every child shown.
     */
    private List<WidgetGroup> getPureItems(List<WidgetGroup> groups) {
        for (WidgetGroup group : groups) {
            for (WidgetPreviewModelItem widget : group.getItems()) {
                widget.setTitle(widget.getText());
                widget.setVisible(true);
            }
        }
        return groups;
    }

    @Override
    protected void populate(List<? extends ExpandableGroup> groups) {
        // Sorts the given list in place by lowercased group title before the base adapter takes
        // it; the unchecked cast requires every group to be a WidgetGroup.
        Collections.sort((List<WidgetGroup>) groups, ALPHABETICAL_COMPARATOR);
        super.populate(groups);
    }


    @Override
    public void setWidgetTrayActionListener(IGroupActionListener listener) {
        mListener = listener;
    }

    @Override
    public WidgetTrayType getType() {
        return WidgetTrayType.WIDGETS;
    }

    @Override
    public WidgetGroupViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        BindingAdapter<WidgetGroup, WidgetTrayGroupTitleItemBinding> bindingAdapter = mFactoryBindAdapter
                .getWidgetTrayGroup(parent);
        return new WidgetGroupViewHolder(bindingAdapter);
    }

    @Override
    public WidgetChildViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        BindingAdapter<WidgetPreviewModelItem, WidgetTrayChildItemBinding> bindingAdapter = mFactoryBindAdapter
                .getWidgetTrayChildItem(parent);
        return new WidgetChildViewHolder(bindingAdapter);
    }

    @Override
    public void onBindChildViewHolder(WidgetChildViewHolder holder, int flatPosition, ExpandableGroup group,
                                      int childIndex) {
        // The cast relies on every group in this adapter holding WidgetPreviewModelItem children.
        WidgetPreviewModelItem childItem = (WidgetPreviewModelItem) group.getItems().get(childIndex);
        holder.mBindingAdapter.getBinder().setWidgetPreviewModel(childItem);
        holder.mBindingAdapter.getBinder().setActionListener(new IWidgetTrayViewListener() {
            @Override
            public boolean onLongClick(View view, ModelItem modelItem) {
                if (mListener != null) {
                    mListener.startDrag(view, modelItem);
                }
                // Returns true even when no listener is set, so the long-press is always consumed
                // by this view.
                return true;
            }

            @Override
            public void onClick(View view, ModelItem modelItem) {

            }
        });
    }

    @Override
    public void onBindGroupViewHolder(WidgetGroupViewHolder holder, int flatPosition, ExpandableGroup group) {
        holder.mBindingAdapter.getBinder().setWidgetGroup((WidgetGroup) group);
        holder.mBindingAdapter.getBinder().setUninstallListener(new IGroupViewListener() {
            @Override
            public void onClick(View view, WidgetGroup widgetGroup) {
                if (mListener != null) {
                    // Passes this adapter, the groups the base adapter currently holds and the
                    // clicked group, so the listener can act on the displayed list.
                    mListener.uninstallWidgets(AvailableWidgetAdapter.this, (List) getGroups(), widgetGroup);
                }
            }
        });
    }


    @Override
    public void showItemsThatContains(String str) {
        // Filters from the full list rather than the displayed one, then sorts and repopulates;
        // notifyDataSetChanged redraws every row because titles and visibility may have changed in
        // any group.
        List<WidgetGroup> resList = filter(mAllGroups, str);
        populate(resList);
        notifyDataSetChanged();
    }

    /**
     * Keeps a group if its title contains the lowercased query, showing all its children, or if
     * any child title contains it, showing only those children. For the query "clo", a group
     * titled "Clock" is kept whole with "Clo" highlighted, while a group "Tools" with children
     * "World clock" and "Timer" is kept showing only "World clock". An empty query is contained in
     * every title, so all groups and children are kept.
     */
    private List<WidgetGroup> filter(List<WidgetGroup> allGroups, String targetStr) {
        List<WidgetGroup> findGroups = new ArrayList<>();
        String str = targetStr.toLowerCase();
        for (WidgetGroup group : allGroups) {
            // toString drops spans, so matching and the new title use the plain text of the
            // previous, possibly highlighted, title.
            String original = group.getTitle().toString();
            if (original.toLowerCase().contains(str)) {
                checkChild(group, str, true);
                group.setTitle(SpannableUtils.highlightSubtext(original, str, mColorAccent));
                checkChild(group, str, true);
                findGroups.add(group);
            } else {
                boolean isContains = checkChild(group, str, false);
                // Rebuilding from plain text clears any highlight left by an earlier query.
                group.setTitle(new SpannableString(original));
                if (isContains) {
                    findGroups.add(group);
                }
            }
        }
        return findGroups;
    }

    /**
     * Highlights and shows each child whose title contains targetStr, which must already be
     * lowercase; other children get plain titles and are shown only when allVisible is true.
     * Returns whether any child matched.
     */
    private boolean checkChild(WidgetGroup group, String targetStr, boolean allVisible) {
        boolean isContains = false;
        for (WidgetPreviewModelItem child : group.getItems()) {
            String childOriginal = child.getTitle().toString();
            if (childOriginal.toLowerCase().contains(targetStr)) {
                child.setTitle(SpannableUtils.highlightSubtext(childOriginal, targetStr,
                        mColorAccent));
                child.setVisible(true);
                isContains = true;
            } else {
                child.setTitle(new SpannableString(childOriginal));
                child.setVisible(allVisible);
            }
        }
        return isContains;
    }

    /**
     * Orders groups by lowercased title; every group title must be non-null or the comparison
     * throws.
     */
    private static final Comparator<WidgetGroup> ALPHABETICAL_COMPARATOR = new Comparator<WidgetGroup>() {
        @Override
        public int compare(WidgetGroup obj1, WidgetGroup obj2) {
            return obj1.getTitle().toString().toLowerCase()
                    .compareTo(obj2.getTitle().toString().toLowerCase());
        }
    };
}
