/*
 * Drives the app tray: a paged grid of apps and folders, a favorites strip kept in model screen
 * -1, a header with a bucket for gathering items, and a "zero page" of recent apps shown before
 * the grid pages in Normal mode only. The constructor wires one page adapter, model builder,
 * update helper and drag dispatcher, which later steps share. populateModelSync builds the model
 * off the UI thread, then populateViewSync builds favorites, top panel and header controller. Mode
 * changes between Normal and Edit remove or restore the zero page and keep the drag dispatcher and
 * page indicator in step. Bus events are received only between afterAttach and afterDeattach.
 */
package com.samsung.android.apptray;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.samsung.android.apptray.base.BaseAppTrayPage;
import com.samsung.android.apptray.base.BaseAppsFolderPageController;
import com.samsung.android.apptray.base.HeaderGridController;
import com.samsung.android.apptray.bucket.BucketModelItem;
import com.samsung.android.apptray.favorites.FavoritesGridController;
import com.samsung.android.apptray.favorites.FavoritesGridLayout;
import com.samsung.android.apptray.favorites.FavoritesItemLayout;
import com.samsung.android.apptray.inflater.FavoritesViewInflater;
import com.samsung.android.apptray.zeropage.ZeroPage;
import com.samsung.android.apptray.zeropage.ZeroPageController;
import com.samsung.android.baseview.PlusesGridLayout;
import com.samsung.android.baseview.page.GamePageIndicator;
import com.samsung.android.baseview.panels.TopPanel;
import com.samsung.android.core.bus.EApplicationStates;
import com.samsung.android.core.bus.ModelBuildEvent;
import com.samsung.android.core.bus.ModelChangeEvent;
import com.samsung.android.core.drag.DragInfo;
import com.samsung.android.core.drag.IDragContainer;
import com.samsung.android.core.drag.IDragDispatcher;
import com.samsung.android.core.grid.BaseGridController;
import com.samsung.android.core.navigation.BaseChangeModePolicy;
import com.samsung.android.core.navigation.Navigator;
import com.samsung.android.game.gamebox.GameBox;
import com.samsung.android.game.gamebox.analytics.Action;
import com.samsung.android.game.gamebox.analytics.Category;
import com.samsung.sgi.app.launcher.R;
import com.samsung.sgi.app.launcher.applicationmanager.IApplicationController;
import com.samsung.sgi.app.launcher.applicationtray.model.AppTrayModel;
import com.samsung.sgi.app.launcher.applicationtray.model.AppTrayModelBuilder;
import com.samsung.sgi.app.launcher.contentproviders.providers.LauncherProvider;
import com.samsung.sgi.app.launcher.core.baseview.EViewMode;
import com.samsung.sgi.app.launcher.core.baseview.EViewType;
import com.samsung.sgi.app.launcher.core.model.AppModelItem;
import com.samsung.sgi.app.launcher.core.model.ELayoutType;
import com.samsung.sgi.app.launcher.core.model.EModelItemType;
import com.samsung.sgi.app.launcher.core.model.FolderModelItem;
import com.samsung.sgi.app.launcher.core.model.INavigateModel;
import com.samsung.sgi.app.launcher.core.model.LauncherModel;
import com.samsung.sgi.app.launcher.core.model.ModelItem;
import com.samsung.sgi.app.launcher.core.model.PageGroupModel;
import com.samsung.sgi.app.launcher.datamanager.ItemUpdateHolder;
import com.samsung.sgi.app.launcher.datamanager.interfaces.IAppDataManager;
import com.samsung.sgi.app.launcher.main.LauncherApplication;
import com.samsung.sgi.app.launcher.windset.Utils;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.inject.Inject;

/**
 * Also acts as the page factory for its own adapter and listens to page changes of the indicator
 * to hide the keyboard.
 */
