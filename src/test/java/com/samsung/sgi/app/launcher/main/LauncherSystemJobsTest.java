/*
 * Before each test, `WelcomePassed` prepares an app whose welcome flow is accepted and that knows
 * `KART` as a game, and `StandInServer` is started. a16 drives the main looper clock, usage events
 * from the shadow `UsageStatsManager`, and screen-off and unlock broadcasts, then reads the play
 * time that `GameBox` stores. a18 hands an in-process `ThemeManagerService` binder to the
 * launcher's theme connection and replays reconnects. a19 resolves the wallpaper service and
 * drives its engine over `WindowSurface`, a `SurfaceHolder` over a bitmap that counts posted
 * frames.
 */
package com.samsung.sgi.app.launcher.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.PowerManager;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import com.samsung.android.game.gamebox.GameBox;
import com.samsung.android.game.gamebox.GameBoxJobs;
import com.samsung.android.game.gamebox.db.data.DailyHistoryItem;
import com.samsung.android.game.gamebox.network.StandInServer;
import com.samsung.android.game.gamebox.util.DateUtil;
import com.samsung.android.thememanager.ThemeManagerService;
import com.samsung.sgi.app.launcher.R;
import com.samsung.sgi.app.launcher.main.theme.ThemeLoader;
import com.samsung.sgi.app.launcher.main.welcome.WelcomePassed;
import com.samsung.sgi.app.launcher.wallpaper.GameBoxWallpaperService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowSystem;

import java.time.Duration;

