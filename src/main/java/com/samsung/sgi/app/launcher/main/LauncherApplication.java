/*
 * Sets up the launcher for the whole process before any activity runs, then reacts to
 * configuration and memory callbacks. onCreate runs a fixed sequence: preferences, a database
 * check, a background plugin-manager thread, package receivers, the application controller, a
 * database-sync service start, the Picasso singleton, Dagger injection with Otto bus registration,
 * and finally delayed view-pool allocation and model building posted to the controller's handler.
 * The controller built in onCreate is the shared hub, and later steps take its handler, worker
 * executor, controller supplier and Picasso cache from it. When the bus reports that the game
 * model is built, the app tray model is populated on the worker executor.
 */
package com.samsung.sgi.app.launcher.main;

import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.StrictMode;
import android.support.multidex.MultiDex;

import com.bumptech.glide.Glide;
import com.samsung.android.apptray.ApplicationItemViewAllocator;
import com.samsung.android.baseview.bind.BindingAdapter;
import com.samsung.android.core.LauncherControllerSupplier;
import com.samsung.android.core.UIProvider;
import com.samsung.android.core.ViewUIProvider;
import com.samsung.android.core.base.BaseSceneController;
import com.samsung.android.core.bus.DaggerLauncherComponent;
import com.samsung.android.core.bus.LauncherComponent;
import com.samsung.android.core.bus.ModelBuildEvent;
import com.samsung.android.core.navigation.BaseController;
import com.samsung.android.folder.FolderItemViewAllocator;
import com.samsung.android.game.gamebox.GameNotificationListenerService;
import com.samsung.android.game.gamebox.cache.Pref;
import com.samsung.android.game.gamebox.util.Log;
import com.samsung.android.widgetview.cache.WidgetViewAppItemAllocator;
import com.samsung.android.widgetview.cache.WidgetViewBindingAdapter;
import com.samsung.android.widgetview.cache.WidgetViewPageAllocator;
import com.samsung.android.widgetview.view.WidgetPageLayout;
import com.samsung.sgi.app.launcher.applicationmanager.ApplicationStateController;
import com.samsung.sgi.app.launcher.applicationmanager.IApplicationController;
import com.samsung.sgi.app.launcher.applicationmanager.IApplicationStateController;
import com.samsung.sgi.app.launcher.common.utils.BitmapLoader;
import com.samsung.sgi.app.launcher.contentproviders.datautils.DataInitUtils;
import com.samsung.sgi.app.launcher.core.baseview.EViewType;
import com.samsung.sgi.app.launcher.core.configuration.ApplicationConfiguration;
import com.samsung.sgi.app.launcher.main.receiver.NotificationBroadcastReceiver;
import com.samsung.sgi.app.launcher.main.receiver.PackageChangeReceiver;
import com.samsung.sgi.app.launcher.main.service.LauncherService;
import com.samsung.sgi.app.launcher.main.theme.CustomPluginManager;
import com.samsung.sgi.app.launcher.main.theme.ThemeManager;
import com.samsung.sgi.app.launcher.windset.Utils;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.LruCache;
import com.squareup.picasso.Picasso;

import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.inject.Inject;

/**
 * Static state lives for the whole process and is reached through static getters by code that has
 * no context: refAppl, the Dagger component, and the theme and plugin managers.
 */
public class LauncherApplication extends Application {

	/**
	 * Assigned from the background thread started in onCreate, so it stays null until that thread
	 * has finished constructing the manager.
	 */
	public static CustomPluginManager mCustomPluginManager;
	private static final String ACTION_LOCALE_CHANGED = "android.intent.action.LOCALE_CHANGED";
	public static long start = System.currentTimeMillis();
	private Locale mCurrentLocale;
	private int mDensity;
	/**
	 * Filled by mLauncherComponent.inject in onCreate and null before that call, which is why
	 * bus.register comes after the injection.
	 */
	@Inject
	Bus bus;
	public static ThemeManager mThemeManager;
	private static LauncherApplication refAppl = null;
	private static final String TAG = LauncherApplication.class.getSimpleName();
	/**
	 * Built once when the class loads; getLauncherComponent always hands out this same instance.
	 */
	private static LauncherComponent mLauncherComponent = DaggerLauncherComponent
			.builder().build();
	/**
	 * Kept so registerPackageChangeReceiver can unregister an earlier instance before registering
	 * a new one.
	 */
	private PackageChangeReceiver mPackageChangeReceiver;

