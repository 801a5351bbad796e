/*
 * Static lookups for matching stored component names against installed apps and widgets. One reads
 * a column from every row of a table; the other two search a list for a matching component and
 * return null when none matches.
 */
package com.samsung.sgi.app.launcher.contentproviders.providers;

import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.samsung.sgi.app.launcher.windset.Utils;

import java.util.ArrayList;
import java.util.List;

public class ProviderUtils {
	/**
	 * Reads every row with all columns and returns the named column's value from each, in cursor
	 * order; a null cursor gives an empty list.
	 */
	public static List<String> getComponentNames(SQLiteDatabase db, String table, String columnName) {
		List<String> result = new ArrayList<String>();

		Cursor cursor = db.query(table, null, null, null, null, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String componentName = cursor.getString(cursor.getColumnIndex(columnName));
				result.add(componentName);
			}
			Utils.closeCursor(cursor);
		}

		return result;
	}

	public static AppWidgetProviderInfo getInstalledWidget(List<AppWidgetProviderInfo> installedWidgets, ComponentName providerComponentName) {
		AppWidgetProviderInfo result = null;
		for (AppWidgetProviderInfo wi : installedWidgets) {
			if (wi.provider.equals(providerComponentName)) {
				result = wi;
				break;
			}
		}
		return result;
	}

	/**
	 * Matches an activity on both package and class name; the first match wins.
	 */
	public static ResolveInfo getInstalledApp(List<ResolveInfo> appInfos, ComponentName componentName) {
		ResolveInfo result = null;

		for (ResolveInfo ri : appInfos) {
			if (ri.activityInfo.packageName.equals(componentName.getPackageName()) && ri.activityInfo.name.equals(componentName.getClassName())) {
				result = ri;
				break;
			}
		}

		return result;
	}
}
