/*
 * Resolves the package's launch intent, checks that it names `LauncherActivity`, and builds that
 * activity after `StandIns.install` and `StandInServer.configure` have run. It then polls the
 * welcome controller's mode in 100 ms steps of looper time, up to 50 times (5 s), until it reaches
 * `WelcomeFirstPage`. Only then does it print `ScreenDump`'s text of the decor view and save the
 * view as a PNG.
 */
package com.samsung.sgi.app.launcher.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.samsung.android.core.navigation.BaseModeController;
import com.samsung.android.game.gamebox.network.StandInServer;
import com.samsung.sgi.app.launcher.core.baseview.EViewMode;
import com.samsung.sgi.app.launcher.core.baseview.EViewType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

/** Starts the launcher from its manifest entry, prints the first screen and saves it as a PNG once its animations have run. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherStartTest {

    @Test
    public void launcherStartsFromItsManifestEntryAndShowsItsFirstScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // `getLaunchIntentForPackage` returns null when the manifest has no launcher entry, and
        // the next line would then throw.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(LauncherActivity.class.getName(), launch.getComponent().getClassName());

        // Both set-up calls come before the activity is built, so its start-up already sees them.
        StandIns.install(app);
        StandInServer.configure();
        Activity activity = Robolectric.buildActivity(LauncherActivity.class, launch).setup().get();
        // Runs the work that start-up posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        // A fresh install starts with the welcome flow: its first page is saved once its animations have run.
        BaseModeController<?> welcome = (BaseModeController<?>) LauncherApplication.getInstance()
                .getApplicationController().getLauncherControllerSupplier().getController(EViewType.WelcomeView);
        // The loop stops early once the mode is reached. After 50 × 100 ms = 5 s it gives up, and
        // the assertion below fails.
        for (int i = 0; i < 50 && welcome.getMode() != EViewMode.WelcomeFirstPage; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertEquals(EViewMode.WelcomeFirstPage, welcome.getMode());

        View screen = activity.getWindow().getDecorView();
        String shown = ScreenDump.describe(screen);
        System.out.println(shown);
        File png = ScreenDump.savePng(screen, "launcher-start.png");
        System.out.println("screen saved to " + png.getAbsolutePath());

        assertTrue(app instanceof LauncherApplication);
        // The dump itself is the failure message. It must have more than three lines to show that
        // a view tree was drawn.
        assertTrue(shown, shown.split("\n").length > 3);
    }
}