public class AppTrayController extends BaseAppsFolderPageController<AppTrayView> implements IDragDispatcher, IPageFactory<AppTrayBaseGridController, BaseAppTrayPage>, ViewPager.OnPageChangeListener {
    /**
     * Key under which the tapped folder's view is stored in the navigation model before opening
     * the folder view.
     */
    public static final String IDS_FOLDER_PREVIEW_KEY = "apptray_folder_preview";
    private static final String TAG = AppTrayController.class.getSimpleName();
    /**
     * Injected in the constructor; set to null in destroy, so bus calls are valid only before
     * destroy.
     */
    @Inject
    Bus bus;
    /**
     * Created anew each time createZeroPage runs; null until the first zero page is built and
     * after release.
     */
    private ZeroPageController mZeroPageController;
    private int mColumnCount = 4;
    private int mRowCount = 5;
    /**
     * Computed once from the initial grid size, 4 x 5 = 20 cells; it does not follow later changes
     * to mColumnCount or mRowCount.
     */
    public int MAX_ITEMS_ON_SCREEN = mColumnCount * mRowCount;
    private FavoritesGridController mFavoritesGridController;
    private AppTrayUpdateHelper helper;
    private AppTrayModelBuilder appTrayModelBuilder;
    private AppTrayDragDispatcher dragDispatcher;
    /**
     * Tracks the last keyboard show/hide bus event so hideKeyboardIfNeed can skip needless hide
     * calls.
     */
    private boolean isKeyboardShow;
    /**
     * Index of the last selected page; -1 until onPageSelected runs first.
     */
    private int previousIndex = -1;

    /**
     * The order matters: the adapter must exist before the update helper, which takes it, and the
     * helper before the drag dispatcher, which takes the helper.
     */
    public AppTrayController(IApplicationController applicationController) {
        super(applicationController);
        LauncherApplication.getLauncherComponent().inject(this);
        setAdapter(new AppTrayPageAdapter(this));
        appTrayModelBuilder = new AppTrayModelBuilder(applicationController, mRowCount, mColumnCount);
        helper = new AppTrayUpdateHelper((AppTrayPageAdapter) getAdapter(), this, appTrayModelBuilder);
        dragDispatcher = new AppTrayDragDispatcher(getApplicationController(), helper);
        setMode(EViewMode.Normal);
    }

    /**
     * Registers one shared policy object for both directions, tray to folder and folder to tray.
     */
    private void initNavigationPolicy() {
        AppTrayToFolderToAppTrayPolicy appTrayToFolderToAppTrayPolicy = new AppTrayToFolderToAppTrayPolicy();
        Navigator navigator = getApplicationController().getNavigator();
        navigator.addNavigationPolicy(EViewType.FolderView, getType(),
                appTrayToFolderToAppTrayPolicy);
        navigator.addNavigationPolicy(getType(), EViewType.FolderView,
                appTrayToFolderToAppTrayPolicy);
    }

    /**
     * Switches to Normal without animation before the base handling, so the tray never stays in
     * Edit behind the home action.
     */
    @Override
    public void onHomePressed() {
        Utils.hideSoftKeyboard(getApplicationController().getActivity());
        switchToModeImmediately(EViewMode.Normal);
        super.onHomePressed();
    }

    @Override
    public EViewType getType() {
        return EViewType.AppTray;
    }

    private void populateTopPanel() {
        Resources res = getApplicationController().getContext().getResources();

        TopPanel topPanel = this.getView().getAppTrayHeader().getTopPanel();
        topPanel.setTopPanelEventListener(this);
        topPanel.setLeftButtonText(res.getString(R.string.apptray_header_sort_button_title));
        topPanel.setRightButtonText(res.getString(com.sec.game.gamebox.R.string.done));
    }

