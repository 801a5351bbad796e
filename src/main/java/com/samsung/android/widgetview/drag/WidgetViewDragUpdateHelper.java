/*
 * Keeps the widget view's in-memory model and its pages in step with the favorites table, and
 * writes drag results back to that table. Row inserts, updates and deletes arrive through the
 * three process methods. Each one reads or removes the item by id in WidgetViewModel, then adds or
 * removes the view on that screen's page controller when the page exists. The public methods go
 * the other way: they push new layout params or a new screen for dragged items into the data
 * manager, or build a FavouriteData row for a new item and insert it once any widget or shortcut
 * binding succeeds. All model, builder and page access goes through the scene controller passed to
 * the constructor.
 */
package com.samsung.android.widgetview.drag;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Point;
import android.support.v4.util.Pair;
import android.util.Log;

import com.samsung.android.core.base.BaseDragUpdateHelper;
import com.samsung.android.core.grid.BaseGridItem;
import com.samsung.android.game.gamebox.GameBox;
import com.samsung.android.game.gamebox.analytics.Action;
import com.samsung.android.game.gamebox.analytics.Category;
import com.samsung.android.widgetview.WidgetViewPageAdapter;
import com.samsung.android.widgetview.appwidget.AndroidAppWidgetFactory;
import com.samsung.android.widgetview.appwidget.IAppWidgetBindCallback;
import com.samsung.android.widgetview.appwidget.IBaseBindCallback;
import com.samsung.android.widgetview.appwidget.IShortcutBindCallback;
import com.samsung.android.widgetview.controller.WidgetViewController;
import com.samsung.android.widgetview.controller.WidgetViewGridController;
import com.samsung.android.widgetview.controller.WidgetViewPageManager;
import com.samsung.android.widgetview.view.AppWidgetView;
import com.samsung.sgi.app.launcher.applicationmanager.IApplicationController;
import com.samsung.sgi.app.launcher.applicationmanager.appwidget.IApplicationWidgetManager;
import com.samsung.sgi.app.launcher.contentproviders.data.FavouriteData;
import com.samsung.sgi.app.launcher.contentproviders.datautils.DataInitUtils;
import com.samsung.sgi.app.launcher.contentproviders.providers.LauncherProvider;
import com.samsung.sgi.app.launcher.contentproviders.providers.ProviderUtils;
import com.samsung.sgi.app.launcher.core.model.EModelItemType;
import com.samsung.sgi.app.launcher.core.model.EWidgetType;
import com.samsung.sgi.app.launcher.core.model.ModelItem;
import com.samsung.sgi.app.launcher.core.model.PageGroupModel;
import com.samsung.sgi.app.launcher.core.model.WidgetModelItem;
import com.samsung.sgi.app.launcher.core.params.LayoutParamsModel;
import com.samsung.sgi.app.launcher.datamanager.interfaces.IAppDataManager;
import com.samsung.sgi.app.launcher.widgetview.model.WidgetViewModel;
import com.samsung.sgi.app.launcher.widgetview.model.WidgetViewModelBuilder;
import com.samsung.sgi.app.launcher.windset.LayoutParamsView;

import java.util.List;
import java.util.Set;

public class WidgetViewDragUpdateHelper extends BaseDragUpdateHelper<WidgetViewPageAdapter> {
    private static final String TAG = WidgetViewDragUpdateHelper.class.getSimpleName();
    /**
     * Source of the model, model builder, page manager and application controller; every private
     * getter below reads through it on each call rather than caching those objects.
     */
    private WidgetViewController mSceneController;

    public WidgetViewDragUpdateHelper(WidgetViewController sceneController, WidgetViewPageAdapter
            pageAdapter) {
        super(pageAdapter, sceneController.getApplicationController());
        // Registers the favorites table with the base helper, whose row ids are what the process
        // methods below handle.
        registerTableType(LauncherProvider.E_TABLE_TYPE.favorites);
        mSceneController = sceneController;
    }

    private WidgetViewModel getWidgetViewModel() {
        return mSceneController.getWidgetViewModel();
    }

    private IApplicationController getApplicationController() {
        return mSceneController.getApplicationController();
    }

