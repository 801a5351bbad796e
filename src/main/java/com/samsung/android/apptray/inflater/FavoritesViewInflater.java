/*
 * Reads the pixel dimensions for the chosen favorites layout variant from resources and pushes
 * them into a FavoritesGridLayout as cell width, cell height, horizontal offset and left margin.
 * The method keeps no state, so it can be called again with another variant to rewrite the same
 * four values.
 */
package com.samsung.android.apptray.inflater;

import android.content.res.Resources;

import com.samsung.android.apptray.favorites.FavoritesGridLayout;
import com.samsung.android.apptray.favorites.FavoritesItemLayout;
import com.samsung.sgi.app.launcher.R;

public class FavoritesViewInflater {

    /**
     * Variants TOP_1 to TOP_4 each read their own margin and offset but share the top4 cell width;
     * only TOP_5 reads its own cell width.
     */
    public static void inflate(Resources res, FavoritesGridLayout layout, FavoritesItemLayout favoritesItemLayout) {
        float startX = 0;
        float offsetX = 0;
        float cellWidth = 0;

        switch (favoritesItemLayout) {
            case LAYOUT_TOP_1:
                startX = res.getDimensionPixelSize(R.dimen.favorities_top1_margin_left);
                offsetX = res.getDimensionPixelSize(R.dimen.favorities_top1_offset_x);
                cellWidth = res.getDimensionPixelSize(R.dimen.favorities_top4_cell_width);
                break;
            case LAYOUT_TOP_2:
                startX = res.getDimensionPixelSize(R.dimen.favorities_top2_margin_left);
                offsetX = res.getDimensionPixelSize(R.dimen.favorities_top2_offset_x);
                cellWidth = res.getDimensionPixelSize(R.dimen.favorities_top4_cell_width);
                break;
            case LAYOUT_TOP_3:
                startX = res.getDimensionPixelSize(R.dimen.favorities_top3_margin_left);
                offsetX = res.getDimensionPixelSize(R.dimen.favorities_top3_offset_x);
                cellWidth = res.getDimensionPixelSize(R.dimen.favorities_top4_cell_width);
                break;
            case LAYOUT_TOP_4:
                startX = res.getDimensionPixelSize(R.dimen.favorities_top4_margin_left);
                offsetX = res.getDimensionPixelSize(R.dimen.favorities_top4_offset_x);
                cellWidth = res.getDimensionPixelSize(R.dimen.favorities_top4_cell_width);
                break;
            case LAYOUT_TOP_5:
                startX = res.getDimensionPixelSize(R.dimen.favorities_top5_margin_left);
                offsetX = res.getDimensionPixelSize(R.dimen.favorities_top5_offset_x);
                cellWidth = res.getDimensionPixelSize(R.dimen.favorities_top5_cell_width);
                break;
            // Any other variant leaves startX, offsetX and cellWidth at 0, so the grid still gets
            // a real cell height but zero width, offset and margin.
            default:
                break;
        }
        // Cell height comes from one shared dimension for every variant.
        float cellHeight = res.getDimensionPixelSize(R.dimen.favorities_grid_height);
        layout.setCellWidth(cellWidth);
        layout.setCellHeight(cellHeight);
        layout.setOffsetX(offsetX);
        layout.setMarginLeft(startX);

    }
}
