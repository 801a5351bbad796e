/*
 * Seeds one application row in the launcher's favorites table through the content provider, starts
 * the launcher, and swipes down on it to reach the widget view. It then taps that row's labelled
 * item and checks that the started activity is the seeded component. The row is inserted before
 * `openWidgetView` starts the activity, so it is already stored when the launcher comes up.
 * `openWidgetView` sets the `screen` field that the test body later searches.
 */
package com.samsung.android.widgetview;

import static com.samsung.android.apptray.TrayLauncher.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import com.samsung.sgi.app.launcher.core.model.EModelItemType;
import com.samsung.sgi.app.launcher.main.LauncherApplication;
import com.samsung.sgi.app.launcher.core.baseview.EViewType;

import com.samsung.sgi.app.launcher.R;
import com.samsung.sgi.app.launcher.main.ScreenDump;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The fixed 360x760 dp qualifier pins the decor view's size, so the swipe's fractions of width and
 * height land on the same pixels on every run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp")
public class WidgetViewJobsTest {

    /**
     * The started activity's decor view. It is set by `openWidgetView` and stays null until that
     * method runs.
     */
    private View screen;

    /**
     * Starts the activity through `start`, then swipes down along the vertical centre line from
     * 30% to 80% of the screen height.
     */
    private void openWidgetView() {
        Activity activity = start();
        screen = activity.getWindow().getDecorView();
        // A swipe down on the game screen shows the widget view.
        swipe(screen, screen.getWidth() / 2f, screen.getHeight() * 0.3f, screen.getWidth() / 2f, screen.getHeight() * 0.8f);
        // Fails here, before any item lookup, if the swipe did not leave the navigator on the
        // widget view controller.
        assertEquals(EViewType.WidgetView,
                ((LauncherApplication) app()).getApplicationController().getNavigator().getCurrentControllerType());
    }

    /** G1: the widget view shows its apps; a tap launches one. */
    @Test
    public void widgetViewShowsItsAppsAndATapLaunchesOne() {
        // The returned component is used twice: it is flattened into the row, and it is compared
        // with the component of the started activity at the end.
        ComponentName calc = installApp("com.example.calc", "Calculator", false);
        ContentValues cv = new ContentValues();
        cv.put("name", "Calculator");
        cv.put("componentName", calc.flattenToShortString());
        cv.put("intent", new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setComponent(calc).toUri(0));
        // The stored item type is the enum's ordinal, so reordering `EModelItemType` would change
        // which type this row is read as.
        cv.put("itemType", EModelItemType.Application.ordinal());
        cv.put("screen", 0);
        cv.put("cell_x", 0);
        cv.put("cell_y", 0);
        // The row sits at screen 0, cell 0,0. Its intent is a MAIN/LAUNCHER intent aimed
        // explicitly at the installed component.
        app().getContentResolver().insert(Uri.parse(AUTHORITY + "favorites"), cv);
        openWidgetView();
        View item = withText(screen, "Calculator");
        assertNotNull(item);
        // The tap goes to the `ViewGroup` that `up` returns for the label, not to the label view
        // itself.
        click(up(item, ViewGroup.class));
        // `getNextStartedActivity` returns null when nothing was started, which would make the
        // next line throw instead of failing the assertion.
        Intent started = shadowOf(app()).getNextStartedActivity();
        assertEquals(calc, started.getComponent());
    }
}
