/*
 * Seeds a week of play for one game plus two other games, opens the game life screen the way the
 * MY tab does, and checks the daily play-time chart, the game count, the genre pie and the genre
 * list popup. openGameLife is the shared step: it clicks the button, takes the Intent Robolectric
 * recorded and builds the activity from that Intent, so the screen gets exactly what the MY tab
 * sends.
 */
package com.samsung.android.game.gamebox.ui.gamelab.my.gamelife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DialogFragment;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.samsung.android.game.gamebox.ui.gamelab.GameLabBed;
import com.samsung.android.game.gamebox.util.DateUtil;
import com.sec.game.gamebox.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** J4: game life charts from a week of play history in gamebox.db. */
@RunWith(RobolectricTestRunner.class)
public class GameLifeTest {

    /** GameLab's MY tab, its "Game life" button, then the screen it starts. */
    public static Activity openGameLife(Application app) {
        // The click only records a start request; Robolectric does not launch the activity, which
        // is why the next lines fetch and build it.
        GameLabBed.openGameLab().get().findViewById(R.id.my_game_life_button).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(GameLifeActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(GameLifeActivity.class, intent).setup().get();
    }

    @Test
    public void aWeekOfPlayFillsTheDailyChartAndGenresOpenTheirGames() throws Exception {
        Application app = GameLabBed.start("com.example.starrunner", "com.example.kartrally");
        GameLabBed.game("com.example.starrunner", "Star Runner", 90, 3, 2, "ACTION");
        GameLabBed.game("com.example.kartrally", "Kart Rally", 30, 9, 1, "RACING");
        // Puzzle Town is stored as RACING with no play rows, so it adds to the game count and to
        // the Racing list without entering the daily chart.
        GameLabBed.game("com.example.puzzletown", "Puzzle Town", 10, 1, 1, "RACING");
        for (int ago = 0; ago < 7; ago++) {
            // Day "ago" gets 10 × (ago + 1) minutes: today 10, yesterday 20, six days ago 70.
            GameLabBed.played("com.example.starrunner", DateUtil.getDailyTimeMillis(ago), 10 * (ago + 1), 1);
        }
        // Kart Rally's 5 minutes today bring today's total to 10 + 5 = 15.
        GameLabBed.played("com.example.kartrally", DateUtil.getDailyTimeMillis(0), 5, 1);
        // Older than the chart's week: not shown.
        GameLabBed.played("com.example.kartrally", DateUtil.getDailyTimeMillis(7), 99, 1);
        GameLabBed.grantUsageAccess();
        final Activity life = openGameLife(app);

        final LineChart daily = (LineChart) life.findViewById(R.id.game_life_daily_play_time_chart);
        GameLabBed.await(() -> daily.getData() != null);
        List<Float> minutes = new ArrayList<>();
        for (Entry e : daily.getData().getDataSetByIndex(0).getYVals()) {
            minutes.add(e.getVal());
        }
        // Values run oldest first: six days ago 70 down to yesterday 20, then today 15; the 99
        // minutes seven days ago never appear.
        assertEquals("[70.0, 60.0, 50.0, 40.0, 30.0, 20.0, 15.0]", minutes.toString());
        // Index 6 is the last of the seven x labels, the newest day.
        assertEquals("Today", daily.getData().getXVals().get(6));
        assertEquals("3", ((TextView) life.findViewById(R.id.my_history_game_count)).getText().toString());
        PieChart genres = (PieChart) life.findViewById(R.id.my_history_genre_chart);
        // Three games fall into two genres, ACTION and RACING, hence two pie slices.
        assertEquals(2, genres.getData().getDataSetByIndex(0).getEntryCount());

        ViewGroup rows = (ViewGroup) life.findViewById(R.id.my_history_genre_list_layout);
        TextView first = (TextView) rows.getChildAt(0).findViewById(R.id.my_history_genre_title);
        // The first row is Racing, the genre holding two of the three games.
        assertEquals("Racing", first.getText().toString());
        rows.getChildAt(0).performClick();
        GameLabBed.idle();
        // The row's click shows its popup under this tag; the games listed there are read from its
        // dialog's views.
        DialogFragment list = (DialogFragment) life.getFragmentManager().findFragmentByTag("GenreList");
        List<String> shown = GameLabBed.texts(list.getDialog().getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("Kart Rally") && shown.contains("Puzzle Town"));
    }
}
