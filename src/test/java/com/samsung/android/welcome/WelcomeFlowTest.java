package com.samsung.android.welcome;

import static com.samsung.android.apptray.TrayLauncher.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;

import com.samsung.android.game.gamebox.network.StandInServer;
import com.samsung.sgi.app.launcher.R;
import com.samsung.sgi.app.launcher.core.baseview.EViewMode;
import com.samsung.sgi.app.launcher.core.baseview.EViewType;
import com.samsung.sgi.app.launcher.main.LauncherActivity;
import com.samsung.sgi.app.launcher.main.LauncherApplication;
import com.samsung.sgi.app.launcher.main.ScreenDump;
import com.samsung.sgi.app.launcher.main.welcome.WelcomePassed;
import com.samsung.sgi.app.launcher.main.welcome.WelcomeUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The welcome flow from the launch intent: terms, game collection with recommended games, theme. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class WelcomeFlowTest {
    private Application app;
    private LauncherActivity activity;

    @Before
    public void startFresh() throws Exception {
        app = WelcomePassed.app();
        StandInServer.start();
        // These two are the installed games that rows(0) later expects to find.
        WelcomePassed.installApp(app, "com.example.starrunner", "Star Runner");
        WelcomePassed.installApp(app, "com.example.kartrally", "Kart Rally");
        activity = WelcomePassed.start(app);
    }

    /**
     * Fetched through the application singleton on every call rather than kept in a field.
     */
    private static WelcomeController welcome() {
        return (WelcomeController) LauncherApplication.getInstance().getApplicationController()
                .getLauncherControllerSupplier().getController(EViewType.WelcomeView);
    }

    /** Runs the main looper (the stand-in answers on other threads) until the mode is reached. */
    private static void waitFor(EViewMode mode) throws InterruptedException {
        // Polls for at most 30 seconds of wall time; each round advances the paused main looper by
        // 100 ms and sleeps 10 ms so server threads can post their replies. If the deadline
        // passes, the assertion below fails and reports the mode actually reached.
        long end = System.currentTimeMillis() + 30000;
        while (welcome().getMode() != mode && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertEquals(mode, welcome().getMode());
    }

    private void click(int id) {
        View v = activity.findViewById(id);
        assertNotNull(v);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Counts the games table's rows whose itemSubType equals subType, passed as a bound string
     * argument, so 0 becomes "0".
     */
    private int rows(int subType) {
        try (Cursor c = app.getContentResolver().query(WelcomePassed.GAMES, null,
                "itemSubType=?", new String[] {String.valueOf(subType)}, null)) {
            return c.getCount();
        }
    }

    @Test
    public void b2b4_termsGateTheStartThenGamesAreCollectedAndAThemeIsOffered() throws Exception {
        assertEquals(EViewType.WelcomeView, LauncherApplication.getInstance().getApplicationController()
                .getNavigator().getCurrentControllerType());
        View screen = activity.getWindow().getDecorView();
        // The first page greets the user.
        assertNotNull(ScreenDump.describe(screen), withText(screen, app.getString(R.string.game_welcome_first_page_title)
                + "\n" + app.getString(R.string.game_welcome_first_page_text_in) + " " + app.getString(R.string.app_name_SRK)));
        waitFor(EViewMode.WelcomeAgreement);
        assertFalse(WelcomeUtils.isAgreementAccepted(app));

        click(R.id.agree);
        waitFor(EViewMode.WelcomeGoGameLauncher);
        // The page shown while the games are collected says so. It shows as the collection starts,
        // and the stand-in may end it at once: the looper runs one task at a time until it shows.
        activity.findViewById(R.id.agree).performClick();
        String collectingTitle = app.getString(R.string.game_welcome_collecting_games_title);
        // The 500-task limit keeps the loop finite; if the title never shows, the assertion below
        // fails with a dump of the window as its message.
        for (int i = 0; i < 500 && withText(screen, collectingTitle) == null; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertNotNull(ScreenDump.describe(screen), withText(screen, collectingTitle));
        assertNotNull(withText(screen, app.getString(R.string.game_welcome_collecting_games_description)));
        // One second of looper time lets the collection's queued work move on before its mode is
        // read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // A quick stand-in may have finished the collection already.
        EViewMode collecting = welcome().getMode();
        assertTrue(collecting.toString(), collecting == EViewMode.WelcomeDataCollection
                || collecting == EViewMode.WelcomeDataCollectionNext);
        // Back cannot interrupt the collection.
        activity.onBackPressed();
        assertEquals(collecting, welcome().getMode());
        // Advances the paused looper clock by 25 seconds so delayed collection steps run without
        // real waiting; waitFor then covers replies still arriving from the server threads.
        ShadowLooper.idleMainLooper(25, TimeUnit.SECONDS);
        waitFor(EViewMode.WelcomeDataCollectionNext);

        assertTrue(WelcomeUtils.isAgreementAccepted(app));
        // Subtype 0 holds the games found on the device: the two apps installed in startFresh.
        assertEquals(2, rows(0));
        // Topped up towards 12 with what the stand-in recommends: its three other games.
        assertEquals(3, rows(4));

        // The next button both marks the theme as chosen and starts the themes activity, which the
        // shadow application hands back as the next started activity.
        click(R.id.welcome_data_collectio_next_button);
        Intent themes = shadowOf(app).getNextStartedActivity();
        assertEquals("com.samsung.android.preferences.themes.ThemesActivity", themes.getComponent().getClassName());
        assertTrue(WelcomeUtils.isThemeChosen(app));
    }

    @Test
    public void b2_disagreeingClosesTheLauncherAndLeavesTheTermsUnaccepted() throws Exception {
        waitFor(EViewMode.WelcomeAgreement);
        click(R.id.disagree);
        // The latest dialog is the one the disagree button opened; its positive button confirms
        // leaving.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Leaving shows up as a started activity; only its presence is checked, not its target.
        Intent close = shadowOf(app).getNextStartedActivity();
        assertNotNull(close);
        assertFalse(WelcomeUtils.isAgreementAccepted(app));
        waitFor(EViewMode.WelcomeAgreement);
    }
}
