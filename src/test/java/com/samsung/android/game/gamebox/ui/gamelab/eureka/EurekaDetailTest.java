/*
 * Checks the detail popup that a game card in a Discovery group opens. Before Game Lab opens, the
 * test prepares what the popup relies on: one installed and played game, usage access, an account
 * with a cached YouTube read-only token saved as the chosen account, and a store activity for the
 * market link of a game that is not installed. It first opens that uninstalled game's detail to
 * check the store link and the YouTube search fallback. It then closes it and opens the installed
 * game's detail to play a video and launch the game.
 */
package com.samsung.android.game.gamebox.ui.gamelab.eureka;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.samsung.android.game.gamebox.YouTube;
import com.samsung.android.game.gamebox.ui.gamelab.GameLabBed;
import com.samsung.android.game.gamebox.ui.gamelab.discovery.DiscoveryTest;
import com.sec.game.gamebox.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J9: a game's detail popup from Discovery: server details, store link and its YouTube videos. */
@RunWith(RobolectricTestRunner.class)
public class EurekaDetailTest {

    @Test
    public void theDetailPopupShowsTheGameOpensItsStorePageAndPlaysAVideo() throws Exception {
        Application app = GameLabBed.start("com.example.puzzletown");
        GameLabBed.game("com.example.puzzletown", "Puzzle Town", 30, 9, 1, "PUZZLE");
        GameLabBed.grantUsageAccess();
        // The token is cached under this exact token type, so a request for that type gets it back
        // from the shadow.
        AccountManager accounts = AccountManager.get(app);
        Account account = new Account("player@example.com", "com.google");
        shadowOf(accounts).addAuthenticator("com.google");
        shadowOf(accounts).addAccount(account);
        accounts.setAuthToken(account, "oauth2: https://www.googleapis.com/auth/youtube.readonly", "token");
        YouTube.saveChosenAccountName(app, account.name);
        // Resolves only this exact market URI, for the game that is not installed.
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "com.android.vending";
        store.activityInfo.name = "Store";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=com.example.puzzleorbit")), store);
        Activity lab = DiscoveryTest.openDiscovery();

        // Orbit Blocks is listed under Puzzle Town's group and is not installed, so its download
        // button goes to the store.
        View popup = openDetail(lab, "More like Puzzle Town >", "Orbit Blocks");
        // Brainy Bits only appears once the server's details have filled the popup.
        GameLabBed.await(() -> GameLabBed.texts(popup).contains("Brainy Bits"));
        popup.findViewById(R.id.my_game_detail_popup_download).performClick();
        assertEquals("market://details?id=com.example.puzzleorbit", shadowOf(app).getNextStartedActivity().getDataString());
        // YouTube knows no video of it: the guide offers a YouTube search for its title.
        GameLabBed.await(() -> GameLabBed.texts(popup).contains("No items."));
        // The guide starts a search and passes the game title as the "query" extra.
        popup.findViewById(R.id.eureka_detail_popup_youtube_guide).performClick();
        Intent search = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEARCH, search.getAction());
        assertEquals("Orbit Blocks", search.getStringExtra("query"));
        ((DialogFragment) lab.getFragmentManager().findFragmentByTag("ShowDetailPopup")).dismiss();
        // Idling lets the dismissal finish, so the next lookup by the same tag finds the new
        // popup.
        GameLabBed.idle();

        // Puzzle Town is installed, so its popup lists videos and its download button launches the
        // game.
        View installed = openDetail(lab, "PUZZLE >", "Puzzle Town");
        final RecyclerView videos = (RecyclerView) installed.findViewById(R.id.eureka_detail_popup_youtube_list);
        // Waits for an adapter and at least one laid-out row before tapping the first video.
        GameLabBed.await(() -> videos.getAdapter() != null && videos.getChildCount() > 0);
        videos.getChildAt(0).findViewById(R.id.video_layout).performClick();
        Intent video = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        // The view intent carries the first video's id in its data.
        assertTrue(video.getDataString(), video.getDataString().contains("vidPT001"));
        installed.findViewById(R.id.my_game_detail_popup_download).performClick();
        assertEquals("com.example.puzzletown", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
    }

    /** Taps the game's card in a Discovery group and returns its detail popup. */
    static View openDetail(Activity lab, String groupTitle, String game) {
        // The title's direct parent is the group; its theme list holds the game cards.
        ViewGroup group = (ViewGroup) DiscoveryTest.groupTitle(lab, groupTitle).getParent();
        RecyclerView games = (RecyclerView) group.findViewById(R.id.discovery_theme_list);
        // Only laid-out children are searched, so a card outside the list's laid-out area counts
        // as not in the group.
        for (int i = 0; i < games.getChildCount(); i++) {
            if (GameLabBed.texts(games.getChildAt(i)).contains(game)) {
                games.getChildAt(i).findViewById(R.id.card_view).performClick();
                GameLabBed.idle();
                // The dialog's decor view covers the whole popup, so texts and buttons are
                // searched from there.
                return ((DialogFragment) lab.getFragmentManager().findFragmentByTag("ShowDetailPopup")).getDialog().getWindow().getDecorView();
            }
        }
        throw new AssertionError(game + " not in " + groupTitle);
    }
}
