/*
 * Wraps the app's default shared preferences in static getters and setters that use the context
 * stored by init, so init must run before any other call. Each call looks up the preferences
 * again, and each setter opens its own editor, so it changes only its one key. The plain setters
 * commit and report whether the write succeeded. The Async setters apply instead: memory is
 * updated at once and the disk write happens later with no result. Entries are stored under the
 * constants' string values, so changing a value leaves the old entries unreachable.
 */
package com.samsung.android.game.gamebox.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Set;

public class Pref {
    // Shared Preferences Key
    public static final String MINI_GAME_SERVICE_GAME_LIST = "mini_gaem_service_game_list";
    public static final String DEFAULT_HOME_IS_GAME = "default_home_game";
    
    public static final String HOT_GAMES = "hot_games";
    public static final String GAME_CHART = "game_chart";
    /**
     * Same string as CacheManager.TOP_GAME, but preferences and the disk cache are separate
     * stores, so the two never collide.
     */
    public static final String TOP_GAME = "top_game";
    public static final String GAME_NEWS = "game_news";
    public static final String GAME_NOTICE = "game_notice";
    public static final String MY_GAMES = "my_games";
    public static final String DISCOVERY = "discovery";

    public static final String GAMELAB_VISIT_COUNT = "gamelab_visit_count";

    // Game Settings SharedPreference Keys
    public final static String LAUNCH_ON_MUTE = "launch_on_mute"; //무음모드일 때 게임 실행
    public final static String LAUNCH_ON_MUTE_AS_SCHEDULED = "launch_on_mute_as_scheduled"; //무음모드 예약 진행 여부
    public final static String LAUNCH_ON_MUTE_AS_SCHEDULED_START_TIME = "launch_on_mute_as_scheduled_start_time"; //무음모드 예약 시작 시간
    public final static String LAUNCH_ON_MUTE_AS_SCHEDULED_END_TIME = "launch_on_mute_as_scheduled_end_time"; //무음모드 예약 끝나는 시간
    public final static String LAUNCH_ON_MUTE_AS_SCHEDULED_EVERYDAY = "launch_on_mute_as_scheduled_every_day";   //매일 반복여부
    /**
     * One flag per weekday, Sunday through Saturday, alongside the every-day flag above.
     */
    public final static String LAUNCH_ON_MUTE_AS_SCHEDULED_SUNDAY = "launch_on_mute_as_scheduled_sunday";
    public final static String LAUNCH_ON_MUTE_AS_SCHEDULED_MONDAY = "launch_on_mute_as_scheduled_monday";
    public final static String LAUNCH_ON_MUTE_AS_SCHEDULED_TUESDAY = "launch_on_mute_as_scheduled_tuesday";
    public final static String LAUNCH_ON_MUTE_AS_SCHEDULED_WEDNESDAY = "launch_on_mute_as_scheduled_wednesday";
    public final static String LAUNCH_ON_MUTE_AS_SCHEDULED_THURSDAY = "launch_on_mute_as_scheduled_thursday";
    public final static String LAUNCH_ON_MUTE_AS_SCHEDULED_FRIDAY = "launch_on_mute_as_scheduled_friday";
    public final static String LAUNCH_ON_MUTE_AS_SCHEDULED_SATURDAY = "launch_on_mute_as_scheduled_saturday";
    public final static String SHOW_TOOLS_FLOATING_BUTTON = "tools_floating_button";

    /* Eureka 벨로그 전연령 카테고리 저장 값*/
    public final static String EUREKA_THEME = "eureka_theme";

    /* Eureka 요청 데이터 저장 값*/
    public final static String EUREKA_REQUEST = "eureka_request";

    // 게임 다운로드 시작일 + 모든 키가 저장되어 있는 스트링셋
    public final static String PACKAGE_INFO = "package_info";
    /**
     * Ends in an underscore, so any text appended to it forms a key that stays apart from the
     * fixed names here.
     */
    public final static String EUREKA = "e_";

    public final static String PACKAGE_DETAIL = "d_";

    // 게임 목록 연령 선택
    public final static String DISCOVERY_DETAIL = "discovery_detail";

