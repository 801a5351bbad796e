package com.samsung.android.game.gamebox.network;

import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import com.samsung.android.game.gamebox.GameBox;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicReference;

import standin.server.Main;

/** Test helper: the stand-in server on a free loopback port and the setting that points the app at it. */
public final class StandInServer {
    private static String url;

    private StandInServer() {
    }

    /**
     * Starts the stand-in once, writes gamebox_config.xml (server_url, data_cache off) where
     * GameBoxConfig reads it and initialises GameBox, which reads it. NetworkManager and
     * UpdateManager build their clients once, when first used: call this before that.
     */
    public static String start() throws IOException {
        configure();
        GameBox.getInstance().init(RuntimeEnvironment.getApplication());
        return url;
    }

    /** Starts the stand-in once and writes the setting with any extra key, value pairs, leaving GameBox to the program's own start. */
    public static String configure(String... extra) throws IOException {
        if (url == null) {
            url = Main.baseUrl(Main.start(0, new File("stubs/standin/server/games.json")));
        }
        // GameBoxConfig reads the setting only on a debug (test-keys) build.
        ShadowBuild.setTags("test-keys");
        Properties setting = new Properties();
        setting.setProperty("server_url", url);
        setting.setProperty("data_cache", "false");
        for (int i = 0; i + 1 < extra.length; i += 2) {
            setting.setProperty(extra[i], extra[i + 1]);
        }
        try (OutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "gamebox_config.xml"))) {
            setting.storeToXML(out, null);
        }
        return url;
    }

    /** Runs the main looper until result holds a value, for at most thirty seconds. */
    public static <T> T await(AtomicReference<T> result) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (result.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return result.get();
    }
}
