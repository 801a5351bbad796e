/*
 * Base for game screen tests. Before each test it accepts the welcome flow, registers the two
 * packages as known games, installs them and starts StandInServer, in that order. It then adds one
 * tile for each game and starts the launcher activity. Subclasses use app, activity and the two
 * row ids, which are valid only after this setup.
 */
package com.samsung.android.game;

import android.app.Application;
import android.content.ComponentName;
import android.view.View;

import com.samsung.android.game.gamebox.network.StandInServer;
import com.samsung.sgi.app.launcher.core.baseview.EViewType;
import com.samsung.sgi.app.launcher.main.LauncherActivity;
import com.samsung.sgi.app.launcher.main.LauncherApplication;
import com.samsung.sgi.app.launcher.main.welcome.WelcomePassed;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The game screen past the welcome flow with two 1x1 tiles, "Game One" and "Race", served by the stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class TwoTileRig {
    protected Application app;
    protected LauncherActivity activity;
    protected long game;
    protected long race;

    @Before
    public void startOnGameScreen() throws Exception {
        app = WelcomePassed.app();
        WelcomePassed.accept(app);
        WelcomePassed.knownGames(app, "com.example.starrunner", "com.example.kartrally");
        ComponentName g1 = WelcomePassed.installApp(app, "com.example.starrunner", "Game One");
        ComponentName g2 = WelcomePassed.installApp(app, "com.example.kartrally", "Race");
        // Started before the tiles and the activity, so the screen's first requests go to this
        // server.
        StandInServer.start();
        game = WelcomePassed.addTile(app, "Game One", g1, 0, 0, 0, 0, 1, 1);
        race = WelcomePassed.addTile(app, "Race", g2, 0, 0, 1, 0, 1, 1);
        activity = WelcomePassed.start(app);
        idle(1);
    }

    /**
     * Advances the main looper's clock by the given seconds, running any tasks that fall due in
     * that time.
     */
    protected static void idle(int seconds) {
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
    }

    protected View tile(long id) {
        // Tiles are tagged with an Integer, and findViewWithTag compares tags with equals, so the
        // long id must be cast to int; a Long tag would never match.
        return activity.getWindow().getDecorView().findViewWithTag((int) id);
    }

    /**
     * Valid only after startOnGameScreen has started the activity and its controllers.
     */
    protected GameController game() {
        return (GameController) LauncherApplication.getInstance().getApplicationController()
                .getLauncherControllerSupplier().getController(EViewType.Game);
    }
}
