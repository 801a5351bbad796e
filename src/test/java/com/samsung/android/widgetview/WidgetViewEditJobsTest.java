/*
 * Edits the launcher's widget view and checks what reaches the favorites table: removing an item,
 * moving it to another cell and resizing a widget. Tests seed the table with app rows before the
 * launcher starts, open the widget view with a swipe, and drag views with the shared TrayLauncher
 * helpers. Widget setup reuses the tray test's helpers and takes the widget from the tray, so a
 * bound widget row exists before the resize. The table is read back with column, whose values come
 * back as strings.
 */
package com.samsung.android.widgetview;

import static com.samsung.android.apptray.TrayLauncher.*;
import static com.samsung.android.widgettray.WidgetTrayJobsTest.addWidgetApp;
import static com.samsung.android.widgettray.WidgetTrayJobsTest.clearWidgetRows;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.samsung.android.baseview.resizer.ResizeFrameView;
import com.samsung.android.widgetview.view.AppWidgetView;
import com.samsung.sgi.app.launcher.R;
import com.samsung.sgi.app.launcher.core.baseview.EViewType;
import com.samsung.sgi.app.launcher.core.model.EModelItemType;
import com.samsung.sgi.app.launcher.main.LauncherApplication;
import com.samsung.sgi.app.launcher.main.ScreenDump;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp")
public class WidgetViewEditJobsTest {

    private Activity activity;
    private View screen;

    /**
     * Every seeded item lands on screen 0, row 0, at column x, so Calculator at 0 and Notes at 1
     * sit side by side.
     */
    private static void addFavorite(ContentValues cv, int x) {
        cv.put("screen", 0);
        cv.put("cell_x", x);
        cv.put("cell_y", 0);
        app().getContentResolver().insert(Uri.parse(AUTHORITY + "favorites"), cv);
    }

    /**
     * Stores a launcher intent aimed at the installed component as a URI with flags 0, with the
     * name the assertions search for and the Application item type's ordinal.
     */
    private static void addAppFavorite(String pkg, String label, int x) {
        ComponentName cn = installApp(pkg, label, false);
        ContentValues cv = new ContentValues();
        cv.put("name", label);
        cv.put("componentName", cn.flattenToShortString());
        cv.put("intent", new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setComponent(cn).toUri(0));
        cv.put("itemType", EModelItemType.Application.ordinal());
        addFavorite(cv, x);
    }

    private void openWidgetView() {
        activity = start();
        screen = activity.getWindow().getDecorView();
        // A swipe down on the game screen shows the widget view.
        swipe(screen, screen.getWidth() / 2f, screen.getHeight() * 0.3f, screen.getWidth() / 2f, screen.getHeight() * 0.8f);
        // Fails here if the swipe missed, so a later failure points at the drag rather than the
        // navigation.
        assertEquals(EViewType.WidgetView,
                ((LauncherApplication) app()).getApplicationController().getNavigator().getCurrentControllerType());
    }

    /**
     * Finds the label's text inside the pager and climbs with up to a ViewGroup around it, which
     * is the view the drags grab.
     */
    private View appItem(String label) {
        return up(withText(screen.findViewById(R.id.vpAppWidgets), label), ViewGroup.class);
    }

    /** G6: an item dragged onto the remove panel and confirmed leaves the widget view's rows. */
    @Test
    public void itemDroppedOnTheRemovePanelIsDeletedOnOk() {
        addAppFavorite("com.example.calc", "Calculator", 0);
        addAppFavorite("com.example.notes", "Notes", 1);
        openWidgetView();
        drag(screen, appItem("Calculator"), screen.findViewById(R.id.removePanel), 0, 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(ScreenDump.describe(screen), dialog);
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        // The selection limits the query to the two seeded names, so other rows cannot change the
        // list.
        assertEquals(Collections.singletonList("Notes"), column("favorites", "name", "name IN (?, ?)", "Calculator", "Notes"));
    }

    /** G4: an app dragged to another place on the page is stored in its new cell. */
    @Test
    public void itemDraggedOnThePageIsStoredInItsNewCell() {
        addAppFavorite("com.example.calc", "Calculator", 0);
        addAppFavorite("com.example.notes", "Notes", 1);
        openWidgetView();
        View pager = screen.findViewById(R.id.vpAppWidgets);
        // Drops a quarter of the pager's height below its top, so the stored cell is expected to
        // differ from the seeded (0, 0) while staying on screen 0.
        drag(screen, appItem("Calculator"), pager, 0, pager.getHeight() / 4f);
        assertEquals("0", column("favorites", "screen", "name=?", "Calculator").get(0));
        assertNotEquals(Arrays.asList("0", "0"), Arrays.asList(
                column("favorites", "cell_x", "name=?", "Calculator").get(0),
                column("favorites", "cell_y", "name=?", "Calculator").get(0)));
        // The moved app shows its title again.
        assertNotNull(ScreenDump.describe(screen), withText(pager, "Calculator"));
    }

    /** G5: in Edit mode a tap on a widget shows the resize frame; widening it by one cell stores spanX 3. */
    @Test
    public void widgetWidenedInTheResizeFrameIsStoredWithItsNewSpan() {
        addAppFavorite("com.example.calc", "Calculator", 0);
        // With the table emptied the tray lists only the clock, so its preview sits at position 1.
        clearWidgetRows();
        addWidgetApp("com.example.clock", "Clock", "Clock 2x2");
        shadowOf(AppWidgetManager.getInstance(app())).setAllowedToBindAppWidgets(true);
        openWidgetView();
        // The widget comes from the tray as in G3.
        click(screen.findViewById(R.id.btnWidgetList));
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.rvAvailableWidgets);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        drag(screen, list.getChildAt(1).findViewById(R.id.root_layout), screen.getWidth() / 2f, screen.getHeight() / 2f);
        // find returns the first AppWidgetView in depth-first order; with one widget bound, that
        // is the clock.
        AppWidgetView widget = find(screen, AppWidgetView.class);
        assertNotNull(ScreenDump.describe(screen), widget);
        // Dropping the widget back onto itself at offset 0, 0 keeps the cell the tray drop gave it
        // before the tap that should show the resize frame.
        drag(screen, widget, widget, 0, 0);
        click(widget);
        ResizeFrameView resizer = (ResizeFrameView) screen.findViewById(R.id.rfvResizer);
        assertTrue(resizer.isTargetViewBinded());
        // Calls the resize listener directly with one right-edge increment instead of dragging a
        // handle, widening the 2-cell span from addWidgetApp to 3.
        resizer.getResizedViewListener().onChangeSize(widget,
                com.samsung.android.baseview.resizer.enumeration.ResizeBtnType.RIGHT,
                com.samsung.android.baseview.resizer.enumeration.ChangeFlag.INCREMENT);
        // Back ends the edit and settle runs the pending work, so the widget row's span_x reads
        // "3".
        activity.onBackPressed();
        settle();
        assertEquals("3", column("favorites", "span_x", "itemType=?", String.valueOf(EModelItemType.Widget.ordinal())).get(0));
    }

    /**
     * Pre-order search: the root wins if it matches, then each child's subtree in index order;
     * returns null when no view in the tree has the type.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
