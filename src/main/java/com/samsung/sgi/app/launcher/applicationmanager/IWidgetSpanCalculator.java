/*
 * Turns app-widget provider info into int-array spans, for the default size and the minimum resize
 * size.
 */
package com.samsung.sgi.app.launcher.applicationmanager;

import android.appwidget.AppWidgetProviderInfo;

public interface IWidgetSpanCalculator {
    int[] getSpanForWidget(AppWidgetProviderInfo info);
    int[] getMinResizeSpanForWidget(AppWidgetProviderInfo aInfo);
}
