/*
 * Provides static helpers for the game screen: launching a game item, reading Game Tuner modes
 * into a GameTunerModel, formatting timestamps, and checking tile types and notification listener
 * access. launchGame works through the IApplicationController and its data manager, and stores the
 * last launched component in shared preferences. updatePerformanceParams fills the model and
 * returns the ModeInfo, or null when reading it fails.
 */
package com.samsung.sgi.app.launcher.game.gameutils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.provider.Settings;
import android.text.format.DateUtils;
import android.util.Log;

import com.samsung.android.game.gamebox.GameBox;
import com.samsung.android.game.gamebox.GameTools;
import com.samsung.android.game.gamebox.GameTuner;
import com.samsung.sgi.app.launcher.R;
import com.samsung.sgi.app.launcher.applicationmanager.IApplicationController;
import com.samsung.sgi.app.launcher.contentproviders.data.AppGameDataType;
import com.samsung.sgi.app.launcher.core.configuration.ApplicationConfiguration;
import com.samsung.sgi.app.launcher.game.main.model.GameModelItem;
import com.samsung.sgi.app.launcher.game.main.model.GameTunerModel;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

public final class GameUtils {
    private static final String TAG = GameUtils.class.getSimpleName();
    private static final String IDS_LAUNCHED_GAME = "launched_game";
    /**
     * Both formats are created once at class load with the default locale in effect then, and
     * mDate is reused by every convertTimeToString call.
     */
    private static final DateFormat mFormatShort = DateFormat
            .getTimeInstance(DateFormat.SHORT);
    private static final DateFormat mFormatLong = DateFormat.getDateInstance();
    private static final Date mDate = new Date();

    private GameUtils() {
    }

    public static void launchGame(IApplicationController mController, GameModelItem model) {
        if (mController != null && model != null) {
            long launchTime = System.currentTimeMillis();
            long oldLaunchTime = model.getLaunchTime();

            Intent intent = model.getIntent();

            AppGameDataType appGameDataType = model.getAppGameDataType();

            // LINK and YOUTUBE items that have an intent start without extra flags, and any other
            // non-GAME type goes through launchActivity. GAME items start no activity here but are
            // launched through GameBox below.
            if ((intent != null) && (appGameDataType == AppGameDataType.LINK || appGameDataType == AppGameDataType.YOUTUBE)) {
                mController.launchActivityNoFlags(intent);
            } else if (appGameDataType != AppGameDataType.GAME) {
                mController.launchActivity(intent);
            }

            // Passing 0 for both animations turns off the transition, and this runs for every
            // type, GAME included.
            mController.getActivity().overridePendingTransition(0, 0);
            ComponentName componentName = model.getComponentName();

            if (componentName != null) {
                if (appGameDataType == AppGameDataType.GAME) {
                    GameBox.getInstance().launchGame(componentName.getPackageName());
                }

                // Notification is requested only on a GAME item's first launch; for example,
                // oldLaunchTime -1 gives true and 1000 gives false.
                boolean needNotify = oldLaunchTime < 0 && model.getAppGameDataType() == AppGameDataType.GAME;

                mController.getAppDataManager().updateGameLaunchTime(componentName, launchTime, needNotify);

                // The model keeps its old launch time when notification was requested and is
                // updated here otherwise.
                if (!needNotify) {
                    model.setLaunchTime(launchTime);
                }

                String componentNameValue = componentName.flattenToShortString();
                ApplicationConfiguration.SharedPreferencesConfiguration.setString(mController.getContext(), IDS_LAUNCHED_GAME, componentNameValue);
            }
        }
    }

    public static boolean isGameTunerModsChanged(GameBox gameBox, GameTunerModel model) {
        boolean result = false;

        if (gameBox != null && model != null) {
            GameTuner tuner = gameBox.getGameTuner();

            int count = 0;
            GameTuner.ModeInfo modeInfo = tuner.getModeInfo();

            // Counts tuner descriptors that also appear in the model's list; for example, if the
            // model holds 3 mods and the tuner reports only 2 of them, count 2 differs from 3, so
            // the result is true.
            for (GameTuner.ModeDescriptor mods : modeInfo.getModeDescriptorList()) {
                if (model.getTunerMods().contains(mods)) {
                    count++;
                }
            }

            if (count != model.getTunerMods().size()) {
                result = true;
            }
        }

        return result;
    }

    public static GameTuner.ModeInfo updatePerformanceParams(GameBox gameBox, GameTunerModel model) {
        GameTuner.ModeInfo result = null;

        if (gameBox != null && model != null) {
            GameTuner tuner = gameBox.getGameTuner();
            GameTools tools = gameBox.getGameTools();

            // The floating button flag is refreshed only when GameTools is installed; otherwise
            // the model keeps its previous value.
            if (tools.isInstalled()) {
                model.setFloatingButtonEnable(tools.isFloatingActionButtonEnabled());
            }

            try {
                result = tuner.getModeInfo();
                model.setMode(result.getModeDescriptorList().get(result.getSelectedModeIndex()));
                // Copying into a new ArrayList keeps later changes to the model's list off the
                // list returned by the tuner.
                model.setTunerMods(new ArrayList<>(result.getModeDescriptorList()));
            } catch (Exception e) {
                Log.e(TAG, "updatePerformanceParams " + e.getMessage());

                Resources resources = gameBox.getContext().getResources();

                model.setMode(new GameTuner.ModeDescriptor(GameTuner.Mode.MAXIMUM_QUALITY, resources
                                .getString(R.string.tuner_button_title_energy_maximum),
                        resources
                                .getString(R.string.tuner_button_description_energy_maximum),
                        GameTuner.Mode.MAXIMUM_QUALITY.ordinal()));
                model.setTunerMods(new ArrayList<GameTuner.ModeDescriptor>());
                result = null;
            }
        }

        return result;
    }

    public static String convertTimeToString(long time) {
        mDate.setTime(time);
        String result;
        // A time from today shows as a short clock time, and any other day shows as a date in the
        // default style.
        if (DateUtils.isToday(time)) {
            result = mFormatShort.format(mDate);
        } else {
            result = mFormatLong.format(mDate);
        }

        return result;
    }

    public static boolean isExtendTileView(AppGameDataType dataType) {
        return dataType == AppGameDataType.TOP5_EXTEND_TILE
                || dataType == AppGameDataType.NOTIFICATION_EXTEND_TILE;
    }

    /**
     * Reads the secure setting listing enabled notification listeners and checks whether it
     * contains this app's package name; an unset setting gives null and so false.
     */
    public static boolean isNotificationPermissionAllowed(Context context) {
        String notificationSet = Settings.Secure.getString(context.getContentResolver(),
                "enabled_notification_listeners");
        return (notificationSet != null && notificationSet.contains(context.getApplicationContext()
                .getPackageName()));
    }

}
