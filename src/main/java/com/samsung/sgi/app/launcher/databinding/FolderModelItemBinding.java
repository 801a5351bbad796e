/*
 * Binds a FolderModelItem to a folder tile: a colored background image, an icon image drawn from
 * the folder's item count, a title with a layout-dependent line limit, and an included badge
 * layout. Setting the view model, or a property notification from it, sets one dirty bit per
 * property group and requests a rebind. executeBindings then refreshes only the views whose bits
 * are set and flushes the badge binding. The static inflate and bind factories create instances,
 * and bind checks the root view tag.
 */
package com.samsung.sgi.app.launcher.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.android.apptray.BaseAppItemView;
import com.samsung.android.baseview.SquareImageView;
import com.samsung.android.baseview.bind.viewhelper.BaseViewHelper;
import com.samsung.android.baseview.bind.viewhelper.FolderViewHelper;
import com.samsung.sgi.app.launcher.R;
import com.samsung.sgi.app.launcher.core.baseview.EViewType;
import com.samsung.sgi.app.launcher.core.model.ELayoutType;
import com.samsung.sgi.app.launcher.core.model.FolderModelItem;

public class FolderModelItemBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final LinearLayout basicItem;
    private final BadgeBinding badgeBinding;
    private final FrameLayout badgeFrame;
    public final FrameLayout icon;
    public final SquareImageView iconFolderBg;
    public final SquareImageView icons;
    /**
     * Guarded by this object's lock. The bits are 1 for a replaced or all-properties change, 2
     * color, 4 item count, 8 layout type, 16 text and 32 full refresh.
     */
    private long mDirtyFlags;
    private FolderModelItem mViewModel;
    public final BaseAppItemView rlAppItem;
    public final TextView title;

    static {
        // There are eight slots: 0 root item view, 1 folder background, 2 icons, 3 title, 4 the
        // badge frame holding the badge include in slot 5, and 6 and 7 for views that have ids but
        // no bound expressions.
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(4, new String[]{"badge"}, new int[]{5}, new int[]{R.layout.badge});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.basic_item, 6);
        sViewsWithIds.put(R.id.icon, 7);
    }

    public FolderModelItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // invalidateAll at the end of the constructor replaces this with bit 32 alone. Every mask
        // in executeBindings includes that bit, so the first pass sets every view.
        this.mDirtyFlags = -1;
        Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.basicItem = (LinearLayout) bindings[6];
        this.icon = (FrameLayout) bindings[7];
        this.iconFolderBg = (SquareImageView) bindings[1];
        this.iconFolderBg.setTag(null);
        this.icons = (SquareImageView) bindings[2];
        this.icons.setTag(null);
        this.badgeFrame = (FrameLayout) bindings[4];
        this.badgeFrame.setTag(null);
        this.badgeBinding = (BadgeBinding) bindings[5];
        this.rlAppItem = (BaseAppItemView) bindings[0];
        this.rlAppItem.setTag(null);
        this.title = (TextView) bindings[3];
        this.title.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 32 is the full-refresh bit and is the only bit that sets the view type.
            this.mDirtyFlags = 32;
        }
        this.badgeBinding.invalidateAll();
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        if (this.badgeBinding.hasPendingBindings()) {
            return true;
        } else {
            return false;
        }
    }

    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only variable id 1 maps to the view model. Other ids return false, and a value of the
        // wrong type throws ClassCastException.
        if (1 != variableId) {
            variableSet = false;
        } else {
            setViewModel((FolderModelItem) variable);
        }
        return variableSet;
    }

    public void setViewModel(FolderModelItem ViewModel) {
        // Slot 0 routes the model's property notifications to onFieldChange with local field id 0.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    public FolderModelItem getViewModel() {
        return this.mViewModel;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModel((FolderModelItem) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * Each recognized property id sets its own bit, so only the dependent views update: 0 sets bit
     * 1, 5 sets 2 (color), 19 sets 4 (item count), 22 sets 8 (layout type) and 39 sets 16 (text).
     * Any other id returns false and triggers no rebind.
     */
    private boolean onChangeViewModel(FolderModelItem ViewModel, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 1;
                }
                return true;
            case 5:
                synchronized (this) {
                    this.mDirtyFlags |= 2;
                }
                return true;
            case 19:
                synchronized (this) {
                    this.mDirtyFlags |= 4;
                }
                return true;
            case 22:
                synchronized (this) {
                    this.mDirtyFlags |= 8;
                }
                return true;
            case 39:
                synchronized (this) {
                    this.mDirtyFlags |= 16;
                }
                return true;
            default:
                return false;
        }
    }

    protected void executeBindings() {
        long dirtyFlags;
        boolean isFavorites5 = false;
        int viewModelItemsCount = 0;
        String viewModelText = null;
        int id = 0;
        boolean isFavorites4 = false;
        // Flags are copied and cleared under the lock, so changes made during this pass schedule
        // another pass.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        FolderModelItem viewModel = this.mViewModel;
        ELayoutType viewModelLayoutType = null;
        int viewModelColor = 0;
        int favoriteLine = 0;
        // Mask 63 is the union of bits 1 through 32. Each getter runs only when its own bit, bit 1
        // or bit 32 is set: 33 for id, 37 for count, 49 for text, 41 for layout type and 35 for
        // color. A null model leaves id 0, count 0, text null, color 0 and layout type null.
        if ((dirtyFlags & 63) != 0) {
            if ((dirtyFlags & 33) != 0 && viewModel != null) {
                id = viewModel.getId();
            }
            if ((dirtyFlags & 37) != 0 && viewModel != null) {
                viewModelItemsCount = viewModel.getItemsCount();
            }
            if ((dirtyFlags & 49) != 0 && viewModel != null) {
                viewModelText = viewModel.getText();
            }
            if ((dirtyFlags & 41) != 0) {
                if (viewModel != null) {
                    viewModelLayoutType = viewModel.getLayoutType();
                }
                // Bit 128 or bit 64 records the branch taken. Only bit 64 is read below, so the
                // Favorites_5 comparison runs only when the layout is not Favorites_4.
                isFavorites4 = viewModelLayoutType == ELayoutType.Favorites_4;
                if ((dirtyFlags & 41) != 0) {
                    if (isFavorites4) {
                        dirtyFlags |= 128;
                    } else {
                        dirtyFlags |= 64;
                    }
                }
            }
            if ((dirtyFlags & 35) != 0 && viewModel != null) {
                viewModelColor = viewModel.getColor();
            }
        }
        if ((dirtyFlags & 64) != 0) {
            isFavorites5 = viewModelLayoutType == ELayoutType.Favorites_5;
        }
        // Example: layout type Favorites_5 sets bit 64, so isFavorites5 is true and the title
        // takes the favorites line count resource. A null or other layout type takes the
        // application line count. Without bit 1, 8 or 32 the line limit is left unchanged.
        if ((dirtyFlags & 41) != 0) {
            boolean isFavorites;
            if (isFavorites4) {
                isFavorites = true;
            } else {
                isFavorites = isFavorites5;
            }
            if ((dirtyFlags & 41) != 0) {
                if (isFavorites) {
                    dirtyFlags |= 512;
                } else {
                    dirtyFlags |= 256;
                }
            }
            if (isFavorites) {
                favoriteLine = this.title.getResources().getInteger(R.integer.favorites_application_item_text_line);
            } else {
                favoriteLine = this.title.getResources().getInteger(R.integer.application_item_text_line);
            }
        }
        // Example: a notification for property 5 sets only bit 2, so mask 35 matches here while
        // 33, 37, 41 and 49 do not, and only the background is redrawn.
        if ((dirtyFlags & 35) != 0) {
            FolderViewHelper.setBackground(this.iconFolderBg, viewModelColor);
        }
        if ((dirtyFlags & 37) != 0) {
            // This runs on bit 1, 4 or 32, so a change to layout type or text alone leaves the
            // icon as it is.
            FolderViewHelper.setIcon(this.icons, viewModel, viewModelItemsCount);
        }
        if ((dirtyFlags & 33) != 0) {
            // The badge model and the root model id update only on bit 1 or 32. A single-property
            // notification never reaches this branch.
            this.badgeBinding.setModelItem(viewModel);
            BaseViewHelper.setModelId(this.rlAppItem, id);
        }
        if ((dirtyFlags & 32) != 0) {
            BaseViewHelper.setViewType(this.rlAppItem, EViewType.FolderItemView);
        }
        if ((dirtyFlags & 41) != 0) {
            this.title.setMaxLines(favoriteLine);
        }
        if ((dirtyFlags & 49) != 0) {
            TextViewBindingAdapter.setText(this.title, viewModelText);
        }
        // The badge is flushed on every pass, even when no bit of this binding was set.
        this.badgeBinding.executePendingBindings();
    }

    public static FolderModelItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FolderModelItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (FolderModelItemBinding) DataBindingUtil.inflate(inflater, R.layout.folder_model_item, root, attachToRoot, bindingComponent);
    }

    public static FolderModelItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static FolderModelItemBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // The layout is inflated with no parent, and bind then verifies the root tag.
        return bind(inflater.inflate(R.layout.folder_model_item, null, false), bindingComponent);
    }

    public static FolderModelItemBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FolderModelItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // Data binding tags the root of this layout with this string. Any other tag, including
        // none, throws.
        if ("layout/folder_model_item_0".equals(view.getTag())) {
            return new FolderModelItemBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
