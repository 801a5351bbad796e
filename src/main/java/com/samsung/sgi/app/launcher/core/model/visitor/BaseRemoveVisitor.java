/*
 * Finds the model item whose id equals mId, detaches it from the page that holds it, and records
 * it with a screen id in removedItem, which getResult returns. The search goes depth first through
 * nested items and stops at the first match. reset clears the result so the same instance can
 * search again. For a hit inside a widget folder, the recorded screen id is replaced on the way
 * out by the screenId passed in.
 */
package com.samsung.sgi.app.launcher.core.model.visitor;

import android.support.v4.util.Pair;

import com.samsung.sgi.app.launcher.core.model.FolderModelItem;
import com.samsung.sgi.app.launcher.core.model.ModelItem;
import com.samsung.sgi.app.launcher.core.model.PageGroupModel;
import com.samsung.sgi.app.launcher.core.model.WidgetFolderModelItem;

public class BaseRemoveVisitor extends BaseVisitor {

    protected final int mId;
    protected Pair<ModelItem, Integer> removedItem = null;

    public BaseRemoveVisitor(int aId) {
        super();
        mId = aId;
    }

    public Pair<ModelItem, Integer> getResult() {
        return removedItem;
    }

    public void reset() {
        removedItem = null;
    }

    @Override
    public boolean visit(PageGroupModel modelItem, int screenId) {
        boolean result = false;

        // Each element is visited first, so nested containers are searched before the element
        // itself is compared. Once removedItem is set the loop stops, so at most one item is
        // removed.
        for (ModelItem screenElement : modelItem.getItems()) {
            if (removedItem == null) {
                screenElement.accept(this, modelItem.getId());
            }

            if (removedItem != null) {
                result = true;
                break;
            } else {
                if ((compare(screenElement)) && removeFromGroup(modelItem, screenElement)) {
                    result = true;
                    break;
                }
            }
        }

        return result;
    }

    protected boolean compare(ModelItem aModelItem) {
        return (mId == aModelItem.getId());
    }

    protected boolean removeFromGroup(PageGroupModel aConteiner, ModelItem aModelItem) {
        boolean result = false;

        // The pair is recorded only when the list actually held the item; otherwise the search
        // continues.
        if(aConteiner.getItems().remove(aModelItem)) {
            removedItem = new Pair<ModelItem, Integer>(aModelItem, aConteiner.getId());
            result = true;
        }

        return result;
    }

    @Override
    public boolean visit(WidgetFolderModelItem modelItem, int screenId) {
        boolean result = false;
        for(int i=0; i<modelItem.getScreenCount(); i++) {
            PageGroupModel pageGroupModel = modelItem.getScreen(i);

            if(visit(pageGroupModel, screenId)) {
                // Replaces the page id stored by the inner visit with the screenId passed in.
                removedItem = new Pair<ModelItem, Integer>(getResult().first, screenId);
                result = true;
                break;
            }
        }
        return result;
    }

    @Override
    public boolean visit(FolderModelItem modelItem, int screenId) {
        boolean result = false;
        for(int i=0; i<modelItem.getScreenCount(); i++){
            PageGroupModel pageGroupModel = modelItem.getScreen(i);

            if(visit(pageGroupModel, pageGroupModel.getId())){
                // Records the folder page's own id, which is the same id the inner visit already
                // stored.
                removedItem = new Pair<ModelItem, Integer>(getResult().first, pageGroupModel.getId());
                result = true;
                break;
            }
        }
        return result;
    }
}
