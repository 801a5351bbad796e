/*
 * An AppWidgetHost whose created views are always AppWidgetView instances, which lets callers cast
 * the result of createView.
 */
package com.samsung.android.widgetview.appwidget;

import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;

import com.samsung.android.game.gamebox.util.Log;
import com.samsung.android.widgetview.view.AppWidgetView;

public class AndroidAppWidgetHost extends AppWidgetHost{

    private static final String TAG = AndroidAppWidgetHost.class.getSimpleName();

    public AndroidAppWidgetHost(Context context, int hostId) {
        super(context, hostId);
    }

    @Override
    protected AppWidgetHostView onCreateView(Context context, int appWidgetId, AppWidgetProviderInfo appWidget) {
        return new AppWidgetView(context);
    }

    @Override
    public void startListening() {
        super.startListening();
    }

    @Override
    public void stopListening() {
        // The exception is never thrown; it only makes the log carry the stack trace of whoever
        // stopped listening.
        Log.i(TAG, "stopListening: ", new IllegalStateException());
        super.stopListening();
    }
}
