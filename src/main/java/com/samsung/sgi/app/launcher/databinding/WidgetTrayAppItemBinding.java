/*
 * Binds one app entry of the widget tray to a layout with three views: a root RelativeLayout, an
 * icon ImageView and a title TextView. Each setter stores its value, sets a bit in mDirtyFlags and
 * requests a rebind. executeBindings then takes and clears those bits and refreshes only the views
 * whose masks match. The model item is observed in slot 0, so its own change notifications reach
 * onChangeModelItem and mark more bits. Clicks and long clicks on the root pass through two
 * callback objects to the current listener, together with the current model item.
 */
package com.samsung.sgi.app.launcher.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.databinding.generated.callback.OnLongClickListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.samsung.android.baseview.bind.viewhelper.AppViewHelper;
import com.samsung.android.widgettray.interfaces.IWidgetTrayViewListener;
import com.samsung.sgi.app.launcher.R;
import com.samsung.sgi.app.launcher.core.model.AppModelItem;

public class WidgetTrayAppItemBinding extends ViewDataBinding implements android.databinding.generated.callback.OnLongClickListener.Listener, android.databinding.generated.callback.OnClickListener.Listener {

    /**
     * With no included layouts and no id-only views, mapBindings finds the three views through
     * their binding tags alone.
     */
    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final android.util.SparseIntArray viewsWithIds = null;
    // views
    public final android.widget.ImageView ivIcon;
    private final android.widget.RelativeLayout rootLayout;
    public final android.widget.TextView tvTitle;
    // variables
    private IWidgetTrayViewListener mActionListener;
    /**
     * The click callbacks read this field when a click arrives, not when the binding runs, so they
     * always see the latest item.
     */
    private AppModelItem mModelItem;
    // dirty flags
    private long mDirtyFlags = 0xffffffffffffffffL;
    // listeners
    private OnLongClickListener mCallback109;
    private OnClickListener mCallback110;

