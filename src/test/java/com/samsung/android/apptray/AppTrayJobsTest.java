package com.samsung.android.apptray;

import static com.samsung.android.apptray.TrayLauncher.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Point;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.support.v7.widget.RecyclerView;
import android.app.AlertDialog;
import android.content.DialogInterface;
import org.robolectric.shadows.ShadowDialog;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.samsung.sgi.app.launcher.R;
import com.samsung.sgi.app.launcher.main.ScreenDump;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp")
public class AppTrayJobsTest {

    private ComponentName calc;
    private View screen;

    private void openTray() {
        calc = installApp("com.example.calc", "Calculator", false);
        addAppRow(installApp("com.example.notes", "Notes", false), "Notes", -1, -100, 0, 0);
        addAppRow(installApp("com.example.maps", "Maps", false), "Maps", -1, -100, 0, 0);
        addAppRow(calc, "Calculator", -1, -100, 0, 0);
        Activity activity = start();
        screen = activity.getWindow().getDecorView();
        click(screen.findViewById(R.id.apps));
    }

    /** F1: Apps on the game screen opens the tray; tapping an app launches it and stores its launch time. */
    @Test
    public void tapOnAnAppInTheTrayLaunchesIt() {
        openTray();
        View item = up(withText(screen.findViewById(R.id.app_tray_pager), "Calculator"), AppTrayItemView.class);
        assertNotNull(ScreenDump.describe(screen), item);
        click(item);
        Intent started = shadowOf(app()).getNextStartedActivity();
        assertEquals(calc, started.getComponent());
        assertNotEquals("0", column("appOrder", "launch_time", "componentName=?", calc.flattenToShortString()).get(0));
    }

    /** F2: typing in the zero page's search field lists the matching apps; tapping one launches it. */
    @Test
    public void searchOnTheZeroPageListsAndLaunchesMatches() {
        openTray();
        EditText search = (EditText) screen.findViewById(R.id.search_view);
        for (String typed : new String[]{"c", "ca", "cal"}) {
            search.setText(typed);
            settle();
        }
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.zeropage_recycler_view);
        assertEquals(1, list.getAdapter().getItemCount());
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        click(up(withText(list, "Calculator"), list.getChildAt(0).getClass()));
        assertEquals(calc, shadowOf(app()).getNextStartedActivity().getComponent());
    }

    /** F2: a letter typed and deleted again within the cross-fade brings the recent apps back. */
    @Test
    public void searchClearedDuringTheFadeShowsTheRecentAppsAgain() {
        openTray();
        EditText search = (EditText) screen.findViewById(R.id.search_view);
        search.setText("c");
        search.setText("");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.zeropage_recent_container).getVisibility());
    }

    /** F3: A-Z in the tray header, then OK in the sort dialog, stores the apps in name order. */
    @Test
    public void sortButtonOrdersTheAppsByName() {
        openTray();
        click(screen.findViewById(R.id.apptray_header).findViewById(R.id.top_panel_left_button));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(Arrays.asList("Calculator", "Maps", "Notes"),
                columnBy("screen, cell_y, cell_x", "appOrder", "name", "container=? AND screen>=?", "-1", "0"));
    }

    /** F4: a long press on an app and a drag into the favourites row moves it there, in the view and in appOrder. */
    @Test
    public void dragMovesAnAppIntoTheFavouritesRow() {
        openTray();
        View item = up(withText(screen.findViewById(R.id.app_tray_pager), "Calculator"), AppTrayItemView.class);
        View favourites = screen.findViewById(R.id.favorites_screen);
        float[] to = centre(favourites);
        drag(screen, item, to[0] + favourites.getWidth() / 4f, to[1]);
        assertNotNull(withText(favourites, "Calculator"));
        assertEquals(Arrays.asList("Game Pages", "Calculator"), columnBy("cell_x", "appOrder", "name", "screen=?", "-1"));
    }

    /** F1: an app whose folder is gone and whose cell is taken still shows in the tray, in a free cell. */
    @Test
    public void appOfAMissingFolderOnATakenCellStillShows() {
        addAppRow(installApp("com.example.notes", "Notes", false), "Notes", -1, 0, 0, 0);
        addAppRow(installApp("com.example.maps", "Maps", false), "Maps", 4242, 0, 0, 0);
        addAppRow(installApp("com.example.mail", "Mail", false), "Mail", 4242, 0, 1, 0);
        screen = start().getWindow().getDecorView();
        click(screen.findViewById(R.id.apps));
        View pager = screen.findViewById(R.id.app_tray_pager);
        assertNotNull(ScreenDump.describe(screen), withText(pager, "Notes"));
        assertNotNull(ScreenDump.describe(screen), withText(pager, "Maps"));
        assertNotNull(ScreenDump.describe(screen), withText(pager, "Mail"));
    }

    /** F4: in Edit mode an app let go on its own cell stays; held on the edge of the first cell it takes it. */
    @Test
    public void appHeldOnTheEdgeOfTheFirstCellTakesIt() {
        List<String> names = Arrays.asList("Wave Radio", "Atlas Maps", "Zen Timer", "Kite Mail", "Paper Notes");
        for (int i = 0; i < names.size(); i++) {
            addAppRow(installApp("com.example.app" + i, names.get(i), false), names.get(i), -1, 0, i % 4, i / 4);
        }
        screen = start().getWindow().getDecorView();
        click(screen.findViewById(R.id.apps));
        View pager = screen.findViewById(R.id.app_tray_pager);
        up(withText(pager, "Wave Radio"), AppTrayPage.class).performLongClick();
        settle();
        List<Point> cells = new ArrayList<>();
        for (String name : names) {
            View v = up(withText(pager, name), AppTrayItemView.class);
            cells.add(new Point(v.getLeft(), v.getTop()));
        }
        // Both points are taken as the page shows them before the drags, where a finger would aim.
        float[] own = centre(up(withText(pager, "Paper Notes"), AppTrayItemView.class));
        View wave = up(withText(pager, "Wave Radio"), AppTrayItemView.class);
        float[] edge = {centre(wave)[0] - wave.getWidth() / 3f, centre(wave)[1]};
        drag(screen, up(withText(pager, "Paper Notes"), AppTrayItemView.class), own[0], own[1]);
        assertShownAndStored(pager, names, cells);
        drag(screen, up(withText(pager, "Paper Notes"), AppTrayItemView.class), edge[0], edge[1]);
        assertShownAndStored(pager, Arrays.asList("Paper Notes", "Wave Radio", "Atlas Maps", "Zen Timer", "Kite Mail"),
                cells);
    }

    private static void assertShownAndStored(View pager, List<String> order, List<Point> cells) {
        assertEquals(order, columnBy("cell_y, cell_x", "appOrder", "name", "screen=?", "0"));
        for (int i = 0; i < order.size(); i++) {
            View v = up(withText(pager, order.get(i)), AppTrayItemView.class);
            assertEquals(order.get(i), cells.get(i), new Point(v.getLeft(), v.getTop()));
        }
    }
}
