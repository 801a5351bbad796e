/*
 * Holds a paged grid of items. Screens sit in an id-keyed collection whose ids addScreen and
 * removeScreen keep as 0 to count minus 1, and each screen holds its items keyed by item id.
 * Lookups and removals across all screens run visitors started on the container itself. addItem
 * without a screen fills the first screen that holds fewer than row times column items, and
 * appends a new screen when every screen is full.
 */
package com.samsung.sgi.app.launcher.core.model;

import android.graphics.Point;
import android.support.v4.util.Pair;

import com.samsung.sgi.app.launcher.applicationtray.model.AppTrayItemComparator;
import com.samsung.sgi.app.launcher.core.model.holder.IdSparseArrayCollection;
import com.samsung.sgi.app.launcher.core.model.visitor.AppsTrayVisitorOneStage;
import com.samsung.sgi.app.launcher.core.model.visitor.BaseRemoveVisitor;
import com.samsung.sgi.app.launcher.core.model.visitor.BaseVisitor;
import com.samsung.sgi.app.launcher.core.model.visitor.SearchByIdVisitor;
import com.samsung.sgi.app.launcher.core.params.LayoutParamsModel;
import com.samsung.sgi.app.launcher.datamanager.ItemUpdateHolder;
import com.samsung.sgi.app.launcher.windset.Shall;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class PageContainModel extends ModelItem {
    /**
     * Passed as the screen id when a visitor starts at the container rather than on one screen,
     * and returned by getScreenByModel when nothing is found.
     */
    public static final int INVALID_PAGE_ID = Integer.MIN_VALUE;
    private static final String TAG = PageContainModel.class.getSimpleName();
    private final IdSparseArrayCollection<PageGroupModel> mPages = new IdSparseArrayCollection<>();
    private final int column, row, maxItemCount;

    public PageContainModel(int column, int row) {
        this.column = column;
        this.row = row;
        // Fixed at construction. A screen counts as full once it holds this many items, whatever
        // their spans are.
        maxItemCount = row * column;
    }

    protected IdSparseArrayCollection<PageGroupModel> getPages() {
        return mPages;
    }

    /**
     * The pair comes from the remove visitor, and callers treat a null result as not found.
     */
    public Pair<ModelItem, Integer> removeModelItem(int aId) {
        BaseRemoveVisitor visitor = new BaseRemoveVisitor(aId);
        accept(visitor, INVALID_PAGE_ID);
        return visitor.getResult();
    }

    public ModelItem getModel(int aId) {
        Pair<ModelItem, Integer> res = getModelOnScreen(aId);
        return res != null ? res.first : null;
    }

    /**
     * Searches only the page with the given screen id, and returns null when that page does not
     * exist or has no item with the id.
     */
    public ModelItem getModelItem(int aId, int aScreenID) {
        SearchByIdVisitor visitor = new SearchByIdVisitor(aId);
        PageGroupModel page = mPages.get(aScreenID);
        if (page != null) {
            page.accept(visitor, aScreenID);

            Pair<ModelItem, Integer> res = visitor.getResult();
            if (res != null) {
                return res.first;
            }
        }
        return null;
    }

    public int getScreenByModel(int aId) {
        Pair<ModelItem, Integer> res = getModelOnScreen(aId);
        return res != null ? res.second : INVALID_PAGE_ID;
    }

    /**
     * Walks every screen through the visitor; getModel takes the item from the returned pair and
     * getScreenByModel takes the screen id.
     */
    public Pair<ModelItem, Integer> getModelOnScreen(int aId) {
        SearchByIdVisitor visitor = new SearchByIdVisitor(aId);
        accept(visitor, INVALID_PAGE_ID);
        return visitor.getResult();
    }

    /**
     * Returns false instead of creating a missing screen. The item goes in with whatever layout
     * parameters it already carries.
     */
    public boolean addItem(ModelItem aModelItem, int aScreenId) {
        final PageGroupModel localScreen = mPages.get(aScreenId);
        boolean res = true;
        if (localScreen == null) {
            Shall.fail("screen " + aScreenId + " is NULL");
            res = false;
        } else {
            localScreen.addItem(aModelItem);
        }
        return res;
    }

    /**
     * The id must equal the current screen count, so screens can only be appended. With screens 0
     * and 1 present only id 2 is accepted, and any other id throws.
     */
    public boolean addScreen(PageGroupModel screen) {
        Shall.beNotNull(screen);

        if (screen.getId() != mPages.size()) {
            throw new IllegalArgumentException("Invalid screen id: " + screen.getId());
        }

        mPages.put(screen.getId(), screen); // added to the end

        return true;
    }

    /**
     * An out-of-range index gives null rather than throwing.
     */
    public PageGroupModel getScreen(int screenIndex) {
        PageGroupModel screen;
        if (screenIndex < 0 || screenIndex >= mPages.size()) {
            screen = null;
        } else {
            screen = mPages.get(screenIndex);
        }

        return screen;
    }

    /**
     * The removed screen keeps its old id. Example: with screens 0, 1 and 2, removing 1 moves
     * screen 2 into slot 1 with id 1 and then drops slot 2.
     */
    public PageGroupModel removeScreen(int screenIndex) {
        PageGroupModel screen = mPages.get(screenIndex);
        if (screen == null) {
            throw new IllegalArgumentException("No screen with id " + screenIndex);
        }
        shiftScreensLeft(screenIndex + 1);
        return screen;
    }

    /**
     * Each screen from fromScreen onward is written one slot lower, overwriting the slot being
     * vacated. The loop bound stays at the old count because the top slot is removed only
     * afterwards.
     */
    protected void shiftScreensLeft(int fromScreen) {
        for (int i = fromScreen; i < mPages.size(); i++) {
            moveScreen(i, i - 1);
        }
        mPages.remove(mPages.size() - 1); // last screen already copied to prev,
        // delete
    }

    protected void moveScreen(int fromScreen, int toScreen) {
        PageGroupModel screen = mPages.get(fromScreen);
        Shall.beNotNull(screen);
        if (screen != null) {
            screen.setId(toScreen);
            mPages.put(screen.getId(), screen);
        }
    }

    @Override
    public EModelItemType getType() {
        // Subclasses that need a type override this. ModelItem.toString would reach this call,
        // which is why toString is overridden here.
        throw new IllegalAccessError("not support");
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder(getClass().getSimpleName());
        builder.append(" screen count = ").append(getScreenCount());
        return builder.toString();
    }


    @Override
    public boolean accept(final BaseVisitor visitor, int screenId) {
        return visitor.visit(this, screenId);
    }

    public int getScreenCount() {
        return mPages.size();
    }

    public void clear() {
        mPages.clear();
    }

    /**
     * Collects the items of all screens into a new list and sorts that list for the locale,
     * leaving the screens unchanged.
     */
    public List<ModelItem> getSortedItemList(Locale locale) {
        final List<ModelItem> sortList = new ArrayList<>();
        Collection<PageGroupModel> pages = getPages();
        for (PageGroupModel screen : pages) {
            sortList.addAll(screen.getItems());
        }
        Collections.sort(sortList, new AppTrayItemComparator(locale));
        return sortList;
    }

    /**
     * Returns the first screen at or after startScreen that is below capacity, or -1 when there is
     * none. A startScreen past the last screen also gives -1.
     */
    public int getScreenIdWithSpace(int startScreen) {
        for (int i = startScreen; i < getScreenCount(); i++) {
            PageGroupModel pageDetail = getScreen(i);
            /** Check space LauncherPage next */
            int childCount = pageDetail.getItems().size();
            int maxChildCount = getMaxItemCount();
            if (childCount < maxChildCount) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Every screen has the same column count, so the screen argument does not change the result: 3
     * columns give 2.
     */
    public int getMaxColumnIndex(int screen) {
        int x = column;
        return x - 1;
    }

    public int getMaxItemCount() {
        return maxItemCount;
    }

    /**
     * Maps a running item count to a row-major cell. With 3 columns, a count of 7 gives column 1,
     * row 2. Only the column count bounds the result.
     */
    public Point getNewPositionItem(int childCount) {
        int maxX = column;
        int x = childCount % maxX;
        int y = childCount / maxX;
        return new Point(x, y);
    }


    /**
     * The new cell is derived from the page's item count, which assumes items fill cells in order.
     * Only column and row are written, and the spans are left as they were. The returned pair is
     * the screen id and that cell.
     */
    public Pair<Integer, Point> addItem(ModelItem aItem) {
        int screen = PageContainModel.INVALID_PAGE_ID;
        PageGroupModel page = null;

        final int newScreen = getScreenIdWithSpace(0);
        if (newScreen != -1) {
            page = getScreen(newScreen);
        } else {
            // Using the screen count as the id is what addScreen requires for an append.
            page = PageGroupModel.createPage(getScreenCount());
            addScreen(page);
        }

        final Point newPosition = getNewPositionItem(page.getItems().size());
        screen = page.getId();

        LayoutParamsModel layoutParams = aItem.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new LayoutParamsModel();
            aItem.setLayoutParams(layoutParams);
            // setLayoutParams copies the values, so work on the item's own instance
            layoutParams = aItem.getLayoutParams();
        }
        layoutParams.setColumn(newPosition.x);
        layoutParams.setRow(newPosition.y);


        addItem(aItem, screen);

        return new Pair<>(page.getId(), newPosition);
    }


    /**
     * Each non-null page is visited with its own id, and the list comes from the visitor's result
     * field.
     */
    public List<ModelItem> getAllItemsOneStage() {
        AppsTrayVisitorOneStage visitor = new AppsTrayVisitorOneStage();

        Collection<PageGroupModel> pages = getPages();
        for (PageGroupModel pageGroupModel : pages) {
            if (pageGroupModel != null) {
                pageGroupModel.accept(visitor, pageGroupModel.getId());
            }
        }
        return visitor.mResult;
    }

    /**
     * Passes the item's own layout parameters object, not a copy.
     */
    public ItemUpdateHolder createItemHolder(int screenId, ModelItem movedContainer) {
        return new ItemUpdateHolder(movedContainer.getId(), Integer.valueOf(screenId), movedContainer.getLayoutParams());
    }

}
