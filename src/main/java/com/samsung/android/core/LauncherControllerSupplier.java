/*
 * Hands out one lazily created controller per view type, all built with the same application
 * controller, and caches them so repeat requests share an instance. getController, destroy, clear
 * and release are synchronized on the supplier, so through them the cache is touched by one thread
 * at a time. destroy is final: it destroys and drops every cached controller, and from then on
 * getController returns null. release only asks cached controllers to release and keeps them
 * cached, while clear drops them without destroying them. A media data controller is built once at
 * construction and returned as is.
 */
package com.samsung.android.core;

import android.util.Log;

import com.samsung.android.apptray.AppTrayController;
import com.samsung.android.cabinet.CabinetController;
import com.samsung.android.core.navigation.BaseController;
import com.samsung.android.core.navigation.IControllerFactory;
import com.samsung.android.dialog.app.AppDialogController;
import com.samsung.android.dialog.bookmark.BookmarkDialogController;
import com.samsung.android.dialog.coverdialog.CoverDialogController;
import com.samsung.android.dialog.crop.CropController;
import com.samsung.android.dialog.days.DaysDialogController;
import com.samsung.android.dialog.extendtile.ExtendTileTrayController;
import com.samsung.android.dialog.notification.access.NotificationAccessController;
import com.samsung.android.dialog.notification.preview.NotificationPreviewController;
import com.samsung.android.dialog.performance.PerformanceController;
import com.samsung.android.dialog.selectpicture.SelectPictureController;
import com.samsung.android.dialog.time.TimeDialogController;
import com.samsung.android.dialog.top5extendtile.Top5TileDialogController;
import com.samsung.android.dialog.youtube.YoutubeDialogController;
import com.samsung.android.folder.FolderController;
import com.samsung.android.game.GameController;
import com.samsung.android.preferences.wallpapaer.CropWallpaperController;
import com.samsung.android.welcome.WelcomeController;
import com.samsung.android.widgettray.WidgetTrayController;
import com.samsung.android.widgetview.controller.WidgetViewController;
import com.samsung.sgi.app.launcher.applicationmanager.IApplicationController;
import com.samsung.sgi.app.launcher.core.baseview.EViewType;
import com.samsung.sgi.app.launcher.game.main.controller.media.MediaDataController;

import java.util.HashMap;
import java.util.Map;

public class LauncherControllerSupplier implements IControllerFactory, IReleasable {


    private static final String TAG = LauncherControllerSupplier.class.getSimpleName();

    /**
     * Cache of created controllers keyed by view type; it holds at most one entry per type.
     */
    private final Map<EViewType, BaseController> mControllerMap = new HashMap<>();

    private final MediaDataController mMediaDataController;

    private final IApplicationController mApplicationController;

    /**
     * Set by destroy and never reset, so a destroyed supplier stays unusable.
     */
    private boolean isDestroyed;

    public LauncherControllerSupplier(IApplicationController applicationController) {
        this.mApplicationController = applicationController;
        mMediaDataController = new MediaDataController(applicationController);
    }

    /**
     * Each cached controller is destroyed before the map is cleared, so no destroyed controller
     * can be handed out again.
     */
    public synchronized void destroy() {
        isDestroyed = true;
        for (BaseController baseController : mControllerMap.values()) {
            baseController.destroy();
        }
        mControllerMap.clear();
    }

    @Override
    public synchronized BaseController getController(EViewType eViewType) {
        // After destroy every request is logged and answered with null, so callers must handle a
        // null controller.
        if (isDestroyed) {
            Log.e(TAG, "getController: isDestroyed ");
            return null;
        }
        // Example: the first request for Game finds no entry, builds a GameController and caches
        // it; a second request for Game returns that same object.
        BaseController result = mControllerMap.get(eViewType);
        if (result == null) {
            IApplicationController applicationController = getApplicationController();
            // View types with no case below leave result null; null is returned and nothing is
            // cached, so each later request for them tries again.
            switch (eViewType) {
                case Game:
                    result = new GameController(applicationController);
                    break;
                case ApplicationsDialog:
                    result = new AppDialogController(applicationController);
                    break;
                case CoverDialog:
                    result = new CoverDialogController(applicationController);
                    break;
                case CropDialog:
                    result = new CropController(applicationController);
                    break;
                case SelectPictureDialog:
                    result = new SelectPictureController(applicationController);
                    break;
                case Top5ExtendTileDialog:
                    result = new Top5TileDialogController(applicationController);
                    break;
                case ExtendTileDialog:
                    result = new ExtendTileTrayController(applicationController);
                    break;
                case NotificationDialog:
                    result = new NotificationPreviewController(applicationController);
                    break;
                case NotificationAccessDialog:
                    result = new NotificationAccessController(applicationController);
                    break;
                case YoutubeChannelsDialog:
                    result = new YoutubeDialogController(applicationController);
                    break;
                case GameCabinetView:
                    result = new CabinetController(applicationController);
                    break;
                case AppTray:
                    result = new AppTrayController(applicationController);
                    break;
                case WelcomeView:
                    result = new WelcomeController(applicationController);
                    break;
                case CropWallpaperDialog:
                    result = new CropWallpaperController(applicationController);
                    break;
                case WidgetView:
                    result = new WidgetViewController(applicationController);
                    break;
                case PerformanceDialog:
                    result = new PerformanceController(applicationController);
                    break;
                case DaysPickerDialog:
                    result = new DaysDialogController(applicationController);
                    break;
                case TimePickerDialog:
                    result = new TimeDialogController(applicationController);
                    break;
                case FolderView:
                    result = new FolderController(applicationController);
                    break;
                case WidgetTray:
                    result = new WidgetTrayController(applicationController);
                    break;
                case BookmarkDialog:
                    result = new BookmarkDialogController(applicationController);
                    break;
            }
            // Only a built controller is stored, which keeps null out of the cache.
            if (result != null) {
                mControllerMap.put(eViewType, result);
            }
        }
        return result;
    }

    private IApplicationController getApplicationController() {
        return mApplicationController;
    }


    /**
     * Forgets cached controllers without calling destroy or release on them; the next request for
     * a type builds a new one.
     */
    public synchronized void clear() {
        mControllerMap.clear();
    }

    /**
     * Not synchronized; it returns the single instance built in the constructor, which destroy
     * does not touch.
     */
    public MediaDataController getMediaDataController() {
        return mMediaDataController;
    }

    @Override
    public synchronized void release() {
        for (BaseController baseController : mControllerMap.values()) {
            baseController.release();
        }
    }
}
