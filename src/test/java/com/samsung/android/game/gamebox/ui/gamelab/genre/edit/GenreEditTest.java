/*
 * Walks the genre edit round trip. Game life requests GenreEditActivity for a result, and the test
 * builds that activity from the recorded intent. It then changes Kart Rally's genre in the picker
 * dialog and hands the result back to Game life by hand. Both played games are written before Game
 * life opens, so its genre list starts with two entries, and after the result it must show Puzzle
 * alongside Action.
 */
package com.samsung.android.game.gamebox.ui.gamelab.genre.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.samsung.android.game.gamebox.GameBox;
import com.samsung.android.game.gamebox.ui.gamelab.GameLabBed;
import com.samsung.android.game.gamebox.ui.gamelab.my.gamelife.GameLifeTest;
import com.sec.game.gamebox.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** J5: edit a game's genre from Game life; gamebox.db keeps it and Game life reloads. */
@RunWith(RobolectricTestRunner.class)
public class GenreEditTest {

    @Test
    public void aPickedGenreIsStoredAndGameLifeShowsIt() throws Exception {
        Application app = GameLabBed.start("com.example.starrunner", "com.example.kartrally");
        GameLabBed.game("com.example.starrunner", "Star Runner", 90, 3, 2, "ACTION");
        GameLabBed.game("com.example.kartrally", "Kart Rally", 30, 9, 1, "RACING");
        GameLabBed.grantUsageAccess();
        // The genre list fills after openGameLife returns, so the test waits for two children.
        final Activity life = GameLifeTest.openGameLife(app);
        final ViewGroup genres = (ViewGroup) life.findViewById(R.id.my_history_genre_list_layout);
        GameLabBed.await(() -> genres.getChildCount() == 2);

        life.findViewById(R.id.my_history_genre_edit).performClick();
        // Robolectric records the for-result start instead of running it; the recorded intent is
        // reused below for receiveResult.
        ShadowActivity.IntentForResult forResult = shadowOf(life).getNextStartedActivityForResult();
        assertEquals(GenreEditActivity.class.getName(), forResult.intent.getComponent().getClassName());
        final Activity edit = Robolectric.buildActivity(GenreEditActivity.class, forResult.intent).setup().get();
        final RecyclerView games = (RecyclerView) edit.findViewById(R.id.genre_edit_list);
        GameLabBed.await(() -> games.getAdapter().getItemCount() == 2);
        // Laid out by hand so the list's rows exist as children.
        games.measure(0, 0);
        games.layout(0, 0, 1000, 2000);
        // Row order is not fixed, so Kart Rally's index is read from the first row's title: 0 if
        // it matches, otherwise 1.
        int kart = ((TextView) games.getChildAt(0).findViewById(R.id.genre_edit_item_title)).getText().toString()
                .equals("Kart Rally") ? 0 : 1;
        games.getChildAt(kart).findViewById(R.id.genre_edit_item_genre_button).performClick();
        GameLabBed.idle();

        DialogFragment select = (DialogFragment) edit.getFragmentManager().findFragmentByTag("GenreList");
        RecyclerView choices = (RecyclerView) select.getDialog().findViewById(R.id.genre_select_recycler_view);
        choices.measure(0, 0);
        choices.layout(0, 0, 1000, 3000);
        // R.array.genre: ACTION, ADVENTURE, ... PUZZLE is entry 9.
        choices.findViewHolderForAdapterPosition(9).itemView.findViewById(R.id.genre_layout).performClick();
        // The genre is stored as the id PUZZLE, while Game life shows the label Puzzle.
        GameLabBed.await(() -> "PUZZLE".equals(GameBox.getInstance().getGameItemFromDb("com.example.kartrally").getGenreId()));
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());

        // Delivers the edit screen's result to Game life as if the edit screen had returned, which
        // makes Game life reload.
        shadowOf(life).receiveResult(forResult.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        GameLabBed.await(() -> GameLabBed.texts(genres).contains("Puzzle"));
        // Star Runner keeps its Action genre, so both labels are shown.
        assertTrue(GameLabBed.texts(genres).contains("Action"));
    }
}
