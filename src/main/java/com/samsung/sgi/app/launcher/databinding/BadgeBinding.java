/*
 * Binds a ModelItem's badge count and edit state to a badge layout: a count view, a width-adjusted
 * container and a visibility flag. The model is observed, so its property changes arrive in
 * onFieldChange and set dirty bits alongside those from setModelItem. Bit 0x1 stands for the whole
 * model, 0x2 badgeCount, 0x4 isEdit and 0x8 a full invalidation; executeBindings copies and clears
 * the bits under the lock and updates only what they cover. Unlike a plain text binding, the count
 * is handed to BaseViewHelper.setViewType as an int.
 */
package com.samsung.sgi.app.launcher.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.android.baseview.animation.Scaled;
import com.samsung.android.baseview.bind.BindHelper;
import com.samsung.android.baseview.bind.viewhelper.BaseViewHelper;
import com.samsung.sgi.app.launcher.R;
import com.samsung.sgi.app.launcher.core.model.ModelItem;

public class BadgeBinding extends ViewDataBinding {

    // views
    public final View appItemBadge;
    public final TextView badgeCount;
    public final RelativeLayout idBadge;

    // variables
    private ModelItem mModelItem;

    // values
    private long mDirtyFlags = -1L;

    private static final IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Maps the badge view's id to slot 2 so mapBindings can place it; it is not bound, so its
        // tag is not cleared.
        sViewsWithIds.put(R.id.app_item_badge, 2);
    }

    public BadgeBinding(DataBindingComponent bindingComponent, View root) {
        // One observed local field: the ModelItem, registered at slot 0 by setModelItem.
        super(bindingComponent, root, 1);
        // Three slots: badge container 0, count view 1, badge view 2.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.appItemBadge = (View) bindings[2];
        this.badgeCount = (TextView) bindings[1];
        this.badgeCount.setTag(null);
        this.idBadge = (RelativeLayout) bindings[0];
        this.idBadge.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 falls inside both masks in executeBindings (0xf and 0xb), so every bound
                // view is refreshed.
                mDirtyFlags = 0x8L;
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
        switch(variableId) {
            // modelItem
            case 26 :
                // Variable id 26 is modelItem; other ids return false.
                setModelItem((com.samsung.sgi.app.launcher.core.model.ModelItem) variable);
                return true;
        }
        return false;
    }

    public void setModelItem(ModelItem modelItem) {
        // Moves the property-change listener at slot 0 onto the new item so its later changes
        // reach onFieldChange.
        updateRegistration(0, modelItem);
        this.mModelItem = modelItem;
        synchronized(this) {
            // 0x1 is inside both masks, so a new item refreshes count, width and visibility
            // together.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }
    public ModelItem getModelItem() {
        return mModelItem;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModelItem((ModelItem) object, fieldId);
        }
        return false;
    }
    /**
     * Maps property ids from the item to dirty bits: 0 (all properties) sets 0x1, 4 badgeCount
     * sets 0x2, 10 isEdit sets 0x4. Unknown ids return false and cause no rebind.
     */
    private boolean onChangeModelItem(ModelItem ModelItem, int fieldId) {
        // all properties
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // badgeCount
        else if (fieldId == 4) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        // isEdit
        else if (fieldId == 10) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock lets a change made during binding set fresh bits
            // for another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        float idBadgeBadgeIconWidth = 0f;
        com.samsung.sgi.app.launcher.core.model.ModelItem modelItem = mModelItem;
        int modelItemBadgeCount = 0;
        boolean modelItemIsEdit = false;
        boolean badgeCountModelItemBadgeCountLong = false;
        boolean isShowBadge = false;

        if ((dirtyFlags & 0xfL) != 0) {
            // With a null item the count stays 0 and edit stays false, which hides the badge.
            if (modelItem != null) {
                // read modelItem.badgeCount
                modelItemBadgeCount = modelItem.getBadgeCount();
                // read modelItem.isEdit
                modelItemIsEdit = modelItem.isEdit();
            }
            // show the badge only for a positive count outside edit mode
            isShowBadge = (modelItemBadgeCount > 0) & !modelItemIsEdit;

            // 0xb leaves out the isEdit bit: toggling edit mode alone recomputes visibility but
            // not the count or width.
            if ((dirtyFlags & 0xbL) != 0) {
                // read modelItem.badgeCount > 9
                badgeCountModelItemBadgeCountLong = (modelItemBadgeCount) > (9);
            if((dirtyFlags & 0xbL) != 0) {
                if(badgeCountModelItemBadgeCountLong) {
                        dirtyFlags |= 0x20L;

                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
                // Example: a count of 10 is greater than 9 and takes badge_icon_width_long; a
                // count of 7 takes badge_icon_width_short.
                idBadgeBadgeIconWidth = badgeCountModelItemBadgeCountLong ? this.idBadge.getResources().getDimension(R.dimen.badge_icon_width_long) : this.idBadge.getResources().getDimension(R.dimen.badge_icon_width_short);
            }
        }
        if ((dirtyFlags & 0xbL) != 0) {
            // Receives the raw count; with a null item it receives 0 and the container gets the
            // short width.
            BaseViewHelper.setViewType(this.badgeCount, modelItemBadgeCount);
            BindHelper.setLayoutWidth(this.idBadge, idBadgeBadgeIconWidth);
        }
        if ((dirtyFlags & 0xfL) != 0) {
            // Example: count 5 outside edit mode passes true; count 5 in edit mode, or count 0,
            // passes false.
            Scaled.setScaled(this.idBadge, isShowBadge);
        }
    }
    public static BadgeBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static BadgeBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (BadgeBinding)DataBindingUtil.inflate(inflater, R.layout.badge, root, attachToRoot, bindingComponent);
    }
    public static BadgeBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static BadgeBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates without a parent and then goes through bind, so the root tag check applies.
        return bind(inflater.inflate(R.layout.badge, null, false), bindingComponent);
    }
    public static BadgeBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static BadgeBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root view carrying this layout's expected tag is accepted; any other view throws
        // before a binding is built.
        if (!"layout/badge_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new BadgeBinding(bindingComponent, view);
    }
}
