/*
 * Turns stored favourite records into a WidgetViewModel. Each record becomes an app or widget item
 * on its stored screen when its cell is set and free there; otherwise it is queued in
 * incorrectPosition and later re-placed on screen 0, at its own cell or at a free one. Group
 * records only mark which screens already exist in storage. Missing screens between 0 and the
 * highest id are created as empty pages and written out as Group records. Layout changes gathered
 * during the build are saved in one batch at the end.
 */
package com.samsung.sgi.app.launcher.widgetview.model;

import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Point;
import android.support.v4.util.Pair;
import android.util.Log;
import android.util.SparseArray;

import com.samsung.android.game.LazyGridController;
import com.samsung.sgi.app.launcher.applicationmanager.IApplicationController;
import com.samsung.sgi.app.launcher.contentproviders.data.FavouriteData;
import com.samsung.sgi.app.launcher.core.model.AppModelItem;
import com.samsung.sgi.app.launcher.core.model.BasicModelBuilder;
import com.samsung.sgi.app.launcher.core.model.EModelItemType;
import com.samsung.sgi.app.launcher.core.model.EWidgetType;
import com.samsung.sgi.app.launcher.core.model.ModelItem;
import com.samsung.sgi.app.launcher.core.model.PageGroupModel;
import com.samsung.sgi.app.launcher.core.model.WidgetModelItem;
import com.samsung.sgi.app.launcher.core.params.LayoutParamsModel;
import com.samsung.sgi.app.launcher.datamanager.DataUtils;
import com.samsung.sgi.app.launcher.datamanager.interfaces.IAppDataManager;
import com.samsung.sgi.app.launcher.main.LauncherApplication;
import com.samsung.sgi.app.launcher.windset.Shall;
import com.samsung.sgi.app.launcher.windset.Utils;
import com.samsung.sgi.app.launcher.windset.grid.ordering.InhomogeneousItemOrderingPolicy;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WidgetViewModelBuilder extends BasicModelBuilder {

    private static final String TAG = WidgetViewModelBuilder.class.getSimpleName();


    /**
     * -1 marks a cell coordinate or screen that storage left unset.
     */
    private static final int ID_INVALID_POSITION = -1;
    private static final int ID_INVALID_SCREEN = -1;

    /**
     * Provider list read at the start of buildModel so allocateWidget can resolve widgets that
     * have no host id; it is released after a non-empty build.
     */
    private List<AppWidgetProviderInfo> mAppWidgetInfos;


    /**
     * Screens known to have a Group record in storage, keyed and valued by screen number. They are
     * filled from loaded Group rows or by writeNewEmptyScreenToDB, so no screen's record is
     * written twice by one builder.
     */
    private SparseArray<Integer> initedLists = new SparseArray<>();

    /**
     * Items whose layout params changed during the build, reported through
     * appendUpdateLayoutParams and flushed by updateDataBase.
     */
    private List<ModelItem> needUpdateLayoutParams = new ArrayList<>();
    /**
     * Items that could not keep their stored position. processIncorrectItems removes each one it
     * manages to place, and the rest stay here.
     */
    private List<ModelItem> incorrectPosition = new ArrayList<>();


    public WidgetViewModelBuilder(IApplicationController context) {
        super(context);
    }


    public void buildModel(WidgetViewModel model) {


        mAppWidgetInfos = Utils.getAppWidgetProviders(getApplicationController().getContext());

        Shall.beNotNull(model, "buildModel");
        IAppDataManager dataManager = getApplicationController().getAppDataManager();
        Shall.beNotNull(dataManager);
        // Injection fills the base builder's broadcaster before the registration below passes
        // getContentObserveBroadcaster().
        LauncherApplication.getLauncherComponent().inject(this);

        dataManager.registerFavoritesObserver(getContentObserveBroadcaster());
        List<FavouriteData> favorites = dataManager.getFavouriteDatas();
        // With nothing stored, the model is reset to one empty screen 0. Nothing is written to
        // storage and the pending lists are left alone.
        if (favorites == null || favorites.isEmpty()) {
            model.clear();
            PageGroupModel pageGroup = new PageGroupModel();
            pageGroup.setId(0);
            model.addScreen(pageGroup);

        } else {
            // The order matters. Pages are gathered first, then added to the model in number
            // order, then queued items are fixed on screen 0, and only then are the changed
            // layouts saved.
            SparseArray<PageGroupModel> screensMap = new SparseArray<PageGroupModel>();
            for (FavouriteData aData : favorites) {
                appendScreen(screensMap, aData);
            }
            fillScreenItems(screensMap, model);
            processIncorrectItems(model);

            updateDataBase(dataManager, needUpdateLayoutParams);

            needUpdateLayoutParams.clear();
            mAppWidgetInfos = null;
        }
    }

    /**
     * Every later step reads getScreen(0), so page 0 is created and recorded first when any item
     * is queued and the model has no screens.
     */
    private void processIncorrectItems(WidgetViewModel model) {
        if (incorrectPosition.size() > 0) {
            if (model.getScreenCount() == 0) {
                model.addScreen(PageGroupModel.createPage(0));
                writeNewEmptyScreenToDB(0);
            }
        }

        for (Iterator<ModelItem> i = incorrectPosition.iterator(); i.hasNext(); ) {
            ModelItem modelItem = i.next();
            LayoutParamsModel layoutParamsModel = modelItem.getLayoutParams();
            Point layoutCellPosition = layoutParamsModel.getCell();
            // Group items are taken off the queue without being placed.
            if (modelItem.getType() == EModelItemType.Group) {
                i.remove();
                continue;
            }

            // With no stored cell there is nothing to keep, so the item goes straight to a
            // free-cell search.
            if (layoutCellPosition.x == ID_INVALID_POSITION || layoutCellPosition.y == ID_INVALID_POSITION) {
                if (putItemToEmptyPosition(model, modelItem)) {
                    i.remove();
                    continue;
                }

                Log.e(TAG, "processIncorrectItems3: ");
                continue;
            }

            // The stored cell is valid, but its screen was invalid or the cell was taken there, so
            // the same cell is tried on screen 0 first. The grid is rebuilt from screen 0's
            // current items each time, so earlier placements count as occupied.
            LazyGridController lazyGridController = initLazyGrid(model.getScreen(0));
            if (lazyGridController.canInsertWithoutShift(layoutParamsModel)) {
                model.addItem(modelItem, 0);
                i.remove();
            } else {
                Log.e(TAG, "processIncorrectItems1: ");

                if (putItemToEmptyPosition(model, modelItem)) {
                    i.remove();
                    continue;
                }

                Log.e(TAG, "processIncorrectItems2: ");
            }
        }

        // Items still unplaced are logged next to screen 0's contents to show the clash.
        if (incorrectPosition.size() != 0) {
            for (ModelItem m : incorrectPosition) {
                Log.e(TAG, "processIncorrectItems2: " + m);
            }
            for (ModelItem m : model.getScreen(0).getItems()) {
                Log.e(TAG, "processIncorrectItems2: " + "screen 0, " + m);
            }
        }

        // Every item now on screen 0, not only the moved ones, is saved once each with screen 0,
        // so the positions chosen here reach storage.
        IApplicationController controller = getApplicationController();
        if (controller != null) {
            IAppDataManager dataManager = controller.getAppDataManager();
            for (ModelItem item : model.getScreen(0).getItems()) {
                dataManager.updateFavoriteDataLayoutParams(item.getId(), item.getLayoutParams(), 0, ID_INVALID_POSITION, false);
            }
        }
    }

    /**
     * Returns true once the item is on screen 0. First it asks the grid for an empty cell fitting
     * the item's span and moves the item there. Failing that, if the grid accepts the item at its
     * own params, the grid's arrangement is copied back into screen 0 before the item is added.
     */
    private boolean putItemToEmptyPosition(WidgetViewModel model, ModelItem modelItem) {
        LazyGridController lazyGridController = initLazyGrid(model.getScreen(0));
        Point newPoint = lazyGridController.getPerfectEmptyCell(modelItem.getLayoutParams().getSpanX(), modelItem.getLayoutParams().getSpanY());
        if (newPoint != null) {
            modelItem.getLayoutParams().setCell(newPoint);
            model.addItem(modelItem, 0);
            return true;
        } else {
            boolean inserted = lazyGridController.isPossibleToInsert(modelItem.getLayoutParams());
            if (inserted) {
                lazyGridController.updateGroupModelByGridModel(model.getScreen(0));
                model.addItem(modelItem, 0);
            } else {
                Log.e(TAG, "processIncorrectItems: " + modelItem);
                Log.e(TAG, "processIncorrectItems: " + lazyGridController.toString());
                return false;
            }
        }
        return true;
    }

    /**
     * The 8 and 5 are rows and columns, the same values as WidgetViewModel.ROW_COUNT and
     * COLUMN_COUNT used in processModelObject. The grid is built fresh from the screen's items at
     * call time.
     */
    private LazyGridController initLazyGrid(PageGroupModel screen) {
        LazyGridController lazyGridController = new LazyGridController(8, 5, new InhomogeneousItemOrderingPolicy());
        lazyGridController.populateGrid(screen.getItems());
        return lazyGridController;
    }

    /**
     * The id is ignored; only the item is kept for the batch write.
     */
    @Override
    protected void appendUpdateLayoutParams(int id, Pair<ModelItem, Integer> iLayoutContainerIntegerPair) {
        needUpdateLayoutParams.add(iLayoutContainerIntegerPair.first);
    }

    /**
     * The two lists are parallel, so index i of the ids matches index i of the params. The call is
     * made even when the list is empty.
     */
    private void updateDataBase(IAppDataManager dataManager, List<ModelItem> aWidgets) {
        List<Integer> integerList = new ArrayList<>();
        List<LayoutParamsModel> layoutParams = new ArrayList<>();
        for (ModelItem aWidget : aWidgets) {
            integerList.add(aWidget.getId());
            layoutParams.add(aWidget.getLayoutParams());
        }
        dataManager.updateFavoriteDataLayoutParams(integerList, layoutParams, null, null);
    }


    private void fillScreenItems(SparseArray<PageGroupModel> screensMap, WidgetViewModel model) {
        // appendScreen never stores key -1, so for maps it builds this only logs and never fires.
        PageGroupModel invalidScreen = screensMap.get(ID_INVALID_SCREEN);
        if (invalidScreen != null) {
            Log.e(TAG, "Build Favorites ID_INVALID_SCREEN");
        }

        // maxScreenId starts at 0, so screen 0 always exists. With stored screens {0, 2}, pages 0,
        // 1 and 2 are added, and page 1 is empty.
        int maxScreenId = 0;
        for (int i = 0; i < screensMap.size(); ++i) {
            PageGroupModel screen = screensMap.get(screensMap.keyAt(i));
            if (screen == null) {
                Shall.fail();
                return;
            }
            maxScreenId = Math.max(maxScreenId, screen.getId());
        }

        for (int i = 0; i <= maxScreenId; ++i) {
            PageGroupModel screen = screensMap.get(i);
            if (screen == null) {
                screen = new PageGroupModel();
                screen.setId(i);
            }
            // Any screen without a Group record, whether a gap or one holding only items, gets one
            // written now.
            if (initedLists.get(i) == null) {
                writeNewEmptyScreenToDB(i);
            }
            Shall.beNotNull(screen, "Inconsistent screen numbering");
            model.addScreen(screen);
        }
    }

    /**
     * Inserts a Group record for screen i and marks i in initedLists.
     */
    private void writeNewEmptyScreenToDB(int i) {
        FavouriteData favouriteData = new FavouriteData();
        favouriteData.setType(EModelItemType.Group);
        favouriteData.setScreen(i);
        getApplicationController().getAppDataManager().insertFavouriteData(favouriteData, false);
        initedLists.append(i, i);
    }

    /**
     * Allocation comes first so a Group record lands in initedLists. A page is still created for a
     * record that yields no item, such as a Group row or an app without an intent, so stored empty
     * screens still appear.
     */
    private void appendScreen(SparseArray<PageGroupModel> screensMap, FavouriteData aData) {
        int screenId = aData.getScreen();
        PageGroupModel screen = screensMap.get(screenId);
        ModelItem myObject = allocateModelObject(aData);
        if (screenId != ID_INVALID_SCREEN && screen == null) {
            screen = new PageGroupModel();
            screen.setId(screenId);
            screensMap.append(screenId, screen);
        }

        com.samsung.android.game.gamebox.util.Log.i(TAG, "appendScreen :: modelObject " + myObject + " from " + aData);

        if (myObject != null) {
            // When the screen is -1 no page was created, so this early return also keeps
            // processModelObject from getting a null page.
            if (screenId == ID_INVALID_SCREEN || aData.getCellX() == ID_INVALID_POSITION || aData.getCellY() == ID_INVALID_POSITION) {
                com.samsung.android.game.gamebox.util.Log.i(TAG, "appendScreen: incorrect position " + aData);
                incorrectPosition.add(myObject);
                return;
            }

            processModelObject(myObject, screen);
        }


    }

    /**
     * The grid is rebuilt from the page's items for each record, so record order decides contested
     * cells. With two 1x1 apps stored at (0,0) on screen 1, the first stays and the second is
     * queued for screen 0.
     */
    private void processModelObject(ModelItem myObject, PageGroupModel screen) {
        LazyGridController lazyGridController = new LazyGridController(WidgetViewModel.ROW_COUNT, WidgetViewModel.COLUMN_COUNT, new InhomogeneousItemOrderingPolicy());
        lazyGridController.populateGrid(screen.getItems());
        com.samsung.android.game.gamebox.util.Log.i(TAG, "processModelObject add to screen " + screen.getId());
        if (lazyGridController.canInsertWithoutShift(myObject.getLayoutParams())) {
            screen.getItems().add(myObject);
        } else {
            Log.e(TAG, "processModelObject: " + myObject);
            incorrectPosition.add(myObject);
        }
    }

    /**
     * Returns null for Group and any other type; a Group record only registers its screen in
     * initedLists.
     */
    public ModelItem allocateModelObject(FavouriteData aData) {
        ModelItem modelObject = null;


        switch (aData.getType()) {
            case Application:
                modelObject = allocateApplication(aData);
                break;
            case Widget:
                modelObject = allocateWidget(aData);
                break;
            case Group:
                initedLists.append(aData.getScreen(), aData.getScreen());
                break;
        }
        return modelObject;
    }

    /**
     * An app record without an intent produces no item at all. The span is forced to 1x1 whatever
     * storage holds.
     */
    public AppModelItem allocateApplication(FavouriteData aData) {
        Intent intent = aData.getIntent();
        if (intent == null) {
            return null;
        }

        AppModelItem modelObject = new AppModelItem();
        updateIds(modelObject, aData);
        modelObject.setText(aData.getTitle());

        ComponentName componentName = aData.getComponentName();
        modelObject.setIconBitmap(aData.getIconBitmap());
        modelObject.setIconPath(aData.getUrlIcon());

        modelObject.setIntent(intent);
        modelObject.setComponentName(componentName);

        LayoutParamsModel layoutParamsModel = allocateLayoutParams(aData);
        layoutParamsModel.setSpan(1, 1);
        modelObject.setLayoutParams(layoutParamsModel);
        modelObject.setBadgeCount(aData.getBadgeCount());
        return modelObject;
    }

    /**
     * With null data the ids stay unset.
     */
    private void updateIds(ModelItem modelObject, FavouriteData aData) {
        if (aData != null) {
            modelObject.setId(aData.getId());
            modelObject.setContainerId(aData.getContainerId());
        }
    }

    private ModelItem allocateWidget(FavouriteData aData) {
        WidgetModelItem modelObject = new WidgetModelItem();

        updateIds(modelObject, aData);

        ComponentName componentName = aData.getComponentName();
        modelObject.setHostId(aData.getAppWidgetId());
        modelObject.setComponentName(componentName);
        modelObject.setText(aData.getTitle());

        AppWidgetProviderInfo info;
        // A positive host id is resolved through the context. Otherwise the component name is
        // matched against the provider list loaded by buildModel.
        if (aData.getAppWidgetId() > 0) {
            info = DataUtils.getWidgetInfo(getApplicationController().getContext(), aData.getAppWidgetId());
        } else {
            info = DataUtils.getWidgetInfo(mAppWidgetInfos, componentName);
        }
        modelObject.setInfo(info);

        LayoutParamsModel aLayoutParams = allocateLayoutParams(aData);
        modelObject.setLayoutParams(aLayoutParams);
        int itemSubtype = aData.getItemSubtype();
        // The stored subtype is used as an ordinal into EWidgetType.values(); the invalid-id value
        // leaves the item's default type.
        if (itemSubtype != FavouriteData.getInvalidId()) {
            modelObject.setWidgetType(EWidgetType.values()[itemSubtype]);
        }
        return modelObject;
    }

    /**
     * Unset cells are copied as -1 so later steps can spot them.
     */
    private LayoutParamsModel allocateLayoutParams(FavouriteData aData) {
        LayoutParamsModel layoutParamsModel = new LayoutParamsModel();

        layoutParamsModel.setSpan(aData.getSpanX(), aData.getSpanY());
        layoutParamsModel.setColumn(aData.getCellX());
        layoutParamsModel.setRow(aData.getCellY());
        return layoutParamsModel;
    }
}