    /**
     * Page 1 is selected because page 0 is the zero page in Normal mode; the indicator is moved to
     * match the pager.
     */
    @Override
    protected void populateScreens() {
        super.populateScreens();
        initNavigationPolicy();
        ViewPager viewPager = this.getView().getPager().getViewPager();
        viewPager.setCurrentItem(1);
        this.getView().getPageIndicator().setCurrentItem(1);
        this.getView().getPageIndicator().setOnPageChangeListener(this);
    }

    /**
     * Destroys the drag dispatcher and helper after the base teardown; helper is nulled so a
     * second call skips it.
     */
    @Override
    public void destroy() {
        super.destroy();
        dragDispatcher.destroy();
        if (helper != null) {
            helper.destroy();
            helper = null;
        }
        bus = null;
    }

    /**
     * Releases the favorites and zero page controllers; both are rebuilt by populateViewSync and
     * createZeroPage.
     */
    @Override
    public void release() {
        super.release();
        if (mFavoritesGridController != null) {
            mFavoritesGridController.destroy();
            mFavoritesGridController = null;
        }
        if (mZeroPageController != null) {
            mZeroPageController.destroy();
            mZeroPageController = null;
        }
    }

    /**
     * Stamps the item with the AppTray layout type before the base binding creates its view.
     */
    @Override
    protected void bindItemToScreen(BaseGridController<View> screenController, ModelItem modelItem) {
        modelItem.setLayoutType(ELayoutType.AppTray);
        super.bindItemToScreen(screenController, modelItem);
    }

    /**
     * Favorites live in model screen -1. With n items the layout constant at index n - 1 is used,
     * so 3 items pick the third FavoritesItemLayout value; with none, a single-cell LAYOUT_TOP_1
     * grid is still built so the strip can accept drops.
     */
    private void populateFavorites() {
        PageGroupModel screen = this.getPageContainModel().getScreen(-1);
        int itemsCount = screen.getItems().size();

        View favoritesRoot = View.inflate(getApplicationController().getContext(), R.layout.favorites_screen_layout, this.getView().getFavoritesView());
        FavoritesGridLayout favoritesViewLayout = (FavoritesGridLayout) favoritesRoot.findViewById(R.id.favorites_screen);
        if(itemsCount > 0) {
            mFavoritesGridController = new FavoritesGridController(this, favoritesViewLayout, itemsCount);
            FavoritesItemLayout favoritesItemLayout = FavoritesItemLayout.values()[itemsCount - 1];
            FavoritesViewInflater.inflate(favoritesViewLayout.getResources(), favoritesViewLayout, favoritesItemLayout);
            favoritesViewLayout.recalculateGrid();
            bindFavorites(screen, mFavoritesGridController, itemsCount);
        }else{
            mFavoritesGridController = new FavoritesGridController(this, favoritesViewLayout, 1);
            FavoritesItemLayout favoritesItemLayout = FavoritesItemLayout.LAYOUT_TOP_1;
            FavoritesViewInflater.inflate(favoritesViewLayout.getResources(), favoritesViewLayout, favoritesItemLayout);
            favoritesViewLayout.recalculateGrid();
        }

        // The drag dispatcher needs this controller to route drags onto the favorites strip, so
        // this must run after the controller exists.
        dragDispatcher.setFavoritesGridController(mFavoritesGridController);
    }

    /**
     * In Edit mode with the bucket open, a tap moves the app into the bucket instead of launching
     * it.
     */
    @Override
    protected void onApplicationItemClick(Context context, AppModelItem appModelItem) {
            if (getMode() == EViewMode.Edit && getHeaderController().isBucketActive()) {
                processItemToBucket(appModelItem, true);
            } else {
                super.onApplicationItemClick(context, appModelItem);
            }
    }

