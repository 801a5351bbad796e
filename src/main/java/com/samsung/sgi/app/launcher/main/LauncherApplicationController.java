/*
 * Central controller shared by the launcher's activity and subsystems. It builds and owns the data
 * manager, badge monitor, widget span calculator, main-thread handler, a background worker
 * executor and the model, and hands them out through getters; setters attach parts created later,
 * such as the activity, state controller, widget manager, navigator, wallpaper and drag
 * controllers. setActivity must run before any bus-driven feature, because it injects the Otto bus
 * and registers this object so that activity results and pause/resume states reach the @Subscribe
 * methods. Activity launches go through safeStartActivity unless a test flag locks launching.
 * Permission checks park listeners until the system answers, and account access chains a
 * permission check, an account chooser and authorization.
 */
package com.samsung.sgi.app.launcher.main;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.AnimRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.widget.Toast;

import com.samsung.android.baseview.bind.FactoryBindAdapter;
import com.samsung.android.core.LauncherControllerSupplier;
import com.samsung.android.core.bus.EApplicationStates;
import com.samsung.android.core.drag.AndroidDragController;
import com.samsung.android.core.navigation.Navigator;
import com.samsung.android.game.gamebox.GameBox;
import com.samsung.android.game.gamebox.YouTube;
import com.samsung.android.game.gamebox.util.Log;
import com.samsung.sgi.app.launcher.R;
import com.samsung.sgi.app.launcher.applicationmanager.IApplicationController;
import com.samsung.sgi.app.launcher.applicationmanager.IApplicationStateController;
import com.samsung.sgi.app.launcher.applicationmanager.IWidgetSpanCalculator;
import com.samsung.sgi.app.launcher.applicationmanager.appwidget.IApplicationWidgetManager;
import com.samsung.sgi.app.launcher.applicationmanager.appwidget.WidgetSpanCalculator;
import com.samsung.sgi.app.launcher.applicationmanager.boost.Booster;
import com.samsung.sgi.app.launcher.core.accessiibility.IAccessibilityController;
import com.samsung.sgi.app.launcher.core.configuration.ApplicationConfiguration;
import com.samsung.sgi.app.launcher.core.model.LauncherModel;
import com.samsung.sgi.app.launcher.core.params.ActivityStartType;
import com.samsung.sgi.app.launcher.datamanager.DataManager;
import com.samsung.sgi.app.launcher.datamanager.interfaces.IAppDataManager;
import com.samsung.sgi.app.launcher.datamanager.interfaces.IDataManager;
import com.samsung.sgi.app.launcher.game.main.controller.media.MediaDataController;
import com.samsung.sgi.app.launcher.launcherservice.IEngineResolver;
import com.samsung.sgi.app.launcher.wallpaper.IActivityProvider;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Cache;
import com.squareup.picasso.LruCache;

import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

/**
 * A single instance serves as application controller, engine resolver and activity provider, so
 * callers reach the same activity, handler and executor through any of the three interfaces.
 */
