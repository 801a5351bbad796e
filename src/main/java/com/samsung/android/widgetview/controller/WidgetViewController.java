/*
 * Runs the widget screen scene: it builds the widget view model, fills the pages and view, and
 * moves the scene between Normal, Edit, Drag and Empty modes, mostly through the navigator. A drag
 * starts here as a bitmap snapshot handed to the application drag controller. A drop on the remove
 * panel comes back through onRemoveItem, which asks for confirmation before it deletes the
 * favourite data or puts the item back. The mNeedDeleteEmptyPage flag ties Drag mode to an extra
 * empty page, which the next non-Drag mode finish removes. A mode asked for by another scene is
 * read in onViewShowed and applied only in navigateFinished.
 */
package com.samsung.android.widgetview.controller;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;
import android.view.View;
import android.view.ViewParent;

import com.facebook.stetho.R;
import com.samsung.android.baseview.dialog.BaseAlertDialog;
import com.samsung.android.baseview.resizer.ResizeFrameView;
import com.samsung.android.core.base.BaseSceneController;
import com.samsung.android.core.bus.ModelBuildEvent;
import com.samsung.android.core.drag.DragInfo;
import com.samsung.android.core.drag.DragParams;
import com.samsung.android.core.drag.IDragContainer;
import com.samsung.android.core.drag.IDragDispatcher;
import com.samsung.android.core.grid.BaseGridItem;
import com.samsung.android.core.navigation.BaseChangeModePolicy;
import com.samsung.android.core.navigation.IChangeModeListener;
import com.samsung.android.core.navigation.Navigator;
import com.samsung.android.core.navigation.continuous.EGestureType;
import com.samsung.android.core.navigation.continuous.IContinuousNavigationController;
import com.samsung.android.game.ChooseItemsDialog;
import com.samsung.android.game.LazyGridController;
import com.samsung.android.game.gamebox.util.Log;
import com.samsung.android.widgettray.WidgetTrayType;
import com.samsung.android.widgetview.RemoveWidgetViewItemDialog;
import com.samsung.android.widgetview.WidgetViewPageAdapter;
import com.samsung.android.widgetview.WidgetViewViewDelegate;
import com.samsung.android.widgetview.appwidget.AndroidAppWidgetManager;
import com.samsung.android.widgetview.appwidget.IBaseBindCallback;
import com.samsung.android.widgetview.drag.RemovePanelDragContainer;
import com.samsung.android.widgetview.drag.WidgetViewDragDispatcher;
import com.samsung.android.widgetview.drag.WidgetViewDragUpdateHelper;
import com.samsung.android.widgetview.policy.WidgetViewModePolicy;
import com.samsung.android.widgetview.policy.WidgetViewToWidgetTrayNavigatePolicy;
import com.samsung.android.widgetview.view.WidgetInnerPageLayout;
import com.samsung.android.widgetview.view.WidgetPageLayout;
import com.samsung.android.widgetview.view.WidgetView;
import com.samsung.sgi.app.launcher.applicationmanager.IApplicationController;
import com.samsung.sgi.app.launcher.applicationmanager.appwidget.IApplicationWidgetManager;
import com.samsung.sgi.app.launcher.contentproviders.data.FavouriteData;
import com.samsung.sgi.app.launcher.core.baseview.EViewMode;
import com.samsung.sgi.app.launcher.core.baseview.EViewType;
import com.samsung.sgi.app.launcher.core.model.AppModelItem;
import com.samsung.sgi.app.launcher.core.model.EModelItemType;
import com.samsung.sgi.app.launcher.core.model.INavigateModel;
import com.samsung.sgi.app.launcher.core.model.ModelItem;
import com.samsung.sgi.app.launcher.core.params.LayoutParamsModel;
import com.samsung.sgi.app.launcher.datamanager.interfaces.IAppDataManager;
import com.samsung.sgi.app.launcher.main.LauncherApplication;
import com.samsung.sgi.app.launcher.widgetview.model.WidgetViewModel;
import com.samsung.sgi.app.launcher.widgetview.model.WidgetViewModelBuilder;
import com.samsung.sgi.app.launcher.windset.Shall;
import com.samsung.sgi.app.launcher.windset.Utils;
import com.samsung.sgi.app.launcher.windset.grid.ordering.InhomogeneousItemOrderingPolicy;
import com.squareup.otto.Bus;

