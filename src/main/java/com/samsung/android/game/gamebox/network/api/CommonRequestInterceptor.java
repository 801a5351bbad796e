/*
 * Adds device and app identification headers to each request passing through OkHttp, then hands
 * the changed request on down the chain. GameServiceApi.Factory adds it before its logging
 * interceptor, so the logged requests already carry these headers.
 */
package com.samsung.android.game.gamebox.network.api;

import android.os.Build;

import com.samsung.android.game.gamebox.GameBox;
import com.samsung.android.game.gamebox.util.DeviceUtil;

import java.io.IOException;
import java.util.Locale;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class CommonRequestInterceptor implements Interceptor {
    private static final String LOG_TAG = "CommonInterceptor";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // addHeader appends rather than replaces, so a header of the same name already on the
        // request stays and gets a second value. DL is only the language code, e.g. "en".
        request = request.newBuilder()
                .addHeader("TZ", DeviceUtil.getTimeZoneID())
                .addHeader("DM", DeviceUtil.getModelName())
                .addHeader("OV", String.valueOf(Build.VERSION.SDK_INT))
                .addHeader("AV", GameBox.getInstance().getVersion())
                .addHeader("DL", Locale.getDefault().getLanguage())
                .addHeader("MN", DeviceUtil.getMNC(GameBox.getInstance().getContext()))
                .addHeader("MC", DeviceUtil.tryToGetMCC(GameBox.getInstance().getContext()))
                .addHeader("CS", DeviceUtil.getDeviceSellerCode())
                .addHeader("UI", GameBox.getInstance().getUuid())
                .build();

        return chain.proceed(request);
    }
}
