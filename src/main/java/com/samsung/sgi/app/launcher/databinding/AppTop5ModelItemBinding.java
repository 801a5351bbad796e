/*
 * Binds one AppModelItem view model to an app item layout: a title, an icon looked up from the
 * model's component name, and a badge that shows the count. Setting the model, or a property
 * change reported by the observed model, sets bits in mDirtyFlags and requests a rebind.
 * executeBindings then takes and clears those bits under the lock and writes only the views whose
 * bits are set. Bit 0x1 stands for the whole model, 0x2 componentName, 0x4 text, 0x8 badgeCount,
 * 0x10 isEdit and 0x20 a full invalidation.
 */
package com.samsung.sgi.app.launcher.databinding;

import android.content.ComponentName;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.android.baseview.animation.Scaled;
import com.samsung.android.baseview.bind.BindHelper;
import com.samsung.android.baseview.bind.viewhelper.AppViewHelper;
import com.samsung.sgi.app.launcher.R;
import com.samsung.sgi.app.launcher.core.model.AppModelItem;

public class AppTop5ModelItemBinding extends ViewDataBinding {

    // views
    public final View appItemBadge;
    public final TextView badgeCount;
    public final ImageView icon;
    public final RelativeLayout idBadge;
    public final RelativeLayout rlAppItem;
    public final TextView title;

    // variables
    private AppModelItem mViewModel;

    // values
    private long mDirtyFlags = -1L;

    private static final IncludedLayouts sIncludes = null;

