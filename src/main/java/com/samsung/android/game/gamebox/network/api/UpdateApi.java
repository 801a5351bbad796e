/*
 * Declares the stub update endpoints that check for a new version, get a download URL and stream a
 * package file, and builds a client for them. Factory.create adds only a logging interceptor, with
 * no device header interceptor. It parses XML replies into StubResultData with SimpleXml. The
 * query maps come from callers, such as the map QueryBuilder.build returns.
 */
package com.samsung.android.game.gamebox.network.api;

import com.samsung.android.game.gamebox.GameBox;
import com.samsung.android.game.gamebox.network.model.stub.StubResultData;
import com.samsung.android.game.gamebox.util.GameBoxConfig;

import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface UpdateApi {
    String API_URL = "https://stub-update.example";

    /**
     * Each map entry becomes one query parameter, e.g. appId=x&pd=0.
     */
    @GET("/stub/stubUpdateCheck.as")
    Call<StubResultData> checkUpdate(@QueryMap Map<String, String> options);

    @GET("/stub/stubDownload.as")
    Call<StubResultData> getDownloadUrl(@QueryMap Map<String, String> options);

    @Streaming
    @GET
    Call<ResponseBody> downloadPackageApk(@Url String url);

    class Factory {
        public static UpdateApi create(){
            // initialize okhttp3
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            if(GameBox.isDevMode()){
                interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            }else{
                interceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
            }
            // No header interceptor is added, so device details reach this server only through the
            // query map.
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(interceptor)
                    .build();

            // create retrofit api object
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(GameBoxConfig.getServerUrl(API_URL))
                    .addConverterFactory(SimpleXmlConverterFactory.create())
                    .client(client)
                    .build();
            return retrofit.create(UpdateApi.class);

        }
    }
}
