package com.samsung.sgi.app.launcher.core.configuration;

import android.content.Context;
import android.content.SharedPreferences;

import com.samsung.sgi.app.launcher.windset.Reflection;

import java.lang.reflect.Field;
import java.util.Random;

/**
 * Holder of static settings only; the private constructor keeps it from being instantiated.
 */
public class ApplicationConfiguration {
    public static final boolean SAMSUNG = true;
    public static final boolean ENABLE_SEARCH_APPS = true;
    /**
     * Both dimensions stay 0 until their setters run, and release() returns them to 0.
     */
    private static float usableScreenHeight;
    private static float usableScreenWidth;

    private ApplicationConfiguration() {
    }

    public static float getUsableScreenHeight() {
        return usableScreenHeight;
    }

    public static void setUsableScreenHeight(float usableScreenHeight) {
        ApplicationConfiguration.usableScreenHeight = usableScreenHeight;
    }

    public static float getUsableScreenWidth() {
        return usableScreenWidth;
    }

    public static void setUsableScreenWidth(float usableScreenWidth) {
        ApplicationConfiguration.usableScreenWidth = usableScreenWidth;
    }

    public static void release() {
        usableScreenHeight = 0.f;
        usableScreenWidth = 0.f;
    }


    /**
     * Two preference files are used. Int and string values go to SHARED_PROPERTYS_NAME in private
     * mode, while booleans go to the "PREFERENCES" file, so a key written by one group is not
     * visible to the other.
     */
    public static class SharedPreferencesConfiguration {

        public static final String SHARED_PROPERTYS_NAME = "com.samsung.sgi.app.launcher.prefs";
        private static final String SHARED_PROPERTYS_NAME_BRIEFING = "PREFERENCES";

        public static final String SHARED_DB_VERSION = "db.version";

        private SharedPreferencesConfiguration() {
        }

        public static int getInt(Context context, String key, int def) {
            SharedPreferences preferences = context.getSharedPreferences(
                    SHARED_PROPERTYS_NAME, Context.MODE_PRIVATE);
            return preferences.getInt(key, def);
        }

        public static void setInt(Context context, String key, Integer value) {
            final SharedPreferences preferences = context.getSharedPreferences(
                    SHARED_PROPERTYS_NAME, Context.MODE_PRIVATE);
            final SharedPreferences.Editor editor = preferences.edit();
            editor.putInt(key, value);
            // commit writes synchronously and blocks the caller until the value is stored.
            editor.commit();
        }

        public static boolean getBoolean(Context context, String key, boolean def) {
            SharedPreferences briefingSharedPreference = context.getSharedPreferences(
                    SHARED_PROPERTYS_NAME_BRIEFING, Context.MODE_PRIVATE);
            return briefingSharedPreference.getBoolean(key, def);
        }

        public static void setBoolean(Context context, String key, boolean value) {
            SharedPreferences briefingSharedPreference = context.getSharedPreferences(
                    SHARED_PROPERTYS_NAME_BRIEFING, Context.MODE_PRIVATE);
            briefingSharedPreference.edit().putBoolean(key, value).commit();
        }

        public static void setString(Context context, String key, String value) {
            final SharedPreferences preferences = context.getSharedPreferences(
                    SHARED_PROPERTYS_NAME, Context.MODE_PRIVATE);
            final SharedPreferences.Editor editor = preferences.edit();
            editor.putString(key, value);
            editor.commit();
        }

        public static String getString(Context context, String key) {
            SharedPreferences preferences = context.getSharedPreferences(
                    SHARED_PROPERTYS_NAME, Context.MODE_PRIVATE);
            // A missing key yields "", not null, so an unset key looks the same as a stored empty
            // string.
            return preferences.getString(key, "");
        }
    }


    /**
     * Each flag reads its system property once, at class initialization, and a later change to the
     * property has no effect in this process. Boolean.valueOf gives true only for "true", ignoring
     * case, and false for anything else.
     */
    public static class SystemPropertyConfiguration {
        private static final String TAG = SystemPropertyConfiguration.class.getSimpleName();

