/*
 * Abstract base for model builders that hold an application controller and an injected content
 * observer broadcaster, and that normalise folder layouts. FolderVerifyVisitor walks a page, then
 * each folder or widget folder on it, sorts the contents with LayoutContainerComparator and gives
 * them consecutive cells. Each repositioned item is reported to the subclass through
 * appendUpdateLayoutParams together with its screen id. destroy unregisters the broadcaster from
 * the app data manager and drops both references, so the getters return null afterwards.
 */
package com.samsung.sgi.app.launcher.core.model;

import android.graphics.Point;
import android.support.v4.util.Pair;
import android.util.SparseArray;

import com.samsung.android.core.bus.ContentObserveBroadcaster;
import com.samsung.sgi.app.launcher.applicationmanager.IApplicationController;
import com.samsung.sgi.app.launcher.common.utils.LauncherUtils;
import com.samsung.sgi.app.launcher.core.model.visitor.BaseVisitor;
import com.samsung.sgi.app.launcher.windset.IDestroyable;
import com.samsung.sgi.app.launcher.windset.Shall;
import com.samsung.sgi.app.launcher.windset.grid.GridModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

public abstract class BasicModelBuilder implements IDestroyable {

    private static final String TAG = BasicModelBuilder.class.getSimpleName();

    /**
     * Screen id reported for widget folder items, which are laid out by the widget folder itself
     * rather than on numbered inner screens.
     */
    private static final Integer ID_FOLDER_INNER_SCREEN_ID = -1;

    private IApplicationController mApplicationController;

    /**
     * Set by the members injector after construction; it is null until injection runs and again
     * after destroy.
     */
    @Inject
    ContentObserveBroadcaster mContentObserveBroadcaster;

    /**
     * Constructor BasicModelBuilder with ApplicationController.
     * @param aController application controller
     */
    public BasicModelBuilder(IApplicationController aController) {
        mApplicationController = aController;
    }

    /**
     * Visitor that re-sorts folder contents and reassigns their cells.
     */
    public class FolderVerifyVisitor extends BaseVisitor {
        @Override
        public boolean visit(PageGroupModel screen, final int pageId) {
            for (ModelItem item : screen.getItems()) {
                if (item.accept(this, pageId)) {
                    return true;
                }
            }

            return false;
        }

        @Override
        public boolean visit(final FolderModelItem folder, final int pageId) {
            // For every folder screen the items are copied, sorted, cleared from the screen and
            // re-added in sorted order, with item i given the cell GridModel computes for index i
            // in a 3-column grid.
            SparseArray<PageGroupModel> screens = folder.getScreens();
            for (int index = 0; index < screens.size(); index++) {
                int screenId = screens.keyAt(index);
                PageGroupModel screen = screens.get(screenId);

                Shall.beNotNull(screen);
                Collection<ModelItem> items = screen.getItems();
                // The copy is required because the live collection is cleared before the items are
                // re-added.
                List<ModelItem> list = new ArrayList<>(items);
                Collections.sort(list, new LauncherUtils.LayoutContainerComparator());

                items.clear();

                for (int i = 0; i < list.size(); i++) {
                    ModelItem item = list.get(i);
                    final Point newCell = GridModel
                        .calculateCell(i, 3);
                    item.getLayoutParams().setCell(newCell);
                    // Re-adding goes through FolderModelItem.addItem, which also resets the item's
                    // container id to this folder.
                    folder.addItem(item, screen.getId());
                    appendUpdateLayoutParams(item.getId(),
                                             new Pair<>(item, screen.getId()));
                }
            }

            return false;
        }

        @Override
        public boolean visit(WidgetFolderModelItem folder, final int pageId) {
            return verifyFolder(folder);
        }
    }

    /**
     * Same sort-and-clear as the folder case, but each item's cell is chosen by addItemToNewCell
     * instead of by its index.
     */
    private boolean verifyFolder(WidgetFolderModelItem widgetFolderModel) {
        Collection<ModelItem> allItems = widgetFolderModel.getItems();
        List<ModelItem> list = new ArrayList<>(allItems.size());
        list.addAll(allItems);
        Collections.sort(list, new LauncherUtils.LayoutContainerComparator());
        allItems.clear();

        for (ModelItem item : list) {
            widgetFolderModel.addItemToNewCell(item);
            appendUpdateLayoutParams(item.getId(),
                                     new Pair<>(item, ID_FOLDER_INNER_SCREEN_ID));
        }

        return false;
    }

    /**
     * Append updated layout params of an item.
     * @param id item id
     * @param item item with the id of the screen it is on
     */
    protected abstract void appendUpdateLayoutParams(int id,
                                                     Pair<ModelItem, Integer> item);

    protected IApplicationController getApplicationController() {
        return mApplicationController;
    }

    protected ContentObserveBroadcaster getContentObserveBroadcaster() {
        return mContentObserveBroadcaster;
    }

    @Override
    public void destroy() {
        IApplicationController applicationController = getApplicationController();
        // The null check lets destroy run twice; on the second call the controller is already
        // null, so the unregister step is skipped.
        if (applicationController != null) {
            applicationController.getAppDataManager()
                .unregisterContentObserver(mContentObserveBroadcaster);
        }

        mContentObserveBroadcaster = null;
        mApplicationController = null;
    }
}
