/*
 * View model for the notification widget tile. `getWidgetModel` asks the controller for
 * notifications grouped by component. It builds one view item per component from the group's first
 * entry and size, sorts the items newest first, and publishes widget and notification counts. The
 * previous and next handlers move a window index in steps of four and publish a scroll position.
 * Item clicks and the all-notifications action call the controller with this tile's id.
 */
package com.samsung.sgi.app.launcher.game.main.model;

import android.content.ComponentName;
import android.databinding.Bindable;

import com.samsung.android.notification.INotificationEventListener;
import com.samsung.android.notification.NotificationListAdapter;
import com.samsung.android.notification.NotificationViewItem;
import com.samsung.sgi.app.launcher.contentproviders.data.AppGameDataType;
import com.samsung.sgi.app.launcher.contentproviders.data.AppGameMediaData;
import com.samsung.sgi.app.launcher.core.baseview.EViewMode;
import com.samsung.sgi.app.launcher.core.model.EModelItemType;
import com.samsung.sgi.app.launcher.core.model.ModelItem;
import com.samsung.sgi.app.launcher.core.model.visitor.BaseVisitor;
import com.samsung.sgi.app.launcher.game.main.controller.media.INotificationController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class NotificationWidgetViewModel extends ModelItem implements INotificationEventListener {
    private int mScrollIndex;
    private AppGameDataType appGameDataType;
    /**
     * Created empty with this object as its event listener; `getWidgetModel` builds a new list and
     * does not fill this adapter.
     */
    private final NotificationListAdapter mWidgetAdapter;
    private EViewMode mMode = EViewMode.Normal;
    private final INotificationController mController;
    private int mScrollPosition;
    private int mNotificationCount;
    private int mWidgetCount;
    private boolean mPermissionGranted;

    public NotificationWidgetViewModel(final int id, final INotificationController controller) {
        super();
        setId(id);
        appGameDataType = AppGameDataType.NOTIFICATION_EXTEND_TILE;

        mController = controller;
        mWidgetAdapter = new NotificationListAdapter(new ArrayList<NotificationViewItem>(), this);
    }

    public NotificationListAdapter getWidgetAdapter() {
        return mWidgetAdapter;
    }

    @Bindable
    public List<NotificationViewItem> getWidgetModel() {
        // Counts are rebuilt from scratch on each call and published through the setters at the
        // end.
        mNotificationCount = 0;
        mWidgetCount = 0;
        final List<NotificationViewItem> items = new ArrayList<>();
        final Map<ComponentName, List<AppGameMediaData>> list = mController.getNotificationWidgetModel(getId());

        for (Map.Entry<ComponentName, List<AppGameMediaData>> entry : list.entrySet()) {
            // Uses the first entry's data plus the group size. An empty group list would throw
            // IndexOutOfBoundsException.
            final NotificationViewItem viewModel = new NotificationViewItem(entry.getKey(), entry.getValue().get(0).getData(), entry.getValue().size());
            items.add(viewModel);

            mNotificationCount += viewModel.getCount();
            mWidgetCount++;
        }

        // The inner comparator orders by ascending time, and `reverseOrder` flips it so larger
        // times come first.
        Collections.sort(items, Collections.reverseOrder(new Comparator<NotificationViewItem>() {
            @Override
            public int compare(NotificationViewItem object1, NotificationViewItem object2) {
                final Long first = object1.getTime();
                final Long second = object2.getTime();
                return first.compareTo(second);
            }
        }));

        setModelCount(mWidgetCount);
        setNotificationCount(mNotificationCount);

        return items;
    }

    public void onAllNotificationClick() {
        // Does nothing while the adapter has no items.
        if (mWidgetAdapter.getItemCount() != 0) {
            mController.showAllNotificationDialog(getId());
        }
    }

    /**
     * Steps back four, clamped at zero: index 6 becomes 2, and index 3 becomes 0.
     */
    public void onScrollPreviousClick() {
        if (mScrollIndex - 4 >= 0) {
            mScrollIndex = mScrollIndex - 4;
            setScrollPosition(mScrollIndex);
        }else{
            mScrollIndex = 0;
            setScrollPosition(0);
        }
    }

    /**
     * With 20 items at index 0, the index becomes 4 and the position 7, the last slot of a
     * four-item window. With 10 items at index 4, 11 < 10 fails, so the index becomes 6 and the
     * position 9. Fewer than four items give a negative index, which the previous handler resets
     * to 0.
     */
    public void onScrollNextClick() {
        if(mScrollIndex + 7 < mWidgetAdapter.getItemCount()){
            mScrollIndex = mScrollIndex + 4;
            setScrollPosition(mScrollIndex + 3);
        }else {
            mScrollIndex = mWidgetAdapter.getItemCount() - 4;
            setScrollPosition(mWidgetAdapter.getItemCount() - 1);
        }
    }

    @Bindable
    public int getModelCount() {
        return mWidgetCount;
    }

    public void setModelCount(int modelCount) {
        mWidgetCount = modelCount;
        notifyPropertyChanged(25);
    }

    @Bindable
    public int getNotificationCount() {
        return mNotificationCount;
    }

    public void setNotificationCount(int count) {
        mNotificationCount = count;
        notifyPropertyChanged(29);
    }

    @Bindable
    public int getScrollPosition() {
        return mScrollPosition;
    }

    public void setScrollPosition(int scrollPosition) {
        mScrollPosition = scrollPosition;
        notifyPropertyChanged(33);
    }

    @Override
    public void onItemClick(int position, NotificationViewItem item) {
        mController.showGameNotificationDialog(getId(), item.getComponentName());
    }

    @Override
    public EModelItemType getType() {
        return EModelItemType.GameItem;
    }

    @Override
    public boolean accept(BaseVisitor v, int position) {
        return false;
    }

    public AppGameDataType getAppGameDataType(){
        return appGameDataType;
    }

    @Bindable
    public EViewMode getMode() {
        return mMode;
    }

    public void setMode(EViewMode mode) {
        // Unlike the other setters, this notifies only when the mode actually changes.
        if (mMode != mode) {
            this.mMode = mode;
            notifyPropertyChanged(24);
        }
    }

    @Bindable
    public boolean getPermissionGranted() {
        return mPermissionGranted;
    }

    public void setPermissionGranted(boolean enabled) {
        mPermissionGranted = enabled;
        notifyPropertyChanged(30);
    }
}
