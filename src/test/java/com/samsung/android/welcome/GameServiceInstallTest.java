package com.samsung.android.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.samsung.sgi.app.launcher.R;
import com.samsung.sgi.app.launcher.core.baseview.EViewMode;
import com.samsung.sgi.app.launcher.core.baseview.EViewType;
import com.samsung.sgi.app.launcher.main.LauncherActivity;
import com.samsung.sgi.app.launcher.main.LauncherApplication;
import com.samsung.sgi.app.launcher.main.welcome.WelcomePassed;
import com.samsung.sgi.app.launcher.main.welcome.WelcomeUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import standin.server.Main;

/**
 * B3 on a device that passes the vendor's device check, without the game optimizing service:
 * after the terms, the welcome flow offers the service; its download comes from the update
 * stand-in, whose archive carries no signature, so the signature check refuses it and the install
 * error dialog follows.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class GameServiceInstallTest {
    private Application app;
    private LauncherActivity activity;

    @Before
    public void startFresh() throws Exception {
        ShadowBuild.setManufacturer("samsung");
        app = WelcomePassed.app();
        serveTheServiceFromTheUpdateStandIn();
        activity = WelcomePassed.start(app);
    }

    /**
     * The stand-in's data with the game optimizing service added to its store apps, served on a
     * free loopback port, and the server_url setting pointing the app at it.
     */
    private static void serveTheServiceFromTheUpdateStandIn() throws Exception {
        JsonObject data = new JsonParser().parse(new String(Files.readAllBytes(
                new File("stubs/standin/server/games.json").toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject gos = new JsonObject();
        gos.addProperty("appId", "com.enhance.gameservice");
        gos.addProperty("productId", "000004");
        gos.addProperty("productName", "GameOptimizingService");
        gos.addProperty("versionCode", "105800000");
        gos.addProperty("versionName", "10.58.0");
        gos.addProperty("signature", "2468");
        data.getAsJsonArray("apps").add(gos);
        File file = File.createTempFile("games", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        // GameBoxConfig reads the setting only on a debug (test-keys) build.
        ShadowBuild.setTags("test-keys");
        Properties setting = new Properties();
        setting.setProperty("server_url", Main.baseUrl(Main.start(0, file)));
        setting.setProperty("data_cache", "false");
        try (OutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "gamebox_config.xml"))) {
            setting.storeToXML(out, null);
        }
    }

    private static WelcomeController welcome() {
        return (WelcomeController) LauncherApplication.getInstance().getApplicationController()
                .getLauncherControllerSupplier().getController(EViewType.WelcomeView);
    }

    /** Runs the main looper (the stand-in answers on other threads) until the check holds. */
    private static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }

    private void waitFor(EViewMode mode) throws InterruptedException {
        await(() -> welcome().getMode() == mode);
        assertEquals(mode, welcome().getMode());
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private AlertDialog installError() throws InterruptedException {
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        return dialog;
    }

    @Test
    public void b3_theServiceIsDownloadedAndAnUnsignedArchiveIsRefused() throws Exception {
        waitFor(EViewMode.WelcomeAgreement);
        click(R.id.agree);
        waitFor(EViewMode.WelcomeGameModeDownloadPrompt);
        click(R.id.agree);
        assertEquals(EViewMode.WelcomeGameModeInstallation, welcome().getMode());

        // The stand-in's archive carries no signature: the check refuses it and deletes it.
        AlertDialog error = installError();
        assertFalse(new File(app.getFilesDir(), "GameOptimizingService.apk").exists());
        // OK gives up: the launcher hands Home back to the user's choice, the terms stay unaccepted.
        error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent close = shadowOf(app).getNextStartedActivity();
        assertNotNull(close);
        assertFalse(WelcomeUtils.isAgreementAccepted(app));
    }
}
