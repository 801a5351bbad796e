package com.samsung.android.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.samsung.android.dialog.selectpicture.SelectPictureView;
import com.samsung.android.game.gamebox.network.StandInServer;
import com.samsung.sgi.app.launcher.R;
import com.samsung.sgi.app.launcher.core.baseview.EViewType;
import com.samsung.sgi.app.launcher.main.LauncherActivity;
import com.samsung.sgi.app.launcher.main.LauncherApplication;
import com.samsung.sgi.app.launcher.main.welcome.WelcomePassed;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/**
 * A selected tile's cover changed from the picture search (served by the stand-in). Its own class:
 * the Game controllers of earlier tests in the same JVM stay on the bus and would take the result.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GameCoverTest {
    private Application app;
    private LauncherActivity activity;
    private long game;

    @Before
    public void startOnGameScreen() throws Exception {
        app = WelcomePassed.app();
        WelcomePassed.accept(app);
        WelcomePassed.knownGames(app, "com.example.starrunner");
        ComponentName g1 = WelcomePassed.installApp(app, "com.example.starrunner", "Star Runner");
        StandInServer.start();
        game = WelcomePassed.addTile(app, "Star Runner", g1, 0, 0, 0, 0, 1, 1);
        activity = WelcomePassed.start(app);
        idle(1);
    }

    private static void idle(int seconds) {
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
    }

    /** Runs the main looper (downloads and image loads finish on other threads) while the check fails. */
    private static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    private static EViewType current() {
        return LauncherApplication.getInstance().getApplicationController().getNavigator().getCurrentControllerType();
    }

    private <T extends View> T shown(Class<T> type, int id) {
        return find(activity.getWindow().getDecorView(), type, id);
    }

    /** Views of screens left earlier stay in the tree, hidden: this finds the shown one. */
    private static <T extends View> T find(View v, Class<T> type, int id) {
        if (type.isInstance(v) && v.isShown() && (id == 0 || v.getId() == id)) {
            return type.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T t = find(((ViewGroup) v).getChildAt(i), type, id);
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    private String urlImage() {
        try (Cursor c = app.getContentResolver().query(WelcomePassed.GAMES, new String[]{"url_image"}, "_id=" + game, null, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    private byte[] cover() throws Exception {
        File f = new File(app.getFilesDir(), "thumbnails/crop_" + game + ".png");
        return f.exists() ? Files.readAllBytes(f.toPath()) : new byte[0];
    }

    private void selectTile() {
        View tile = activity.getWindow().getDecorView().findViewWithTag((int) game);
        ((View) tile.getParent()).performLongClick();
        idle(1);
        tile.performClick();
        idle(1);
    }

    @Test
    public void c14_changeTheCoverFromThePictureSearch() throws Exception {
        await(() -> String.valueOf(urlImage()).endsWith("crop_" + game + ".png"));
        byte[] defaultCover = cover();
        assertTrue(defaultCover.length > 0);

        selectTile();
        activity.findViewById(R.id.change_cover).performClick();
        idle(1);
        assertEquals(EViewType.SelectPictureDialog, current());
        await(() -> shown(RecyclerView.class, 0) != null && shown(RecyclerView.class, 0).getChildCount() > 0);
        // The search is for the game's name; a picture of it opens the cover preview.
        assertEquals("Star Runner", ((android.widget.TextView) shown(SelectPictureView.class, 0)
                .findViewById(R.id.search_view)).getText().toString());
        shown(RecyclerView.class, 0).getChildAt(1).performClick();
        idle(1);
        assertEquals(EViewType.CoverDialog, current());
        shown(View.class, R.id.cover_ok).performClick();
        idle(1);
        assertEquals(EViewType.Game, current());
        assertTrue(urlImage().endsWith("crop_" + game + ".png"));
        assertFalse(Arrays.equals(defaultCover, cover()));
    }
}
