package com.samsung.sgi.app.launcher.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.samsung.android.game.gamebox.network.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/** Starts the launcher from its manifest entry, prints the first screen and saves it as a PNG. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherStartTest {

    @Test
    public void launcherStartsFromItsManifestEntryAndShowsItsFirstScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(LauncherActivity.class.getName(), launch.getComponent().getClassName());

        StandIns.install(app);
        StandInServer.configure();
        Activity activity = Robolectric.buildActivity(LauncherActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        View screen = activity.getWindow().getDecorView();
        String shown = ScreenDump.describe(screen);
        System.out.println(shown);
        File png = ScreenDump.savePng(screen, "launcher-start.png");
        System.out.println("screen saved to " + png.getAbsolutePath());

        assertTrue(app instanceof LauncherApplication);
        assertTrue(shown, shown.split("\n").length > 3);
    }
}
