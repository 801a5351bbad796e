/*
 * Contract for a controller that owns paged grid controllers and their content model: it counts
 * pages, adds them at the end or at an index, removes them by position, and adds or removes items
 * by id.
 */
package com.samsung.android.apptray.base;

import android.view.View;

import com.samsung.android.core.grid.BaseGridController;
import com.samsung.sgi.app.launcher.core.model.ModelItem;
import com.samsung.sgi.app.launcher.core.model.PageContainModel;

public interface IBasePageController<C extends BaseGridController> {

    PageContainModel getPageContainModel();

    int getCountPages();

    void addPage(BaseGridController controller);

    void addPage(BaseGridController controller, int index);

    void removePage(int positon);

    void addItem(View view, ModelItem modelItem);

    void removeItem(int id);

}
