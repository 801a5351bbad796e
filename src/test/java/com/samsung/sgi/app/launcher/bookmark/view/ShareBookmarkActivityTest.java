/*
 * Drives `ShareBookmarkActivity` the way the system would: it resolves a `text/plain`
 * `ACTION_SEND` intent through the package manager and builds the single matching activity with
 * that intent. The `game` helper inserts `appGame` rows and returns each new row id from the URI
 * that the insert returns. One test picks a game in the share grid, presses add, and then reads
 * the saved `BOOKMARK` row back from `appGameMedia`. The other two send text that the activity
 * refuses, and check that it finishes with the mismatch toast. `tearDown` runs after every test.
 */
package com.samsung.sgi.app.launcher.bookmark.view;

import static com.samsung.android.apptray.TrayLauncher.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.widget.GridView;

import com.samsung.android.preferences.HiHome;
import com.samsung.sgi.app.launcher.R;
import com.samsung.sgi.app.launcher.contentproviders.data.AppGameDataType;
import com.samsung.sgi.app.launcher.main.TestLauncherApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** I1 a title and link shared from another app are saved as a bookmark of the chosen game. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class ShareBookmarkActivityTest {
    /**
     * Base content URI of the launcher provider. Table names and a `notify` query parameter are
     * appended to it.
     */
    private static final String PROVIDER = "content://com.samsung.sgi.launcher.providers.LauncherProvider/";

    /**
     * Runs after each test and calls `TestLauncherApplication.dropPicasso`.
     */
    @After
    public void tearDown() throws Exception {
        TestLauncherApplication.dropPicasso();
    }

    @Test
    public void sharedLinkIsSavedAsBookmarkOfTheChosenGame() throws Exception {
        Application app = HiHome.app();
        // This row's id is not kept. It is seeded so that the grid can be seen to leave it out.
        game(app, "Recommended pick", AppGameDataType.RECOMMENDED);
        long space = game(app, "Space Race", AppGameDataType.GAME);

        // The subject becomes the bookmark's title and the text its link, as the final row checks
        // show.
        Activity share = share(app, new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, "Boss guide").putExtra(Intent.EXTRA_TEXT, "https://guides.example/boss"));
        // The screen's headings say what is shared and where it goes.
        for (int heading : new int[] {R.string.game_bookmark_share_title, R.string.game_bookmark_share_header_title,
                R.string.game_bookmark_share_header_link, R.string.game_bookmark_share_grid_header_title}) {
            // The heading text doubles as the assertion message, so a failure names the heading
            // that is missing.
            assertNotNull(app.getString(heading), withText(share.getWindow().getDecorView(), app.getString(heading)));
        }
        GridView grid = share.findViewById(R.id.share_grid);
        // Two game rows were seeded but the grid has one entry. The `RECOMMENDED` row is left out,
        // so position 0 is "Space Race", whose id the saved row must carry.
        assertEquals(1, grid.getAdapter().getCount());
        // The click uses a freshly inflated view for position 0, with position 0 and id 0.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        share.findViewById(R.id.share_add).performClick();

        // The add button must both set `RESULT_OK` and finish the activity.
        assertEquals(Activity.RESULT_OK, shadowOf(share).getResultCode());
        assertTrue(share.isFinishing());
        // The query is filtered to rows whose key is `BOOKMARK`. The projection order fixes the
        // indices read below: 0 `reference_id`, 1 `title`, 2 `body`, 3 `uri_resource`.
        try (Cursor row = app.getContentResolver().query(Uri.parse(PROVIDER + "appGameMedia?notify=false"),
                new String[] {"reference_id", "title", "body", "uri_resource"}, "key=?", new String[] {"BOOKMARK"}, null)) {
            assertEquals(1, row.getCount());
            row.moveToFirst();
            // The bookmark points at the chosen game's row. The subject fills both `title` and
            // `uri_resource`, and the shared link fills `body`.
            assertEquals(space, row.getLong(0));
            assertEquals("Boss guide", row.getString(1));
            assertEquals("https://guides.example/boss", row.getString(2));
            assertEquals("Boss guide", row.getString(3));
        }
    }

    /**
     * Neither line of the shared text is a web link, so the activity finishes right after set-up
     * and shows the mismatch toast. The `share` helper still requires that it is not yet
     * destroyed.
     */
    @Test
    public void sharedTextWithoutWebLinkIsRefusedWithAToast() throws Exception {
        Application app = HiHome.app();
        Activity share = share(app, new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "Boss guide\nnot a link"));
        assertTrue(share.isFinishing());
        assertEquals(app.getString(R.string.game_bookmark_toast_uri_not_match), ShadowToast.getTextOfLatestToast());
    }

    /**
     * A single line followed by a trailing line break is refused in the same way: the activity
     * finishes and shows the same toast.
     */
    @Test
    public void sharedTextEndingInALineBreakIsRefusedWithAToast() throws Exception {
        Application app = HiHome.app();
        Activity share = share(app, new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "Boss guide\n"));
        assertTrue(share.isFinishing());
        assertEquals(app.getString(R.string.game_bookmark_toast_uri_not_match), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Both seeded games use the same `componentName` and `itemType` 0. They differ only in name
     * and in `itemSubType`, which holds the type's ordinal.
     */
    private static long game(Application app, String name, AppGameDataType type) {
        ContentValues row = new ContentValues();
        row.put("name", name);
        row.put("componentName", "com.example.game/.Main");
        row.put("itemType", 0);
        row.put("itemSubType", type.ordinal());
        row.put("screen", 0);
        // The new id is parsed from the last segment of the returned URI. A null return or a
        // non-numeric segment makes this throw rather than return an id.
        return Long.parseLong(app.getContentResolver()
                .insert(Uri.parse(PROVIDER + "appGame?notify=false"), row).getLastPathSegment());
    }

    /** The activity that the system resolves the share Intent to, built with it. */
    private static Activity share(Application app, Intent send) {
        // Exactly one activity must resolve the intent, so the manifest filter for a `text/plain`
        // send matches this activity alone.
        List<ResolveInfo> targets = app.getPackageManager().queryIntentActivities(send, 0);
        assertEquals(1, targets.size());
        // Naming the resolved class makes the intent explicit before it is handed to the activity
        // builder.
        send.setClassName(app, targets.get(0).activityInfo.name);
        // `setup` takes the activity through create, start, resume and visible, so the refusal
        // tests see it already finishing by the time this returns.
        Activity share = Robolectric.buildActivity(ShareBookmarkActivity.class, send).setup().get();
        HiHome.idle();
        // Holds for the refused shares too: they finish but are not yet destroyed when the checks
        // run.
        assertFalse(share.isDestroyed());
        return share;
    }
}
