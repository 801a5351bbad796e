/*
 * Reconciles stored component lists with what the package manager reports and only reports the
 * differences to a ResultReceiver, which performs any adds or removes. Each sync first reports
 * stale entries for removal, then reports installed items not yet stored. destroy drops the
 * context and the receiver, after which syncApps returns without doing anything.
 */
package com.samsung.sgi.app.launcher.contentproviders.datautils;

import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.samsung.sgi.app.launcher.datamanager.DataUtils;
import com.samsung.sgi.app.launcher.windset.Utils;

import java.util.ArrayList;
import java.util.List;

public class SimpleSyncStrategy implements ISyncDatabaseStrategy {
    private static final String TAG = SimpleSyncStrategy.class.getSimpleName();

    /**
     * Callbacks fired during a sync, once per component to add or remove, in the order the loops
     * find them.
     */
    public interface ResultReceiver {
        void onAddApp(ComponentName componentName);
        void onRemoveApp(ComponentName componentName);
        void onRemoveGame(ComponentName componentName);
        void onAddShortCut(ComponentName componentName);
        void onAddWidget(ComponentName componentName);
        void onRemoveWidget(ComponentName componentName);
    }

    public SimpleSyncStrategy(Context context, ResultReceiver observer) {
        mObserver = observer;
        mContext = context;
    }

    private ResultReceiver mObserver;
    private Context mContext;

    @Override
    public void destroy() {
        mObserver = null;
        mContext = null;
    }

    @Override
    public void syncApps(List<ComponentName> componenstName, List<ComponentName> hidden) {
        if (mContext == null || mObserver == null)
            return;

        PackageManager packageManager = mContext.getPackageManager();
        List<ComponentName> appComponents = new ArrayList<>();
        System.currentTimeMillis();

        for (ComponentName appCn : componenstName) {
            if (hidden != null && hidden.contains(appCn)) {
                mObserver.onRemoveApp(appCn);
                continue;
            }

            boolean know = DataUtils.getActivityState(packageManager, appCn);
            if (know) {
                appComponents.add(appCn);
            } else {
                mObserver.onRemoveApp(appCn);
            }
        }

        List<ResolveInfo> apps = DataUtils.getLaunchActivity(packageManager, null);
        for (ResolveInfo info : apps) {
            ComponentName appCn = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
            if ((hidden != null && hidden.contains(appCn)) || appComponents.contains(appCn))
                continue;

            // A case-insensitive compare keeps this app's own activities out of the list.
            if (appCn.getPackageName().compareToIgnoreCase(mContext.getPackageName()) != 0)
                mObserver.onAddApp(appCn);
        }

    }

    @Override
    public void syncGame(List<ComponentName> componenstName) {
        PackageManager packageManager = mContext.getPackageManager();

        for (ComponentName appCn : componenstName) {
            try {
                packageManager.getApplicationInfo(appCn.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                mObserver.onRemoveGame(appCn);
            }
        }
    }

    @Override
    public void syncWidgets(List<ComponentName> componenstName) {
        List<AppWidgetProviderInfo> widgets = Utils.getAppWidgetProviders(mContext);
        PackageManager packageManager = mContext.getPackageManager();
        Intent shortcutsIntent = new Intent(Intent.ACTION_CREATE_SHORTCUT);
        List<ResolveInfo> shortCuts = packageManager.queryIntentActivities(shortcutsIntent, 0);

        List<ComponentName> wComponents = new ArrayList<>();
        for (ComponentName cn : componenstName) {
            if (isWidgetInstalled(widgets, cn) || isShortcutInstalled(shortCuts, cn))
                wComponents.add(cn);
            else
                mObserver.onRemoveWidget(cn);
        }

        for (AppWidgetProviderInfo info : widgets) {
            if (!wComponents.contains(info.provider))
                mObserver.onAddWidget(info.provider);
        }

        for (ResolveInfo shortCut : shortCuts) {
            ComponentName appCn = new ComponentName(shortCut.activityInfo.packageName, shortCut.activityInfo.name);
            if (!wComponents.contains(appCn))
                mObserver.onAddShortCut(appCn);
        }
    }

    /**
     * Matches package and class name strings of each shortcut activity against the component.
     */
    private static boolean isShortcutInstalled(List<ResolveInfo> shortCuts, ComponentName componentName) {
        for (ResolveInfo shortCut : shortCuts) {
            String pkg = shortCut.activityInfo.packageName;
            String cls = shortCut.activityInfo.name;
            if (pkg.equals(componentName.getPackageName()) && cls.equals(componentName.getClassName()))
                return true;
        }
        return false;
    }

    private static boolean isWidgetInstalled(List<AppWidgetProviderInfo> widgets, ComponentName componentName) {
        for (AppWidgetProviderInfo info : widgets) {
            if (info.provider.equals(componentName))
                return true;
        }

        return false;

    }
}
