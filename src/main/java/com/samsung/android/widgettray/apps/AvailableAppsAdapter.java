/*
 * Supplies the apps list in the widget tray. App items from the AppTrayModel are kept in a
 * SortedListProcessor, ordered by text ignoring case, and rows are served from it. The processor
 * calls back into this class both as the item comparer (areItemsTheSame and
 * areItemContentsTheSame) and as the list adapter, whose itemRange and itemMoved callbacks are
 * forwarded to RecyclerView notifications. Searching filters the full app tray list again,
 * highlights matches in the titles with the theme's select colour, and replaces the sorted
 * content. Long-pressing a row starts a drag through the registered action listener.
 */
package com.samsung.android.widgettray.apps;

import android.app.Activity;
import android.content.res.Resources.Theme;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.samsung.android.baseview.SpannableUtils;
import com.samsung.android.baseview.bind.BindingAdapter;
import com.samsung.android.baseview.recycle.sortedlist.IFilterComparator;
import com.samsung.android.baseview.recycle.sortedlist.ISortedListAdapter;
import com.samsung.android.baseview.recycle.sortedlist.SortedListProcessor;
import com.samsung.android.widgettray.WidgetTrayFactoryBindAdapter;
import com.samsung.android.widgettray.WidgetTrayType;
import com.samsung.android.widgettray.interfaces.IWidgetTrayActionListener;
import com.samsung.android.widgettray.interfaces.IWidgetTrayAdapter;
import com.samsung.android.widgettray.interfaces.IWidgetTrayViewListener;
import com.samsung.sgi.app.launcher.R;
import com.samsung.sgi.app.launcher.applicationtray.model.AppTrayModel;
import com.samsung.sgi.app.launcher.core.model.AppModelItem;
import com.samsung.sgi.app.launcher.core.model.ModelItem;
import com.samsung.sgi.app.launcher.databinding.WidgetTrayAppItemBinding;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class AvailableAppsAdapter extends RecyclerView.Adapter<AppsViewHolder>
    implements IFilterComparator<AppModelItem>, IWidgetTrayAdapter, ISortedListAdapter {

    /**
     * Colour resolved from R.attr.select_color in the constructor, used to highlight search
     * matches in titles.
     */
    private final int mColorAccent;
    private AppTrayModel mAppTrayModel;

    private WidgetTrayFactoryBindAdapter mFactoryBindAdapter;

    private IWidgetTrayActionListener mListener;

    // comparator for Alphabet list
    private static final Comparator<AppModelItem> ALPHABETICAL_COMPARATOR = new Comparator<AppModelItem>() {
        @Override
        public int compare(AppModelItem a, AppModelItem b) {
            // Both texts are lowercased so the order ignores case, e.g. "apple" sorts before
            // "Banana".
            return a.getText().toLowerCase().compareTo(b.getText().toLowerCase());
        }
    };
    /**
     * Holds the rows currently shown, in sorted order; changes are batched between edit() and
     * commit().
     */
    private SortedListProcessor<AppModelItem> mSortedListProcessor;

    public AvailableAppsAdapter(Activity activity, AppTrayModel appTrayModel){
        mAppTrayModel = appTrayModel;
        mFactoryBindAdapter = new WidgetTrayFactoryBindAdapter();

        // This adapter is passed twice: once as the item comparer and once as the target of change
        // notifications.
        mSortedListProcessor = new SortedListProcessor<>(AppModelItem.class, this, this, ALPHABETICAL_COMPARATOR);
        List<AppModelItem> pureItems = getPureItems(appTrayModel.getItemsFromAppTray());
        // The first load shows every app, with titles reset to plain text.
        mSortedListProcessor.edit().replaceAll(pureItems).commit();

        TypedValue typedValue = new TypedValue();
        Theme theme = activity.getTheme();
        theme.resolveAttribute(R.attr.select_color, typedValue, true);
        // With resolveRefs set to true, data holds the resolved colour int rather than a
        // reference.
        mColorAccent = typedValue.data;
    }

    /**
     * Changes each item in place, setting its title to its plain text, and returns the same list.
     */
    private List<AppModelItem> getPureItems(List<AppModelItem> itemsFromAppTray) {
        for(AppModelItem appModelItem : itemsFromAppTray){
            appModelItem.setTitle(appModelItem.getText());
        }
        return itemsFromAppTray;
    }

    @Override
    public void setWidgetTrayActionListener(IWidgetTrayActionListener listener) {
        mListener = listener;
    }

    @Override
    public WidgetTrayType getType() {
        return WidgetTrayType.APPS;
    }

    @Override
    public AppsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BindingAdapter<AppModelItem, WidgetTrayAppItemBinding> bindAdapter = mFactoryBindAdapter.getWidgetTrayApplicationItem(parent);
        return new AppsViewHolder(bindAdapter);
    }

    @Override
    public void onBindViewHolder(AppsViewHolder holder, int position) {
        // Position indexes the sorted, possibly filtered list, not the app tray model.
        holder.mBindingAdapter.getBinder().setModelItem(mSortedListProcessor.getItem(position));
        // A new listener is set on every bind. Clicks are ignored. A long click returns true, so
        // it is consumed even when no action listener is set.
        holder.mBindingAdapter.getBinder().setActionListener(new IWidgetTrayViewListener() {
            @Override
            public void onClick(View view, ModelItem itemInfo) {
            }

            @Override
            public boolean onLongClick(View view, ModelItem itemInfo) {
                if(mListener != null){
                    mListener.startDrag(view, itemInfo);
                }
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return mSortedListProcessor.getSize();
    }


    @Override
    public boolean areItemsTheSame(AppModelItem item1, AppModelItem item2) {
        // Items are the same when their ids match; their contents count as unchanged when the text
        // is equal.
        return item1.getId() == item2.getId();
    }

    @Override
    public boolean areItemContentsTheSame(AppModelItem oldItem, AppModelItem newItem) {
        return oldItem.getText().equals(newItem.getText());
    }

    /**
     * show only the items whose text contains target
     * @param target query string
     */
    @Override
    public void showItemsThatContains(String target) {
        // Filtering always starts from the full app tray list, so a wider query after a narrower
        // one, e.g. "c" after "ca", brings back items that were hidden.
        List<AppModelItem> findItems = filter(
                mAppTrayModel.getItemsFromAppTray(),
                target
        );
        mSortedListProcessor.edit()
                .replaceAll(findItems)
                .commit();
    }

    /**
     * filter the text of AppModelItem in List<AppModelItem> by target
     *
     * @param items    list from AppTrayModel
     * @param target   query string
     * @return List<AppModelItem> whose text contains target, ignoring case
     */
    private List<AppModelItem> filter(List<AppModelItem> items, String target) {
        List<AppModelItem> modelItems = new ArrayList<>();
        // The query is lowercased once and each text is lowercased before the check; an empty
        // query matches every item because contains("") is true.
        target = target.toLowerCase();

        for (AppModelItem appModel : items) {
            final String text = appModel.getText().toLowerCase();
            if (text.contains(target)) {
                // Matches get a highlighted title. Other items have their title reset to plain
                // text, so an earlier highlight does not remain when they are shown again later.
                appModel.setTitle(SpannableUtils.highlightSubtext(appModel.getText(), target, mColorAccent));
                modelItems.add(appModel);
            }
            else{
                appModel.setTitle(new SpannableString(appModel.getText()));
            }
        }
        return modelItems;
    }

    @Override
    public void itemRangeInserted(int pos, int count) {
        // Forwards the processor's change callbacks to RecyclerView so that only the affected rows
        // are redrawn.
        super.notifyItemRangeInserted(pos, count);
    }

    @Override
    public void itemRangeRemoved(int pos, int count) {
        super.notifyItemRangeRemoved(pos, count);
    }

    @Override
    public void itemMoved(int fromPosition, int toPosition) {
        super.notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void itemRangeChanged(int pos, int count) {
        super.notifyItemRangeChanged(pos, count);
    }
}
