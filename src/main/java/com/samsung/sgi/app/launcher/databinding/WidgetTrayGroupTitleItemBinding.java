/*
 * Binds a widget group header to a layout with a root LinearLayout, a title TextView and an
 * uninstall Button. Setting the group or the uninstall listener sets bits in mDirtyFlags and
 * requests a rebind. executeBindings takes and clears those bits, then sets the title and shows
 * the button only for an uninstallable group. The group is observed in slot 0, so its change
 * notifications mark it dirty again. A tap on the button hands the view and the current group to
 * the current listener.
 */
package com.samsung.sgi.app.launcher.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.samsung.android.widgettray.widgets.IGroupViewListener;
import com.samsung.android.widgettray.widgets.model.WidgetGroup;
import com.samsung.sgi.app.launcher.R;

public class WidgetTrayGroupTitleItemBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    /**
     * With no included layouts and no id-only views, the three views are found through their
     * binding tags alone.
     */
    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final android.util.SparseIntArray viewsWithIds = null;
    // views
    private final android.widget.LinearLayout rootLayout;
    /**
     * Unlike the other two layouts, the views here are private, so only this binding updates them.
     */
    private final android.widget.TextView titleView;
    private final android.widget.Button uninstallButton;
    // variables
    private IGroupViewListener mUninstallListener;
    private com.samsung.android.widgettray.widgets.model.WidgetGroup mWidgetGroup;
    // dirty flags
    private long mDirtyFlags = 0xffffffffffffffffL;
    // listeners
    private OnClickListener mCallback89;

    /**
     * Index 0 is the root, 1 the title and 2 the button. The count 1 passed to super reserves
     * observer slot 0 for the group.
     */
    public WidgetTrayGroupTitleItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, includes, viewsWithIds);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleView = (android.widget.TextView) bindings[1];
        this.titleView.setTag(null);
        this.uninstallButton = (android.widget.Button) bindings[2];
        this.uninstallButton.setTag(null);
        setRootTag(root);
        // listeners
        mCallback89 = new android.databinding.generated.callback.OnClickListener(this, 1);
        // Sets bit 0x4 alone, so the first pass sets the title and button state and attaches the
        // click listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        switch (variableId) {
            case 44 :
                setUninstallListener((IGroupViewListener) variable);
                break;
            case 49 :
                setWidgetGroup((WidgetGroup) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    /**
     * Registers the group in slot 0 before storing it. Bit 0x1 makes the next pass re-read the
     * title and uninstallable state.
     */
    public void setWidgetGroup(WidgetGroup WidgetGroup) {
        updateRegistration(0, WidgetGroup);
        this.mWidgetGroup = WidgetGroup;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(49);
        super.requestRebind();
    }
    public WidgetGroup getWidgetGroup() {
        return mWidgetGroup;
    }
    /**
     * Bit 0x2 is in no mask. The click callback reads mUninstallListener at tap time, so a new
     * listener needs no view update.
     */
    public void setUninstallListener(IGroupViewListener UninstallListener) {
        this.mUninstallListener = UninstallListener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(44);
        super.requestRebind();
    }
    public IGroupViewListener getUninstallListener() {
        return mUninstallListener;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeWidgetGroup((WidgetGroup) object, fieldId);
        }
        return false;
    }
    /**
     * Only field id 0 marks the group dirty. Any other field id returns false, so the header is
     * not refreshed for it.
     */
    private boolean onChangeWidgetGroup(WidgetGroup WidgetGroup, int fieldId) {
        switch (fieldId) {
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
        // The flags are read and zeroed under the setters' lock, so a change made during this pass
        // is kept for the next one.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.CharSequence widgetGroupTitle = null;
        WidgetGroup widgetGroup = mWidgetGroup;
        com.samsung.android.widgettray.widgets.IGroupViewListener uninstallListener = mUninstallListener;
        int groupTitleVisibility = 0;
        boolean widgetGroupUninstallable = false;

        // A null group gives a null title and uninstallable false, so the button is hidden.
        if ((dirtyFlags & 0x5L) != 0) {
            // read widgetGroup != null ? widgetGroup.title : null
            widgetGroupTitle = ((widgetGroup) != null) ? widgetGroup.getTitle() : null;
            // read widgetGroup != null ? widgetGroup.uninstallable : false
            widgetGroupUninstallable = ((widgetGroup) != null) ? widgetGroup.isUninstallable() : false;
            if((dirtyFlags & 0x5L) != 0) {
                if(widgetGroupUninstallable) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }

            // read WidgetGroup.uninstallable ? View.VISIBLE : View.INVISIBLE
            groupTitleVisibility = ((widgetGroupUninstallable) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
        }
        // The visibility value applies to the uninstall button. True gives View.VISIBLE; false or
        // a null group gives View.INVISIBLE, which hides the button but keeps its space in the
        // layout.
        if ((dirtyFlags & 0x5L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, widgetGroupTitle);
            this.uninstallButton.setVisibility(groupTitleVisibility);
        }
        // The listener is attached only on a full refresh, since it is a fixed object created in
        // the constructor.
        if ((dirtyFlags & 0x4L) != 0) {
            this.uninstallButton.setOnClickListener(mCallback89);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.samsung.android.widgettray.widgets.IGroupViewListener uninstallListener = mUninstallListener;
        WidgetGroup widgetGroup = mWidgetGroup;
        // uninstallListener != null
        boolean uninstallListenerJavaLangObjectNull = false;

        uninstallListenerJavaLangObjectNull = (uninstallListener) != (null);
        if (uninstallListenerJavaLangObjectNull) {
            uninstallListener.onClick(callbackArg_0, widgetGroup);
        }
    }
    /**
     * Uses the default binding component from DataBindingUtil.
     */
    public static WidgetTrayGroupTitleItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static WidgetTrayGroupTitleItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (WidgetTrayGroupTitleItemBinding)DataBindingUtil.inflate(inflater, R.layout.widget_tray_group_title_item, root, attachToRoot, bindingComponent);
    }
    public static WidgetTrayGroupTitleItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with no parent and then binds, so the root tag check applies.
     */
    public static WidgetTrayGroupTitleItemBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.widget_tray_group_title_item, null, false), bindingComponent);
    }
    public static WidgetTrayGroupTitleItemBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * The root must carry this layout's tag. Any other tag, or none, throws RuntimeException.
     */
    public static WidgetTrayGroupTitleItemBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/widget_tray_group_title_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new WidgetTrayGroupTitleItemBinding(bindingComponent, view);
    }
}