import java.util.List;
import java.util.Set;

import javax.inject.Inject;

/**
 * Scene controller for WidgetView that also acts as the drag dispatcher, the target of continuous
 * gestures and the listener of the remove panel.
 */
public class WidgetViewController extends BaseSceneController<WidgetView>
        implements IContinuousNavigationController, IDragDispatcher, RemovePanelDragContainer.IRemovePanelListener {

    private static final String TAG = WidgetViewController.class.getSimpleName();

    public static final String KEY_TARGET_MODE = "KEY_TARGET_MODE";
    private static final int REMOVE_PANEL_DRAG_CONTAINER_ID = -9876;

    private WidgetViewModelBuilder mModelBuilder;

    private WidgetViewPageManager mPageManager;
    private WidgetViewViewDelegate mViewDelegate;

    private WidgetViewPageAdapter mPageAdapter;

    private WidgetViewDragDispatcher mDragDispatcher;

    /**
     * Created once in the constructor and shared with the drag dispatcher; model updates and new
     * item insertions also go through it.
     */
    private volatile WidgetViewDragUpdateHelper mDragUpdateHelper;
    private RemovePanelDragContainer mRemovePanelDragContainer;
    /**
     * Set when Drag mode finishes and an empty page was appended. Cleared when a later mode finish
     * removes empty pages, or by writeItemToScreen when the item goes to the last screen, so that
     * page survives.
     */
    private boolean mNeedDeleteEmptyPage = false;
    /**
     * Built once and reused as scratch space by getPerfectItemPosition, which clears it and
     * refills it for each screen it checks.
     */
    private LazyGridController mLazyGridController;

    /**
     * Filled by the launcher component's inject call in the constructor; populateModelSync posts
     * the model-built event on it.
     */
    @Inject
    Bus bus;

    /**
     * Installs a widget manager whose intent requests go to launchActivityForResult, then injects
     * the bus and builds the helpers. The adapter is created before the view delegate and the drag
     * helper because both take it. The drag dispatcher and remove panel wait for createView.
     */
    public WidgetViewController(IApplicationController applicationController) {
        super(applicationController);


        final AndroidAppWidgetManager widgetManager =
                new AndroidAppWidgetManager(
                        getApplicationController(),
                        new AndroidAppWidgetManager.IIntentSender() {
                            @Override
                            public void sendIntent(Intent intent, int requestCode) {
                                getApplicationController().launchActivityForResult(intent, requestCode);
                            }
                        }
                );
        getApplicationController().setWidgetManager(widgetManager);

        LauncherApplication.getLauncherComponent().inject(this);

        mModelBuilder = new WidgetViewModelBuilder(applicationController);
        mPageManager = new WidgetViewPageManager(this);
        mPageAdapter = new WidgetViewPageAdapter(getPageManager());

        mViewDelegate = new WidgetViewViewDelegate(this, mPageAdapter);

        mDragUpdateHelper = new WidgetViewDragUpdateHelper(this, mPageAdapter);
        mLazyGridController = new LazyGridController(8, 5, new InhomogeneousItemOrderingPolicy());
    }

    /**
     * Releases the page adapter only once, since later calls find it null. After this, getters
     * that go through the adapter would reach a null field.
     */
    @Override
    public void destroy() {
        super.destroy();

        if(mPageAdapter != null) {
            mPageAdapter.destroy();
            mPageAdapter = null;
        }
    }

    // GETTERS
    public WidgetViewModelBuilder getModelBuilder() {
        return mModelBuilder;
    }

    public WidgetViewPageManager getPageManager() {
        return mPageManager;
    }

    public WidgetViewViewDelegate getViewDelegate() {
        return mViewDelegate;
    }

    public WidgetPageLayout getCurrentPage() {
        return mPageAdapter.getCurrentPage();
    }

    public List<WidgetPageLayout> getPages() {
        return mPageAdapter.getPages();
    }

    /**
     * Read from the application model on every call, so it reflects changes made by other
     * controllers.
     */
    public WidgetViewModel getWidgetViewModel() {
        return getApplicationController().getModel().getWidgetViewModel();
    }

    public RemovePanelDragContainer getRemovePanelDragContainer() {
        return mRemovePanelDragContainer;
    }

    public WidgetViewPageAdapter getPageAdapter() {
        return mPageAdapter;
    }


    // SCENE CONTROLLER MANDATORY


    @Override
    public EViewType getType() {
        return EViewType.WidgetView;
    }

    /**
     * Sets Normal mode directly, with no transition policy. The remove panel container needs the
     * panel that the delegate just created, so it is built after the view. getDragTarget and
     * startDrag use fields that stay null until this runs.
     */
    @Override
    public WidgetView createView(Context context) {
        final WidgetView rootView = mViewDelegate.createView(context);

        setMode(EViewMode.Normal);

        mDragDispatcher = new WidgetViewDragDispatcher(this, mDragUpdateHelper);
        mRemovePanelDragContainer = new RemovePanelDragContainer(REMOVE_PANEL_DRAG_CONTAINER_ID, mViewDelegate.getRemovePanel(), this);

        return rootView;
    }


    /**
     * The tray mode is stored under WidgetView's navigate data before navigating, so it is in
     * place when the tray scene starts.
     */
    public void navigateToWidgetTray(WidgetTrayType mode) {
        // Saving mode for view.
        getApplicationController().getModel().getNavigateModel().addData(EViewType.WidgetView, "KEY_WIDGET_TRAY_MODE", mode);

        getApplicationController().getNavigator().navigate(EViewType.WidgetTray, true);
    }


    /**
     * Each of the four listed modes gets a new WidgetViewModePolicy; any other mode uses the base
     * class policy.
     */
    @Override
    @NonNull
    protected BaseChangeModePolicy<WidgetView> createChangeModePolicy(@NonNull EViewMode targetMode) {
        BaseChangeModePolicy<WidgetView> changeModePolicy;

        switch (targetMode) {
            case Normal:
                changeModePolicy = new WidgetViewModePolicy(this);
                break;

            case Edit:
                changeModePolicy = new WidgetViewModePolicy(this);
                break;

            case Drag:
                changeModePolicy = new WidgetViewModePolicy(this);
                break;

            case Empty:
                changeModePolicy = new WidgetViewModePolicy(this);
                break;

            default:
                return super.createChangeModePolicy(targetMode);
        }

        return changeModePolicy;
    }

    /**
     * Back in Edit or Drag returns to Normal and consumes the event; only Normal and Empty pass it
     * to the base class.
     */
    @Override
    public boolean onBackPressed() {
        EViewMode mode = getMode();

        if (mode == EViewMode.Normal || mode == EViewMode.Empty) {
            return super.onBackPressed();
        } else {
            switchToMode(EViewMode.Normal);
            return true;
        }
    }

    /**
     * Ignored during Drag. An open go-to dialog is closed and nothing else happens; otherwise it
     * acts like back.
     */
    @Override
    public void onHomePressed() {
        if(getMode() == EViewMode.Drag)
            return;

        final ChooseItemsDialog goToDialog = getViewDelegate().getGoToDialog();
        if(goToDialog.isShowing()) {
            goToDialog.dismiss();
            return;
        }

        EViewMode mode = getMode();
        if (mode == EViewMode.Normal || mode == EViewMode.Empty) {
            super.onHomePressed();
        } else {
            switchToMode(EViewMode.Normal);
        }
    }

    /**
     * Only ScrollUp in Normal names a target (Game). The scale gestures switch between Edit and
     * Normal in place and, like every other case, return null, so no navigation follows.
     */
    @Override
    public EViewType canNavigate(float screenX, float screenY, EGestureType type) {

        if(type == EGestureType.ScrollUp) {
            if(getMode() == EViewMode.Normal) {
                return EViewType.Game;
            }
        } else if(type == EGestureType.ScaleEndOut) {
            // Scale
            if(getMode() == EViewMode.Edit) {
                switchToMode(EViewMode.Normal);
            }
        } else if(type == EGestureType.ScaleEndIn) {
            if(getMode() == EViewMode.Normal) {
                switchToMode(EViewMode.Edit);
            }
        }
        return null;
    }





    // EVENT HANDLERS

    public void updateModelItems(Set<BaseGridItem> updateSet) {
        mDragUpdateHelper.updateModelItems(updateSet);
    }

    public void updateScreenForModelItem(final int screenIdTo, final ModelItem item) {
        mDragUpdateHelper.updateScreenForModelItem(item, screenIdTo);
    }

    /**
     * Live app widgets are enabled only in Normal and disabled in every other mode. Pages whose
     * controller is null are skipped.
     */
    private void setAppWidgetsEnabled(EViewMode mode) {
        boolean enable = mode == EViewMode.Normal;
        final int count = mPageAdapter.getCount();

        for(int i = 0; i < count; i++) {
            final WidgetViewGridController gridController = mPageAdapter.getPageController(i);
            if(gridController != null)
                gridController.setAppWidgetsEnabled(enable);
        }
    }


    // IDragDispatcher [start]
    @Override
    public IDragContainer getDragTarget(float x, float y, DragInfo item) {
        return mDragDispatcher.getDragTarget(x, y, item);
    }
    // IDragDispatcher [end]

    public void startDrag(View v, ModelItem item) {
        v.clearFocus();
        v.setPressed(false);
        v.refreshDrawableState();
        mRemovePanelDragContainer.setMode(RemovePanelDragContainer.Mode.REMOVE);
        switchToMode(EViewMode.Drag);

        final ViewParent parent = v.getParent();
        final ResizeFrameView resizeFrameView = mViewDelegate.getResizer();
        if(resizeFrameView.isTargetViewBinded() && parent instanceof WidgetInnerPageLayout) {
            endResize((WidgetInnerPageLayout) parent);
        }

        // Widgets drag as widget item views; every other item type drags as an application item
        // view.
        EViewType type = item.getType() == EModelItemType.Widget ? EViewType.WidgetItemView : EViewType.ApplicationItemView;

        // The title is hidden on application items for the snapshot only, so it is left out of
        // the drag image and shown again on the item.
        View title = null;
        if (type == EViewType.ApplicationItemView) {
            title = v.findViewById(R.id.title);
            if (title != null) {
                title.setVisibility(View.GONE);
            }
        }

        // The shared scale is copied into a new PointF, so later changes to it do not alter the
        // drag parameters.
        PointF modifyScale = WidgetInnerPageLayout.getModifyScaleValue();
        final Bitmap bitmap = Utils.getBitmapFromView(v, 100);
        if (title != null) {
            title.setVisibility(View.VISIBLE);
        }
        DragParams params = new DragParams(item.getId(), bitmap, v)
                .setScale(new PointF(modifyScale.x, modifyScale.y))
                .setViewType(type)
                .setDurationVibro(20)
                .setModelItem(item);
        getApplicationController().getDragController().startDrag(params);
        bitmap.recycle();
    }

    public boolean switchToMode(EViewMode mode) {
        return switchToMode(mode, null);
    }

    /**
     * A mode change still in progress is cancelled and the current mode is cleared to null, so the
     * navigator starts again from no mode. It returns whether the navigator accepted the change.
     */
    public boolean switchToMode(EViewMode targetMode, final IChangeModeListener listener) {
        Navigator navigator = getApplicationController().getNavigator();

        Log.i(TAG, "switchToMode: " + "curr mode -> " + getMode() + ", target mode -> " + targetMode + ", is mode changing -> " + navigator.isModeChanging());
        if (navigator.isModeChanging()) {
            navigator.cancelChangeMode();
            setMode(null);
        }

        // A single empty screen is shown in Empty mode instead of Normal.
        if (targetMode == EViewMode.Normal && getWidgetViewModel().getScreenCount() == 1 && getWidgetViewModel().getScreen(0).getItems().isEmpty()) {
            // Example: the model has 1 screen with 0 items and the target is Normal, so the target
            // becomes Empty. With 2 screens, or with any item on screen 0, Normal is kept.
            targetMode = EViewMode.Empty;
        }

        boolean modeChanged = navigator.changeMode(targetMode, listener);

        return modeChanged;
    }

    /**
     * Target mode taken from the navigate data in onViewShowed and held until navigateFinished
     * applies and clears it. It is typed Object because navigate data is untyped.
     */
    private Object mode;

    @Override
    public void onViewShowed() {
        INavigateModel<EViewType, String, Object> navigateModel = getModel().getNavigateModel();
        mode = navigateModel.getData(EViewType.WidgetView, KEY_TARGET_MODE);
        // Clearing also drops the tray mode key that navigateToWidgetTray stored under WidgetView,
        // so stale values are not read on a later visit.
        navigateModel.clearData(EViewType.WidgetView);

        super.onViewShowed();
    }

    /**
     * Runs after navigation completes, so the mode switch does not overlap the scene transition.
     * Values that are null or not an EViewMode are ignored.
     */
    @Override
    public void navigateFinished(EViewType fromView) {
        super.navigateFinished(fromView);

        if (mode == null)
            return;

        if (!(mode instanceof EViewMode))
            return;

        EViewMode targetMode = (EViewMode) mode;

        if (targetMode == EViewMode.Drag) {
            // A drag arriving from another scene sets the panel to CANCEL, so a drop on it leads
            // onRemoveItem back to Normal rather than to deletion.
            getRemovePanelDragContainer().setMode(RemovePanelDragContainer.Mode.CANCEL);
        }

        switchToMode(targetMode);

        mode = null;
    }

    /**
     * Starts widget host listening and picks the mode without a transition. Empty is chosen only
     * when no screen holds any item, which is a wider test than the single-screen check in
     * switchToMode.
     */
    @Override
    public void afterAttach() {
        super.afterAttach();

        enableWidgetManagerListening(true);

        if (getWidgetViewModel().getAllModelItems().isEmpty()) {
            switchToModeSimple(EViewMode.Empty);
        } else {
            switchToModeSimple(EViewMode.Normal);
        }
    }

    /**
     * When the application controller or its widget manager is null, listening is left as it was.
     */
    private void enableWidgetManagerListening(boolean enable) {
        IApplicationController app = getApplicationController();
        IApplicationWidgetManager widgetManager = null;

        if (app != null) {
            widgetManager = app.getWidgetManager();
        }

        if (widgetManager != null) {
            if (enable) {
                widgetManager.startListening();
            } else {
                widgetManager.stopListening();
            }
        }
    }

    @Override
    public void afterDeattach() {
        super.afterDeattach();

        enableWidgetManagerListening(false);
    }

    /**
     * Does nothing if the mode is already set. Otherwise it applies the mode through the policy's
     * simple switch without the navigator, and enables widgets and hides the resizer itself.
     */
    private void switchToModeSimple(EViewMode mode) {
        if (getMode() == mode)
            return;

        setMode(mode);
        new WidgetViewModePolicy(this).switchModeSimple(mode);

        setAppWidgetsEnabled(mode);
        hideResizeView();
    }

    // CONTENT



    @Override
    public void populateModelSync() {
        mModelBuilder.buildModel(getModel().getWidgetViewModel());
        populateModelFinished();
        runInUiThread(new Runnable() {
            @Override
            public void run() {
                bus.post(ModelBuildEvent.WidgetViewBuilt);
            }
        });
    }

    /**
     * The same policy object is registered for both directions between this view and the widget
     * tray.
     */
    @Override
    public void populateViewSync() {
        mPageManager.populatePages();

        WidgetViewToWidgetTrayNavigatePolicy policy = new WidgetViewToWidgetTrayNavigatePolicy();
        Navigator navigator = getApplicationController().getNavigator();
        navigator.addNavigationPolicy(getType(), EViewType.WidgetTray, policy);
        navigator.addNavigationPolicy(EViewType.WidgetTray, getType(), policy);
    }


    /**
     * Does nothing when no view is bound. The bound view's parent is cast to WidgetInnerPageLayout
     * so its page can end the resize.
     */
    public void hideResizeView() {
        ResizeFrameView resizeFrameView = mViewDelegate.getResizer();
        if(resizeFrameView.isTargetViewBinded()) {
            endResize((WidgetInnerPageLayout) resizeFrameView.getTargetView().getParent());
            resizeFrameView.unbindTargetView();
        }
    }

    /**
     * The resize frame stays only when the target mode is Edit.
     */
    @Override
    protected void onChangeModeStart(EViewMode modeToChange) {
        super.onChangeModeStart(modeToChange);

        if (modeToChange != EViewMode.Edit) {
            hideResizeView();
        }
    }

    /**
     * Widget enablement follows each finished mode change. Finishing Drag appends an empty page
     * for the drag and sets the flag; the next finish in another mode removes empty pages and
     * resets it.
     */
    @Override
    protected void onChangeModeFinish(EViewMode currentMode) {
        super.onChangeModeFinish(currentMode);

        setAppWidgetsEnabled(currentMode);

        if (currentMode == EViewMode.Drag) {
            mPageManager.addEmptyPage();
            mNeedDeleteEmptyPage = true;
        } else if (mNeedDeleteEmptyPage) {
            mPageManager.removeEmptyPages();
            mNeedDeleteEmptyPage = false;
        }
    }

    // -------------------------------------------------------

    public void launchApplication(ModelItem modelItem) {
        if (modelItem.getType() != EModelItemType.Application || getMode() != EViewMode.Normal)
            return;

        AppModelItem aItem = (AppModelItem) modelItem;
        Intent intent = aItem.getIntent();
        Shall.beNotNull(intent);

        if (aItem.getComponentName() != null ) {
            aItem.setLaunchTime(System.currentTimeMillis());
            IAppDataManager dataManager = getApplicationController().getAppDataManager();
            dataManager.updateAppLaunchTime(aItem.getComponentName(), aItem.getLaunchTime(), false);
        }

        getApplicationController().launchActivity(intent);
    }

    /**
     * The resizer is set up from the page's cell size: it snaps by half a cell, never goes below
     * one cell, and keeps the width to height ratio. For example, 200 by 100 cells give deltas of
     * 100 and 50, a minimum of 200 by 100 and a ratio of 2.0. The method returns before touching
     * the resizer when the page has no controller.
     */
    public void startResize(WidgetInnerPageLayout pageView, View view) {
        WidgetViewGridController currentPageController = mPageManager.getPageControllerByView(pageView);

        if (currentPageController == null)
            return;

        ResizeFrameView resizeFrameLayout = mViewDelegate.getResizer();
        float cellHeight = pageView.getCellHeight();
        float cellWidth = pageView.getCellWidth();
        resizeFrameLayout.setDeltaHeight((int) (cellHeight / 2f));
        resizeFrameLayout.setDeltaWidth((int) (cellWidth / 2f));
        resizeFrameLayout.setAspectRatio(cellWidth / cellHeight);
        resizeFrameLayout.setMinWidth((int) cellWidth);
        resizeFrameLayout.setMinHeight((int) cellHeight);
        resizeFrameLayout.setResizedViewListener(currentPageController);
        resizeFrameLayout.bindTargetView(view);

        currentPageController.startResize();
    }

    /**
     * The resizer is unbound even when the page has no controller.
     */
    public void endResize(WidgetInnerPageLayout pageView) {
        WidgetViewGridController currentPageController = mPageManager.getPageControllerByView(pageView);

        if (currentPageController != null)
            currentPageController.endResize();

        ResizeFrameView resizeFrameLayout = mViewDelegate.getResizer();
        resizeFrameLayout.unbindTargetView();
    }

    public void populateItemToPage(WidgetViewGridController pageController, ModelItem item) {
        mPageManager.addItemToPage(pageController, item);
    }

    /**
     * In CANCEL mode the drop just returns the scene to Normal. Otherwise a confirmation dialog
     * titled with the item text is shown, and the scene switches to Edit at once while the answer
     * comes later.
     */
    @Override
    public void onRemoveItem(RemovePanelDragContainer.Mode currMode, final DragInfo dragInfo) {
        Log.i(TAG, "onRemoveItem: " + dragInfo.getId());
        if (currMode == RemovePanelDragContainer.Mode.CANCEL) {
            switchToMode(EViewMode.Normal);
        } else {
            // Copied into finals so the anonymous answer listener can use them after this method
            // returns.
            final ModelItem modelItem = dragInfo.getModelItem();
            final int dragContainerId = dragInfo.getDragContainerId();
            final View draggableView = dragInfo.getDraggableView();

            RemoveWidgetViewItemDialog popup = new RemoveWidgetViewItemDialog();
            popup.setAnswerListener(new BaseAlertDialog.IDialogAnswer() {
                @Override
                public void onAnswer(DialogInterface dialog, boolean positive) {
                    // Yes removes the favourite data found by the item id; if no data is found, an
                    // error is logged.
                    if (positive) {
                        IAppDataManager appDataManager = getApplicationController().getAppDataManager();
                        FavouriteData dataById = appDataManager.getFavouriteDataById(modelItem.getId());

                        if (dataById != null) {
                            appDataManager.removeFavouriteData(dataById, true);
                        } else {
                            android.util.Log.e(TAG, "onDragRemoveItem: favourite data not exist" , new IllegalAccessException());
                        }
                    } else {
                        // No restores the view's opacity and puts the item back on the page the
                        // drag started from, if that page still has a controller.
                        WidgetViewGridController gridController = mPageAdapter.getPageController(dragContainerId);
                        draggableView.setAlpha(1.0f);
                        if (gridController != null)
                            mPageManager.addItemToPage(gridController, modelItem);
                    }
                }
            });

            popup.setTitle(dragInfo.getModelItem().getText());
            popup.show(getApplicationController().getActivity().getFragmentManager());

            switchToMode(EViewMode.Edit);
        }
    }

    /**
     * Uses the same single-empty-screen test as switchToMode, but only when the current mode is
     * Normal.
     */
    public void tryShowEmptyScreen() {
        WidgetViewModel model = getWidgetViewModel();
        EViewMode mode = getMode();

        if (mode == EViewMode.Normal && model.getScreenCount() == 1 && model.getScreen(0).getItems().isEmpty()) {
            switchToMode(EViewMode.Empty);
        }
    }

    /**
     * Clears the adapter's content but keeps the adapter, unlike destroy, which drops it.
     */
    @Override
    public void release() {
        super.release();

        if(mPageAdapter != null) {
            mPageAdapter.clearAll();
        }
    }



    /**Insert the item on the given screen and scroll to that screen.*/
    public void writeItemToScreen(int screenId, ModelItem modelItem) {

        IBaseBindCallback bindCallback = null;

        // Example: with 3 screens and screenId 2 the item goes to the last screen. The flag is
        // cleared so the extra empty page is kept, and if widget binding fails the callback
        // removes empty pages. Other screens get a null callback.
        if(getWidgetViewModel().getScreenCount() == screenId + 1) {
            mNeedDeleteEmptyPage = false;
            bindCallback = new IBaseBindCallback() {
                @Override
                public void onBindFail() {
                    if(mPageManager != null)
                        mPageManager.removeEmptyPages();
                }
            };
        }

        // The pager scrolls to the screen with animation before the item is inserted through the
        // drag helper.
        getViewDelegate().getViewPager().setCurrentItem(screenId, true);

        mDragUpdateHelper.insertNewFavoriteItem(screenId, modelItem, bindCallback);
    }

    /**Auto search empty space on pages and insert item.*/
    public void writeItemToScreenWithEmptySpace(int startFindScreenId, ModelItem modelItem) {
        // The found cell is written into the item's own layout params before insertion. When no
        // screen has room, the item is only logged and not inserted.
        final Pair<Integer, Point> perfectScreenId = getPerfectItemPosition(startFindScreenId, modelItem.getLayoutParams());

        if (perfectScreenId != null) {
            modelItem.getLayoutParams().setCell(perfectScreenId.second);
            writeItemToScreen(perfectScreenId.first, modelItem);
        } else {
            Log.i(TAG, "writeItemToScreenWithEmptySpace: " + "not has perfect position for this item " + new IllegalAccessError());
        }
    }

    /**Put the item in the original place before it was removed.*/
    public void restoreItemOnOriginalScreen(DragInfo item) {
        final int originalPageId = item.getDragContainerId();
        WidgetViewGridController gridController = mPageAdapter.getPageController(originalPageId);

        if(gridController != null)
            gridController.addItemSimple(item.getDraggableView(), item.getModelItem());

        mViewDelegate.getViewPager().setCurrentItem(originalPageId, true);
    }

    /**
     * The search starts at the screen after startFindScreenId, not at that screen. Each screen's
     * items are loaded into the cleared grid, and the first screen with a fitting empty cell wins.
     * Example: starting at 0 with 3 screens, screens 1 and then 2 are checked; the result is null
     * if neither fits or if the start is the last screen.
     */
    @Nullable
    private Pair<Integer, Point> getPerfectItemPosition(int startFindScreenId, LayoutParamsModel paramsModel) {
        Pair<Integer, Point> result = null;
        WidgetViewModel model = getWidgetViewModel();
        Point span = new Point(paramsModel.getSpanX(), paramsModel.getSpanY());

        for(int i = startFindScreenId + 1; i < model.getScreenCount(); i++) {
            mLazyGridController.clear();
            mLazyGridController.populateGrid(model.getScreen(i).getItems());
            final Point perfectEmptyCell = mLazyGridController.getPerfectEmptyCell(span.x, span.y);
            if (perfectEmptyCell != null) {
                result = new Pair<Integer, Point>(i, perfectEmptyCell);
                break;
            }
        }

        return result;
    }



}
