package com.samsung.android.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.samsung.android.baseview.resizer.enumeration.ResizeBtnType;
import com.samsung.android.core.navigation.continuous.DragSupportContainer;
import com.samsung.android.dialog.hiddengames.HiddenGamesActivity;
import com.samsung.sgi.app.launcher.R;
import com.samsung.sgi.app.launcher.core.baseview.EViewMode;
import com.samsung.sgi.app.launcher.main.welcome.WelcomePassed;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The game screen in edit mode, driven by touches on the launcher's root (DragSupportContainer):
 * tiles dragged to other cells and pages, resized by a handle, dropped on hide (and shown again
 * from Hidden games) and on remove.
 * A 720x1280 screen holds the 2-column grid.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GameScreenEditTest extends TwoTileRig {

    @Before
    public void startInEditMode() {
        ((View) tile(game).getParent()).performLongClick();
        idle(1);
        assertEquals(EViewMode.Edit, game().getMode());
    }

    private String place(long id) {
        try (Cursor c = app.getContentResolver().query(WelcomePassed.GAMES,
                new String[]{"screen", "cell_x", "cell_y", "span_x", "span_y", "hidden"}, "_id=?",
                new String[] {String.valueOf(id)}, null)) {
            return c.moveToFirst() ? c.getInt(0) + ":" + c.getInt(1) + "," + c.getInt(2) + " "
                    + c.getInt(3) + "x" + c.getInt(4) + (c.getInt(5) == 1 ? " hidden" : "") : null;
        }
    }

    private static DragSupportContainer root(View v) {
        if (v instanceof DragSupportContainer) {
            return (DragSupportContainer) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            DragSupportContainer d = root(((ViewGroup) v).getChildAt(i));
            if (d != null) {
                return d;
            }
        }
        return null;
    }

    private static float[] centre(View v) {
        int[] l = new int[2];
        v.getLocationOnScreen(l);
        return new float[]{l[0] + v.getWidth() / 2f, l[1] + v.getHeight() / 2f};
    }

    private void touch(int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        root(activity.getWindow().getDecorView()).dispatchTouchEvent(e);
        e.recycle();
    }

    /** Finger down on the tile, long press (the drag starts), moves to (x, y), lifts. */
    private void drag(View tile, float x, float y) {
        float[] from = centre(tile);
        touch(MotionEvent.ACTION_DOWN, from[0], from[1]);
        tile.performLongClick();
        idle(1);
        for (int i = 1; i <= 5; i++) {
            touch(MotionEvent.ACTION_MOVE, from[0] + (x - from[0]) * i / 5, from[1] + (y - from[1]) * i / 5);
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
            // The pager's smooth scroll advances on draw, which Robolectric does not run.
            game().getViewPager().getViewPager().computeScroll();
        }
        touch(MotionEvent.ACTION_UP, x, y);
        idle(1);
    }

    @Test
    public void c3_dragATileToAnotherCellThenOntoTheNextPage() {
        float[] at = centre(tile(game));
        drag(tile(game), at[0], at[1] + tile(game).getHeight());
        assertEquals("0:0,1 1x1", place(game));
        assertEquals(2, game().getAdapter().getCount());
        // Held at the right edge, the pager turns to the trailing page that edit mode added.
        float[] from = centre(tile(race));
        drag(tile(race), 700, from[1]);
        assertEquals(1, game().getViewPager().getCurrentIndex());
        drag(tile(race), at[0], at[1]);
        assertEquals("1:0,0 1x1", place(race));
        // The tile shows on the second page.
        assertSame(game().getAdapter().getPageController(1).getScreenLayout(), tile(race).getParent());
        WelcomePassed.pressHome();
        idle(1);
        assertEquals(EViewMode.Normal, game().getMode());
        assertEquals("1:0,0 1x1", place(race));
    }

    @Test
    public void c4_aTileGrowsByItsBottomHandleAndDoneStoresTheSpan() {
        tile(game).performClick();
        idle(1);
        assertEquals(EViewMode.WidgetResize, game().getMode());
        View handle = activity.findViewById(R.id.grfResizer).findViewWithTag(ResizeBtnType.BOTTOM);
        float[] h = centre(handle);
        touch(MotionEvent.ACTION_DOWN, h[0], h[1]);
        for (int i = 1; i <= 6; i++) {
            touch(MotionEvent.ACTION_MOVE, h[0], h[1] + 60 * i);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        touch(MotionEvent.ACTION_UP, h[0], h[1] + 360);
        idle(1);
        activity.findViewById(R.id.top_panel_right_button).performClick();
        idle(1);
        assertEquals(EViewMode.Normal, game().getMode());
        assertEquals("0:0,0 1x2", place(game));
    }

    /** C11 and C12: a game dropped on the panel's right half is hidden; Hidden games' Clear all shows it again. */
    @Test
    public void c11c12_dropOnHideHidesTheGameAndHiddenGamesShowsItAgain() {
        drag(tile(game), 600, 96);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(1);
        assertTrue(place(game).endsWith(" hidden"));
        assertNull(tile(game));

        // What the settings screen's "Hidden games" entry starts.
        HiddenGamesActivity hidden = Robolectric.buildActivity(HiddenGamesActivity.class,
                new Intent(activity, HiddenGamesActivity.class)).setup().get();
        hidden.findViewById(R.id.hidden_list_clear_all).performClick();
        idle(1);
        assertFalse(place(game).endsWith(" hidden"));
        assertNotNull(tile(game));
    }

    /** C13: a link tile dropped on the remove panel and confirmed loses its row and leaves the page. */
    @Test
    public void c13_aLinkDroppedOnRemoveAndConfirmedLeavesThePage() throws Exception {
        long link = WelcomePassed.addTile(app, "Guide", new ComponentName("http://guide.example/tips", ""), 3, 0, 0, 1, 1, 1);
        CoverRig.await(() -> tile(link) != null);
        drag(tile(link), 100, 96);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(1);
        assertNull(place(link));
        assertNull(tile(link));
    }

    /** C13: a game dropped on the remove panel is uninstalled; once the system reports it done, its tile goes. */
    @Test
    public void c13_dropOnRemoveUninstallsTheGame() {
        drag(tile(race), 100, 96);
        Intent uninstall = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_UNINSTALL_PACKAGE, uninstall.getAction());
        assertEquals("package:com.example.kartrally", uninstall.getDataString());
        assertNotNull(tile(race));
        shadowOf(activity).receiveResult(uninstall, Activity.RESULT_OK, null);
        idle(1);
        assertNull(tile(race));
    }
}
