/*
 * Default visitor over the launcher model, reached through each item's accept. The app and widget
 * overloads report false. The container overloads visit their pages or items in order, stop at the
 * first child that reports true, and pass that true upward. Folder, widget-folder and
 * page-container overloads give each page its own id as screenId. A page passes the screenId it
 * received down to its items.
 */
package com.samsung.sgi.app.launcher.core.model.visitor;

import com.samsung.sgi.app.launcher.core.model.AppModelItem;
import com.samsung.sgi.app.launcher.core.model.FolderModelItem;
import com.samsung.sgi.app.launcher.core.model.ModelItem;
import com.samsung.sgi.app.launcher.core.model.PageContainModel;
import com.samsung.sgi.app.launcher.core.model.PageGroupModel;
import com.samsung.sgi.app.launcher.core.model.WidgetFolderModelItem;
import com.samsung.sgi.app.launcher.core.model.WidgetModelItem;

public abstract class BaseVisitor {

    public boolean visit(AppModelItem modelItem, int screenId) {
        return false;
    }

    public boolean visit(WidgetModelItem modelItem, int screenId) {
        return false;
    }

    public boolean visit(PageGroupModel modelItem, int screenId) {
        boolean result = false;

        // Items must be non-null; each is sent through accept, which lands on the overload for its
        // runtime type.
        for (ModelItem screenElement : modelItem.getItems()) {
            if (screenElement.accept(this, screenId)) {
                result = true;
                break;
            }
        }

        return result;
    }

    public boolean visit(WidgetFolderModelItem modelItem, int screenId) {
        boolean result = false;
        for(int i=0; i<modelItem.getScreenCount(); i++) {
            PageGroupModel page = modelItem.getScreen(i);
            if(page.accept(this, page.getId())){
                result = true;
                break;
            }
        }
        return result;
    }

    public boolean visit(FolderModelItem modelItem, int screenId) {
        boolean result = false;
        for(int i=0; i<modelItem.getScreenCount(); i++){
            PageGroupModel page = modelItem.getScreen(i);

            if(page.accept(this, page.getId())){
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Same page walk as the folder overloads, for any PageContainModel.
     */
    public boolean visit(PageContainModel pageContainModel, int screenId) {
        boolean result = false;
        for(int i=0; i<pageContainModel.getScreenCount(); i++){
            PageGroupModel page = pageContainModel.getScreen(i);
            if(page.accept(this, page.getId())){
                result = true;
                break;
            }
        }
        return result;
    }
}