        private static final String ID_LAUNCHER_STUBDATA = "debug.sgilauncher.stub";
        private static final String ID_LAUNCHER_ACTIVITY_GAME_FOLDER = "debug.sgilauncher.gamefolder";
        private static final String ID_LAUNCHER_ACTIVITY_DBQ_BUFFER = "debug.sgilauncher.dbqactivity";
        private static final String ID_LAUNCHER_SURFACE_BUFFER = "debug.sgilauncher.dbqwidget";
        private static final String ID_LAUNCHER_HW_CANVAS = "debug.sgilauncher.hwcanvas";
        private static final String ID_ATIVITY_DEMOTE_RENDERER = "debug.sgilauncher.demoted";
        private static final String ID_LAUNCHER_STATIC_WALLPAPER = "debug.sgilauncher.static_wallpaper";

        private static final boolean GAME_FOLDER_ENABLED = Boolean.valueOf(
                Reflection.getSystemProperty(ID_LAUNCHER_ACTIVITY_GAME_FOLDER, "false"));
        private static final boolean ACTIVITY_SURFACE_SET_BUFFER_COUNT_TO_2 = Boolean.valueOf(
                Reflection.getSystemProperty(ID_LAUNCHER_ACTIVITY_DBQ_BUFFER, "true"));
        /**
         * Fixed at false; no system property is read for this flag.
         */
        private static final boolean ATIVITY_DEMOTE_RENDERER_ENABLED = false;
        private static final boolean SURFACE_SET_BUFFER_COUNT_TO_2 = Boolean.valueOf(
                Reflection.getSystemProperty(ID_LAUNCHER_SURFACE_BUFFER, "true"));
        private static final boolean SURFACE_USE_HARDWARE_CANVAS = Boolean.valueOf(
                Reflection.getSystemProperty(ID_LAUNCHER_HW_CANVAS, "false"));
        private static final boolean USE_STUB_DATA = Boolean.valueOf(
                Reflection.getSystemProperty(ID_LAUNCHER_STUBDATA, "false"));
        private static final boolean USE_STATIC_WALLPAPER = Boolean.valueOf(
                Reflection.getSystemProperty(ID_LAUNCHER_STATIC_WALLPAPER, "true"));

        private SystemPropertyConfiguration() {
        }

        public static boolean isUseStubData() {
            return USE_STUB_DATA;
        }

        public static boolean isGameFolderEnabled() {
            return GAME_FOLDER_ENABLED;
        }

        public static boolean isActivitySurfaceSetBufferCountTo2() {
            return ACTIVITY_SURFACE_SET_BUFFER_COUNT_TO_2;
        }

        public static boolean isAtivityDemoteRendererEnabled() {
            return ATIVITY_DEMOTE_RENDERER_ENABLED;
        }

        public static boolean isSurfaceSetBufferCountTo2() {
            return SURFACE_SET_BUFFER_COUNT_TO_2;
        }

        public static boolean isSurfaceUseHardwareCanvas() {
            return SURFACE_USE_HARDWARE_CANVAS;
        }

        /**
         * Always false.
         */
        public static boolean shallCancelNotification() {
            return false;
        }

        public static boolean isUseStaticWallpaper() {
            return USE_STATIC_WALLPAPER;
        }
    }


    /**
     * Public mutable statics: any caller may change these flags at runtime, and the change is not
     * persisted.
     */
    public static class PerformanceConfiguration {
        private static final String TAG = PerformanceConfiguration.class.getSimpleName();
        public static boolean mFrustrumCullingEnabled = true;
        public static boolean mPartialUpdateEnabled = true;
        public static boolean mVSyncEnabled = true;
        public static boolean mWidget2DTransformEnabled = true;
        public static boolean mBatchingEnabled = false;
        public static boolean SHOW_INTRO;
        public static boolean SHOW_CUE;
        public static boolean mTouchPredictionEnabled;
        public static boolean mLiveClockEnabled = false;
        public static boolean mLiveIconLayerEnabled = false;
        /**
         * Static initializers run in textual order, so this runs before the static block below.
         */
        public static boolean mShowViewBounds = getShowViewBounds();
        public static boolean mDebugInfoEnabled = false;
        public static boolean mFpsIndicatorEnabled = false;

        private static final String ID_SHOW_INTRO = "debug.sgilauncher.intro";
        private static final String ID_SHOW_CUE = "debug.sgilauncher.cue";
        private static final String ID_LAUNCHER_ENABLE_TOUCH_PREDICT = "debug.sgilauncher.predict";