    /**
     * The screen id is read before any removal so the bucket item remembers its source;
     * onRemoveItemFromBucket uses it to send favorites back to screen -1. With needRemove false
     * the caller passes an item that is already out of the model.
     */
    @Override
    public void processItemToBucket(ModelItem modelItem, boolean needRemove) {

        AppTrayModel appModel = this.getModel().getApplicationModel();
        int screenId = appModel.getScreenByModel(modelItem.getId());
        AppModelItem appModelItem;
        if (needRemove) {
            appModelItem = (AppModelItem) appModel.getModel(modelItem.getId());
            helper.removeItemFromModelAndUpdateDB(appModelItem, appModel.getScreenByModel(appModelItem.getId()));
        } else {
            appModelItem = (AppModelItem) modelItem;
        }
        getHeaderController().addItemToBucket(new BucketModelItem(appModelItem, screenId));
    }

    /**
     * Exactly five favorites get the Favorites_5 layout type; every other count gets Favorites_4.
     */
    private void bindFavorites(PageGroupModel screen, BaseGridController<View> screenController, int itemsCount) {
        Collection<ModelItem> items = screen.getItems();
        for (ModelItem cellModelItem : items) {
            if(itemsCount == 5) {
                cellModelItem.setLayoutType(ELayoutType.Favorites_5);
            }else{
                cellModelItem.setLayoutType(ELayoutType.Favorites_4);
            }
            View view = createView(cellModelItem);

            screenController.addItem(view, cellModelItem);
        }

    }


    /**
     * Only deletions from the appOrder table matter; they refresh the recent list on the zero
     * page, and only if it is populated.
     */
    @Subscribe
    public void processDBUpdates(ModelChangeEvent event) {
        if (event.getTableType() != LauncherProvider.E_TABLE_TYPE.appOrder) {
            return;
        }
        switch (event.getEventType()) {
            case QUERY_DELETE:
                if (mZeroPageController != null && mZeroPageController.isPopulated()) {
                    mZeroPageController.populateRecent(getApplicationController().getFactoryBindAdapter());
                }
                break;
        }
    }


    /**
     * Pause does nothing; Resume refreshes the recent list. A keyboard hide also clears focus on
     * the zero page so its input does not keep it.
     */
    @Subscribe
    public void answerAvailable(EApplicationStates states) {
        Log.e(TAG, "answerAvailable: states = " + states);
        switch (states) {
            case Pause:
                this.onPause();
                break;
            case Resume:
                this.onResume();
                break;
            case KeyBoardHide:
                if (mZeroPageController != null && mZeroPageController.isPopulated()) {
                    mZeroPageController.clearFocus();
                }
                isKeyboardShow = false;
                break;
            case KeyBoardShow:
                isKeyboardShow = true;
                break;
        }
    }

    /**
     * A repeated mode is ignored. Entering Edit removes the zero page and appends an empty screen
     * as a drop target; going back to Normal restores the zero page and removes empty screens.
     */
    @Subscribe
    public void answerAvailable(EViewMode folderMode) {
        Log.e(TAG, "answerAvailable: mode = " + folderMode);
        if (this.getMode() == folderMode) {
            return;
        }

        this.setMode(folderMode);
        AppTrayChangeModePolicy changeModePolicy = new AppTrayChangeModePolicy(this.getApplicationController().getContext().getResources());
        changeModePolicy.applyMode(this.getView(), this.getMode());

        applyModeToItems(folderMode);

        if (folderMode == EViewMode.Edit) {
            this.getAdapter().removePage(0);
            addNewScreen(this.getPageContainModel().getScreenCount());
        } else {
            this.getAdapter().addPage(0, createZeroPage());
            removeEmptyPages();
        }
        dragDispatcher.setMode(folderMode);
        this.getView().getPageIndicator().notifyDataSetChanged();

    }

    /**
     * Favorites sit outside the paged screens, so their edit flag is set here in addition to the
     * base handling.
     */
    @Override
    protected void applyModeToItems(EViewMode mode) {
        super.applyModeToItems(mode);
        PageGroupModel favorites = this.getPageContainModel().getScreen(-1);
        for (ModelItem cellModelItem : favorites.getItems()) {
            cellModelItem.setEdit(mode == EViewMode.Edit);
        }
    }

