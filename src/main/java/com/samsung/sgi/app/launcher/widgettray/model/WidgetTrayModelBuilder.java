/*
 * Turns stored widget records into the widget tray's paged model. Records are grouped by package:
 * a package with one widget becomes a preview item, and a package with several becomes a folder of
 * previews. The items are then sorted by title with a locale collator and laid out row by row onto
 * screens of column × row slots. buildModel does the first full pass, rebuildModel re-lays out
 * existing items for a new grid, addItemsToModel merges new records into matching folders or
 * previews, and appendSearchResultToScreen replaces the layout with matching items only. Screen
 * placement goes through getScreen, which reads the tray model from the application controller and
 * creates or skips screens as needed.
 */
package com.samsung.sgi.app.launcher.widgettray.model;

import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;

import com.samsung.android.game.gamebox.util.Log;
import com.samsung.android.widgetview.appwidget.AppWidgetUtils;
import com.samsung.sgi.app.launcher.R;
import com.samsung.sgi.app.launcher.applicationmanager.IApplicationController;
import com.samsung.sgi.app.launcher.contentproviders.data.WidgetData;
import com.samsung.sgi.app.launcher.core.model.BasicModelBuilder;
import com.samsung.sgi.app.launcher.core.model.ELayoutType;
import com.samsung.sgi.app.launcher.core.model.EWidgetType;
import com.samsung.sgi.app.launcher.core.model.ModelItem;
import com.samsung.sgi.app.launcher.core.model.PageGroupModel;
import com.samsung.sgi.app.launcher.core.model.WidgetFolderModelItem;
import com.samsung.sgi.app.launcher.core.model.WidgetPreviewModelItem;
import com.samsung.sgi.app.launcher.core.params.LayoutParamsModel;
import com.samsung.sgi.app.launcher.datamanager.DataUtils;
import com.samsung.sgi.app.launcher.datamanager.interfaces.IAppDataManager;
import com.samsung.sgi.app.launcher.main.LauncherApplication;
import com.samsung.sgi.app.launcher.windset.Shall;
import com.samsung.sgi.app.launcher.windset.Utils;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WidgetTrayModelBuilder extends BasicModelBuilder {
    /**
     * Starting id for folders; allocateFolder and allocateFolderFromItems hand out this value and
     * then count down, so folders get -10, -11, -12 and so on.
     */
    public static final int MIN_FOLDER_ID = -10;
    /**
     * Upper bound for each preview's spanX and spanY; a provider span of 5x2 is stored as 4x2.
     */
    public static final int MAX_WIDGET_SPAN = 4;

    /**
     * Number of slices allocateModelObjects cuts the package groups into when there are at least
     * this many groups; with fewer groups, all of them are allocated in one loop.
     */
    private static final int mThreadCount = 4;
    private static final String TAG = WidgetTrayModelBuilder.class.getSimpleName();
    /**
     * Marker for an unset id, row, column, container or screen size.
     */
    private static final int ID_UNKNOW = -1;

    /**
     * Installed widget provider list, loaded at the start of a build or add pass so that
     * allocateWidget can look up previews and provider info without reloading it per item;
     * buildModel's non-empty path and addItemsToModel set it back to null when done.
     */
    private List<AppWidgetProviderInfo> mAppWidgetInfos;

    private int mScreenSize = ID_UNKNOW;
    private int mColumn;
    private int mRow;
    /**
     * Next folder id to hand out; it is shared by every folder this builder creates, so the value
     * keeps counting down across builds.
     */
    private int folderID = MIN_FOLDER_ID;
    private IModelBuilderListener modelBuilderListener;

    /**
     * Screen capacity is column × row: for example, 3 columns and 2 rows give 6 items per screen
     * before getScreen moves on to the next screen.
     */
    public WidgetTrayModelBuilder(IApplicationController applicationController
        , int column
        , int row
        , IModelBuilderListener listener)
    {
        super(applicationController);
        mRow = row;
        mColumn = column;
        mScreenSize = mRow * mColumn;
        modelBuilderListener = listener;
    }

    /**
     * Full first pass that fetches every stored widget record, groups and allocates the records,
     * then sorts and places the items, notifying modelBuilderListener of each placement.
     */
    synchronized public void buildModel(WidgetTrayModel model)
    {
        Shall.beNotNull(model, "buildModel");

        final IAppDataManager manager = getApplicationController().getAppDataManager();
        Shall.beNotNull(manager);
        // Injection fills the base class's content observe broadcaster through the members
        // injector, so it runs before that broadcaster is registered as the widgets observer.
        LauncherApplication.getLauncherComponent().inject(this);
        manager.registerWidgetsObserver(getContentObserveBroadcaster());
        // Loaded before allocation because allocateWidget reads it for every preview and span
        // lookup.
        mAppWidgetInfos = Utils.getAppWidgetProviders(getApplicationController().getContext());

        List<WidgetData> datas = manager.getWidgetDatas();
        // With no stored records the model is only cleared; unlike prepareModel, no empty screen
        // is added here.
        if (datas.isEmpty())
        {
            model.clear();
        }
        else
        {
            ArrayList<ModelItem> modelObjects = allocateModelObjects(datas);
            prepareModel(model, modelObjects, modelBuilderListener);
            // Drops the provider list once allocation is done; the next build or add pass loads it
            // again.
            mAppWidgetInfos = null;
        }
    }

    /**
     * Re-lays out the current items for a new grid size. The items are taken out, re-sorted, the
     * model is cleared and each item is placed again from screen 0, so positions follow the new
     * column count. No listener is notified, and an empty model is left as it is.
     */
    synchronized public void rebuildModel(WidgetTrayModel model, int row, int column)
    {
        mRow = row;
        mColumn = column;
        mScreenSize = mRow * mColumn;

        List<ModelItem> modelItems = model.getAllModelItems();
        if (modelItems.isEmpty() == false)
        {
            sortModelObjects(modelItems);
            model.clear();
            if (modelItems.size() > 0)
            {
                for (ModelItem item : modelItems)
                {
                    Shall.beNotNull(item, "processModelObject");
                    addToScreen(item, 0);
                }
            }
            else
            {
                Shall.beNotNull(null, "empty model after rebuild!");
            }
        }
    }

    /**
     * Groups records by package, then allocates one model item per group; a group whose allocation
     * returns null is dropped. Output order follows the group map and the slicing, and
     * prepareModel sorts the items afterwards.
     */
    private ArrayList<ModelItem> allocateModelObjects(List<WidgetData> datas)
    {
        ArrayList<ModelItem> modelObjects = new ArrayList<>();
        ArrayList<List<WidgetData>> widgets = new ArrayList<>();
        widgets.addAll(organizeData(datas).values());
        if (widgets.size() < mThreadCount)
        {
            for (List<WidgetData> data : widgets)
            {
                ModelItem modelItem = allocateModelObject(data);
                if (modelItem != null)
                {
                    modelObjects.add(modelItem);
                }
            }
        }
        else
        {
            // Example with 10 groups: sublistSize is 10 / 4 = 2. Slices [0,2), [2,4) and [4,6) go
            // to results 0 to 2, and the remainder [6,10) holds the last regular slice plus the 10
            // % 4 extra groups.
            int sublistSize = widgets.size() / mThreadCount;
            List<ArrayList<ModelItem>> results = getResultsList(mThreadCount);

            //Process the leading sublists, one result list each
            for (int i = 0; i < mThreadCount - 1; i++)
            {
                // Each call allocates slice i in this thread and collects its items into
                // results.get(i).
                getNewThread(i, sublistSize, widgets, results);
            }

            //Process remainder
            for (List<WidgetData> data : widgets.subList(sublistSize * (mThreadCount - 1), widgets.size()))
            {
                // Remainder items go straight into modelObjects, ahead of the slice results that
                // are appended below.
                ModelItem modelItem = allocateModelObject(data);
                if (modelItem != null)
                {
                    modelObjects.add(modelItem);
                }
            }

            //Combine lists
            for (ArrayList<ModelItem> result : results)
            {
                modelObjects.addAll(result);
            }
        }
        return modelObjects;
    }

    /**
     * Allocates widgets.subList(index × sublistSize, (index + 1) × sublistSize) and appends the
     * non-null items to results.get(index). The index must be below results.size(), which means at
     * most mThreadCount - 2.
     */
    private Thread getNewThread(final int index, final int sublistSize, final ArrayList<List<WidgetData>> widgets, final List<ArrayList<ModelItem>> results)
    {
        Thread newThread = null;
        Log.i(TAG, "Thread " + index + " works");

        for (List<WidgetData> data : widgets.subList(index * sublistSize, (index + 1) * sublistSize))
        {
            ModelItem modelItem = allocateModelObject(data);
            if (modelItem != null)
            {
                results.get(index).add(modelItem);
            }
        }
        Log.i(TAG, "Thread " + index + ", results count " + results.get(index).size());
        return newThread;
    }

    /**
     * Creates threadCount - 1 empty lists, one per leading slice; allocateModelObjects collects
     * the last slice directly.
     */
    private List<ArrayList<ModelItem>> getResultsList(int threadCount)
    {
        List<ArrayList<ModelItem>> results = new ArrayList<>();
        for (int i = 0; i < threadCount - 1; i++)
        {
            results.add(new ArrayList<ModelItem>());
        }
        return results;
    }

    /**
     * Places an item on the first non-full screen at or after aScreenId and gives it the next free
     * slot there. For example, with 3 columns and 4 items already on the screen, the item gets
     * column 1, row 1. Returns null only for a null item.
     */
    private Pair<ModelItem, PageGroupModel> addToScreen(ModelItem modelObject, int aScreenId)
    {
        Pair<ModelItem, PageGroupModel> pair = null;
        if (modelObject != null)
        {
            PageGroupModel screen = getScreen(aScreenId);
            LayoutParamsModel lp = modelObject.getLayoutParams();
            updateLayoutParams(lp, screen.getItems().size());
            modelObject.setLayoutParams(lp);
            screen.getItems().add(modelObject);
            pair = new Pair<>(modelObject, screen);
        }
        return pair;
    }

    /**
     * Overload used by addItemsToModel; it passes no listener, so no onItemAdd callbacks fire.
     */
    public void prepareModel(WidgetTrayModel model, List<ModelItem> modelObjects)
    {
        prepareModel(model, modelObjects, null);
    }

    /**
     * Sorts in place by title with a collator at PRIMARY strength, so case and accent differences
     * are ignored. "clock" and "Clock" compare equal and keep their relative order, since
     * Collections.sort is stable.
     */
    private void sortModelObjects(List<ModelItem> modelObjects)
    {
        final Locale locale = getApplicationController().getContext().getResources().getConfiguration().locale;
        Collections.sort(modelObjects, new Comparator<ModelItem>() {
            @Override
            public int compare(ModelItem lhs, ModelItem rhs) {
                Collator collator = Collator.getInstance(locale);
                collator.setStrength(Collator.PRIMARY);
                return collator.compare(lhs.getText(), rhs.getText());
            }
        });
    }

    /**
     * Rebuilds the model from the given list: it sorts the list, clears the model, then places the
     * items in order from screen 0 so that screens fill one after another. An empty list still
     * yields one empty screen. The listener, if given, receives the screen and the item for each
     * placement.
     */
    public void prepareModel(WidgetTrayModel model, List<ModelItem> modelObjects, IModelBuilderListener listener)
    {
        sortModelObjects(modelObjects);
        model.clear();
        if (modelObjects.size() > 0)
        {
            for (ModelItem item : modelObjects)
            {
                Shall.beNotNull(item, "processModelObject");
                Pair<ModelItem, PageGroupModel> result = addToScreen(item, 0);
                if (listener != null && result != null)
                {
                    listener.onItemAdd(result.second, result.first);
                }
            }
        }
        else
        {
            addEmptyScreen(model);
        }
    }

    /**
     * Merges new records into the current model one at a time, and each merge re-lays out the
     * whole model. The provider list is loaded once for the batch and dropped afterwards. A null
     * list does nothing.
     */
    public void addItemsToModel(WidgetTrayModel model, List<WidgetData> dataArray, IUpdateFolderPreviewListener listener)
    {
        if (dataArray != null)
        {
            mAppWidgetInfos = Utils.getAppWidgetProviders(getApplicationController().getContext());
            for (WidgetData data : dataArray)
            {
                addItemsToModel(model, data, listener);
            }
            mAppWidgetInfos = null;
        }
    }

    /**
     * Handles three cases by package. A folder of that package gets the new widget, and listener
     * is told its screen id, or -1 if no screen holds it; listener must be non-null in this case.
     * A single preview of that package is replaced by a new folder holding the new widget and the
     * old preview. Otherwise a new preview is added if its bitmap loads. The updated list is then
     * sorted and placed again.
     */
    private void addItemsToModel(WidgetTrayModel model, WidgetData data, IUpdateFolderPreviewListener listener)
    {
        List<ModelItem> modelObjects = model.getAllModelItems();
        ModelItem searchResult = checkForFolder(model, data);
        if (searchResult != null)
        {
            if (searchResult instanceof WidgetFolderModelItem)
            {
                allocateDataToFolder((WidgetFolderModelItem) searchResult, data);
                int id = ID_UNKNOW;
                for (int i = 0; i < model.getScreenCount(); i++)
                {
                    PageGroupModel screen = model.getScreen(i);
                    if (screen.getItems().contains(searchResult))
                    {
                        id = screen.getId();
                    }
                }
                listener.updateFolderPreview(id, model, searchResult);
            }
            else
            {
                modelObjects.add(allocateFolderFromItems(data, (WidgetPreviewModelItem) searchResult, model));
                modelObjects.remove(searchResult);
            }
        }
        else
        {
            ModelItem modelItem = allocateWidget(data, false, ID_UNKNOW);
            if(modelItem != null)
            {
                modelObjects.add(modelItem);
            }
        }
        prepareModel(model, modelObjects);
    }

    /**
     * result is matched as literal text, so regex special characters have no special meaning.
     * The title is lowercased first. Example: title "Clock" and "lo" mark
     * start 1, length 2. Only WidgetPreviewModelItem items may be passed.
     */
    private Boolean setTextSelection(ModelItem item, String result)
    {
        // Only the title is lowercased, so the query must already be lowercase for its letters to
        // match.
        String source = item.getText().toLowerCase(Locale.getDefault());
        Pattern p = Pattern.compile(Pattern.quote(result));
        Matcher m = p.matcher(source);
        Boolean b = false;
        if (m.find())
        {
            ((WidgetPreviewModelItem) item).setIsMarked(true);
            ((WidgetPreviewModelItem) item).setSelection(m.start(), (m.end() - m.start()));
            b = true;
        }
        return  b;
    }

    /**
     * Filters the model down to search hits. A folder filters its own children through
     * findItemsInSearch and is kept when isVisibleInSearch is true; listener is told the folder's
     * current screen id before the model is cleared. Any other item is kept if its title contains
     * result, and it is marked with the match range. Hits are sorted and placed from screen 0, or
     * one empty screen is added if nothing matches. Non-folder items must be
     * WidgetPreviewModelItem.
     */
    public void appendSearchResultToScreen(WidgetTrayModel model, String result, IUpdateFolderPreviewListener listener)
    {
        ArrayList<ModelItem> searchList = new ArrayList<>();
        for (int i = 0; i < model.getScreenCount(); i++)
        {
            PageGroupModel screen = model.getScreen(i);
            for(ModelItem item :  screen.getItems())
            {
                if (item instanceof WidgetFolderModelItem)
                {
                    ((WidgetFolderModelItem) item).findItemsInSearch(result);
                    if (((WidgetFolderModelItem) item).isVisibleInSearch())
                    {
                        searchList.add(item);
                        listener.updateFolderPreview(screen.getId(), model, item);
                    }
                }
                else
                {
                    if (setTextSelection(item, result))
                    {
                        searchList.add(item);
                    }
                }
            }
        }
        sortModelObjects(searchList);
        model.clear();
        if (searchList.size() > 0)
        {
            for (ModelItem item : searchList)
            {
                Shall.beNotNull(item, "processModelObject");
                addToScreen(item, 0);
            }
        }
        else
        {
            addEmptyScreen(model);
        }
    }

    /**
     * Asks getScreen for the id one past the current screen count, which creates a new screen with
     * that id if none exists yet.
     */
    public PageGroupModel addEmptyScreen(WidgetTrayModel model)
    {
        PageGroupModel screen = getScreen(model.getScreenCount());
        return screen;
    }

    /**
     * Returns the screen with screenId from the controller's tray model, creating and adding it if
     * it is absent. A full screen sends the search on to screenId + 1, recursively. For example,
     * with a capacity of 6, screen 0 holding 6 items leads to screen 1, which is created if
     * missing.
     */
    private PageGroupModel getScreen(int screenId)
    {
        Log.i(TAG, "getScreen; id = " + screenId);
        WidgetTrayModel model = getApplicationController().getModel().getWidgetTrayModel();
        PageGroupModel screen = model.getScreen(screenId);
        if (screen == null)
        {
            screen = PageGroupModel.createPage(screenId);
            model.addScreen(screen);
        }
        else if (isScreenFull(screen))
        {
            screen = getScreen(screenId + 1);
        }
        return screen;
    }

    private boolean isScreenFull(PageGroupModel screen)
    {
        Log.i(TAG, "isScreenFull  size = " + screen.getItems().size());
        // Full means exactly mScreenSize items.
        return screen.getItems().size() == mScreenSize;
    }

    @Nullable
    private ModelItem allocateModelObject(List<WidgetData> data)
    {
        // A group of one record becomes a plain preview; a group of two or more becomes a folder.
        return data.size() == 1 ? allocateWidget(data.get(0), false, ID_UNKNOW) : allocateFolder(data);
    }

    /**
     * Builds a preview item from one record, or returns null if aData is null or no preview bitmap
     * is found. Folder members use the folder icon size and take ContainerId as their container.
     * Top-level uninstallable items are reported to modelBuilderListener, while folder members are
     * not, leaving that to the folder.
     */
    @Nullable
    public ModelItem allocateWidget(WidgetData aData, boolean isInFolder, int ContainerId)
    {
        WidgetPreviewModelItem modelItem = null;
        if (aData == null)
        {
            Log.i(TAG, "allocateWidget: aData is null!", new IllegalAccessException());
        }
        else
        {
            modelItem = new WidgetPreviewModelItem();
            Resources res = getApplicationController().getContext().getResources();

            // Sets the id, and sets the container from the record's screen; for folder members the
            // container is replaced with ContainerId further down.
            updateIds(modelItem, aData);
            modelItem.setText(aData.getTitle());
            modelItem.setLayoutType(ELayoutType.WidgetPreview);

            int bitmapWidth;
            int bitmapHeight;
            if(!isInFolder)
            {
                bitmapWidth = res.getDimensionPixelSize(R.dimen.layout_2x3_icon_width);
                bitmapHeight = res.getDimensionPixelSize(R.dimen.layout_2x3_icon_height);
            }
            else
            {
                bitmapWidth = res.getDimensionPixelSize(R.dimen.layout_folder_icon_width);
                bitmapHeight = res.getDimensionPixelSize(R.dimen.layout_folder_icon_height);
            }
            Bitmap widgetPreview = AppWidgetUtils.getWidgetPreview(getApplicationController().getContext()
                , aData.getComponentName()
                , bitmapHeight
                , bitmapWidth
                , mAppWidgetInfos
                , isInFolder
            );
            if (widgetPreview == null)
            {
                modelItem = null;
            }
            else
            {
                modelItem.setPreviewBitmap(widgetPreview);
                modelItem.setComponentName(aData.getComponentName());

                modelItem.setComponentName(aData.getComponentName());
                modelItem.setWidgetType(aData.getType());
                LayoutParamsModel params = allocateLayoutParams();
                // The layout span comes from the record, while spanX and spanY below come from
                // provider info.
                params.setSpan(aData.getSpanX(), aData.getSpanY());
                modelItem.setLayoutParams(params);

                modelItem.setUninstallable(DataUtils.isWidgetUninstallable(getApplicationController().getContext(), aData.getComponentName()));
                if (!isInFolder)
                {
                    if (modelItem.isUninstallable())
                    {
                        modelBuilderListener.addUninstallItem(modelItem.getId());
                    }
                }

                // Defaults to 1x1 when the item is not an application widget or no provider info
                // is found; provider spans are capped at MAX_WIDGET_SPAN.
                int[] span = {1, 1};
                AppWidgetProviderInfo info = null;
                if(modelItem.getWidgetType() == EWidgetType.APLICATION_WIDGET)
                {
                    info = AppWidgetUtils.getWidgetInfo(getApplicationController().getContext(), aData.getComponentName(), mAppWidgetInfos);
                }
                if (info != null)
                {
                    span = getApplicationController().getWidgetSpanCalculator().getSpanForWidget(info);
                }
                modelItem.setSpanX(Math.min(span[0], MAX_WIDGET_SPAN));
                modelItem.setSpanY(Math.min(span[1], MAX_WIDGET_SPAN));
                if (isInFolder)
                {
                    modelItem.setContainerId(ContainerId);
                }

            }
        }
        return modelItem;
    }

    @Nullable
    public ModelItem allocateFolder(@NonNull List<WidgetData> datas)
    {
        WidgetFolderModelItem folderModel = null;
        if (!datas.isEmpty())
        {
            folderModel = new WidgetFolderModelItem();
            ComponentName componentName = datas.get(0).getComponentName();

            folderModel.setText(AppWidgetUtils.getWidgetFolderTitle(getApplicationController().getContext(), componentName));
            folderModel.setLayoutType(ELayoutType.Folder);
            folderModel.setComponentName(componentName);
            folderModel.setLayoutParams(allocateLayoutParams());
            // Post-decrement: this folder gets the current value, and the next folder gets one
            // less.
            folderModel.setId(folderID--);
            folderModel.setContainerId(ID_UNKNOW);
            folderModel.assignAttributes(folderModel);

            for (WidgetData data : datas)
            {
                allocateDataToFolder(folderModel, data);
            }
            // Each added child set the folder's flag in turn, so the flag mirrors the last child
            // that was added.
            if(folderModel.isUninstallable())
            {
                modelBuilderListener.addUninstallItem(folderModel.getId());
            }
        }
        return folderModel;
    }

    /**
     * Turns an existing single preview into a folder: the new record is allocated first, then the
     * existing item is moved in after it and takes the next slot.
     */
    private ModelItem allocateFolderFromItems(WidgetData data, WidgetPreviewModelItem item, WidgetTrayModel model)
    {
        WidgetFolderModelItem folderModel = new WidgetFolderModelItem();
        ComponentName componentName = item.getComponentName();

        folderModel.setText(AppWidgetUtils.getWidgetFolderTitle(getApplicationController().getContext(), componentName));
        folderModel.setLayoutType(ELayoutType.Folder);
        folderModel.setComponentName(componentName);
        folderModel.setLayoutParams(allocateLayoutParams());
        folderModel.setId(folderID--);
        folderModel.setContainerId(ID_UNKNOW);
        folderModel.assignAttributes(folderModel);
        allocateDataToFolder(folderModel, data);
        allocateWidgetToFolder(folderModel, item);
        if(folderModel.isUninstallable())
        {
            modelBuilderListener.addUninstallItem(folderModel.getId());
        }
        return folderModel;
    }

    /**
     * Allocates a folder-sized preview with the folder as its container, gives it the slot after
     * the folder's current children and copies its uninstallable flag onto the folder. Nothing is
     * added when the preview cannot be built.
     */
    private void allocateDataToFolder(WidgetFolderModelItem folderModel, WidgetData data)
    {
        ModelItem modelObject = allocateWidget(data, true, folderModel.getId());
        if (modelObject != null)
        {
            LayoutParamsModel lp = modelObject.getLayoutParams();
            updateLayoutParams(lp, folderModel.getItems().size());
            modelObject.setLayoutParams(lp);
            folderModel.addItem(modelObject);
            folderModel.setUninstallable(((WidgetPreviewModelItem) modelObject).isUninstallable());
        }
    }

    /**
     * Moves an already built preview into the folder. Its uninstall entry is withdrawn from the
     * listener because the item no longer stands alone, and the folder is marked uninstallable in
     * its place.
     */
    private void allocateWidgetToFolder(WidgetFolderModelItem folderModel, WidgetPreviewModelItem item)
    {
        Resources res = getApplicationController().getContext().getResources();
        item.setContainerId(folderModel.getId());
        if(item.isUninstallable())
        {
            modelBuilderListener.removeUninstallItem(item.getId());
            folderModel.setUninstallable(item.isUninstallable());
        }
        LayoutParamsModel lp = item.getLayoutParams();
        updateLayoutParams(lp, folderModel.getItems().size());
        item.setLayoutParams(lp);
        folderModel.addItem(item);

    }

    private void updateIds(ModelItem model, WidgetData aData)
    {
        // Does nothing for null data.
        if (aData != null)
        {
            model.setId(aData.getId());
            model.setContainerId(aData.getScreen());
        }
    }

    /**
     * Fresh params with a 1x1 span, and with row and column unset (-1) until updateLayoutParams
     * assigns a slot.
     */
    private LayoutParamsModel allocateLayoutParams()
    {
        LayoutParamsModel layoutParams = new LayoutParamsModel();
        layoutParams.setSpan(1, 1);
        layoutParams.setColumn(ID_UNKNOW);
        layoutParams.setRow(ID_UNKNOW);
        return layoutParams;
    }

    /**
     * Maps a linear index to a grid position, row by row. With mColumn 4, index 9 gives column 1,
     * row 2. mColumn must be non-zero.
     */
    private void updateLayoutParams(LayoutParamsModel aLp, int index)
    {
        aLp.setColumn(index % mColumn);
        aLp.setRow(index / mColumn);
    }

    @Override
    protected void appendUpdateLayoutParams(int id, Pair<ModelItem, Integer> iLayoutContainerIntegerPair) {
    }

    /**
     * Groups records by the package name of their component. For example, two widgets from one
     * package and one from another give a two-record group and a one-record group. HashMap order
     * is unspecified; the later sort in prepareModel sets the final order.
     */
    private HashMap<String, List<WidgetData>> organizeData(List<WidgetData> list)
    {
        HashMap<String, List<WidgetData>> map = new HashMap<>();
        for (WidgetData data : list)
        {
            String packageName = data.getComponentName().getPackageName();
            if (map.containsKey(packageName))
            {
                map.get(packageName).add(data);
            }
            else
            {
                List<WidgetData> inner = new ArrayList<>();
                inner.add(data);
                map.put(packageName, inner);
            }
        }
        return map;
    }

    /**
     * Finds an item on any screen whose package matches data's. Screens are scanned in order, and
     * the search stops after the first screen with a match; the last matching item on that screen
     * is returned. Returns null when nothing matches.
     */
    private ModelItem checkForFolder(WidgetTrayModel model, WidgetData data)
    {
        ModelItem searchResult = null;
        String seearchPackage = data.getComponentName().getPackageName();
        for (int i = 0; i < model.getScreenCount(); i++)
        {
            PageGroupModel screen = model.getScreen(i);
            for (ModelItem item : screen.getItems())
            {
                if (seearchPackage.equals(item.getComponentName().getPackageName()))
                {
                    searchResult = item;
                }
            }
            if(searchResult != null)
            {
                break;
            }
        }

        return searchResult;
    }
}
