/*
 * Binds a tile to a Top5ExtendTileViewModel and a GameController. The view model is observed in
 * slot 1 and its modelItems list in slot 0, and their change callbacks map property ids to dirty
 * bits. executeBindings reads mode, modelItems and size only for the bits that are set, then
 * updates the widget's clickability and entries and a LinearLayout's visibility. Click and
 * long-click listeners are built once in the constructor and attached on a full refresh. They read
 * the GameController at the moment of each event, so setting the controller never updates a view
 * by itself.
 */
package com.samsung.sgi.app.launcher.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableList;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.databinding.generated.callback.OnLongClickListener;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.samsung.android.baseview.bind.BindHelper;
import com.samsung.android.baseview.bind.viewhelper.Top5ExtendTileViewHelper;
import com.samsung.android.baseview.button.RoundButton;
import com.samsung.android.dialog.top5extendtile.Top5ExtendTileViewModel;
import com.samsung.android.game.GameController;
import com.samsung.android.notification.ExtendTileWidgetView;
import com.samsung.sgi.app.launcher.R;
import com.samsung.sgi.app.launcher.core.baseview.EViewMode;
import com.samsung.sgi.app.launcher.core.model.AppModelItem;

public class Top5ExtendTileBinding extends ViewDataBinding implements OnClickListener.Listener, OnLongClickListener.Listener {

    @NonNull
    public final ExtendTileWidgetView appWidgetCentered;
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    private final LinearLayout mboundView1;
    @NonNull
    private final RoundButton mboundView2;
    @Nullable
    private final View.OnClickListener mCallback2;
    @Nullable
    private final View.OnLongClickListener mCallback1;
    private com.samsung.android.dialog.top5extendtile.Top5ExtendTileViewModel mViewModel;
    private com.samsung.android.game.GameController mGameController;
    /**
     * Pending updates, guarded by the lock on this: bit 0 is modelItems, 1 the view model, 2
     * gameController, 3 mode, 4 size and 5 a full refresh. The constructor's invalidateAll
     * replaces the -1 start value with 32.
     */
    private long mDirtyFlags = -1L;

