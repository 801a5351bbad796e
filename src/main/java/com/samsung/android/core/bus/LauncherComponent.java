/*
 * Declares the launcher's injection entry points: each inject overload takes one target object and
 * fills its injected fields from the graph built over LauncherModule. The @Singleton scope ties
 * the module's @Singleton Bus and ContentObserveBroadcaster to one component instance, so
 * everything injected through the same component shares them.
 */
package com.samsung.android.core.bus;

import com.samsung.android.apptray.AppTrayController;
import com.samsung.android.cabinet.CabinetController;
import com.samsung.android.core.base.BaseUpdateHelper;
import com.samsung.android.dialog.app.AppDialogController;
import com.samsung.android.dialog.bookmark.BookmarkDialogController;
import com.samsung.android.dialog.coverdialog.CoverDialogController;
import com.samsung.android.dialog.crop.CropController;
import com.samsung.android.dialog.hiddengames.HidenGamesController;
import com.samsung.android.dialog.notification.access.NotificationAccessController;
import com.samsung.android.dialog.performance.PerformanceController;
import com.samsung.android.dialog.selectpicture.SelectPictureController;
import com.samsung.android.dialog.top5extendtile.Top5TileDialogController;
import com.samsung.android.dialog.youtube.YoutubeDialogController;
import com.samsung.android.folder.FolderController;
import com.samsung.android.game.GameController;
import com.samsung.android.preferences.wallpapaer.CropWallpaperController;
import com.samsung.android.widgettray.WidgetTrayController;
import com.samsung.android.widgetview.controller.WidgetViewController;
import com.samsung.sgi.app.launcher.applicationtray.model.AppTrayModelBuilder;
import com.samsung.sgi.app.launcher.game.main.controller.media.MediaDataController;
import com.samsung.sgi.app.launcher.game.main.model.GameModelBuilder;
import com.samsung.sgi.app.launcher.main.LauncherActivity;
import com.samsung.sgi.app.launcher.main.LauncherApplication;
import com.samsung.sgi.app.launcher.main.LauncherApplicationController;
import com.samsung.sgi.app.launcher.main.welcome.gamebox.GameBoxInitController;
import com.samsung.sgi.app.launcher.widgettray.model.WidgetTrayModelBuilder;
import com.samsung.sgi.app.launcher.widgetview.model.WidgetViewModelBuilder;

import dagger.Component;

import javax.inject.Singleton;

/**
 * Because of this scope the component caches one Bus and one ContentObserveBroadcaster; a second
 * component instance gets its own pair.
 */
@Singleton
@Component(modules = LauncherModule.class)
public interface LauncherComponent {
    /**
     * Overloads resolve by the argument's declared type; a subclass without its own overload is
     * injected only with the fields of the listed parent type.
     */
    void inject(CoverDialogController activity);

    void inject(LauncherActivity activity);

    void inject(LauncherApplicationController activity);

    void inject(CabinetController controller);

    void inject(GameController controller);

    void inject(WidgetTrayController controller);

    void inject(WidgetViewController controller);

    /**
     * The application object is injected from the same bus as the controllers, so it holds the
     * very Bus instance they use.
     */
    void inject(LauncherApplication application);

    void inject(CropController controller);

    void inject(YoutubeDialogController controller);

    void inject(AppTrayController controller);

    void inject(FolderController controller);

    void inject(CropWallpaperController controller);

    void inject(NotificationAccessController controller);

    void inject(Top5TileDialogController controller);

    void inject(AppDialogController controller);

    void inject(BookmarkDialogController controller);

    void inject(SelectPictureController controller);

    void inject(PerformanceController controller);

    void inject(MediaDataController controller);

    /**
     * The four model builder overloads, down to GameModelBuilder, receive the
     * ContentObserveBroadcaster in DaggerLauncherComponent rather than the Bus itself.
     */
    void inject(AppTrayModelBuilder controller);

    void inject(WidgetTrayModelBuilder controller);

    void inject(WidgetViewModelBuilder controller);

    void inject(GameModelBuilder controller);

    /**
     * Taking the base class means any BaseUpdateHelper subclass passed under that type gets only
     * the base class's injected fields.
     */
    void inject(BaseUpdateHelper updateHelper);

    void inject(GameBoxInitController gameBoxInitController);

    void inject(HidenGamesController hidenGamesController);
}
