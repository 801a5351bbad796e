/*
 * Turns an AppWidgetProviderInfo's minimum and minimum-resize sizes into home-grid spans. The
 * constructor reads resource values once: a padding, the cell counts that cap each span, and the
 * portrait cell width and height. getSpanForWidget adds the padding to the minimum size when the
 * provider's app targets Ice Cream Sandwich or later. It then divides by the smaller cell side,
 * rounding up, with a floor of one and a cap at the cell count. getMinResizeSpanForWidget applies
 * the same division to the resize minimums without padding.
 */
package com.samsung.sgi.app.launcher.applicationmanager.appwidget;

import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import com.samsung.sgi.app.launcher.R;
import com.samsung.sgi.app.launcher.applicationmanager.IWidgetSpanCalculator;

public class WidgetSpanCalculator implements IWidgetSpanCalculator {
    private int mCellCountX;
    private int mCellCountY;
    private final int mGedCellWidth;
    private final int mGedCellHeight;

    /**
     * This shared instance is returned when an app targets an older SDK or its package info cannot
     * be read.
     */
    private Padding mPaddingZero = new Padding(0, 0, 0, 0);
    private Padding mPaddingDimens;

    private PackageManager mPkgMgr;

    public WidgetSpanCalculator(Context context) {
        mPkgMgr = context.getPackageManager();

        Resources resources = context.getResources();
        final int paddingLeft = resources.getDimensionPixelSize(R.dimen.app_widget_padding_left);
        final int paddingTop = resources.getDimensionPixelSize(R.dimen.app_widget_padding_top);
        final int paddingRight = resources.getDimensionPixelSize(R.dimen.app_widget_padding_right);
        final int paddingBottom = resources.getDimensionPixelSize(R.dimen.app_widget_padding_bottom);
        mPaddingDimens = new Padding(paddingLeft, paddingTop, paddingRight, paddingBottom);

        mCellCountX = resources.getInteger(R.integer.home_cell_count_x);
        mCellCountY = resources.getInteger(R.integer.home_cell_count_y);

        mGedCellWidth = resources.getDimensionPixelSize(R.dimen.ged_home_cellWidth_port);
        mGedCellHeight = resources.getDimensionPixelSize(R.dimen.ged_home_cellHeight_port);
    }

    public Padding getPaddingForWidget(ComponentName component) {
        Padding padding = mPaddingZero;

        final String packageName = component.getPackageName();
        ApplicationInfo appInfo;
        try {
            // Any exception, such as PackageManager.NameNotFoundException for a package that is
            // not installed, falls back to zero padding.
            appInfo = mPkgMgr.getApplicationInfo(packageName, 0);
        } catch (final Exception e) {
            return padding;
        }

        // ICE_CREAM_SANDWICH is API level 14. Apps targeting it or later get the padding from
        // resources.
        if (appInfo.targetSdkVersion >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            padding = mPaddingDimens;
        }
        return padding;
    }

    static class Padding {
        public final int left;
        public final int top;
        public final int right;
        public final int bottom;

        public Padding( int left, int top, int right, int bottom) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }
    }

    private int getSpanCount(final int aAppWidgetSpan, final int aCellSize, final int aCellGap) {
        int spanCount = 0;
        // This is ceiling division of (span + gap) by (size + gap), raised to at least 1. With
        // span 250, size 100 and gap 0, (250 + 99) / 100 gives 3. A span of 0 gives 0, which is
        // raised to 1.
        return Math.max(1, spanCount = ((aAppWidgetSpan + aCellGap) + (aCellSize + aCellGap) - 1)
                / (aCellSize + aCellGap));
    }

    private int[] getSpanForWidget(final int aPadWidth, final int aPadHeight) {
        final int[] spanXY = new int[2];

        // The smaller cell side is used for both axes. With a width of 120 and a height of 140, a
        // padded width of 250 becomes ceil(250 / 120) = 3 columns, then is capped by mCellCountX.
        final int cellSize = Math.min(mGedCellWidth, mGedCellHeight);
        final int spanX = getSpanCount(aPadWidth, cellSize, 0);
        final int spanY = getSpanCount(aPadHeight, cellSize, 0);
        spanXY[0] = Math.min(mCellCountX, spanX);
        spanXY[1] = Math.min(mCellCountY, spanY);
        return spanXY;
    }

    @Override
    public int[] getSpanForWidget(AppWidgetProviderInfo appWidgetInfo) {
        Padding padding = getPaddingForWidget(appWidgetInfo.provider);
        // Horizontal padding is added to the width and vertical padding to the height. Older-SDK
        // apps add zero.
        int padWidth = appWidgetInfo.minWidth + padding.left + padding.right;
        int padHeight = appWidgetInfo.minHeight + padding.top + padding.bottom;
        return getSpanForWidget(padWidth, padHeight);
    }

    @Override
    public int[] getMinResizeSpanForWidget(AppWidgetProviderInfo appWidgetInfo) {
        // The resize minimums get no padding, so they can give a smaller span than
        // getSpanForWidget does for the same widget.
        return getSpanForWidget(appWidgetInfo.minResizeWidth, appWidgetInfo.minResizeHeight);
    }

}
