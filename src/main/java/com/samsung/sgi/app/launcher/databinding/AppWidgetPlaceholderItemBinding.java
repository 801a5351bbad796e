/*
 * Formats an Integer placeholderTitle through the top5_placeholder_title string resource and
 * writes the result into a text view. The variable is not observed: the superclass is told of zero
 * local fields, onFieldChange always returns false, and only setPlaceholderTitle marks the binding
 * dirty. Bit 0x1 stands for a new title and 0x2 for a full invalidation; executeBindings copies
 * and clears them under the lock and rewrites the text when either is set.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.sgi.app.launcher.R;

public class AppWidgetPlaceholderItemBinding extends ViewDataBinding {

    // views
    public final RelativeLayout basicItem;
    public final ImageView idImage;
    public final TextView idText;

    // variables
    private Integer mPlaceholderTitle;

    // values
    private long mDirtyFlags = -1L;

    private static final IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // The image view has an id and slot 2 but no bound value, so the constructor leaves its
        // tag in place.
        sViewsWithIds.put(R.id.id_image, 2);
    }

    public AppWidgetPlaceholderItemBinding(DataBindingComponent bindingComponent, View root) {
        // Zero observed local fields: nothing calls updateRegistration, so changes only come in
        // through the setter.
        super(bindingComponent, root, 0);
        // Three slots: root layout 0, text 1, image 2.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.basicItem = (RelativeLayout) bindings[0];
        this.basicItem.setTag(null);
        this.idImage = (ImageView) bindings[2];
        this.idText = (TextView) bindings[1];
        this.idText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 falls inside the 0x3 mask, so a full invalidation rewrites the text even if
                // no title was ever set.
                mDirtyFlags = 0x2L;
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
            // placeholderTitle
            case 32 :
                // Variable id 32 is placeholderTitle; other ids return false.
                setPlaceholderTitle((java.lang.Integer) variable);
                return true;
        }
        return false;
    }

    public void setPlaceholderTitle(Integer placeholderTitle) {
        this.mPlaceholderTitle = placeholderTitle;
        synchronized(this) {
            // Marks the text dirty for each call, even when the same value is passed again.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(32);
        super.requestRebind();
    }
    public Integer getPlaceholderTitle() {
        return mPlaceholderTitle;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are registered, so there is never a property change to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock keeps a setter call made during binding from
            // being lost; it just triggers another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String idTextResourcesGetStringPlaceholderTitle = null;
        java.lang.Integer placeholderTitle = this.mPlaceholderTitle;

        if ((dirtyFlags & 0x3L) != 0) {

        if((dirtyFlags & 0x3L) != 0) {
            // The Integer is passed as the format argument of the string resource, resolved
            // through the text view's resources.
            idTextResourcesGetStringPlaceholderTitle = this.idText.getResources().getString(R.string.top5_placeholder_title, placeholderTitle);
        }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.idText, idTextResourcesGetStringPlaceholderTitle);
        }
    }
    public static AppWidgetPlaceholderItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static AppWidgetPlaceholderItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (AppWidgetPlaceholderItemBinding)DataBindingUtil.inflate(inflater, R.layout.app_widget_placeholder_item, root, attachToRoot, bindingComponent);
    }
    public static AppWidgetPlaceholderItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static AppWidgetPlaceholderItemBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.app_widget_placeholder_item, null, false), bindingComponent);
    }
    public static AppWidgetPlaceholderItemBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static AppWidgetPlaceholderItemBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/app_widget_placeholder_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AppWidgetPlaceholderItemBinding(bindingComponent, view);
    }
}
