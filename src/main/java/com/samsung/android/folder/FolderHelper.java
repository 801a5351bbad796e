/*
 * Keeps a folder's pages in step with app-order changes through the shared app-tray update
 * machinery, fixing the layout to the folder type, the first screen to 0 and the grid bounds to
 * column and row index 2. It registers for the appOrder table when built. It finds free slots for
 * new items page by page. When an item is deleted, it removes that item's view from every page,
 * closes the folder once it holds no items, and drops empty pages in normal mode.
 */
package com.samsung.android.folder;

import android.graphics.Point;
import android.support.annotation.NonNull;
import android.support.v4.util.Pair;
import android.util.Log;

import com.samsung.android.apptray.base.BaseAppTrayUpdateHelper;
import com.samsung.android.apptray.base.BaseAppsFolderPageController;
import com.samsung.android.apptray.base.ModePageAdapter;
import com.samsung.sgi.app.launcher.contentproviders.providers.LauncherProvider;
import com.samsung.sgi.app.launcher.core.baseview.EViewMode;
import com.samsung.sgi.app.launcher.core.baseview.EViewType;
import com.samsung.sgi.app.launcher.core.model.ELayoutType;
import com.samsung.sgi.app.launcher.core.model.FolderModelItem;
import com.samsung.sgi.app.launcher.core.model.PageContainModel;
import com.samsung.sgi.app.launcher.core.model.PageGroupModel;
import com.samsung.sgi.app.launcher.core.params.LayoutParamsModel;
import com.samsung.sgi.app.launcher.windset.grid.GridModel;

public class FolderHelper extends BaseAppTrayUpdateHelper {
    private static final String TAG = FolderHelper.class.getSimpleName();

    /**
     * Zero-based index, so 2 means columns 0 to 2; LAST_CELL reuses it for both coordinates,
     * making (2, 2) the last cell.
     */
    private static final int MAX_COLUMNS_INDEX = 2;
    private static final Point LAST_CELL = new Point(MAX_COLUMNS_INDEX, MAX_COLUMNS_INDEX);


    public FolderHelper(@NonNull ModePageAdapter pageAdapter,
                        @NonNull BaseAppsFolderPageController basePageController) {
        super(pageAdapter, basePageController);
        registerTableType(LauncherProvider.E_TABLE_TYPE.appOrder, false);
    }

    @Override
    public Point getLastCell() {
        return LAST_CELL;
    }

    @Override
    public int getMaxColumnIndex() {
        return MAX_COLUMNS_INDEX;
    }

    @Override
    public int getFirstScreen() {
        return 0;
    }

    @Override
    public void dragCancel() {
        // The base cancel runs first. Items hidden from the drag preview are then cleared, so a
        // cancelled drag shows the full contents again. The cast assumes the controller is a
        // FolderController.
        super.dragCancel();
        ((FolderController) getController())
                .getPageContainModel().clearExcludedItemsInPreview();
    }

    @Override
    protected ELayoutType getLayoutType(int willBeAddedToScreenId) {
        return ELayoutType.Folder;
    }

    /**
     * Scans pages from startScreen upward and takes the first whose item count is below the
     * model's maximum. The current count is the index of the next free slot, and it is turned into
     * a cell using page 0's column bound for every page. Returns null, after logging, when every
     * page from startScreen on is full or startScreen is past the last page.
     */
    public Pair<Integer, LayoutParamsModel> getFirstEmptyCellOnScreen(int startScreen) {
        PageContainModel model = getController().getPageContainModel();
        int maxColumns = model.getMaxColumnIndex(0);

        for (int page = startScreen; page < model.getScreenCount(); ++page) {
            PageGroupModel grid = model.getScreen(page);
            int size = grid.getItems().size();
            if (size < model.getMaxItemCount()) {
                Point cell = GridModel.calculateCell(size, maxColumns);
                return new Pair<>(page, new LayoutParamsModel(cell, 1, 1));
            }
        }

        Log.e(TAG, "getFirstEmptyCellOnScreen: OOPS! startScreen = "
                + startScreen + ", model: " + model);
        return null;
    }

    @Override
    protected void processDelete(int itemId, LauncherProvider.E_TABLE_TYPE type) {
        // The deleted item may sit on any page, so every page is asked to drop its view, with each
        // logical index mapped to its UI page index.
        for (int i=0;i<getPageCount();i++) {
            removeUI(getUiPageIndex(i), itemId);
        }

        // The folder is closed only when it has become empty and the navigator currently shows the
        // folder view.
        if (((FolderModelItem)getModel()).getItemsCount() == 0
                && getController().getApplicationController().getNavigator().getCurrentControllerType() == EViewType.FolderView) {
            ((FolderController)getController()).closeFolder();
        }

        // Empty pages are removed only in Normal mode; in any other mode they stay.
        if (getController().getMode() == EViewMode.Normal) {
            getController().removeEmptyPages();
        }
    }
}
