/*
 * Binds a twelve-view notification widget layout to a view model and a game controller. Setters
 * and view-model property changes only set bits in mDirtyFlags and request a rebind.
 * executeBindings later takes a snapshot of those bits. It calls only the view-model getters the
 * bits need, derives visibilities, badge width and text, and pushes them to the views. Clicks and
 * the tile long click come back through numbered callbacks that read the current view model or
 * controller when the event fires. Instances come from the static inflate and bind methods.
 */
package com.samsung.sgi.app.launcher.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.databinding.generated.callback.OnLongClickListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.samsung.android.baseview.bind.BindHelper;

/**
 * Implements both listener callback interfaces so the five listener objects built in the
 * constructor can route each event, tagged with its source id, back into _internalCallbackOnClick
 * or _internalCallbackOnLongClick.
 */
public class NotificationWidgetViewBinding extends ViewDataBinding implements OnClickListener.Listener, OnLongClickListener.Listener {

    /**
     * Both are null because the layout has no included layouts and no views reached by id alone;
     * every view comes from its index in the mapBindings array.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;

    public final android.widget.ImageView notificationWidgetAllButton;

    public final android.support.v7.widget.RecyclerView notificationWidgetContainer;

    public final android.widget.ImageView notificationWidgetNextButton;

    public final android.widget.ImageView notificationWidgetPreviousButton;

    public final com.samsung.android.notification.ExtendTileWidgetView tileWidgetContainer;

    private final android.widget.RelativeLayout mboundView0;
    private final com.samsung.android.baseview.button.RoundButton mboundView10;

    private final android.widget.RelativeLayout mboundView2;

    private final android.widget.RelativeLayout mboundView4;

    private final android.widget.TextView mboundView5;

    private final android.widget.TextView mboundView6;

    private final android.widget.LinearLayout mboundView9;
    /**
     * Source ids: 5 is the next button, 4 is mboundView10, 3 is the previous button and 2 is the
     * all button; they are dispatched in _internalCallbackOnClick.
     */
    private final android.view.View.OnClickListener mCallback9;
    private final android.view.View.OnClickListener mCallback8;
    private final android.view.View.OnClickListener mCallback7;
    private final android.view.View.OnClickListener mCallback6;
    /**
     * Source id 1, attached to tileWidgetContainer and dispatched in _internalCallbackOnLongClick.
     */
    private final android.view.View.OnLongClickListener mCallback5;