    public Top5ExtendTileBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Two observable slots: slot 0 for the modelItems list and slot 1 for the view model.
        super(bindingComponent, root, 2);
        // Four tagged views: the root RelativeLayout at 0, the widget at 1, the LinearLayout at 2
        // and the RoundButton at 3.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        appWidgetCentered = (ExtendTileWidgetView) bindings[1];
        appWidgetCentered.setTag(null);
        mboundView0 = (RelativeLayout) bindings[0];
        mboundView0.setTag(null);
        mboundView1 = (LinearLayout) bindings[2];
        mboundView1.setTag(null);
        mboundView2 = (RoundButton) bindings[3];
        mboundView2.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new OnClickListener(this, 2);
        mCallback1 = new OnLongClickListener(this, 1);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Sets only bit 5, which lies in every mask (0x2a, 0x23, 0x32 and 0x20), so the next
            // pass sets every view and attaches the listeners.
            mDirtyFlags = 32L;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    /**
     * Returns true only for ids 13 and 1; any other id is left unset and returns false.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case 13: // gameController
                setGameController((GameController) variable);
                break;
            case 1: // viewModel
                setViewModel((Top5ExtendTileViewModel) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    /**
     * The controller is not observed, only stored with bit 2 set. No mask in executeBindings
     * includes bit 2, so the rebind requested here changes no view; the callbacks pick up the new
     * controller at the next event.
     */
    public void setGameController(@Nullable GameController GameController) {
        this.mGameController = GameController;
        synchronized (this) {
            mDirtyFlags |= mDirtyFlags | 4L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Nullable
    public GameController getGameController() {
        return mGameController;
    }

    public void setViewModel(@Nullable Top5ExtendTileViewModel ViewModel) {
        // Moves slot 1 to the new view model. The modelItems list in slot 0 is registered again
        // later in executeBindings, since bit 1 lies in 0x23.
        updateRegistration(1, ViewModel);
        this.mViewModel = ViewModel;
        synchronized (this) {
            // Bit 1 lies in 0x2a, 0x23 and 0x32, so a new view model refreshes clickability,
            // entries and visibility.
            mDirtyFlags |= mDirtyFlags | 2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Nullable
    public Top5ExtendTileViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * localFieldId is the slot the change came from: slot 0 holds the list and slot 1 the view
     * model.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeModelItemsVi((ObservableList<AppModelItem>) object, fieldId);
            case 1:
                return onChangeViewModel((com.samsung.android.dialog.top5extendtile.Top5ExtendTileViewModel) object, fieldId);
        }
        return false;
    }

    /**
     * List change callbacks arrive with field id 0 and set bit 0, which leads executeBindings to
     * call setEntries again with the same list.
     */
    private boolean onChangeModelItemsVi(ObservableList<AppModelItem> modelItemsViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Maps property ids to bits: 0 (a whole-object change) to bit 1, 27 to bit 0, 24 to bit 3 and
     * 36 to bit 4. Any other id returns false and schedules nothing.
     */
    private boolean onChangeViewModel(Top5ExtendTileViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 2L;
            }
            return true;
        } else if (fieldId == 27) { // modelItems
            synchronized (this) {
                mDirtyFlags |= 1L;
            }
            return true;
        } else if (fieldId == 24) { // mode
            synchronized (this) {
                mDirtyFlags |= 8L;
            }
            return true;
        } else if (fieldId == 36) { // size
            synchronized (this) {
                mDirtyFlags |= 16L;
            }
            return true;
        }
        return false;
    }

    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Snapshots and clears the bits under the lock, so changes made during this pass set
            // new bits and request another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        int viewModelSizeXCountE0 = 0;
        android.databinding.ObservableList<com.samsung.sgi.app.launcher.core.model.AppModelItem> viewModelModelItems = null;
        com.samsung.android.game.GameController gameController = mGameController;
        boolean viewModelModeEnumValueNormal = false;
        boolean viewModelSizeXCountE0Int0 = false;
        EViewMode viewModelMode = null;
        int viewModelSizeInt0Visibility = 0;
        com.samsung.android.dialog.top5extendtile.Top5ExtendTileViewModel viewModel = mViewModel;

        if ((dirtyFlags & 0x3bL) != 0) {


            // 0x2a covers the view model, mode or a full refresh. A null view model or a null mode
            // compares unequal to EViewMode.Normal, so the widget becomes not clickable.
            if ((dirtyFlags & 0x2aL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.mode
                        viewModelMode = viewModel.getMode();
                    }

                // read viewModel.mode == EViewMode.Normal
                viewModelModeEnumValueNormal = (viewModelMode) == (EViewMode.Normal);
                if((dirtyFlags & 0x2aL) != 0) {
                    if(viewModelModeEnumValueNormal) {
                        dirtyFlags |= 0x80L;
                    }

                    else {
                        dirtyFlags |= 0x40L;
                    }

                }
            }
            // 0x23 covers modelItems, the view model or a full refresh.
            if ((dirtyFlags & 0x23L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.modelItems
                        viewModelModelItems = viewModel.getModelItems();
                    }
                // Points slot 0 at the list just read, so a replaced list is observed instead of
                // the old one. With a null view model the slot is emptied and setEntries gets
                // null.
                updateRegistration(0, viewModelModelItems);
            }
            // 0x32 covers the view model, size or a full refresh; a null view model leaves the
            // size at 0.
            if ((dirtyFlags & 0x32L) != 0) {


                if (viewModel != null) {
                    // read viewModel.size
                    viewModelSizeXCountE0 = viewModel.getSize();
                }

                // read viewModel.size == 0
                viewModelSizeXCountE0Int0 = (viewModelSizeXCountE0) == (0);
                if((dirtyFlags & 0x32L) != 0) {
                    if(viewModelSizeXCountE0Int0) {
                        dirtyFlags |= 0x200L;
                    }

                    else {
                        dirtyFlags |= 0x100L;
                    }

                }

                // read viewModel.size == 0 ? View.VISIBLE : View.GONE
                viewModelSizeInt0Visibility = viewModelSizeXCountE0Int0 ? View.VISIBLE : View.GONE;
            }
        }
        if ((dirtyFlags & 0x2aL) != 0) {

            this.appWidgetCentered.setClickable(viewModelModeEnumValueNormal);
        }

        // Bit 5 is set only by invalidateAll, so the listeners are attached on the first pass and
        // after later invalidations, not on ordinary changes.
        if ((dirtyFlags & 0x20L) != 0) {

            BindHelper.setLongClickListener(appWidgetCentered, mCallback1);
            this.mboundView2.setOnClickListener(mCallback2);
        }

        if ((dirtyFlags & 0x23L) != 0) {

            // After an in-place change to the list, the same list object is passed here again,
            // because bit 0 alone triggers this call.
            Top5ExtendTileViewHelper.setEntries(this.appWidgetCentered, viewModelModelItems);
        }

        // The LinearLayout shows only when size is 0. A size of 0, or a null view model, gives
        // VISIBLE; a size of 3 gives GONE.
        if((dirtyFlags & 0x32L) != 0) {
            this.mboundView1.setVisibility(viewModelSizeInt0Visibility);
        }
    }
    // Listener Stub Implementations
    // callbacks
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        com.samsung.android.dialog.top5extendtile.Top5ExtendTileViewModel viewModel = mViewModel;
        // gameController != null
        boolean gameControllerJavaLangObjectNull = false;
        // gameController
        com.samsung.android.game.GameController gameController = mGameController;