        static {
            // These three are read once from system properties when the class initializes.
            SHOW_INTRO = Boolean.valueOf(Reflection.getSystemProperty(ID_SHOW_INTRO, "true"));
            SHOW_CUE = Boolean.valueOf(Reflection.getSystemProperty(ID_SHOW_CUE, "true"));
            mTouchPredictionEnabled = Boolean.valueOf(Reflection.getSystemProperty(ID_LAUNCHER_ENABLE_TOUCH_PREDICT, "false"));
        }

        private PerformanceConfiguration() {
        }

        /**
         * Gets the property name from View.DEBUG_LAYOUT_PROPERTY by reflection, then reads that
         * property. A null at any step yields false.
         */
        private static boolean getShowViewBounds() {
            final Field property = Reflection.getField("android.view.View", "DEBUG_LAYOUT_PROPERTY", true);
            String propertyName = property == null ? null : (String) Reflection.getFieldValue(null, property);
            final String propertyValue = propertyName == null ? null : Reflection.getSystemProperty(propertyName, "false");
            return propertyValue == null ? false : Boolean.valueOf(propertyValue);
        }
    }

    public static class EffectCongifuration {
        public static enum EffectHomeAndApp {DEFAULT, HERO, COMPONENT_NEW1, COMPONENT_NEW2, COMPONENT_NEW3};
        public static enum EffectHomeAndFolder {DEFAULT, SCALEUP_WITH_Z, SCALEUP_WITH_MOVEICON};

        private static final String ID_LAUNCHER_EFFECT_ROTATION = "debug.sgilauncher.rotation";
        private static final String ID_LAUNCHER_HIGHCONTRAST = "debug.sgilauncher.highcontrast";
        private static final String ID_LAUNCHER_EFFECT_GAME_ANIMATION = "debug.sgilauncher.gameanimation";
        private static final String ID_LAUNCHER_EFFECT_EXTERNAL_KEYBOARD = "debug.sgilauncher.external_keyboard";
        private static final String ID_LAUNCHER_SIMPLE_ANIMATION = "debug.sgilauncher.simplanim";
        private static final String ID_LAUNCHER_ANIMATION_WITH_BLUR = "debug.sgilauncher.animblur";
        private static final boolean ID_FAST_SCROLL_THEMED = true;
        private static final boolean ID_APP_WIDGET_ANY_RESIZEABLE = true;
        private static final boolean ID_LAUNCHER_ROTATION_ENABLED = Boolean.valueOf(Reflection.getSystemProperty(ID_LAUNCHER_EFFECT_ROTATION, "false"));
        /**
         * Not final: setHighContrastEnabled can override the property value, but only in memory.
         */
        private static boolean ID_LAUNCHER_HIGHCONTRAST_ENABLED = Boolean.valueOf(Reflection.getSystemProperty(ID_LAUNCHER_HIGHCONTRAST, "false"));
        private static final boolean ID_LAUNCHER_GAME_ANIMATION_ENABLED = Boolean.valueOf(Reflection.getSystemProperty(ID_LAUNCHER_EFFECT_GAME_ANIMATION, "true"));
        private static boolean ID_LAUNCHER_SIMPLE_ANIMATION_ENABLED = false;
        private static boolean ID_LAUNCHER_ANIMATION_WITH_BLUR_ENABLED = true;

        private static final boolean LAUNCHER_DEFAULT_EFFECT_APPTRAY = true;
        private static final boolean LAUNCHER_DEFAULT_EFFECT_FOLDER = true;

        /**
         * Both flags are constant true, so the app-tray effect starts as HERO and the folder
         * effect as DEFAULT.
         */
        public static EffectHomeAndApp mEffectHomeAndApp = LAUNCHER_DEFAULT_EFFECT_APPTRAY ? EffectHomeAndApp.HERO : EffectHomeAndApp.DEFAULT;
        public static EffectHomeAndFolder mEffectHomeAndFolder = LAUNCHER_DEFAULT_EFFECT_FOLDER ? EffectHomeAndFolder.DEFAULT : EffectHomeAndFolder.SCALEUP_WITH_Z;

        private EffectCongifuration() {
        }

