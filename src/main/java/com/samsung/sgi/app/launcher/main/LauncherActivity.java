/*
 * Hosts the launcher screen. On creation it finishes any earlier instance the application
 * controller still reports, resets shared singletons, binds a theme service, and builds a drag
 * navigator and drag controller rooted at the base layout. Lifecycle changes, keyboard visibility
 * and activity results are posted as events on an injected Otto bus, while back, home and key
 * presses go to the application controller's navigator. The theme connection sits in a static
 * field so a newer instance can unbind the previous one, and the instance field records which
 * connection this activity created so it only unbinds its own.
 */
package com.samsung.sgi.app.launcher.main;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.samsung.android.apptray.SilhouetteFilter;
import com.samsung.android.baseview.bind.FactoryBindAdapter;
import com.samsung.android.core.bus.EApplicationStates;
import com.samsung.android.core.drag.AndroidDragController;
import com.samsung.android.core.navigation.Navigator;
import com.samsung.android.core.navigation.continuous.DragNavigator;
import com.samsung.android.game.gamebox.GameBox;
import com.samsung.android.game.gamebox.util.Log;
import com.samsung.android.preferences.themes.ThemeManagerAndroid;
import com.samsung.android.thememanager.IThemeManager;
import com.samsung.android.welcome.WelcomeController;
import com.samsung.sgi.app.launcher.R;
import com.samsung.sgi.app.launcher.applicationmanager.IApplicationController;
import com.samsung.sgi.app.launcher.applicationmanager.IApplicationStateController;
import com.samsung.sgi.app.launcher.applicationmanager.appwidget.IApplicationWidgetManager;
import com.samsung.sgi.app.launcher.common.utils.BitmapLoader;
import com.samsung.sgi.app.launcher.core.accessiibility.IAccessibilityController;
import com.samsung.sgi.app.launcher.core.baseview.EViewType;
import com.samsung.sgi.app.launcher.core.configuration.ApplicationConfiguration;
import com.samsung.sgi.app.launcher.main.welcome.WelcomeUtils;
import com.samsung.sgi.app.launcher.windset.Utils;
import com.squareup.otto.Bus;

import javax.inject.Inject;

public class LauncherActivity extends LauncherStateActivity {
    private static final String TAG = LauncherActivity.class.getSimpleName();
    public static final String PREFERENCES = "com.samsung.sgi.app.launcher.prefs";
    public static final String PREFERENCES_NEED_DARK_FONT = "need_dark_font";
    public static final int DARK_TEXT_COLOR = 1;
    public static final int LIGHT_TEXT_COLOR = 0;
    /**
     * Shared across instances: set by whichever activity last called connectThemeService and
     * nulled by destroyThemeConnection, so it may belong to another instance.
     */
    private static CustomServiceConnection mServiceConnection;
    /**
     * Connection this instance created; onDestroy compares it with the static one so that a
     * connection bound by a newer activity is not unbound.
     */
    private CustomServiceConnection mOwnServiceConnection;
    /**
     * Kept so onDestroy can remove the same listener object that was added.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mKeyBoardListener;

    /**
     * Filled when the launcher component injects this activity in onCreate; onPause and onResume
     * use it without a null check.
     */
    @Inject
    Bus bus;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Runs before super.onCreate: the activity the controller reports is finished only if it
        // is neither finishing nor destroyed.
        destroyOldActivityWindow();

        // Make sure the FactoryBindAdapter instance is null, to get a new instance.
        FactoryBindAdapter.destroy();

        // Released before super.onCreate; the usable screen size is then set again from the
        // current display metrics.
        ApplicationConfiguration.release();

        super.onCreate(savedInstanceState);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        ApplicationConfiguration.setUsableScreenHeight(dm.heightPixels);
        ApplicationConfiguration.setUsableScreenWidth(dm.widthPixels);
        SilhouetteFilter silhouetteFilter = SilhouetteFilter.getInstance();

        // Destroy then init rebinds the singleton to this activity's context instead of a previous
        // one.
        silhouetteFilter.destroy();
        silhouetteFilter.init(this);

        BitmapLoader mBitmapLoader = BitmapLoader.getInstance();

        mBitmapLoader.destroy();
        mBitmapLoader.init(this);

        // Unregistering first keeps the loader registered once even when an earlier activity
        // already added it.
        LauncherApplication.getThemeManager().unregisterListener(mBitmapLoader);
        LauncherApplication.getThemeManager().registerListener(mBitmapLoader);

        // On connection the service's current theme package is passed to the theme manager's
        // reinit.
        connectThemeService();

        // Sets the bus field; it must run before any lifecycle callback that posts on the bus.
        LauncherApplication.getLauncherComponent().inject(this);

        // Theme is applied before setContentView so the inflated layout uses it.
        ThemeManagerAndroid.onActivityCreateSetTheme(this);
        setContentView(R.layout.baselayout);