    /**
     * Only the click and long-click callbacks read this; no view value depends on it.
     */
    private com.samsung.android.game.GameController mGameController;
    private com.samsung.sgi.app.launcher.game.main.model.NotificationWidgetViewModel mViewModel;
    /**
     * Dirty bits: 0x1 is the view model object and 0x2 the game controller. 0x4, 0x8, 0x10, 0x20,
     * 0x40 and 0x80 are single view-model properties, and 0x100 means rebind everything. The
     * initial -1 is replaced by 0x100 when the constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public NotificationWidgetViewBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 is the number of observable fields; the view model uses slot 0, as registered in
        // setViewModel.
        super(bindingComponent, root, 1);
        // Collects the twelve views of the inflated layout by index 0 to 11; the casts below
        // depend on the layout keeping that order.
        final Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clearing each binding tag leaves view tags free for other uses once the views are
        // mapped.
        this.mboundView0.setTag(null);
        this.mboundView10 = (com.samsung.android.baseview.button.RoundButton) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView2 = (android.widget.RelativeLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView4 = (android.widget.RelativeLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView9 = (android.widget.LinearLayout) bindings[9];
        this.mboundView9.setTag(null);
        this.notificationWidgetAllButton = (android.widget.ImageView) bindings[3];
        this.notificationWidgetAllButton.setTag(null);
        this.notificationWidgetContainer = (android.support.v7.widget.RecyclerView) bindings[8];
        this.notificationWidgetContainer.setTag(null);
        this.notificationWidgetNextButton = (android.widget.ImageView) bindings[11];
        this.notificationWidgetNextButton.setTag(null);
        this.notificationWidgetPreviousButton = (android.widget.ImageView) bindings[7];
        this.notificationWidgetPreviousButton.setTag(null);
        this.tileWidgetContainer = (com.samsung.android.notification.ExtendTileWidgetView) bindings[1];
        this.tileWidgetContainer.setTag(null);
        setRootTag(root);
        // listeners
        mCallback9 = new OnClickListener(this, 5);
        mCallback8 = new OnClickListener(this, 4);
        mCallback7 = new OnClickListener(this, 3);
        mCallback6 = new OnClickListener(this, 2);
        mCallback5 = new OnLongClickListener(this, 1);
        // Sets only the 0x100 bit so the first executeBindings attaches the listeners and computes
        // every value.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites rather than ORs, because 0x100 is part of every mask in executeBindings
            // and already forces every branch.
            mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero bit, including 0x2 from setGameController, counts as pending even though
            // that bit changes no view.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Ids 1 and 13 are the only variables this layout declares; any other id returns false so
        // the caller knows the variable was not applied.
        switch (variableId) {
        case 1 :
            setViewModel((com.samsung.sgi.app.launcher.game.main.model.NotificationWidgetViewModel) variable);
            break;
        case 13 :
            setGameController((com.samsung.android.game.GameController) variable);
            break;
        default :
            variableSet = false;
            break;
    }
        return variableSet;
    }

    public void setGameController(com.samsung.android.game.GameController GameController) {
        mGameController = GameController;
        synchronized(this) {
            // Bit 0x2 is left out of every mask in executeBindings, so a new controller updates no
            // view; callbacks pick it up the next time they fire.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    public com.samsung.android.game.GameController getGameController() {
        return mGameController;
    }
    public void setViewModel(com.samsung.sgi.app.launcher.game.main.model.NotificationWidgetViewModel ViewModel) {
        // Registers slot 0 so property notifications from the new view model arrive in
        // onFieldChange with localFieldId 0; unregistering the previous model is left to the base
        // class.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x1 is in every view-model mask, so swapping the model recomputes every derived
            // value.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    public com.samsung.sgi.app.launcher.game.main.model.NotificationWidgetViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0, the view model, is observed; a true result tells the base class the change
        // affects this binding.
        switch (localFieldId) {
        case 0 :
            return onChangeViewModel((com.samsung.sgi.app.launcher.game.main.model.NotificationWidgetViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(com.samsung.sgi.app.launcher.game.main.model.NotificationWidgetViewModel ViewModel, int fieldId) {
        // Field id 0 reports that the whole object changed, so it sets 0x1 just as setViewModel
        // does. Unknown field ids return false and trigger nothing.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 24) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 33) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 29) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 30) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 51) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 25) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes the flags and clears them under the lock, so a change that arrives during binding
        // sets fresh bits and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults are what the views get when viewModel is null. Scroll 0 and count 0 hide
        // the previous button and badge, and the next button goes invisible. With permission
        // false, mboundView9 shows and the container hides. A null mode leaves the tile
        // unclickable, and a null list goes to setItemsSource.
        int scrollPosition = 0;
        float badgeWidth = 0f;
        int notificationCount = 0;
        int permissionVisibility = 0;
        int notificationCountVisibility = 0;
        boolean permissionGranted = false;
        com.samsung.sgi.app.launcher.core.baseview.EViewMode mode = null;
        com.samsung.android.game.GameController GameController = mGameController;
        boolean modeNormal = false;
        int scrollVisibility = 0;
        int modelCount = 0;
        int previousButtonVisibility = 0;
        java.util.List<com.samsung.android.notification.NotificationViewItem> widgetModel = null;
        int nextButtonVisibility = 0;
        com.samsung.sgi.app.launcher.game.main.model.NotificationWidgetViewModel viewModel = mViewModel;
        int containerVisibility = 0;
        java.lang.String notificationCountText = null;
        int countLabelVisibility = 0;

        // 0x1fd is every bit except 0x2, so a controller-only change skips all view-model reads.
        if ((dirtyFlags & 0x1fdL) != 0) {
            // The scroll position and model count are read together because the next button needs
            // both. The masks below limit which results are computed.
            if ((dirtyFlags & 0x189L) != 0) {
                if (viewModel != null) {
                    // read viewModel.getScrollPosition()
                    scrollPosition = viewModel.getScrollPosition();
                    // read viewModel.getModelCount()
                    modelCount = viewModel.getModelCount();
                }
                if ((dirtyFlags & 0x109L) != 0) {
                    // The previous button and mboundView2 are complementary. At position 0,
                    // mboundView2 is VISIBLE and the previous button is GONE; at position 3 it is
                    // the other way round.
                    boolean scrollPositionNotZero = (scrollPosition != 0);
                    boolean scrollPositionZero = (scrollPosition == 0);
                    if (scrollPositionNotZero) {
                            dirtyFlags |= 0x100000L;
                    }
                    else {
                            dirtyFlags |= 0x80000L;
                    }
                    if (scrollPositionZero) {
                            dirtyFlags |= 0x40000L;
                    }
                    else {
                            dirtyFlags |= 0x20000L;
                    }
                    // read viewModel.getScrollPosition()!=0 ? View.VISIBLE : View.GONE
                    previousButtonVisibility = scrollPositionNotZero ? View.VISIBLE : View.GONE;
                    // read viewModel.getScrollPosition()==0 ? View.VISIBLE : View.GONE
                    scrollVisibility = scrollPositionZero ? View.VISIBLE : View.GONE;
                }
                int modelCountSub1 = modelCount - 1;
                // read viewModel.getModelCount()>4 & viewModel.getScrollPosition()!=viewModel.getModelCount()-1
                boolean hasNextPage = (modelCount > 4) & (scrollPosition != modelCountSub1);
                if (hasNextPage) {
                        dirtyFlags |= 0x400000L;
                }
                else {
                        dirtyFlags |= 0x200000L;
                }
                nextButtonVisibility = hasNextPage ? View.VISIBLE : View.INVISIBLE;
            }
            if ((dirtyFlags & 0x131L) != 0) {
                if (viewModel != null) {
                    // read viewModel.getNotificationCount()
                    notificationCount = viewModel.getNotificationCount();
                    // read viewModel.getPermissionGranted()
                    permissionGranted = viewModel.getPermissionGranted();
                }
                if ((dirtyFlags & 0x121L) != 0) {
                    if (permissionGranted) {
                            dirtyFlags |= 0x1000L | 0x1000000L;
                    }
                    else {
                            dirtyFlags |= 0x800L | 0x800000L;
                    }
                }
                // read viewModel.getNotificationCount()==0
                boolean notificationCountZero = (notificationCount == 0);
                if ((dirtyFlags & 0x111L) != 0) {
                    if (notificationCountZero) {
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                    }
                    // read viewModel.getNotificationCount()==0 ? View.GONE : View.VISIBLE
                    notificationCountVisibility = notificationCountZero ? View.GONE : View.VISIBLE;
                }
                // read viewModel.getNotificationCount()==0 & viewModel.getPermissionGranted()
                boolean showCountLabel = notificationCountZero & permissionGranted;
                if (showCountLabel) {
                        dirtyFlags |= 0x4000000L;
                }
                else {
                        dirtyFlags |= 0x2000000L;
                }
                countLabelVisibility = showCountLabel ? View.VISIBLE : View.GONE;
                if ((dirtyFlags & 0x111L) != 0) {
                    // read viewModel.getNotificationCount()>9
                    boolean notificationCountGt9 = (notificationCount > 9);
                    notificationCountText = java.lang.Integer.toString(notificationCount);
                    if (notificationCountGt9) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                    // wider badge for two-digit counts
                    badgeWidth = notificationCountGt9
                            ? mboundView4.getResources().getDimension(com.samsung.sgi.app.launcher.R.dimen.android_notification_view_item_badge_big_width)
                            : mboundView4.getResources().getDimension(com.samsung.sgi.app.launcher.R.dimen.android_notification_view_item_badge_width);
                }
                // Permission swaps mboundView9 and the container. Granted shows the RecyclerView
                // and hides mboundView9; denied does the reverse.
                if ((dirtyFlags & 0x121L) != 0) {
                    // read viewModel.getPermissionGranted() ? View.GONE : View.VISIBLE
                    permissionVisibility = permissionGranted ? View.GONE : View.VISIBLE;
                    // read viewModel.getPermissionGranted() ? View.VISIBLE : View.GONE
                    containerVisibility = permissionGranted ? View.VISIBLE : View.GONE;
                }
            }
            if ((dirtyFlags & 0x105L) != 0) {
                if (viewModel != null) {
                    // read viewModel.getMode()
                    mode = viewModel.getMode();
                }
                // The tile is clickable only in Normal mode; a null mode counts as not Normal.
                boolean modeIsNormal = (mode == com.samsung.sgi.app.launcher.core.baseview.EViewMode.Normal);
                if (modeIsNormal) {
                        dirtyFlags |= 0x10000L;
                }
                else {
                        dirtyFlags |= 0x8000L;
                }
                modeNormal = modeIsNormal;
            }
            if ((dirtyFlags & 0x141L) != 0 && viewModel != null) {
                // read viewModel.getWidgetModel()
                widgetModel = viewModel.getWidgetModel();
            }
        }
        // 0x100 is set only by invalidateAll, so listeners are attached on the first bind and on
        // full invalidations. The callbacks read the current fields when fired, so they never need
        // rebinding.
        if ((dirtyFlags & 0x100L) != 0) {
            mboundView10.setOnClickListener(mCallback8);
            this.notificationWidgetAllButton.setOnClickListener(mCallback6);
            this.notificationWidgetNextButton.setOnClickListener(mCallback9);
            this.notificationWidgetPreviousButton.setOnClickListener(mCallback7);
            BindHelper.setLongClickListener(this.tileWidgetContainer, mCallback5);
        }
        if ((dirtyFlags & 0x109L) != 0) {
            this.mboundView2.setVisibility(scrollVisibility);
            // The scroll position is pushed together with the visibilities it drives, so the list
            // and its arrows stay in step.
            BindHelper.setScrollPosition(this.notificationWidgetContainer, scrollPosition);
            this.notificationWidgetPreviousButton.setVisibility(previousButtonVisibility);
        }
        if ((dirtyFlags & 0x111L) != 0) {
            // Width, visibility and text are applied together under one mask because all three
            // come from the notification count.
            BindHelper.setLayoutWidth(mboundView4, badgeWidth);
            this.mboundView4.setVisibility(notificationCountVisibility);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, notificationCountText);
        }
        if ((dirtyFlags & 0x131L) != 0) {
            this.mboundView6.setVisibility(countLabelVisibility);
        }
        if ((dirtyFlags & 0x121L) != 0) {
            this.mboundView9.setVisibility(permissionVisibility);
            this.notificationWidgetContainer.setVisibility(containerVisibility);
        }
        if ((dirtyFlags & 0x141L) != 0) {
            // The list may be null when the view model is null.
            BindHelper.setItemsSource(this.notificationWidgetContainer, widgetModel);
        }
        if ((dirtyFlags & 0x189L) != 0) {
            this.notificationWidgetNextButton.setVisibility(nextButtonVisibility);
        }
        if ((dirtyFlags & 0x105L) != 0) {
            this.tileWidgetContainer.setClickable(modeNormal);
        }
    }
    // Listener Stub Implementations
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // Each case reads the field when the click happens. A null view model or controller makes
        // the click do nothing, and ids outside 2 to 5 are ignored.
        switch(sourceId) {
            case 2: {
                // viewModel
                com.samsung.sgi.app.launcher.game.main.model.NotificationWidgetViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;


                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.onAllNotificationClick();
                }
                break;
            }
            case 3: {
                // viewModel
                com.samsung.sgi.app.launcher.game.main.model.NotificationWidgetViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;


                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.onScrollPreviousClick();
                }
                break;
            }
            // Unlike the other clicks, the mboundView10 button goes to the game controller, not
            // the view model.
            case 4: {
                // GameController
                com.samsung.android.game.GameController GameController = mGameController;
                // GameController != null
                boolean GameControllerJavaLangObjectNull = false;


                GameControllerJavaLangObjectNull = (GameController) != (null);
                if (GameControllerJavaLangObjectNull) {


                    GameController.onAllowNotificationPermissionClick();
                }
                break;
            }
            case 5: {
                // viewModel
                com.samsung.sgi.app.launcher.game.main.model.NotificationWidgetViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;


                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.onScrollNextClick();
                }
                break;
            }
        }
    }
    /**
     * Only source id 1 is wired to this callback, so sourceId is not checked.
     */
    public final boolean _internalCallbackOnLongClick(int sourceId , View callbackArg_0) {
        // true if the callback should consume the click, false otherwise
        // GameController
        com.samsung.android.game.GameController GameController = mGameController;
        // GameController != null
        boolean GameControllerJavaLangObjectNull = false;


        GameControllerJavaLangObjectNull = (GameController) != (null);
        if (GameControllerJavaLangObjectNull) {


            // The controller's result decides whether the long click is consumed; with no
            // controller it returns false so default handling continues.
            return GameController.onLongClick(callbackArg_0);
        }
        return false;
    }
    public static NotificationWidgetViewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses the application-wide default component for binding adapters.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static NotificationWidgetViewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // The base library inflates the layout, maps its views and returns this binding type.
        return (NotificationWidgetViewBinding)DataBindingUtil.<NotificationWidgetViewBinding>inflate(inflater, com.samsung.sgi.app.launcher.R.layout.notification_widget_view, root, attachToRoot, bindingComponent);
    }
    public static NotificationWidgetViewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static NotificationWidgetViewBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and then binds, so the returned root is not attached anywhere.
        return bind(inflater.inflate(com.samsung.sgi.app.launcher.R.layout.notification_widget_view, null, false), bindingComponent);
    }
    public static NotificationWidgetViewBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static NotificationWidgetViewBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects a view whose root tag does not name this layout, which catches binding a view
        // from a different layout; the thrown message includes the tag found.
        if (!"layout/notification_widget_view_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new NotificationWidgetViewBinding(bindingComponent, view);
    }
}
