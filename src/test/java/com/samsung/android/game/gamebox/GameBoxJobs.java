package com.samsung.android.game.gamebox;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.IBinder;
import android.os.Looper;

import com.enhance.gameservice.IGameService;
import com.enhance.gameservice.LocalGameService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.util.concurrent.Callable;

/** Test helper of the GameBox jobs: the game service stand-in, waiting for callbacks. */
public final class GameBoxJobs {
    private GameBoxJobs() {
    }

    public static void installPackage(String pkg, int versionCode) {
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.versionCode = versionCode;
        pi.applicationInfo = new android.content.pm.ApplicationInfo();
        pi.applicationInfo.packageName = pkg;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(pi);
    }

    /**
     * A device that passes the vendor's device check, with the tuner, the tools and the game service
     * installed; returns the bound stand-in.
     */
    public static IGameService samsungWithGameService() throws Exception {
        // the singleton binding outlives the previous test's application in this JVM: drop it
        java.lang.reflect.Method clear = MainGameService.class.getDeclaredMethod("clearBindInfo");
        clear.setAccessible(true);
        clear.invoke(MainGameService.getInstance());
        ShadowBuild.setManufacturer("samsung");
        installPackage("com.samsung.android.gametuner.thin", 20000);
        installPackage("com.samsung.android.game.gametools", 26);
        installPackage("com.enhance.gameservice", 105800000);
        IBinder binder = Robolectric.setupService(LocalGameService.class).onBind(null);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(IGameService.class.getName()).setPackage("com.enhance.gameservice"),
                new ComponentName("com.enhance.gameservice", LocalGameService.class.getName()), binder);
        return IGameService.Stub.asInterface(binder);
    }

    /** Runs the main looper until the condition holds (network callbacks come from OkHttp's threads). */
    public static boolean await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 600; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }
}