    private WidgetViewModelBuilder getWidgetViewModelBuilder() {
        return mSceneController.getModelBuilder();
    }

    private WidgetViewPageManager getPageManager() {
        return mSceneController.getPageManager();
    }

    /**
     * Builds a model item from the stored row for the new id and places it in the model under the
     * row's screen; the view is created only if that screen's page already has a grid controller,
     * otherwise the model alone holds the item.
     */
    @Override
    protected void processInsert(int id, LauncherProvider.E_TABLE_TYPE table_type) {
        super.processInsert(id, table_type);
        FavouriteData favouriteData = getDataManager().getFavouriteDataById(id);
        ModelItem modelItem = getWidgetViewModelBuilder().allocateModelObject(favouriteData);

        WidgetViewModel widgetViewModel = getWidgetViewModel();
        int screenId = favouriteData.getScreen();
        // A missing screen is created before the item is added, so addItem has a screen to hold
        // it. The new screen's id is the current screen count, so with three screens it gets id 3.
        // The item takes the new screen and its first cell, as a shortcut row (screen -1) has none,
        // and its row stores them.
        if (widgetViewModel.getScreen(screenId) == null) {
            PageGroupModel newScreen = new PageGroupModel();
            newScreen.setId(widgetViewModel.getScreenCount());
            widgetViewModel.addScreen(newScreen);
            screenId = newScreen.getId();
            modelItem.getLayoutParams().setCell(0, 0);
            getDataManager().updateFavoriteDataLayoutParams(id, modelItem.getLayoutParams(), screenId, null, false);
        }
        widgetViewModel.addItem(modelItem, screenId);
        WidgetViewGridController pageController = getPageAdapter().getPageController(screenId);
        if (pageController != null) {
            mSceneController.populateItemToPage(pageController, modelItem);
        }
        // Sends an analytics event whose label is the screen id and component joined by a dash, so
        // screen 2 gives "2-" followed by the component name's string form; the action depends on
        // whether the item is a widget.
        GameBox.getInstance()
                .sendLog(Category.WIDGET,
                (modelItem.getType() == EModelItemType.Widget)
                ? Action.ADD_WIDGET : Action.ADD_APP,
                screenId + "-" + modelItem.getComponentName());
    }

    /**
     * Treats every update as remove and re-add. The item is taken out of the model together with
     * its old screen id, its view is removed from that page, then a fresh item is built from the
     * stored row and added to the row's screen. A move between screens and a change of cell or
     * span therefore take the same path. If the id is not in the model, or there is no page
     * adapter, nothing is re-added and an error is logged.
     */
    @Override
    protected void processUpdate(int id, LauncherProvider.E_TABLE_TYPE table_type) {
        super.processUpdate(id, table_type);
        Pair<ModelItem, Integer> removeResult = getWidgetViewModel().removeModelItem(id);
        WidgetViewPageAdapter pageAdapter = getPageAdapter();
        if (removeResult != null && pageAdapter != null) {
            WidgetViewGridController pageController = pageAdapter.getPageController(removeResult.second);
            if (pageController != null) {
                pageController.removeItem(id);
            }

            // The row is read after the old view is gone, so the page receives the item with its
            // current stored cell, span and screen.
            FavouriteData favouriteData = getDataManager().getFavouriteDataById(id);
            ModelItem newModelItem = getWidgetViewModelBuilder().allocateModelObject(favouriteData);
            getWidgetViewModel().addItem(newModelItem, favouriteData.getScreen());
            WidgetViewGridController pageController1 = pageAdapter.getPageController(favouriteData
                    .getScreen());
            if (pageController1 != null) {
                mSceneController.populateItemToPage(pageController1, newModelItem);
            }
        } else {
            Log.e(TAG, "processUpdate: removeResult or pageAdapter is null", new IllegalAccessException());
        }
    }

