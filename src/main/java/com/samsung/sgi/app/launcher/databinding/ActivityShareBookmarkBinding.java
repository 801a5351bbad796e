/*
 * Binds the share-bookmark layout to a ShareBookmarkViewModel, and keeps the two in step in both
 * directions. The view model's title length, text and link go into the header and the two edit
 * fields. Its enable flag goes to the add button, and its selected model's title goes to the grid
 * description. Edits typed into the two EditTexts are written back through inverse listeners, and
 * the add and cancel buttons call back into the view model. Pending work is a bitmask in
 * mDirtyFlags: setViewmodel and the property-change callbacks set bits, and executeBindings clears
 * them, reading only the properties whose bits are set. The selected model is observed in a second
 * slot, so a change to its title also triggers a rebind.
 */
package com.samsung.sgi.app.launcher.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.samsung.sgi.app.launcher.R;

/**
 * Implements the generated click-listener callback, so both buttons end up in
 * _internalCallbackOnClick, told apart by the source id given to each listener.
 */
public class ActivityShareBookmarkBinding extends ViewDataBinding implements OnClickListener.Listener {

    /**
     * No included layouts, so mapBindings gets null here.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Views that have an id but no binding expression are found by id, at array indices 7–12.
        // Indices 0–6 hold the views that carry expressions.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.share_activity_icon, 7);
        sViewsWithIds.put(R.id.share_activity_title, 8);
        sViewsWithIds.put(R.id.share_edit_text_header_title, 9);
        sViewsWithIds.put(R.id.share_edit_text_header_link, 10);
        sViewsWithIds.put(R.id.share_grid_header_title, 11);
        sViewsWithIds.put(R.id.share_grid, 12);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    @NonNull
    public final android.widget.ImageView shareActivityIcon;
    @NonNull
    public final android.widget.TextView shareActivityTitle;
    @NonNull
    public final com.samsung.android.baseview.button.RoundButton shareAdd;
    @NonNull
    public final com.samsung.android.baseview.button.RoundButton shareCancel;
    @NonNull
    public final android.widget.EditText shareEditLink;
    @NonNull
    public final android.widget.TextView shareEditTextHeaderLength;
    @NonNull
    public final android.widget.TextView shareEditTextHeaderLink;
    @NonNull
    public final android.widget.TextView shareEditTextHeaderTitle;
    @NonNull
    public final android.widget.EditText shareEditTitle;
    @NonNull
    public final android.widget.GridView shareGrid;
    @NonNull
    public final android.widget.TextView shareGridHeaderDescription;
    @NonNull
    public final android.widget.TextView shareGridHeaderTitle;
    // variables
    @Nullable
    private com.samsung.sgi.app.launcher.bookmark.view.ShareBookmarkViewModel mViewmodel;
    /**
     * Runs when the link field's text changes and pushes the new text into the view model. It
     * copies mViewmodel into a local first, so the null check and the call use the same object.
     */
    private android.databinding.InverseBindingListener shareEditLinkListener = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewmodel.Link
            //         is viewmodel.setLink((String) callbackArg_0)
            String viewmodelLink = TextViewBindingAdapter.getTextString(shareEditLink);
            // localize variables for thread safety
            // viewmodel != null
            boolean viewmodelJavaLangObjectNull = false;
            // viewmodel
            com.samsung.sgi.app.launcher.bookmark.view.ShareBookmarkViewModel viewmodel = mViewmodel;



