/*
 * One screen of the model, holding its items keyed by item id together with its screen id.
 * Containers reach the items either through getItems, which returns the live collection, or
 * through forEachChild, which stops at the first item the visitor accepts.
 */
package com.samsung.sgi.app.launcher.core.model;

import com.samsung.sgi.app.launcher.core.model.holder.IIdentifier;
import com.samsung.sgi.app.launcher.core.model.holder.IdSparseArrayCollection;
import com.samsung.sgi.app.launcher.core.model.visitor.BaseVisitor;
import com.samsung.sgi.app.launcher.windset.Shall;

import java.util.Collection;
import java.util.Iterator;

public class PageGroupModel implements IIdentifier {

    private final IdSparseArrayCollection<ModelItem> mItemsGroup = new IdSparseArrayCollection<>();
    private int mPageId;

    public interface IGroupModelVisitor {
        boolean visit(ModelItem aModelItem, int aCurrentScreenId);
    }

    public PageGroupModel() {

    }

    /**
     * Returns true as soon as the visitor returns true for an item and skips the rest; an empty
     * page gives false. The visitor always receives this page's id.
     */
    public boolean forEachChild(IGroupModelVisitor aVisitor) {
        boolean res = false;
        Collection<ModelItem> items = getItems();
        if (items != null) {
            Iterator<ModelItem> iterator = items.iterator();
            while (iterator.hasNext()) {
                ModelItem next = iterator.next();
                if (aVisitor.visit(next, getId())) {
                    res = true;
                    break;
                }
            }
        }
        return res;
    }

    /**
     * The screenId argument is ignored in favour of this page's own id. The visitor's outcome is
     * not passed back, and the result is always false.
     */
    public boolean accept(final BaseVisitor visitor, int screenId) {
        visitor.visit(this, getId());

        return false;
    }

    public void addItem(ModelItem aItem) {
        Shall.beNotNull(aItem);
        mItemsGroup.add(aItem);
    }

    /**
     * Returns null when no item has the id.
     */
    public ModelItem removeItem(int aId) {
        return mItemsGroup.removeAndReturn(aId);
    }

    public ModelItem getItem(int aId) {
        return mItemsGroup.get(aId);
    }

    @Override
    public int getId() {
        return mPageId;
    }

    public void setId(int aPageId) {
        mPageId = aPageId;
    }

    public Collection<ModelItem> getItems() {
        return mItemsGroup;
    }


    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder(super.toString());

        builder.append(" ")
                .append("Items[ ").append(mItemsGroup.toString()).append("]")
        ;

        return builder.toString();
    }

    /**
     * The page id is the screen index, and a container accepts new pages only in append order.
     */
    public static PageGroupModel createPage(int screen) {
        final PageGroupModel p = new PageGroupModel();
        p.setId(screen);
        return p;
    }
}