        // Clears application-state listeners left by a previous activity.
        resetActivityStateListener();
        // Lets the layout extend under the status bar while keeping insets stable.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        init((LauncherApplicationController) getApplicationController(), (ViewGroup) findViewById(R.id.baselayout));
    }

    /**
     * Rebuilds navigation for this activity: releases the old navigator and controller supplier,
     * creates a DragNavigator over baseLayout, wires an AndroidDragController to it in both
     * directions, starts wallpaper setup on the worker thread, then picks the first screen.
     */
    private void init(final LauncherApplicationController applicationController, ViewGroup baseLayout) {
        final Navigator navigator = applicationController.getNavigator();
        if (navigator != null) {
            navigator.release();
        }

        // Released before the new DragNavigator receives it, so the navigator starts from a
        // released supplier.
        applicationController.getLauncherControllerSupplier().release();
        final DragNavigator dragNavigator = new DragNavigator(baseLayout,
                applicationController.getLauncherControllerSupplier(), applicationController.getModel().getNavigateModel());

        applicationController.setNavigator(dragNavigator);

        AndroidDragController dragController = new AndroidDragController();

        dragController.setRoot(dragNavigator.getRoot());
        BlurManager.init(dragNavigator.getRoot());

        // Wallpaper manager is built off the main thread and set on the controller asynchronously,
        // so code that runs right after init may not see it yet.
        getApplicationController().getWorkerThreadExector().execute(new Runnable() {
            @Override
            public void run() {
                LauncherWallpaperManager launcherWallpaperManager = new LauncherWallpaperManager(LauncherActivity.this, dragNavigator.getRoot());
                applicationController.setWallpaperManager(launcherWallpaperManager);
            }
        });
        // Controller and navigator reference each other: root drags are dispatched to the
        // navigator, and the navigator holds the controller.
        dragController.setRootDragDispatcher(dragNavigator);

        applicationController.setAndroidDragController(dragController);

        dragNavigator.setDragController(dragController);

        // Welcome view shows when the agreement is not accepted, or on a first launch with no
        // theme chosen; for example accepted, first launch and theme chosen falls to the else
        // branch, which initialises GameBox through the welcome controller if needed and navigates
        // to Game unless it is already current.
        if (!WelcomeUtils.isAgreementAccepted(this)) {
            applicationController.getNavigator()
                    .navigate(EViewType.WelcomeView, false);
        } else if (WelcomeUtils.isFirstLaunch(this) &&
                !WelcomeUtils.isThemeChosen(this)) {
            applicationController.getNavigator()
                    .navigate(EViewType.WelcomeView, false);
        } else {
            if(!GameBox.getInstance().isInitialized()) {
                WelcomeController welcomeController = (WelcomeController) applicationController.getLauncherControllerSupplier()
                        .getController(EViewType.WelcomeView);
                welcomeController.initGameBox();
            }
            if (applicationController.getNavigator().getCurrentControllerType() != EViewType.Game) {
                applicationController.getNavigator().navigate(
                        EViewType.Game, false);
            }
        }

        // Registered last, once the base layout exists.
        initKeyBoardListener();
    }

    /**
     * Detects the soft keyboard by comparing the root view height with the visible display frame;
     * a gap larger than the status bar height counts as shown.
     */
    private void initKeyBoardListener() {
        final View rootView = getWindow().getDecorView().findViewById(
                R.id.baselayout);
        final float systembarHeight = Utils.getStatusBarHeight(rootView.getContext());
        mKeyBoardListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            private boolean isShowed;
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                // Example: root 2000 px and visible frame 0..1100 gives a gap of 900; with a 72 px
                // status bar that exceeds it, so KeyBoardShow is posted.
                int heightDiff = rootView.getRootView().getHeight()
                        - (r.bottom - r.top);
                // Show is posted on every layout pass while the gap stays large, but Hide only
                // once, on the first pass after it closes, tracked by isShowed.
                if (heightDiff > systembarHeight) {
                    isShowed = true;
                    bus.post(EApplicationStates.KeyBoardShow);
                } else if (isShowed) {
                    isShowed = false;
                    bus.post(EApplicationStates.KeyBoardHide);
                }
            }
        };
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(
                mKeyBoardListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Wrapping the result lets each bus subscriber pick out its own request code.
        bus.post(new ActivityResultHolder(requestCode, resultCode, data));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
    }

    private void destroyOldActivityWindow() {
        LauncherActivity oldActivity = (LauncherActivity)getApplicationController().getActivity();
        if (oldActivity != null) {
            Log.i(TAG, "manually destroy old AppView, isFinishing -> " + oldActivity.isFinishing() + ", isDestroyed -> " + oldActivity.isDestroyed());
            if(!oldActivity.isFinishing() && !oldActivity.isDestroyed()) {
                Log.i(TAG, "force finishing. isFinishing -> " + oldActivity.isFinishing() + ", isDestroyed -> " + oldActivity.isDestroyed());
                oldActivity.finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The navigator gets the first chance; default back handling runs only when it reports the
        // press unhandled, and with no navigator the press does nothing.
        Navigator continuousViewNavigator = getNavigator();
        if (continuousViewNavigator != null && !continuousViewNavigator.onBackPress()) {
            super.onBackPressed();
        }
    }

    private Navigator getNavigator() {
        IApplicationController applicationController = getApplicationController();
        // Yields null when there is no application controller.
        return applicationController != null ? getApplicationController().getNavigator() : null;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Without window focus every key except HOME is reported as consumed and not dispatched
        // further.
        if (!hasWindowFocus() && event.getKeyCode() != KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onDestroy() {
        // Listener is removed from the same view it was added to, before the content is replaced.
        final View rootView = getWindow().getDecorView().findViewById(
                R.id.baselayout);
        if (rootView != null) {
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(
                    mKeyBoardListener);
        }
        // Swapping in an empty view detaches the old hierarchy from the window.
        setContentView(new View(this));
        mKeyBoardListener = null;

        if (bus != null) {
            bus.unregister(this);
            bus = null;
        }

        // Unbinds only while the shared connection is still the one this instance created; a newer
        // activity's binding stays in place.
        if (mServiceConnection == mOwnServiceConnection) {
            destroyThemeConnection();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Pause is posted before super.onPause, while Resume is posted after super.onResume.
        bus.post(EApplicationStates.Pause);
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Widget manager runs only between onStart and onStop.
        enableWidgetManager(true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        enableWidgetManager(false);

        final IApplicationController activityController = getApplicationController();

        // Accessibility focus is cleared once the activity is no longer visible.
        IAccessibilityController accessibilityController = activityController == null ? null : activityController.getAccessibilityController();
        if (accessibilityController != null) {
            accessibilityController.clearAccessibilityFocus();
        }
    }

    private void enableWidgetManager(boolean enable) {
        IApplicationWidgetManager widgetManager = getApplicationController().getWidgetManager();
        if (widgetManager != null) {
            if (enable) {
                widgetManager.resume();
            } else {
                widgetManager.pause();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        String action = intent.getAction();
        int flags = intent.getFlags();
        // A MAIN intent without FLAG_ACTIVITY_BROUGHT_TO_FRONT calls the navigator's onHomePress;
        // with the flag set, or for any other action, only super handles it.
        boolean broughtToFront = ((flags & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0);
        if (Intent.ACTION_MAIN.equals(action) && !broughtToFront) {
            Navigator navigator = getNavigator();
            if (navigator != null) {
                navigator.onHomePress();
            }
        }
        super.onNewIntent(intent);
    }

    private void resetActivityStateListener() {
        IApplicationController applicationController = getApplicationController();
        IApplicationStateController applicationState = applicationController == null ? null : applicationController.getApplicationState();
        if (applicationState != null) {
            applicationState.cleanListeners();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(GameBox.getInstance().isInitialized())
            GameBox.getInstance().startGameStatUpdate();
        bus.post(EApplicationStates.Resume);
    }

    /**
     * Binds the theme service by explicit component. Any earlier connection, possibly from another
     * instance, is unbound first; the new one is stored both statically and per instance and bound
     * through the application context with BIND_AUTO_CREATE, so the service is created if not
     * running.
     */
    private void connectThemeService() {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(
                "com.samsung.android.themecenter",
                "com.samsung.android.thememanager.ThemeManagerService"));
        destroyThemeConnection();
        mServiceConnection = new CustomServiceConnection();
        mOwnServiceConnection = mServiceConnection;
        getApplicationContext().bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    private void destroyThemeConnection(){
        if (mServiceConnection != null) {
            try {
                // Unbind errors, such as a connection that was never registered, are swallowed;
                // the field is nulled regardless.
                getApplicationContext().unbindService(mServiceConnection);
            } catch (Exception ignore){}
            mServiceConnection = null;
        }
    }

    /**
     * Static so it keeps no reference to an activity; on connect it reads the current theme
     * package over Binder and reinitialises the theme manager with it.
     */
    private static class CustomServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            IThemeManager mTheme = IThemeManager.Stub.asInterface(service);
            try {
                String themeName = mTheme.getCurrentThemePackage();
                LauncherApplication.getThemeManager().reinit(themeName);
            } catch (RemoteException e) {
                android.util.Log.e(TAG,"CustomServiceConnection: onServiceConnected: exception", e);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // No-op
        }

        @Override
        protected void finalize() throws Throwable {
            super.finalize();
        }
    }
}