    /**
     * Maps the badge view's id to binding slot 5 so mapBindings can place it; the other slots are
     * filled from tagged views, whose tags the constructor clears.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.app_item_badge, 5);
    }

    public AppTop5ModelItemBinding(DataBindingComponent bindingComponent, View root) {
        // The last argument is the number of observed local fields: one, the view model, which is
        // registered at local slot 0 in setViewModel and reported back through onFieldChange.
        super(bindingComponent, root, 1);
        // Six slots: root layout 0, icon 1, title 2, badge container 3, count text 4, badge view
        // 5; the casts below rely on this order.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.appItemBadge = (View) bindings[5];
        this.badgeCount = (TextView) bindings[4];
        this.badgeCount.setTag(null);
        this.icon = (ImageView) bindings[1];
        this.icon.setTag(null);
        this.idBadge = (RelativeLayout) bindings[3];
        this.idBadge.setTag(null);
        this.rlAppItem = (RelativeLayout) bindings[0];
        this.rlAppItem.setTag(null);
        this.title = (TextView) bindings[2];
        this.title.setTag(null);
        setRootTag(root);
        // Marks every binding dirty so the first executeBindings pass writes all views, even
        // before a model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of OR-ing: 0x20 is contained in every mask tested in
                // executeBindings (0x3f, 0x25, 0x39, 0x29, 0x23), so every view is refreshed.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts, including bits from a setViewModel or field change whose rebind
            // has not run yet.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            // viewModel
            case 1 :
                // Variable id 1 is viewModel; any other id falls through to false, telling the
                // caller the variable does not belong to this layout.
                setViewModel((com.samsung.sgi.app.launcher.core.model.AppModelItem) variable);
                return true;
        }
        return false;
    }

    public void setViewModel(AppModelItem viewModel) {
        // Moves the property-change listener at local slot 0 onto the new model, so its later
        // changes arrive in onFieldChange.
        updateRegistration(0, viewModel);
        this.mViewModel = viewModel;
        synchronized(this) {
            // 0x1 is inside every mask in executeBindings, so a new model refreshes title, icon,
            // badge text, width and visibility together.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    public AppModelItem getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((AppModelItem) object, fieldId);
        }
        return false;
    }
    /**
     * Turns a property id reported by the model into one dirty bit; fieldId 0 means all properties
     * changed and sets 0x1. Returning true lets the binding schedule a rebind; unknown ids return
     * false and cause none.
     */
    private boolean onChangeViewModel(AppModelItem ViewModel, int fieldId) {
        // all properties
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // componentName
        else if (fieldId == 6) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        // text
        else if (fieldId == 39) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        // badgeCount
        else if (fieldId == 4) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        // isEdit
        else if (fieldId == 10) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing the flags inside the lock means a change that arrives while
            // views are being written sets fresh bits and gets its own pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        float idBadgeBadgeIconWidth = 0f;
        int viewModelBadgeCount = 0;
        android.content.ComponentName viewModelComponentName = null;
        java.lang.String viewModelText = null;
        boolean isShowBadge = false;
        java.lang.String badgeCountJavaLangString = null;
        com.samsung.sgi.app.launcher.core.model.AppModelItem viewModel = mViewModel;
        boolean viewModelIsEdit = false;
        boolean badgeCountBadgeCountLong = false;

        if ((dirtyFlags & 0x3fL) != 0) {
            // 0x25 = whole model, text or full invalidation; with a null model the title is set to
            // null text.
            if ((dirtyFlags & 0x25L) != 0) {
                if (viewModel != null) {
                    // read viewModel.text
                    viewModelText = viewModel.getText();
                }
            }
            // 0x39 = whole model, badgeCount, isEdit or full invalidation; both values feed the
            // badge visibility, so both are read together.
            if ((dirtyFlags & 0x39L) != 0) {
                if (viewModel != null) {
                    // read viewModel.badgeCount
                    viewModelBadgeCount = viewModel.getBadgeCount();
                    // read viewModel.isEdit
                    viewModelIsEdit = viewModel.isEdit();
                }
                // 0x29 leaves out the isEdit bit: toggling edit mode alone does not rewrite the
                // count text or the badge width.
                if ((dirtyFlags & 0x29L) != 0) {
                    // read viewModel.badgeCount > 9
                    badgeCountBadgeCountLong = (viewModelBadgeCount) > (9);

                    // read Integer.toString(viewModelBadgeCount)
                    badgeCountJavaLangString = Integer.toString(viewModelBadgeCount);

                    if ((dirtyFlags & 0x29L) != 0) {
                        if(badgeCountBadgeCountLong) {
                                dirtyFlags |= 0x80L;
                        }
                        else {
                                dirtyFlags |= 0x40L;
                        }
                    }
                    // Example: a count of 12 is greater than 9 and gets badge_icon_width_long; a
                    // count of 9 gets badge_icon_width_short.
                    idBadgeBadgeIconWidth = badgeCountBadgeCountLong ? this.idBadge.getResources().getDimension(R.dimen.badge_icon_width_long) : this.idBadge.getResources().getDimension(R.dimen.badge_icon_width_short);
                }
                // show the badge only for a positive count outside edit mode
                isShowBadge = (viewModelBadgeCount > 0) & !viewModelIsEdit;
            }
            // 0x23 = whole model, componentName or full invalidation; a null model leaves the
            // component name null for the icon.
            if ((dirtyFlags & 0x23L) != 0) {
                if (viewModel != null) {
                    // read viewModel.componentName
                    viewModelComponentName = viewModel.getComponentName();
                }
            }
        }
        if ((dirtyFlags & 0x29L) != 0) {
            // With a null model the count stays 0, so the text becomes "0" and the short width is
            // used.
            TextViewBindingAdapter.setText(this.badgeCount, badgeCountJavaLangString);
            BindHelper.setLayoutWidth(this.idBadge, idBadgeBadgeIconWidth);
        }
        if ((dirtyFlags & 0x23L) != 0) {
            AppViewHelper.setIcon(this.icon, viewModelComponentName);
        }
        if ((dirtyFlags & 0x39L) != 0) {
            // Example: count 3 outside edit mode passes true; count 3 in edit mode, count 0, or a
            // null model passes false.
            Scaled.setScaled(this.idBadge, isShowBadge);
        }
        if ((dirtyFlags & 0x25L) != 0) {
            TextViewBindingAdapter.setText(this.title, viewModelText);
        }
    }
    public static AppTop5ModelItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static AppTop5ModelItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (AppTop5ModelItemBinding)DataBindingUtil.inflate(inflater, R.layout.app_top5_model_item, root, attachToRoot, bindingComponent);
    }
    public static AppTop5ModelItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static AppTop5ModelItemBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates without a parent and then goes through bind, so the root tag check below
        // applies.
        return bind(inflater.inflate(R.layout.app_top5_model_item, null, false), bindingComponent);
    }
    public static AppTop5ModelItemBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static AppTop5ModelItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root view carrying this layout's expected tag is accepted; any other view throws
        // before a binding is built.
        if (!"layout/app_top5_model_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AppTop5ModelItemBinding(bindingComponent, view);
    }
}
