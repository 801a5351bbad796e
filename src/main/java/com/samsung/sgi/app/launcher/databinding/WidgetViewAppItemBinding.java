/*
 * Binds one app entry of a widget tray list to its layout, wiring an app model item and an action
 * listener into an icon, a title and the root item layout via the Android data binding library.
 * Setters and model change notifications OR bits into mDirtyFlags and request a rebind.
 * executeBindings then swaps the flags out under the lock and updates only the views whose bits
 * are set. Clicks and long clicks on the root layout go through two fixed callback objects that
 * read the current listener and model at event time. The static inflate and bind factories build
 * instances from the widget_view_app_item layout.
 */
package com.samsung.sgi.app.launcher.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.databinding.generated.callback.OnLongClickListener;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.android.widgettray.interfaces.IWidgetTrayViewListener;
import com.samsung.sgi.app.launcher.core.model.AppModelItem;

public class WidgetViewAppItemBinding extends ViewDataBinding implements OnLongClickListener.Listener, OnClickListener.Listener {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    public final ImageView icon;
    private final RelativeLayout itemLayout;
    private IWidgetTrayViewListener mActionListener;
    /**
     * Bits: 0x1 model item replaced or fully changed, 0x2 action listener replaced, 0x4 model
     * field 41 changed, 0x8 full invalidation; starting at -1 marks every bit pending until the
     * constructor's invalidateAll.
     */
    private long mDirtyFlags = -1;
    private AppModelItem mModelItem;
    private final View.OnLongClickListener longClickCallback;
    private final View.OnClickListener clickCallback;
    public final TextView title;

    public WidgetViewAppItemBinding(DataBindingComponent bindingComponent, View root) {
        // The trailing 1 is the count of observed local fields, matching the single registration
        // slot 0 used for the model item in setModelItem.
        super(bindingComponent, root, 1);
        // Collects the three tagged views of the layout into an array indexed 0 root, 1 icon, 2
        // title.
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.icon = (ImageView) bindings[1];
        this.icon.setTag(null);
        this.itemLayout = (RelativeLayout) bindings[0];
        this.itemLayout.setTag(null);
        this.title = (TextView) bindings[2];
        this.title.setTag(null);
        setRootTag(root);
        // Source ids 2 and 1 are passed back to the callbacks but both callbacks ignore them,
        // since only one view uses each.
        this.longClickCallback = new OnLongClickListener(this, 2);
        this.clickCallback = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                    // Assigns 0x8 rather than ORing it in; 0x8 alone still drives every branch of
                    // executeBindings, because the masks 0xd and 0x9 both include it.
                    mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reads under the same lock the setters use, so a flag set on another thread is seen
            // here.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Maps the library's variable ids to setters: 2 is the action listener, 26 the model item;
        // any other id is reported as not handled by returning false.
        switch (variableId) {
            case 2 :
                setActionListener((IWidgetTrayViewListener) variable);
                break;
            case 26 :
                setModelItem((AppModelItem) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setActionListener(IWidgetTrayViewListener actionListener) {
        this.mActionListener = actionListener;
        synchronized(this) {
            // Bit 0x2 matches no mask in executeBindings, so replacing the listener updates no
            // view; the click callbacks pick it up on the next event.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    public IWidgetTrayViewListener getActionListener() {
        return mActionListener;
    }
    public void setModelItem(AppModelItem modelItem) {
        // Registers slot 0 so property changes on the new item reach onFieldChange, and drops the
        // observer from any previous item.
        updateRegistration(0, modelItem);
        this.mModelItem = modelItem;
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
     * Field id 0 means the whole object changed and marks 0x1, so icon and title both rebind;
     * field 41 marks only 0x4, which refreshes the title but not the icon; other ids return false
     * and trigger nothing.
     */
    private boolean onChangeModelItem(AppModelItem modelItem, int fieldId) {
        switch (fieldId) {
            case 0:
                {
                    synchronized(this) {
                            mDirtyFlags |= 0x1L;
                    }
                    return true;
                }
            case 41:
                {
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
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes and clears the flags atomically so a change arriving during the view updates
            // sets fresh bits and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.CharSequence modelItemTitle = null;
        com.samsung.sgi.app.launcher.core.model.AppModelItem modelItem = mModelItem;
        com.samsung.android.widgettray.interfaces.IWidgetTrayViewListener actionListener = mActionListener;

        // 0xd is 0x1 | 0x4 | 0x8, so the title is read for a new item, a field 41 change or a full
        // invalidation; a null item leaves the text null.
        if ((dirtyFlags & 0xdL) != 0) {
            if (modelItem != null) {
                // read modelItem.title
                modelItemTitle = modelItem.getTitle();
            }
        }
        // 0x9 leaves out 0x4, so a field 41 change keeps the current icon; with 0x1 set by a model
        // replacement, the icon is refreshed even when the new item is null.
        if ((dirtyFlags & 0x9L) != 0) {

            com.samsung.android.baseview.bind.viewhelper.AppViewHelper.setIcon(this.icon, modelItem);
        }
        // Listeners are attached only on full invalidation, because the callback objects never
        // change after construction.
        if ((dirtyFlags & 0x8L) != 0) {

            this.itemLayout.setOnClickListener(clickCallback);
            this.itemLayout.setOnLongClickListener(longClickCallback);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.title, modelItemTitle);
        }
    }
    @Override
    public final boolean _internalCallbackOnLongClick(int sourceId , View callbackArg_0) {
        // localize variables for thread safety
        // modelItem
        com.samsung.sgi.app.launcher.core.model.AppModelItem modelItem = mModelItem;
        // actionListener.onLongClick(callbackArg_0, modelItem)
        boolean actionListenerOnLongClick = false;
        // actionListener
        com.samsung.android.widgettray.interfaces.IWidgetTrayViewListener actionListener = mActionListener;
        // actionListener != null
        boolean actionListenerJavaLangObjectNull = false;



        actionListenerJavaLangObjectNull = (actionListener) != (null);
        if (actionListenerJavaLangObjectNull) {


            actionListenerOnLongClick = actionListener.onLongClick(callbackArg_0, modelItem);
        }
        // Returns false when no listener is set, so the long click is reported as not consumed.
        return actionListenerOnLongClick;
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // localize variables for thread safety
        // modelItem
        com.samsung.sgi.app.launcher.core.model.AppModelItem modelItem = mModelItem;
        // actionListener
        com.samsung.android.widgettray.interfaces.IWidgetTrayViewListener actionListener = mActionListener;
        // actionListener != null
        boolean actionListenerJavaLangObjectNull = false;



        actionListenerJavaLangObjectNull = (actionListener) != (null);
        if (actionListenerJavaLangObjectNull) {


            actionListener.onClick(callbackArg_0, modelItem);
        }
    }
    public static WidgetViewAppItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static WidgetViewAppItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (WidgetViewAppItemBinding)DataBindingUtil.<WidgetViewAppItemBinding>inflate(inflater, com.samsung.sgi.app.launcher.R.layout.widget_view_app_item, root, attachToRoot, bindingComponent);
    }
    public static WidgetViewAppItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static WidgetViewAppItemBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, so layout params from a container are not
        // applied.
        return bind(inflater.inflate(com.samsung.sgi.app.launcher.R.layout.widget_view_app_item, null, false), bindingComponent);
    }
    public static WidgetViewAppItemBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static WidgetViewAppItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects any view whose root tag does not mark it as this layout's root, preventing the
        // constructor from casting the wrong views.
        if (!"layout/widget_view_app_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new WidgetViewAppItemBinding(bindingComponent, view);
    }
}