        // Runs for the RoundButton through mCallback2, so sourceId is always 2 and is not checked.
        // With no controller the click does nothing, and the view model passed on may be null.
        gameControllerJavaLangObjectNull = (gameController) != (null);
        if (gameControllerJavaLangObjectNull) {




            gameController.onAddApplicationToTop5WidgetClick(viewModel);
        }
    }
    /**
     * Called through mCallback1 (source id 1), which executeBindings hands to
     * BindHelper.setLongClickListener with the widget. It returns the controller's answer, or
     * false when there is no controller.
     */
    @Override
    public final boolean _internalCallbackOnLongClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // gameController != null
        boolean gameControllerJavaLangObjectNull = false;
        // gameController.onLongClick(callbackArg_0)
        boolean gameControllerOnLongClickAppWidgetCentered = false;
        // gameController
        com.samsung.android.game.GameController gameController = mGameController;


        gameControllerJavaLangObjectNull = (gameController) != (null);
        if (gameControllerJavaLangObjectNull) {




            gameControllerOnLongClickAppWidgetCentered = gameController.onLongClick(callbackArg_0);
        }
        return gameControllerOnLongClickAppWidgetCentered;
    }

    @NonNull
    public static Top5ExtendTileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static Top5ExtendTileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Goes through DataBindingUtil, which creates the binding for R.layout.top5_extend_tile
        // and attaches it to root if asked.
        return DataBindingUtil.<Top5ExtendTileBinding>inflate(inflater, R.layout.top5_extend_tile, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static Top5ExtendTileBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static Top5ExtendTileBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and then relies on bind to check the root tag.
        return bind(inflater.inflate(R.layout.top5_extend_tile, null, false), bindingComponent);
    }

    @NonNull
    public static Top5ExtendTileBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static Top5ExtendTileBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a view carrying this layout's root tag is accepted; any other tag, null included,
        // throws a RuntimeException naming the tag.
        if (!"layout/top5_extend_tile_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new Top5ExtendTileBinding(bindingComponent, view);
    }
}
