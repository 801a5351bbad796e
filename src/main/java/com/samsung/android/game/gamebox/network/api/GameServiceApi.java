/*
 * Declares the Retrofit endpoints of the game service server and builds a client for them. Create
 * a proxy through Factory.create, then call a method to get a Call, which the caller executes or
 * enqueues. Factory.create chains CommonRequestInterceptor ahead of a logger whose detail depends
 * on dev mode. It then picks a base URL from the configured server type and parses JSON replies
 * with Gson. Some endpoints send a JSON body, some send query parameters and the vote calls send
 * form fields.
 */
package com.samsung.android.game.gamebox.network.api;

import com.samsung.android.game.gamebox.GameBox;
import com.samsung.android.game.gamebox.network.model.GameServiceResponse;
import com.samsung.android.game.gamebox.network.model.chart.ChartResponse;
import com.samsung.android.game.gamebox.network.model.common.PackageRequestBody;
import com.samsung.android.game.gamebox.network.model.eureka.EurekaGamesResponse;
import com.samsung.android.game.gamebox.network.model.eureka.EurekaRequestBody;
import com.samsung.android.game.gamebox.network.model.eureka.EurekaThemeResponse;
import com.samsung.android.game.gamebox.network.model.gamemode.GameInfoResponse;
import com.samsung.android.game.gamebox.network.model.gamenews.GameNewsResponse;
import com.samsung.android.game.gamebox.network.model.hotgames.HotGamesResponse;
import com.samsung.android.game.gamebox.network.model.mygames.MyGamesResponse;
import com.samsung.android.game.gamebox.network.model.notice.NoticeResponse;
import com.samsung.android.game.gamebox.network.model.packagedetail.PackageDetailRequestBody;
import com.samsung.android.game.gamebox.network.model.packagedetail.PackageDetailResponse;
import com.samsung.android.game.gamebox.network.model.packageinfo.PackageInfoResponse;
import com.samsung.android.game.gamebox.network.model.recommendgame.RecommendGameResponse;
import com.samsung.android.game.gamebox.network.model.topgamevideo.TopGameVideoResponse;
import com.samsung.android.game.gamebox.util.GameBoxConfig;
import com.samsung.android.game.gamebox.util.Log;

import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface GameServiceApi {

    /**
     * Factory.create chooses one of these, with PRD for any server type other than DEV or STG.
     */
    String API_URL_PRD = "https://service-api.example";
    String API_URL_DEV = "https://dev-service-api.example";
    String API_URL_STG = "https://stg-service-api.example";
    String LOG_TAG = "GameServiceApi";

    /**
     * Gson serializes the list as a JSON array of package names and sends it as the POST body.
     */
    @POST("/icaros/full/isGame")
    Call<GameInfoResponse> getIsGames(@Body List<String> pkgNameList);

    @POST("icaros/full/eureka")
    Call<EurekaGamesResponse> getEurekaGames(@Body EurekaRequestBody appIDs);

    @GET("/icaros/full/themeList")
    Call<EurekaThemeResponse> getEurekaThemes(@Query("reg_date") String regDate);

    /**
     * getMyGamesHistory, getPackageInformation and getRecommendedGames all take the same list of
     * PackageRequestBody entries, each serialized as a JSON array element.
     */
    @POST("/icaros/full/myGame")
    Call<MyGamesResponse> getMyGamesHistory(@Body List<PackageRequestBody> packageRequestBodyList);

    @GET("/icaros/full/topGameVideo")
    Call<TopGameVideoResponse> getTopGames(@Query("top_game") String top);

    @GET("/icaros/full/newsList")
    Call<GameNewsResponse> getGameNews(@Query("reg_date") String regDate);

    @POST("/icaros/full/packageInfo")
    Call<PackageInfoResponse> getPackageInformation(@Body List<PackageRequestBody> packageRequestBodyList);

    @POST("/icaros/full/recommendGame")
    Call<RecommendGameResponse> getRecommendedGames(@Body List<PackageRequestBody> packageRequestBodyList);

    /**
     * Unlike the endpoints above, this one sends PackageDetailRequestBody entries, so the two body
     * types are not interchangeable.
     */
    @POST("/icaros/full/packageDetail")
    Call<PackageDetailResponse> getPackageDetail(@Body List<PackageDetailRequestBody> packageDetailRequestBodyList);

    @GET("/icaros/full/hot")
    Call<HotGamesResponse> getHotGames(@Query("version_date") String versionDate);

    /**
     * The argument is sent under the query name version_date, whatever the Java parameter is
     * called.
     */
    @GET("/icaros/full/popular")
    Call<ChartResponse> getPopularGames(@Query("version_date") String lastCompletedRankDate);

    @GET("/icaros/full/noticeList")
    Call<NoticeResponse> getGameNotice(@Query("reg_date") String regDate);

    @FormUrlEncoded
    @POST("/icaros/full/popular")
    Call<GameServiceResponse> voteGame(@Field("pkg_name") String pkgName, @Field("store_type") String storeType);

    @FormUrlEncoded
    @HTTP(method = "DELETE", path = "/icaros/full/popular", hasBody = true)
    Call<GameServiceResponse> voteDownGame(@Field("pkg_name") String pkgName, @Field("store_type") String storeType);

    /**
     * The four fields are sent form encoded, and a null field is left out of the body.
     */
    @FormUrlEncoded
    @POST("/icaros/full/vote")
    Call<GameServiceResponse> vote(@Field("pkg_name") String pkgName, @Field("vote_type") String voteType, @Field("vote_url") String voteUrl, @Field("title") String title);

    class Factory {
        public static GameServiceApi create(){
            // initialize okhttp3
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            if(GameBox.isDevMode()){
                interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            }else{
                interceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
            }
            // The header interceptor is added before the logger so that logged requests show the
            // added headers.
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new CommonRequestInterceptor())
                    .addInterceptor(interceptor)
                    .build();

            String api_url_base = API_URL_PRD;

            // The default branch keeps the production URL assigned above for any other server
            // type.
            switch(GameBoxConfig.getServerType()){
                case DEV:
                    Log.i(LOG_TAG, "Set base url dev server");
                    api_url_base = API_URL_DEV;
                    break;
                case STG:
                    Log.i(LOG_TAG, "Set base url stg server");
                    api_url_base = API_URL_STG;
                    break;
                default:
                    Log.i(LOG_TAG, "Set base url prd server");
                    break;
            }

            // create retrofit api object
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(GameBoxConfig.getServerUrl(api_url_base))
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(client)
                    .build();
            // The proxy holds no state per call, so the one object can serve every endpoint of
            // this interface.
            return retrofit.create(GameServiceApi.class);

        }
    }


}
