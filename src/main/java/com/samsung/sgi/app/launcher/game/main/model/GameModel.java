/*
 * Holds the game launcher main screen as pages of items in a 2-column by 6-row grid, with hidden
 * games kept in a separate group outside the pages. forEach walks every page's items and stops at
 * the first visitor that returns true; the lookup methods build on it with reused or one-off
 * visitors. Sorting lifts every unpinned GAME item out of its page, orders the items through
 * SortHelper and puts them back into the freed cells. The model also carries the tuner model and a
 * list of apps allowed to show notifications.
 */
package com.samsung.sgi.app.launcher.game.main.model;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Point;
import android.support.v4.util.Pair;

import com.samsung.sgi.app.launcher.contentproviders.data.AppGameDataType;
import com.samsung.sgi.app.launcher.core.model.AppModelItem;
import com.samsung.sgi.app.launcher.core.model.EModelItemType;
import com.samsung.sgi.app.launcher.core.model.ModelItem;
import com.samsung.sgi.app.launcher.core.model.PageContainModel;
import com.samsung.sgi.app.launcher.core.model.PageGroupModel;
import com.samsung.sgi.app.launcher.game.main.model.sort.SortHelper;
import com.samsung.sgi.app.launcher.windset.Utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeMap;

/**
 * Game Launcher main model
 *
 * This class extends PageContainModel and implements visitor design pattern.
 * It help to manage game main screen models.
 *
 *
 * @see PageContainModel
 */

public class GameModel extends PageContainModel {
    private static final String TAG = GameModel.class.getSimpleName();

    /**
     * Grid size passed to PageContainModel for the pages.
     */
    public static final int COLUMN_COUNT = 2;
    public static final int ROW_COUNT = 6;

    /**
     * Hidden games are stored here instead of in a page, so forEach and the visitors built on it
     * never see them.
     */
    private final PageGroupModel mHiddenHolder = new PageGroupModel();
    private List<AppModelItem> allowedAppsNotificationsList = new LinkedList<>();

    /**
     * These two visitors are reused across calls and keep state between them, so getAllModelItems
     * resets its visitor after use and isPresent sets the package name before each walk.
     */
    private final CollectAllVisitor mCollectAllVisitor = new CollectAllVisitor();
    private final SearchPackageVisitor mSearchPackageVisitor = new SearchPackageVisitor();

    private GameTunerModel mGameTunerModel;

	/**
     * Constructor
     */
    public GameModel() {
        super(COLUMN_COUNT, ROW_COUNT);
    }

    /**
     * Game model traversing visitor method
     *
     * @param aVisitor visitor object
     * @return isCanceled
     * @see PageGroupModel.IGroupModelVisitor
     *
     */
    public boolean forEach(final PageGroupModel.IGroupModelVisitor aVisitor) {
        // Pages are walked in getPages order and items in each page's own order; returning true at
        // the first hit lets a search end early.
        for (PageGroupModel screen : getPages()) {
            for (ModelItem each : screen.getItems()) {
                if (aVisitor.visit(each, screen.getId())){
                    return true;
                }
            }
        }
        return false;
    }


    public SortHelper updateModelByComparator(final Comparator aComparator) {
        SortHelper helper = new SortHelper();

        for (int j = 0; j < getScreenCount(); ++j) {
            PageGroupModel group = getScreen(j);

            // Items are copied first because the loop removes items from the group it would
            // otherwise be iterating.
            List<ModelItem> list = new ArrayList<>(group.getItems());
            for (ModelItem i : list) {
                // Every item on a page must be a GameModelItem, or this cast throws.
                GameModelItem item = (GameModelItem) i;
                AppGameDataType type = item.getAppGameDataType();

                // Pinned items and items of other types keep their cells; only unpinned games
                // move.
                if( !item.isPin() && type == AppGameDataType.GAME){
                    helper.addNewItem(group.getId(), item);
                    group.removeItem(item.getId());
                }
            }
        }
        // The helper is returned after reinsertion so the caller can read the recorded positions.
        helper.sort(aComparator);
        insertToUpdatedPosition(helper);
        return helper;
    }

