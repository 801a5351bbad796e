/*
 * Searches a launcher model for the item whose getId equals the id given at construction, and
 * records that item with the screen id it was reached under. A true return from accept stops the
 * caller's loop. Once a match is stored, the finished flag also makes page-group loops skip their
 * remaining elements. Folder and widget-folder contents are walked by the base visitor's own
 * visit, after which getResult shows whether a descendant matched. getResult yields the pair or
 * null, and reset clears the match so the same instance can run another walk.
 */
package com.samsung.sgi.app.launcher.core.model.visitor;

import android.support.v4.util.Pair;

import com.samsung.sgi.app.launcher.core.model.AppModelItem;
import com.samsung.sgi.app.launcher.core.model.FolderModelItem;
import com.samsung.sgi.app.launcher.core.model.ModelItem;
import com.samsung.sgi.app.launcher.core.model.PageGroupModel;
import com.samsung.sgi.app.launcher.core.model.WidgetFolderModelItem;
import com.samsung.sgi.app.launcher.core.model.WidgetModelItem;

public class SearchByIdVisitor extends BaseVisitor {

    private ModelItem searchedItem;
    private int screenId;
    private int id;
    /**
     * Set once a match is stored and checked before each page-group element, so no further
     * elements are visited.
     */
    private boolean finished;

    public SearchByIdVisitor(int aId) {
        finished = false;
        id = aId;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public Pair<ModelItem, Integer> getResult() {
        return searchedItem != null ? new Pair<>(searchedItem, screenId) : null;
    }

    public void reset() {
        searchedItem = null;
        finished = false;
    }

    @Override
    public boolean visit(PageGroupModel modelItem, int screenId) {
        for (ModelItem screenElement : modelItem.getItems()) {
            // Stops at the first element whose accept returns true, which happens when it or
            // something inside it matched.
            if (!finished && screenElement.accept(this, screenId)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean visit(AppModelItem modelItem, int screenId) {
        return visitElement(modelItem, screenId);
    }

    @Override
    public boolean visit(WidgetFolderModelItem modelItem, int screenId) {
        boolean ret = false;
        if (modelItem.getId() == id) {
            searchedItem = modelItem;
            this.screenId = screenId;
            ret = finished = true;
        } else {
            // Only a match sets searchedItem, so a non-null result after the delegated walk means
            // a descendant matched; the screen id is then replaced by this widget folder's one.
            super.visit(modelItem, screenId);
            Pair<ModelItem, Integer> pair = getResult();
            if(pair != null) {
                searchedItem = pair.first;
                ret = finished = true;
                this.screenId = screenId;
            }
        }
        return ret;
    }

    @Override
    public boolean visit(FolderModelItem modelItem, int screenId) {
        boolean ret = true;
        if (modelItem.getId() == id) {
            searchedItem = modelItem;
            this.screenId = screenId;
            finished = true;
        } else {
            // Unlike the widget-folder branch, a descendant match keeps the screen id recorded by
            // that inner visit.
            super.visit(modelItem, screenId);
            Pair<ModelItem, Integer> pair = getResult();
            if(pair != null)
                finished = true;
            else
                ret = false;
        }
        return ret;
    }

    @Override
    public boolean visit(WidgetModelItem modelItem, int screenId) {
        return visitElement(modelItem, screenId);
    }

    private boolean visitElement(ModelItem modelItem, int screenId) {
        if (modelItem.getId() == id) {
            searchedItem = modelItem;
            this.screenId = screenId;
            finished = true;
            return true;
        }
        return false;
    }
}
