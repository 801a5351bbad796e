/*
 * Binds an AppModelItem to an app tile shown in a folder. The tile is made of the root
 * AppTrayItemView, a frame, an edit view and two included layouts, model_item and badge, each with
 * its own binding. Calling setAppModelItem, or an all-properties notification from the registered
 * item, sets a dirty bit and requests a rebind. executeBindings then reads the item, pushes it
 * into both child bindings, sets the uninstallable state and model id on the root view, and
 * flushes the children. The static inflate and bind factories create instances, and bind rejects a
 * view whose tag does not name this layout.
 */
package com.samsung.sgi.app.launcher.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.samsung.android.apptray.AppTrayItemView;
import com.samsung.android.baseview.bind.viewhelper.AppViewHelper;
import com.samsung.android.baseview.bind.viewhelper.BaseViewHelper;
import com.samsung.sgi.app.launcher.R;
import com.samsung.sgi.app.launcher.core.baseview.EViewType;
import com.samsung.sgi.app.launcher.core.model.AppModelItem;

public class FolderAppModelItemBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final View appItemEdit;
    private final BadgeBinding badgeBinding;
    private final FrameLayout itemFrame;
    private AppModelItem mAppModelItem;
    /**
     * Guarded by this object's lock: bit 1 means the item was replaced or notified, and bit 2
     * means a full refresh. Bits 4 and 8 appear only in the local copy inside executeBindings.
     */
    private long mDirtyFlags;
    private final ModelItemBinding modelItemBinding;
    public final AppTrayItemView rlAppItem;

    static {
        // There are five binding slots: 0 root, 1 frame, 2 model_item include, 3 badge include and
        // 4 the id-only edit view. The includes are declared on their parent slots, so model_item
        // sits under the root and badge under the frame.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0, new String[]{"model_item"}, new int[]{2}, new int[]{R.layout.model_item});
        sIncludes.setIncludes(1, new String[]{"badge"}, new int[]{3}, new int[]{R.layout.badge});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.app_item_edit, 4);
    }

    public FolderAppModelItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // mapBindings runs with every bit set, and invalidateAll at the end replaces this with bit
        // 2 alone. That bit passes the mask-3 test, so the first pass binds everything, including
        // the one-time view type.
        this.mDirtyFlags = -1;
        Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.appItemEdit = (View) bindings[4];
        this.modelItemBinding = (ModelItemBinding) bindings[2];
        this.itemFrame = (FrameLayout) bindings[1];
        this.itemFrame.setTag(null);
        this.badgeBinding = (BadgeBinding) bindings[3];
        this.rlAppItem = (AppTrayItemView) bindings[0];
        this.rlAppItem.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 re-reads and re-pushes the item and is the only bit that sets the view type.
            // The children are invalidated too, because their own flags decide what they redraw.
            this.mDirtyFlags = 2;
        }
        this.modelItemBinding.invalidateAll();
        this.badgeBinding.invalidateAll();
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        if (this.modelItemBinding.hasPendingBindings() || this.badgeBinding.hasPendingBindings()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Only variable id 3 is accepted. Any other id returns false, and a value of the wrong type
     * throws ClassCastException.
     */
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case 3:
                setAppModelItem((AppModelItem) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setAppModelItem(AppModelItem AppModelItem) {
        // Registration slot 0 routes this item's change notifications to onFieldChange with local
        // field id 0.
        updateRegistration(0, AppModelItem);
        this.mAppModelItem = AppModelItem;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    public AppModelItem getAppModelItem() {
        return this.mAppModelItem;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeAppModelItem((AppModelItem) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeAppModelItem(AppModelItem AppModelItem, int fieldId) {
        switch (fieldId) {
            // Property id 0 is the data binding all-properties notification and is the only one
            // that sets bit 1. Notifications for any single property return false and cause no
            // rebind.
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 1;
                }
                return true;
            default:
                return false;
        }
    }

    protected void executeBindings() {
        long dirtyFlags;
        int id = 0;
        boolean uninstallable = false;
        // Flags are copied and cleared under the lock, so bits set by another thread during this
        // pass trigger a later pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        AppModelItem appModelItem = this.mAppModelItem;
        boolean disableable = false;
        boolean uninstallableFlag = false;
        // Mask 3 covers bit 1 and bit 2. A null item leaves id at 0 and uninstallable false. Bit 8
        // or bit 4 records the branch taken, and only bit 4 is read, so isDisableable is queried
        // only when the item is not uninstallable.
        if ((dirtyFlags & 3) != 0) {
            if (appModelItem != null) {
                uninstallable = appModelItem.isUninstallable();
                id = appModelItem.getId();
            }
            if ((dirtyFlags & 3) != 0) {
                if (uninstallable) {
                    dirtyFlags |= 8;
                } else {
                    dirtyFlags |= 4;
                }
            }
        }
        if ((dirtyFlags & 4) != 0 && appModelItem != null) {
            disableable = appModelItem.isDisableable();
        }
        // Example: uninstallable false and disableable true give true; uninstallable true gives
        // true without calling isDisableable; both false give false.
        if ((dirtyFlags & 3) != 0) {
            if (uninstallable) {
                uninstallableFlag = true;
            } else {
                uninstallableFlag = disableable;
            }
        }
        if ((dirtyFlags & 3) != 0) {
            this.modelItemBinding.setModelItem(appModelItem);
            this.badgeBinding.setModelItem(appModelItem);
            AppViewHelper.isUninstallable(this.rlAppItem, uninstallableFlag);
            BaseViewHelper.setModelId(this.rlAppItem, id);
        }
        if ((dirtyFlags & 2) != 0) {
            BaseViewHelper.setViewType(this.rlAppItem, EViewType.ApplicationItemView);
        }
        // The children are flushed on every pass, so their views are current when this method
        // returns.
        this.modelItemBinding.executePendingBindings();
        this.badgeBinding.executePendingBindings();
    }

    public static FolderAppModelItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FolderAppModelItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (FolderAppModelItemBinding) DataBindingUtil.inflate(inflater, R.layout.folder_app_model_item, root, attachToRoot, bindingComponent);
    }

    public static FolderAppModelItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static FolderAppModelItemBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // The layout is inflated with no parent, so no parent layout params apply, and bind then
        // checks the tag.
        return bind(inflater.inflate(R.layout.folder_app_model_item, null, false), bindingComponent);
    }

    public static FolderAppModelItemBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FolderAppModelItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // Data binding tags the root of this layout with this string. A view from another layout,
        // or with no tag, throws here.
        if ("layout/folder_app_model_item_0".equals(view.getTag())) {
            return new FolderAppModelItemBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
