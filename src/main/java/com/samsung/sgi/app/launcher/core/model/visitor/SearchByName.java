/*
 * Collects every app item whose text contains the pattern, ignoring case, across page groups,
 * widget folders and the screens of folders. App visits always return false, so no loop exits
 * early and the whole tree is walked. The result list is never cleared, so one instance keeps
 * adding matches on each walk.
 */
package com.samsung.sgi.app.launcher.core.model.visitor;

import com.samsung.sgi.app.launcher.core.model.AppModelItem;
import com.samsung.sgi.app.launcher.core.model.FolderModelItem;
import com.samsung.sgi.app.launcher.core.model.ModelItem;
import com.samsung.sgi.app.launcher.core.model.PageGroupModel;
import com.samsung.sgi.app.launcher.core.model.WidgetFolderModelItem;

import java.util.ArrayList;
import java.util.List;

public class SearchByName extends BaseVisitor {

    private final String mPattern;
    private final List<AppModelItem> result;

    public SearchByName(String aPattern) {
        result = new ArrayList<>();
        // Lowercased once here so each app comparison only lowercases the item text; for example
        // pattern "Cam" matches text "Camera".
        mPattern = aPattern.toLowerCase();
    }

    public List<AppModelItem> getResult() {
        return result;
    }

    @Override
    public boolean visit(PageGroupModel modelItem, int screenId) {
        for (ModelItem screenElement : modelItem.getItems()) {
            if (screenElement.accept(this, screenId)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean visit(AppModelItem modelItem, int screenId) {
        if (modelItem.getText().toLowerCase().contains(mPattern)) {
            result.add(modelItem);
        }
        return false;
    }

    @Override
    public boolean visit(WidgetFolderModelItem modelItem, int screenId) {
        for (ModelItem screenElement : modelItem.getItems()) {
            if (screenElement.accept(this, screenId)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean visit(FolderModelItem modelItem, int screenId) {
        int key;
        for (int i = 0; i < modelItem.getScreenCount(); i++) {
            // keyAt maps position i to the key that fetches the i-th screen, and that screen's own
            // id is passed on as the screen id.
            key = modelItem.getScreens().keyAt(i);
            PageGroupModel groupModelItem = modelItem.getScreens().get(key);
            if(groupModelItem.accept(this, groupModelItem.getId())) {
                return true;
            }
        }
        return false;
    }
}
