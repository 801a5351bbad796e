/*
 * Drives a paged app tray: it builds the tray view, fills a ViewPager with one grid page per
 * screen of a PageContainModel, and turns each model item into a bound, clickable item view. A
 * page adapter held here turns model screens into pages, and grid controllers place item views on
 * each page. Clicks and long clicks on item views come back here to launch apps, switch between
 * normal and edit modes, or start a drag. Sorting, adding and removing screens change the model,
 * the pager and the stored layout data together, and the header controller must be set before the
 * view is shown.
 */
package com.samsung.android.apptray.base;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.facebook.stetho.R;
import com.samsung.android.apptray.AppTrayGridLayout;
import com.samsung.android.apptray.AppTrayHeaderController;
import com.samsung.android.apptray.AppTrayItemView;
import com.samsung.android.apptray.AppTrayPage;
import com.samsung.android.apptray.BaseAppTrayView;
import com.samsung.android.apptray.IHeaderEventListener;
import com.samsung.android.baseview.bind.BindingAdapter;
import com.samsung.android.baseview.bind.FactoryBindAdapter;
import com.samsung.android.baseview.dialog.BaseAlertDialog;
import com.samsung.android.baseview.page.GamePageIndicator;
import com.samsung.android.baseview.page.Pager;
import com.samsung.android.core.UIProvider;
import com.samsung.android.core.base.BaseSceneController;
import com.samsung.android.core.drag.AndroidDragController;
import com.samsung.android.core.drag.DragInfo;
import com.samsung.android.core.grid.BaseGridController;
import com.samsung.android.game.gamebox.GameBox;
import com.samsung.android.game.gamebox.analytics.Action;
import com.samsung.android.game.gamebox.analytics.Category;
import com.samsung.android.game.gamebox.analytics.Label;
import com.samsung.sgi.app.launcher.applicationmanager.IApplicationController;
import com.samsung.sgi.app.launcher.contentproviders.data.AppGameData;
import com.samsung.sgi.app.launcher.contentproviders.data.AppGameDataType;
import com.samsung.sgi.app.launcher.core.baseview.EViewMode;
import com.samsung.sgi.app.launcher.core.baseview.EViewType;
import com.samsung.sgi.app.launcher.core.model.AppModelItem;
import com.samsung.sgi.app.launcher.core.model.EModelItemType;
import com.samsung.sgi.app.launcher.core.model.ModelItem;
import com.samsung.sgi.app.launcher.core.model.PageContainModel;
import com.samsung.sgi.app.launcher.core.model.PageGroupModel;
import com.samsung.sgi.app.launcher.databinding.AppModelItemBinding;
import com.samsung.sgi.app.launcher.datamanager.ItemUpdateHolder;
import com.samsung.sgi.app.launcher.datamanager.interfaces.IAppDataManager;
import com.samsung.sgi.app.launcher.windset.Shall;
import com.samsung.sgi.app.launcher.windset.Utils;
import com.samsung.sgi.app.launcher.windset.grid.ordering.DefaultOrderingPolicy;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * Subclasses supply the layouts and the PageContainModel; this class keeps the pager, page
 * indicator and model in step and acts as the listener for item views, the header and its top
 * panel.
 */
