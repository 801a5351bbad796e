/*
 * Collects application items into mResult, in visit order, by walking pages, widget folders and
 * folder pages. Widgets add nothing. The app, widget and widget-folder overloads always report
 * false, so a page keeps visiting its items unless some child visit returns true.
 */
package com.samsung.sgi.app.launcher.core.model.visitor;

import android.util.SparseArray;

import com.samsung.sgi.app.launcher.core.model.AppModelItem;
import com.samsung.sgi.app.launcher.core.model.EModelItemType;
import com.samsung.sgi.app.launcher.core.model.FolderModelItem;
import com.samsung.sgi.app.launcher.core.model.ModelItem;
import com.samsung.sgi.app.launcher.core.model.PageGroupModel;
import com.samsung.sgi.app.launcher.core.model.WidgetFolderModelItem;
import com.samsung.sgi.app.launcher.core.model.WidgetModelItem;

import java.util.LinkedList;
import java.util.List;

public class AppsTrayVisitor extends BaseVisitor {
    private static final String TAG = AppsTrayVisitor.class.getSimpleName();

    public List<AppModelItem> mResult =  new LinkedList<>();

    @Override
    public boolean visit(AppModelItem modelItem, int screenId) {
        // Only items whose type is Application are kept; other AppModelItem kinds are skipped.
        if(modelItem.getType() == EModelItemType.Application)
            mResult.add(modelItem);

        return false;
    }

    @Override
    public boolean visit(WidgetFolderModelItem modelItem, int screenId) {

        // Null slots are skipped, and the children's results are ignored, so every item in the
        // widget folder is visited.
        for (ModelItem container : modelItem.getItems()) {
            if (container != null) {
                container.accept(this, screenId);
            }
        }

        return false;
    }

    @Override
    public boolean visit(PageGroupModel modelItem, int screenId) {
        boolean result = false;

        // Null slots are skipped; the loop stops early only when a child visit reports true.
        for (ModelItem container : modelItem.getItems()) {
            if (container != null) {
                if (container.accept(this, screenId)) {
                    result = true;
                    break;
                }
            }
        }

        return result;
    }

    @Override
    public boolean visit(WidgetModelItem modelItem, int screenId) {
        return false;
    }

    @Override
    public boolean visit(FolderModelItem modelItem, int screenId) {
        // Pages are fetched by index, and each one is visited under its own id rather than the
        // folder's screenId.
        SparseArray<PageGroupModel> screens = modelItem.getScreens();
        for(int i = 0; i<screens.size(); i++){
            PageGroupModel groupModelItem = modelItem.getScreenByIndex(i);
            if (visit(groupModelItem, groupModelItem.getId())) {
                return true;
            }
        }
        return  false;
    }
}
