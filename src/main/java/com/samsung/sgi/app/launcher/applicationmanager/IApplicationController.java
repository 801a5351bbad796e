/*
 * Contract for the central application object that other components use to reach shared services
 * and to start activities. It offers getters for the launcher model, data managers, context,
 * navigator, drag controller, handler and worker executor. Paired setters cover the state
 * controller, widget manager, activity, accessibility controller and image cache. It also has
 * entry points for launching activities, uninstalling or disabling apps and checking permissions,
 * and the nested ICallback and IPermissionResult interfaces report the outcomes back.
 */
package com.samsung.sgi.app.launcher.applicationmanager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.annotation.AnimRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.samsung.android.baseview.bind.FactoryBindAdapter;
import com.samsung.android.core.LauncherControllerSupplier;
import com.samsung.android.core.drag.AndroidDragController;
import com.samsung.android.core.navigation.Navigator;
import com.samsung.sgi.app.launcher.applicationmanager.appwidget.IApplicationWidgetManager;
import com.samsung.sgi.app.launcher.core.accessiibility.IAccessibilityController;
import com.samsung.sgi.app.launcher.core.model.LauncherModel;
import com.samsung.sgi.app.launcher.datamanager.interfaces.IAppDataManager;
import com.samsung.sgi.app.launcher.datamanager.interfaces.IDataManager;
import com.samsung.sgi.app.launcher.game.main.controller.media.MediaDataController;
import com.samsung.sgi.app.launcher.main.LauncherWallpaperManager;
import com.samsung.sgi.app.launcher.windset.IDestroyable;
import com.squareup.picasso.Cache;
import com.squareup.picasso.LruCache;

import java.util.concurrent.ExecutorService;

public interface IApplicationController extends IDestroyable {
    void setApplicationState(IApplicationStateController value);

    IApplicationStateController getApplicationState();

    IWidgetSpanCalculator getWidgetSpanCalculator();

    ExecutorService getWorkerThreadExector();

    Handler getHandler();

    @NonNull LauncherModel getModel();

    @NonNull IDataManager getReactorDataManager();

    @NonNull IAppDataManager getAppDataManager();

    FactoryBindAdapter getFactoryBindAdapter();

    LauncherWallpaperManager getWallpaperManager();

    void launchActivity(Intent value);

    /**
     * Overload that also takes enter and exit animation resources and a flag named for leaving out
     * the enter animation.
     */
    void launchActivity(Intent value, boolean addNoAnimationToEnter, @AnimRes final int enterAnim, @AnimRes final int exitAnim);

    /**
     * Unlike the other launch methods, this one is declared to throw a checked Exception, so
     * callers must handle a failed launch.
     */
    void launchActivityThrowable(Intent value) throws Exception;

    void launchActivityForResult(Intent value, int resultCode);

    void requestAccessToAccount(ICallback aCallback);

    boolean uninstallApp(int appUsageId, Intent data, boolean asksUserPermission);

    boolean disableAndroidApp(Context context, Intent activityIntent, String packageName);

    void launchActivityNoFlags(Intent value);

    void setWidgetManager(IApplicationWidgetManager aWidgetManager);

    IApplicationWidgetManager getWidgetManager();

    void setActivity(Activity aActivity);

    Activity getActivity();

    Navigator getNavigator();

    @NonNull Context getContext();

    AndroidDragController getDragController();

    void checkAccountPermissions(IPermissionResult aResultListener);

    void checkWritePermissions(IPermissionResult aPermissionResultListener);

    boolean isRunFromFolder();

    /**
     * Receives the platform's permission-request results, where permissions and grantResults are
     * parallel arrays under the Android convention.
     */
    void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);

    void checkReadBadgePermission(IPermissionResult aResultListener);

    void launchPlayMarketActivity(String pkg_uri);

    LauncherControllerSupplier getLauncherControllerSupplier();

    void setAccessibilityController(IAccessibilityController value);

    IAccessibilityController getAccessibilityController();

    void runOnUiThread(Runnable r);

    void postRunnablePause(Runnable r);

    MediaDataController getMediaDataController();

    /**
     * The setter takes Picasso's LruCache, while the getter returns the wider Cache interface.
     */
    void setPicassoLruCache(LruCache cache);

    Cache getPicassoLruCache();

    /**
     * Three outcomes of an account request: success with the account, failure with an account that
     * may be null, or no connection with the current account.
     */
    interface ICallback {
        void onAuthorized(Context aContext, String aAccount);

        void onAuthorizeFailed(Context aContext, @Nullable String aFailedAccount);

        void onNoInternetConnection(Context aContext, String aCurrentGpAccount);

    }

    /**
     * Shared result for the permission checks, with a single flag that is true when access is
     * allowed.
     */
    interface IPermissionResult {
        void onPermissionResult(boolean aAllowed);
    }
}
