/*
 * Opens Game Lab on its DISCOVERY page and checks the groups built from the games written to
 * gamebox.db. openDiscovery and groupTitle are shared with the chart and detail tests.
 * openDiscovery waits until any group title exists, and groupTitle finds a group by its exact
 * title among the direct children of discovery_main. The test opens one group's list popup, waits
 * for its loaded entries, and checks that the chart banner starts ChartActivity.
 */
package com.samsung.android.game.gamebox.ui.gamelab.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.samsung.android.game.gamebox.ui.gamelab.GameLabActivity;
import com.samsung.android.game.gamebox.ui.gamelab.GameLabBed;
import com.samsung.android.game.gamebox.ui.gamelab.chart.ChartActivity;
import com.sec.game.gamebox.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** J8: the DISCOVERY tab built from the played games: groups, their lists, and the chart banner. */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryTest {

    /** GameLab on its DISCOVERY tab once the server's groups are shown. */
    public static Activity openDiscovery() throws Exception {
        // The activity's setup has already run when the page is changed.
        final Activity lab = GameLabBed.openGameLab().get();
        ((ViewPager) lab.findViewById(R.id.gamebox_viewpager)).setCurrentItem(GameLabActivity.PAGE_DISCOVERY);
        // One title is enough here; other groups may still be loading, so callers wait again for
        // what they need.
        GameLabBed.await(() -> lab.findViewById(R.id.discovery_theme_title) != null);
        return lab;
    }

    /** The title of the shown group with this text. */
    public static View groupTitle(Activity lab, String text) {
        ViewGroup main = (ViewGroup) lab.findViewById(R.id.discovery_main);
        for (int i = 0; i < main.getChildCount(); i++) {
            // Each direct child of discovery_main is searched inside for a title; children without
            // one are skipped.
            TextView t = (TextView) main.getChildAt(i).findViewById(R.id.discovery_theme_title);
            // Matches the whole text, including the trailing " >".
            if (t != null && t.getText().toString().equals(text)) {
                return t;
            }
        }
        throw new AssertionError(text + " not shown");
    }

    @Test
    public void groupsFromMyGamesOpenTheirListsAndTheBannerOpensTheChart() throws Exception {
        Application app = GameLabBed.start("com.example.starrunner", "com.example.puzzletown");
        GameLabBed.game("com.example.starrunner", "Star Runner", 90, 3, 2, "ACTION");
        GameLabBed.game("com.example.puzzletown", "Puzzle Town", 30, 9, 1, "PUZZLE");
        GameLabBed.grantUsageAccess();
        Activity lab = openDiscovery();
        List<String> shown = GameLabBed.texts(lab.findViewById(R.id.discovery_main));
        // One group is named after a game and one after a genre, both from the played games.
        assertTrue(shown.toString(), shown.contains("More like Star Runner >") && shown.contains("PUZZLE >"));
        // Puzzle Town's group is looked up by its exact title, which throws if it is not shown.
        groupTitle(lab, "More like Puzzle Town >").performClick();
        GameLabBed.idle();
        // The popup's entries arrive later, so its texts are polled.
        DialogFragment list = (DialogFragment) lab.getFragmentManager().findFragmentByTag("showThemeList");
        final View popup = list.getDialog().getWindow().getDecorView();
        GameLabBed.await(() -> GameLabBed.texts(popup).contains("Orbit Blocks"));
        // Dismissed so that the banner below is tapped on the activity itself.
        list.dismiss();

        ((View) lab.findViewById(R.id.discovery_byoungchae_banner_text).getParent()).performClick();
        assertEquals(ChartActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
