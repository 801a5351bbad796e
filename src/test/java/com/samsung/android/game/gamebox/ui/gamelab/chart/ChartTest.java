/*
 * Opens ChartActivity the way a user would: Discovery's banner starts it, and the recorded intent
 * is handed to Robolectric to build the chart. openRankedChart first adds a played game and usage
 * access, then waits until the chart adapter has more than one item, then lays the list out by
 * hand so its rows exist as children. One test taps a ranked row and checks the detail popup and
 * its launch button. The other taps the vote button and checks that the vote is stored in
 * gamebox.db and withdrawn by a second tap.
 */
package com.samsung.android.game.gamebox.ui.gamelab.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DialogFragment;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.samsung.android.game.gamebox.GameBox;
import com.samsung.android.game.gamebox.ui.gamelab.GameLabBed;
import com.samsung.android.game.gamebox.ui.gamelab.discovery.DiscoveryTest;
import com.sec.game.gamebox.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J12 popularity chart and J13 votes, from Discovery's chart banner. */
@RunWith(RobolectricTestRunner.class)
public class ChartTest {

    /**
     * The click goes to the banner text's parent. Robolectric only records the start, so the
     * captured intent is used to build the chart.
     */
    static Activity openChart(Application app) throws Exception {
        Activity lab = DiscoveryTest.openDiscovery();
        ((View) lab.findViewById(R.id.discovery_byoungchae_banner_text).getParent()).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(ChartActivity.class, intent).setup().get();
    }

    /** Star Runner played and usage access given: the chart opened from Discovery, its ranked rows laid out. */
    static Activity openRankedChart(Application app) throws Exception {
        // Written after start, which has already waited for GameBox's own row for this package.
        GameLabBed.game("com.example.starrunner", "Star Runner", 90, 3, 2, "ACTION");
        GameLabBed.grantUsageAccess();
        Activity chart = openChart(app);
        final RecyclerView rows = (RecyclerView) chart.findViewById(R.id.top_charts_recycler_view);
        // The first item is the Vote row, so a count above one means the ranked rows have arrived.
        GameLabBed.await(() -> rows.getAdapter().getItemCount() > 1);
        layout(rows);
        return chart;
    }

    /**
     * Without a measure and a fixed 1000 by 4000 box the list has no laid-out children, and
     * getChildAt would find no rows.
     */
    static void layout(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
    }

    @Test
    public void theChartRanksGamesAndARowOpensItsDetail() throws Exception {
        Application app = GameLabBed.start("com.example.starrunner");
        Activity chart = openRankedChart(app);
        RecyclerView rows = (RecyclerView) chart.findViewById(R.id.top_charts_recycler_view);
        // The first 11 texts are the vote row's label followed by ranks 1 to 3, in the order the
        // server ranks them.
        assertEquals("[Vote, Star Runner, 1., Dungeon Hearts, Lantern Works, 2., Puzzle Town, Brainy Bits, 3., Star Runner, Pixel Forge]",
                GameLabBed.texts(rows).subList(0, 11).toString());
        rows.getChildAt(3).findViewById(R.id.item_layout).performClick();
        GameLabBed.idle();
        DialogFragment detail = (DialogFragment) chart.getFragmentManager().findFragmentByTag("Chart detail");
        View popup = detail.getDialog().getWindow().getDecorView();
        assertTrue(GameLabBed.texts(popup).toString(), GameLabBed.texts(popup).contains("Star Runner"));
        // Star Runner was installed by start, so the button launches its package.
        popup.findViewById(R.id.chart_popup_download_button).performClick();
        assertEquals("com.example.starrunner", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void aVoteFromThePopupIsSentAndKept() throws Exception {
        Application app = GameLabBed.start("com.example.starrunner");
        Activity chart = openRankedChart(app);
        RecyclerView rows = (RecyclerView) chart.findViewById(R.id.top_charts_recycler_view);
        // Child 0 is the Vote row, which holds the vote button.
        rows.getChildAt(0).findViewById(R.id.top_charts_vote).performClick();
        GameLabBed.idle();
        DialogFragment vote = (DialogFragment) chart.getFragmentManager().findFragmentByTag("VotePopup");
        final RecyclerView games = (RecyclerView) vote.getDialog().findViewById(R.id.chart_vote_recycler_view);
        // Exactly one game to vote for: Star Runner, the only game this test wrote.
        GameLabBed.await(() -> games.getAdapter().getItemCount() == 1);
        layout(games);
        games.getChildAt(0).findViewById(R.id.vote_item_layout).performClick();
        // Polled until the stored row reads voted. A missing row throws here, and await treats
        // that as not yet.
        GameLabBed.await(() -> Boolean.TRUE.equals(GameBox.getInstance().getGameItemFromDb("com.example.starrunner").isVoted()));
        assertTrue(games.getChildAt(0).findViewById(R.id.vote_item_heart).isSelected());
        // A second tap takes the vote back.
        games.getChildAt(0).findViewById(R.id.vote_item_layout).performClick();
        GameLabBed.await(() -> Boolean.FALSE.equals(GameBox.getInstance().getGameItemFromDb("com.example.starrunner").isVoted()));
    }
}