/** A16 play time of a game launched from its tile, A18 the theme center's theme, A19 the live wallpaper. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // A19 reads the drawn pixels
@LazyApplication(LazyLoad.ON)
@Config(instrumentedPackages = "com.samsung.android.game.gamebox.GameStat") // GameStat reads the looper's clock
public class LauncherSystemJobsTest {
    /**
     * Registered as a known game in `passWelcome`, and the package whose play time a16 measures.
     */
    private static final String KART = "com.example.kartrally";
    /**
     * Installed during a18 as the package the theme center switches to.
     */
    private static final String NEON = "com.example.theme.neon";
    /**
     * Set again before every test by `passWelcome`.
     */
    private Application app;

    @Before
    public void passWelcome() throws Exception {
        app = WelcomePassed.app();
        WelcomePassed.accept(app);
        WelcomePassed.knownGames(app, KART);
        StandInServer.start();
    }

    @Test
    public void a16_playTimeOfALaunchedGameIsRecordedLessTheLockedSpan() throws Exception {
        // The returned tile id is used below as the view tag of the tile.
        long tile = WelcomePassed.addTile(app, "Kart", WelcomePassed.installApp(app, KART, "Kart"), 0, 0, 0, 0, 1, 1);
        LauncherActivity activity = WelcomePassed.start(app); // the launcher is HOME: GameStat opens its window now
        // Waits until the game row exists before the tile is tapped.
        assertTrue(GameBoxJobs.await(() -> GameBox.getInstance().getGameItemFromDb(KART) != null));
        // The tag is looked up as an `Integer`. `findViewWithTag` compares tags with `equals`, and
        // a `Long` never equals an `Integer`.
        activity.getWindow().getDecorView().findViewWithTag((int) tile).performClick();
        idle(3);
        assertEquals(KART, shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
        assertTrue(GameBoxJobs.await(() -> today() != null)); // the launch is counted on its own thread
        // Usage events are placed relative to this clock reading, t.
        long t = ShadowSystem.currentTimeMillis();
        // Trace: foreground at t+1 s and locked at t+10 s give 9000 ms. Unlocked at t+30 s and
        // background at t+35 s add 5000 ms. The 20 s spent locked is not counted.
        usage(KART, t + 1000, UsageEvents.Event.MOVE_TO_FOREGROUND);
        idle(10);
        screen(false, Intent.ACTION_SCREEN_OFF);      // locked at t+10 s
        assertEquals(9000, playedTime(), 100); // the looper clock may step a few ms
        idle(20);
        screen(true, Intent.ACTION_USER_PRESENT);     // unlocked at t+30 s
        usage(KART, t + 35000, UsageEvents.Event.MOVE_TO_BACKGROUND);
        idle(60);                                     // the next minute's update
        // The total is 1 s to 10 s plus 30 s to 35 s, that is 14000 ms. The same total also
        // appears in today's history item.
        assertEquals(9000 + 5000, playedTime(), 100);
        assertEquals(14000, today().getPlayedTime(), 100);
        // A single tile launch is one play.
        assertEquals(1, today().getPlayedCount());
    }

    @Test
    public void a18_launcherFollowsTheThemeCentersInstalledTheme() {
        // The theme center runs in the same process. Its binder is what `bindService` returns for
        // `StandIns.THEME_SERVICE`.
        ThemeManagerService themeCenter = new ThemeManagerService();
        themeCenter.setCurrentThemePackage("com.example.theme.removed"); // not installed: default theme
        shadowOf(app).setComponentNameAndServiceForBindService(StandIns.THEME_SERVICE, themeCenter.onBind(null));
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(LauncherActivity.class, launch).setup();
        // `idle(0)` runs the work that is due now without moving the clock forward.
        idle(0);
        assertTrue(loader().getIsUseDefaultTheme());
        // With the default theme, the loader reports the app's own package.
        assertEquals(app.getPackageName(), loader().getThemePackageName(1));

        // a theme applied in the theme center: its service comes back with the new package
        GameBoxJobs.installPackage(NEON, 1);
        themeCenter.setCurrentThemePackage(NEON);
        reconnectThemeService(themeCenter);
        assertFalse(loader().getIsUseDefaultTheme());
        // Switching to an installed theme sets the changed flag and stores its package as
        // `prevHomeTheme`.
        assertTrue(loader().getChangedHomeTheme());
        assertEquals(NEON, app.getSharedPreferences(LauncherActivity.PREFERENCES, 0).getString("prevHomeTheme", null));

        reconnectThemeService(themeCenter); // the same theme again is no change
        assertFalse(loader().getIsUseDefaultTheme());
        assertFalse(loader().getChangedHomeTheme());
    }

    /**
     * Reads the theme loader of the application's theme manager.
     */
    private static ThemeLoader loader() {
        return LauncherApplication.getThemeManager().getThemeLoader();
    }

    /**
     * Class names of nested and anonymous classes begin with their outer class's name, so this
     * matches `LauncherActivity`'s own connections. Each one gets a disconnect, then a connect
     * with a new binder from the theme center.
     */
    private void reconnectThemeService(ThemeManagerService themeCenter) {
        for (ServiceConnection c : shadowOf(app).getBoundServiceConnections()) {
            if (c.getClass().getName().startsWith(LauncherActivity.class.getName())) {
                c.onServiceDisconnected(StandIns.THEME_SERVICE);
                c.onServiceConnected(StandIns.THEME_SERVICE, themeCenter.onBind(null));
            }
        }
    }

    /**
     * Adds one usage event for the package at the given time.
     */
    private void usage(String pkg, long time, int type) {
        shadowOf(app.getSystemService(UsageStatsManager.class)).addEvent(pkg, time, type);
    }

    /**
     * Sets interactive to `on` and restricted input to `!on`, sends the broadcast, and idles so
     * the receivers run.
     */
    private void screen(boolean on, String action) {
        shadowOf(app.getSystemService(PowerManager.class)).setIsInteractive(on);
        shadowOf(app.getSystemService(KeyguardManager.class)).setinRestrictedInputMode(!on);
        app.sendBroadcast(new Intent(action));
        idle(0);
    }

    /**
     * Today's history item for `KART`. It stays null until the launch has been counted.
     */
    private static DailyHistoryItem today() {
        return GameBox.getInstance().getDailyHistoryItemFromDb(KART, DateUtil.getTodayTimeMillis());
    }

    private static long playedTime() {
        return GameBox.getInstance().getGameItemFromDb(KART).getPlayedTime();
    }

    /**
     * Advances the main looper clock by the given seconds and runs whatever falls due.
     */
    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void a19_engineDrawsTheStaticWallpaperWhenShown() {
        // The bind intent is limited to this package, so only the app's own wallpaper service can
        // resolve it.
        Intent bind = new Intent(WallpaperService.SERVICE_INTERFACE).setPackage(app.getPackageName());
        ResolveInfo ri = app.getPackageManager().resolveService(bind, PackageManager.GET_META_DATA);
        assertEquals(GameBoxWallpaperService.class.getName(), ri.serviceInfo.name);
        // The service must be guarded by `BIND_WALLPAPER`.
        assertEquals(android.Manifest.permission.BIND_WALLPAPER, ri.serviceInfo.permission);

        WallpaperService service = Robolectric.buildService(GameBoxWallpaperService.class, bind).create().get();
        WallpaperService.Engine engine = service.onCreateEngine();
        DisplayMetrics display = app.getResources().getDisplayMetrics();
        // The target bitmap has the display's full pixel size.
        Bitmap screen = Bitmap.createBitmap(display.widthPixels, display.heightPixels, Bitmap.Config.ARGB_8888);
        WindowSurface surface = new WindowSurface(screen);
        engine.onCreate(surface);
        // While hidden, the engine posts nothing. Becoming visible posts exactly one frame.
        engine.onVisibilityChanged(false);
        assertEquals(0, surface.posted);
        engine.onVisibilityChanged(true);
        assertEquals(1, surface.posted);

        // The centre pixel must match the decoded picture at the same coordinates.
        Bitmap picture = BitmapFactory.decodeResource(app.getResources(), R.drawable.wallpaper);
        assertEquals(picture.getPixel(screen.getWidth() / 2, screen.getHeight() / 2),
                screen.getPixel(screen.getWidth() / 2, screen.getHeight() / 2));
        // drawn unscaled at the origin, the screen-sized picture covers the whole surface
        assertEquals(picture.getPixel(screen.getWidth() - 1, screen.getHeight() - 1),
                screen.getPixel(screen.getWidth() - 1, screen.getHeight() - 1));

        surface.canvas = null; // the surface went away: the frame is skipped
        // `lockCanvas` now returns null, so the count stays at 1.
        engine.onVisibilityChanged(true);
        assertEquals(1, surface.posted);
        engine.onDestroy();
    }

    /** The window surface the system hands the engine, over a bitmap. */
    private static final class WindowSurface implements SurfaceHolder {
        /**
         * Returned by both `lockCanvas` methods. Setting it to null acts as a surface that has
         * gone.
         */
        Canvas canvas;
        /**
         * Counts calls to `unlockCanvasAndPost`, one per frame the engine finished.
         */
        int posted;

        /**
         * Covers the whole bitmap starting at 0,0.
         */
        final Rect frame;

        WindowSurface(Bitmap screen) {
            canvas = new Canvas(screen);
            frame = new Rect(0, 0, screen.getWidth(), screen.getHeight());
        }

        @Override public Canvas lockCanvas() { return canvas; }
        @Override public Canvas lockCanvas(Rect dirty) { return canvas; }
        @Override public void unlockCanvasAndPost(Canvas c) { posted++; }
        @Override public void addCallback(Callback callback) { }
        @Override public void removeCallback(Callback callback) { }
        @Override public boolean isCreating() { return false; }
        @Override public void setType(int type) { }
        @Override public void setFixedSize(int width, int height) { }
        @Override public void setSizeFromLayout() { }
        @Override public void setFormat(int format) { }
        @Override public void setKeepScreenOn(boolean screenOn) { }
        /**
         * There is no real `Surface`, so callers get null.
         */
        @Override public android.view.Surface getSurface() { return null; }
        @Override public Rect getSurfaceFrame() { return frame; }
    }
}