    /**
     * Each page's grid width comes from the app tray grid size and gets a start margin. The pluses
     * overlay is made visible at full alpha when the page is created while the adapter is already
     * in Edit mode.
     */
    @Override
    public Pair<HeaderGridController, BaseAppTrayPage> createPage(int pageIndex) {
            AppTrayPage appTrayPage = (AppTrayPage) View.inflate(getApplicationController().getContext(), getPageLayoutId(), null);
            AppTrayGridLayout gridLayout = appTrayPage.getGridLayout();

            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) gridLayout.getLayoutParams();
            layoutParams.width = (int) Utils.getGridSize(gridLayout.getResources(), EViewType.AppTray).x;
            layoutParams.leftMargin = Utils.getDimension(gridLayout.getResources(), R.dimen.app_tray_page_grid_margin_start);
            gridLayout.requestLayout();

            HeaderGridController controller = createController(pageIndex, gridLayout);

            populateController(pageIndex, controller);

            appTrayPage.setOnLongClickListener(this);
            PlusesGridLayout plusesLayout = gridLayout.getPlusesLayout();
            plusesLayout.populate();

            // Pages created in Normal mode keep the overlay as populate left it; mode changes
            // handle it elsewhere.
            if (getAdapter().getMode() == EViewMode.Edit) {
                plusesLayout.setVisibility(View.VISIBLE);
                plusesLayout.setAlpha(1f);
            }

