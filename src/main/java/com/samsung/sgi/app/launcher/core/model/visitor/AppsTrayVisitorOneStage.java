/*
 * Gathers the non-null items sitting directly on a visited page into mResult. It does not descend
 * into folders, widget folders or any nested content. Every overload reports false, so a traversal
 * driven by this visitor never stops early.
 */
package com.samsung.sgi.app.launcher.core.model.visitor;

import com.samsung.sgi.app.launcher.core.model.AppModelItem;
import com.samsung.sgi.app.launcher.core.model.FolderModelItem;
import com.samsung.sgi.app.launcher.core.model.ModelItem;
import com.samsung.sgi.app.launcher.core.model.PageGroupModel;
import com.samsung.sgi.app.launcher.core.model.WidgetFolderModelItem;
import com.samsung.sgi.app.launcher.core.model.WidgetModelItem;

import java.util.LinkedList;
import java.util.List;

public class AppsTrayVisitorOneStage extends BaseVisitor {
    private static final String TAG = AppsTrayVisitorOneStage.class.getSimpleName();

    public List<ModelItem> mResult =  new LinkedList<>();

    @Override
    public boolean visit(FolderModelItem modelItem, int screenId) {
        // A folder reached on its own adds nothing; only page visits fill the result.
        return false;
    }
    @Override
    public boolean visit(AppModelItem modelItem, int screenId) {
        return false;
    }

    @Override
    public boolean visit(WidgetFolderModelItem modelItem, int screenId) {
        return false;
    }

    @Override
    public boolean visit(PageGroupModel modelItem, int screenId) {

        // Each child is added as it is, whatever its kind, and is not visited, so the contents of
        // folders stay out of the result.
        for (ModelItem container : modelItem.getItems()) {
            if (container != null) {
                mResult.add(container);
            }
        }

        return false;
    }

    @Override
    public boolean visit(WidgetModelItem modelItem, int screenId) {
        return false;
    }
}