    /**
     * The count 1 passed to super reserves one observed-object slot, which setModelItem uses as
     * slot 0.
     */
    public WidgetTrayAppItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // Index 0 is the root, 1 the icon and 2 the title. Each tag is cleared after mapping.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, includes, viewsWithIds);
        this.ivIcon = (android.widget.ImageView) bindings[1];
        this.ivIcon.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvTitle = (android.widget.TextView) bindings[2];
        this.tvTitle.setTag(null);
        setRootTag(root);
        // listeners
        mCallback109 = new android.databinding.generated.callback.OnLongClickListener(this, 2);
        mCallback110 = new android.databinding.generated.callback.OnClickListener(this, 1);
        // This replaces the all-ones start value with bit 0x8 alone, so the first executeBindings
        // runs every block once.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        switch (variableId) {
            case 2 :
                setActionListener((IWidgetTrayViewListener) variable);
                break;
            case 26 :
                setModelItem((AppModelItem) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    /**
     * Bit 0x2 is tested by no mask in executeBindings. No view shows the listener, and the
     * callbacks read mActionListener when a click arrives, so a new listener takes effect without
     * a view update.
     */
    public void setActionListener(IWidgetTrayViewListener ActionListener) {
        this.mActionListener = ActionListener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    public IWidgetTrayViewListener getActionListener() {
        return mActionListener;
    }
    /**
     * The item is registered in observer slot 0 before it is stored, so its later property changes
     * come back through onFieldChange. Bit 0x1 refreshes both the icon (mask 0x9) and the title
     * (mask 0xd).
     */
    public void setModelItem(AppModelItem ModelItem) {
        updateRegistration(0, ModelItem);
        this.mModelItem = ModelItem;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }
    public AppModelItem getModelItem() {
        return mModelItem;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModelItem((AppModelItem) object, fieldId);
        }
        return false;
    }
    /**
     * Field id 0 sets bit 0x1, which refreshes icon and title. Field 41 sets bit 0x4, which only
     * the title mask 0xd contains, so the icon is left as it is. Any other field id returns false
     * and marks nothing.
     */
    private boolean onChangeModelItem(AppModelItem ModelItem, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case 41: {
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are read and zeroed under the same lock the setters use. A change that lands
        // during this pass therefore sets fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        IWidgetTrayViewListener actionListener = mActionListener;
        java.lang.CharSequence modelItemTitle = null;
        com.samsung.sgi.app.launcher.core.model.AppModelItem modelItem = mModelItem;

        // Example: after setModelItem alone, dirtyFlags is 0x1. Both 0x1 & 0xd and 0x1 & 0x9 are
        // non-zero, so title and icon update. 0x1 & 0x8 is zero, so the listeners are not touched.
        // A null item gives a null title.
        if ((dirtyFlags & 0xdL) != 0) {
            // read modelItem != null ? modelItem.getTitle() : null
            modelItemTitle = ((modelItem) != null) ? modelItem.getTitle() : null;
        }
        if ((dirtyFlags & 0x9L) != 0) {
            AppViewHelper.setIcon(this.ivIcon, modelItem);
        }
        // Only a full refresh attaches the listeners. They are fixed objects created in the
        // constructor, so later changes never need to re-attach them.
        if ((dirtyFlags & 0x8L) != 0) {
            this.rootLayout.setOnClickListener(mCallback110);
            this.rootLayout.setOnLongClickListener(mCallback109);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            TextViewBindingAdapter.setText(this.tvTitle, modelItemTitle);
        }
    }
    /**
     * Returns the listener's answer, which the view uses to decide whether the long click was
     * consumed. With no listener set it returns false, and the long click counts as unhandled.
     */
    @Override
    public final boolean _internalCallbackOnLongClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.samsung.sgi.app.launcher.core.model.AppModelItem modelItem = mModelItem;
        com.samsung.android.widgettray.interfaces.IWidgetTrayViewListener actionListener = mActionListener;
        // actionListener != null
        boolean actionListenerJavaLangObjectNull = false;
        // actionListener.onLongClick(modelItem)
        boolean actionListenerOnLongClickModelItemCallbackArg0 = false;

        actionListenerJavaLangObjectNull = (actionListener) != (null);
        if (actionListenerJavaLangObjectNull) {
            actionListenerOnLongClickModelItemCallbackArg0 = actionListener.onLongClick(callbackArg_0, modelItem);
        }
        return actionListenerOnLongClickModelItemCallbackArg0;
    }
    /**
     * With no listener set, the click is dropped.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.samsung.sgi.app.launcher.core.model.AppModelItem modelItem = mModelItem;
        com.samsung.android.widgettray.interfaces.IWidgetTrayViewListener actionListener = mActionListener;
        // actionListener != null
        boolean actionListenerJavaLangObjectNull = false;

        actionListenerJavaLangObjectNull = (actionListener) != (null);
        if (actionListenerJavaLangObjectNull) {
            actionListener.onClick(callbackArg_0, modelItem);
        }
    }
    /**
     * Uses the default binding component from DataBindingUtil.
     */
    public static WidgetTrayAppItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static WidgetTrayAppItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (WidgetTrayAppItemBinding)DataBindingUtil.inflate(inflater, R.layout.widget_tray_app_item, root, attachToRoot, bindingComponent);
    }
    public static WidgetTrayAppItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with no parent and then goes through bind, so the root tag check applies.
     */
    public static WidgetTrayAppItemBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.widget_tray_app_item, null, false), bindingComponent);
    }
    public static WidgetTrayAppItemBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * The root must carry the tag of this layout. A view from another layout, or one with no tag,
     * throws RuntimeException instead of being mapped to the wrong views.
     */
    public static WidgetTrayAppItemBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/widget_tray_app_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new WidgetTrayAppItemBinding(bindingComponent, view);
    }
}
