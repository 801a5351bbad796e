/*
 * Changes the cover of CoverRig's single tile through the picture search. The test selects the
 * tile, opens change cover, picks a search result and confirms in the cover dialog. The thumbnail
 * must then keep its file name but hold new bytes. Each step is checked through the navigator's
 * current view type.
 */
package com.samsung.android.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.samsung.android.dialog.selectpicture.SelectPictureView;
import com.samsung.sgi.app.launcher.R;
import com.samsung.sgi.app.launcher.core.baseview.EViewType;

import org.junit.Test;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.util.Arrays;

/** C14: a selected tile's cover changed from the picture search (served by the stand-in). */
@LazyApplication(LazyLoad.ON)
public class GameCoverTest extends CoverRig {

    @Test
    public void c14_changeTheCoverFromThePictureSearch() throws Exception {
        // The default cover is saved in the background. String.valueOf turns a still-null
        // url_image into "null", so the poll keeps failing instead of throwing until the crop file
        // is named.
        await(() -> String.valueOf(urlImage()).endsWith("crop_" + game + ".png"));
        byte[] defaultCover = cover();
        assertTrue(defaultCover.length > 0);

        selectTile();
        activity.findViewById(R.id.change_cover).performClick();
        idle(1);
        assertEquals(EViewType.SelectPictureDialog, current());
        // Results arrive on other threads, so the list is polled until it shows at least one row.
        await(() -> shown(RecyclerView.class, 0) != null && shown(RecyclerView.class, 0).getChildCount() > 0);
        // The search is for the game's name; a picture of it opens the cover preview.
        assertEquals("Star Runner", ((android.widget.TextView) shown(SelectPictureView.class, 0)
                .findViewById(R.id.search_view)).getText().toString());
        // Index 1 is the second shown result, which opens the cover preview.
        shown(RecyclerView.class, 0).getChildAt(1).performClick();
        idle(1);
        assertEquals(EViewType.CoverDialog, current());
        shown(View.class, R.id.cover_ok).performClick();
        idle(1);
        assertEquals(EViewType.Game, current());
        // The file name does not change, so only the byte comparison below shows the cover was
        // replaced.
        assertTrue(urlImage().endsWith("crop_" + game + ".png"));
        assertFalse(Arrays.equals(defaultCover, cover()));
    }
}
