/*
 * Robolectric tests that drive the launcher's game screen after TwoTileRig has inserted two 1x1
 * tiles and started the activity. Each test acts on a tile view found by its row id tag, or on a
 * screen button, and then runs the main looper with idle so that posted work finishes. It then
 * checks the outcome in the views, in the games table read through column, in the intent of the
 * next started activity, or in the music stream volume. Tests that wait on network or background
 * work poll with a deadline rather than idling a fixed time.
 */
package com.samsung.android.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.AudioManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.samsung.sgi.app.launcher.R;
import com.samsung.sgi.app.launcher.core.baseview.EViewMode;
import com.samsung.sgi.app.launcher.core.baseview.EViewType;
import com.samsung.sgi.app.launcher.launcherservice.LauncherJobs;
import com.samsung.sgi.app.launcher.main.LauncherApplication;
import com.samsung.sgi.app.launcher.main.welcome.WelcomePassed;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.util.Calendar;

/** The game screen: tiles shown, launched, edited, fitted, hidden and removed, GameLab opened. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class GameScreenTest extends TwoTileRig {

    /**
     * Reads one column of the games row whose _id matches, and returns null when no row matches;
     * the try-with-resources closes the cursor on both paths.
     */
    private String column(long id, String name) {
        try (Cursor c = app.getContentResolver().query(WelcomePassed.GAMES, new String[]{name},
                "_id=?", new String[] {String.valueOf(id)}, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    @Test
    public void c1_gamePageShowsItsTilesAndFetchesDefaultCovers() {
        View one = tile(game);
        assertNotNull(one);
        assertEquals("Game One", ((TextView) one.findViewById(R.id.title)).getText().toString());
        assertNotNull(tile(race));
        assertEquals(1, game().getAdapter().getCount());
        // The default cover is fetched from the stand-in and saved for the tile.
        long end = System.currentTimeMillis() + 30000;
        // Polls for up to 30 seconds, advancing the main looper one second per round.
        // String.valueOf turns a still-null column into "null", so the loop keeps waiting instead
        // of throwing before the cover is saved.
        while (!String.valueOf(column(game, "url_image")).contains("crop_") && System.currentTimeMillis() < end) {
            idle(1);
        }
        // For a row id of 7 the saved value must end with "crop_7.png".
        assertTrue(column(game, "url_image").endsWith("crop_" + game + ".png"));
    }

    /** On a 320 dp wide screen two 1x1 tiles and the gap between them fill the width. */
    @Test
    @Config(qualifiers = "w320dp-h640dp")
    public void c1_aOneByOneTileIsHalfTheScreenWide() {
        int offset = app.getResources().getDimensionPixelSize(R.dimen.game_offset_x);
        // This only holds when one dp equals one pixel under this qualifier, which the next
        // assertion confirms, so the widths below are in pixels.
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        assertEquals(320, width);
        // Integer division: with an offset of 10 each tile is (320 - 10) / 2 = 155 pixels, and the
        // second tile starts one offset to the right of the first.
        assertEquals((width - offset) / 2, tile(game).getWidth());
        assertEquals(tile(game).getRight() + offset, tile(race).getLeft());
    }

    /** A6: a game that the game service reports after the start gets its tile on the game screen. */
    @Test
    public void a6_aGameAddedAfterTheStartShowsItsTile() throws Exception {
        WelcomePassed.installApp(app, "com.example.puzzletown", "Puzzle Town");
        // Only the services that this broadcast starts go to the launcher service.
        shadowOf(app).clearStartedServices();
        LauncherJobs.broadcast(new Intent("com.enhance.gameservice.intent.action.GAME_ADDED")
                .putExtra("com.enhance.gameservice.intent.extra.PACKAGE_NAME", "com.example.puzzletown"));
        // The tile appears only after the broadcast's work has run, so the test waits until the
        // lookup returns a view instead of idling a fixed time.
        CoverRig.await(() -> WelcomePassed.tileOf(activity, "com.example.puzzletown") != null);
        View puzzle = WelcomePassed.tileOf(activity, "com.example.puzzletown");
        assertNotNull(puzzle);
        // isShown is true only if this view and every ancestor are visible, so a tile on a hidden
        // page fails here.
        assertTrue(puzzle.isShown());
        assertEquals("Puzzle Town", ((TextView) puzzle.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void c2_tappingATileLaunchesTheGameMuted() {
        // commit writes synchronously, so the setting is in place before the click reads it.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("launch_on_mute", true).commit();
        AudioManager audio = (AudioManager) app.getSystemService(AudioManager.class);
        // Starting from volume 5 means a volume of 0 after the click can only come from the launch
        // muting the stream.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        tile(game).performClick();
        // Three seconds of looper time lets the launch and the muting posted from the click run.
        idle(3);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals("com.example.starrunner", started.getComponent().getPackageName());
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    /** C2: a schedule that runs over midnight also mutes a launch in its part on the next day. */
    @Test
    public void c2_aScheduleOverMidnightMutesALaunchBeforeItsEnd() {
        // It starts two hours from now and ends one hour from now, so now lies before its end.
        Calendar start = Calendar.getInstance();
        // At 10:00 the window runs from 12:00 to 11:00 the next day, so 10:00 lies in the part
        // after midnight. Near midnight both times fall on the next day, but the start still comes
        // after the end, so the window still wraps.
        start.add(Calendar.HOUR_OF_DAY, 2);
        Calendar end = Calendar.getInstance();
        end.add(Calendar.HOUR_OF_DAY, 1);
        SharedPreferences.Editor pref = PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean("launch_on_mute_as_scheduled", true)
                .putLong("launch_on_mute_as_scheduled_start_time", start.getTimeInMillis())
                .putLong("launch_on_mute_as_scheduled_end_time", end.getTimeInMillis());
        // Every weekday is enabled, so the result does not depend on which day the test runs.
        for (String day : new String[] {"monday", "tuesday", "wednesday", "thursday", "friday", "saturday", "sunday"}) {
            pref.putBoolean("launch_on_mute_as_scheduled_" + day, true);
        }
        pref.commit();
        AudioManager audio = (AudioManager) app.getSystemService(AudioManager.class);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        tile(game).performClick();
        idle(3);
        assertNotNull(shadowOf(app).getNextStartedActivity());
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    /** B1 and C5: a long press on the grid enters edit mode, Home leaves it. */
    @Test
    public void b1c5_fitCoverToHeightThenWidthThenHomeLeavesEditMode() {
        // The Add/Done panel shows in edit mode only.
        assertFalse(addPanelShown());
        ((View) tile(game).getParent()).performLongClick();
        idle(1);
        assertEquals(EViewMode.Edit, game().getMode());
        assertTrue(addPanelShown());
        tile(game).performClick();
        idle(1);
        activity.findViewById(R.id.fix_to_height).performClick();
        idle(1);
        // The mask 3072 keeps two bits, 1024 and 2048. After fitting to height only 1024 is set,
        // and after fitting to width both are set.
        assertEquals(1024, Integer.parseInt(column(game, "media_item_state")) & 3072);
        activity.findViewById(R.id.fix_to_width).performClick();
        idle(1);
        assertEquals(3072, Integer.parseInt(column(game, "media_item_state")) & 3072);
        WelcomePassed.pressHome();
        idle(1);
        assertEquals(EViewMode.Normal, game().getMode());
        assertFalse(addPanelShown());
        // Leaving edit mode with Home must keep the navigator on the game screen rather than move
        // it to another controller.
        assertEquals(EViewType.Game, LauncherApplication.getInstance().getApplicationController()
                .getNavigator().getCurrentControllerType());
    }

    /**
     * Counts the panel as shown only if it is visible, not fully transparent and its bottom edge
     * is below the top of the screen. A panel at y = -120 with height 100 gives -20, so a panel
     * slid off the top counts as hidden.
     */
    private boolean addPanelShown() {
        View panel = activity.findViewById(R.id.topPanel);
        int[] l = new int[2];
        panel.getLocationOnScreen(l);
        return panel.isShown() && panel.getAlpha() > 0 && l[1] + panel.getHeight() > 0;
    }

    @Test
    public void c16_gameLabButtonOpensGameLab() {
        activity.findViewById(R.id.game_lab).performClick();
        idle(1);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        // Only the class name of the started component is compared, not its package.
        assertEquals("com.samsung.android.game.gamebox.ui.gamelab.GameLabActivity", started.getComponent().getClassName());
    }
}