    private void insertToUpdatedPosition(final SortHelper aHelper) {
        final List<GameModelItem> list = aHelper.getCollection();
        final TreeMap<Integer, List<Pair<Integer, Point>>> positionInformation = aHelper.getUnpinInfo();

        int listIndex = 0;
        // Screen keys come in ascending order from the TreeMap and slots in list order, so the
        // i-th sorted item takes the i-th slot; for example, with slots {0: [p1, p2], 1: [p3]} and
        // sorted items X, Y, Z, X goes to p1 and Y to p2 on screen 0 and Z to p3 on screen 1.
        // There must be at least as many sorted items as slots.
        for (Integer index : positionInformation.keySet()) {
            List<Pair<Integer, Point>> pairList = positionInformation.get(index);
            for (int i = 0; i < pairList.size(); ++i) {
                Pair<Integer, Point> val = pairList.get(i);
                final ModelItem item = list.get(listIndex);
                item.getLayoutParams().setCell(val.second);
                // Goes through the overriding addItem, so a hidden item lands in the hidden group
                // rather than on the page.
                addItem(item, index);

                aHelper.addNewPositionInfo(index, val.first, item);
                ++listIndex;
            }
        }
    }

    public GameTunerModel getTunerModel() {
        return mGameTunerModel;
    }

    public void setTunerModel(GameTunerModel aTunerModel) {
        mGameTunerModel = aTunerModel;
    }

    /**
     * Get the intent of the model with the given id.
     *
     * @param aModelId intent coming modelID
     * @return Intent form its model and link to it
     */
    public Intent getIntent(int aModelId) {
        // The id must name an existing GameModelItem; otherwise the cast or the call fails.
        final GameModelItem item = (GameModelItem) getModel(aModelId);
        return item.getIntent();
    }

    /**
     * Override of addItem() for adding hidden games to the hidden screen
     *
     * @param aLayoutContainer layout container
     * @param aScreenId screen id
     * @return added
     */
    @Override
    public boolean addItem(ModelItem aLayoutContainer,int aScreenId) {
        // For a hidden item the screen id is ignored and the result is that of adding to the
        // hidden group's collection.
        if (((GameModelItem ) aLayoutContainer).getHidden()) {
            return mHiddenHolder.getItems().add(aLayoutContainer);
        } else {
            return super.addItem(aLayoutContainer, aScreenId);
        }
    }

    /**
     * Get hidden screen model
     *
     * @return page group model for hidden game
     */
    public PageGroupModel getHiddenGames() {
        return mHiddenHolder;
    }

    public List<ModelItem> getAllModelItems() {
        // The result is copied before reset because reset clears the visitor's own list; hidden
        // games are not included.
        forEach(mCollectAllVisitor);
        final List<ModelItem> result = new LinkedList<>(mCollectAllVisitor.getResult());
        mCollectAllVisitor.reset();
        return result;
    }

    /**
     * This function checks model has package name
     *
     * @param aPackageName package name
     * @return isPresent
     */
    public boolean isPresent(final String aPackageName) {
        // True at the first item whose component's package equals the name; hidden games are not
        // searched.
        mSearchPackageVisitor.setPackageName(aPackageName);

        return forEach(mSearchPackageVisitor);
    }

    public Pair<Integer, ModelItem> getFirstItemWithType(AppGameDataType[] aAppGameDataType) {
        // If no item matches, the pair holds screen 0 and a null item; a null array matches every
        // game item.
        final FirstLastTypeVisitor visitor = new FirstLastTypeVisitor(Boolean.TRUE,aAppGameDataType);
        forEach(visitor);

        return new Pair<>(visitor.getScreen(), visitor.getContainer());
    }

    public Pair<Integer, ModelItem> getLastItemWithType(AppGameDataType... aAppGameDataType) {
        // Called with no types, the varargs array is empty, so nothing matches and the pair holds
        // screen 0 and a null item.
        final FirstLastTypeVisitor visitor = new FirstLastTypeVisitor(Boolean.FALSE,aAppGameDataType);
        forEach(visitor);

        return new Pair<>(visitor.getScreen(), visitor.getContainer());
    }

    public List<AppModelItem> getAllowedAppsNotificationsList() {
        return allowedAppsNotificationsList;
    }

    /**
     * Entries are appended with no duplicate check; getAllowedAppModelItem returns the first entry
     * with a matching id, or null.
     */
    public void addAllowedAppsToNotificationsList(AppModelItem aAppModelItem) {
        allowedAppsNotificationsList.add(aAppModelItem);
    }

    public AppModelItem getAllowedAppModelItem(int aModelItemID) {
        for (AppModelItem item : allowedAppsNotificationsList){
            if (item.getId() == aModelItemID) {
                return item;
            }
        }
        return null;
    }

