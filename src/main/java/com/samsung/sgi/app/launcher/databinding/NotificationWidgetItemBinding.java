/*
 * Binds a notification view item's count to a small badge layout. A text view shows the count, and
 * the badge container switches to a wider dimension when the count is above nine. Setting the
 * item, or a change callback from it, sets bits in a dirty mask under the object lock.
 * executeBindings takes and clears that mask together and, if any of the low three bits is set,
 * recomputes the text and width and pushes both to the views. Static inflate and bind helpers
 * build instances from the notification_widget_item layout, and the constructor invalidates
 * everything so the first binding runs.
 */
package com.samsung.sgi.app.launcher.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.samsung.android.notification.NotificationViewItem;
import com.samsung.sgi.app.launcher.R;

public class NotificationWidgetItemBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The icon maps to slot 3 and edit to slot 4; the constructor reads these same indexes
        // from the mapped bindings array.
        sViewsWithIds.put(R.id.noti_widget_item_icon, 3);
        sViewsWithIds.put(R.id.edit, 4);
    }
    public final android.widget.TextView badgeCount;
    public final android.view.View edit;
    /**
     * Observed under local field id 0, so the item's change callbacks arrive at onFieldChange.
     */
    private NotificationViewItem mWidgetItemVM;

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // Only local field 0 exists; any other id returns false, which asks for no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeWidgetItemVM((NotificationViewItem) object, fieldId);
        }
        return false;
    }
    private boolean onChangeWidgetItemVM(NotificationViewItem WidgetItemVM, int fieldId) {
        // A whole-item change sets 0x1 and a count change sets 0x2, both inside the 0x7 mask
        // tested in executeBindings; other field ids return false and are ignored.
        switch (fieldId) {
            // whole item changed
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
            // count changed
            case 7: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshotting and clearing under one lock means a bit set while the views are being
        // updated stays pending for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String widgetItemVMCount = null;
        boolean isBig = false;
        float badgeWidth = 0.0f;
        int widgetItemVMCount1 = 0;
        NotificationViewItem widgetItemVM = mWidgetItemVM;

        if ((dirtyFlags & 0x7L) != 0) {

                // With a null item the count stays 0, so the badge shows "0" at normal width.
                if (widgetItemVM != null) {
                    // read widgetItemVM.count
                    widgetItemVMCount1 = widgetItemVM.getCount();
                }


                // read Integer.toString(widgetItemVM.count)
                widgetItemVMCount = java.lang.Integer.toString(widgetItemVMCount1);
                // read widgetItemVM.count > 9
                isBig = (widgetItemVMCount1) > (9);
            if((dirtyFlags & 0x7L) != 0) {
                if(isBig) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // read widgetItemVM.count > 9 ? true:false
                badgeWidth = isBig ? (badgeContainer.getResources().getDimension(R.dimen.android_notification_view_item_badge_big_width)) : (badgeContainer.getResources().getDimension(R.dimen.android_notification_view_item_badge_width));
        }
        if ((dirtyFlags & 0x7L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.badgeCount, widgetItemVMCount);
            com.samsung.android.baseview.bind.BindHelper.setLayoutWidth(this.badgeContainer, badgeWidth);
        }
    }
    /**
     * Starts with all bits set, so hasPendingBindings is true even before the constructor's
     * invalidateAll runs.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    private final android.widget.RelativeLayout container;
    private final android.widget.RelativeLayout badgeContainer;
    public final android.widget.ImageView notiWidgetItemIcon;

    public NotificationWidgetItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 1 is the number of observable local fields, matching the single registration id 0
        // used by setWidgetItemVM.
        super(bindingComponent, root, 1);
        // Five views are bound in total; slots 0 to 2 are found through tags in the layout, and
        // slots 3 and 4 through the id table.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.badgeCount = (android.widget.TextView) bindings[2];
        this.badgeCount.setTag(null);
        this.edit = (android.view.View) bindings[4];
        this.container = (android.widget.RelativeLayout) bindings[0];
        this.container.setTag(null);
        this.badgeContainer = (android.widget.RelativeLayout) bindings[1];
        this.badgeContainer.setTag(null);
        this.notiWidgetItemIcon = (android.widget.ImageView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, but 0x4 alone falls inside 0x7, so the next pass
                // recomputes and sets both the text and the width.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Id 50 is the widgetItemVM variable; any other id returns false so the caller knows the
        // variable does not belong to this layout.
        switch (variableId) {
            // widgetItemVM
            case 50 :
                setWidgetItemVM((NotificationViewItem) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setWidgetItemVM(NotificationViewItem WidgetItemVM) {
        // Moves the id 0 observation to the new item before storing it, so later changes on the
        // old item no longer reach onChangeWidgetItemVM.
        updateRegistration(0, WidgetItemVM);
        this.mWidgetItemVM = WidgetItemVM;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(50);
        super.requestRebind();
    }
    public NotificationViewItem getWidgetItemVM() {
        return mWidgetItemVM;
    }
    public static NotificationWidgetItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static NotificationWidgetItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (NotificationWidgetItemBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, com.samsung.sgi.app.launcher.R.layout.notification_widget_item, root, attachToRoot, bindingComponent);
    }
    public static NotificationWidgetItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static NotificationWidgetItemBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and then goes through bind, so the layout's root tag is checked
        // before the constructor runs.
        return bind(inflater.inflate(com.samsung.sgi.app.launcher.R.layout.notification_widget_item, null, false), bindingComponent);
    }
    public static NotificationWidgetItemBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static NotificationWidgetItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // The constructor casts the mapped views by index, so a view not inflated from this layout
        // is rejected here before any of those casts run.
        if (!"layout/notification_widget_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new NotificationWidgetItemBinding(bindingComponent, view);
    }
}