            viewmodelJavaLangObjectNull = (viewmodel) != (null);
            if (viewmodelJavaLangObjectNull) {




                viewmodel.setLink(((String) viewmodelLink));
            }
        }
    };
    /**
     * Same pattern as the link listener, but for the title field, whose text goes to
     * viewmodel.setText.
     */
    private android.databinding.InverseBindingListener shareEditTitleListener = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewmodel.Text
            //         is viewmodel.setText((String) callbackArg_0)
            String viewmodelText = TextViewBindingAdapter.getTextString(shareEditTitle);
            // localize variables for thread safety
            // viewmodel != null
            boolean viewmodelJavaLangObjectNull = false;
            // viewmodel
            com.samsung.sgi.app.launcher.bookmark.view.ShareBookmarkViewModel viewmodel = mViewmodel;

            viewmodelJavaLangObjectNull = (viewmodel) != (null);
            if (viewmodelJavaLangObjectNull) {




                viewmodel.setText(((String) viewmodelText));
            }
        }
    };
    /**
     * Pending-work bitmask, decoded by the flag mapping at the end of the class; it is read and
     * written only under synchronized(this). The constructor's invalidateAll replaces the initial
     * all-ones value with 0x80.
     */
    private long mDirtyFlags = -1L;
    // listeners
    private final View.OnClickListener mAddClickListener;
    private final View.OnClickListener mCancelClickListener;

    public ActivityShareBookmarkBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 2 is the number of observable slots: 0 is the view model and 1 is its selected
        // model.
        super(bindingComponent, root, 2);
        // The 13 is the size of the bindings array, which covers indices 0–12.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Clears the tag mapBindings used to locate this view, which frees the view's tag for
        // other uses.
        this.rootLayout.setTag(null);
        this.shareActivityIcon = (android.widget.ImageView) bindings[7];
        this.shareActivityTitle = (android.widget.TextView) bindings[8];
        this.shareAdd = (com.samsung.android.baseview.button.RoundButton) bindings[6];
        this.shareAdd.setTag(null);
        this.shareCancel = (com.samsung.android.baseview.button.RoundButton) bindings[5];
        this.shareCancel.setTag(null);
        this.shareEditLink = (android.widget.EditText) bindings[3];
        this.shareEditLink.setTag(null);
        this.shareEditTextHeaderLength = (android.widget.TextView) bindings[1];
        this.shareEditTextHeaderLength.setTag(null);
        this.shareEditTextHeaderLink = (android.widget.TextView) bindings[10];
        this.shareEditTextHeaderTitle = (android.widget.TextView) bindings[9];
        this.shareEditTitle = (android.widget.EditText) bindings[2];
        this.shareEditTitle.setTag(null);
        this.shareGrid = (android.widget.GridView) bindings[12];
        this.shareGridHeaderDescription = (android.widget.TextView) bindings[4];
        this.shareGridHeaderDescription.setTag(null);
        this.shareGridHeaderTitle = (android.widget.TextView) bindings[11];
        setRootTag(root);
        // listeners
        mAddClickListener = new OnClickListener(this, 2);
        mCancelClickListener = new OnClickListener(this, 1);
        // Ensures the first executeBindings attaches the listeners and text watchers and fills
        // every bound view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only the 0x80 bit is set, but every read mask in executeBindings includes it.
                // For example, 0x80 & 0x85 = 0x80, which is not 0, so a full invalidation
                // refreshes everything.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Only this binding's own flags are checked, because the layout has no included
            // bindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        switch (variableId) {
            // Id 47 is the same id setViewmodel reports through notifyPropertyChanged. Any other
            // id returns false, which tells the caller that this layout does not use the variable.
            case 47 :
                setViewmodel(((com.samsung.sgi.app.launcher.bookmark.view.ShareBookmarkViewModel) variable));
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setViewmodel(@Nullable com.samsung.sgi.app.launcher.bookmark.view.ShareBookmarkViewModel viewmodel) {
        // Moves property-change observation from the old view model to the new one in slot 0, so
        // its callbacks arrive at onFieldChange with localFieldId 0.
        updateRegistration(0, viewmodel);
        this.mViewmodel = viewmodel;
        synchronized(this) {
            // Bit 0x1 is in every read mask (0x85, 0x89, 0xc3, 0xa1, 0x91), so a new or null view
            // model refreshes all bound views. It does not reattach the listeners, which needs
            // 0x80.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(47);
        super.requestRebind();
    }
    @Nullable
    public com.samsung.sgi.app.launcher.bookmark.view.ShareBookmarkViewModel getViewmodel() {
        return mViewmodel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field id is the observable slot: 0 is the view model, and 1 is the selected
        // model registered inside executeBindings.
        switch (localFieldId) {
            case 0 :
                return onChangeViewmodel((com.samsung.sgi.app.launcher.bookmark.view.ShareBookmarkViewModel) object, fieldId);
            case 1 :
                return onChangeSelectedMode((com.samsung.sgi.app.launcher.bookmark.model.BookmarkGameModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewmodel(com.samsung.sgi.app.launcher.bookmark.view.ShareBookmarkViewModel Viewmodel, int fieldId) {
        // fieldId 0 means the whole object changed. Other ids map one property to one dirty bit.
        // Returning true asks for a rebind; an unlisted fieldId returns false and nothing is
        // redone.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            // enable
            case 11: {
                synchronized(this) {
                    mDirtyFlags |= 0x20L;
                }
                return true;
            }
            // link
            case 23: {
                synchronized(this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
            }
            // selectedModel
            case 35: {
                // A new selected model sets 0x2, which is in the 0xc3 mask. The model is then read
                // again and slot 1 is re-registered to the new one.
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
            // text
            case 39: {
                synchronized(this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
            // titleLength
            case 42: {
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeSelectedMode(com.samsung.sgi.app.launcher.bookmark.model.BookmarkGameModel SelectedMode, int fieldId) {
        switch (fieldId) {
            // A whole-object change on the selected model re-runs the 0xc3 block, just as
            // replacing it through the view model would.
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
            // title
            case 41: {
                // A title change sets 0x40 (the 0xc3 mask), so only the description text is
                // refreshed.
                synchronized(this) {
                    mDirtyFlags |= 0x40L;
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
            // The flags are copied and cleared in one locked step. A change that lands during
            // binding then sets fresh bits for the next pass instead of being wiped out.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewmodelTitleLength = null;
        boolean viewmodelEnable = false;
        com.samsung.sgi.app.launcher.bookmark.view.ShareBookmarkViewModel viewmodel = mViewmodel;
        java.lang.String viewmodelText = null;
        com.samsung.sgi.app.launcher.bookmark.model.BookmarkGameModel selectedModel = null;
        java.lang.CharSequence selectedModelTitle = null;
        java.lang.String viewmodelLink = null;

        // 0xff is the union of all eight flags, so this skips every read when nothing is dirty.
        if ((dirtyFlags & 0xffL) != 0) {


            // 0x85 is the view model, titleLength and full-invalidate bits.
            if ((dirtyFlags & 0x85L) != 0) {

                    if (viewmodel != null) {
                        // read viewmodel.titleLength
                        viewmodelTitleLength = viewmodel.getTitleLength();
                    }
            }
            if ((dirtyFlags & 0x89L) != 0) {

                    if (viewmodel != null) {
                        // read viewmodel.text
                        viewmodelText = viewmodel.getText();
                    }
            }
            // 0xc3 is the view model, selectedModel, selectedModel.title and full-invalidate bits.
            // For example, a title change alone (0x40) runs this block and the description update,
            // and nothing else.
            if ((dirtyFlags & 0xc3L) != 0) {

                    if (viewmodel != null) {
                        // read viewmodel.selectedModel
                        selectedModel = viewmodel.getSelectedModel();
                    }
                    // This runs even when selectedModel is null, which detaches slot 1 from any
                    // previous model. A null model leaves the title null, so the description is
                    // set to null.
                    updateRegistration(1, selectedModel);

                    if(selectedModel != null) {
                        // read viewmodel.selectedModel.title
                        selectedModelTitle = selectedModel.getTitle();
                    }
            }
            // With no view model, viewmodelEnable keeps its default of false, and the add button
            // is disabled.
            if ((dirtyFlags & 0xa1L) != 0) {

                    if (viewmodel != null) {
                        // read viewmodel.enable
                        viewmodelEnable = viewmodel.getEnable();
                    }
            }
            if ((dirtyFlags & 0x91L) != 0) {

                    if (viewmodel != null) {
                        // read viewmodel.link
                        viewmodelLink = viewmodel.getLink();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0xa1L) != 0) {

            this.shareAdd.setEnabled(viewmodelEnable);
        }
        // 0x80 is set only by invalidateAll, so the click listeners and text watchers are attached
        // on full invalidations alone.
        if ((dirtyFlags & 0x80L) != 0) {

            this.shareAdd.setOnClickListener(mAddClickListener);
            this.shareCancel.setOnClickListener(mCancelClickListener);
            // Only the inverse listener is passed, so each edit to the link field calls
            // shareEditLinkListener.onChange, which writes back into the view model.
            TextViewBindingAdapter.setTextWatcher(this.shareEditLink, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, shareEditLinkListener);
            TextViewBindingAdapter.setTextWatcher(this.shareEditTitle, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, shareEditTitleListener);
        }
        if ((dirtyFlags & 0x91L) != 0) {

            TextViewBindingAdapter.setText(this.shareEditLink, viewmodelLink);
        }
        if ((dirtyFlags & 0x85L) != 0) {

            TextViewBindingAdapter.setText(this.shareEditTextHeaderLength, viewmodelTitleLength);
        }
        if ((dirtyFlags & 0x89L) != 0) {

            TextViewBindingAdapter.setText(this.shareEditTitle, viewmodelText);
        }
        if ((dirtyFlags & 0xc3L) != 0) {

            TextViewBindingAdapter.setText(this.shareGridHeaderDescription, selectedModelTitle);
        }
    }
    // Listener Stub Implementations
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // The source ids match those given in the constructor. Either branch does nothing while no
        // view model is set.
        switch(sourceId) {
            case 1: {
                // localize variables for thread safety
                // viewmodel != null
                boolean viewmodelJavaLangObjectNull = false;
                // viewmodel
                com.samsung.sgi.app.launcher.bookmark.view.ShareBookmarkViewModel viewmodel = mViewmodel;


                viewmodelJavaLangObjectNull = (viewmodel) != (null);
                if (viewmodelJavaLangObjectNull) {





                    viewmodel.onClose();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // viewmodel != null
                boolean viewmodelJavaLangObjectNull = false;
                // viewmodel
                com.samsung.sgi.app.launcher.bookmark.view.ShareBookmarkViewModel viewmodel = mViewmodel;


                viewmodelJavaLangObjectNull = (viewmodel) != (null);
                if (viewmodelJavaLangObjectNull) {





                    viewmodel.onAddBookmark();
                }
                break;
            }
        }
    }
    @NonNull
    public static ActivityShareBookmarkBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default binding component.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityShareBookmarkBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and builds this binding class for it, attaching the
        // view to root when attachToRoot is true.
        return (ActivityShareBookmarkBinding)android.databinding.DataBindingUtil.<ActivityShareBookmarkBinding>inflate(inflater, com.samsung.sgi.app.launcher.R.layout.activity_share_bookmark, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ActivityShareBookmarkBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityShareBookmarkBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates the layout without a parent, then goes through bind, so the root-tag check
        // applies.
        return bind(inflater.inflate(com.samsung.sgi.app.launcher.R.layout.activity_share_bookmark, null, false), bindingComponent);
    }
    @NonNull
    public static ActivityShareBookmarkBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityShareBookmarkBinding bind(@NonNull android.view.View view, @Nullable DataBindingComponent bindingComponent) {
        // The root view's tag must equal the layout's binding tag exactly. Any other view throws,
        // and the message includes the tag it actually found.
        if (!"layout/activity_share_bookmark_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityShareBookmarkBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): viewmodel
        flag 1 (0x2L): viewmodel.selectedModel
        flag 2 (0x4L): viewmodel.titleLength
        flag 3 (0x8L): viewmodel.text
        flag 4 (0x10L): viewmodel.link
        flag 5 (0x20L): viewmodel.enable
        flag 6 (0x40L): viewmodel.selectedModel.title
        flag 7 (0x80L): null
    flag mapping end*/
}
