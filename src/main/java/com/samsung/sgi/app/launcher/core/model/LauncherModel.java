/*
 * Holds the launcher's sub-models in one place. The app tray, widget view, widget tray, game and
 * extend tile models and the navigation store are created in the constructor and never replaced.
 * The folder, widget folder and game cabinet models are assigned later through setters, so they
 * are null until then. The component name passed to the constructor is used only by
 * ExtendTileModel.
 */
package com.samsung.sgi.app.launcher.core.model;

import android.content.ComponentName;
import android.support.annotation.NonNull;

import com.samsung.sgi.app.launcher.applicationtray.model.AppTrayModel;
import com.samsung.sgi.app.launcher.core.baseview.EViewType;
import com.samsung.sgi.app.launcher.game.main.model.ExtendTileModel;
import com.samsung.sgi.app.launcher.game.main.model.GameModel;
import com.samsung.sgi.app.launcher.game.main.model.GameModelItem;
import com.samsung.sgi.app.launcher.widgettray.model.WidgetTrayModel;
import com.samsung.sgi.app.launcher.widgetview.model.WidgetViewModel;

public class LauncherModel {


    /**
     * Navigation data is keyed by view type and then by a string fragment id.
     */
    private final INavigateModel<EViewType, String, Object> mNavigateModel;

    private final AppTrayModel mApplicationsModel;
    private FolderModelItem       mFolderModel;
    private WidgetFolderModelItem mWidgetFolderModel;

    private final WidgetViewModel mWidgetViewModel;
    private final WidgetTrayModel     mWidgetModel;

    private final GameModel              mGameModel;
    private GameModelItem        mGameCabinetModel;
    private final ExtendTileModel mExtendTileModel;

    public LauncherModel(ComponentName componentName)
    {
        mNavigateModel = new NavigateModel<>();
        mWidgetViewModel = new WidgetViewModel();
        mApplicationsModel = new AppTrayModel();
        mWidgetModel = new WidgetTrayModel();
        mGameModel = new GameModel();
        mExtendTileModel = new ExtendTileModel(componentName);
    }

    @NonNull
    public AppTrayModel getApplicationModel() {
        return mApplicationsModel;
    }

    /**
     * Null until setFolderModel has been called.
     */
    public FolderModelItem getFolderModelItem() {
        return mFolderModel;
    }

    public void setFolderModel(FolderModelItem folderModel) {
        this.mFolderModel = folderModel;
    }

    /**
     * Null until setWidgetFolderModel has been called.
     */
    public WidgetFolderModelItem getWidgetFolderModelItem() {
        return mWidgetFolderModel;
    }

    public void setWidgetFolderModel(WidgetFolderModelItem folderModel) {
        this.mWidgetFolderModel = folderModel;
    }

    @NonNull
    public WidgetViewModel getWidgetViewModel() {
        return mWidgetViewModel;
    }

    @NonNull
    public GameModel getGameModel() {return mGameModel; }

    @NonNull
    public ExtendTileModel getExtendTileModel() { return mExtendTileModel; }

    @NonNull
    public WidgetTrayModel getWidgetTrayModel() {
        return mWidgetModel;
    }

    /**
     * Holds null until setGameCabinetModel runs, despite the annotation.
     */
    @NonNull
    public GameModelItem getGameCabinetModel() {return mGameCabinetModel; }

    @NonNull
    public INavigateModel<EViewType, String, Object> getNavigateModel(){
        return mNavigateModel;
    }

    public void setGameCabinetModel(GameModelItem model) {  mGameCabinetModel = model; }
}