    /**
     * Removes the item from the model first, since the returned pair gives both the item and the
     * screen whose page holds its view; an id not in the model is ignored.
     */
    @Override
    protected void processDelete(int id, LauncherProvider.E_TABLE_TYPE table_type) {
        final Pair<ModelItem, Integer> result = getWidgetViewModel().removeModelItem(id);
        if (result != null) {
            final ModelItem modelItem = result.first;
            final int screenId = result.second;

            // Only widgets own a host id, which is released through the widget manager before the
            // view is dropped.
            if (modelItem.getType() == EModelItemType.Widget) {
                WidgetModelItem widgetModelItem = (WidgetModelItem) modelItem;
                IApplicationWidgetManager widgetManager = getApplicationController().getWidgetManager();
                widgetManager.deleteWidget(widgetModelItem.getHostId());
            }
            WidgetViewGridController controller = getPageAdapter().getPageController(screenId);
            if (controller != null) {
                controller.removeItem(modelItem.getId());
            }
            // Pages left empty by the removal are pruned first, then the scene controller decides
            // whether to show its empty screen, so that check runs against the pruned page set.
            getPageManager().removeEmptyPages();
            mSceneController.tryShowEmptyScreen();

            // Uses the removed item's component name as the label, or a null label when the item
            // has none.
            GameBox.getInstance()
                    .sendLog(Category.WIDGET,
                    (modelItem.getType() == EModelItemType.Widget) ? Action.ADD_WIDGET :
                            Action.ADD_APP,
                    (modelItem.getComponentName() != null) ?
                            modelItem.getComponentName().toString() : null);
        }
    }

    /**
     * Writes the layout from each dragged grid item back to its model item and its stored row.
     * Each id is looked up in the model to find its current screen, and the screen and container
     * are kept as they are, so only cell and span change.
     */
    public void updateModelItems(Set<BaseGridItem> updatedModels) {
        final IAppDataManager dataManager = getApplicationController().getAppDataManager();
        WidgetViewModel widgetViewModel = getWidgetViewModel();
        for (BaseGridItem updatedModel : updatedModels) {
            Pair<ModelItem, Integer> modelScreenId = widgetViewModel
                    .getModelOnScreen(updatedModel.getId());
            final Integer currScreenId = modelScreenId.second;
            ModelItem oldModel = modelScreenId.first;
            LayoutParamsView updatedLpView = updatedModel.getLayoutParams();
            // Copies the view params into a model params object; the constructor takes the cell,
            // then spanY, then spanX.
            LayoutParamsModel updatedLpModel = new LayoutParamsModel(updatedLpView.getCell(),
                    updatedLpView.getSpanY(), updatedLpView.getSpanX());

            // The model item is replaced only when its params differ, but the row is written
            // either way, so an item whose layout did not change is still saved.
            if (!oldModel.getLayoutParams().equals(updatedLpModel)) {
                oldModel.setLayoutParams(updatedLpModel);
            }
            dataManager.updateFavoriteDataLayoutParams(updatedModel.getId(), updatedLpModel,
                    currScreenId, oldModel.getContainerId(), false);

        }
    }

    /**
     * Moves an item to another screen in the model and then in the stored row; the item keeps its
     * layout params, so its cell on the new screen is whatever it already held.
     */
    public void updateScreenForModelItem(ModelItem modelItem, int newScreenId) {
        final WidgetViewModel widgetViewModel = getWidgetViewModel();
        final IAppDataManager dataManager = getApplicationController().getAppDataManager();

        // Update main model
        widgetViewModel.removeModelItem(modelItem.getId());
        widgetViewModel.addItem(modelItem, newScreenId);

        // Update db
        FavouriteData favoriteData = dataManager.getFavouriteDataById(modelItem.getId());
        // A missing row leaves only the model changed.
        if(favoriteData != null) {
            favoriteData.setScreen(newScreenId);
            dataManager.updateFavouriteData(favoriteData, false);
        }
    }

