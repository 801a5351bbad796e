/*
 * Declares the Retrofit endpoints of the game launcher server and builds a client for them.
 * Factory.create picks a log level from dev mode and places ExtensionDlRequestInterceptor before
 * the logger, so each request carries device headers. It then chooses a base URL from the
 * configured server type and returns a proxy whose JSON replies Gson parses. Callers get Call
 * objects from that proxy and run or enqueue them themselves.
 */
package com.samsung.android.game.gamebox.network.api;

import android.os.Build;

import com.samsung.android.game.gamebox.GameBox;
import com.samsung.android.game.gamebox.network.model.discovery.DiscoveryResponse;
import com.samsung.android.game.gamebox.network.model.recommend.RecommendResponse;
import com.samsung.android.game.gamebox.util.DeviceUtil;
import com.samsung.android.game.gamebox.util.GameBoxConfig;
import com.samsung.android.game.gamebox.util.Log;

import java.io.IOException;
import java.util.Locale;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface GameLauncherApi {

    /**
     * Factory.create picks one of these base URLs, and GameBoxConfig.getServerUrl can still change
     * it. PRD is also the fallback for every server type other than DEV or STG.
     */
    String API_URL_PRD = "https://launcher-api.example";
    String API_URL_STG = "https://stg-launcher-api.example";
    String API_URL_DEV = "https://dev-launcher-api.example";
    String LOG_TAG = "GameLauncherApi";
    /**
     * Sent as the AN header by ExtensionDlRequestInterceptor.
     */
    String GAME_BOX_PACKAGE = "com.samsung.android.game.gamebox";

    /**
     * Retrofit leaves a null pkgName out of the query string instead of sending an empty pkg_name.
     */
    @GET("/icaros/gamehome/recommend")
    Call<RecommendResponse> getRecommendGameDetail(@Query("pkg_name") String pkgName);

    /**
     * Each argument becomes a query parameter named in its annotation, and Gson maps the JSON
     * reply onto DiscoveryResponse.
     */
    @GET("/icaros/gamehome/discovery")
    Call<DiscoveryResponse> getDiscovery(@Query("banner") String bannerYN,
                                         @Query("group_recent_pkg_name") String groupRecentPkgName,
                                         @Query("group_play_time_pkg_name") String groupPlayTimePkgName,
                                         @Query("group_play_number_pkg_name") String groupPlayNumberPkgName,
                                         @Query("group_genres") String groupGenres);

    class Factory {

        public static GameLauncherApi create() {
            // initialize okhttp3
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            // BODY logs full headers and bodies and is used only in dev mode. BASIC logs just the
            // request and response lines with size and timing.
            if(GameBox.isDevMode()){
                interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            }else{
                interceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
            }
            // Interceptors run in the order added, so the header interceptor must come first for
            // the logger to show the added headers.
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new ExtensionDlRequestInterceptor())
                    .addInterceptor(interceptor)
                    .build();

            String api_url_base = API_URL_PRD;

            // A server type that is neither DEV nor STG falls to default and keeps the production
            // URL set just above.
            switch(GameBoxConfig.getServerType()){
                case DEV:
                    Log.i(LOG_TAG, "Set base url GameLauncher dev server");
                    api_url_base = API_URL_DEV;
                    break;
                case STG:
                    Log.i(LOG_TAG, "Set base url GameLauncher stg server");
                    api_url_base = API_URL_STG;
                    break;
                default:
                    Log.i(LOG_TAG, "Set base url GameLauncher prd server");
                    break;
            }

            // Endpoint paths starting with "/" resolve against the host root, so any path in the
            // base URL is replaced by them.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(GameBoxConfig.getServerUrl(api_url_base))
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(client)
                    .build();
            return retrofit.create(GameLauncherApi.class);
        }
    }

    /**
     * Works like CommonRequestInterceptor but also sends AN. DL carries the full locale string,
     * e.g. "en_US" instead of "en".
     */
    class ExtensionDlRequestInterceptor implements Interceptor{
        private static final String LOG_TAG = "ExDlRequestInterceptor";

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            request = request.newBuilder()
                    .addHeader("TZ", DeviceUtil.getTimeZoneID())
                    .addHeader("DM", DeviceUtil.getModelName())
                    .addHeader("OV", String.valueOf(Build.VERSION.SDK_INT))
                    .addHeader("AV", GameBox.getInstance().getVersion())
                    .addHeader("AN", GAME_BOX_PACKAGE)
                    .addHeader("DL", Locale.getDefault().toString())
                    .addHeader("MN", DeviceUtil.getMNC(GameBox.getInstance().getContext()))
                    .addHeader("MC", DeviceUtil.tryToGetMCC(GameBox.getInstance().getContext()))
                    .addHeader("CS", DeviceUtil.getDeviceSellerCode())
                    .addHeader("UI", GameBox.getInstance().getUuid())
                    .build();

            return chain.proceed(request);
        }
    }

}