public class LauncherApplicationController implements IApplicationController,
                                                     IEngineResolver, IActivityProvider {
    private static final String TAG = LauncherApplicationController.class.getSimpleName();

    /**
     * Base name for worker threads; LauncherThreadFactory appends a running counter to it.
     */
    private static final String WORKER_THREAD_NAME = "LauncherWorkerThread";
    /**
     * Seconds that recreateExecutor waits for the old executor's interrupted tasks to finish
     * before it stops waiting.
     */
    private static final long ID_EXECUTOR_HALT_TIMEOUT = 15;

    private IApplicationStateController mApplicationState;
    private Activity mActivity;
    private final DataManager mDataManager;
    private BadgeCountMonitor mBadgeCountMonitor;
    private IWidgetSpanCalculator mWidgetSpanCalculator;
    private IApplicationWidgetManager mApplicationWidgetManager;
    private final Context mContext;
    private final Handler mHandler;
    private IAccessibilityController mAccessibilityController;
    private LruCache mPicassoLruCache;
    /**
     * Request code passed to requestPermissions for every permission check;
     * onRequestPermissionsResult does not compare against it.
     */
    private static final int ID_PERMISSION_REQUEST_CODE = 2147482970;
    /**
     * Listeners waiting for a permission answer, each paired with its permission name; several
     * entries may share a permission and are all answered and removed together.
     */
    private final List<Pair<String, IPermissionResult>> permissionResults = new LinkedList<>();
    private Navigator navigator;
    private LauncherControllerSupplier mLauncherControllerSupplier;

    /**
     * Work deferred by postRunnablePause while the application is paused; it is run and cleared on
     * the next Resume event.
     */
    private LinkedList<Runnable> mRunnableList = new LinkedList<>();
    /**
     * Driven only by the EApplicationStates bus events; it starts false, so work posted before any
     * Pause runs at once.
     */
    private boolean isPaused;

    /**
     * Null until setActivity injects it; the constructor does not touch the bus.
     */
    @Inject Bus bus;
    /**
     * Lets destroy unregister only after a real registration, because Otto rejects unregistering
     * an object it never registered.
     */
    private boolean mBusRegistered;
    /**
     * Request code of the account chooser started by requestAccessToAccount; the
     * ActivityResultHolder subscriber acts only on results that carry it.
     */
    private static final int RC_SELECT_GMAIL_ACCOUNT = 1012;
    /**
     * Callback of the pending account request; it is set when a request starts and cleared when
     * the chooser result arrives.
     */
    private ICallback mAccessCallback;

    private ExecutorService mExecutor;
    private AndroidDragController mAndroidDragController;

    // The queue that will hold our work items
    private BlockingQueue<Runnable> mDecodeWorkQueue;

    @NonNull
    private final LauncherModel mLauncherModel;

    private LauncherWallpaperManager mWallpaperManager;
    /**
     * Reset to false after each successful pass through the launchActivity variants and reported
     * by isRunFromFolder.
     */
    private boolean runFromFolder = false;

    @NonNull
    private final FactoryBindAdapter mFactoryBindAdapter;

    @NonNull
    @Override
    public FactoryBindAdapter getFactoryBindAdapter() {
        return mFactoryBindAdapter;
    }

    /**
     * Builds only the parts that need a context or the launcher component name. The activity, bus,
     * state controller and the other setter-supplied parts stay null until their setters run.
     */
    public LauncherApplicationController(final Context context,
                                         @NonNull ComponentName launcherActivityComponent) {
        Log.i(TAG, "LauncherApplicationController: create instance");
        mContext = context;
        mDataManager = new DataManager(context);
        mBadgeCountMonitor = new BadgeCountMonitor(context, this);
        mWidgetSpanCalculator = new WidgetSpanCalculator(context);
        // The no-argument Handler binds to the looper of the constructing thread, so runOnUiThread
        // posts to that thread and construction needs a prepared looper.
        mHandler = new Handler();
        mLauncherControllerSupplier = new LauncherControllerSupplier(this);
        mExecutor = allocateSingleThreadExecutor();
        mFactoryBindAdapter = new FactoryBindAdapter();
        mLauncherModel = new LauncherModel(launcherActivityComponent);

    }

    /**
     * Each call creates a new work queue and overwrites mDecodeWorkQueue, so that field always
     * refers to the queue of the latest executor.
     */
    private ExecutorService allocateSingleThreadExecutor() {
        Log.i(TAG, "allocateSingleThreadExecutor: ");
        // Creates a thread factory
        final ThreadFactory threadFactory = new LauncherThreadFactory(WORKER_THREAD_NAME,
                Thread.MIN_PRIORITY);
        // The queue is unbounded. ThreadPoolExecutor adds threads above the core size only when
        // the queue refuses a task, so one thread runs the tasks in submission order and
        // MAX_POOL_SIZE is never reached.
        mDecodeWorkQueue = new LinkedBlockingQueue<Runnable>();
        // Creates a thread pool manager
        return new LauncherSingleThreadExecutor(mDecodeWorkQueue, threadFactory);
    }

    @Override
    public void setActivity(Activity activity) {
        mActivity = activity;
        Log.i(TAG, "setActivity: " + activity);
        LauncherApplication.getLauncherComponent().inject(this);
        bus.register(this);
        mBusRegistered = true;

    }

    /**
     * Swaps in the new executor first, so work submitted from then on goes to it. Only then does
     * it interrupt the old executor and wait up to ID_EXECUTOR_HALT_TIMEOUT seconds. An
     * interrupted wait is ignored. Being synchronized with the getter, no caller sees a
     * half-finished swap.
     */
    private synchronized void recreateExecutor() {
        ExecutorService oldExecutor = mExecutor;
        mExecutor = allocateSingleThreadExecutor();
        if (oldExecutor != null && !oldExecutor.isShutdown()) {
            oldExecutor.shutdownNow();
            try {
                oldExecutor.awaitTermination(ID_EXECUTOR_HALT_TIMEOUT, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
            }
        }
    }

    /**
     * Synchronized to pair with recreateExecutor, so a caller gets either the old executor or the
     * new one.
     */
    @Override
    public synchronized ExecutorService getWorkerThreadExector() {
        return mExecutor;
    }

    private static class LauncherThreadFactory implements ThreadFactory {
        private int counter = 0;
        private final String mThreadName;
        private final int mPriority;

        private LauncherThreadFactory(String threadName, int priority) {
            mThreadName = threadName;
            mPriority = priority;
        }

        @Override
        public Thread newThread(@NonNull final Runnable r) {
            // Names threads in creation order: with the name "LauncherWorkerThread", the first
            // thread is "LauncherWorkerThread0" and the next "LauncherWorkerThread1". Each thread
            // takes the priority given to the factory.
            Thread thread = new Thread(r, mThreadName + counter++);
            thread.setPriority(mPriority);
            return thread;
        }
    }

    /**
     * Thread pool with one core thread, a maximum equal to the processor count, and a three-second
     * keep-alive for threads above the core. With the unbounded queue built by
     * allocateSingleThreadExecutor, it runs tasks on a single thread.
     */
    private static class LauncherSingleThreadExecutor extends ThreadPoolExecutor {
        private static final int KEEP_ALIVE_TIME = 3;
        private static final TimeUnit KEEP_ALIVE_TIME_UNIT = TimeUnit.SECONDS;
        // Sets the initial thread pool size
        private static final int CORE_POOL_SIZE = 1;

        // Sets the maximum thread pool size
        private static final int MAX_POOL_SIZE = Runtime.getRuntime().availableProcessors();
        LauncherSingleThreadExecutor(final BlockingQueue<Runnable> workQueue,
                                            final ThreadFactory threadFactory) {
            super(CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_TIME, KEEP_ALIVE_TIME_UNIT, workQueue,
                    threadFactory);
        }
    }

    /**
     * Returns true once the uninstall request has been handed to launchActivityForResult, even if
     * no activity then starts. The result comes back with itemId as its request code. The package
     * name comes from the intent's component.
     */
    @Override
    public boolean uninstallApp(int itemId, Intent intent, boolean isUninstallable) {
        if (isUninstallable && intent != null) {
            Intent uninstallIntent = new Intent(Intent.ACTION_UNINSTALL_PACKAGE);
            uninstallIntent.setData(Uri.parse("package:" + intent.getComponent().getPackageName()));
            launchActivityForResult(uninstallIntent, itemId);
            return true;
        }
        return false;
    }

    /**
     * Only shows a confirmation dialog and returns true at once, whatever the user later picks.
     * The app is disabled only if the positive button is pressed.
     */
    @Override
    public boolean disableAndroidApp(Context context, final Intent intent, String aName) {
        // Puts the app name into the locale-formatted disable message resource.
        final String messageString =
                String.format(Locale.getDefault(),
                              context.getString(R.string.disable_message), aName);
        new AlertDialog.Builder(getActivity(), R.style.DialogTheme)
                .setTitle(context.getString(R.string.home_edit_disable))
                .setMessage(messageString)
                .setPositiveButton(android.R.string.yes,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                disableApplicationImpl(intent.getComponent().getPackageName());
                            }
                        })
                .setNegativeButton(android.R.string.cancel, null).show();
        return true;
    }

    /**
     * Disables the package for the current user and then drops it from the data manager. If the
     * system refuses with a SecurityException, the data manager is left unchanged, and the user
     * sees a failure toast.
     */
    private void disableApplicationImpl(String aPackageName) {
        try {
            PackageManager pm = getContext().getPackageManager();
            pm.setApplicationEnabledSetting(aPackageName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER, 1);
            getDataManager().packageRemove(aPackageName);
        } catch (SecurityException e) {
            android.util.Log.e(getContext().getPackageName(),
                    "Problem uninstalling package. This should only happen when installed outside of /system/app.", e);
            Toast.makeText(getContext(), R.string.fail_uninstall_msg, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public Activity getActivity() {
        return mActivity;
    }

    @Override
    public IApplicationStateController getApplicationState() {
        return mApplicationState;
    }

    @Override
    public void setApplicationState(IApplicationStateController mApplicationState) {
        this.mApplicationState = mApplicationState;
    }

    /**
     * Tears down in order: the activity reference, the bus registration, the state controller, the
     * badge monitor, pending handler work, and finally the worker executor, whose running tasks
     * are interrupted.
     */
    @Override
    public void destroy() {
        mActivity = null;
        if (mBusRegistered) {
            bus.unregister(this);
            mBusRegistered = false;
        }
        if (mApplicationState != null) {
            mApplicationState.destroy();
            mApplicationState = null;
        }
        if (mBadgeCountMonitor != null) {
            mBadgeCountMonitor.destroy();
            mBadgeCountMonitor = null;
        }
        if (mHandler != null) {
            // A null token removes every pending callback and message, including actions queued by
            // runOnUiThread.
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mExecutor != null) {
            mExecutor.shutdownNow();
        }
    }

    @NonNull
    @Override
    public LauncherModel getModel() {
        return mLauncherModel;
    }

    /**
     * @return IAppDataManager
     */
    @NonNull
    @Override
    public IAppDataManager getAppDataManager() {
        // getAppDataManager, getReactorDataManager and getDataManager all return the same
        // DataManager, seen through different interfaces.
        return mDataManager;
    }

    @NonNull
    @Override
    public IDataManager getReactorDataManager() {
        return mDataManager;
    }

    /**
     * @return DataManager
     */
    @Override
    public IDataManager getDataManager() {
        return mDataManager;
    }

    /**
     * Asks the started activity to return a result. ActivityNotFoundException is only logged, so
     * the caller cannot tell whether anything started. Needs setActivity to have run.
     */
    @Override
    public void launchActivityForResult(Intent intent, int requestCode) {
        if (!ApplicationConfiguration.TestConfig.LOCK_LAUNCH_ACTIVITY) {
            intent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
            // setFlags replaces any flags the caller had already put on the intent.
            intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

            try {
                mActivity.startActivityForResult(intent, requestCode);
            } catch (ActivityNotFoundException exception) {
            android.util.Log.e(TAG, "exception", exception);
            }
        }
    }

    /**
     * Passes true for isForResult, which means the intent gets new-task flags and the launcher's
     * own intent is marked; it does not use startActivityForResult.
     */
    @Override
    public void launchActivity(Intent intent) {
        if (!ApplicationConfiguration.TestConfig.LOCK_LAUNCH_ACTIVITY) {
            safeStartActivity(intent, true, null);
            runFromFolder = false;
        }
    }

    /**
     * Leaves the intent's flags as the caller set them. Failures end in the safeStartActivity
     * toast.
     */
    @Override
    public void launchActivityNoFlags(Intent intent) {
        if (!ApplicationConfiguration.TestConfig.LOCK_LAUNCH_ACTIVITY) {
            safeStartActivity(intent, false, null);
            runFromFolder = false;
        }
    }

    /**
     * Unlike the other launch methods, a failed start is rethrown to the caller instead of shown
     * as a toast. runFromFolder is reset only when the start succeeds.
     */
    @Override
    public void launchActivityThrowable(Intent intent) throws Exception {
        if (!ApplicationConfiguration.TestConfig.LOCK_LAUNCH_ACTIVITY) {
            try {
                safeStartActivityThrowable(intent, false);
                runFromFolder = false;
            } catch (Exception exception) {
                throw exception;
            }
        }
    }

    /**
     * Builds the custom enter/exit animation bundle from the two animation resources and passes it
     * to the start call.
     */
    @Override
    public void launchActivity(Intent intent, boolean isForResult, @AnimRes int intEnterAnim, @AnimRes int intExitAnim) {
        if (!ApplicationConfiguration.TestConfig.LOCK_LAUNCH_ACTIVITY) {
            safeStartActivity(intent, isForResult,
                    ActivityOptions
                            .makeCustomAnimation(mActivity, intEnterAnim, intExitAnim).toBundle());
            runFromFolder = false;
        }
    }

    /**
     * Runs the booster, then starts the activity. Any exception while starting, including a null
     * activity, is caught, logged and shown as a toast; the caller is not told.
     */
    private void safeStartActivity(Intent intent, boolean isForResult, @Nullable Bundle bundle) {
        if (!ApplicationConfiguration.TestConfig.LOCK_LAUNCH_ACTIVITY) {
            Booster.getInstance(mContext).doBooster();
            try {
                if (isForResult) {
                    // Stores START_AFTER_PREVIOUS_WAS_CLOSED in the launcher activity's own intent
                    // extras, under the ActivityStartType class's simple name, before the new task
                    // starts.
                    mActivity.getIntent().putExtra(ActivityStartType.class.getSimpleName(),
                            ActivityStartType.START_AFTER_PREVIOUS_WAS_CLOSED);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                }
                mActivity.startActivity(intent, bundle);
            } catch (Exception exception) {
                Toast.makeText(getActivity(), R.string.game_scene_message_unable_to_start, Toast.LENGTH_LONG).show();
                android.util.Log.e(TAG, "exception", exception);
            }
        }
    }

    /**
     * Same steps as safeStartActivity without an options bundle, but a failure is logged and
     * rethrown instead of toasted.
     */
    private void safeStartActivityThrowable(Intent intent, boolean isForResult) throws Exception {
        if (!ApplicationConfiguration.TestConfig.LOCK_LAUNCH_ACTIVITY) {
            Booster.getInstance(mContext).doBooster();
            try {
                if (isForResult) {
                    mActivity.getIntent().putExtra(ActivityStartType.class.getSimpleName(),
                            ActivityStartType.START_AFTER_PREVIOUS_WAS_CLOSED);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                }
                mActivity.startActivity(intent);
            } catch (Exception exception) {
                android.util.Log.e(TAG, "exception", exception);
                throw exception;
            }
        }
    }

    @Override
    public boolean isRunFromFolder() {
        return runFromFolder;
    }

    /**
     * @return IApplicationWidgetManager
     */
    @Override
    public IApplicationWidgetManager getWidgetManager() {
        return mApplicationWidgetManager;
    }

    /**
     * @param mAppWidgetMgr setter
     */
    @Override
    public void setWidgetManager(IApplicationWidgetManager mAppWidgetMgr) {
        this.mApplicationWidgetManager = mAppWidgetMgr;
    }

    @Override
    public IWidgetSpanCalculator getWidgetSpanCalculator() {
        return mWidgetSpanCalculator;
    }

    /**
     * Always posts, even when called on the handler's thread, so the action runs later rather than
     * inline.
     */
    @Override
    public void runOnUiThread(final Runnable action) {
        mHandler.post(action);
    }

    @Override
    public Handler getHandler() {
        return this.mHandler;
    }

    @Override
    @NonNull
    public Context getContext() {
        return mContext;
    }

    /**
     * @return IAccessibilityController
     */
    @Override
    public IAccessibilityController getAccessibilityController() {
        return mAccessibilityController;
    }

    @Override
    public void setAccessibilityController(IAccessibilityController accessibility) {
        mAccessibilityController = accessibility;
    }

    /**
     * @param packageName Open Google Play Market Activity(if exists) with [packageName] applicationId otherwise
     *                    open the Google Play games category
     */
    @Override
    public void launchPlayMarketActivity(String packageName) {
        if (packageName != null) {
            launchActivityNoFlags(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + packageName)));
        } else {
            launchActivityNoFlags(new Intent(Intent.ACTION_VIEW, Uri.parse(
                    "https://play.google.com/store/apps/category/GAME")));
        }

    }

    @Override
    public void setPicassoLruCache(LruCache lruCache) {
        mPicassoLruCache = lruCache;
    }

    @Override
    public Cache getPicassoLruCache() {
        return mPicassoLruCache;
    }

    /**
     * Notifies every listener whose permission matches, ignoring case. Matches are collected in a
     * separate list and removed after the loop, because removing from the LinkedList while
     * iterating it would throw ConcurrentModificationException.
     */
    private void notifyPermissionResult(final String permission, final boolean result) {
        List<Pair<String, IPermissionResult>> corpse = new LinkedList<>();
        for (Pair<String, IPermissionResult> listener : permissionResults) {
            if (listener.first.compareToIgnoreCase(permission) == 0) {
                corpse.add(listener);
                notifyPermissionResult(listener.second, result);
            }
        }
        permissionResults.removeAll(corpse);
    }

    /**
     * Null listeners are skipped, so entries queued with a null listener are simply dropped once
     * answered.
     */
    private void notifyPermissionResult(final IPermissionResult listener, final boolean result) {
        if (listener != null) {
            listener.onPermissionResult(result);
        }
    }

    @Override
    public void checkAccountPermissions(final IPermissionResult listener) {
        checkAnyPermissions(Manifest.permission.GET_ACCOUNTS, listener);
    }

    @Override
    public void checkReadBadgePermission(final IPermissionResult listener) {
        checkAnyPermissions("com.sec.android.provider.badge.permission.READ", listener);
    }

    @Override
    public void checkWritePermissions(final IPermissionResult listener) {
        checkAnyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, listener);
    }

    /**
     * Three outcomes. With no activity, it answers false at once. If the permission is denied, it
     * asks the system and parks the listener for onRequestPermissionsResult. If granted, it
     * answers true synchronously. Repeated checks while a request is pending park extra entries,
     * and each is answered when the result arrives.
     */
    private void checkAnyPermissions(final String permission, final IPermissionResult listener) {
        if (mActivity == null) {
            notifyPermissionResult(listener, false);
        } else if (ContextCompat.checkSelfPermission(mActivity, permission)
                == PackageManager.PERMISSION_DENIED) {
            ActivityCompat.requestPermissions(mActivity,
                    new String[]{permission},
                    ID_PERMISSION_REQUEST_CODE);
            permissionResults.add(new Pair<>(permission, listener));
        } else {
            notifyPermissionResult(listener, true);
        }
    }

    /**
     * Reads only the first permission and its grant result, and ignores requestCode. An empty
     * result array, which comes from a cancelled request, notifies no one, and the listeners stay
     * queued. For example, permissions {GET_ACCOUNTS} with results {PERMISSION_GRANTED} answers
     * true to every queued GET_ACCOUNTS listener.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        if (permissions.length != 0) {
            final String permission = permissions[0];
            if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                notifyPermissionResult(permission, false);
            } else {
                notifyPermissionResult(permission, true);
            }
        }
    }

    @Override
    public MediaDataController getMediaDataController() {
        return mLauncherControllerSupplier.getMediaDataController();
    }

    @Override
    public Navigator getNavigator() {
        return navigator;
    }

    public void setNavigator(Navigator navigator) {
        this.navigator = navigator;
    }

    @Override
    public AndroidDragController getDragController() {
        return mAndroidDragController;
    }

    @Override
    public LauncherWallpaperManager getWallpaperManager() {
        return mWallpaperManager;
    }

    void setWallpaperManager(LauncherWallpaperManager wallpaperManager) {
        this.mWallpaperManager = wallpaperManager;
    }

    void setAndroidDragController(AndroidDragController androidDragController) {
        this.mAndroidDragController = androidDragController;
    }

    @Override
    public LauncherControllerSupplier getLauncherControllerSupplier() {
        return mLauncherControllerSupplier;
    }

    /**
     * Handles activity results posted on the bus. For the account chooser, it authorizes the
     * chosen account when the name is not empty. It always clears mAccessCallback, so a cancelled
     * chooser drops the callback without calling it.
     */
    @Subscribe
    public void answerAvailable(ActivityResultHolder result) {
        if(result.getRequestCode() == RC_SELECT_GMAIL_ACCOUNT) {
            String userName = YouTube.getAccountName(result.getData());
            if (!TextUtils.isEmpty(userName)) {
                autorizeYouTube(userName, mAccessCallback);
            }
            mAccessCallback = null;
        }
    }

    /**
     * A second request while one is pending logs an error with a stack trace, then replaces the
     * pending callback. If the permission is denied, nothing is called back. A saved account name
     * leads straight to onAuthorized; without one, the account chooser starts and the flow
     * continues in answerAvailable.
     */
    @Override
    public void requestAccessToAccount(@NonNull final ICallback callback
                                      ) {
        if (mAccessCallback != null) {
            android.util.Log.e(TAG, "requestAccessToAccount: current listener = " + callback,
                    new IllegalAccessError());
        }
        mAccessCallback = callback;

        checkAccountPermissions(new IPermissionResult() {
            @Override
            public void onPermissionResult(boolean isPermissionGranted) {
                if (isPermissionGranted) {
                    final Context context = getContext();
                    final String userName = YouTube.loadChosenAccountName(context);
                    if (TextUtils.isEmpty(userName)) {
                        Intent intent = YouTube.createChooseAccountIntent(context);
                        launchActivityForResult(intent, RC_SELECT_GMAIL_ACCOUNT);
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // interaction with user must be in UI thread
                                callback.onAuthorized(getContext(), userName);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * The callback is passed in, not read from mAccessCallback, because answerAvailable clears
     * that field as soon as this call returns. If the service object is missing, the user gets a
     * cannot-load toast and onNoInternetConnection. On success, the account name is saved before
     * onAuthorized runs on the handler thread.
     */
    private void autorizeYouTube(final String account, final ICallback callback) {
        final YouTube youTube = GameBox.getInstance().getYouTube();
        final Context context = getContext();
        if (youTube != null) {
            youTube.authorizeAccount(getActivity()
                    , account
                    , new YouTube.OnAuthorizeListener() {
                        @Override
                        public void onAuthorized() {
                            YouTube.saveChosenAccountName(getContext(), account);
                            if (callback != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {// interaction with user must be in UI thread
                                        callback.onAuthorized(getContext(), account);
                                    }
                                });
                            }

                        }

                        @Override
                        public void onAuthorizeFailed() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {// interaction with user must be in UI thread

                                    // A failure with a named account is reported as a connection
                                    // problem. A null or empty account is reported as not
                                    // authorized, with the callback running before the toast.
                                    if (account != null && !account.isEmpty()) {
                                        Toast.makeText(context,
                                                context.getResources().getString(R.string.game_scene_message_cannot_load_account,
                                                        account),
                                                Toast.LENGTH_LONG).show();
                                        if (callback != null) {
                                            callback.onNoInternetConnection(getContext(), account);
                                        }
                                    } else {
                                        if (callback != null) {
                                            callback.onAuthorizeFailed(getContext(), account);
                                        }
                                        Toast.makeText(context,
                                                context.getResources().getString(R.string.game_scene_message_not_authorized_account),
                                                Toast.LENGTH_LONG).show();
                                    }
                                }
                            });
                        }
                    }

            );
        } else {
            Toast.makeText(context,
                    context.getResources().getString(R.string.game_scene_message_cannot_load_account,
                            account),
                    Toast.LENGTH_LONG).show();
            if (callback != null) {
                callback.onNoInternetConnection(getContext(), account);
            }
        }
    }

    /**
     * Pause only sets the flag. Resume clears it and runs the deferred work. Other states are
     * ignored.
     */
    @Subscribe
    public void answerAvailable(EApplicationStates result) {
        if(result == EApplicationStates.Pause) {
            isPaused = true;
        } else if(result == EApplicationStates.Resume) {
            isPaused = false;
            processRunnableList();
        }
    }

    /**
     * Runs the deferred work in the order it was posted, then empties the list.
     */
    private void processRunnableList() {
        for (Runnable r : mRunnableList) {
            r.run();
        }
        mRunnableList.clear();
    }

    /**
     * Runs the work inline when not paused; otherwise it keeps it until the next Resume event.
     */
    @Override
    public void postRunnablePause(Runnable runnable) {
        if(isPaused) {
            mRunnableList.add(runnable);
        } else {
            runnable.run();
        }

    }
}