	/**
	 * Synchronized on this instance, like getApplicationController, so a thread calling the getter
	 * during startup waits until onCreate returns and then sees the assigned controller.
	 */
	@Override
	public synchronized void onCreate() {

		// Enabled only when the test configuration asks for it; with penaltyLog, VM violations are
		// logged rather than ending the process.
		if (ApplicationConfiguration.TestConfig.isStrictMode()) {
			StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
					.detectAll().penaltyLog().build());

		}

		super.onCreate();

		final Context applicationContext = getApplicationContext();
		Pref.init(applicationContext);


		Log.i(TAG, "Application launched: com.samsung.android.game.gamebox 0.7.4605 false");

		Utils.checkDatabaseAvailability(this);

		// Priority 10 is Thread.MAX_PRIORITY, so the plugin manager is built on a favoured thread
		// while onCreate carries on in parallel.
		Thread customPluginThread = new Thread(new Runnable() {
			@Override
			public void run() {

				Thread.currentThread().setPriority(10);
				mCustomPluginManager = new CustomPluginManager(applicationContext);

			}
		});
		customPluginThread.start();

		registerPackageChangeReceiver();

		/* Store the Locale and density, used to detect changes in onConfigurationChanged */
		Configuration config = getResources().getConfiguration();
		mCurrentLocale = config.locale;
		mDensity = config.densityDpi;

		Utils.setSkippedAppList(DataInitUtils.initSkippedApp(this));

		ComponentName componentName = new ComponentName(
				applicationContext.getPackageName(),
				LauncherActivity.class.getSimpleName());
		// Everything below reaches the controller through getApplicationController, so this
		// assignment must come before setApplicationState, initPicassoSingleton, cacheUIItems and
		// initModels.
		mContoroller = new LauncherApplicationController(applicationContext,
				componentName);
		ApplicationConfiguration.EffectCongifuration
				.initConfiguration(LauncherApplication.this);
		getApplicationController().setApplicationState(
				new ApplicationStateController());

		startDatabaseSynchronization();

		/* Init picasso for all tasks. */
		initPicassoSingleton();

		mLauncherComponent.inject(this);
		bus.register(this);
		// The pool allocation and model building are only posted to the controller's handler here,
		// with 16 ms and 1 ms delays; they do not run inside onCreate.
		cacheUIItems();

		Log.i(TAG, "onCreate: before models " + System.currentTimeMillis());

		initModels();

		bindNotificationService();

