/*
 * Keeps an application tile's icon and title in step with a ModelItem: the icon from its component
 * name, the title text, and the title's maximum line count chosen by layout type. Setting the
 * model, or a change to one of its observed properties, sets bits in mDirtyFlags and requests a
 * rebind. executeBindings then takes and clears those bits under the lock and rereads only the
 * getters feeding dirty views. The static inflate and bind methods create instances for the
 * model_item layout.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.android.baseview.bind.viewhelper.AppViewHelper;
import com.samsung.sgi.app.launcher.R;
import com.samsung.sgi.app.launcher.core.model.ELayoutType;
import com.samsung.sgi.app.launcher.core.model.ModelItem;

public class ModelItemBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes =
    null;
    private static final SparseIntArray sViewsWithIds =
    null;
    // views
    public final LinearLayout basicItem;
    public final ImageView icon;
    public final TextView title;
    // variables
    private ModelItem mModelItem;

    /**
     * Bit meanings: 0x1 is the model replaced, 0x2 componentName, 0x4 layoutType, 0x8 text and
     * 0x10 a full refresh. The initial -1 is overwritten by the constructor's invalidateAll, and
     * all access happens under synchronized(this).
     */
    private long mDirtyFlags = -1L;
    public ModelItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // Three tagged views come back indexed by binding position, 0 being the root LinearLayout,
        // and the casts below rely on that order.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.basicItem = (LinearLayout) bindings[0];
        this.basicItem.setTag(null);
        this.icon = (ImageView) bindings[1];
        this.icon.setTag(null);
        this.title = (TextView) bindings[2];
        this.title.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is part of all three view masks (0x13, 0x15, 0x19), so the next pass
                // rewrites icon, line count and text.
                mDirtyFlags = 0x10L;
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
            switch(variableId) {
                // Only id 26 is accepted, the same id setModelItem passes to
                // notifyPropertyChanged. Any other id returns false.
                case 26 :
                    setModelItem((ModelItem) variable);
                    break;
                default :
                    variableSet = false;
                    break;
            }
        return variableSet;
    }

    public void setModelItem(ModelItem ModelItem) {
        // Registers the model as observable slot 0 and drops the previous one, so its property
        // changes reach onFieldChange.
        updateRegistration(0, ModelItem);
        this.mModelItem = ModelItem;
        synchronized(this) {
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
    // maps a changed property id of the model item to its dirty flag
    private boolean onChangeModelItem(ModelItem ModelItem, int fieldId) {
        // For example, id 6 sets 0x2 and refreshes only the icon, id 22 sets 0x4 and only the max
        // line count, and id 39 sets 0x8 and only the text. Unknown ids return false.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case 6: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
            case 22: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
            case 39: {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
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
            // Taken and cleared in one locked step so that changes arriving during the pass
            // schedule another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // With a null model these defaults hold: no text, no component name, and a null layout
        // type that matches neither favourites type, so the standard line count is used.
        boolean viewModelLayoutTypeFavorites4 = false;
        int titleMaxLines = 0;
        com.samsung.sgi.app.launcher.core.model.ModelItem viewModel = mModelItem;
        boolean viewModelLayoutTypeFavorites5 = false;
        java.lang.String viewModelText = null;
        com.samsung.sgi.app.launcher.core.model.ELayoutType viewModelLayoutType = null;
        ComponentName viewModelComponentName = null;

        if ((dirtyFlags & 0x1fL) != 0) {


                if ((dirtyFlags & 0x15L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.layoutType
                            viewModelLayoutType = viewModel.getLayoutType();
                        }


                        // read viewModel.layoutType == Favorites_4
                        viewModelLayoutTypeFavorites4 = (viewModelLayoutType) == (com.samsung.sgi.app.launcher.core.model.ELayoutType.Favorites_4);

                    // 0x80 records "not Favorites_4", so the Favorites_5 comparison below runs
                    // only when it can change the result. When the type is Favorites_4, the OR is
                    // already true and viewModelLayoutTypeFavorites5 can stay false.
                    if((dirtyFlags & 0x15L) != 0) {
                        if(viewModelLayoutTypeFavorites4) {
                                dirtyFlags |= 0x100L;
                        }
                        else {
                                dirtyFlags |= 0x80L;
                        }
                    }
                }


                if ((dirtyFlags & 0x19L) != 0) {


                        if (viewModel != null) {
                            // read viewModel.text
                            viewModelText = viewModel.getText();
                        }
                }
                if ((dirtyFlags & 0x13L) != 0) {


                        if (viewModel != null) {
                            // read viewModel.componentName
                            viewModelComponentName = viewModel.getComponentName();
                        }
                }
        }
        // Reached only when this pass reread layoutType and found it was not Favorites_4.
        // Otherwise the flag keeps its false default.
        if ((dirtyFlags & 0x80L) != 0) {
            // read viewModel.layoutType == Favorites_5
            viewModelLayoutTypeFavorites5 = (viewModelLayoutType) == (ELayoutType.Favorites_5);
        }
        if ((dirtyFlags & 0x15L) != 0) {


            // For example, Favorites_5 makes the Favorites_4 test false, sets 0x80, then makes
            // this true, so favorites_application_item_text_line is used. Any other type, or null,
            // uses application_item_text_line. Both counts are looked up from the title's
            // resources on each pass.
            boolean Favorites_4OrFavorites_5 = (viewModelLayoutTypeFavorites4) || (viewModelLayoutTypeFavorites5);

                if((dirtyFlags & 0x15L) != 0) {
                        if(Favorites_4OrFavorites_5) {
                                dirtyFlags |= 0x40L;
                    }
                    else {
                                dirtyFlags |= 0x20L;
                    }
                }


                    // read viewModel.layoutType == Favorites_4 || viewModel.layoutType == Favorites_5 ? @integer/favorites_application_item_text_line : @integer/application_item_text_line
                    titleMaxLines = Favorites_4OrFavorites_5 ?
                        title.getResources().getInteger(com.samsung.sgi.app.launcher.R.integer.favorites_application_item_text_line) :
                    title.getResources().getInteger(com.samsung.sgi.app.launcher.R.integer.application_item_text_line);
        }
        if ((dirtyFlags & 0x13L) != 0) {
            // The component name is null when no model is set, and the helper receives it as is.
            AppViewHelper.setIcon(this.icon, viewModelComponentName);
        }
        if ((dirtyFlags & 0x15L) != 0) {
            this.title.setMaxLines(titleMaxLines);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            // A null text, as with a null model, clears the title.
            TextViewBindingAdapter.setText(this.title, viewModelText);
        }
    }

    public static ModelItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Overloads with a parent go through DataBindingUtil. Those without one inflate model_item
        // detached and go through bind, so the root tag check still applies.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ModelItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ModelItemBinding) DataBindingUtil.inflate(inflater, R.layout.model_item, root, attachToRoot, bindingComponent);
    }

    public static ModelItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ModelItemBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.model_item, null, false), bindingComponent);
    }

    public static ModelItemBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ModelItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only the root of model_item carries this tag. Any other view fails fast with a
        // RuntimeException instead of a wrong cast in the constructor.
        if (!"layout/model_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ModelItemBinding(bindingComponent, view);
    }
}
