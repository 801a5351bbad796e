/*
 * Holds developer overrides that init loads from a Java properties XML file at the root of
 * external storage, but only on builds whose tags contain test-keys. On other builds, or when the
 * file can't be read, the values stay null, and each getter maps null or unrecognised text to a
 * default: PRD servers, dev mode off, cache on, no MCC, the caller's URL. init has to run before
 * the getters return loaded values; DeviceUtil.tryToGetMCC reads getMcc to override SIM data.
 */
package com.samsung.android.game.gamebox.util;

import android.os.Environment;

import com.samsung.android.game.gamebox.network.ServerType;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;

public class GameBoxConfig {
    private static final String TAG = "GameBoxConfig";
    /**
     * Raw strings from the config file; null until init loads them.
     */
    private static String serverType;
    private static String stubServerType;
    private static String devMode;
    private static String dataCache;
    private static String mcc;
    private static String serverUrl;

    private static boolean isDebugDevice = false;
    /**
     * Set only after the file parses, so it stays false on release builds or a read failure.
     */
    private static boolean isInitialized = false;

    private GameBoxConfig() {
    }

    /**
     * A repeat call re-reads the file; when loading fails, previously loaded values are kept.
     */
    public static void init() {
        FileInputStream inStream = null;
        Properties property = new Properties();

        isDebugDevice = DeviceUtil.isDebugBinary();
        Log.i(TAG, "eng binary : " + isDebugDevice);
        if (!isDebugDevice) {
            return;
        }
        try {
            inStream = new FileInputStream(Environment.getExternalStorageDirectory().getPath() + "/gamebox_config.xml");
            // Expects the java.util.Properties XML format; a missing key leaves its field null.
            property.loadFromXML(inStream);
            serverType = (String) property.get("server_type");
            stubServerType = (String) property.get("stub_server_type");
            devMode = (String) property.get("dev_mode");
            dataCache = (String) property.get("data_cache");
            mcc = (String) property.get("mcc");
            serverUrl = (String) property.get("server_url");

            isInitialized = true;

            Log.i(TAG, "server type : " + serverType);
            Log.i(TAG, "stubServerType type : " + stubServerType);
            Log.i(TAG, "developer mode : " + devMode);
            Log.i(TAG, "server data cache : " + dataCache);
            Log.i(TAG, "mcc : " + mcc);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();

        } finally {
            // The stream is closed whether or not loading succeeded; a close failure is only
            // logged.
            try {
                if (inStream != null) {
                    inStream.close();
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static boolean isIntialized() {
        return isInitialized;
    }

    /**
     * "dev" or "stg" in any case selects DEV or STG; null or any other text selects PRD.
     */
    public static ServerType getServerType() {
        ServerType serverType = null;

        if("dev".equalsIgnoreCase(GameBoxConfig.serverType)) {
            serverType = ServerType.DEV;
        } else if ("stg".equalsIgnoreCase(GameBoxConfig.serverType)) {
            serverType = ServerType.STG;
        } else { // for default type
            serverType = ServerType.PRD;
        }

        return serverType;
    }

    /**
     * Only "dev" is recognised here, so there is no staging choice.
     */
    public static ServerType getStubServerType() {
        ServerType stubServerType = null;

        if("dev".equalsIgnoreCase(GameBoxConfig.stubServerType)) {
            stubServerType = ServerType.DEV;
        } else { // for default type
            stubServerType = ServerType.PRD;
        }

        return stubServerType;
    }

    public static boolean isDevMode() {
        boolean isDevMode = false;

        if(DeviceUtil.STR_TRUE.equalsIgnoreCase(GameBoxConfig.devMode)) {
            isDevMode = true;
        }

        return isDevMode;
    }

    public static boolean isDebugDevice() {
        return isDebugDevice;
    }

    /**
     * Caching stays on unless data_cache reads "false" in any case.
     */
    public static boolean isUsedCache() {
        boolean isUsedCache = true; // for default

        if("false".equalsIgnoreCase(GameBoxConfig.dataCache)) {
            isUsedCache = false;
        }

        return isUsedCache;
    }

    /**
     * Null unless the config sets mcc; tryToGetMCC also skips an empty value.
     */
    public static String getMcc(){
        return mcc;
    }

    /** The stand-in server's base address from server_url if set, else url. */
    public static String getServerUrl(String url) {
        return serverUrl != null ? serverUrl : url;
    }
}
