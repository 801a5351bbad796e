/*
 * Builds the first contents of the launcher tables: app rows from the installed list, app order
 * and favourites parsed from XML resources and inserted straight into the database, widget and
 * shortcut rows from the installed providers, and the list of skipped apps. Two static caches are
 * shared by all methods: badge counts read once from a badge content provider, and the widget
 * provider list read once. Each method that fills a "badgecount" column calls getNonZeroBadges
 * first, because getBadgeFromComponentName only reads the cache and returns 0 when it is empty.
 */
package com.samsung.sgi.app.launcher.contentproviders.datautils;

import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;

import com.samsung.android.game.gamebox.util.DeviceUtil;
import com.samsung.android.game.gamebox.util.Log;
import com.samsung.sgi.app.launcher.R;
import com.samsung.sgi.app.launcher.contentproviders.data.AppData;
import com.samsung.sgi.app.launcher.contentproviders.data.FavouriteData;
import com.samsung.sgi.app.launcher.contentproviders.providers.ProviderUtils;
import com.samsung.sgi.app.launcher.contentproviders.xmlparser.DataParser;
import com.samsung.sgi.app.launcher.core.model.EWidgetType;
import com.samsung.sgi.app.launcher.windset.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class DataInitUtils {

  private static final String TAG = DataInitUtils.class.getSimpleName();

  /**
   * Marks rows that have no screen yet, as used by getInitApps.
   */
  public static final int UNDEFINED_SCREEN  = -100;

  /**
   * Returns one row per installed activity whose component is not in hidden, in the order of
   * installedApps; every row starts outside any folder (container -1) and on UNDEFINED_SCREEN.
   */
  public static List<ContentValues> getInitApps(Context context, List<ComponentName> hidden, List<ResolveInfo> installedApps) {
    // Fills the badge cache before getBadgeFromComponentName is used in the loop below.
    getNonZeroBadges(context);
    PackageManager packageManager = context.getPackageManager();

    List<ContentValues> values = new LinkedList<>();
    for (ResolveInfo app : installedApps) {
      ContentValues cv = new ContentValues();

      ComponentName componentName = new ComponentName(app.activityInfo.packageName, app.activityInfo.name);
      if (!hidden.contains(componentName)) {
        cv.put("componentName", componentName.flattenToShortString());
        cv.put("container", -1);
        cv.put("screen", UNDEFINED_SCREEN);
        cv.put("isSystemApp", Utils.isSystemApplication(packageManager, componentName) ? 1 : 0);
        // The hidden flag is decided per package, so all activities of one package get the same
        // value.
        cv.put("hidden", Utils.isPackageHidden(packageManager, componentName.getPackageName()) ? 1 : 0);
        cv.put("badgecount", getBadgeFromComponentName(componentName));
        cv.put("name", String.valueOf(app.loadLabel(packageManager)));
        values.add(cv);
      }
    }

    return values;
  }

  /**
   * Chooses the app order XML by the isGraysDevice model check, then inserts one "appOrder" row
   * per folder and per kept app as the parser reports them.
   */
  public static void initAppOrder(final Context context, final SQLiteDatabase db, final List<ComponentName> hidden,
                                  final List<ResolveInfo> installedApps) {
    getNonZeroBadges(context);

    DataParser parser = new DataParser();
    final PackageManager packageManager = context.getPackageManager();
    boolean isGraysDevice = DeviceUtil.getModelName().contains("SM-N930");
    Log.i(TAG,"isGraysDevice=" + isGraysDevice + " Build.MODEL= " + Build.MODEL + " DeviceUtil.getModelName()="  + DeviceUtil.getModelName());
    parser.parseAppOrder(context, isGraysDevice ? R.xml.default_app_order_grays_device : R.xml.default_app_order, new DataParser.AppOrderParserResultListener() {
      @Override
      public long onFolderFound(AppData data) {
        ContentValues cv = new ContentValues();
        cv.put("name", data.getTitle());
        cv.put("screen", data.getScreen());
        cv.put("color", data.getColor());
        cv.put("cell_x", data.getCellX());
        cv.put("cell_y", data.getCellY());

        // Returns the new row id to the parser (-1 if the insert fails), so later app rows can
        // point at this folder through getFolderId.
        return db.insert("appOrder", null, cv);
      }

      @Override
      public void onAppFound(AppData data) {
        ResolveInfo info = ProviderUtils.getInstalledApp(installedApps, data.getComponentName());

        // An app is kept when the XML marks it hidden, even if it is not installed, or when it is
        // installed; every other entry is dropped.
        if (data.isHidden() || info != null) {
          ContentValues cv = new ContentValues();
          Intent intent = info == null ? null : getLaunchAppIntent(info, packageManager);

          // Every kept app is appended to the caller's hidden list, so that list is changed by
          // this call.
          hidden.add(data.getComponentName());
          cv.put("componentName", data.getComponentName().flattenToShortString());
          cv.put("screen", data.getScreen());
          cv.put("cell_x", data.getCellX());
          cv.put("cell_y", data.getCellY());
          // The "hidden" column is 1 when the app is not installed or the XML marks it hidden;
          // otherwise it follows the package's own hidden state.
          if (info != null) {
            cv.put("name", String.valueOf(info.loadLabel(packageManager)));
            cv.put("isSystemApp", Utils.isSystemApplication(packageManager, intent.getComponent()) ? 1 : 0);
            if (!data.isHidden()) {
              cv.put("hidden", Utils.isPackageHidden(packageManager, intent.getComponent().getPackageName()) ? 1 : 0);
            } else {
              cv.put("hidden", 1);
            }
          } else {
            cv.put("hidden", 1);
          }
          // Uninstalled apps have no intent, so their badge is 0.
          cv.put("badgecount", intent == null ? 0 :
              getBadgeFromComponentName(intent.getComponent()));
          cv.put("container", data.getFolderId());
          db.insert("appOrder", null, cv);
        }
      }
    });
  }

  /**
   * Lazily filled by getNonZeroBadges and then only read; it stays empty but non-null if the query
   * failed.
   */
  private static Map<ComponentName, Integer> mNonZeroBages;

  /**
   * Returns the cached count for the exact component, or 0 when the cache is null, empty or has no
   * entry for it.
   */
  private static int getBadgeFromComponentName(ComponentName componentName) {
    int result = 0;
    if (mNonZeroBages != null && !mNonZeroBages.isEmpty()) {
      Integer badge = mNonZeroBages.get(componentName);
      if (badge != null) {
        result = badge;
      }
    }
    return result;
  }

  private static final String IDS_SAMSUNG_BADGE_CONTENT_PROVIDER = "content://com.sec.badge/apps";
  private static final Uri BADGE_URI = Uri.parse(IDS_SAMSUNG_BADGE_CONTENT_PROVIDER);
  private static final String IDS_SAMSUNG_BADGE_COUNT = "badgecount";
  private static final String IDS_SAMSUNG_BADGE_COUNT_ID = "_id";
  /**
   * The order matters: getNonZeroBadges reads columns 0, 1 and 2 as package, class and count.
   */
  private static final String [] BADGE_COLUMNS = {
      "package", "class", "badgecount"};

  /**
   * Synchronized, so concurrent first calls run the query once; later calls return the same map
   * without querying again.
   */
  public static synchronized Map<ComponentName, Integer> getNonZeroBadges(Context context) {
    if (mNonZeroBages == null) {
      mNonZeroBages = new HashMap<>();
      Cursor c = null;

      try {
        // The selection asks only for rows with a non-zero count, so components missing from the
        // map read as 0.
        c = context.getContentResolver().query(BADGE_URI, BADGE_COLUMNS, IDS_SAMSUNG_BADGE_COUNT + " != 0", null, /*ORDER BY */ null);
        if (c != null) {
          while (c.moveToNext()) {
            String pkgName = c.getString(0);
            String className = c.getString(1);
            int badgeCount = c.getInt(2);
            ComponentName name = new ComponentName(pkgName, className);
            mNonZeroBages.put(name, badgeCount);
          }
        }
      } catch (SecurityException e) {
        android.util.Log.e(TAG, "exception", e);
      } finally {
        // The cursor is closed on every path, including after an exception.
        Utils.closeCursor(c);
      }
    }

    return mNonZeroBages;
  }

  /**
   * Widget provider list loaded once by obtainInitialWidgets and reused by getInitWidgets and
   * initFavourites.
   */
  private static List<AppWidgetProviderInfo> mInitialWidgets;

  /**
   * Returns the app widget rows first, then the shortcut rows, built from the cached provider
   * list.
   */
  public static List<ContentValues> getInitWidgets(Context context) {
    obtainInitialWidgets(context);
    List<ContentValues> values = new LinkedList<>();
    getInitAppWidgets(context, values, mInitialWidgets);
    getInitShortCutWidgets(context, values);
    return values;
  }

  /**
   * Builds the widget rows again from the currently installed widget providers and shortcuts,
   * without using the cached initial widget list.
   */
  public static List<ContentValues> reInitWidgets(Context context) {
    List<AppWidgetProviderInfo> initialWidgets = Utils.getAppWidgetProviders(context);
    List<ContentValues> values = new LinkedList<>();
    getInitAppWidgets(context, values, initialWidgets);
    getInitShortCutWidgets(context, values);
    return values;
  }

  /**
   * Synchronized lazy load, so the provider list is fetched once; a provider installed later only
   * appears through reInitWidgets.
   */
  private static synchronized void obtainInitialWidgets(Context context) {
    if (mInitialWidgets == null) {
      mInitialWidgets = Utils.getAppWidgetProviders(context);
    }
  }

  private static List<ContentValues> getInitAppWidgets(Context context, List<ContentValues> values, List<AppWidgetProviderInfo> widgets) {
    // App widget rows get no span values; only shortcut rows set spans.
    for (AppWidgetProviderInfo widget : widgets) {
      ContentValues cv = new ContentValues();
      cv.put("componentName", widget.provider.flattenToShortString());
      cv.put("title", widget.label);
      cv.put("shortcut", EWidgetType.APLICATION_WIDGET.ordinal());

      values.add(cv);
    }

    return values;
  }

  private static List<ContentValues> getInitShortCutWidgets(Context context, List<ContentValues> values) {
    PackageManager packageManager = context.getPackageManager();
    // Every activity that answers ACTION_CREATE_SHORTCUT becomes a shortcut row with a fixed 1 by
    // 1 span.
    Intent shortcutsIntent = new Intent(Intent.ACTION_CREATE_SHORTCUT);
    List<ResolveInfo> shortCuts = packageManager.queryIntentActivities(shortcutsIntent, 0);
    for (ResolveInfo shortcut : shortCuts) {
      ContentValues cv = new ContentValues();
      cv.put("componentName", new ComponentName(shortcut.activityInfo.packageName, shortcut.activityInfo.name).flattenToShortString());
      cv.put("title", String.valueOf(shortcut.loadLabel(packageManager)));
      cv.put("shortcut", EWidgetType.SHORTCUT_WIDGET.ordinal());
      cv.put("spanX", 1);
      cv.put("spanY", 1);
      values.add(cv);
    }

    return values;
  }

  /**
   * Builds an explicit MAIN/LAUNCHER intent for the resolved activity; NEW_TASK lets it start from
   * a non-activity context, and RESET_TASK_IF_NEEDED resets an existing task as a home-screen
   * launch does.
   */
  public static Intent getLaunchAppIntent(final ResolveInfo appInfo, PackageManager packageManager) {
    Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
    mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

    ComponentName cn = new ComponentName(appInfo.activityInfo.packageName, appInfo.activityInfo.name);
    mainIntent.setComponent(cn);
    mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
    return mainIntent;
  }

  /**
   * Returns an intent holding only the provider component, serialized by toUri(0) into a string of
   * the form "#Intent;component=pkg/.Cls;end".
   */
  public static String getWidgetIntent(AppWidgetProviderInfo providerInfo) {
    Intent intent = new Intent();
    intent.setComponent(providerInfo.provider);

    return intent.toUri(0);
  }

  /**
   * Parses the default workspace XML and inserts one "favorites" row for each folder and each app,
   * widget or shortcut that resolves on this device; entries that do not resolve are dropped.
   */
  public static void initFavourites(final Context context, final SQLiteDatabase db, final List<ResolveInfo> installedApps) {
    getNonZeroBadges(context);

    DataParser parser = new DataParser();
    final PackageManager packageManager = context.getPackageManager();
    // The widget callback below needs the cached provider list, so it is loaded before parsing
    // starts.
    obtainInitialWidgets(context);
    final List<AppWidgetProviderInfo> widgets = mInitialWidgets;

    parser.parseFavorites(context, R.xml.default_workspace, new DataParser.ParserResultListener() {
      @Override
      public void onAppFound(final FavouriteData data) {
        ResolveInfo info = ProviderUtils.getInstalledApp(installedApps, data.getComponentName());

        // Only installed apps are stored, with a launch intent rebuilt from the resolved activity
        // rather than taken from the XML.
        if (info != null) {
          ContentValues cv = new ContentValues();
          Intent intent = getLaunchAppIntent(info, packageManager);
          cv.put("intent", intent.toUri(0));
          cv.put("componentName", intent.getComponent().flattenToShortString());
          cv.put("name", String.valueOf(info.loadLabel(packageManager)));
          cv.put("screen", data.getScreen());
          cv.put("cell_x", data.getCellX());
          cv.put("badgecount", getBadgeFromComponentName(intent.getComponent()));
          cv.put("cell_y", data.getCellY());
          cv.put("container", data.getContainerId());
          cv.put("itemType", data.getType().ordinal());
          cv.put("itemSubType", data.getItemSubtype());

          db.insert("favorites", null, cv);
        }
      }

      @Override
      public void onWidgetFound(FavouriteData data) {
        ComponentName cn = data.getComponentName();
        AppWidgetProviderInfo info = ProviderUtils.getInstalledWidget(widgets, cn);
        // A widget is stored only if its provider is in the cached list.
        if (info != null) {
          ContentValues cv = new ContentValues();
          cv.put("intent", getWidgetIntent(info));
          cv.put("componentName", data.getComponentName().flattenToShortString());
          cv.put("name", info.label);
          cv.put("screen", data.getScreen());
          cv.put("cell_x", data.getCellX());
          cv.put("cell_y", data.getCellY());
          cv.put("span_x", data.getSpanX());
          cv.put("span_y", data.getSpanY());
          cv.put("itemType", data.getType().ordinal());
          cv.put("itemSubType", data.getItemSubtype());

          db.insert("favorites", null, cv);
        }
      }

      @Override
      public long onFolderFound(FavouriteData data) {
        ContentValues cv = new ContentValues();
        cv.put("name", data.getTitle());
        cv.put("screen", data.getScreen());
        cv.put("color", data.getColor());
        cv.put("cell_x", data.getCellX());
        cv.put("cell_y", data.getCellY());
        cv.put("itemType", data.getType().ordinal());
        cv.put("itemSubType", data.getItemSubtype());

        // Returns the new row id to the parser (-1 if the insert fails), as in initAppOrder.
        return db.insert("favorites", null, cv);
      }

      @Override
      public void onShortcutFound(FavouriteData data) {
        Intent intent = data.getIntent();
        List<ResolveInfo> infos = packageManager.queryIntentActivities(intent, 0);

        // The shortcut is stored only when its intent resolves to exactly one activity; zero or
        // several matches drop it.
        if (infos.size() == 1) {
          ContentValues cv = new ContentValues();
          cv.put("intent", data.getIntent().toUri(0));
          cv.put("componentName", data.getComponentName().flattenToShortString());
          cv.put("name", data.getTitle());
          cv.put("screen", data.getScreen());
          cv.put("cell_x", data.getCellX());
          cv.put("cell_y", data.getCellY());
          cv.put("span_x", data.getSpanX());
          cv.put("span_y", data.getSpanY());
          cv.put("itemType", data.getType().ordinal());
          cv.put("container", data.getContainerId());

          addIconFieldToValues(context, cv, data);

          db.insert("favorites", null, cv);
        }
      }
    });
  }

  private static void addIconFieldToValues(Context context, ContentValues values, FavouriteData data) {
  }

  public static List<ContentValues> getInitPageSettings(Context context) {
    return new ArrayList<>();
  }

  public static List<ContentValues> getInitCurrentGridSize(Context context) {
    return new ArrayList<>();
  }

  /**
   * Collects the components listed in the skipped app XML, in parse order.
   */
  public static List<ComponentName> initSkippedApp(Context context) {
    final List<ComponentName> names = new LinkedList<>();
    DataParser parser = new DataParser();
    parser.parseSkippedApp(context, R.xml.skipped_app, new DataParser.SkippedAppParserResultListener() {
      @Override
      public void onAppFound(ComponentName cn) {
        names.add(cn);
      }
    });

    return names;
  }
}
