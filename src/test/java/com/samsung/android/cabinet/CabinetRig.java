package com.samsung.android.cabinet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.enhance.gameservice.IGameService;
import com.enhance.gameservice.LocalGameService;
import com.samsung.android.game.gamebox.network.StandInServer;
import com.samsung.sgi.app.launcher.core.baseview.EViewType;
import com.samsung.sgi.app.launcher.main.LauncherActivity;
import com.samsung.sgi.app.launcher.main.LauncherApplication;
import com.samsung.sgi.app.launcher.main.LauncherApplicationController;
import com.samsung.sgi.app.launcher.main.welcome.WelcomePassed;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;


/** Starts the launcher past the welcome flow with one game tile and drives the gestures a user makes. */
public final class CabinetRig {
    public static final String GAME = "com.example.game";
    public static final Uri APP_GAME = Uri.parse("content://com.samsung.sgi.launcher.providers.LauncherProvider/appGame");
    public static final Uri APP_GAME_MEDIA = Uri.parse("content://com.samsung.sgi.launcher.providers.LauncherProvider/appGameMedia");

    public final Application app = RuntimeEnvironment.getApplication();
    public LauncherActivity activity;
    public long tileId;
    public String title = "Example Game";

    /** Installs a package with a launcher activity at the given version code. */
    public void install(String pkg, int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionCode = versionCode;
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName cn = new ComponentName(pkg, pkg + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(cn);
        IntentFilter f = new IntentFilter(Intent.ACTION_MAIN);
        f.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(cn, f);
    }

    /** Terms accepted, theme chosen, GameBox starts offline (the vendor's device check fails) with one game tile. */
    public CabinetRig start() throws Exception {
        ShadowBuild.setManufacturer("other");
        return launch();
    }

    /**
     * On a device that passes the vendor's device check, with the game optimizing service (its
     * stand-in bound, in the given performance mode), the tuner and the tools app installed.
     */
    public IGameService startWithGos(int mode) throws Exception {
        ShadowBuild.setManufacturer("samsung");
        install("com.enhance.gameservice", 105800000);
        install("com.samsung.android.gametuner.thin", 20000);
        install("com.samsung.android.game.gametools", 26);
        IBinder binder = Robolectric.buildService(LocalGameService.class).create().get().onBind(null);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(IGameService.class.getName()).setPackage("com.enhance.gameservice"),
                new ComponentName("com.enhance.gameservice", LocalGameService.class.getName()), binder);
        IGameService gos = IGameService.Stub.asInterface(binder);
        gos.setMode(mode);
        launch();
        return gos;
    }

    private CabinetRig launch() throws Exception {
        WelcomePassed.accept(app);
        WelcomePassed.knownGames(app, GAME);
        install(GAME, 1);
        StandInServer.configure();
        ContentValues cv = new ContentValues();
        cv.put("name", title);
        cv.put("itemType", 3);
        cv.put("itemSubType", 0);
        cv.put("screen", 0);
        cv.put("cell_x", 0);
        cv.put("cell_y", 0);
        cv.put("span_x", 2);
        cv.put("span_y", 2);
        cv.put("componentName", GAME + "/.Main");
        cv.put("url_icon", "android.resource://" + GAME + "/0");
        tileId = Long.parseLong(app.getContentResolver().insert(APP_GAME, cv).getLastPathSegment());
        activity = WelcomePassed.start(app);
        settle();
        return this;
    }

    public void settle() {
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        }
    }

    public LauncherApplicationController controller() {
        return (LauncherApplicationController) ((LauncherApplication) app).getApplicationController();
    }

    public EViewType current() {
        return controller().getNavigator().getCurrentControllerType();
    }

    public View root() {
        return activity.getWindow().getDecorView();
    }

    /** A finger moved up from (x, y) on the screen, as the user opens a tile's cabinet. */
    public void swipeUp(float x, float y) {
        View root = root();
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 20, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x, y - 200, 0));
        settle();
    }

    /** media_item_state bits of the tile's row under mask, once the data manager has written them (at most 5 s). */
    public int state(int mask, int expected) throws InterruptedException {
        int bits = state() & mask;
        for (int i = 0; i < 3000 && bits != expected; i++) {
            Thread.sleep(10);
            settle();
            bits = state() & mask;
        }
        return bits;
    }

    /** media_item_state of the tile's row. */
    public int state() {
        try (android.database.Cursor c = app.getContentResolver().query(APP_GAME, new String[] {"media_item_state"},
                "_id=?", new String[] {String.valueOf(tileId)}, null)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    public CabinetController cabinet() {
        return (CabinetController) controller().getLauncherControllerSupplier().getController(EViewType.GameCabinetView);
    }

    /** The shown view with this id whose text (or whose sibling header's text) is given; first one when text is null. */
    public View find(View from, int id, String text) {
        if (from.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (from.getId() == id && (text == null
                || (from instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) from).getText())))) {
            return from;
        }
        if (from instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) from;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), id, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public void click(int id, String text) {
        View v = find(root(), id, text);
        if (v == null) {
            throw new AssertionError("no shown view " + id + " " + text);
        }
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent(); // a tap on a label reaches the row that listens
        }
        v.performClick();
        settle();
    }

    /** A tap on a button of the dialog shown last (dialog fragments have their own window). */
    public void clickInDialog(int id) {
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(id).performClick();
        settle();
    }

    /** A tap at the left end of a seek bar, as a finger puts it to its lowest value. */
    public void tapStart(View seekBar) {
        tapAt(seekBar, 0);
    }

    /** A tap on a seek bar at the given fraction of its width (0 is its left end). */
    public void tapAt(View seekBar, float fraction) {
        long t = SystemClock.uptimeMillis();
        float x = seekBar.getWidth() * fraction;
        float y = seekBar.getHeight() / 2f;
        seekBar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        seekBar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    public void click(int id) {
        click(id, null);
    }
}
