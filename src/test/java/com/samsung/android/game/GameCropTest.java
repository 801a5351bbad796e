/*
 * Crops the cover of CoverRig's single tile. After the default cover is saved, the tile is
 * selected and the crop dialog is opened and confirmed. The thumbnail must then keep its name and
 * change its bytes.
 */
package com.samsung.android.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.samsung.sgi.app.launcher.R;
import com.samsung.sgi.app.launcher.core.baseview.EViewType;

import org.junit.Test;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.util.Arrays;

/** C15: a selected tile's cover cropped in the crop dialog. */
@LazyApplication(LazyLoad.ON)
public class GameCropTest extends CoverRig {

    @Test
    public void c15_cropTheCover() throws Exception {
        // A null url_image becomes "null" through String.valueOf, so the poll keeps running until
        // the crop file is named.
        await(() -> String.valueOf(urlImage()).endsWith("crop_" + game + ".png"));
        // Read after the wait, so the comparison is against the saved default cover rather than an
        // empty array for a missing file.
        byte[] before = cover();
        selectTile();
        activity.findViewById(R.id.crop).performClick();
        idle(1);
        assertEquals(EViewType.CropDialog, current());
        // OK is dimmed until the cover has loaded into the crop view.
        await(() -> shown(View.class, R.id.cover_ok) != null && shown(View.class, R.id.cover_ok).getAlpha() == 1f);
        shown(View.class, R.id.cover_ok).performClick();
        idle(1);
        assertEquals(EViewType.Game, current());
        assertTrue(urlImage().endsWith("crop_" + game + ".png"));
        // The same name with different bytes means the crop replaced the file in place.
        assertFalse(Arrays.equals(before, cover()));
    }
}
