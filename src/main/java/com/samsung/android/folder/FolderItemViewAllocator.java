/*
 * Builds the views for apps shown inside a folder as data-binding wrappers for the launcher's UI
 * allocation scheme. Each allocation inflates a new folder item layout from the application
 * controller's context, and the nested adapter pushes an AppModelItem into that binding.
 */
package com.samsung.android.folder;

import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;

import com.samsung.android.baseview.bind.BindingAdapter;
import com.samsung.sgi.app.launcher.R;
import com.samsung.sgi.app.launcher.applicationmanager.IApplicationController;
import com.samsung.sgi.app.launcher.core.model.AppModelItem;
import com.samsung.sgi.app.launcher.core.model.ELayoutType;
import com.samsung.sgi.app.launcher.databinding.FolderAppModelItemBinding;
import com.samsung.sgi.app.launcher.windset.UIAllocator;

public class FolderItemViewAllocator implements UIAllocator<FolderItemViewAllocator.FolderBindingAdapter> {
    private static final String TAG = FolderItemViewAllocator.class.getSimpleName();

    private IApplicationController mIApplicationController;
    private AppModelItem baseModelItem;

    public FolderItemViewAllocator(IApplicationController IApplicationController) {
        this.mIApplicationController = IApplicationController;
        baseModelItem = new AppModelItem();
        baseModelItem.setLayoutType(ELayoutType.AppTray);
    }

    /**
     * Each call inflates a new binding with no parent and without attaching it. The caller must
     * add the returned view to a container itself.
     */
    @Override
    public FolderBindingAdapter allocate() {
        FolderAppModelItemBinding binder = (FolderAppModelItemBinding) DataBindingUtil.
                inflate(LayoutInflater.from(mIApplicationController.getContext()),
                        R.layout.folder_app_model_item, null, false);

        FolderBindingAdapter bindingAdapter = new FolderBindingAdapter(binder);

        return bindingAdapter;
    }

    /**
     * apply only sets the binding's app item variable. What the item view shows is decided by the
     * layout's binding expressions.
     */
    public static class FolderBindingAdapter extends BindingAdapter<AppModelItem,FolderAppModelItemBinding> {
        public FolderBindingAdapter(FolderAppModelItemBinding binder) {
            super(binder);
        }

        @Override
        public void apply(AppModelItem item) {
            getBinder().setAppModelItem(item);
        }
    }
}