            return new Pair<HeaderGridController, BaseAppTrayPage>(controller, appTrayPage);
    }

    @Override
    protected HeaderGridController createController(int pageIndex, AppTrayGridLayout gridLayout) {
        return new AppTrayGridController(pageIndex, this, gridLayout);
    }

    private void onPause() {

    }

    /**
     * The recent list may have changed while paused, so it is rebuilt if the zero page exists and
     * is populated.
     */
    private void onResume() {
        if (mZeroPageController != null && mZeroPageController.isPopulated()) {
            mZeroPageController.populateRecent(getApplicationController().getFactoryBindAdapter());
        }
    }

    /**
     * Every animated mode change closes the bucket.
     */
    @Override
    protected void switchToMode(EViewMode mode) {
        super.switchToMode(mode);
        getHeaderController().showBucket(false);
    }

    /**
     * Same steps as an animated change but run at once: header and items first, then start hook,
     * then the view policy and new mode, then the finish hook. Does nothing if already in that
     * mode.
     */
    private void switchToModeImmediately(EViewMode mode) {
        if (mode != getMode()) {
            AppTrayHeaderController headerController = this.getHeaderController();
            headerController.showBucket(mode == EViewMode.Edit);
            headerController.clear();
            applyModeToItems(mode);
            onChangeModeStart(mode);

            AppTrayChangeModePolicy changeModePolicy = new AppTrayChangeModePolicy(this.getApplicationController().getContext().getResources());
            changeModePolicy.applyMode(this.getView(), mode);
            this.setMode(mode);

            onChangeModeFinish(mode);
        }
    }

    /**
     * Going to Edit, the zero page is dropped at the start so the pager shows only grid pages plus
     * a new empty one.
     */
    @Override
    protected void onChangeModeStart(EViewMode mode) {
        super.onChangeModeStart(mode);

        if (mode == EViewMode.Edit) {
            this.getAdapter().removePage(0);
            addNewScreen(this.getPageContainModel().getScreenCount());

        }
        dragDispatcher.setMode(mode);
        this.getView().getPageIndicator().notifyDataSetChanged();
    }

    /**
     * Going back to Normal, the zero page is restored only at the finish, after the mode change
     * has been applied.
     */
    @Override
    protected void onChangeModeFinish(EViewMode mode) {
        super.onChangeModeFinish(mode);

        if (mode == EViewMode.Normal) {
            this.getAdapter().addPage(0, createZeroPage());
            removeEmptyPages();
        }
        dragDispatcher.setMode(mode);
        this.getView().getPageIndicator().notifyDataSetChanged();
    }


    /**
     * First an open bucket is closed, then a non-Normal mode is left; only in Normal with no
     * bucket does the base handle back.
     */
    @Override
    public boolean onBackPressed() {
        if (this.getMode() == EViewMode.Edit && getHeaderController().isBucketActive()) {
            getHeaderController().showBucket(false);
            getHeaderController().clear();
            return true;
        }
        if (this.getMode() != EViewMode.Normal){
            switchToMode(EViewMode.Normal);

            return true;
        }else{
            return super.onBackPressed();
        }
    }

    /**
     * Pairs with the register in afterAttach so events stop while detached.
     */
    @Override
    public void afterDeattach() {
        super.afterDeattach();
        bus.unregister(this);
    }

    /**
     * When returning from the folder view, the shared header is moved back into the tray view.
     */
    @Override
    public void beforeNavigation(EViewType fromView, EViewType toView) {
        super.beforeNavigation(fromView, toView);
        if (fromView == EViewType.FolderView && toView == this.getType()) {
            returnHeaderToAppTray();
        }
    }

    /**
     * Reselects page 1, the first grid page, without animation; the indicator is updated only if
     * it is bound to a pager.
     */
    @Override
    public void afterAttach() {
        super.afterAttach();


        returnHeaderToAppTray();
        ViewPager viewPager = this.getView().getPager().getViewPager();
        if (viewPager != null) {
            viewPager.setCurrentItem(1, false);
            GamePageIndicator indicator = getView().getPageIndicator();
            if (indicator != null) {
                if(indicator.getViewPager()!= null){
                    indicator.setCurrentItem(1);
                }
            }
        }
        bus.register(this);
    }

    /**
     * The target mode is not used; the same policy handles both directions.
     */
    @NonNull
    @Override
    protected BaseChangeModePolicy createChangeModePolicy(@NonNull EViewMode to) {
        return new AppTrayChangeModePolicy(getApplicationController().getContext().getResources());
    }

    /**
     * On showing, the folder just left is checked so an emptied or single-item folder is resolved.
     */
    @Override
    public void onViewShowed() {
        super.onViewShowed();
        this.checkItemsInFolder(this.getModel().getFolderModelItem());
        getHeaderController().setDisabledCreateFolder(false);
    }

    /**
     * The header object is handed to the folder view through navigation data and may be under
     * another parent; it is reattached here with its own layout params.
     */
    private void returnHeaderToAppTray() {
        AppTrayHeaderController headerController = this.getHeaderController();
        if (headerController != null) {
            AppTrayHeader appTrayHeaderView = this.getHeaderController().getAppTrayHeader();
            AppTrayView view = this.getView();
            if (view != null && appTrayHeaderView.getParent() != view) {
                ((ViewGroup) appTrayHeaderView.getParent()).removeView(appTrayHeaderView);
                view.addView(appTrayHeaderView, appTrayHeaderView.getLayoutParams());
            }
        }
    }
/**
 * A folder that is empty, or whose only item is being dragged out, is removed with a shift of
 * later items. A folder with one item left is dissolved: that item moves to the tray and its
 * layout is saved with the folder's screen.
 */
