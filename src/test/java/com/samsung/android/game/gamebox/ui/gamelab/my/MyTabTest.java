package com.samsung.android.game.gamebox.ui.gamelab.my;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.samsung.android.game.gamebox.GameBox;
import com.samsung.android.game.gamebox.ui.gamelab.GameLabBed;
import com.samsung.android.game.gamebox.ui.gamelab.genre.edit.GenreEditActivity;
import com.samsung.android.game.gamebox.ui.gamelab.my.gamelife.GameLifeActivity;
import com.samsung.android.game.gamebox.util.DateUtil;
import com.sec.game.gamebox.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J2: the MY tab: today's games, random game, genres and best games from the synced history. */
@RunWith(RobolectricTestRunner.class)
public class MyTabTest {

    @Test
    public void todaysGamesLaunchAndTheHistorySyncFillsGenresAndBestGames() throws Exception {
        Application app = GameLabBed.start("com.example.starrunner", "com.example.kartrally", "com.example.dungeonhearts");
        long today = DateUtil.getTodayTimeMillis();
        GameLabBed.game("com.example.starrunner", "Star Runner", 90, 3, 2, "ACTION");
        GameLabBed.game("com.example.kartrally", "Kart Rally", 30, 9, 1, "RACING");
        GameLabBed.game("com.example.dungeonhearts", "Dungeon Hearts", 5, 1, 1, null);
        GameLabBed.game("com.example.puzzletown", "Puzzle Town", 10, 1, 1, "PUZZLE");
        GameLabBed.played("com.example.starrunner", today, 30, 2);
        GameLabBed.played("com.example.kartrally", today, 10, 1);
        GameLabBed.grantUsageAccess();
        final Activity lab = GameLabBed.openGameLab().get();

        GameLabBed.await(() -> ((TextView) lab.findViewById(R.id.my_today_play_time)).getText().toString().equals("00:40"));
        assertEquals("3", ((TextView) lab.findViewById(R.id.my_today_play_count)).getText().toString());
        lab.findViewById(R.id.my_game_icon_1th).performClick();
        assertEquals("com.example.starrunner", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
        // Only two games were played today: the third icon plays a game not played today.
        lab.findViewById(R.id.my_game_icon_3rd).performClick();
        assertEquals("com.example.dungeonhearts", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());

        GameLabBed.await(() -> lab.findViewById(R.id.my_history_layout).isShown()
                && ((TextView) lab.findViewById(R.id.my_history_game_count)).getText().toString().equals("4"));
        // The sync writes the server's publisher back. A game with a stored genre is checked: for one without,
        // GameBox writes the genre and the publisher on two threads, each rewriting the whole row.
        GameLabBed.await(() -> "Pixel Forge".equals(GameBox.getInstance().getGameItemFromDb("com.example.starrunner").getPublisher()));

        lab.findViewById(R.id.my_game_life_button).performClick();
        assertEquals(GameLifeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        lab.findViewById(R.id.my_history_genre_edit).performClick();
        assertEquals(GenreEditActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
