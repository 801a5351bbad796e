/*
 * Opens the HOT page and taps each of its five bubbles with real touch events, because the bubbles
 * move and can overlap. Each tap must open the ShowHotPopup dialog. The test reads the popup's
 * title, presses its download button and checks the started intent: Star Runner, installed by
 * start, launches its package, and Puzzle Town, not installed, opens its market page through the
 * registered store activity. Bubbles with other titles are tapped but not checked, and both of
 * these titles must appear.
 */
package com.samsung.android.game.gamebox.ui.gamelab.hot;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.samsung.android.game.gamebox.ui.gamelab.GameLabActivity;
import com.samsung.android.game.gamebox.ui.gamelab.GameLabBed;
import com.sec.game.gamebox.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J7: hot games as bubbles; a tapped bubble's popup plays an installed game or opens its store page. */
@RunWith(RobolectricTestRunner.class)
public class HotGameTest {

    /**
     * Taps the child at a point of its box that no later child's box covers, as the layout gives a
     * touch to the topmost child there (bubbles fly and may cover one another).
     */
    static void tap(ViewGroup parent, View child) {
        // Starts at the child's centre, in parent coordinates.
        float x = child.getX() + child.getWidth() / 2f, y = child.getY() + child.getHeight() / 2f;
        // While a later sibling covers the point, it tries a 9 by 9 grid of tenths across the box,
        // row by row: p = 0 gives (0.1, 0.1), p = 10 gives (0.2, 0.2), p = 80 gives (0.9, 0.9).
        // After 81 tries the last point is used even if it is still covered.
        for (int p = 0; p < 81 && covered(parent, child, x, y); p++) {
            x = child.getX() + child.getWidth() * (1 + p % 9) / 10f;
            y = child.getY() + child.getHeight() * (1 + p / 9) / 10f;
        }
        // DOWN and UP at the same point 50 ms apart, dispatched through the parent so its own hit
        // testing picks the child.
        long t = SystemClock.uptimeMillis();
        parent.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        parent.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        GameLabBed.idle();
    }

    private static boolean covered(ViewGroup parent, View child, float x, float y) {
        // Only children after this one are checked, since they lie on top of it.
        for (int i = parent.indexOfChild(child) + 1; i < parent.getChildCount(); i++) {
            View o = parent.getChildAt(i);
            // getX and getY include translation, so each bubble is tested where it is now.
            if (x >= o.getX() && x < o.getX() + o.getWidth() && y >= o.getY() && y < o.getY() + o.getHeight()) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aTappedBubblePlaysAnInstalledGameOrOpensTheStore() throws Exception {
        Application app = GameLabBed.start("com.example.starrunner");
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "com.android.vending";
        store.activityInfo.name = "Store";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=com.example.puzzletown")), store);
        GameLabBed.grantUsageAccess();
        final Activity lab = GameLabBed.openGameLab().get();
        ((ViewPager) lab.findViewById(R.id.gamebox_viewpager)).setCurrentItem(GameLabActivity.PAGE_HOT);
        final ViewGroup bubbles = (ViewGroup) lab.findViewById(R.id.gamebox_physics_layout);
        // Waits for five bubbles with the last one measured before any tap.
        GameLabBed.await(() -> bubbles.getChildCount() == 5 && bubbles.getChildAt(4).getWidth() > 0);

        java.util.Set<String> checked = new java.util.HashSet<>();
        for (int i = 0; i < bubbles.getChildCount(); i++) {
            tap(bubbles, bubbles.getChildAt(i));
            DialogFragment popup = (DialogFragment) lab.getFragmentManager().findFragmentByTag("ShowHotPopup");
            String title = ((TextView) popup.getDialog().findViewById(R.id.hot_game_popup_title)).getText().toString();
            // The download button acts on the game shown in this popup.
            popup.getDialog().findViewById(R.id.hot_game_popup_down_button_layout).performClick();
            Intent started = shadowOf(app).getNextStartedActivity();
            if (title.equals("Star Runner")) {
                assertEquals("com.example.starrunner", started.getComponent().getPackageName());
                checked.add(title);
            } else if (title.equals("Puzzle Town")) {
                assertEquals("market://details?id=com.example.puzzletown", started.getDataString());
                checked.add(title);
            }
            // Dismissed and idled so that the next tap's popup, under the same tag, is the one
            // found.
            popup.dismiss();
            GameLabBed.idle();
        }
        // Both known games must have been among the bubbles.
        assertEquals(2, checked.size());
    }
}
