/*
 * Controls the extend-tile tray. createView inflates the tray layout and registers the controller
 * as its event listener, so a long press on a tile arrives in onTileDragStart. That method builds
 * a view model for the pressed tile, asks the application's drag controller to start a drag with
 * it and, if the drag starts, navigates to the Game view. While a drag runs, the tray acts as a
 * drag container and dispatcher that ignores every drag event and accepts no drop.
 */
package com.samsung.android.dialog.extendtile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.samsung.android.core.drag.DragInfo;
import com.samsung.android.core.drag.DragParams;
import com.samsung.android.core.drag.IDragContainer;
import com.samsung.android.core.drag.IDragDispatcher;
import com.samsung.android.core.navigation.BaseController;
import com.samsung.android.dialog.top5extendtile.Top5ExtendTileViewModel;
import com.samsung.sgi.app.launcher.R;
import com.samsung.sgi.app.launcher.applicationmanager.IApplicationController;
import com.samsung.sgi.app.launcher.core.baseview.EViewMode;
import com.samsung.sgi.app.launcher.core.baseview.EViewType;
import com.samsung.sgi.app.launcher.core.params.LayoutParamsModel;
import com.samsung.sgi.app.launcher.game.main.model.NotificationWidgetViewModel;

public class ExtendTileTrayController extends BaseController<ExtendTileDialogView> implements IExtendTileDialogEventListener, IDragContainer, IDragDispatcher {

    private static final String TAG = ExtendTileTrayController.class.getSimpleName();
    public static int EXT_DIALOG_ID = -666;

    public ExtendTileTrayController(IApplicationController applicationController) {
        super(applicationController);
    }

    @Override
    public EViewType getType() {
        return EViewType.ExtendTileDialog;
    }


    @Override
    public ExtendTileDialogView createView(Context context) {
        ExtendTileDialogView view = (ExtendTileDialogView)LayoutInflater.from(context).inflate(R.layout.activity_extend_tile_dialog, null);
        view.setViewEventListener(this);
        // setView runs here, so getDragViewContainer has no view to return before createView has
        // been called.
        setView(view);
        return view;
    }

    @Override
    public boolean onTileDragStart(int tileId, View tileView) {
        // Starts true and becomes false only when no DragInfo comes back, which includes a tileId
        // that matches neither case.
        boolean result = true;
        DragParams dragParams = new DragParams(tileId, tileView);
        DragInfo dragInfo = null;

        dragParams.setDurationVibro(20);

        switch (tileId) {
            case R.id.extend_tile_top5:
                Top5ExtendTileViewModel top5ViewModel = new Top5ExtendTileViewModel();
                // Both tile models get no component name, Edit mode and the same
                // LayoutParamsModel, and differ only in model class and text.
                top5ViewModel.setComponentName(null);
                top5ViewModel.setText("top 5 widget");
                top5ViewModel.setLayoutParams(new LayoutParamsModel(0,0,1,2));
                top5ViewModel.setMode(EViewMode.Edit);

                dragParams.setViewType(EViewType.ExtendTileView);
                dragParams.setModelItem(top5ViewModel);
                dragInfo = getApplicationController().getDragController().startDrag(dragParams);
                break;
            case R.id.extend_tile_notification:
                // Unlike the top-5 model, this one is built with the media data controller taken
                // from the application controller.
                NotificationWidgetViewModel viewModel = new NotificationWidgetViewModel(0, getApplicationController().getMediaDataController());
                viewModel.setComponentName(null);
                viewModel.setText("notification widget");
                viewModel.setLayoutParams(new LayoutParamsModel(0,0,1,2));
                viewModel.setMode(EViewMode.Edit);

                dragParams.setViewType(EViewType.ExtendTileView);
                dragParams.setModelItem(viewModel);
                dragInfo = getApplicationController().getDragController().startDrag(dragParams);
                break;
        }

        // Navigation happens only after the drag controller returns a DragInfo. A null result
        // keeps the current screen and leaves the long press unconsumed.
        if (dragInfo != null) {
            getApplicationController().getNavigator().navigate(EViewType.Game, true);
        } else {
            result = false;
        }

        return result;
    }

    @Override
    public int getId() {
        return EXT_DIALOG_ID;
    }

    @Override
    public void onDragStarted(float xPosition, float yPosition, DragInfo item) {
        // Nothing to do here
    }

    @Override
    public void onDragEvent(float rawX, float rawY, DragInfo item, boolean firstEnter) {
        // Nothing to do here
    }

    @Override
    public void onDragFinished(float xPosition, float yPosition, DragInfo item) {
        // Nothing to do here
    }

    @Override
    public void onDragCancel(float xPosition, float yPosition, DragInfo item) {
        // Nothing to do here
    }

    @Override
    public boolean canBeDrop(float xPosition, float yPosition, DragInfo item) {
        // Returning false means no dragged item can be dropped onto the tray.
        return false;
    }

    @Override
    public IDragContainer getDragTarget(float xPosition, float yPosition, DragInfo item) {
        // Every position resolves to the tray itself, whose empty callbacks then absorb the drag
        // events.
        return this;
    }

    @Override
    public void onDragFinishCaught(IDragContainer caughtTarget, DragInfo item) {
        // Nothing to do here
    }

    @Override
    public void onDragExit(DragInfo item) {
        // Nothing to do here
    }

    @Override
    public View getDragViewContainer() {
        return getView();
    }

}
