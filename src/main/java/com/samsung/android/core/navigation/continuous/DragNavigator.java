/*
 * Continuous navigator whose root is a DragSupportContainer, adding drag-and-drop hooks. Drop
 * targets are resolved by the current controller when it implements IDragDispatcher. A drag
 * controller set here is handed to the container, which lets it take touch events before gesture
 * navigation sees them.
 */
package com.samsung.android.core.navigation.continuous;

import android.content.Context;
import android.view.ViewGroup;

import com.samsung.android.core.drag.AndroidDragController;
import com.samsung.android.core.drag.DragInfo;
import com.samsung.android.core.drag.IDragContainer;
import com.samsung.android.core.drag.IDragDispatcher;
import com.samsung.android.core.navigation.BaseController;
import com.samsung.android.core.navigation.IControllerFactory;
import com.samsung.android.core.navigation.NavigationRootContainer;
import com.samsung.sgi.app.launcher.core.baseview.EViewType;
import com.samsung.sgi.app.launcher.core.model.INavigateModel;

public class DragNavigator extends ContinuousNavigator implements IDragDispatcher {

    public DragNavigator(ViewGroup root, IControllerFactory controllerFactory,
            INavigateModel<EViewType, String, Object> navigateModel) {
        super(root, controllerFactory, navigateModel);
    }

    @Override
    protected NavigationRootContainer createNavigationContainer(Context context) {
        // The type matters: setDragController casts the root container to DragSupportContainer.
        DragSupportContainer rootContainer = new DragSupportContainer(context);
        return rootContainer;
    }

    @Override
    public IDragContainer getDragTarget(float x, float y, DragInfo item) {
        // Stays null when the current controller cannot dispatch drags, so no target is offered.
        IDragContainer current = null;
        BaseController currentController = getNavigatorStack().getCurrentController();
        if (currentController instanceof IDragDispatcher) {
            current = ((IDragDispatcher) currentController).getDragTarget(x, y, item);
        }
        return current;
    }

    /**
     * delegate to {@link DragSupportContainer#setDragController(AndroidDragController)}
     */
    public void setDragController(AndroidDragController dragController) {
        ((DragSupportContainer) getRootContainer()).setDragController(dragController);

    }

    /**
     * Exposes the root container as a plain ViewGroup.
     */
    public ViewGroup getRoot() {
        return getRootContainer();
    }

}
