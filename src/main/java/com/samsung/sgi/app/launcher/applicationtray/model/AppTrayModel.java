/*
 * Holds the app tray's pages and a favorites holder on a grid of 4 columns and 5 rows, built on
 * FavoritePageContainModel. The lookups walk the favorites holder first and then each page in
 * turn, and hand each one to a visitor. Depending on the visitor, the collected result is a name
 * search, every application item, or every item at one level. The folder lookup accepts either a
 * folder id or the id of an application inside a folder. The favorites screen is limited to
 * MAX_FAVORITE_ITEM_COUNT columns instead of the grid width.
 */
package com.samsung.sgi.app.launcher.applicationtray.model;

import com.samsung.sgi.app.launcher.core.model.AppModelItem;
import com.samsung.sgi.app.launcher.core.model.EModelItemType;
import com.samsung.sgi.app.launcher.core.model.FavoritePageContainModel;
import com.samsung.sgi.app.launcher.core.model.FolderModelItem;
import com.samsung.sgi.app.launcher.core.model.ModelItem;
import com.samsung.sgi.app.launcher.core.model.PageGroupModel;
import com.samsung.sgi.app.launcher.core.model.visitor.AppsTrayVisitor;
import com.samsung.sgi.app.launcher.core.model.visitor.AppsTrayVisitorOneStage;
import com.samsung.sgi.app.launcher.core.model.visitor.SearchByName;

import java.util.ArrayList;
import java.util.List;

public class AppTrayModel extends FavoritePageContainModel {

    public static final int NOT_FOLDER_ID = -1;

    private static final String TAG = AppTrayModel.class.getSimpleName();

    private static final int COLUMN_COUNT = 4;

    private static final int ROW_COUNT = 5;

    /**
     * This field is public and not final, so changing it at runtime changes two things at once:
     * the favorites column limit here, and how many favorites the builder keeps and how it picks
     * their layout type.
     */
    public static int MAX_FAVORITE_ITEM_COUNT = 5;

    public AppTrayModel() {
        super(COLUMN_COUNT, ROW_COUNT);
    }

    /**
     * For a folder id this returns that folder. For an application id it returns the item named by
     * the application's container id, but only if that item is a folder. Any other type, unknown
     * id or non-folder container gives null.
     */
    public FolderModelItem getFolderModelNew(int pId) {
        ModelItem obj = getModel(pId);

        if(obj != null && obj.getType() == EModelItemType.Folder) {
            return (FolderModelItem) obj;
        }

        // an application inside a folder: return its container
        if(obj != null && obj.getType() == EModelItemType.Application) {
            obj = getModel(obj.getContainerId());

            if(obj != null && obj.getType() == EModelItemType.Folder) {
                return (FolderModelItem) obj;
            }
        }

        return null;
    }

    /**
     * The pages are copied into a list so they can be read by position. An index out of range
     * throws IndexOutOfBoundsException.
     */
    public PageGroupModel getScreenAtIndex(int index) {
        List<PageGroupModel> pages = new ArrayList<>(getPages());
        return pages.get(index);
    }

    public List<AppModelItem> getModelItemContains(String text) {
        SearchByName visitor = new SearchByName(text);

        // The favorites holder is visited first with page id -1, then each page is visited with
        // its own id, so results keep that order.
        visitor.visit(getFavoritesHolder(), -1);
        for (PageGroupModel page : getPages()) {
            visitor.visit(page, page.getId());
        }

        return visitor.getResult();
    }

    public List<AppModelItem> getItemsFromAppTray() {
        AppsTrayVisitor visitor = new AppsTrayVisitor();

        getFavoritesHolder().accept(visitor, NOT_FOLDER_ID);

        // Null page entries are skipped here and in getAllItemsOneStage, but not in
        // getModelItemContains.
        for (PageGroupModel page : getPages()) {
            if (page != null)
                page.accept(visitor, page.getId());
        }
        return visitor.mResult;
    }

    @Override
    public List<ModelItem> getAllItemsOneStage() {
        AppsTrayVisitorOneStage visitor = new AppsTrayVisitorOneStage();

        getFavoritesHolder().accept(visitor, NOT_FOLDER_ID);

        for (PageGroupModel page : getPages()) {
            if (page != null)
                page.accept(visitor, page.getId());
        }

        return visitor.mResult;

    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder(super.toString());

            builder.append(" ").append("Screens");
            builder.append("[ ").append(getPages()).append("]");

        return builder.toString();
    }

    @Override
    public int getMaxColumnIndex(int screenId) {
        if (screenId == FAVORITE_SCREEN_ID) {
            return MAX_FAVORITE_ITEM_COUNT - 1;
        }
        return super.getMaxColumnIndex(screenId);
    }

}