    /**
     * Saves a new item dropped on screenId, and how the row reaches the database depends on the
     * item's kind. An application is inserted at once. An application widget is bound first, and
     * its row is inserted only in the bind success callback. A shortcut widget is bound and then
     * installed from its returned intent at its cell and screen rather than from the built row.
     * Items of any other kind, or widgets of another widget type, are not saved.
     */
    public void insertNewFavoriteItem(final int screenId, ModelItem modelItem,
                                      final IBaseBindCallback bindCallback) {
        final FavouriteData favouriteData = buildFavoriteModel(modelItem);
        favouriteData.setScreen(screenId);
        if (modelItem.getType() == EModelItemType.Widget) {
            final WidgetModelItem widgetModelItem = (WidgetModelItem) modelItem;
            if (widgetModelItem.getWidgetType() == EWidgetType.APLICATION_WIDGET) {
                AndroidAppWidgetFactory.createWidgetItemView(getApplicationController(),
                        widgetModelItem, new IAppWidgetBindCallback() {
                            @Override
                            public void onBindFail() {
                                // The caller's callback may be null; a failed bind inserts no row.
                                if(bindCallback != null) {
                                    bindCallback.onBindFail();
                                }
                            }

                            @Override
                            public void onBindWidget(AppWidgetView widget, WidgetModelItem
                                    modelItem) {
                                final IAppDataManager dataManager = getApplicationController()
                                        .getAppDataManager();
                                // The app widget id is known only after binding, which is why the
                                // insert waits until here.
                                favouriteData.setAppWidgetId(widget.getAppWidgetId());
                                dataManager.insertFavouriteData(favouriteData, true);
                            }
                        });
            } else if (widgetModelItem.getWidgetType() == EWidgetType.SHORTCUT_WIDGET) {
                AndroidAppWidgetFactory.createShortcutItemView(getApplicationController(),
                        widgetModelItem, new IShortcutBindCallback() {
                            @Override
                            public void onBindFail() {
                                // Nothing to do
                            }

                            @Override
                            public void onBindShortcut(Intent data, WidgetModelItem modelItem) {
                                // The cell comes from the item passed to this callback, and the
                                // screen from the screenId argument of the outer method.
                                final Point cell = modelItem.getLayoutParams().getCell();
                                getApplicationController().getReactorDataManager()
                                        .installShortCut(data, cell.x, cell.y, screenId,
                                                modelItem.getContainerId());
                            }
                        });
            }
        } else if (modelItem.getType() == EModelItemType.Application) {
            getApplicationController().getAppDataManager().insertFavouriteData(favouriteData, true);
        }
    }

    /**
     * Copies span, cell, title, type and component from the item into a new row; the container is
     * set to the data manager's invalid container id, and the screen is left for the caller to
     * set.
     */
    private FavouriteData buildFavoriteModel(ModelItem modelItem) {
        final FavouriteData favouriteData = new FavouriteData();
        favouriteData.setSpanX(modelItem.getLayoutParams().getSpanX());
        favouriteData.setSpanY(modelItem.getLayoutParams().getSpanY());
        favouriteData.setCellX(modelItem.getLayoutParams().getCell().x);
        favouriteData.setCellY(modelItem.getLayoutParams().getCell().y);
        favouriteData.setTitle(modelItem.getText());
        favouriteData.setType(modelItem.getType());
        favouriteData.setComponentName(modelItem.getComponentName());
        favouriteData.setContainerId(getApplicationController().getAppDataManager()
                .getInvalidContainerId());
        // A widget gets an explicit intent holding only its component; an application gets a
        // launcher intent resolved from the installed apps; any other type has no intent.
        if (modelItem.getType() == EModelItemType.Widget) {
            Intent intent = new Intent().setComponent(modelItem.getComponentName());
            favouriteData.setIntent(intent);
        } else if (modelItem.getType() == EModelItemType.Application) {
            Intent intent = createIntentForApplication(modelItem);
            favouriteData.setIntent(intent);
        }
        return favouriteData;
    }

    /**
     * Finds the launch intent for the item's component. It queries every activity that answers
     * MAIN with the LAUNCHER category, picks the installed entry that matches the component, and
     * asks DataInitUtils to build the intent from it.
     */
    private Intent createIntentForApplication(ModelItem modelItem) {
        PackageManager packageManager = getApplicationController().getContext().getPackageManager();
        final Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        final List<ResolveInfo> launchableApps = packageManager.queryIntentActivities
                (mainIntent, 0);

        ResolveInfo info = ProviderUtils.getInstalledApp(launchableApps, modelItem.getComponentName
                ());
        Intent intent = DataInitUtils.getLaunchAppIntent(info, packageManager);
        return intent;
    }
}
