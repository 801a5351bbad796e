/*
 * Hosts one widget grid of 5 columns by 8 rows, bottom-centred and sized to column or row count
 * times cell size, and scales it to fit the page. The fit is computed once, on the first pre-draw
 * when real sizes are known: it sets the grid's pivot and normal scale and stores a slightly
 * smaller edit-mode scale in the grid's shared static fields. Mode switches requested before that
 * pass are deferred and replayed when it ends. Each switch applies one of the stored scales and
 * shows or hides the grid indicator overlay.
 */
package com.samsung.android.widgetview.view;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.samsung.sgi.app.launcher.R;
import com.samsung.sgi.app.launcher.core.baseview.EViewMode;

public class WidgetPageLayout extends FrameLayout {

    private static final String TAG = WidgetPageLayout.class.getSimpleName();
    private EViewMode mMode;
    /**
     * Becomes true at the end of the first pre-draw; until then the stored scale values may be
     * unset.
     */
    private boolean mIsInit = false;
    /**
     * Holds only the latest mode switch requested before initialisation; earlier requests are
     * overwritten.
     */
    private Runnable mPostInitTask;

    private WidgetInnerPageLayout mContainer;

    public WidgetPageLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAppWidgetPageLayout(context);
        setClipChildren(false);
    }

    public WidgetPageLayout(Context context) {
        this(context, null);
    }

    public WidgetPageLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WidgetInnerPageLayout getContainer() {
        return mContainer;
    }

    public void initAppWidgetPageLayout(Context context) {
        mContainer = new WidgetInnerPageLayout(context);
        int cellWidthHeight = (int) (getResources().getDimension(R.dimen.app_widget_cell_width_height));
        mContainer.setColumnCount(5);
        mContainer.setRowCount(8);
        mContainer.setCellHeight(cellWidthHeight);
        mContainer.setCellWidth(cellWidthHeight);
        mContainer.populate();
        LayoutParams lp = new FrameLayout.LayoutParams((int) (mContainer.getColumnCount() * mContainer.getCellWidth()),
                (int) (mContainer.getRowCount() * mContainer.getCellHeight()), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        addView(mContainer, lp);

        final float topPanelHeight = getResources().getDimension(R.dimen.app_widget_tray_top_panel_height);
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removed first so the calculation runs only once.
                getViewTreeObserver().removeOnPreDrawListener(this);
                // Example: page 1080x1920 and cell 200, so the grid is 1000x1600, with a top panel
                // of 192: delta 0.1, X 1.08, Y 1.2, so the scale is 1.08.
                float deltaScaleValue = topPanelHeight / getHeight();
                float normalScaleValueX = (float) getWidth() / mContainer.getWidth();
                float normalScaleValueY = (float) getHeight() / mContainer.getHeight();
                float normalScaleValue = Math.min(normalScaleValueX, normalScaleValueY);
                PointF pivots;
                // Width limits the scale in the example: scaled height 1728, diff (1920-1728)/1.08
                // ≈ 177.8, pivot y ≈ 1600-177.8 = 1422.2; otherwise the pivot sits on the grid's
                // bottom edge.
                if (normalScaleValueX < normalScaleValueY) {
                    float scaleHeight = normalScaleValue * mContainer.getHeight();
                    float diff = (getHeight() - scaleHeight) / normalScaleValue;
                    pivots = new PointF(mContainer.getWidth() / 2, mContainer.getHeight() - diff);
                } else {
                    pivots = new PointF(mContainer.getWidth() / 2, mContainer.getHeight());
                }
                // Shrinks the scale by 30% of the top panel's share of the page height: 1.08 -
                // 1.08*0.1*0.3 = 1.0476 in the example.
                float modifyScaleValue = normalScaleValue - normalScaleValue * deltaScaleValue * 0.3f;
                WidgetInnerPageLayout.setNormalScaleValue(new PointF(normalScaleValue, normalScaleValue));
                WidgetInnerPageLayout.setModifyScaleValue(new PointF(modifyScaleValue, modifyScaleValue));
                mContainer.setPivotX(pivots.x);
                mContainer.setPivotY(pivots.y);
                mContainer.setScaleX(normalScaleValue);
                mContainer.setScaleY(normalScaleValue);
                // Set before the deferred task runs, so its call to switchToMode takes the
                // initialised branch instead of deferring again.
                mIsInit = true;
                if (mPostInitTask != null) {
                    mPostInitTask.run();
                    mPostInitTask = null;
                }
                return true;
            }
        });
    }

    public void setMode(EViewMode mode) {
        // Records the mode without changing scale or alpha, so a later switchToMode to the same
        // mode does nothing.
        this.mMode = mode;
    }

    public void switchToMode(final EViewMode mode) {
        // mMode starts null, so a first request for null does nothing; a later null request is
        // treated like edit mode.
        if (mMode != mode) {
            if (!mIsInit) {
                mPostInitTask = new Runnable() {
                    @Override
                    public void run() {
                        switchToMode(mode);
                    }
                };
            } else {
                PointF scaleValue;
                float alpha;
                if (mode == EViewMode.Edit || mode == EViewMode.Drag || mode == null) {
                    scaleValue = WidgetInnerPageLayout.getModifyScaleValue();
                    alpha = 1.0f;
                } else if (mode == EViewMode.Normal || mode == EViewMode.Empty) {
                    scaleValue = WidgetInnerPageLayout.getNormalScaleValue();
                    alpha = 0.0f;
                } else {
                    throw new RuntimeException("Undefined mode -> " + mode);
                }
                mContainer.getPlusesLayout().setAlpha(alpha);
                mContainer.setScaleX(scaleValue.x);
                mContainer.setScaleY(scaleValue.y);
                mMode = mode;
            }
        }
    }
}
