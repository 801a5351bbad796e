/*
 * Drives the cabinet's YouTube section with a Google account on the shadow account manager. Allow
 * starts the account chooser, and its result is fed back by hand. Video rows searched by the
 * game's title then appear. Two subscribed channels are added through the last group's Add button:
 * one is turned down with a toast and the other lists its videos. Tapping a video starts an
 * activity with a vnd.youtube data string. Views that depend on background requests are found by
 * polling with sleeps and settles.
 */
package com.samsung.android.cabinet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.samsung.sgi.app.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** D5: the cabinet's YouTube Allow authorizes a Google account; videos and channels come from the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class CabinetYoutubeTest {

    @Test
    public void allowedAccountListsVideosAndChannelsAndOpensAVideo() throws Exception {
        CabinetRig rig = new CabinetRig();
        // Set before start, since launch stores this title on the tile row and the video search
        // goes by it.
        rig.title = "Star Runner";
        shadowOf(rig.app).grantPermissions(Manifest.permission.GET_ACCOUNTS);
        rig.start();
        Account account = new Account("player@example.com", "com.google");
        AccountManager accounts = AccountManager.get(rig.activity);
        shadowOf(accounts).addAuthenticator("com.google");
        shadowOf(accounts).addAccount(account);
        // Stores a token on the account under the read-only YouTube scope.
        accounts.setAuthToken(account, "oauth2:https://www.googleapis.com/auth/youtube.readonly", "token");
        rig.swipeUp(100, 150);
        rig.click(R.id.add_access_button);
        Intent choose = shadowOf(rig.activity).getNextStartedActivity();
        assertEquals("android.accounts.ChooseTypeAndAccountActivity",
                choose.getComponent().getClassName());
        shadowOf(rig.activity).receiveResult(choose, Activity.RESULT_OK,
                new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, account.name));
        // Videos found by the game's title.
        assertNotNull(await(rig, R.id.youtube_row_channel_title, "Star Runner galaxy trailer"));
        // A subscribed channel with a single video is not added.
        addChannel(rig, "Brainy Bits");
        // Waits up to 300 rounds, each a 100 ms sleep and a settle, for any toast text to appear.
        for (int i = 0; i < 300 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(100);
            rig.settle();
        }
        assertEquals("Not enough videos found.", ShadowToast.getTextOfLatestToast());
        assertNull(rig.find(rig.root(), R.id.youtube_row_channel_title, "Brainy Bits"));
        addChannel(rig, "Pixel Forge");
        assertNotNull(await(rig, R.id.youtube_row_channel_title, "Kart Rally live cup"));
        assertNotNull(rig.find(rig.root(), R.id.youtube_row_channel_title, "Pixel Forge"));
        rig.click(R.id.youtube_row_channel_title, "Kart Rally live cup");
        assertEquals("vnd.youtube:vidKR001", shadowOf(rig.activity).getNextStartedActivity().getDataString());
    }

    /** "Add" in the header of the last group (YouTube), then the subscribed channel in the list shown. */
    private static void addChannel(CabinetRig rig, String channel) throws InterruptedException {
        // Several headers carry this button; the last one shown belongs to the YouTube group.
        last(rig.root(), R.id.cabinet_list_header_action_button).performClick();
        rig.settle();
        await(rig, R.id.id_text, channel);
        rig.click(R.id.id_text, channel);
    }

    private static View last(View from, int id) {
        // Depth-first walk in which a later match in a subtree replaces an earlier one, so the
        // last shown match in tree order wins; with buttons in two groups, the second group's
        // button is returned.
        View found = from.getId() == id && from.isShown() ? from : null;
        if (from instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) from).getChildCount(); i++) {
                View v = last(((android.view.ViewGroup) from).getChildAt(i), id);
                found = v != null ? v : found;
            }
        }
        return found;
    }

    /** The shown view, once the requests on the YouTube task threads have answered (at most 5 s). */
    private static View await(CabinetRig rig, int id, String text) throws InterruptedException {
        View v = rig.find(rig.root(), id, text);
        // Polls up to 300 times, sleeping 100 ms and settling each round, and returns null if the
        // view never shows.
        for (int i = 0; i < 300 && v == null; i++) {
            Thread.sleep(100);
            rig.settle();
            v = rig.find(rig.root(), id, text);
        }
        return v;
    }
}