    @Override
    public String toString(){
        // For example, two pages, one holding items 3 and 5 and one empty, give "GameModel:
        // Screens: 2\t{s:0 {3,5,}, s:1 {}, }".
        final StringBuilder builder = new StringBuilder("GameModel: ");
        builder.append("Screens: ").append(getScreenCount()).append("\t");
        builder.append("{");

        for (int j = 0; j < getScreenCount(); ++j) {
            PageGroupModel group = getScreen(j);
            Collection<ModelItem> items = group.getItems();

            builder.append("s:").append(j).append(" {");
            for (ModelItem item : items) {
                builder.append(item.getId()).append(",");
            }

            builder.append("}, ");
        }

        builder.append("}");
        return builder.toString();
    }

    /**
     * Finds the first or last game item of the given types, ordered by screen id and then by
     * Utils.compareCell within a screen, and always lets the traversal visit every item.
     */
    private static class FirstLastTypeVisitor implements PageGroupModel.IGroupModelVisitor {
        private final boolean mFirstTypeSearch;
        private int screen;
        private ModelItem container;
        private Point currentPoint = new Point();
        private boolean firstFind = false;
        private AppGameDataType[] types;

        FirstLastTypeVisitor(boolean aFirstTypeSearch, AppGameDataType... aAppGameDataType) {

            types = aAppGameDataType;
            mFirstTypeSearch = aFirstTypeSearch;
        }

        public int getScreen() {
            return screen;
        }

        public ModelItem getContainer() {
            return container;
        }

        @Override
        public boolean visit(ModelItem aItem, int aScreenId) {
            boolean need_to_update = Boolean.TRUE;

            if (checkValidModel(aItem)) {
                Point point = aItem.getLayoutParams().getCell();

                if( firstFind == false){
                    screen = aScreenId;
                    currentPoint.set(point.x, point.y);
                    container = aItem;

                    firstFind = true;

                }else {
                    // Skip items on pages beyond the current candidate in the search direction.
                    if( mFirstTypeSearch ? (screen < aScreenId) : (screen > aScreenId)){
                        need_to_update = Boolean.FALSE;
                        return need_to_update;

                    }

                    // The screens differ here only when the item's screen comes earlier (first
                    // search) or later (last search), so the fixed sign forces a replacement; for
                    // example, a first search holding screen 2 switches to an item on screen 1. On
                    // the same screen compareCell decides, and ties also replace, so the last
                    // visited of equal cells wins.
                    int result = (screen != aScreenId) ? (mFirstTypeSearch ? -1 : 1)
                            : Utils.compareCell(point, currentPoint);

                    if ( mFirstTypeSearch ? (result <= 0) : (result >= 0)) {
                        screen = aScreenId;
                        container = aItem;
                        currentPoint.set(point.x, point.y);
                    }
                }
            }
            return Boolean.FALSE; // this visitor never return true.
        }

        /**
         * Only GameItem entries qualify; a null types array accepts any game type, otherwise the
         * game type must appear in the array.
         */
        private boolean checkValidModel(ModelItem aLayoutContainer) {
            final EModelItemType type = aLayoutContainer.getType();

            if(type == EModelItemType.GameItem){
                AppGameDataType gameType = ((GameModelItem) aLayoutContainer).getAppGameDataType();
                if( types != null){
                    for(int index = 0 ; index < types.length; index++){
                        if( gameType == types[index]){
                            return true;
                        }
                    }
                }else{
                    return true;
                }
            }

            return false;
        }
    }

    static class SearchPackageVisitor implements PageGroupModel.IGroupModelVisitor {
        private String mPackageName;

        SearchPackageVisitor() {
        }

        public void setPackageName(String aPackageName) {
            mPackageName = aPackageName;
        }

        @Override
        public boolean visit(ModelItem aItem, int unused) {
            // Every visited item must be a GameModelItem; items without a component never match.
            final GameModelItem gameModelItem = (GameModelItem) aItem;
            final ComponentName componentName = gameModelItem.getComponentName();

            if (componentName != null) {
                return componentName.getPackageName().equals(mPackageName);
            }

            return Boolean.FALSE;
        }
    }

    /**
     * Collects every item and never stops the walk; the list grows until reset.
     */
    static class CollectAllVisitor implements PageGroupModel.IGroupModelVisitor {
        List<ModelItem> result = new LinkedList<>();

        @Override
        public boolean visit(ModelItem aItem, int unused) {
            result.add(aItem);
            return false;
        }

        public void reset() {
            result.clear();
        }

        public List<ModelItem> getResult() {
            return result;
        }
    }
}
