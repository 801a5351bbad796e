/*
 * Opens Game Lab's NEWS page with one installed game and a network operator set, waits for three
 * news items, taps the card whose text names the new galaxy and checks that a view Intent for that
 * news page is started.
 */
package com.samsung.android.game.gamebox.ui.gamelab.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;

import com.samsung.android.game.gamebox.ui.gamelab.GameLabActivity;
import com.samsung.android.game.gamebox.ui.gamelab.GameLabBed;
import com.sec.game.gamebox.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J11: the NEWS tab (Korea) lists the server's news; a tapped card opens its link. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    @Test
    public void aTappedNewsCardOpensItsLink() throws Exception {
        Application app = GameLabBed.start("com.example.starrunner");
        // The operator is set before Game Lab opens, so the region the NEWS page is tested for is
        // in place when the page loads.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkOperator("45005");
        GameLabBed.grantUsageAccess();
        Activity lab = GameLabBed.openGameLab().get();
        ((ViewPager) lab.findViewById(R.id.gamebox_viewpager)).setCurrentItem(GameLabActivity.PAGE_NEWS);
        final RecyclerView news = (RecyclerView) lab.findViewById(R.id.news_recycler_view);
        // Waits both for the adapter's three items and for at least one attached row, since the
        // loop below reads attached children only.
        GameLabBed.await(() -> news.getAdapter().getItemCount() == 3 && news.getChildCount() > 0);

        assertTrue(GameLabBed.texts(news).toString(), GameLabBed.texts(news).contains("Star Runner adds a new galaxy"));
        for (int i = 0; i < news.getChildCount(); i++) {
            // Cards are matched by their text rather than by position, so the order of the three
            // items does not matter.
            if (GameLabBed.texts(news.getChildAt(i)).contains("Star Runner adds a new galaxy")) {
                news.getChildAt(i).findViewById(R.id.item_game_news).performClick();
            }
        }
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // Only the end of the link is checked: the news item's path.
        assertTrue(open.getDataString(), open.getDataString().endsWith("/site/news/1"));
    }
}