		Log.i(TAG, "onCreate: done " + System.currentTimeMillis());
	}

	private void bindNotificationService() {
		// Uses the intent filter that the listener service supplies, and registers the receiver
		// before calling ping on it.
		NotificationBroadcastReceiver receiver = new NotificationBroadcastReceiver(this);
		IntentFilter filter = GameNotificationListenerService.getIntentFilter();
		registerReceiver(receiver, filter);
		receiver.ping();
	}

	/**
	 * Fills pools of ready views keyed by adapter or layout class: 100 app-item bindings, 1 folder
	 * binding, 100 widget app-item bindings and 5 widget pages. The controller is read again
	 * inside the runnable. onConfigurationChanged calls this again after destroying both providers
	 * when the density changes.
	 */
	private void cacheUIItems() {
		getApplicationController()
				.getHandler()
				.postDelayed(
						new Runnable() {
							@Override
							public void run() {
								final IApplicationController controller = getApplicationController();

								UIProvider.getInstance().allocateItems(
										BindingAdapter.class,
										100,
										new ApplicationItemViewAllocator(controller));

								UIProvider
										.getInstance()
										.allocateItems(
												FolderItemViewAllocator.FolderBindingAdapter.class,
												1,
												new FolderItemViewAllocator(controller));


								UIProvider
										.getInstance()
										.allocateItems(
												WidgetViewBindingAdapter.class,
												100,
												new WidgetViewAppItemAllocator(controller));
								ViewUIProvider
										.getInstance()
										.allocateItems(
												WidgetPageLayout.class,
												5,
												new WidgetViewPageAllocator(controller));


							}
						}, 16);
	}

	/**
	 * The supplier is fetched when this method is called, but the executor is read only when the
	 * posted runnable runs. If the executor is null, no model is built. The two tasks populate the
	 * WidgetView and WidgetTray models; the app tray is left to answerAvailable.
	 */
	public void initModels() {
		final LauncherControllerSupplier supplier = getApplicationController()
				.getLauncherControllerSupplier();
		getApplicationController().getHandler().postDelayed(new Runnable() {
			@Override
			public void run() {
				ExecutorService executor = getApplicationController()
						.getWorkerThreadExector();
				if (executor != null) {
					executor.execute(new Runnable() {
						@Override
						public void run() {
							BaseSceneController baseController = (BaseSceneController) supplier
									.getController(EViewType.WidgetView);
							if (baseController != null) {
								baseController.populateModel();
							}
						}
					});
					executor.execute(new Runnable() {
						@Override
						public void run() {
							BaseSceneController baseController = (BaseSceneController) supplier
									.getController(EViewType.WidgetTray);
							if (baseController != null) {
								baseController.populateModel();
							}
						}
					});
				}


			}
		}, 1);
	}

	/**
	 * Otto calls this for every ModelBuildEvent posted on the bus once bus.register(this) has run.
	 * Only GameBuilt starts the app tray build; other values are ignored.
	 */
	@Subscribe
	public void answerAvailable(ModelBuildEvent states) {
		if (states == ModelBuildEvent.GameBuilt) {
			// start building app tray model;
			initAppTrayModel();
		}
	}

	/**
	 * Does nothing unless the controller, its application state and its worker executor are all
	 * non-null. The supplier and the AppTray controller are looked up inside the task, and a null
	 * from either skips the populate step.
	 */
	private void initAppTrayModel() {
		final IApplicationController controller = getApplicationController();
		IApplicationStateController applicationState = controller == null ? null
				: controller
				.getApplicationState();
		ExecutorService executor = controller == null ? null : controller.getWorkerThreadExector();
		if (controller != null && applicationState != null && executor != null) {
			executor.execute(new Runnable() {
				@Override
				public void run() {
					LauncherControllerSupplier mLauncherControllerSupplier = controller.getLauncherControllerSupplier();
					if (mLauncherControllerSupplier != null) {
						BaseController appController = mLauncherControllerSupplier
								.getController(EViewType.AppTray);
						if (appController != null) {
							((BaseSceneController) appController).populateModel();
						}

					}
				}
			});

		}
	}

	public static LauncherComponent getLauncherComponent() {
		return mLauncherComponent;
	}

	/**
	 * One receiver instance handles both the game-added action and the package events, through two
	 * separate registrations.
	 */
	private void registerPackageChangeReceiver() {
		if (mPackageChangeReceiver != null) {
			unregisterReceiver(mPackageChangeReceiver);
		}

		mPackageChangeReceiver = new PackageChangeReceiver();
		IntentFilter notificationFilter = new IntentFilter(
				"com.samsung.android.game.gamebox.action.GAME_ADDED");
		registerReceiver(mPackageChangeReceiver, notificationFilter);

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
		intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		intentFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
		intentFilter.addAction(Intent.ACTION_PACKAGE_CHANGED);
		// A priority of 1 only orders this receiver ahead of priority-0 receivers for ordered
		// broadcasts.
		intentFilter.setPriority(1);
		// Package broadcasts carry a package: data URI, and a filter with no data scheme would not
		// match them.
		intentFilter.addDataScheme("package");

		registerReceiver(mPackageChangeReceiver, intentFilter);
	}

	/*
	 * Initialises Picasso with half of the calculated memory cache size.
	 */
	private void initPicassoSingleton() {
		// For example, a computed size of 32768 gives a Picasso cache with a maximum size of
		// 16384. The cache is stored on the controller, and that stored instance is what the
		// builder receives.
		int memoryCacheSiseinKb = Utils
				.calculateMemoryCacheSize(getApplicationContext());
		LruCache lruCache = new LruCache(memoryCacheSiseinKb / 2);
		Log.i(TAG, "initPicassoSingleton: lru cache size -> " + lruCache.maxSize());
		getApplicationController().setPicassoLruCache(lruCache);

		Picasso.Builder picassoBuilder = new Picasso.Builder(LauncherApplication.this);

		picassoBuilder.defaultBitmapConfig(Bitmap.Config.ARGB_8888);
		// With 8 processors, 8 / 2 + 1 gives 5 threads; with 1 processor, integer division still
		// leaves 1 thread.
		picassoBuilder.executor(Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors() / 2 + 1));
		picassoBuilder.memoryCache(getApplicationController()
				.getPicassoLruCache());
		Picasso picassoInstance = picassoBuilder.build();
		// Picasso.setSingletonInstance throws IllegalStateException if a singleton already exists,
		// so this has to run before any code obtains the default Picasso instance.
		Picasso.setSingletonInstance(picassoInstance);
	}

	/**
	 * The framework constructs the application once per process, so refAppl holds that instance
	 * for getInstance and getThemeManager.
	 */
	public LauncherApplication() {
		// Member variable initialization
		refAppl = this;
	}

	/**
	 * Starts LauncherService with the action it reports for database sync. onConfigurationChanged
	 * uses a different, locale action for its resync.
	 */
	private void startDatabaseSynchronization() {
		Intent databaseSyncIntent = new Intent(getApplicationContext(),
				LauncherService.class);
		databaseSyncIntent.setAction(LauncherService.getDatabaseSync());
		getApplicationContext().startService(databaseSyncIntent);

	}

	private IApplicationController mContoroller;

	public synchronized IApplicationController getApplicationController() {
		return mContoroller;
	}

	/**
	 * Lazily creates the theme manager on the first call. The class-level lock means concurrent
	 * first calls through this getter create only one instance.
	 */
	public synchronized static ThemeManager getThemeManager() {
		if (mThemeManager == null) {
			mThemeManager = new ThemeManager(refAppl.getApplicationContext());
		}
		return mThemeManager;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Forwards every configuration change to the application state before the locale and
		// density checks.
		if (mContoroller != null) {
			mContoroller.getApplicationState().onConfigurationChanged(newConfig);
		}

		//Start database synchronization in case of lanuage changed
		if (!mCurrentLocale.equals(newConfig.locale)) {
			mCurrentLocale = newConfig.locale;
			// mCurrentLocale is updated before the service starts, so a later change back to the
			// same locale is compared against the new value and does not trigger a second resync.
			Intent databaseSyncIntent = new Intent(getApplicationContext(),
					LauncherService.class);
			databaseSyncIntent.setAction(ACTION_LOCALE_CHANGED);
			getApplicationContext().startService(databaseSyncIntent);
		}
		// in case of density change, re-create the cached items
		if (mDensity != newConfig.densityDpi) {
			// For example, a switch from 480 to 640 dpi destroys both providers' pools, which were
			// built for the old density, and rebuilds them. mDensity is set last, so the next
			// change is compared against 640.
			UIProvider.destroy();
			ViewUIProvider.destroy();
			cacheUIItems();
			mDensity = newConfig.densityDpi;
		}
	}

	/**
	 * Clears only Glide's memory cache; Picasso's LRU cache is left untouched here.
	 */
	@Override
	public void onLowMemory() {
		super.onLowMemory();

		// trying to free glide Cache.
		Glide.get(this).clearMemory();
	}

	/**
	 * BitmapLoader is asked to free memory only for the five listed levels; other levels, such as
	 * UI hidden or background, skip it. At every level, the value is still passed on to the
	 * application state and to Glide.
	 */
	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);

		Log.i(TAG, "onTrimMemory " + level);
		switch (level) {
			case ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE:
			case ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW:
			case ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL:
			case ComponentCallbacks2.TRIM_MEMORY_MODERATE:
			case ComponentCallbacks2.TRIM_MEMORY_COMPLETE: {
				BitmapLoader.tryToFreeMemory();
			}
			break;
			default: {
			}
		}
		if (mContoroller != null) {
			mContoroller.getApplicationState().onTrimMemory(level);
		}
		Glide.get(this).trimMemory(level);
	}

	/**
	 * Returns null only before the constructor has run.
	 */
	public static LauncherApplication getInstance() {
		return refAppl;
	}

	/**
	 * MultiDex.install runs here, before onCreate, so classes in secondary dex files can be loaded
	 * when onCreate first uses them.
	 */
	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);

		MultiDex.install(this);
	}
}
