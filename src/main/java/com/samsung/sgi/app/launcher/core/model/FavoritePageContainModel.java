/*
 * Page container with one extra favourites page, kept outside the normal pages under screen id -1.
 * Adding, removing, screen lookup and model lookup each check that page first and fall back to the
 * base container otherwise. Items on the favourites page are found through visitors run directly
 * on the holder page.
 */
package com.samsung.sgi.app.launcher.core.model;

import android.support.v4.util.Pair;

import com.samsung.sgi.app.launcher.core.model.visitor.BaseRemoveVisitor;
import com.samsung.sgi.app.launcher.core.model.visitor.SearchByIdVisitor;
import com.samsung.sgi.app.launcher.windset.Shall;

public class FavoritePageContainModel extends PageContainModel {

    private static final String TAG = FavoritePageContainModel.class.getSimpleName();

    /**
     * Favourite items use -1 as their screen id, so -1 cannot also serve as the "not found" value
     * for screen lookups.
     */
    public static final int FAVORITE_SCREEN_ID = -1;
    private final PageGroupModel mFavoritesHolder;

    public FavoritePageContainModel(int columnCount, int rowCount) {
        super(columnCount, rowCount);

        // The holder is created once and is final; addScreen replaces its contents but never the
        // page object itself.
        mFavoritesHolder = PageGroupModel.createPage(FAVORITE_SCREEN_ID);
    }

    protected PageGroupModel getFavoritesHolder() {
        return mFavoritesHolder;
    }

    @Override
    public Pair<ModelItem, Integer> removeModelItem(int id) {
        BaseRemoveVisitor visitor = new BaseRemoveVisitor(id);
        // The remove visitor runs on the favourites page first; the base container is searched
        // only when the visitor found nothing there.
        visitor.visit(mFavoritesHolder, mFavoritesHolder.getId());

        Pair<ModelItem, Integer> item = visitor.getResult();

        if (item == null) {
            item = super.removeModelItem(id);
        }

        return item;
    }

    @Override
    public boolean addItem(ModelItem layoutContainer, int screenId) {
        if (screenId == mFavoritesHolder.getId()) {
            // Favourites are added straight into the holder's item collection rather than through
            // PageGroupModel.addItem.
            return mFavoritesHolder.getItems().add(layoutContainer);
        } else {
            return super.addItem(layoutContainer, screenId);
        }
    }

    @Override
    public boolean addScreen(PageGroupModel screen) {
        Shall.beNotNull(screen);

        boolean ret;
        // A favourites screen does not replace the holder: its items are copied in, and the result
        // is false when the given screen has no items.
        if (screen.getId() == FAVORITE_SCREEN_ID) {
            mFavoritesHolder.getItems().clear();
            ret = mFavoritesHolder.getItems().addAll(screen.getItems());
        } else {
            ret = super.addScreen(screen);
        }
        return ret;
    }

    @Override
    public PageGroupModel getScreen(int screenId) {
        if (screenId == mFavoritesHolder.getId()) {
            return mFavoritesHolder;
        } else {
            return super.getScreen(screenId);
        }
    }

    @Override
    public int getScreenByModel(int modelId) {
        Pair<ModelItem, Integer> item = getModelOnScreen(modelId);

        // Integer.MIN_VALUE marks a missing model, because -1 is a valid screen id in this
        // container.
        return item != null ? item.second : Integer.MIN_VALUE;
    }

    @Override
    public Pair<ModelItem, Integer> getModelOnScreen(int modelId) {
        SearchByIdVisitor visitor = new SearchByIdVisitor(modelId);
        visitor.visit(mFavoritesHolder, mFavoritesHolder.getId());

        return visitor.getResult() != null ? visitor.getResult()
                                           : super.getModelOnScreen(modelId);
    }

    @Override
    public ModelItem getModel(int modelId) {
        Pair<ModelItem, Integer> item = getModelOnScreen(modelId);
        return item != null? item.first : null;
    }

    public void clearFavorites() {
        mFavoritesHolder.getItems().clear();
    }
}
