/*
 * Shows the recommended-games popup for a PUZZLE genre seed over an opened Game Lab, waits for its
 * list to fill, and checks that two expected titles are listed and that tapping a game opens the
 * detail popup. GameLabBed supplies the installed game, usage access, the activity and the idling
 * helpers.
 */
package com.samsung.android.game.gamebox.ui.gamelab.my;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.samsung.android.game.gamebox.ui.gamelab.GameLabBed;
import com.samsung.android.game.gamebox.ui.gamelab.genre.GenreUtil;
import com.sec.game.gamebox.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J6: games recommended for a genre seed. Nothing in the app opens this popup, so the test shows
 * it over Game Lab as its factory intends; a recommended game opens its detail popup.
 */
@RunWith(RobolectricTestRunner.class)
public class RecommendedTest {

    @Test
    public void aGenreSeedListsRecommendedGamesThatOpenTheirDetail() throws Exception {
        GameLabBed.start("com.example.starrunner");
        GameLabBed.game("com.example.starrunner", "Star Runner", 90, 3, 2, "ACTION");
        GameLabBed.grantUsageAccess();
        Activity lab = GameLabBed.openGameLab().get();
        // The tag given to show is the one findFragmentByTag uses below to get the dialog back.
        MyRecommendedGameListDialogFragment.newInstance(GenreUtil.getGenreInfo("PUZZLE", 0), 0, 2)
                .show(lab.getFragmentManager(), "recommended");
        // show commits its fragment transaction asynchronously, so the main looper must run before
        // the fragment and its dialog exist.
        GameLabBed.idle();
        DialogFragment dialog = (DialogFragment) lab.getFragmentManager().findFragmentByTag("recommended");
        final View popup = dialog.getDialog().getWindow().getDecorView();
        final RecyclerView games = (RecyclerView) popup.findViewById(R.id.my_recommended_item_recycler_view);
        // The rows are filled by a later load, so the test waits for at least one laid-out row
        // before reading texts or clicking.
        GameLabBed.await(() -> games.getChildCount() > 0);
        assertTrue(GameLabBed.texts(popup).toString(), GameLabBed.texts(popup).containsAll(java.util.Arrays.asList("Puzzle Town", "Orbit Blocks")));
        games.getChildAt(0).findViewById(R.id.my_recommended_dialog_game).performClick();
        GameLabBed.idle();
        // The detail popup is added as a fragment under this tag, so its presence proves the click
        // opened it.
        assertNotNull(lab.getFragmentManager().findFragmentByTag("ShowDetailPopup"));
    }
}
