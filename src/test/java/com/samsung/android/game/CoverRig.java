package com.samsung.android.game;

import android.app.Application;
import android.content.ComponentName;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

import com.samsung.android.game.gamebox.network.StandInServer;
import com.samsung.sgi.app.launcher.core.baseview.EViewType;
import com.samsung.sgi.app.launcher.main.LauncherActivity;
import com.samsung.sgi.app.launcher.main.LauncherApplication;
import com.samsung.sgi.app.launcher.main.welcome.WelcomePassed;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

/**
 * The game screen with one game tile whose default cover comes from the stand-in; beforeTile adds
 * a test's own state first. A test that changes the cover is a class of its own: the Game
 * controllers of earlier tests in the same JVM stay on the bus and would take the result.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class CoverRig {
    protected Application app;
    protected LauncherActivity activity;
    protected long game;

    @Before
    public void startOnGameScreen() throws Exception {
        app = WelcomePassed.app();
        WelcomePassed.accept(app);
        WelcomePassed.knownGames(app, "com.example.starrunner");
        ComponentName g1 = WelcomePassed.installApp(app, "com.example.starrunner", "Star Runner");
        StandInServer.start();
        beforeTile();
        game = WelcomePassed.addTile(app, "Star Runner", g1, 0, 0, 0, 0, 1, 1);
        activity = WelcomePassed.start(app);
        idle(1);
    }

    /** What a test needs stored before the tile is added and the launcher starts. */
    protected void beforeTile() {
    }

    protected static void idle(int seconds) {
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
    }

    /** Runs the main looper (downloads and image loads finish on other threads) while the check fails. */
    protected static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    protected static EViewType current() {
        return LauncherApplication.getInstance().getApplicationController().getNavigator().getCurrentControllerType();
    }

    protected <T extends View> T shown(Class<T> type, int id) {
        return find(activity.getWindow().getDecorView(), type, id);
    }

    /** Views of screens left earlier stay in the tree, hidden: this finds the shown one. */
    protected static <T extends View> T find(View v, Class<T> type, int id) {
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

    protected String urlImage() {
        try (Cursor c = app.getContentResolver().query(WelcomePassed.GAMES, new String[]{"url_image"}, "_id=?",
                new String[] {String.valueOf(game)}, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    protected byte[] cover() throws Exception {
        File f = new File(app.getFilesDir(), "thumbnails/crop_" + game + ".png");
        return f.exists() ? Files.readAllBytes(f.toPath()) : new byte[0];
    }

    protected void selectTile() {
        View tile = activity.getWindow().getDecorView().findViewWithTag((int) game);
        ((View) tile.getParent()).performLongClick();
        idle(1);
        tile.performClick();
        idle(1);
    }
}
