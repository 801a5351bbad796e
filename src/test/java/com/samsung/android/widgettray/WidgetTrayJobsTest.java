/*
 * Exercises the launcher's widget tray: opening it from the widget view, filtering it by search,
 * uninstalling a group's app, and dragging a widget out to the widget view. Each test first
 * empties the widgetsItem table, then adds apps with addWidgetApp, which both registers a provider
 * with the shadow AppWidgetManager and writes the matching table row, so the tray lists only the
 * test's widgets. Results are read back through column, keyed by the component's flattened short
 * name.
 */
package com.samsung.android.widgettray;

import static com.samsung.android.apptray.TrayLauncher.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.samsung.android.dialog.compnent.view.GSearchView;
import com.samsung.android.widgettray.widgets.AvailableWidgetAdapter;
import com.samsung.sgi.app.launcher.R;
import com.samsung.sgi.app.launcher.main.ScreenDump;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp")
public class WidgetTrayJobsTest {

    private Activity activity;
    private View screen;

    /** Installs an app that offers one widget provider. */
    /** Empties the widgets table that the provider fills from the providers it saw first in the process. */
    public static void clearWidgetRows() {
        // A null selection deletes every row, so rows left from providers seen earlier in the
        // process cannot add to the tray's item count.
        app().getContentResolver().delete(Uri.parse(AUTHORITY + "widgetsItem"), null, null);
    }

    /**
     * The provider's class is pkg + ".Widget", for com.example.clock the short name
     * com.example.clock/.Widget; the returned component lets callers query its rows.
     */
    public static ComponentName addWidgetApp(String pkg, String label, String widgetLabel) {
        installApp(pkg, label, false);
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName(pkg, pkg + ".Widget");
        info.label = widgetLabel;
        info.minWidth = 100;
        info.minHeight = 100;
        info.providerInfo = new ActivityInfo();
        info.providerInfo.packageName = pkg;
        info.providerInfo.name = info.provider.getClassName();
        info.providerInfo.applicationInfo = new ApplicationInfo();
        info.providerInfo.applicationInfo.packageName = pkg;
        info.widgetCategory = AppWidgetProviderInfo.WIDGET_CATEGORY_HOME_SCREEN;
        shadowOf(AppWidgetManager.getInstance(app())).addInstalledProvider(info);
        // The row mirrors the provider: same flattened component name and title, shortcut 0 and a
        // 2 by 2 span, the width that the resize test later widens to 3.
        ContentValues cv = new ContentValues();
        cv.put("componentName", info.provider.flattenToShortString());
        cv.put("title", widgetLabel);
        cv.put("shortcut", 0);
        cv.put("spanX", 2);
        cv.put("spanY", 2);
        app().getContentResolver().insert(Uri.parse(AUTHORITY + "widgetsItem"), cv);
        return info.provider;
    }

    /** Starts the launcher, goes to the widget view and taps its Widgets button. */
    private RecyclerView openWidgetTray() {
        activity = start();
        screen = activity.getWindow().getDecorView();
        // Swipes down at the window's centre from 30 % to 80 % of its height to bring up the
        // widget view that holds the Widgets button.
        swipe(screen, screen.getWidth() / 2f, screen.getHeight() * 0.3f, screen.getWidth() / 2f, screen.getHeight() * 0.8f);
        click(screen.findViewById(R.id.btnWidgetList));
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.rvAvailableWidgets);
        // Measured and laid out by hand at 1080 by 2000 px because a RecyclerView creates its
        // child views only during layout, and the tests read them with getChildAt.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        return list;
    }

    /** G2: the Widgets button opens the tray with each app's widgets; the search keeps the matching group. */
    @Test
    public void widgetButtonOpensTheTrayAndSearchFiltersIt() {
        clearWidgetRows();
        addWidgetApp("com.example.clock", "Clock", "Clock 2x2");
        addWidgetApp("com.example.weather", "Weather", "Forecast");
        RecyclerView list = openWidgetTray();
        assertTrue(ScreenDump.describe(screen), list.getAdapter() instanceof AvailableWidgetAdapter);
        int all = list.getAdapter().getItemCount();
        // Two apps with one widget each give four items; the positions used below show a group row
        // followed by its widget row, with the uninstall button at position 0 and the preview at
        // 1.
        assertEquals(4, all);
        ((GSearchView) screen.findViewById(R.id.svSearch)).getEditTextView().setText("fore");
        settle();
        assertEquals(2, list.getAdapter().getItemCount());
    }

    /** G7: the group's uninstall button asks to uninstall its app; on OK the app's widgets leave the table. */
    @Test
    public void uninstallButtonOfAGroupRemovesItsWidgetRows() {
        clearWidgetRows();
        ComponentName clock = addWidgetApp("com.example.clock", "Clock", "Clock 2x2");
        RecyclerView list = openWidgetTray();
        assertEquals(1, column("widgetsItem", "_id", "componentName=?", clock.flattenToShortString()).size());
        click(list.getChildAt(0).findViewById(R.id.uninstall_button));
        Intent uninstall = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_UNINSTALL_PACKAGE, uninstall.getAction());
        assertEquals("package:com.example.clock", uninstall.getDataString());
        // Delivers RESULT_OK for the uninstall intent as the system uninstaller would; settle then
        // lets the launcher drop the app's rows.
        shadowOf(activity).receiveResult(uninstall, Activity.RESULT_OK, null);
        settle();
        assertEquals(0, column("widgetsItem", "_id", "componentName=?", clock.flattenToShortString()).size());
    }

    /** G3: a long press on a widget in the tray and a drop on the widget view binds it and stores a favorites row. */
    @Test
    public void widgetDraggedFromTheTrayIsAddedToTheWidgetView() {
        clearWidgetRows();
        ComponentName clock = addWidgetApp("com.example.clock", "Clock", "Clock 2x2");
        // Lets the shadow manager grant the bind, so the drop can write a favorites row with an
        // appWidgetId.
        shadowOf(AppWidgetManager.getInstance(app())).setAllowedToBindAppWidgets(true);
        RecyclerView list = openWidgetTray();
        // Position 1 is the clock's widget row; its root_layout is the preview that the long press
        // grabs, dropped at the window's centre.
        View preview = list.getChildAt(1).findViewById(R.id.root_layout);
        drag(screen, preview, screen.getWidth() / 2f, screen.getHeight() / 2f);
        assertEquals(ScreenDump.describe(screen), 1,
                column("favorites", "appWidgetId", "componentName=?", clock.flattenToShortString()).size());
    }
}