        /**
         * Reads the stored values, falling back to the in-memory defaults (blur true, simple
         * false), then writes them back through the setters so the static fields and the
         * preference file agree. Run it before the getters if persisted choices matter.
         */
        public static void initConfiguration(Context context) {
            boolean animationsWithBlurEnabled = SharedPreferencesConfiguration.getBoolean(context, ID_LAUNCHER_ANIMATION_WITH_BLUR, ID_LAUNCHER_ANIMATION_WITH_BLUR_ENABLED);
            EffectCongifuration.setAnimationWithBlurEnabled(context, animationsWithBlurEnabled);
            boolean simpleAnimationEnabled = SharedPreferencesConfiguration.getBoolean(context, ID_LAUNCHER_SIMPLE_ANIMATION, ID_LAUNCHER_SIMPLE_ANIMATION_ENABLED);
            EffectCongifuration.setSimpleAnimationEnabled(context, simpleAnimationEnabled);
        }

        public static void setHighContrastEnabled(boolean highContrastEnabled) {
            ID_LAUNCHER_HIGHCONTRAST_ENABLED = highContrastEnabled;
        }

        public static boolean isThemedFastScroll() {
            return ID_FAST_SCROLL_THEMED;
        }

        public static boolean isAnyWidgetResizeable() {
            return ID_APP_WIDGET_ANY_RESIZEABLE;
        }

        public static boolean getFolderPlusEnabled() {
            return false;
        }

        public static boolean getRotationEnabled() {
            return ID_LAUNCHER_ROTATION_ENABLED;
        }

        public static boolean getHighContrastEnabled() {
            return ID_LAUNCHER_HIGHCONTRAST_ENABLED;
        }

        public static boolean getGameAnimationEnabled() {
            return ID_LAUNCHER_GAME_ANIMATION_ENABLED;
        }

        public static boolean getSimpleAnimationEnabled() {
            return ID_LAUNCHER_SIMPLE_ANIMATION_ENABLED;
        }

        public static boolean getBlurAnimationEnabled() {
            return ID_LAUNCHER_ANIMATION_WITH_BLUR_ENABLED;
        }

        /**
         * Updates the in-memory flag and persists it to the boolean preference file; the blur
         * setter below does the same.
         */
        public static void setSimpleAnimationEnabled(Context context, boolean enabled) {
            ID_LAUNCHER_SIMPLE_ANIMATION_ENABLED = enabled;
            SharedPreferencesConfiguration.setBoolean(context, ID_LAUNCHER_SIMPLE_ANIMATION, enabled);
        }

        public static void setAnimationWithBlurEnabled(Context context, boolean enabled) {
            ID_LAUNCHER_ANIMATION_WITH_BLUR_ENABLED = enabled;
            SharedPreferencesConfiguration.setBoolean(context, ID_LAUNCHER_ANIMATION_WITH_BLUR, enabled);
        }

    }

    public static class TestConfig {

        private static final int MIN_TRESHHOLD_TIME = 1;
        private static final int MAX_TRESHHOLD_TIME = 20;
        /**
         * Read once at class load from system properties, like the flag below.
         */
        public static final boolean LOCK_LAUNCH_ACTIVITY = Boolean.valueOf(Reflection.getSystemProperty("debug.sgilauncher.locklaunch", "false"));
        public static final boolean SIMPLE_DRAG = Boolean.valueOf(Reflection.getSystemProperty("debug.sgilauncher.simpledrag", "false"));
        /**
         * Picked once per process. nextInt(19) gives 0 to 18, and adding 1 gives 1 to 19, so 20
         * never occurs.
         */
        public static final int DRAG_TRESHHOLD_TIME = getSimpleDragTreshholdTime();
        public static final boolean MULTICOLOR_VIEWS = false;
        public static final boolean STRICT_MODE = Boolean.valueOf(Reflection.getSystemProperty("debug.sgilauncher.strict_mode", "false"));

        private static int getSimpleDragTreshholdTime() {
            final Random randomGenerator = new Random();
            int randomInt = randomGenerator.nextInt(MAX_TRESHHOLD_TIME - MIN_TRESHHOLD_TIME);
            randomInt += MIN_TRESHHOLD_TIME;
            return randomInt;
        }

        public static boolean isStrictMode() {
            return STRICT_MODE;
        }

    }
}
