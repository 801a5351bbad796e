/*
 * Binds one widget preview entry of the tray to a layout with a root LinearLayout, a preview
 * ImageView and a title TextView. Each setter stores the preview model or the action listener,
 * sets a bit in mDirtyFlags and requests a rebind. executeBindings takes and clears those bits and
 * refreshes the bitmap, the text, or both, depending on which bits are set. The preview model is
 * observed in slot 0, and each handled property change maps to its own bit in
 * onChangeWidgetPreview. A long click on the root forwards the view and the current model to the
 * current listener; no plain click is wired.
 */
package com.samsung.sgi.app.launcher.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnLongClickListener;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.samsung.android.baseview.bind.BindHelper;
import com.samsung.android.widgettray.interfaces.IWidgetTrayViewListener;
import com.samsung.sgi.app.launcher.R;
import com.samsung.sgi.app.launcher.core.model.WidgetPreviewModelItem;

public class WidgetTrayChildItemBinding extends ViewDataBinding implements android.databinding.generated.callback.OnLongClickListener.Listener {

    /**
     * With no included layouts and no id-only views, the three views are found through their
     * binding tags alone.
     */
    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final android.util.SparseIntArray viewsWithIds = null;
    // views
    public final android.widget.ImageView ivWidgetChildPreview;
    private final android.widget.LinearLayout rootLayout;
    public final android.widget.TextView tvWidgetChildTitle;
    // variables
    private IWidgetTrayViewListener mActionListener;
    /**
     * Read by executeBindings and also by the long-click callback at the moment it fires.
     */
    private WidgetPreviewModelItem mWidgetPreviewModel;
    // dirty flags
    private long mDirtyFlags = 0xffffffffffffffffL;
    // listeners
    private OnLongClickListener mCallback96;