public abstract class BaseAppsFolderPageController<V extends BaseAppTrayView> extends BaseSceneController<V> implements View.OnClickListener,
        View.OnLongClickListener, IBasePageFactory, IHeaderEventListener {
    private static final String TAG = BaseAppsFolderPageController.class.getSimpleName();

    /**
     * Key under which the id of the newly stored game record is saved in the navigate model for
     * the Game view.
     */
    public static final String LAST_ADDED_ITEM_ID = "last_added_game_id";

    /**
     * The ViewPager keeps this many pages alive on each side of the current one, so neighbouring
     * grids are not rebuilt on every swipe.
     */
    private static final int OFFSCREEN_PAGE_LIMIT = 3;

    private ModePageAdapter<BaseGridController, BaseAppTrayPage> adapter;
    private AppTrayHeaderController appTrayHeaderController;

    public BaseAppsFolderPageController(IApplicationController applicationController) {
        super(applicationController);
    }

    @Override
    public V createView(Context context) {
        // Inflated with no parent, so the root layout's own layout params are not applied until
        // the view is attached elsewhere.
        V view = (V) LayoutInflater.from(context).inflate(getLayoutId(), null);
        setView(view);
        populateView();

        return view;
    }

    @Override
    public void destroy() {
        // The base scene is torn down first, then the page adapter.
        super.destroy();
        getAdapter().destroy();
    }

    @Override
    public void release() {
        V view = getView();

        if (view != null) {
            // Detaching the adapter before the base release lets the pager drop its pages while
            // the adapter still holds them; the adapter is cleared only afterwards.
            ViewPager viewPager = view.getPager().getViewPager();
            viewPager.setAdapter(null);
        }

        super.release();

        if (appTrayHeaderController != null) {
            appTrayHeaderController = null;
        }
        if (adapter != null) {
            adapter.clearAll();
        }
    }

    /**
     * Registers this controller with the new header and its top panel; onViewShowed repeats the
     * same registration, so both depend on this call having come first.
     */
    protected void setHeaderController(AppTrayHeaderController appTrayHeaderController) {
        this.appTrayHeaderController = appTrayHeaderController;
        getHeaderController().getAppTrayHeader().getTopPanel().setTopPanelEventListener(this);
        getHeaderController().setHeaderEventListener(this);

    }

    @Override
    public void populateViewSync() {
        populateScreens();
    }

    /**
     * Rebuilds the adapter's pages from the model, tunes the pager, then binds adapter and
     * indicator. notifyDataSetChanged runs before setAdapter, and the indicator is attached last,
     * after the pager has its adapter.
     */
    protected void populateScreens() {
        getAdapter().repopulatePages();

        Pager pager = ((BaseAppTrayView) getView()).getPager();
        ViewPager viewPager = pager.getViewPager();
        viewPager.setOffscreenPageLimit(OFFSCREEN_PAGE_LIMIT);
        viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);

        getAdapter().setPageDelegator(pager);
        GamePageIndicator indicator = ((BaseAppTrayView) getView()).getPageIndicator();
        getAdapter().notifyDataSetChanged();
        viewPager.setAdapter(getAdapter());
        indicator.setViewPager(viewPager);
        indicator.setViewType(getType());
    }

    /**
     * Drops each screen with no items from the model, from stored app data and from the pager. The
     * pager page removed is i + 1, and only when the adapter count is at least i; for example,
     * with three screens where screen 1 is empty, model screen 1 and pager page 2 are removed.
     */
    public void removeEmptyPages() {
        V v = getView();
        if (v != null) {
            PageContainModel model = getPageContainModel();
            ModePageAdapter pagerAdapter = getAdapter();
            // Walk backwards so removing a screen does not shift the ones still to check
            for (int i = model.getScreenCount() - 1; i >= 0; i--) {
                PageGroupModel target = model.getScreen(i);
                if (target.getItems().isEmpty()) {
                    model.removeScreen(i);
                    getApplicationController().getAppDataManager().removeAppDataScreen(i);
                    if (pagerAdapter.getCount() >= i) {
                        pagerAdapter.removePage(i + 1);
                        v.getPageIndicator().notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * Builds the view for one model item. Folders get a fresh bind adapter from the factory. Any
     * other item takes a pooled adapter and is cast to AppModelItem with an AppTrayItemView, so
     * non-folder items must be application items. Its adapter is cached by item id in the page
     * adapter. Every view is tagged with the item id, which onLongClick reads back as an Integer.
     */
    public View createView(ModelItem item) {
        View view = null;
        if (item.getType() == EModelItemType.Folder) {
            FactoryBindAdapter factory = getApplicationController().getFactoryBindAdapter();
            BindingAdapter<ModelItem, AppModelItemBinding> adapter = factory.getBindAdapter(((BaseAppTrayView) getView()).getContext(), item.getType());

            adapter.apply(item);
            view = adapter.getView();
        } else {
            BindingAdapter<ModelItem, AppModelItemBinding> adapter = getAdapterFromPool();
            adapter.apply(item);
            view = adapter.getView();
            AppTrayItemView appTrayView = (AppTrayItemView) view;
            final AppModelItem appModelItem = (AppModelItem) item;

            View edit = appTrayView.getEdit();
            if (edit != null) {
                // The listener checks the mode when clicked, not when built, so a badge left on a
                // view does nothing once the tray is back in normal mode.
                edit.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        if (getMode() == EViewMode.Edit) {
                            onApplicationEditClick(view.getContext(), appModelItem);
                        }
                    }
                });
            }
            // The edit badge shows only in edit mode, and only for apps that can be uninstalled or
            // disabled.
            if (getMode() == EViewMode.Edit) {
                if (appModelItem.isUninstallable() || appModelItem.isDisableable()) {
                    appTrayView.getEdit().setVisibility(View.VISIBLE);
                } else {
                    appTrayView.getEdit().setVisibility(View.GONE);
                }
            } else {
                appTrayView.getEdit().setVisibility(View.GONE);
            }

            getAdapter().addAdapterToCache(item.getId(), adapter);
        }

        view.setTag(item.getId());
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        return view;
    }

    /**
     * Takes a shared BindingAdapter from the UIProvider pool instead of creating a new one;
     * returnAdapterToPoll hands it back.
     */
    protected BindingAdapter getAdapterFromPool() {
        BindingAdapter adapter = UIProvider.getInstance().getItem(BindingAdapter.class);
        return adapter;
    }

    @Override
    public void returnAdapterToPoll(BindingAdapter adapter) {
        // Null adapters are ignored, so nothing null is released into the pool.
        if (adapter != null) {
            UIProvider.getInstance().releaseItem(BindingAdapter.class, adapter);
        }
    }

    /**
     * The new screen's id is set to atIndex, and a blank page is added to the pager for it
     * straight away.
     */
    public PageGroupModel addNewScreen(int atIndex) {
        PageContainModel pageContainModel = getPageContainModel();
        PageGroupModel model = new PageGroupModel();
        model.setId(atIndex);
        pageContainModel.addScreen(model);
        
        addScreenToUI();
        
        return model;
    }
    
    public void addScreenToUI() {
        ModePageAdapter adapter = getAdapter();
        V viewHolder = getView();
        if (viewHolder != null && adapter != null) {
            // Adds a page with no content and refreshes the indicator so the dot count matches the
            // page count.
            adapter.addPage(null);
            
            viewHolder.getPageIndicator().notifyDataSetChanged();
        } else {
            // A new exception is passed only so the log carries a stack trace; nothing is thrown.
            Log.e(TAG, "addScreenToUI: ", new IllegalStateException());
        }
        
    }

    /**
     * Uninstall wins over disable when both apply; an app that can do neither gets only the
     * analytics event.
     */
    private void onApplicationEditClick(Context context, AppModelItem item) {
        GameBox.getInstance().sendLog(Category.APPS, Action.DELETE_APP);

        if (item.isUninstallable()) {
            uninstallApp(item);
        } else if (item.isDisableable()) {
            getApplicationController().disableAndroidApp(context, item.getIntent(), item.getText());
        }
    }

    /**
     * Items flagged for editing take the edit action on a plain tap; otherwise the subclass
     * logging hook runs before launch.
     */
    protected void onApplicationItemClick(Context context, AppModelItem item) {
        if (item.isEdit()) {
            onApplicationEditClick(context, item);
        } else {
            gameBoxLog(item);
            launchApplication(item);
        }
    }

    protected void uninstallApp(AppModelItem item) {
        boolean success = getApplicationController().uninstallApp(item.getId(), item.getIntent(), item.isUninstallable());
        if (success) {
            // The app-state listener is registered only when the controller reports the uninstall
            // request succeeded.
            getApplicationController().getApplicationState().registerListener(getAppStateListener());
        }
    }

    /**
     * Empty hook left for subclasses.
     */
    protected void updateAfterUninstalling(int id) {

    }

    /**
     * Passes the intent to Shall.beNotNull, then stamps the launch time and persists it before
     * starting the activity. Analytics are labelled by where the item sits; layout types not
     * listed send no run event.
     */
    protected void launchApplication(AppModelItem item) {
        Intent intent = item.getIntent();
        Shall.beNotNull(intent);
        item.setLaunchTime(System.currentTimeMillis());

        getApplicationController().getAppDataManager().updateAppLaunchTime(item.getComponentName(), item.getLaunchTime(), false);

        getApplicationController().launchActivity(intent);

        switch (item.getLayoutType()) {
            case AppTray:
                GameBox.getInstance().sendLog(Category.APPS, Action.RUN_APP, Label.APP);
                break;
            case Folder:
                GameBox.getInstance().sendLog(Category.APPS, Action.RUN_APP, Label.FOLDER);
                break;
            case Favorites_4:
            case Favorites_5:
                GameBox.getInstance().sendLog(Category.APPS, Action.RUN_APP, Label.FAVORITE);
                break;
            default:
                break;
        }

    }

    /**
     * Empty hook, called before launchApplication for a normal item tap.
     */
    protected void gameBoxLog(AppModelItem item) {
    }

    /**
     * The page count follows the model's screen count, not the adapter's.
     */
    @Override
    public int countPages() {
        return getPageContainModel().getScreenCount();
    }

    /**
     * Items are copied into a new list before sorting by cell, so the model's own order is left as
     * it is. The item being dragged, matched by id, is skipped so it does not appear twice.
     */
    private void bindScreen(PageGroupModel target, BaseGridController<View> gridController) {
        DragInfo dragInfo = getApplicationController().getDragController().getCurrentDragInfo();
        List<ModelItem> items = new LinkedList<>(target.getItems());

        Utils.sortByCell(items);

        for (ModelItem item : items) {
            if (dragInfo != null && dragInfo.getId() == item.getId()) // Do not bind item that is dragging
                continue;

            bindItemToScreen(gridController, item);
        }

    }

    /**
     * When the grid refuses the item, the target cell and grid are logged, then Utils.Ooops is
     * called with the grid's item count.
     */
    protected void bindItemToScreen(BaseGridController<View> gridController, ModelItem item) {
        View view = createView(item);
        if (!gridController.addItem(view, item)) {
            Log.e(TAG, "bindItemToScreen: to cell " + item.getLayoutParams().getCell());
            Log.e(TAG, "bindItemToScreen: grid " + gridController.getGridModel());
            Utils.Ooops("bind failed, screen is full? " + gridController.getGridModel().getItemCount());
        }
    }
    
    /**
     * Each page gets its own grid controller using the default ordering policy; subclasses may
     * override this.
     */
    protected HeaderGridController createController(int pageIndex, AppTrayGridLayout gridView) {
        return new HeaderGridController(pageIndex, this, gridView, new DefaultOrderingPolicy());
    }

    /**
     * An index with no model screen leaves the grid empty.
     */
    protected void populateController(int pageIndex, HeaderGridController gridController) {
        PageGroupModel model = getPageContainModel().getScreen(pageIndex);
        if (model != null) {
            bindScreen(model, gridController);
        }
    }
    
    /**
     * Reads the adapter field directly, so it needs setAdapter to have been called.
     */
    public BaseAppTrayPage getCurrentPage() {
        return adapter.getCurrentPage();
    }

    public void setAdapter(ModePageAdapter adapter) {
        this.adapter = adapter;
    }

    protected ModePageAdapter getAdapter() {
        return adapter;
    }

    protected abstract int getLayoutId();

    public abstract PageContainModel getPageContainModel();

    protected abstract int getPageLayoutId();

    /**
     * Shows a confirmation dialog; on OK, every item is re-added to the cleared model in
     * locale-sorted order, the pages are rebuilt and the new positions are saved. Cancel just
     * closes the dialog.
     */
    protected void applySort() {
        SortDialog sortDialog = new SortDialog();
        sortDialog.setAnswerListener(new BaseAlertDialog.IDialogAnswer() {

            @Override
            public void onAnswer(DialogInterface dialog, boolean answer) {
                if (answer) { // do sort here
                    GameBox.getInstance().sendLog(Category.APPS, Action.SORT_ITEM, Label.ALPHABET);
                    PageContainModel model = getPageContainModel();
                    BaseAppTrayView view = (BaseAppTrayView) getView();
                    if (model != null && view != null) {
                        Locale locale = getApplicationController().getContext().getResources().getConfiguration().locale;
                        // The locale comes from the app's current configuration, so the order
                        // follows the device language.
                        List<ModelItem> list = model.getSortedItemList(locale);

                        // Re-add every item in alphabetical order and collect the new positions to persist
                        model.clear();
                        List<ItemUpdateHolder> updateList = new ArrayList<>();
                        for (ModelItem item : list) {
                            // model.addItem returns the placement it chose; the Integer part is
                            // what is stored in each update holder.
                            Pair<Integer, Point> pos = model.addItem(item);

                            ItemUpdateHolder holder = new ItemUpdateHolder(item.getId(), item.getContainerId(), pos.first, item.getLayoutParams());
                            updateList.add(holder);
                        }

                        // An extra screen is added at the end after all items are placed.
                        addNewScreen(model.getScreenCount());
                        getAdapter().repopulatePages();
                        ViewPager pager = ((BaseAppTrayView) getView()).getPager().getViewPager();
                        // The adapter is set on the pager again so it rebuilds every page from the
                        // repopulated adapter.
                        pager.setAdapter(getAdapter());
                        ((BaseAppTrayView) getView()).getPageIndicator().notifyDataSetChanged();

                        IAppDataManager dataManager = getApplicationController().getAppDataManager();
                        // Stored layout data is updated in one batch, only after the model and UI
                        // are rebuilt.
                        dataManager.updateAppDataLayoutParams(updateList);
                    }
                } else {
                    dialog.cancel();
                }
            }
        });
        sortDialog.show(getApplicationController().getActivity().getFragmentManager());

    }

    /**
     * Does nothing when already in the requested mode. Items and the adapter take the new mode
     * before the navigator is told.
     */
    protected void switchToMode(EViewMode mode) {
        if (mode != getMode()) {
            applyModeToItems(mode);
            getApplicationController().getNavigator().changeMode(mode);
        }
    }

    /**
     * Every item in the flat list gets its edit flag, set only when the mode is Edit.
     */
    protected void applyModeToItems(EViewMode mode) {
        getAdapter().setMode(mode);
        PageContainModel model = getPageContainModel();
        List<ModelItem> list = model.getAllItemsOneStage();
        for (ModelItem item : list) {
            item.setEdit(mode == EViewMode.Edit);
        }
    }

    /**
     * A long click in normal mode first asks for edit mode. On a page it then returns false if the
     * mode is no longer normal. On an item view it starts a drag using the id from the view tag,
     * unless a drag is already running.
     */
    @Override
    public boolean onLongClick(View view) {

        if (getMode() == EViewMode.Normal) {
            switchToMode(EViewMode.Edit);
        }

        if (view instanceof AppTrayPage) {
            if (getMode() != EViewMode.Normal) {
                return false;
            }
        } else {
            View icon = view.findViewById(R.id.icon);
            int id = (Integer) view.getTag();

            AndroidDragController dragController = getApplicationController().getDragController();
            if (dragController.isDragging()) {
                return true;
            }

            if (icon != null) {
                // Drag a snapshot of the icon rather than the whole item view
                Bitmap b = Bitmap.createBitmap(icon.getWidth(), icon.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas c = new Canvas(b);
                icon.draw(c);
                DragInfo dragInfo = getApplicationController().getDragController().startDrag(b, icon, id, 20);
                if (dragInfo != null) {
                    // startDrag may return null; the item view is linked as the draggable view
                    // only when drag info exists.
                    dragInfo.setDraggableView(view);
                }
                b.recycle();
            } else {
                // Items without an icon child drag the whole view instead.
                getApplicationController().getDragController().startDrag(view, id, 20);
            }
        }

        return true;
    }

    public AppTrayHeaderController getHeaderController() {
        return appTrayHeaderController;
    }

    /**
     * Registers again each time the view is shown, so this controller receives header and top
     * panel events even if another controller took them in between.
     */
    @Override
    public void onViewShowed() {
        super.onViewShowed();

        getHeaderController().getAppTrayHeader().getTopPanel().setTopPanelEventListener(this);
        getHeaderController().setHeaderEventListener(this);
    }

    @Override
    public void onAddItemToGameScene(ModelItem modelItem) {

        if (modelItem != null && modelItem.getType() == EModelItemType.Application) {

            AppModelItem appModelItem = (AppModelItem) modelItem;
            // The record is typed NOTGAME, and one icon path serves as both image and icon URL.
            AppGameData appGameData = new AppGameData();
            appGameData.setAppGameDataType(AppGameDataType.NOTGAME);
            appGameData.setComponentName(appModelItem.getComponentName());
            appGameData.setTitle(appModelItem.getText());

            String imgPath = Utils.getAppIconPath(getApplicationController().getActivity(), appModelItem.getComponentName());
            appGameData.setUrlImage(imgPath);
            appGameData.setUrlIcon(imgPath);
            // The inserted record is the one used from here on, and its id is saved under
            // LAST_ADDED_ITEM_ID.
            appGameData = getApplicationController().getAppDataManager().insertAppGameData(appGameData, true);
            getApplicationController().getModel().getNavigateModel().addData(EViewType.Game, LAST_ADDED_ITEM_ID, appGameData.getId());

        }

        Context context = getApplicationController().getContext();
        Toast.makeText(context, Utils.getResourceString(context.getResources(), com.samsung.sgi.app.launcher.R.string.apptray_message_add_item_to_game), Toast.LENGTH_SHORT).show();

        GameBox.getInstance().sendLog(Category.APPS, Action.ADD_APP);

    }

    /**
     * Does nothing unless a header exists and its bucket is active.
     */
    public void deleteItemFromBucket(int id) {
        if (getHeaderController() != null && getHeaderController().isBucketActive()) {
            getHeaderController().removeItemFromBucketByModel(id);
        }
    }

    /**
     * Confirmation dialog for alphabetical sorting; it warns that custom placement will be reset,
     * and only OK triggers the sort.
     */
    public static class SortDialog extends BaseAlertDialog {

        @Override
        protected int getTitleStringId() {
            return com.samsung.sgi.app.launcher.R.string.SS_SORT_ALPHABETICALLY_HEADER_ABB_US;
        }

        @Override
        protected int getMessageStringId() {
            return com.samsung.sgi.app.launcher.R.string.SS_ANY_CUSTOMIZATIONS_YOU_HAVE_MADE_WILL_BE_RESET_TO_ALPHABETICAL_ORDER_GLOBAL;
        }

        @Override
        protected int getPositiveStringId() {
            return com.samsung.sgi.app.launcher.R.string.ok;
        }

        @Override
        protected int getNegativeStringId() {
            return com.samsung.sgi.app.launcher.R.string.cancel;
        }

    }

}
