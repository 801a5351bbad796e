/*
 * Collects the query parameters sent to the stub update server. create fills in the app id, device
 * model, caller package, mobile country and network codes, seller code, SDK level and the pd flag.
 * The optional setters add more entries and return the builder for chaining, and build hands back
 * the map.
 */
package com.samsung.android.game.gamebox.network.api;

import android.os.Build;

import com.samsung.android.game.gamebox.GameBox;
import com.samsung.android.game.gamebox.util.DeviceUtil;
import com.samsung.android.game.gamebox.util.GameBoxConfig;

import java.util.HashMap;
import java.util.Map;

public class QueryBuilder {

    private static final String LOG_TAG = "QueryBuilder";
    /**
     * Each builder holds its own map. build returns this map itself, so setters called after build
     * also change the map returned earlier.
     */
    private Map<String, String> params = new HashMap<>();

    public static QueryBuilder create(String appId) {
        return new QueryBuilder(appId);
    }

    // default query parameter
    private QueryBuilder(String appId) {
        params.put("appId", appId);
        params.put("deviceId", Build.MODEL);
        params.put("callerId", "com.samsung.android.game.gamebox");
        params.put("mcc", DeviceUtil.tryToGetMCC(GameBox.getInstance().getContext()));
        params.put("mnc", DeviceUtil.getMNC(GameBox.getInstance().getContext()));
        params.put("csc", DeviceUtil.getDeviceSellerCode());
        params.put("sdkVer", String.valueOf(Build.VERSION.SDK_INT));
        // pd is "1" only for the dev stub server
        switch(GameBoxConfig.getStubServerType()){
            case DEV:
                params.put("pd", "1");
                break;
            default:
                params.put("pd", "0");
                break;
        }
    }

    /**
     * put replaces any earlier versionCode, so calling this twice keeps only the last value.
     */
    public QueryBuilder setVersionCodeQuery(String appVersion) {
        params.put("versionCode", appVersion);
        return this;
    }

    /**
     * Reads the IMEI through DeviceUtil when called, and only then is encImei added to the map.
     */
    public QueryBuilder setImeiQuery() {
        params.put("encImei", DeviceUtil.getImei(GameBox.getInstance().getContext()));
        return this;
    }


    public Map<String, String> build() {
        return params;
    }
}
