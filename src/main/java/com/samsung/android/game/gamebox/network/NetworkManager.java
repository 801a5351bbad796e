/*
 * Wraps two Retrofit service clients in one shared instance and turns each public request into
 * either a cache hit or an asynchronous network call. Most request methods first look up a
 * CacheManager entry and, for timed data, a Pref timestamp of the last success checked with
 * isNeedUpdate. Only on a miss or a stale stamp do they call a private helper that builds the Call
 * and enqueues it. The anonymous Retrofit callbacks then write the new data and stamp back before
 * passing the result, or an error message, to the caller's GameDataCallback, GameDataListCallback
 * or VoteCallback. Helpers that keep their Call in a field let the matching cancel method stop the
 * latest request of that kind.
 */
package com.samsung.android.game.gamebox.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.samsung.android.game.gamebox.GameBox;
import com.samsung.android.game.gamebox.cache.CacheManager;
import com.samsung.android.game.gamebox.cache.Pref;
import com.samsung.android.game.gamebox.callback.GameDataCallback;
import com.samsung.android.game.gamebox.callback.GameDataListCallback;
import com.samsung.android.game.gamebox.callback.VoteCallback;
import com.samsung.android.game.gamebox.db.data.GameItem;
import com.samsung.android.game.gamebox.network.api.GameLauncherApi;
import com.samsung.android.game.gamebox.network.api.GameServiceApi;
import com.samsung.android.game.gamebox.network.model.GameServiceResponse;
import com.samsung.android.game.gamebox.network.model.chart.ChartItem;
import com.samsung.android.game.gamebox.network.model.chart.ChartResponse;
import com.samsung.android.game.gamebox.network.model.common.PackageRequestBody;
import com.samsung.android.game.gamebox.network.model.discovery.DiscoveryResponse;
import com.samsung.android.game.gamebox.network.model.eureka.EurekaGamesResponse;
import com.samsung.android.game.gamebox.network.model.eureka.EurekaRequestBody;
import com.samsung.android.game.gamebox.network.model.eureka.EurekaTheme;
import com.samsung.android.game.gamebox.network.model.eureka.EurekaThemeResponse;
import com.samsung.android.game.gamebox.network.model.eureka.RelatedGames;
import com.samsung.android.game.gamebox.network.model.gamemode.GameInfoItem;
import com.samsung.android.game.gamebox.network.model.gamemode.GameInfoResponse;
import com.samsung.android.game.gamebox.network.model.gamenews.GameNewsItem;
import com.samsung.android.game.gamebox.network.model.gamenews.GameNewsResponse;
import com.samsung.android.game.gamebox.network.model.hotgames.HotGameItem;
import com.samsung.android.game.gamebox.network.model.hotgames.HotGamesResponse;
import com.samsung.android.game.gamebox.network.model.mygames.MyGameItem;
import com.samsung.android.game.gamebox.network.model.mygames.MyGamesResponse;
import com.samsung.android.game.gamebox.network.model.notice.NoticeItem;
import com.samsung.android.game.gamebox.network.model.notice.NoticeResponse;
import com.samsung.android.game.gamebox.network.model.packagedetail.PackageDetailData;
import com.samsung.android.game.gamebox.network.model.packagedetail.PackageDetailRequestBody;
import com.samsung.android.game.gamebox.network.model.packagedetail.PackageDetailResponse;
import com.samsung.android.game.gamebox.network.model.packageinfo.PackageInfoResponse;
import com.samsung.android.game.gamebox.network.model.recommend.RecommendResponse;
import com.samsung.android.game.gamebox.network.model.recommendgame.RecommendGameData;
import com.samsung.android.game.gamebox.network.model.recommendgame.RecommendGameResponse;
import com.samsung.android.game.gamebox.network.model.topgamevideo.TopGameVideoResponse;
import com.samsung.android.game.gamebox.util.GameBoxConfig;
import com.samsung.android.game.gamebox.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NetworkManager {

    /**
     * Created eagerly when the class loads. The private constructor keeps it the only instance,
     * and building it runs the field initializers that create both API clients.
     */
    private final static NetworkManager sInstance = new NetworkManager();


    /**
     * Durations in milliseconds, the unit of System.currentTimeMillis(), so isNeedUpdate can
     * compare them directly with elapsed time. For example, HOUR_6 is 6 × 3,600,000 = 21,600,000
     * ms, and HOURS_24 is computed in long arithmetic because HOUR is a long.
     */
    public static final long MINUTES_30 = 30 * 60 * 1000;
    public static final long HOUR = 60 * 60 * 1000;
    public static final long HOUR_2 = 2 * HOUR;
    public static final long HOUR_6 = 6 * HOUR;
    public static final long HOURS_24 = 24 * HOUR;

    private static final String LOG_TAG = "NetworkManager";

    /**
     * Version value sent when no cached version is used: hot games and chart fall back to it, and
     * the theme and discovery requests always send it.
     */
    private static final String REQUEST_FROM_THE_FIRST = "20150101010101";

    /**
     * Each constant carries the short code that requestVote passes through vote() to the service
     * as the vote type.
     */
    public enum VoteType {
        IMAGE_UP("iu"), IMAGE_DOWN("id"),
        BOOKMARK_UP("bu"), BOOKMARK_DOWN("bd"),
        YOUTUBE_UP("yu"), YOUTUBE_DOWN("yd");

        /**
         * Read directly by vote(); it is package-private and has no getter.
         */
        String value;

        VoteType(String value) {
            this.value = value;
        }
    }

    /**
     * Returns the shared instance; all request state, including the Call fields read by the cancel
     * methods, lives on this one object.
     */
    public static NetworkManager getsInstance() {
        return sInstance;
    }

    /**
     * Used by every private helper. Both clients are assigned only by their field initializers, so
     * the same clients serve every request.
     */
    public GameServiceApi getGameServiceApi() {
        return mGameServiceApi;
    }

    public GameLauncherApi getGameLauncherApi() {
        return mGameLauncherApi;
    }

    private NetworkManager() {
    }

    /**
     * Built by the factories when the single instance is constructed, before the empty constructor
     * body runs.
     */
    private GameServiceApi mGameServiceApi = GameServiceApi.Factory.create();
    private GameLauncherApi mGameLauncherApi = GameLauncherApi.Factory.create();


    /**
     * Most recent Call of each kind, kept so the matching cancel method can stop it. Each new
     * request overwrites its field, so only the latest call of a kind can be cancelled.
     */
    private Call<RecommendGameResponse> mRecommendGameResponseCall;
    private Call<PackageInfoResponse> mAllGamesResponseCall;
    private Call<PackageInfoResponse> mPackageInfoResponseCall;
    private Call<PackageDetailResponse> mPackageDetailResponseCall;

    /**
     * Same pattern for the suggestion, theme and discovery calls. mEurekaGamesCall is shared by
     * theme-based requests and single-item suggestion requests.
     */
    private Call<EurekaGamesResponse> mEurekaGamesCall;
    private Call<EurekaThemeResponse> mEurekaThemeResponseCall;
    private Call<DiscoveryResponse> mDiscoveryResponseCall;
    private Call<RecommendResponse> mRecommendResponseCall;

    // Game Service
    private void getSuggestGames(boolean isSinglePackage, List<String> packages, List<String> genre, Callback<EurekaGamesResponse> callback) {
        // Only a one-item request is stored in mEurekaGamesCall and can therefore be cancelled by
        // cancelEurekaGames. A multi-item request stays in a local variable and cannot be
        // cancelled through this class.
        if (isSinglePackage) {
            mEurekaGamesCall = getGameServiceApi().getEurekaGames(makeSuggestRequestBodyList(packages, genre, null, null));
            mEurekaGamesCall.enqueue(callback);
        } else {
            Call<EurekaGamesResponse> call = getGameServiceApi().getEurekaGames(makeSuggestRequestBodyList(packages, genre, null, null));
            call.enqueue(callback);
        }
    }

    private void getEurekaGames(String theme, Callback<EurekaGamesResponse> callback) {
        // Sends the theme as the only entry of the theme list and leaves packages, genres and
        // sellers null. The double-brace initializer creates an anonymous ArrayList subclass that
        // holds that one element.
        mEurekaGamesCall = getGameServiceApi().getEurekaGames(makeSuggestRequestBodyList(null, null, null, new ArrayList<String>() {{
            add(theme);
        }}));
        mEurekaGamesCall.enqueue(callback);
    }

    private void getSuggestThemes(Callback<EurekaThemeResponse> callback) {
        // Themes are always requested with the fixed initial version value, never a cached one.
        mEurekaThemeResponseCall = getGameServiceApi().getEurekaThemes(REQUEST_FROM_THE_FIRST);
        mEurekaThemeResponseCall.enqueue(callback);
    }

    private void getDiscovery(String package_recent, String package_longest, String package_count, String genres, Callback<DiscoveryResponse> callback) {
        // Sends the three chosen packages and the comma-joined genre string built by
        // requestDiscovery; a value stays empty when no game qualified for it.
        mDiscoveryResponseCall = getGameLauncherApi().getDiscovery(REQUEST_FROM_THE_FIRST, package_recent, package_longest, package_count, genres);
        mDiscoveryResponseCall.enqueue(callback);
    }

    private void getRecommend(String mPackageName, Callback<RecommendResponse> callback) {
        mRecommendResponseCall = getGameLauncherApi().getRecommendGameDetail(mPackageName);
        mRecommendResponseCall.enqueue(callback);
    }



    /**
     * Helpers written like this keep no reference to their Call, so none of their requests can be
     * cancelled.
     */
    private void getTopGames(String versionDate, Callback<TopGameVideoResponse> callback) {
        Call<TopGameVideoResponse> call = getGameServiceApi().getTopGames(versionDate);
        call.enqueue(callback);
    }


    private void getHotGames(String versionDate, Callback<HotGamesResponse> callback) {
        Call<HotGamesResponse> call = getGameServiceApi().getHotGames(versionDate);
        call.enqueue(callback);
    }

    private void getGameNews(String versionDate, Callback<GameNewsResponse> callback) {
        Call<GameNewsResponse> call = getGameServiceApi().getGameNews(versionDate);
        call.enqueue(callback);
    }

    private void getGameNotice(String versionDate, Callback<NoticeResponse> callback) {
        Call<NoticeResponse> call = getGameServiceApi().getGameNotice(versionDate);
        call.enqueue(callback);
    }

    private void getGameChart(String versionDate, Callback<ChartResponse> callback) {
        Call<ChartResponse> call = getGameServiceApi().getPopularGames(versionDate);
        call.enqueue(callback);
    }

    /**
     * Stored so cancelRecommendedGames can stop it; each package becomes one request body.
     */
    private void getRecommendedGames(List<String> packageList, Callback<RecommendGameResponse> callback) {
        mRecommendGameResponseCall = getGameServiceApi().getRecommendedGames(makePackageRequestBodyList(packageList));
        mRecommendGameResponseCall.enqueue(callback);
    }

    private void getMyGames(List<String> packageList, Callback<MyGamesResponse> callback) {
        Call<MyGamesResponse> call = getGameServiceApi().getMyGamesHistory(makePackageRequestBodyList(packageList));
        call.enqueue(callback);
    }

    /**
     * Public, so a caller may use it directly with a raw Retrofit callback. That path bypasses the
     * d_ cache that requestPackageDetail reads and fills.
     */
    public void getPackageDetail(List<String> packageList, Callback<PackageDetailResponse> callback) {
        mPackageDetailResponseCall = getGameServiceApi().getPackageDetail(makePackageDetailRequestBodyList(packageList));
        mPackageDetailResponseCall.enqueue(callback);
    }

    /**
     * isAllGames only decides which field holds the call, and so whether cancelAllGames or
     * cancelPackageInfo can stop it. The request sent is the same in both cases.
     */
    public void getPackageInformation(List<String> packageList, boolean isAllGames, Callback<PackageInfoResponse> callback) {

        if (isAllGames) {
            mAllGamesResponseCall = getGameServiceApi().getPackageInformation(makePackageRequestBodyList(packageList));
            mAllGamesResponseCall.enqueue(callback);
        } else {
            mPackageInfoResponseCall = getGameServiceApi().getPackageInformation(makePackageRequestBodyList(packageList));
            mPackageInfoResponseCall.enqueue(callback);
        }

    }

    /**
     * Passes the package names as they are, without wrapping them in request bodies.
     */
    private void getIsGame(List<String> packages, Callback<GameInfoResponse> callback) {
        Call<GameInfoResponse> call = getGameServiceApi().getIsGames(packages);
        call.enqueue(callback);
    }

    /**
     * The vote code comes from the enum. The API call takes url before title, which is the reverse
     * of this method's parameter order.
     */
    private void vote(String packageName, String title, String url, VoteType voteType, Callback<GameServiceResponse> callback) {
        Call<GameServiceResponse> call = getGameServiceApi().vote(packageName, voteType.value, url, title);
        call.enqueue(callback);
    }

    /**
     * Up and down votes go to separate endpoints, and both send the same fixed second value that
     * makePackageRequestBodyList uses.
     */
    private void voteGame(String packageName, boolean isUp, Callback<GameServiceResponse> callback) {
        Call<GameServiceResponse> call = null;
        if (isUp) {
            call = getGameServiceApi().voteGame(packageName, "0");
        } else {
            call = getGameServiceApi().voteDownGame(packageName, "0");
        }
        call.enqueue(callback);
    }

    /**
     * Wraps each name in a PackageRequestBody with a fixed second value. An empty list yields an
     * empty body list, and a null list throws NullPointerException in the loop.
     */
    private List<PackageRequestBody> makePackageRequestBodyList(List<String> packageList) {
        List<PackageRequestBody> bodyList = new ArrayList<>();
        for (String packageName : packageList) {
            bodyList.add(new PackageRequestBody(packageName, "0"));
        }
        return bodyList;
    }

    /**
     * Same as above, except that each detail body holds only the package name.
     */
    private List<PackageDetailRequestBody> makePackageDetailRequestBodyList(List<String> packageList) {
        List<PackageDetailRequestBody> bodyList = new ArrayList<>();
        for (String packageName : packageList) {
            bodyList.add(new PackageDetailRequestBody(packageName));
        }
        return bodyList;
    }

    /**
     * Any of the four lists may be null; callers fill only the dimensions they filter on.
     */
    private EurekaRequestBody makeSuggestRequestBodyList(List<String> packageList, List<String> genreList, List<String> sellerList, List<String> themeList) {
        EurekaRequestBody eurekaRequestBody = new EurekaRequestBody(packageList, genreList, sellerList, themeList);
        return eurekaRequestBody;
    }



    /**
     * Theme variant: it always goes to the network and never reads the cache. It still writes each
     * result under an e_ key, where the package/genre overload can later find it.
     */
    public void requestEurekaGames(String theme, final GameDataListCallback<RelatedGames> listener) {

        getEurekaGames(theme, new Callback<EurekaGamesResponse>() {
            @Override
            public void onResponse(Call<EurekaGamesResponse> call, Response<EurekaGamesResponse> response) {
                if (response.body() != null) {
                    List<RelatedGames> suggestGameList = response.body().getRelatedGames();
                    // Each entry is cached under e_ plus its own request value. This is the key
                    // the other overload builds from a package or genre, so a later lookup for
                    // that value can hit.
                    if (suggestGameList != null && suggestGameList.size() > 0) {
                        for (RelatedGames item : suggestGameList) {
                            String modifiedKey = "e_" + CacheManager.getModifiedKeyName(item.getRequestValue());
                            CacheManager.putObject(modifiedKey, item);
                        }
                    }
                    // A null or empty list is still reported as an update, not as an error.
                    listener.onUpdate(suggestGameList);
                } else {
                    Log.i(LOG_TAG, "requestEurekaGames response.body() is null");
                    listener.onError("requestEurekaGames response.body() is null");
                }
            }

            @Override
            public void onFailure(Call<EurekaGamesResponse> call, Throwable t) {
                Log.i(LOG_TAG, "requestEurekaGames onFailure " + t.getMessage());
                listener.onError(t.getMessage());
            }
        });


    }

    /**
     * Serves package and genre suggestions from the e_ cache when every requested value is cached
     * and fresh enough; otherwise it requests all of them again.
     */
    public void requestEurekaGames(List<String> packages, List<String> genre, final GameDataListCallback<RelatedGames> listener) {
        // Counts the requested values. A size of 1 means a single package or a single genre, and
        // it decides both the freshness rule and whether the call can be cancelled.
        int size = 0;
        if (packages != null && packages.size() > 0) {
            size += packages.size();
        }

        if (genre != null && genre.size() > 0) {
            size += genre.size();
        }

        // With caching disabled the whole block is skipped, and the request always goes to the
        // network.
        if (GameBoxConfig.isUsedCache()) {
            List<RelatedGames> cachedList = new ArrayList<RelatedGames>();
            boolean needRequest = false;
            // Lookups stop at the first miss. A partial hit is thrown away and every value is
            // requested again, so the cache works all-or-nothing.
            if (packages != null) {
                for (String pack : packages) {
                    String modifiedKey = "e_" + CacheManager.getModifiedKeyName(pack);
                    RelatedGames suggestItem = (RelatedGames) CacheManager.getObject(modifiedKey);
                    if (suggestItem != null) {
                        cachedList.add(suggestItem);
                    } else {
                        needRequest = true;
                        break;
                    }
                }
            }

            // Genres are checked only if every package hit, and they are appended after the
            // packages in request order.
            if (!needRequest && genre != null) {
                for (String g : genre) {
                    String modifiedKey = "e_" + CacheManager.getModifiedKeyName(g);
                    RelatedGames suggestItem = (RelatedGames) CacheManager.getObject(modifiedKey);
                    if (suggestItem != null) {
                        cachedList.add(suggestItem);
                    } else {
                        needRequest = true;
                        break;
                    }
                }
            }

            // A single cached entry is always served; several only while the last full request is fresh
            if (!needRequest && (size == 1
                    || !isNeedUpdate(Pref.getLong("NETWORK_LAST_SUCCESS_REQUEST_eureka_request", 0), HOURS_24))) {
                // Example: packages a and b are both cached, there are no genres, and the last
                // multi-item success was 30 hours ago. size is 2 and 30 h exceeds HOURS_24, so
                // this return is skipped and both are fetched. With nothing requested, size is 0
                // and an empty list is returned while the stamp is fresh.
                listener.onUpdate(cachedList);
                return;
            }

        }

        // Passing size == 1 stores the call for cancelEurekaGames.
        getSuggestGames(size == 1, packages, genre, new Callback<EurekaGamesResponse>() {
            @Override
            public void onResponse(Call<EurekaGamesResponse> call, Response<EurekaGamesResponse> response) {

                if (response.body() != null) {
                    List<RelatedGames> suggestGameList = response.body().getRelatedGames();
                    if (suggestGameList != null && suggestGameList.size() > 0) {


                        // Only responses with more than one item advance the shared freshness
                        // stamp. Single-item fetches therefore never extend how long multi-item
                        // cache hits are served.
                        if (suggestGameList.size() > 1) {
                            Pref.putLongAsync("NETWORK_LAST_SUCCESS_REQUEST_eureka_request", System.currentTimeMillis());
                        }

                        for (RelatedGames item : suggestGameList) {
                            String modifiedKey = "e_" + CacheManager.getModifiedKeyName(item.getRequestValue());
                            CacheManager.putObject(modifiedKey, item);
                        }
                    }

                    listener.onUpdate(suggestGameList);
                } else {
                    Log.i(LOG_TAG, "requestEurekaGames response.body() is null");
                    listener.onError("requestEurekaGames response.body() is null");
                }
            }


            @Override
            public void onFailure(Call<EurekaGamesResponse> call, Throwable t) {
                Log.i(LOG_TAG, "requestEurekaGames onFailure " + t.getMessage());
                listener.onError(t.getMessage());
            }
        });
    }



    /**
     * The theme list is cached under eureka_theme and served for up to HOUR_2 after the last
     * success. The cache is read even when caching is disabled, but the value is then ignored.
     */
    public void requestEurekaThemes(final GameDataListCallback<EurekaTheme> listener) {

        final List<EurekaTheme> mCachedThemeList = (List<EurekaTheme>) CacheManager.getObject("eureka_theme");

        if (GameBoxConfig.isUsedCache() && mCachedThemeList != null &&
                !isNeedUpdate(Pref.getLong("NETWORK_LAST_SUCCESS_REQUEST_eureka_theme", 0), HOUR_2)) {
            listener.onUpdate(mCachedThemeList);
        } else {
            getSuggestThemes(new Callback<EurekaThemeResponse>() {
                @Override
                public void onResponse(Call<EurekaThemeResponse> call, Response<EurekaThemeResponse> response) {
                    if (response.body() != null) {
                        // Any non-null body counts as success: the stamp is set and the list
                        // cached even when it is empty, and a later call serves that empty list
                        // until two hours pass.
                        Pref.putLongAsync("NETWORK_LAST_SUCCESS_REQUEST_eureka_theme", System.currentTimeMillis());
                        CacheManager.putObject("eureka_theme", response.body().getThemeList());
                        listener.onUpdate(response.body().getThemeList());
                    } else {
                        listener.onError("requestEurekaThemes response.body() is null");
                    }
                }
                @Override
                public void onFailure(Call<EurekaThemeResponse> call, Throwable t) {
                    listener.onError(t.getMessage());
                }
            });

        }
    }

    /**
     * The discovery response is cached under discovery for HOUR_6. A refresh builds its query from
     * the local game database.
     */
    public void requestDiscovery(final GameDataCallback<DiscoveryResponse> callback) {

        final DiscoveryResponse mCachedDiscoveryResponse = (DiscoveryResponse) CacheManager.getObject("discovery");

        if (GameBoxConfig.isUsedCache()) {
            if (mCachedDiscoveryResponse != null &&
                    !isNeedUpdate(Pref.getLong("NETWORK_LAST_SUCCESS_REQUEST_discovery", 0), HOUR_6)) {
                callback.onUpdate(mCachedDiscoveryResponse);
                return;
            }
        }

        // Reads every stored game on the calling thread. An empty list leaves all three packages
        // and the genre string empty.
        List<GameItem> list = GameBox.getInstance().getAllGameListFromDb();
        long lastUpdateTime = 0;
        long longestUseTime = 0;
        int mostUseCount = 0;
        HashMap<String, Integer> mGenreMap = new HashMap<>();

        String mRecentPkg = "";             // A1. 마지막 사용 게임
        String mLongTimePkg = "";           // A2. 가장 오래 플레이한 게임
        String mFrequentPkg = "";           // A3. 가장 많이 사용한 게임
        String mGenre = "";

        // Strict greater-than keeps the earliest item on ties and skips zero values. A game whose
        // stamp, time or count is zero is never chosen for that slot.
        for (GameItem item : list) {
            if (item.getUpdatedCountTime() > lastUpdateTime) {
                lastUpdateTime = item.getUpdatedCountTime();
                mRecentPkg = item.getPackageName();
            }

            if (item.getPlayedTime() > longestUseTime) {
                longestUseTime = item.getPlayedTime();
                mLongTimePkg = item.getPackageName();
            }

            if (item.getPlayedCount() > mostUseCount) {
                mostUseCount = item.getPlayedCount();
                mFrequentPkg = item.getPackageName();
            }

            // Counts games per genre id; a genre seen for the first time starts at 1.
            if (mGenreMap.get(item.getGenreId()) == null) {
                mGenreMap.put(item.getGenreId(), 1);
            } else {
                mGenreMap.put(item.getGenreId(), mGenreMap.get(item.getGenreId()) + 1);
            }

        }

        // Returns the genre ids ordered by descending count. For counts {A: 3, B: 5, C: 1} the
        // list is [B, A, C], and the string below becomes B,A.
        List<String> mGenreList = sortByValue(mGenreMap);

        // At most the top two genres are sent, and a single genre is sent without a comma.
        if (mGenreList.size() > 1) {
            mGenre = mGenreList.get(0) + "," + mGenreList.get(1);
        } else if (mGenreList.size() == 1) {
            mGenre = mGenreList.get(0);
        }

        getDiscovery(mRecentPkg, mLongTimePkg, mFrequentPkg, mGenre, new Callback<DiscoveryResponse>() {
            @Override
            public void onResponse(Call<DiscoveryResponse> call, Response<DiscoveryResponse> response) {
                if (response.body() != null) {
                    DiscoveryResponse res = response.body();
                    // The stamp and the cached response are written before the callback runs, so a
                    // request made from inside onUpdate already sees the fresh cache.
                    Pref.putLongAsync("NETWORK_LAST_SUCCESS_REQUEST_discovery", System.currentTimeMillis());
                    CacheManager.putObject("discovery", res);

                    callback.onUpdate(res);
                } else {
                    callback.onError("requestDiscovery response.body() is null");
                }
            }

            @Override
            public void onFailure(Call<DiscoveryResponse> call, Throwable t) {
                callback.onError(t.getMessage());
            }
        });

    }

    /**
     * Returns the map's keys sorted by their values in descending order, comparing v2 against v1
     * through a raw Comparable. All values must be mutually comparable, as the Integer counts from
     * requestDiscovery are.
     */
    private static List<String> sortByValue(HashMap map) {
        List<String> list = new ArrayList();
        list.addAll(map.keySet());

        // Collections.sort is stable, so keys with equal values keep HashMap key order, which is
        // unspecified.
        Collections.sort(list, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {

                Object v1 = map.get(o1);
                Object v2 = map.get(o2);

                return ((Comparable) v2).compareTo(v1);
            }

        });

        return list;
    }

    /**
     * Each package's detail is cached under discovery_detail plus the modified package name, with
     * no expiry. Once stored, it is served without any timestamp check for as long as the entry
     * exists.
     */
    public void requestRecommend(String packageName, final GameDataCallback<RecommendResponse> callback) {

        final String modifiedKey = "discovery_detail" + CacheManager.getModifiedKeyName(packageName);

        final RecommendResponse mCachedRecommendResponse = (RecommendResponse) CacheManager.getObject(modifiedKey);

        if (GameBoxConfig.isUsedCache() && mCachedRecommendResponse != null) {
            callback.onUpdate(mCachedRecommendResponse);
            return;
        }

        getRecommend(packageName, new Callback<RecommendResponse>() {
            @Override
            public void onResponse(Call<RecommendResponse> call, Response<RecommendResponse> response) {
                // A body without a target game is reported as an error and not cached, so the next
                // call tries the network again.
                if (response.body() != null && response.body().getTargetGame() != null) {
                    RecommendResponse res = response.body();

                    if (res != null && res.getTargetGame() != null) {

                        CacheManager.putObject(modifiedKey, response.body());

                        callback.onUpdate(response.body());

                    } else {
                        if (GameBoxConfig.isUsedCache() && modifiedKey != null) {
                            callback.onUpdate(mCachedRecommendResponse);
                        } else {
                            callback.onError("requestBanners Response cachedRecommendResponse is null");
                        }
                    }
                } else {
                    callback.onError("requestRecommend response.body() is null");
                }
            }

            @Override
            public void onFailure(Call<RecommendResponse> call, Throwable t) {
                callback.onError(t.getMessage());
            }
        });
    }

    /**
     * Hot games are cached under hot_games for HOUR_6.
     */
    public void requestHotGames(final GameDataListCallback<HotGameItem> callback) {

        final HotGamesResponse mHotGamesResponse = (HotGamesResponse) CacheManager.getObject("hot_games");
        if (GameBoxConfig.isUsedCache() && mHotGamesResponse != null &&
                !isNeedUpdate(Pref.getLong("NETWORK_LAST_SUCCESS_REQUEST_hot_games", 0), HOUR_6)) {
            callback.onUpdate(mHotGamesResponse.getHotGames());
        } else {
            String versionDate = REQUEST_FROM_THE_FIRST;
            // A refresh sends the cached response's version date when caching is on and a response
            // exists; otherwise it sends the initial constant.
            if (GameBoxConfig.isUsedCache() && mHotGamesResponse != null) {
                versionDate = mHotGamesResponse.getVersionDate();
            }


            getHotGames(versionDate, new Callback<HotGamesResponse>() {
                @Override
                public void onResponse(Call<HotGamesResponse> call, Response<HotGamesResponse> response) {
                    if (response.body() != null) {
                        List<HotGameItem> hotGameItemList = response.body().getHotGames();
                        // Only a non-empty list refreshes the stamp and replaces the cache; an
                        // empty or null list falls through to the branch below.
                        if (hotGameItemList != null && hotGameItemList.size() > 0) {
                            Pref.putLongAsync("NETWORK_LAST_SUCCESS_REQUEST_hot_games", System.currentTimeMillis());
                            CacheManager.putObject("hot_games", response.body());

                            callback.onUpdate(hotGameItemList);
                        } else {
                            if (GameBoxConfig.isUsedCache() && mHotGamesResponse != null) {
                                // Moves the stored stamp two hours forward from its old value, not
                                // from now, then serves the cached list. Example: the last success
                                // was at T and a call at T+7h is stale, but the list comes back
                                // empty. The stamp becomes T+2h, elapsed time is now 5h, and the
                                // cache is served until T+8h.
                                Pref.putLongAsync("NETWORK_LAST_SUCCESS_REQUEST_hot_games",
                                        Pref.getLong("NETWORK_LAST_SUCCESS_REQUEST_hot_games", 0) + HOUR_2);
                                callback.onUpdate(mHotGamesResponse.getHotGames());
                            } else {
                                // Without a cached response an empty list is an error, whereas
                                // requestMyGamesHistory reports an empty list as an update.
                                callback.onError("requestHotGames Response hotGameItemList is null");
                            }
                        }
                    } else {
                        callback.onError("requestHotGames response.body() is null");
                    }
                }

                @Override
                public void onFailure(Call<HotGamesResponse> call, Throwable t) {
                    callback.onError(t.getMessage());
                }
            });
        }
    }

    /**
     * Same cache-and-fallback flow as requestHotGames under the game_news key, but the version
     * value sent is the same on every call and not taken from the cache.
     */
    public void requestGameNews(final GameDataListCallback<GameNewsItem> callback) {

        final GameNewsResponse mGameNewsResponse = (GameNewsResponse) CacheManager.getObject("game_news");

        if (GameBoxConfig.isUsedCache() && mGameNewsResponse != null &&
                !isNeedUpdate(Pref.getLong("NETWORK_LAST_SUCCESS_REQUEST_game_news", 0), HOUR_6)) {
            callback.onUpdate(mGameNewsResponse.getGameNews());
        } else {
            String versionDate = "";

            getGameNews(versionDate, new Callback<GameNewsResponse>() {
                @Override
                public void onResponse(Call<GameNewsResponse> call, Response<GameNewsResponse> response) {
                    if (response.body() != null) {
                        List<GameNewsItem> gameNewsItemList = response.body().getGameNews();

                        if (gameNewsItemList != null && gameNewsItemList.size() > 0) {
                            Pref.putLongAsync("NETWORK_LAST_SUCCESS_REQUEST_game_news", System.currentTimeMillis());
                            CacheManager.putObject("game_news", response.body());

                            callback.onUpdate(gameNewsItemList);
                        } else {
                            // Pushes the stamp two hours past its old value, so the stale cache is
                            // reused for a while instead of retrying on every call.
                            if (GameBoxConfig.isUsedCache() && mGameNewsResponse != null) {
                                Pref.putLongAsync("NETWORK_LAST_SUCCESS_REQUEST_game_news",
                                        Pref.getLong("NETWORK_LAST_SUCCESS_REQUEST_game_news", 0) + HOUR_2);
                                callback.onUpdate(mGameNewsResponse.getGameNews());
                            } else {
                                callback.onError("requestGameNews Response gameNewsItemList is null");
                            }
                        }
                    } else {
                        callback.onError("requestGameNews response.body() is null");
                    }
                }

                @Override
                public void onFailure(Call<GameNewsResponse> call, Throwable t) {
                    callback.onError(t.getMessage());
                }
            });
        }
    }

    /**
     * Notices follow the news pattern under game_notice: six-hour freshness, a fixed version
     * value, and a two-hour extension when the server returns nothing.
     */
    public void requestGameNotice(final GameDataListCallback<NoticeItem> callback) {

        final NoticeResponse mGameNoticeResponse = (NoticeResponse) CacheManager.getObject("game_notice");

        if (GameBoxConfig.isUsedCache() && mGameNoticeResponse != null &&
                !isNeedUpdate(Pref.getLong("NETWORK_LAST_SUCCESS_REQUEST_game_notice", 0), HOUR_6)) {
            callback.onUpdate(mGameNoticeResponse.getNoticeList());
        } else {

            String versionDate = "";

            getGameNotice(versionDate, new Callback<NoticeResponse>() {
                @Override
                public void onResponse(Call<NoticeResponse> call, Response<NoticeResponse> response) {
                    if (response.body() != null) {
                        List<NoticeItem> noticeItemList = response.body().getNoticeList();

                        if (noticeItemList != null && noticeItemList.size() > 0) {
                            Pref.putLongAsync("NETWORK_LAST_SUCCESS_REQUEST_game_notice", System.currentTimeMillis());
                            CacheManager.putObject("game_notice", response.body());

                            callback.onUpdate(noticeItemList);
                        } else {
                            if (GameBoxConfig.isUsedCache() && mGameNoticeResponse != null) {
                                Pref.putLongAsync("NETWORK_LAST_SUCCESS_REQUEST_game_notice",
                                        Pref.getLong("NETWORK_LAST_SUCCESS_REQUEST_game_notice", 0) + HOUR_2);
                                callback.onUpdate(mGameNoticeResponse.getNoticeList());
                            } else {
                                callback.onError("requestGameNotice Response noticeItemList is null");
                            }
                        }
                    } else {
                        callback.onError("requestGameNotice response.body() is null");
                    }
                }

                @Override
                public void onFailure(Call<NoticeResponse> call, Throwable t) {
                    callback.onError(t.getMessage());
                }
            });
        }
    }

    /**
     * The chart follows the hot games pattern under game_chart and sends the cached version date
     * when caching is on and a response exists.
     */
    public void requestChart(final GameDataListCallback<ChartItem> callback) {

        final ChartResponse mChartResponse = (ChartResponse) CacheManager.getObject("game_chart");
        if (GameBoxConfig.isUsedCache() && mChartResponse != null &&
                !isNeedUpdate(Pref.getLong("NETWORK_LAST_SUCCESS_REQUEST_game_chart", 0), HOUR_6)) {
            callback.onUpdate(mChartResponse.getChartList());
        } else {
            String versionDate = REQUEST_FROM_THE_FIRST;
            if (GameBoxConfig.isUsedCache() && mChartResponse != null) {
                versionDate = mChartResponse.getVersionDate();
            }

            getGameChart(versionDate, new Callback<ChartResponse>() {
                @Override
                public void onResponse(Call<ChartResponse> call, Response<ChartResponse> response) {
                    if (response.body() != null) {
                        List<ChartItem> chartItemList = response.body().getChartList();
                        if (chartItemList != null && chartItemList.size() > 0) {
                            Pref.putLongAsync("NETWORK_LAST_SUCCESS_REQUEST_game_chart", System.currentTimeMillis());
                            CacheManager.putObject("game_chart", response.body());

                            callback.onUpdate(chartItemList);
                        } else {
                            // Unlike the other lists, this fallback also requires the cached chart
                            // list to be non-empty before it extends the stamp and serves the
                            // cache.
                            if (GameBoxConfig.isUsedCache() && mChartResponse != null && mChartResponse.getChartList().size() > 0) {
                                Pref.putLongAsync("NETWORK_LAST_SUCCESS_REQUEST_game_chart",
                                        Pref.getLong("NETWORK_LAST_SUCCESS_REQUEST_game_chart", 0) + HOUR_2);
                                callback.onUpdate(mChartResponse.getChartList());
                            } else {
                                callback.onError("requestChart Response chartItemList is null");
                            }
                        }
                    } else {
                        callback.onError("requestChart response.body() is null");
                    }
                }

                @Override
                public void onFailure(Call<ChartResponse> call, Throwable t) {
                    callback.onError(t.getMessage());
                }
            });
        }
    }

    /**
     * Details are cached per package under d_ plus the modified name, with no expiry. The cache is
     * used whether or not GameBoxConfig caching is enabled.
     */
    public void requestPackageDetail(List<String> packageList, final GameDataListCallback<PackageDetailData> listener) {

        List<PackageDetailData> cachedList = new ArrayList<>();

        // A null list is only logged; the listener receives neither an update nor an error.
        if (packageList == null) {
            Log.i("NM", "requestPackageDetail: null");
        } else {
            // An empty list skips the cache check and is sent to the service as an empty request.
            if (!packageList.isEmpty()) {
                for (String key : packageList) {
                    String modifiedKey = "d_" + CacheManager.getModifiedKeyName(key);
                    PackageDetailData cachedData = (PackageDetailData) CacheManager.getObject(modifiedKey);
                    if (cachedData != null) {
                        cachedList.add(cachedData);
                    } else {
                        // Stops at the first miss, so the size comparison below fails and every
                        // package is requested again. Example: with three packages and the second
                        // uncached, cachedList holds 1 item, not 3.
                        break;
                    }
                }

                if (packageList.size() == cachedList.size()) {
                    listener.onUpdate(cachedList);
                    return;
                }
            }

            getPackageDetail(packageList, new Callback<PackageDetailResponse>() {
                @Override
                public void onResponse(Call<PackageDetailResponse> call, Response<PackageDetailResponse> response) {
                    if (response.body() != null) {
                        List<PackageDetailData> packageDetailDataList = response.body().getList();
                        if (packageDetailDataList != null && packageDetailDataList.size() > 0) {

                            // Each returned item is cached under its own package name, and
                            // packages the response leaves out simply stay uncached.
                            for (PackageDetailData item : packageDetailDataList) {
                                String modifiedKey = "d_" + CacheManager.getModifiedKeyName(item.getPackageName());
                                CacheManager.putObject(modifiedKey, item);
                            }


                        }

                        // A null or empty list is passed on as an update.
                        listener.onUpdate(packageDetailDataList);

                    } else {
                        listener.onError("requestPackageDetail response.body() is null");
                    }
                }

                @Override
                public void onFailure(Call<PackageDetailResponse> call, Throwable t) {
                    listener.onError(t.getMessage());
                }
            });

        }
    }

    /**
     * Returns history for the given packages from the single my_games list when that list is under
     * 24 hours old and holds every requested package.
     */
    public void requestMyGamesHistory(List<String> packageList, final GameDataListCallback<MyGameItem> callback) {

        final List<MyGameItem> mCachedMyGamesList = (List<MyGameItem>) CacheManager.getObject("my_games");

        if (GameBoxConfig.isUsedCache() && mCachedMyGamesList != null &&
                !isNeedUpdate(Pref.getLong("NETWORK_LAST_SUCCESS_REQUEST_my_games", 0), HOURS_24)) {


            List<MyGameItem> listCachedData = new ArrayList<>();

            // Matches each requested package case-insensitively against the cached items and takes
            // the first match. A duplicated request entry matches twice, so it still counts toward
            // the size check. packageList must not be null when this branch runs.
            for (String key : packageList) {
                for (MyGameItem data : mCachedMyGamesList) {
                    if (data.getPackageName().equalsIgnoreCase(key)) {
                        listCachedData.add(data);
                        break;
                    }
                }
            }

            // Any unmatched package sends the whole list to the network.
            if (listCachedData.size() == packageList.size()) {
                callback.onUpdate(listCachedData);
                return;
            }

        }

        getMyGames(packageList, new Callback<MyGamesResponse>() {
            @Override
            public void onResponse(Call<MyGamesResponse> call, Response<MyGamesResponse> response) {
                if (response.body() != null) {
                    List<MyGameItem> myGamesDataList = response.body().getMyGamesList();
                    if (myGamesDataList != null && myGamesDataList.size() > 0) {
                        Pref.putLongAsync("NETWORK_LAST_SUCCESS_REQUEST_my_games", System.currentTimeMillis());
                        // The cache is replaced by this response's list, so items cached earlier
                        // for packages outside this request are dropped.
                        CacheManager.putObject("my_games", response.body().getMyGamesList());

                        callback.onUpdate(myGamesDataList);

                        Log.i(LOG_TAG, "requestMyGamesHistory update");
                    } else {
                        // An empty or null list is delivered as an update without touching the
                        // cache or the stamp.
                        callback.onUpdate(myGamesDataList);
                        Log.i(LOG_TAG, "requestMyGamesHistory Response myGamesDataList is null");
                    }
                } else {
                    Log.i(LOG_TAG, "requestMyGamesHistory response.body() is null");
                    callback.onError("requestMyGamesHistory response.body() is null");
                }
            }

            @Override
            public void onFailure(Call<MyGamesResponse> call, Throwable t) {
                Log.i(LOG_TAG, "requestMyGamesHistory onFailure " + t.getMessage());
                callback.onError(t.getMessage());
            }
        });


    }

    /**
     * No caching here. The call is stored for cancelRecommendedGames, and the response's
     * recommends field is passed on as it is, even when null.
     */
    public void requestRecommendedGames(List<String> packageList, final GameDataListCallback<RecommendGameData> callback) {
        getRecommendedGames(packageList, new Callback<RecommendGameResponse>() {
            @Override
            public void onResponse(Call<RecommendGameResponse> call, Response<RecommendGameResponse> response) {
                RecommendGameResponse gameResponse = response.body();
                if (gameResponse != null) {
                    List<RecommendGameData> recommendGameDataList = gameResponse.recommends;
                    callback.onUpdate(recommendGameDataList);

                } else {
                    callback.onError("Response data is null");
                }
            }

            @Override
            public void onFailure(Call<RecommendGameResponse> call, Throwable t) {
                callback.onError(t.getMessage());
            }
        });
    }

    /**
     * Cancels only the latest recommended-games call, and only if it was enqueued and not already
     * cancelled. A cancelled Retrofit call reports onFailure, so the caller's callback receives
     * onError.
     */
    public void cancelRecommendedGames() {
        if (mRecommendGameResponseCall != null && mRecommendGameResponseCall.isExecuted() && !mRecommendGameResponseCall.isCanceled()) {
            mRecommendGameResponseCall.cancel();
        }

    }

    /**
     * Applies to calls made through getPackageInformation with isAllGames true.
     */
    public void cancelAllGames() {
        if (mAllGamesResponseCall != null && mAllGamesResponseCall.isExecuted() && !mAllGamesResponseCall.isCanceled()) {
            mAllGamesResponseCall.cancel();
        }
    }

    /**
     * Applies to calls made through getPackageInformation with isAllGames false.
     */
    public void cancelPackageInfo() {
        if (mPackageInfoResponseCall != null && mPackageInfoResponseCall.isExecuted() && !mPackageInfoResponseCall.isCanceled()) {
            mPackageInfoResponseCall.cancel();
        }
    }

    public void cancelPackageDetail() {
        if (mPackageDetailResponseCall != null && mPackageDetailResponseCall.isExecuted() && !mPackageDetailResponseCall.isCanceled()) {
            mPackageDetailResponseCall.cancel();
        }
    }

    /**
     * Covers theme requests and single-item suggestion requests, whichever of them started last.
     */
    public void cancelEurekaGames() {
        if (mEurekaGamesCall != null && mEurekaGamesCall.isExecuted() && !mEurekaGamesCall.isCanceled()) {
            mEurekaGamesCall.cancel();
        }
    }

    public void cancelEurekaThemes() {
        if (mEurekaThemeResponseCall != null && mEurekaThemeResponseCall.isExecuted() && !mEurekaThemeResponseCall.isCanceled()) {
            mEurekaThemeResponseCall.cancel();
        }
    }

    /**
     * Cancels the latest discovery call.
     */
    public void cancelDiscoveryThemes() {
        if (mDiscoveryResponseCall != null && mDiscoveryResponseCall.isExecuted() && !mDiscoveryResponseCall.isCanceled()) {
            mDiscoveryResponseCall.cancel();
        }
    }

    /**
     * Success is judged only by an HTTP status in the 2xx range; the response body is not read.
     */
    public void requestVote(String packageName, String title, String url, VoteType voteType, final VoteCallback callback) {
        vote(packageName, title, url, voteType, new Callback<GameServiceResponse>() {
            @Override
            public void onResponse(Call<GameServiceResponse> call, Response<GameServiceResponse> response) {
                if (response.isSuccessful()) {
                    callback.onUpdate();
                } else {
                    callback.onError("requestVote response code " + response.code());
                }
            }

            @Override
            public void onFailure(Call<GameServiceResponse> call, Throwable t) {
                callback.onError(t.getMessage());
            }
        });

    }

    /**
     * Uses the same status-only check for the up or down game vote.
     */
    public void requestVoteGame(String packageName, boolean isUp, final VoteCallback callback) {
        voteGame(packageName, isUp, new Callback<GameServiceResponse>() {
            @Override
            public void onResponse(Call<GameServiceResponse> call, Response<GameServiceResponse> response) {
                if (response.isSuccessful()) {
                    callback.onUpdate();
                } else {
                    callback.onError("requestVoteGame response code " + response.code());
                }
            }

            @Override
            public void onFailure(Call<GameServiceResponse> call, Throwable t) {
                callback.onError(t.getMessage());
            }
        });
    }

    /**
     * No caching. A transport failure is reported with a fixed message, and the throwable's
     * details are dropped.
     */
    public void requestIsGame(List<String> packages, final GameDataListCallback<GameInfoItem> callback) {
        getIsGame(packages, new Callback<GameInfoResponse>() {
            @Override
            public void onResponse(Call<GameInfoResponse> call, Response<GameInfoResponse> response) {
                if (response.body() != null) {
                    List<GameInfoItem> list = response.body().getGameInfo();
                    callback.onUpdate(list);
                } else {
                    callback.onError("is Game Response data is null");
                }
            }

            @Override
            public void onFailure(Call<GameInfoResponse> call, Throwable t) {
                callback.onError("is Game check fail");
            }
        });
    }


    /**
     * Returns true when strictly more than baseTime ms have passed since oldTime. A stamp of 0,
     * the default callers read, is always stale, and an elapsed time exactly equal to baseTime
     * counts as fresh. A stamp pushed past now by the two-hour extension gives a negative
     * difference and stays fresh.
     */
    public boolean isNeedUpdate(long oldTime, long baseTime) {
        long now = System.currentTimeMillis();
        if (now - oldTime > baseTime) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Returns true when the active network is connected or still connecting, and false when there
     * is no active network.
     */
    public boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return (netInfo != null && netInfo.isConnectedOrConnecting());
    }
}