    /**
     * The count 1 passed to super reserves observer slot 0 for the preview model.
     */
    public WidgetTrayChildItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // Index 0 is the root, 1 the preview image and 2 the title. Their tags are cleared after
        // mapping.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, includes, viewsWithIds);
        this.ivWidgetChildPreview = (android.widget.ImageView) bindings[1];
        this.ivWidgetChildPreview.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvWidgetChildTitle = (android.widget.TextView) bindings[2];
        this.tvWidgetChildTitle.setTag(null);
        setRootTag(root);
        // listeners
        mCallback96 = new android.databinding.generated.callback.OnLongClickListener(this, 1);
        // Sets bit 0x20 alone, so the first executeBindings runs every block.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x20L;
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
            case 52 :
                setWidgetPreviewModel((WidgetPreviewModelItem) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    /**
     * Bit 0x2 is in no mask. The callback reads mActionListener when the long click arrives, so no
     * view needs updating.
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
     * Bit 0x1 is in both 0x21 and 0x3d, so a new model refreshes the bitmap and the text.
     * Registration comes first so the new model's change notifications are heard.
     */
    public void setWidgetPreviewModel(WidgetPreviewModelItem WidgetPreviewModel) {
        updateRegistration(0, WidgetPreviewModel);
        this.mWidgetPreviewModel = WidgetPreviewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(52);
        super.requestRebind();
    }
    public WidgetPreviewModelItem getWidgetPreviewModel() {
        return mWidgetPreviewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeWidgetPreview((WidgetPreviewModelItem) object, fieldId);
        }
        return false;
    }
    /**
     * Field 0 sets bit 0x1 and refreshes everything bound to the model. Fields 41, 37 and 38 set
     * 0x4, 0x8 and 0x10, which only the text mask 0x3d contains, so such a change rebuilds the
     * title text and leaves the bitmap alone. Any other id returns false.
     */
    private boolean onChangeWidgetPreview(WidgetPreviewModelItem WidgetPreviewModel, int fieldId) {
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
            case 37: {
                synchronized(this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
            case 38: {
                synchronized(this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are read and zeroed under the setters' lock, so changes made during this pass
        // go to the next one.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int widgetPreviewSpanX = 0;
        com.samsung.sgi.app.launcher.core.model.WidgetPreviewModelItem widgetPreview = mWidgetPreviewModel;
        java.lang.CharSequence widgetPreviewTitleSpanText = null;
        int widgetPreviewSpanY = 0;
        java.lang.CharSequence widgetPreviewTitle = null;
        com.samsung.android.widgettray.interfaces.IWidgetTrayViewListener actionListener = mActionListener;
        java.lang.String widgetPreviewSpanXString = null;
        java.lang.String widgetPreviewSpanYString = null;
        android.graphics.Bitmap widgetPreviewPreviewBitmap = null;

        // Only bits 0x1 and 0x20 re-read the bitmap. A null model passes a null bitmap to
        // BindHelper.
        if ((dirtyFlags & 0x21L) != 0) {
            // read widgetPreview != null ? widgetPreview.previewBitmap : null
            widgetPreviewPreviewBitmap = ((widgetPreview) != null) ? widgetPreview.getPreviewBitmap() : null;
        }
        // With no model, the spans default to 0 and the title to null. The text joins title, spans
        // and separators: title "Clock", spanX 2 and spanY 1 give "Clock, 2 x 1". TextUtils.concat
        // keeps any spans of a styled title in the result.
        if ((dirtyFlags & 0x3dL) != 0) {
            // read widgetPreview != null ? widgetPreview.spanX : 0
            widgetPreviewSpanX = ((widgetPreview) != null) ? widgetPreview.getSpanX() : 0;
            // read widgetPreview != null ? widgetPreview.spanY : 0
            widgetPreviewSpanY = ((widgetPreview) != null) ? widgetPreview.getSpanY() : 0;
            // read widgetPreview != null ? widgetPreview.title : null
            widgetPreviewTitle = ((widgetPreview) != null) ? widgetPreview.getTitle() : null;

            // String.valueOf on an int gives its decimal digits, for example 4 gives "4".
            widgetPreviewSpanXString = java.lang.String.valueOf(widgetPreviewSpanX);

            widgetPreviewSpanYString = java.lang.String.valueOf(widgetPreviewSpanY);

            // read widgetPreview.title + ", " + widgetPreviewSpanXString + " x " + widgetPreviewSpanYString
            widgetPreviewTitleSpanText = TextUtils.concat(widgetPreviewTitle, ", ", widgetPreviewSpanXString, " x ", widgetPreviewSpanYString);
        }
        // Uses the same mask as the block that builds the text, so the text view is only set to a
        // value computed in this pass.
        if ((dirtyFlags & 0x3dL) != 0) {
            TextViewBindingAdapter.setText(this.tvWidgetChildTitle, widgetPreviewTitleSpanText);
        }
        // Only a full refresh attaches the long-click listener, which is a fixed object created in
        // the constructor.
        if ((dirtyFlags & 0x20L) != 0) {
            this.rootLayout.setOnLongClickListener(mCallback96);
        }
        // A change to field 41, 37 or 38 (dirtyFlags 0x4, 0x8 or 0x10) gives zero here, so the
        // bitmap is not re-applied.
        if ((dirtyFlags & 0x21L) != 0) {
            BindHelper.setImageBitmap(this.ivWidgetChildPreview, widgetPreviewPreviewBitmap);
        }
    }
    /**
     * Returns the listener's answer on whether the long click was consumed. Without a listener it
     * returns false.
     */
    @Override
    public final boolean _internalCallbackOnLongClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.samsung.sgi.app.launcher.core.model.WidgetPreviewModelItem widgetPreview = mWidgetPreviewModel;
        com.samsung.android.widgettray.interfaces.IWidgetTrayViewListener actionListener = mActionListener;
        // actionListener != null
        boolean actionListenerJavaLangObjectNull = false;
        // actionListener.onLongClick(widgetPreview)
        boolean actionListenerOnLongClickWidgetPreviewCallbackArg0 = false;

        actionListenerJavaLangObjectNull = (actionListener) != (null);
        if (actionListenerJavaLangObjectNull) {
            actionListenerOnLongClickWidgetPreviewCallbackArg0 = actionListener.onLongClick(callbackArg_0, widgetPreview);
        }
        return actionListenerOnLongClickWidgetPreviewCallbackArg0;
    }
    /**
     * Uses the default binding component from DataBindingUtil.
     */
    public static WidgetTrayChildItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static WidgetTrayChildItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (WidgetTrayChildItemBinding)DataBindingUtil.inflate(inflater, R.layout.widget_tray_child_item, root, attachToRoot, bindingComponent);
    }
    public static WidgetTrayChildItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with no parent and then binds, so the root tag check applies.
     */
    public static WidgetTrayChildItemBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.widget_tray_child_item, null, false), bindingComponent);
    }
    public static WidgetTrayChildItemBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * The root must carry this layout's tag. Any other tag, or none, throws RuntimeException.
     */
    public static WidgetTrayChildItemBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/widget_tray_child_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new WidgetTrayChildItemBinding(bindingComponent, view);
    }
}
