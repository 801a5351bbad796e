/*
 * Uses RemoveVisitor's matching overloads to search pages and widget folders for the item with the
 * given id. On a hit it detaches the item from its direct container and sets removed, so outer
 * containers leave their items alone.
 */
package com.samsung.sgi.app.launcher.core.model.visitor;

import com.samsung.sgi.app.launcher.core.model.ModelItem;
import com.samsung.sgi.app.launcher.core.model.PageGroupModel;
import com.samsung.sgi.app.launcher.core.model.WidgetFolderModelItem;

/**
 * Detaches the item without re-laying the rest, so the column count of -1 is never used. On a
 * page the listener runs after removal, unlike in RemoveVisitor.
 */
public class RemoveWidgetByIdVisitor extends RemoveVisitor {

    public RemoveWidgetByIdVisitor(int id, IVisitorListener aVisitorListener) {
        super(id, aVisitorListener, -1);
    }

    @Override
    public boolean isFinished() { return finished; }

    @Override
    public boolean visit(PageGroupModel modelItem, int screenId) {
        boolean result = false;

        for (ModelItem screenElement : modelItem.getItems()) {
            if (!finished) {
                screenElement.accept(this, screenId);
            }

            // As in RemoveVisitor, this holds only right after the element itself matched. A match
            // inside a widget folder is removed there through the removeFromGroup override below.
            if (finished && !removed) {
                modelItem.getItems().remove(screenElement);
                removed = true;

                if (mVisitorListener != null)
                    mVisitorListener.onItemRemove(modelItem, screenElement);

                result = true;
                break;
            }
        }
        return result;
    }

    @Override
    protected void removeFromGroup(WidgetFolderModelItem aConteiner, ModelItem aModelItem) {
        // Sets removed so the enclosing page sees the match as handled and leaves its own items
        // alone.
        aConteiner.getItems().remove(aModelItem);
        removed = true;
    }
}