    /* Gamebox 전역 UUID 발급을 위한 SharedPreference Key*/
    public final static String GAMEBOX_UUID = "gamebox_uuid";

    // Key for Saving Selected Game History Spinner
    public final static String MY_HISTORY_SELECTED_SPINNER = "MY_HISTORY_SELECTED_SPINNER";

    // Key for Saving The Last Selected Tab Id on Gamebox
    public final static String GAMEBOX_SELECTED_TAB = "gamebox_selected_tab";

    /* 백그라운드 - 포그라운드 전환되었을 때, 배너와 GNB message 발송 제한을 위한 SharedPreference Key*/
    public final static String NETWORK_LAST_SUCCESS_REQUEST = "NETWORK_LAST_SUCCESS_REQUEST_";

    public final static String VOTE_GAME = "VOTE_GAME_";

    /**
     * Stays null until init runs, which isInitialized reports; every read and write depends on it.
     */
    private static Context sContext = null;

    public static void init(Context context) {
        sContext = context;
    }

    public static boolean isInitialized() {
        return sContext != null;
    }

    private static SharedPreferences getPref() {
        // The platform hands back the same preferences object for a given file, so looking it up
        // on every call still shares one in-memory state.
        return PreferenceManager.getDefaultSharedPreferences(sContext);
    }

    private static SharedPreferences.Editor getEdit() {
        // Every call returns a new editor, so a setter's change is saved on its own and never
        // batched with another setter's change.
        return getPref().edit();
    }

    public static boolean contains(String key) { return getPref().contains(key); }

    public static boolean remove(String key) { return getEdit().remove(key).commit(); }

    /**
     * Erases every key in the default preferences file, including the game settings, not just the
     * names listed here.
     */
    public static boolean clear() { return getEdit().clear().commit(); }



    /**
     * Each getter returns defValue when the key is missing, and throws ClassCastException when the
     * key holds a value of another type.
     */
    public static boolean getBoolean(String key, boolean defValue) {
        return getPref().getBoolean(key, defValue);
    }

    public static int getInt(String key, int defValue) {
        return getPref().getInt(key, defValue);
    }

    public static long getLong(String key, long defValue) {
        return getPref().getLong(key, defValue);
    }

    public static float getFloat(String key, float defValue) {
        return getPref().getFloat(key, defValue);
        }

    public static String getString(String key, String defValue) {
        return getPref().getString(key, defValue);
        }

    /**
     * By the platform contract the returned set must not be modified; copy it before changing it
     * and storing it again.
     */
    public static Set<String> getStringSet(String key, Set<String> defValue) {
        return getPref().getStringSet(key, defValue);
    }

    public static boolean putBoolean(String key, boolean value) {
        // commit blocks until the write finishes and returns false if it failed.
        return getEdit().putBoolean(key, value).commit();
    }

    public static boolean putInt(String key, int value) {
        return getEdit().putInt(key, value).commit();
    }

    public static boolean putLong(String key, long value) {
        return getEdit().putLong(key, value).commit();
    }

    public static boolean putFloat(String key, float value) {
        return getEdit().putFloat(key, value).commit();
    }

    public static boolean putString(String key, String value) {
        return getEdit().putString(key, value).commit();
    }

    public static boolean putStringSet(String key, Set<String> value) {
        // Replaces the whole set stored under the key; single elements cannot be added or removed.
        return getEdit().putStringSet(key, value).commit();
    }



    /**
     * APPLY
     */
    public static void putBooleanAsync(String key, boolean value) {
        // apply updates memory at once, so a getter called right after sees the new value, but the
        // disk write happens later and a failure is not reported.
        getEdit().putBoolean(key, value).apply();
        }

    public static void putIntAsync(String key, int value) {
        getEdit().putInt(key, value).apply();
        }

    public static void putFloatAsync(String key, float value) {
        getEdit().putFloat(key, value).apply();
        }

    public static void putLongAsync(String key, long value) {
        getEdit().putLong(key, value).apply();
        }

    public static void putStringAsync(String key, String value) {
        getEdit().putString(key, value).apply();
        }
}
