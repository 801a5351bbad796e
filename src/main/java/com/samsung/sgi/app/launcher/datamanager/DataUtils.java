/*
 * Static helpers for a launcher's data layer that wrap PackageManager and AppWidgetManager
 * queries. They find launcher and shortcut activities, build component names and launch intents,
 * resolve display labels and find widget provider info. They also check whether a package is
 * signed like the platform and whether it appears on a skiplist of apps that must not be disabled.
 * Most activity lookups go through getLaunchActivity. Two lazily filled static caches, the
 * platform package info and the skiplist, are read and written only inside class-synchronized
 * methods.
 */
package com.samsung.sgi.app.launcher.datamanager;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.samsung.sgi.app.launcher.contentproviders.providers.LauncherProvider;
import com.samsung.sgi.app.launcher.windset.Shall;
import com.samsung.sgi.app.launcher.windset.Utils;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class DataUtils {

    private static final String TAG = DataUtils.class.getSimpleName();
    /**
     * Package info for the "android" platform package, with signatures; it is filled on the first
     * isSystemSignature call that reaches it and then reused.
     */
    private static PackageInfo mSystemInfo = null;
    /**
     * Resource name looked up by identifier, as type "xml", in this app's own package.
     */
    private static final String NONDISABLE_XML = "default_disableapp_skiplist";

    /**
     * Null until the first loadNonDisableAppList call; after that it holds trimmed package names
     * and is never reloaded.
     */
    private static ArrayList<String> mNonDisableItems = null;

    /**
     * Returns the short flattened form, so package "com.foo" with class "com.foo.Main" gives
     * "com.foo/.Main".
     */
    public static String getActivityComponentName(ResolveInfo info) {
        ComponentName cn = new ComponentName(info.activityInfo.packageName,
                info.activityInfo.name);
        return cn.flattenToShortString();
    }

    public static List<ResolveInfo> findActivitiesForPackage(String packageName, Context context) {
        return DataUtils.getLaunchActivity(context.getPackageManager(), packageName);
    }

    /**
     * Uses the first launcher activity in the order PackageManager returns them; returns null when
     * the package has none.
     */
    public static ComponentName createComponentName(String packageName, Context aContext) {
        List<ResolveInfo> activities = findActivitiesForPackage(packageName, aContext);
        ComponentName name;
        if (activities.isEmpty()) {
            Log.e(TAG, " Can't find launch activity for game " + packageName);
            name = null;
        } else {
            name = new ComponentName(packageName, activities.get(0).activityInfo.name);
        }
        return name;
    }

    public static AppWidgetProviderInfo getWidgetInfo(Context context, int appWidgetId) {
        AppWidgetManager wManager = AppWidgetManager.getInstance(context);
        return wManager.getAppWidgetInfo(appWidgetId);
    }

    /**
     * Linear search comparing each provider with compName by equals; returns null for null
     * arguments or when nothing matches.
     */
    public static AppWidgetProviderInfo getWidgetInfo(List<AppWidgetProviderInfo> infos,
            ComponentName compName) {
        if ((infos == null) || (compName == null)) {
            Log.e("DataUtils", "getWidgetInfo infos or compName is null!!");
            return null;
        }
        for (AppWidgetProviderInfo tmpInfo : infos) {
            if (compName.equals(tmpInfo.provider))
                return tmpInfo;
        }
        return null;
    }

    /**
     * Queries every ACTION_CREATE_SHORTCUT activity on the device, then keeps those whose package
     * equals packageName; a null packageName yields an empty list.
     */
    public static List<ResolveInfo> findShortcutWidgetForPackage(String packageName, Context context) {
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> shortcutList = new ArrayList<ResolveInfo>();
        Intent shortcutsIntent = new Intent(Intent.ACTION_CREATE_SHORTCUT);
        List<ResolveInfo> resolveShortcutsList = packageManager.queryIntentActivities(
                shortcutsIntent, 0);
        for (ResolveInfo res : resolveShortcutsList) {

            if (null != res.activityInfo
                    && res.activityInfo.packageName.equals(packageName)) {
                shortcutList.add(res);
            }
        }
        return shortcutList;
    }

    /**
     * Label lookup runs in order: resolve info's plain label, its labelRes, the component's plain
     * label, its labelRes, the application's plain label, then the application's labelRes; the
     * first plain text or non-zero resource id found stops the search.
     */
    public static String getTitle(PackageManager pm, ResolveInfo info) {
        // Resolve infos from service queries carry serviceInfo instead of activityInfo.
        ComponentInfo ci =
        (info.activityInfo == null) ? info.serviceInfo : info.activityInfo;
        ComponentName cn = new ComponentName(ci.packageName, ci.name);
        String title = null;
        CharSequence c = info.nonLocalizedLabel;
        int labelRes = 0;
        if (c == null) {
            labelRes = info.labelRes;
            if (labelRes == 0) {
                c =  ci.nonLocalizedLabel;
                if (c == null) {
                    labelRes = ci.labelRes;
                    if (labelRes == 0) {
                        c = ci.applicationInfo.nonLocalizedLabel;
                        if (c == null) {
                            labelRes = ci.applicationInfo.labelRes;
                        }
                    }
                }
            }
        }
        // Plain text labels are used directly, trimmed, without touching resources.
        if (c != null) {
            title = c.toString().trim();
        }
        if (title == null) {
            ApplicationInfo ai = ci.applicationInfo;
            try {
                // Without ApplicationInfo, resources are fetched by package name instead.
                Resources res = (ai == null) ? pm.getResourcesForApplication(cn.getPackageName()) : pm.getResourcesForApplication(ai);
                if (labelRes != 0) {
                    title = loadString(res, labelRes, (ci.labelRes != 0 ? ci.name
                            : ci.packageName));
                }
            } catch (PackageManager.NameNotFoundException e) {
                // A package that can no longer be resolved yields a null title.
                title = null;
            }
        }
        return title;
    }
    /**
     * Returns the trimmed text of resId, or null when the resource is not found.
     */
    public static String loadString(Resources res, int resId, String pkgName) {
        String newString = null;
        try {
            CharSequence tmp = null;
            if (tmp == null) {
                tmp = res.getText(resId);
            }
            newString = tmp.toString().trim();
        } catch (Resources.NotFoundException e) {
        }
        return newString;
    }

    /**
     * Rows from the favorites URI store a serialized Intent whose component is extracted; other
     * tables store a flattened component string, for example "com.foo/.Main", which unflattens to
     * package com.foo and class com.foo.Main. A null cell or an unparsable intent URI returns
     * null.
     */
    public static ComponentName getComponentName(Uri uri, Cursor cursor, int columnIndex) {
        ComponentName name = null;
        String spkg = cursor.getString(columnIndex);
        if (spkg != null) {
            if (uri.equals(LauncherProvider.FAVORITES_URI)) {
                try {
                    Intent key = Intent.parseUri(spkg, 0);
                    if (key != null) {
                        name = key.getComponent();
                    }
                } catch (URISyntaxException e) {
                    Log.e(TAG, "exception", e);
                }
            } else {
                name = ComponentName.unflattenFromString(spkg);
            }
        }
        return name;
    }

    /**
     * Compares the first signature of pkgName with the first signature of the platform package; an
     * unknown package or a null name gives false.
     */
    public static synchronized boolean isSystemSignature(Context context, String pkgName) {
        if (pkgName != null) {
            PackageManager pm = context.getPackageManager();
            try {
                PackageInfo itmePkgInfo =
                pm.getPackageInfo(pkgName, PackageManager.GET_SIGNATURES);
                if (mSystemInfo == null) {
                    mSystemInfo =
                    pm.getPackageInfo(
                            "android", PackageManager.GET_SIGNATURES);
                }
                if ((itmePkgInfo != null) && (itmePkgInfo.signatures != null)
                        && mSystemInfo.signatures[0].equals(itmePkgInfo.signatures[0])) {
                    return true;
                }
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }
        return false;
    }

    /**
     * True unless pkgName is on the skiplist; the first call loads the list, and a null pkgName
     * also gives true.
     */
    public static synchronized boolean isDisalableItem(Context context, String pkgName) {
        loadNonDisableAppList(context);
        return !mNonDisableItems.contains(pkgName);
    }

    public static boolean isWidgetUninstallable(Context context, ComponentName componentName) {
        PackageManager packageManager = context.getPackageManager();
        return Utils.isWidgetUninstallable(packageManager, componentName);
    }
    /**
     * Runs only while the list is null; if parsing stops partway, the entries added so far stay
     * and no retry happens, because the list is no longer null.
     */
    private static synchronized void loadNonDisableAppList(Context context) {
        if (mNonDisableItems == null) {
            mNonDisableItems = new ArrayList<String>();
            XmlResourceParser parser =
                    context.getResources().getXml(
                            context.getResources().getIdentifier(NONDISABLE_XML, "xml",
                                    context.getPackageName()));
            if (parser == null) {
                Shall.fail();
            }
            else {
                try {
                    int type;
                    // Skips the prolog events up to the first start tag or the end of the
                    // document.
                    while ((type = parser.next()) != XmlPullParser.START_TAG
                            && type != XmlPullParser.END_DOCUMENT) {
                        ;
                    }

                    if (type != XmlPullParser.START_TAG) {
                        throw new XmlPullParserException("No start tag found");
                    }

                    // The root element must be nondisableapps, or parsing stops with an exception
                    // that is logged.
                    if (!parser.getName().equals("nondisableapps")) {
                        throw new XmlPullParserException("Unexpected start tag: found "
                                + parser.getName() + ", expected nondisableapps");
                    }

                    // Walks every remaining event from the root onward, so each non-blank text
                    // node at any depth becomes a package name, whatever element encloses it.
                    for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event =
                            parser
                                    .next()) {
                        switch (event) {
                            case XmlPullParser.TEXT:
                                String packageName = parser.getText().trim();
                                if (!packageName.isEmpty()) {
                                    mNonDisableItems.add(packageName);
                                }
                            default:
                                break;
                        }
                    }
                } catch (XmlPullParserException e) {
                    Log.e(TAG, "exception", e);
                } catch (IOException e) {
                    Log.e(TAG, "exception", e);
                } finally {
                    // Closes the parser on success and on every caught failure.
                    parser.close();
                }

            }
        }
    }

    /**
     * NEW_TASK lets the intent be started from a non-activity context; RESET_TASK_IF_NEEDED makes
     * an existing task come forward as if it had been launched from home.
     */
    public static Intent getLaunchAppIntent(ResolveInfo appInfo, PackageManager packageManager) {

        Intent launchAppIntent = new Intent(Intent.ACTION_MAIN, null);
        launchAppIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        ComponentName cn = new ComponentName(appInfo.activityInfo.packageName,
                appInfo.activityInfo.name);
        launchAppIntent.setComponent(cn);
        launchAppIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        return launchAppIntent;
    }

    public static List<ResolveInfo> getLaunchActivity(PackageManager packageManager,
            String aPackage) {
       return getLaunchActivity(packageManager, aPackage, 0);
    }

    /**
     * A null package queries launcher activities across all packages; results are copied into a
     * new LinkedList that the caller owns.
     */
    public static List<ResolveInfo> getLaunchActivity(PackageManager packageManager,
            String aPackage, int flags) {
        List<ResolveInfo> resolveInfos = new LinkedList<ResolveInfo>();
        Intent launchAppIntent = new Intent(Intent.ACTION_MAIN, null);
        launchAppIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        if (aPackage != null) {
            launchAppIntent.setPackage(aPackage);
        }

        resolveInfos.addAll(packageManager.queryIntentActivities(launchAppIntent, flags));
        return resolveInfos;
    }

    /**
     * True only when the component's class is among its package's launcher activities as currently
     * resolved by PackageManager.
     */
    public static boolean getActivityState(PackageManager packageManager, ComponentName componentName) {

        ComponentName convertedComponentName = convertComponentName(componentName);
        List<ResolveInfo> resList = getLaunchActivity(packageManager,
                convertedComponentName.getPackageName());
        for (ResolveInfo r : resList) {
            if (r.activityInfo.name.contentEquals(convertedComponentName.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Round-trips through the flattened string, giving a new ComponentName with the same package
     * and class.
     */
    private static ComponentName convertComponentName(ComponentName componentName) {
        String string = componentName.flattenToString();
        return ComponentName.unflattenFromString(string);
    }
}