private void checkItemsInFolder(FolderModelItem folderModelItemNew) {
        if(folderModelItemNew != null) {
            if ( folderModelItemNew.getItemsCount() == 0 || (getApplicationController().getDragController().isDragging()
                    && folderModelItemNew.getItemsCount() == 1 && folderModelItemNew.getModel(getApplicationController().getDragController().getCurrentDragInfo().getId()) != null)) {
                helper.removeFolderWithShift(folderModelItemNew);
            } else if (folderModelItemNew.getItemsCount() == 1) {
                int folderScreen = this.getModel().getApplicationModel().getScreenByModel(folderModelItemNew.getId());
                ItemUpdateHolder item = helper.moveLastItemFromFolderToAppTray(folderModelItemNew);
                IAppDataManager dataManager = getApplicationController().getAppDataManager();
                dataManager.updateAppDataLayoutParams(item.getModelId(), item.getLayoutParams(), folderScreen, item.getConteinerId(), false);
            }
        }
    }



    /**
     * The view tag holds the model id as an Integer. Opening a folder first puts the folder model,
     * current mode, header controller and tapped view into the navigation model, which the folder
     * view reads.
     */
    private void onItemClick(View view) {
        view.clearAnimation();
        ModelItem modelItem = getPageContainModel().getModel((Integer) view.getTag());
        if (modelItem == null) {
            Utils.Ooops("model is null, " + view.getTag());
            return;
        }
        EModelItemType modelItemType = modelItem.getType();
        if (modelItemType == EModelItemType.Application) {
            onApplicationItemClick(view.getContext(), (AppModelItem)modelItem);
        } else if (modelItemType == EModelItemType.Folder) {
            getModel().setFolderModel((FolderModelItem) modelItem);
            INavigateModel<EViewType, String, Object> navigationModel = getNavigationModel();
            EViewType type = getType();
            navigationModel.addData(type, "app_tray_mode", getMode());
            navigationModel.addData(type, "app_tray_header", getHeaderController());
            navigationModel.addData(type, IDS_FOLDER_PREVIEW_KEY, view);
            getApplicationController().getNavigator().navigate(EViewType.FolderView, true);
        }
    }

    /**
     * Returns null when no launcher model is set; callers here assume it is present.
     */
    @Override
    public AppTrayModel getPageContainModel() {
        LauncherModel scene = getModel();
        return scene == null ? null : scene.getApplicationModel();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.apptray_layout;
    }

    @Override
    protected int getPageLayoutId() {
        return R.layout.apptray_page_layout;
    }

    @Override
    public void onClick(View view) {
        onItemClick(view);
    }

    /**
     * Rebuilds the zero page controller each call, replacing the earlier one, and fills the recent
     * list right away.
     */
    @Override
    public Pair createZeroPage() {

        ZeroPage zeroPage = (ZeroPage) View.inflate(getApplicationController().getActivity(), R.layout.apptray_zeropage_layout, null);
        mZeroPageController = new ZeroPageController(zeroPage, this);
        mZeroPageController.populateRecent(this.getApplicationController().getFactoryBindAdapter());

        return new Pair<>(mZeroPageController, zeroPage);
    }


    /**
     * Normal mode has one extra page, the zero page: 3 model screens give 4 pages in Normal and 3
     * in Edit.
     */
    @Override
    public int countPages() {
        return this.getMode() == EViewMode.Normal ? this.getPageContainModel().getScreenCount() + 1 : this.getPageContainModel().getScreenCount();
    }

    @Override
    public IDragContainer getDragTarget(float x, float y, DragInfo item) {
        return dragDispatcher.getDragTarget(x, y, item);
    }

    /**
     * The left button of the top panel sorts; the right one leaves Edit mode.
     */
    @Override
    public void onLeftButtonClick() {
        applySort();
    }

    @Override
    public void onRightButtonClick() {
        switchToMode(EViewMode.Normal);
    }

    /**
     * When a folder can be made, the bucket is drained in order into a list, a folder is built on
     * the current page, and the item count is logged. Otherwise the bucket is closed and emptied.
     */
    @Override
    public void onBucketActionButtonClick(boolean canFolderCreate) {
        if (canFolderCreate) {
            BucketModelItem itemInfo;
            List<ModelItem> modelItems = new ArrayList<ModelItem>();
            // removeFirstItemFromBucket returns null once the bucket is empty, which ends the
            // loop.
            while ((itemInfo = getHeaderController().removeFirstItemFromBucket()) != null) {
                modelItems.add(itemInfo.getModelItem());
            }
            helper.createNewFolderFromBucket(modelItems, getAdapter().getCurrentIndex());
            GameBox.getInstance().sendLog(Category.APPS, Action.CLICK_FOLDER, modelItems.size());
        } else {
            getHeaderController().showBucket(false);
            getHeaderController().clear();
        }

    }

    /**
     * Items dragged out of a folder update the folder model; others are removed from the tray
     * model and the database.
     */
    @Override
    public void onItemDragedToBucket(ModelItem modelItem) {
        if (helper.isFromFolder(modelItem)) {
            helper.updateModelAfterDragFromFolderToBucket(modelItem);
        } else {
            helper.removeItemFromModelAndUpdateDB(modelItem, null);
        }
        GameBox.getInstance().sendLog(Category.APPS, Action.PUSH_ITEM);
    }

    /**
     * Items from favorites go back to screen -1 unless it already holds MAX_FAVORITE_ITEM_COUNT
     * items; then they, like every item from a grid screen, go to the first empty cell of the
     * current page.
     */
    @Override
    public void onRemoveItemFromBucket( BucketModelItem bucketModelItem) {
        ModelItem appModelItem = bucketModelItem.getModelItem();
        if (appModelItem != null ) {
            int screen;
            screen = bucketModelItem.getScreenId();
            // screen -1 holds the favorites
            if (screen == -1 ){
                int count = this.getPageContainModel().getScreen(-1).getItems().size();
                if(count >= AppTrayModel.MAX_FAVORITE_ITEM_COUNT) {
                    screen = getAdapter().getCurrentIndex();
                }
            }else{
                screen = getAdapter().getCurrentIndex();
            }


            helper.addItemToFirstEmptyCellAndUpdateDB(appModelItem, screen);
            GameBox.getInstance().sendLog(Category.APPS, Action.POP_ITEM);
        }
    }

    /**
     * Every newly set header starts with folder creation enabled.
     */
    @Override
    protected void setHeaderController(AppTrayHeaderController appTrayHeaderController) {
        super.setHeaderController(appTrayHeaderController);
        appTrayHeaderController.setDisabledCreateFolder(false);
    }

    public FavoritesGridController getFavoritesGridController() {
        return mFavoritesGridController;
    }

    public int getMaxItemsOnScreen() {
        return MAX_ITEMS_ON_SCREEN;
    }

    /**
     * Runs the model build, reports it finished, then posts AppsBuilt on the UI thread so
     * subscribers see it there.
     */
    @Override
    public void populateModelSync() {
        AppTrayModel appTrayModel = getPageContainModel();
        appTrayModelBuilder.buildModel(appTrayModel);
        populateModelFinished();
        runInUiThread(new Runnable() {

            @Override
            public void run() {
                bus.post(ModelBuildEvent.AppsBuilt);
            }
        });
    }

    /**
     * Favorites need the base views and drag dispatcher; the header controller is created last and
     * then given to the drag dispatcher for bucket drops.
     */
    @Override
    public void populateViewSync() {
        super.populateViewSync();
        this.populateFavorites();
        this.populateTopPanel();
        this.setHeaderController(new AppTrayHeaderController(this.getApplicationController(), this.getView().getAppTrayHeader()));
        dragDispatcher.setHeaderController(getHeaderController());

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * In Normal mode, swiping from the zero page to the first grid page hides the keyboard opened
     * by the zero page.
     */
    @Override
    public void onPageSelected(int position) {
        if(getMode() == EViewMode.Normal){
            if(previousIndex == 0 && position == 1) {
                Utils.hideSoftKeyboard(getApplicationController().getActivity());
            }
        }
        previousIndex = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Hides the keyboard only when the last bus event showed it.
     */
    public void hideKeyboardIfNeed(){
        if(isKeyboardShow){
            Utils.hideSoftKeyboard(getApplicationController().getActivity());
        }
    }



}
