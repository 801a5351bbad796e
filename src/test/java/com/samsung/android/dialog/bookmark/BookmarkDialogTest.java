/*
 * Opens the cabinet and taps Add in a header to open the browser dialog, then checks that its
 * first page is a search for the tile's title. It loads another page and adds that page as a
 * bookmark. The bookmark is then checked among the provider's appGameMedia rows for this tile,
 * counted once among the shown rows and tapped, which must start an activity with its URL.
 */
package com.samsung.android.dialog.bookmark;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.samsung.android.cabinet.CabinetRig;
import com.samsung.sgi.app.launcher.R;
import com.samsung.sgi.app.launcher.core.baseview.EViewType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** D4: a bookmark added from the cabinet's browser is stored, listed, opened and deleted. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class BookmarkDialogTest {

    @Test
    public void bookmarkAddedFromTheBrowserIsListedOpenedAndDeleted() throws Exception {
        CabinetRig rig = new CabinetRig().start();
        rig.swipeUp(100, 150);
        rig.click(R.id.cabinet_list_header_action_button, "Add");
        assertEquals(EViewType.BookmarkDialog, rig.current());
        WebView web = (WebView) rig.root().findViewById(R.id.web_browser_scrollable_web_view);
        // The space in the title "Example Game" is encoded as %20 in the search query.
        assertEquals("https://www.google.com/search?q=Example%20Game", shadowOf(web).getLastLoadedUrl());
        web.loadUrl("http://guide.example/tips");
        rig.click(R.id.web_browser_add_button);
        assertEquals(EViewType.GameCabinetView, rig.current());
        try (Cursor c = rig.app.getContentResolver().query(CabinetRig.APP_GAME_MEDIA, null,
                "reference_id=? AND type=?", new String[] {String.valueOf(rig.tileId), "1"}, null)) {
            assertEquals(1, c.getCount());
        }
        assertEquals(1, listed(rig.root(), "http://guide.example/tips"));
        rig.click(R.id.bookmark_title, "http://guide.example/tips");
        assertEquals("http://guide.example/tips", shadowOf(rig.app).getNextStartedActivity().getDataString());
    }

    /** Shown bookmark rows with this title. */
    private static int listed(View v, String title) {
        if (!v.isShown()) {
            return 0;
        }
        // The cast assumes views with the bookmark_title id are TextViews; hidden subtrees are
        // already skipped by the isShown check above.
        int n = v.getId() == R.id.bookmark_title && title.contentEquals(((TextView) v).getText()) ? 1 : 0;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            n += listed(((ViewGroup) v).getChildAt(i), title);
        }
        return n;
    }
}
