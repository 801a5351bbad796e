/*
 * Removes the item whose id equals mId from the page or widget folder that directly holds it. It
 * tells the listener first, then re-lays the remaining items of that container into a grid of
 * mColumn columns. Matching happens in the app, widget and widget-folder overloads, which set
 * finished. The enclosing container then sees finished with removed still false, removes the item
 * and sets removed, so containers further out leave their own items alone. Folder contents are not
 * searched. The flags are never cleared, so one instance performs at most one removal.
 */
package com.samsung.sgi.app.launcher.core.model.visitor;

import com.samsung.sgi.app.launcher.core.model.AppModelItem;
import com.samsung.sgi.app.launcher.core.model.FolderModelItem;
import com.samsung.sgi.app.launcher.core.model.ModelItem;
import com.samsung.sgi.app.launcher.core.model.PageGroupModel;
import com.samsung.sgi.app.launcher.core.model.WidgetFolderModelItem;
import com.samsung.sgi.app.launcher.core.model.WidgetModelItem;
import com.samsung.sgi.app.launcher.core.params.LayoutParamsModel;

public class RemoveVisitor extends BaseVisitor {

    public interface IVisitorListener {
        void onItemRemove(PageGroupModel aConteiner, ModelItem aModelItem);
        void onItemRemove(WidgetFolderModelItem aConteiner, ModelItem aModelItem);
        void onItemRemove(FolderModelItem aConteiner, ModelItem aModelItem);
    }

    /**
     * Column count used to re-lay items after a removal; it must be non-zero when removeFromGroup
     * runs, because updateLayoutParams divides by it.
     */
    private int mColumn = -1;

    protected final int mId;
    protected final IVisitorListener mVisitorListener;

    protected boolean finished;
    protected boolean removed;

    public RemoveVisitor(int id, IVisitorListener aListener, int aColumn) {
        super();
        mId = id;
        mVisitorListener = aListener;
        mColumn = aColumn;
        finished = false;
        removed = false;
    }

    public boolean isFinished() {
        return finished;
    }

    @Override
    public boolean visit(PageGroupModel modelItem, int screenId) {
        boolean result = false;

        for (ModelItem screenElement : modelItem.getItems()) {
            if (!finished) {
                screenElement.accept(this, screenId);
            }

            // This is true only right after the element itself matched. A match nested in a widget
            // folder was already removed there, which set removed and leaves this page untouched.
            if (finished && !removed) {
                if (mVisitorListener != null)
                    mVisitorListener.onItemRemove(modelItem, screenElement);

                removeFromGroup(modelItem, screenElement);

                result = true;
                break;
            }
        }

        return result;
    }

    protected void removeFromGroup(WidgetFolderModelItem aConteiner, ModelItem aModelItem) {
        aConteiner.getItems().remove(aModelItem);
        int index = 0;
        for (ModelItem item : aConteiner.getItems()) {
            updateLayoutParams(item, index);
            index ++;
        }
        aConteiner.getItems().remove(aModelItem);
        removed = true;
    }

    /**
     * The remaining items are renumbered in list order, so each item after the removed one moves
     * back one cell.
     */
    protected void removeFromGroup(PageGroupModel aConteiner, ModelItem aModelItem) {
        aConteiner.getItems().remove(aModelItem);
        int index = 0;
        for (ModelItem item : aConteiner.getItems()) {
            updateLayoutParams(item, index);
            index ++;
        }
        aConteiner.getItems().remove(aModelItem);
        removed = true;
    }

    /**
     * With mColumn 4, index 5 goes to column 1, row 1, and index 3 goes to column 3, row 0.
     */
    private void updateLayoutParams(ModelItem aLayoutContainer, int index) {
        LayoutParamsModel lp = aLayoutContainer.getLayoutParams();
        lp.setColumn(index % mColumn);
        lp.setRow(index / mColumn);
        aLayoutContainer.setLayoutParams(lp);
    }

    @Override
    public boolean visit(AppModelItem modelItem, int screenId) {
        boolean result = false;

        if (modelItem.getId() == mId) {
            finished = true;
            result = true;
        }

        return result;
    }

    @Override
    public boolean visit(WidgetFolderModelItem modelItem, int screenId) {
        boolean result = false;
        // A widget folder whose own id matches is not searched; it only sets finished so its
        // parent page removes the whole folder.
        if (modelItem.getId() != mId) {
            for (ModelItem screenElement : modelItem.getItems()) {
                if (!finished) {
                    screenElement.accept(this, screenId);
                }

                if (finished && !removed) {
                    if (mVisitorListener != null)
                        mVisitorListener.onItemRemove(modelItem, screenElement);

                    removeFromGroup(modelItem, screenElement);
                    result = true;
                    break;
                }
            }
        } else {
            finished = true;
            result = true;
        }

        return result;
    }

    @Override
    public boolean visit(FolderModelItem modelItem, int screenId) {
        // Folders are not searched and never match, even by their own id.
        return false;
    }

    @Override
    public boolean visit(WidgetModelItem modelItem, int screenId) {
        boolean result = false;

        if (modelItem.getId() == mId) {
            finished = true;
            result = true;
        }

        return result;
    }
}
