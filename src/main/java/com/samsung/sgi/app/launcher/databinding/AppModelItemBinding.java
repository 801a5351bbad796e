/*
 * Binds an AppModelItem to an app tray item view and hands the same item to the included
 * model_item and badge bindings. It sets the item's model id and an uninstallable flag on
 * rlAppItem. That flag is true when the item is uninstallable and otherwise takes the item's
 * disableable value. The view type is set only on a full invalidation. Dirty bit 0x1 marks a new
 * or changed view model and 0x2 marks a full invalidation. Invalidation, the pending-work check
 * and executeBindings each also run on the two included bindings.
 */
package com.samsung.sgi.app.launcher.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.samsung.sgi.app.launcher.R;

public class AppModelItemBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Five bindings in total. The root (index 0) includes model_item at index 2, and the frame
        // layout (index 1) includes badge at index 3.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0, 
            new String[] {"model_item"},
            new int[] {2},
            new int[] {R.layout.model_item});
        sIncludes.setIncludes(1, 
            new String[] {"badge"},
            new int[] {3},
            new int[] {R.layout.badge});
        sViewsWithIds = new SparseIntArray();
        // app_item_edit has no expression, so it is found by id at index 4.
        sViewsWithIds.put(R.id.app_item_edit, 4);
    }
    // views
    @NonNull
    public final android.view.View appItemEdit;
    @NonNull
    private final android.widget.FrameLayout frameLayout;
    @NonNull
    public final com.samsung.android.apptray.AppTrayItemView rlAppItem;
    @NonNull
    private final com.samsung.sgi.app.launcher.databinding.ModelItemBinding modelItemBinding;
    @NonNull
    private final com.samsung.sgi.app.launcher.databinding.BadgeBinding badgeBinding;
    // variables
    @Nullable
    private com.samsung.sgi.app.launcher.core.model.AppModelItem mViewModel;
    private long mDirtyFlags = -1L;

    public AppModelItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Only one observable slot, for the view model.
        super(bindingComponent, root, 1);
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.appItemEdit = (android.view.View) bindings[4];
        // Index 2 holds the included binding object rather than a plain view.
        this.modelItemBinding = (com.samsung.sgi.app.launcher.databinding.ModelItemBinding) bindings[2];
        this.frameLayout = (android.widget.FrameLayout) bindings[1];
        this.frameLayout.setTag(null);
        this.badgeBinding = (com.samsung.sgi.app.launcher.databinding.BadgeBinding) bindings[3];
        this.rlAppItem = (com.samsung.android.apptray.AppTrayItemView) bindings[0];
        this.rlAppItem.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets 0x2 for a full invalidation. The included bindings keep their own dirty
                // state, so they are invalidated separately.
                mDirtyFlags = 0x2L;
        }
        modelItemBinding.invalidateAll();
        badgeBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in either included binding counts as pending here.
        if (modelItemBinding.hasPendingBindings()) {
            return true;
        }
        if (badgeBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        switch (variableId) {
            // Variable id 1 is the same id setViewModel passes to notifyPropertyChanged. Any other
            // id returns false.
            case 1 :
                setViewModel(((com.samsung.sgi.app.launcher.core.model.AppModelItem) variable));
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable com.samsung.sgi.app.launcher.core.model.AppModelItem viewModel) {
        // Moves observation to the new item in slot 0, so its change callbacks reach
        // onFieldChange.
        updateRegistration(0, viewModel);
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Nullable
    public com.samsung.sgi.app.launcher.core.model.AppModelItem getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.samsung.sgi.app.launcher.core.model.AppModelItem) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(com.samsung.sgi.app.launcher.core.model.AppModelItem ViewModel, int fieldId) {
        switch (fieldId) {
            // Only a whole-object change (fieldId 0) triggers a rebind. A notification for a
            // single property falls through to false.
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int viewModelId = 0;
        boolean viewModelIsUninstallable = false;
        boolean viewModelIsDisableable = false;
        com.samsung.sgi.app.launcher.core.model.AppModelItem viewModel = mViewModel;
        boolean viewModelIsUninstallableViewModelIsDisableable = false;

        // 0x3 covers a view-model change or a full invalidation.
        if ((dirtyFlags & 0x3L) != 0) {


                if (viewModel != null) {
                    // read viewModel.id
                    viewModelId = viewModel.getId();
                    // read viewModel.isUninstallable
                    viewModelIsUninstallable = viewModel.isUninstallable();
                }
            // The bits 0x8 and 0x4 are set only on the local copy and pick the branch for this
            // pass. Bit 0x4 decides whether isDisableable is read. Uninstallable gives 0x8, which
            // skips that read.
            if((dirtyFlags & 0x3L) != 0) {
                if(viewModelIsUninstallable) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
            if ((dirtyFlags & 0x4L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isDisableable
                        viewModelIsDisableable = viewModel.isDisableable();
                    }
            }
                // This gives uninstallable OR disableable. For example, uninstallable false and
                // disableable true gives true. With no view model, both are false and the result
                // is false.
                if(viewModelIsUninstallable) {
                    viewModelIsUninstallableViewModelIsDisableable = true;
                }
                else {
                    viewModelIsUninstallableViewModelIsDisableable = viewModelIsDisableable;
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            // Both includes get the same item, which may be null, in the same pass.
            this.modelItemBinding.setModelItem(viewModel);
            this.badgeBinding.setModelItem(viewModel);
            com.samsung.android.baseview.bind.viewhelper.AppViewHelper.isUninstallable(this.rlAppItem, viewModelIsUninstallableViewModelIsDisableable);
            com.samsung.android.baseview.bind.viewhelper.BaseViewHelper.setModelId(this.rlAppItem, viewModelId);
        }
        // The view type never changes, so it is set only when invalidateAll has set 0x2.
        if ((dirtyFlags & 0x2L) != 0) {

            com.samsung.android.baseview.bind.viewhelper.BaseViewHelper.setViewType(this.rlAppItem, com.samsung.sgi.app.launcher.core.baseview.EViewType.ApplicationItemView);
        }
        // The includes run after their variables are set above, so they bind the new item in this
        // same pass.
        modelItemBinding.executePendingBindings();
        badgeBinding.executePendingBindings();
    }
    @NonNull
    public static AppModelItemBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static AppModelItemBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (AppModelItemBinding)android.databinding.DataBindingUtil.<AppModelItemBinding>inflate(inflater, com.samsung.sgi.app.launcher.R.layout.app_model_item, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static AppModelItemBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static AppModelItemBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.samsung.sgi.app.launcher.R.layout.app_model_item, null, false), bindingComponent);
    }
    @NonNull
    public static AppModelItemBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static AppModelItemBinding bind(@NonNull android.view.View view, @Nullable DataBindingComponent bindingComponent) {
        // The root's tag must equal the layout's binding tag exactly, or a RuntimeException
        // reports the tag it found.
        if (!"layout/app_model_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AppModelItemBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
        flag 2 (0x4L): viewModel.isUninstallable is false
        flag 3 (0x8L): viewModel.isUninstallable is true
    flag mapping end*/
}
