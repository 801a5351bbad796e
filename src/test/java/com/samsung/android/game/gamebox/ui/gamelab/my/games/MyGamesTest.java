/*
 * Opens My Games from the Game Lab button with three stored games, one of them not installed, and
 * checks the filter spinner's counts, sorting by play count, filtering to deleted games and
 * deleting that game's history from its detail popup. titles lays out the RecyclerView by hand so
 * rows exist to read, and each await retries it until the asynchronous loads have caught up.
 */
package com.samsung.android.game.gamebox.ui.gamelab.my.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.Spinner;
import android.widget.TextView;

import com.samsung.android.game.gamebox.GameBox;
import com.samsung.android.game.gamebox.ui.gamelab.GameLabActivity;
import com.samsung.android.game.gamebox.ui.gamelab.GameLabBed;
import com.samsung.sgi.app.launcher.main.ScreenDump;
import com.sec.game.gamebox.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J3: my games from gamebox.db and the server: filter, sort, details, delete history. */
@RunWith(RobolectricTestRunner.class)
public class MyGamesTest {

    @Test
    public void filterSortAndDeleteHistory() throws Exception {
        // Only two packages are installed; Puzzle Town below is stored but not installed, which
        // makes it the one deleted game.
        Application app = GameLabBed.start("com.example.starrunner", "com.example.kartrally");
        GameLabBed.game("com.example.starrunner", "Star Runner", 90, 3, 2, null);
        GameLabBed.game("com.example.kartrally", "Kart Rally", 30, 9, 1, null);
        // Puzzle Town was played and then uninstalled: its history stays in gamebox.db.
        GameLabBed.game("com.example.puzzletown", "Puzzle Town", 10, 1, 1, null);
        GameLabBed.grantUsageAccess();
        Activity lab = GameLabBed.openGameLab().get();
        lab.findViewById(R.id.my_games_button).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(MyGamesActivity.class.getName(), intent.getComponent().getClassName());

        final Activity my = Robolectric.buildActivity(MyGamesActivity.class, intent).setup().get();
        final Spinner filter = (Spinner) my.findViewById(R.id.my_games_filter_spinner);
        // Position 2 of the filter is the deleted games, labelled with their count; the label
        // appears once that count is known, so it is awaited.
        GameLabBed.await(() -> filter.getItemAtPosition(2).toString().equals("Deleted (1)"));
        final RecyclerView list = (RecyclerView) my.findViewById(R.id.my_history_recycler_view);
        // The order shown before any sort is chosen.
        GameLabBed.await(() -> titles(list).equals("[Star Runner, Kart Rally, Puzzle Town]"));

        ((Spinner) my.findViewById(R.id.my_games_sort_spinner)).setSelection(MyGamesFragment.SORTING_TYPE_PLAY_COUNT);
        GameLabBed.await(() -> titles(list).equals("[Kart Rally, Star Runner, Puzzle Town]"));
        // Position 2 narrows the list to the uninstalled game only.
        filter.setSelection(2);
        GameLabBed.await(() -> titles(list).equals("[Puzzle Town]"));

        // Opens the detail popup of the only row left.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        GameLabBed.idle();
        android.app.DialogFragment detail = (android.app.DialogFragment) my.getFragmentManager().findFragmentByTag("MyGameDetailPopup");
        // The deletion is visible in gamebox.db straight after the click, as the next two asserts
        // read it without waiting; the two installed games stay.
        detail.getDialog().findViewById(R.id.my_game_detail_popup_delete).performClick();
        assertNull(GameBox.getInstance().getGameItemFromDb("com.example.puzzletown"));
        assertEquals(2, GameLabBed.db().getGameDao().countOf());
        // The filter label updates later than the database, so it is awaited: one deleted game
        // becomes none.
        GameLabBed.await(() -> filter.getItemAtPosition(2).toString().equals("Deleted (0)"));
    }

    /**
     * Returns the shown titles in row order as a list string such as "[Star Runner, Kart Rally,
     * Puzzle Town]". Measuring and laying out the list first makes RecyclerView create and bind
     * its rows, since nothing draws in a Robolectric test; the 1000 by 3000 box is sized so these
     * rows fit.
     */
    static String titles(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        java.util.List<String> out = new java.util.ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(R.id.top_charts_rank_item_title)).getText().toString());
        }
        return out.toString();
    }
}
