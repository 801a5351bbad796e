package com.samsung.android.game.gamebox.ui.gamelab.eureka;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.samsung.android.game.gamebox.ui.gamelab.GameLabBed;
import com.sec.game.gamebox.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

/**
 * J10: the eureka screen. No screen of the app hosts EurekaFragment, so a bare Activity does: its
 * installed games page lists the games; a tapped game's server details fill the header.
 */
@RunWith(RobolectricTestRunner.class)
public class EurekaTest {

    /** Lets the screen's delayed page loads and its worker threads run until the check holds. */
    static void run(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
            Thread.sleep(50);
        }
    }

    @Test
    public void installedGamesShowTheirDetailsWhenTapped() throws Exception {
        GameLabBed.start("com.example.starrunner", "com.example.puzzletown");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        host.getFragmentManager().beginTransaction().add(android.R.id.content, EurekaFragment.newInstance()).commitNow();
        final View screen = host.getWindow().getDecorView();
        final ViewPager header = (ViewPager) screen.findViewById(R.id.eureka_game_header);
        run(() -> header.getAdapter().getCount() > 1 && header.getCurrentItem() == header.getAdapter().getCount() - 1
                && !screen.findViewById(R.id.eureka_hide_view).isShown());
        // It opens on its last page (themes); the page before lists the installed games.
        screen.findViewById(R.id.eureka_arrow_left).performClick();
        run(() -> GameLabBed.texts(screen).contains("Installed games")
                && ((RecyclerView) screen.findViewById(R.id.eureka_category_game_list)).getChildCount() > 1);
        assertTrue(GameLabBed.texts(screen).toString(), GameLabBed.texts(screen).contains("Installed games"));
        RecyclerView games = (RecyclerView) screen.findViewById(R.id.eureka_category_game_list);
        int star = GameLabBed.texts(games.getChildAt(0)).contains("com.example.starrunner") ? 0 : 1;
        games.getChildAt(star).performClick();
        run(() -> GameLabBed.texts(screen).contains("Pixel Forge") && GameLabBed.texts(screen).contains("5.40 K"));
        List<String> shown = GameLabBed.texts(screen);
        assertTrue(shown.toString(), shown.contains("Pixel Forge") && shown.contains("5.40 K"));
    }
}
