package com.samsung.android.game.gamebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;

import com.samsung.android.game.gamebox.callback.GameDataCallback;
import com.samsung.android.game.gamebox.callback.GameDataListCallback;
import com.samsung.android.game.gamebox.callback.VoteCallback;
import com.samsung.android.game.gamebox.error.ErrorResponse;
import com.samsung.android.game.gamebox.listener.StoreCheckListener;
import com.samsung.android.game.gamebox.network.NetworkManager;
import com.samsung.android.game.gamebox.network.StandInServer;
import com.samsung.android.game.gamebox.network.UpdateManager;
import com.samsung.android.game.gamebox.network.model.chart.ChartItem;
import com.samsung.android.game.gamebox.network.model.packagedetail.PackageDetailData;
import com.samsung.android.game.gamebox.network.model.recommend.RecommendResponse;
import com.samsung.android.game.gamebox.network.model.stub.StubResultData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Each web API called the way the app calls it, answered by the stand-in server. A plain
 * Application: LauncherApplication sets Picasso's singleton, which a second test can't set again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StandInCallsTest {
    private String server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
    }

    private static <T> GameDataListCallback<T> listInto(AtomicReference<Object> result) {
        return new GameDataListCallback<T>() {
            public void onUpdate(List<T> data) { result.set(data); }
            public void onError(String error) { result.set(error); }
        };
    }

    @Test
    public void gameServiceApiAnswersThePostedPackagesItKnows() throws Exception {
        AtomicReference<Object> result = new AtomicReference<>();
        NetworkManager.getsInstance().requestPackageDetail(
                Arrays.asList("com.example.puzzletown", "com.example.notagame"), listInto(result));
        List<PackageDetailData> list = (List<PackageDetailData>) StandInServer.await(result);
        assertEquals(1, list.size());
        assertEquals("Puzzle Town", list.get(0).getName());
        assertEquals("PUZZLE", list.get(0).getGenre());
        assertEquals(8100, list.get(0).getStats().get(1).getPlayers());
    }

    @Test
    public void gameLauncherApiRecommendsTheAskedGame() throws Exception {
        AtomicReference<Object> result = new AtomicReference<>();
        NetworkManager.getsInstance().requestRecommend("com.example.dungeonhearts", new GameDataCallback<RecommendResponse>() {
            public void onUpdate(RecommendResponse data) { result.set(data); }
            public void onError(String error) { result.set(error); }
        });
        RecommendResponse response = (RecommendResponse) StandInServer.await(result);
        assertEquals("Dungeon Hearts", response.getTargetGame().getName());
        assertEquals("Lantern Works", response.getTargetGame().getCompany());
        assertEquals(server + "/img/dungeonhearts.png", response.getTargetGame().getIconImageUrl());
    }

    @Test
    public void updateApiTellsANewerVersion() throws Exception {
        AtomicReference<Object> result = new AtomicReference<>();
        UpdateManager.getInstance().requestCheckingUpdate("com.samsung.android.game.gametools", "200", new StoreCheckListener() {
            public void onUpdate(boolean isAvailableUpdate, StubResultData data) { result.set(data); }
            public void onError(ErrorResponse error) { result.set(error.getErrorMessage()); }
        });
        StubResultData data = (StubResultData) StandInServer.await(result);
        assertTrue(data.isAvailableUpdate());
        assertEquals("3.0.0", data.getVersionName());
    }

    @Test
    public void youTubeFindsVideosByTitle() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AccountManager accounts = AccountManager.get(activity);
        Account account = new Account("player@example.com", "com.google");
        shadowOf(accounts).addAuthenticator("com.google");
        shadowOf(accounts).addAccount(account);
        // The token type as GoogleAccountCredential asks for it: "oauth2: " and the scopes.
        accounts.setAuthToken(account, "oauth2: https://www.googleapis.com/auth/youtube.readonly", "token");
        AtomicReference<Object> result = new AtomicReference<>();
        new YouTube().requestRecentVideoListByTitle(activity, account.name, "Star Runner", false, new YouTube.OnRecentVideoListListener() {
            public void onRecentVideoListReceived(List<YouTube.Video> videoList) { result.set(videoList); }
            public void onRecentVideoListRequestFailed() { result.set("failed"); }
            public void onRecentVideoListRequestCanceled() { result.set("canceled"); }
        });
        List<YouTube.Video> videos = (List<YouTube.Video>) StandInServer.await(result);
        assertEquals(2, videos.size());
        assertEquals("Star Runner boss run", videos.get(0).getTitle());
        assertEquals("4:05", videos.get(0).getDuration());
        assertEquals(server + "/img/yt_vidSR001.png", videos.get(0).getThumbnailUrl());
    }

    @Test
    public void imageCrawlerReadsTheSearchPage() throws Exception {
        AtomicReference<Object> result = new AtomicReference<>();
        ImageCrawler.getInstance().getCrawledImageUrl("Puzzle Town", StandInCallsTest.<String>listInto(result));
        List<String> urls = (List<String>) StandInServer.await(result);
        assertEquals(Arrays.asList(server + "/img/puzzletown.png", server + "/img/puzzletown_shot1.png",
                server + "/img/orbitblocks.png", server + "/img/orbitblocks_shot1.png"), urls);
    }

    @Test
    public void voteChangesThePopularChart() throws Exception {
        assertEquals(20, votes("com.example.puzzletown"));
        vote("com.example.puzzletown", true);
        assertEquals(21, votes("com.example.puzzletown"));
        vote("com.example.puzzletown", false);
        assertEquals(20, votes("com.example.puzzletown"));
    }

    private static int votes(String pkg) throws Exception {
        AtomicReference<Object> result = new AtomicReference<>();
        NetworkManager.getsInstance().requestChart(listInto(result));
        for (ChartItem item : (List<ChartItem>) StandInServer.await(result)) {
            if (item.getPackageName().equals(pkg)) {
                return item.getVoteScore();
            }
        }
        return -1;
    }

    private static void vote(String pkg, boolean up) throws Exception {
        AtomicReference<Object> result = new AtomicReference<>();
        NetworkManager.getsInstance().requestVoteGame(pkg, up, new VoteCallback() {
            public void onUpdate() { result.set("voted"); }
            public void onError(String error) { result.set(error); }
        });
        assertEquals("voted", StandInServer.await(result));
    }
}
