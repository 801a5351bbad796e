package com.samsung.android.game.gamebox.ui.gamelab.discovery;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Puts an 8 dp gap before every item of a horizontal theme list except the first.
 */
public class DiscoveryItemDecoration extends RecyclerView.ItemDecoration {
    private final int mSpacing;

    public DiscoveryItemDecoration(Context context) {
        mSpacing = Math.round(8 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.left = mSpacing;
        }
    }
}
