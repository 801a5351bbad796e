/*
 * Builds and tears down the widget-view pages that the page adapter asks for, working from the
 * scene controller's model, data manager and drag state. createPage takes a pooled
 * WidgetPageLayout, wraps its container in a new WidgetViewGridController and fills it from the
 * matching model screen through addItemToPage. Widget items join the grid only when the bind
 * callback hands back a view, while app items use pooled WidgetViewBindingAdapter objects. The two
 * maps record every pooled object handed out, so releaseItems can return them to their pools.
 * addEmptyPage and removeEmptyPages change the model, the favourites data and the adapter by the
 * same index so the three stay aligned.
 */
package com.samsung.android.widgetview.controller;

import android.graphics.Point;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.samsung.android.apptray.base.IBasePageFactory;
import com.samsung.android.baseview.bind.BindingAdapter;
import com.samsung.android.core.UIProvider;
import com.samsung.android.core.ViewUIProvider;
import com.samsung.android.core.drag.DragInfo;
import com.samsung.android.core.grid.BaseGridItem;
import com.samsung.android.widgetview.WidgetViewPageAdapter;
import com.samsung.android.widgetview.WidgetViewViewDelegate;
import com.samsung.android.widgetview.appwidget.AndroidAppWidgetFactory;
import com.samsung.android.widgetview.appwidget.IAppWidgetBindCallback;
import com.samsung.android.widgetview.cache.WidgetViewBindingAdapter;
import com.samsung.android.widgetview.view.AppWidgetView;
import com.samsung.android.widgetview.view.WidgetInnerPageLayout;
import com.samsung.android.widgetview.view.WidgetPageLayout;
import com.samsung.sgi.app.launcher.applicationmanager.IApplicationController;
import com.samsung.sgi.app.launcher.core.baseview.EViewMode;
import com.samsung.sgi.app.launcher.core.model.AppModelItem;
import com.samsung.sgi.app.launcher.core.model.EModelItemType;
import com.samsung.sgi.app.launcher.core.model.ModelItem;
import com.samsung.sgi.app.launcher.core.model.PageGroupModel;
import com.samsung.sgi.app.launcher.core.model.WidgetModelItem;
import com.samsung.sgi.app.launcher.core.model.holder.IdSparseArrayCollection;
import com.samsung.sgi.app.launcher.datamanager.interfaces.IAppDataManager;
import com.samsung.sgi.app.launcher.widgetview.model.WidgetViewModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WidgetViewPageManager implements IBasePageFactory<WidgetViewGridController, WidgetPageLayout> {

    private static final String TAG = WidgetViewPageManager.class.getSimpleName();
    private WidgetViewController mSceneController;
    /**
     * Pooled app-item adapters keyed by model item id. addItemToPage fills it, and releaseItems
     * drains it so each adapter goes back to the pool once.
     */
    private Map<Integer, WidgetViewBindingAdapter> mPopulatedAppItems = new HashMap<>();
    /**
     * Pooled page layouts keyed by the page index given to createPage. releaseItems removes
     * entries using the grid controller's id.
     */
    private Map<Integer, WidgetPageLayout> mPopulatedPages = new HashMap<>();

    public WidgetViewPageManager(WidgetViewController mSceneController) {
        this.mSceneController = mSceneController;
    }

    private WidgetViewViewDelegate getViewDelegate() {
        return mSceneController.getViewDelegate();
    }

    private WidgetViewPageAdapter getPageAdapter() {
        return mSceneController.getPageAdapter();
    }

    private WidgetViewModel getWidgetViewModel() {
        return mSceneController.getWidgetViewModel();
    }

    private IAppDataManager getDataManager() {
        return mSceneController.getApplicationController().getAppDataManager();
    }

    private IApplicationController getApplicationController() {
        return mSceneController.getApplicationController();
    }

    private EViewMode getSceneControllerMode() {
        return mSceneController.getMode();
    }

    /**
     * Get page associated to its view.
     *
     * @param pageLayout {@link WidgetInnerPageLayout} corresponding to page
     * @return {@link WidgetViewGridController} which contains the {@link WidgetInnerPageLayout},
     * or null if no populated page has this layout
     */
    @Nullable
    public WidgetViewGridController getPageControllerByView(WidgetInnerPageLayout pageLayout) {
        // The scan compares layouts by reference, so only the exact layout instance held by a page
        // matches.
        List<Pair<WidgetViewGridController, WidgetPageLayout>> pages;
        pages = getPageAdapter().getPairs();
        for (Pair<WidgetViewGridController, WidgetPageLayout> pair : pages) {
            if (pair.first.getScreenLayout() == pageLayout) {
                return pair.first;
            }
        }
        return null;
    }

    public void addEmptyPage() {
        WidgetViewModel model = getWidgetViewModel();
        PageGroupModel screenGroup = new PageGroupModel();
        // The new screen's id is the current screen count. With screens 0 to 2 present, the new
        // page gets id 3, which assumes ids equal positions.
        screenGroup.setId(model.getScreenCount());

        model.addScreen(screenGroup);
        getPageAdapter().addPage(screenGroup.getId(), null);
    }

    public void removeEmptyPages() {

        WidgetViewPageAdapter pageAdapter = getPageAdapter();
        WidgetViewModel model = getWidgetViewModel();
        IAppDataManager dataManager = getDataManager();

        // The loop runs from the last screen to the first, so removing a screen never shifts an
        // index still to be visited. The count check is re-read on every pass, so one screen
        // always survives. With three empty screens, indexes 2 and 1 are removed and 0 stays.
        for (int i = model.getScreenCount() - 1; i >= 0; --i) {
            if (model.getScreen(i).getItems().size() == 0 && model.getScreenCount() > 1) {
                model.removeScreen(i);
                dataManager.removeFavDataScreen(i);
                pageAdapter.removePage(i, false);
            }
        }

        // A single notify after the loop refreshes the adapter once for all removals.
        pageAdapter.notifyDataSetChanged();
    }

    @Override
    public Pair<WidgetViewGridController, WidgetPageLayout> createPage(int pageIndex) {
        WidgetPageLayout pageLayout = ViewUIProvider.getInstance().getItem(WidgetPageLayout.class);
        // The layout is recorded before anything else, so releaseItems can return it to the pool
        // later.
        mPopulatedPages.put(pageIndex, pageLayout);
        // The mode is applied before any items are added to the page.
        pageLayout.switchToMode(getSceneControllerMode());
        WidgetViewGridController pageCtrl = new WidgetViewGridController(pageIndex, mSceneController, pageLayout.getContainer());
        populateItemsToPage(pageCtrl, getWidgetViewModel().getScreen(pageIndex));
        return new Pair<>(pageCtrl, pageLayout);
    }

    private void populateItemsToPage(WidgetViewGridController pageCtrl, PageGroupModel page) {
        DragInfo dragInfo = mSceneController.getApplicationController().getDragController().getCurrentDragInfo();
        for (ModelItem model : page.getItems()) {
            // The item being dragged is skipped so it is not drawn twice. Items with a negative
            // cell coordinate are never placed.
            if (dragInfo.getId() != model.getId()) {
                Point cell = model.getLayoutParams().getCell();
                if (cell.x >= 0 && cell.y >= 0) {
                    addItemToPage(pageCtrl, model);
                }
            }
        }
    }

    public void addItemToPage(final WidgetViewGridController pageCtrl, ModelItem model) {
        if (model.getType() == EModelItemType.Widget) {
            AndroidAppWidgetFactory.createWidgetItemView(
                    getApplicationController(),
                    (WidgetModelItem) model,
                    new IAppWidgetBindCallback() {
                        // A failed bind leaves the widget off the page.
                        @Override
                        public void onBindFail() {

                        }

                        @Override
                        public void onBindWidget(AppWidgetView view, WidgetModelItem widgetModel) {

                            // An Android view can have only one parent, so a reused widget view is
                            // detached before it is added again.
                            ViewParent parent = view.getParent();
                            if (parent instanceof ViewGroup) {
                                ((ViewGroup) parent).removeView(view);
                            }
                            getViewDelegate().initAppWidgetViewListeners(view, widgetModel);

                            // Widgets are interactive only in Normal mode and are disabled in
                            // every other mode.
                            view.setAppWidgetEnabled(getSceneControllerMode() == EViewMode.Normal);
                            pageCtrl.addItemSimple(view, widgetModel);
                        }
                    }
            );
        } else if (model.getType() == EModelItemType.Application) {
            WidgetViewBindingAdapter item = UIProvider.getInstance().getItem(WidgetViewBindingAdapter.class);
            // The id is recorded so releaseItems can hand this pooled adapter back.
            mPopulatedAppItems.put(model.getId(), item);
            getViewDelegate().initAppItemViewListeners(item, (AppModelItem) model);
            pageCtrl.addItemSimple(item.getView(), model);
        }
    }

    @Override
    public int countPages() {
        return getWidgetViewModel().getScreenCount();
    }

    @Override
    public void returnAdapterToPoll(BindingAdapter gridCtrl) {

    }

    public void populatePages() {
        getPageAdapter().repopulatePages();
    }

    public void releaseItems(WidgetViewGridController item) {
        IdSparseArrayCollection<BaseGridItem<View>> baseViews = item.getBasicViews();
        int key;
        BaseGridItem<View> value;
        // Each grid item whose view is not an AppWidgetView, compared by simple class name, has
        // its app adapter looked up by item id and released. Widget views have no pooled adapter.
        for (int i = 0, s = baseViews.size(); i < s; ++i) {
            key = baseViews.keyAt(i);
            value = baseViews.get(key);
            View view = value.getView();
            String className = view.getClass().getSimpleName();
            if (!className.equals(AppWidgetView.class.getSimpleName())) {
                WidgetViewBindingAdapter adapter = mPopulatedAppItems.remove(value.getId());
                if (adapter != null) {
                    UIProvider.getInstance().releaseItem(WidgetViewBindingAdapter.class, adapter);
                }
            }
        }

        // The page layout is released after its items.
        WidgetPageLayout pageLayout = mPopulatedPages.remove(item.getId());
        if (pageLayout != null) {
            ViewUIProvider.getInstance().releaseItem(WidgetPageLayout.class, pageLayout);
        }
    }
}
