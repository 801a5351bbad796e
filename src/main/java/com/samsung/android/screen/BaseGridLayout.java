/*
 * Lays out child views on a grid of cells inside a FrameLayout, placing each child through its
 * left and top margins. Construction reads cell size, gaps between cells, outer margins and row
 * and column counts from styled attributes, then precomputes the top-left pixel point of every
 * cell. That point comes either from the styled cell size or, for a dynamic grid given a view
 * type, from a total size from Utils.getGridSize shared out among the cells.
 * createItemLayoutParams and updateItem turn a cell and span into a size and margins from that
 * table, and updateViewPosition applies the margins at once or through a move or fade animation.
 * The geometry setters change only fields; the cell table is rebuilt only by initGrid, so it must
 * be called again for positions to follow new values.
 */
package com.samsung.android.screen;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.graphics.PointF;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.samsung.android.baseview.animation.AnimUtils;
import com.samsung.android.game.gamebox.util.Log;
import com.samsung.sgi.app.launcher.R;
import com.samsung.sgi.app.launcher.core.baseview.EViewType;
import com.samsung.sgi.app.launcher.windset.ILayoutParams;
import com.samsung.sgi.app.launcher.windset.Utils;

/**
 * Base grid layout for grid board like arrangement of sprite by cells (limited
 * internal layoutParams support: margins lp)
 */
public abstract class BaseGridLayout extends FrameLayout {
    /**
     * MOVE animates the margins from the current position to the target; FABE_OUT_IN fades the
     * view out, jumps it to the target, then fades it back in.
     */
    public static enum AnimationType {
        FABE_OUT_IN, MOVE
    }

    ;

    private static final String TAG = BaseGridLayout.class.getSimpleName();

    /**
     * Milliseconds, applied to every animator built in updateViewPosition; on an AnimatorSet it
     * sets each child's duration, so a fade out and in lasts 400 ms in total.
     */
    private static final int DEF_ANIMATION_DURATION = 200;
    private static final int DEFAULT_COLUMN_CNT = 5;
    private static final int DEFAULT_ROW_CNT = 8;
    /**
     * Pixel fallback used for both cell height and cell width when the attribute is absent.
     */
    private static final int DEFAULT_WIDTH = 360;

    /**
     * Indexed [column][row], each entry the pixel top-left of that cell relative to this layout,
     * outer margin included.
     */
    private Point mAndroidGridModel[][];
    /**
     * Holds only the last animator started with the canceling flag, so at most one such animator
     * runs at a time.
     */
    private Animator mCancelingAnimator;
    private int mColumnCount;

    // Internal cached values
    private float mCellHeight;
    private float mCellWidth;
    private float mMarginLeft; // relatively to FrameLayout
    private float mMarginTop;  // relatively to FrameLayout
    private float mOffsetX;    // between cells
    private float mOffsetY;    // between cells
    private int mRowCount;

    /**
     * Copied from styled attribute 8; it decides which initGrid the constructor runs.
     */
    private boolean isDynamicGrid;

    public BaseGridLayout(Context context) {
        this(context, null);
    }

    public BaseGridLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0, null);
    }

    /**
     * eViewType is used only when the styled dynamic-grid flag is true; with null the styled cell
     * size is used.
     */
    public BaseGridLayout(Context context, AttributeSet attrs, int defStyleAttr, EViewType eViewType) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, eViewType);
    }

    private void init(Context context, AttributeSet attrs, EViewType eViewType) {
        // 1. Get grid params from style
        // 2. fill grid with no spanned cells
        boolean isDynamicGrid;
        // Values are read by their position in the styleable array, so indexes 0 to 8 must follow
        // the order in which R.styleable.BaseGridLayout declares its attributes.
        TypedArray a = context.getTheme().
                obtainStyledAttributes(attrs, R.styleable.BaseGridLayout, 0, 0);
        try {
            mCellHeight = a.getDimensionPixelSize(0, DEFAULT_WIDTH);
            mCellWidth = a.getDimensionPixelSize(1, DEFAULT_WIDTH);
            mOffsetX = a.getDimensionPixelSize(2, 0);
            mOffsetY = a.getDimensionPixelSize(3, 0);
            mMarginLeft = a.getDimensionPixelSize(4, 0);
            mMarginTop = a.getDimensionPixelSize(5, 0);
            mRowCount = a.getInt(6, DEFAULT_ROW_CNT);
            mColumnCount = a.getInt(7, DEFAULT_COLUMN_CNT);
            isDynamicGrid = a.getBoolean(8, false);

        } finally {
            // Recycled in finally so the typed array is returned even if a read throws.
            a.recycle();
        }

        this.isDynamicGrid = isDynamicGrid;
        if (isDynamicGrid && eViewType != null) {
            initGrid(eViewType);
        } else {
            initGrid(mCellWidth, mCellHeight);
        }
        // Lets children draw outside their own bounds.
        setClipChildren(false);
    }

    /**
     * Each cell starts at margin plus index times (cell size plus gap), truncated to int; with
     * marginLeft 10, cellWidth 100, offsetX 8, column 2 starts at 10 + 200 + 16 = 226.
     */
    protected void initGrid(float cellWidth, float cellHeight) {
        mAndroidGridModel = new Point[mColumnCount][mRowCount];
        String grid = "";
        for (int y = 0; y < mRowCount; y++) {
            for (int x = 0; x < mColumnCount; x++) {
                Point startPos = new Point(
                        (int) (mMarginLeft + (x * cellWidth + mOffsetX * x)),
                        (int) (mMarginTop + (y * cellHeight + y * mOffsetY))
                );
                mAndroidGridModel[x][y] = startPos;
                // Builds a tab-separated dump, one text line per grid row, logged once at the end.
                grid += mAndroidGridModel[x][y] + "\t";
            }
            grid += "\n";
        }

        Log.i(TAG, grid);

    }

    protected void initGrid(EViewType eViewType) {

        // Sized from the current counts, which may have been changed by setColumnCount or
        // setRowCount since construction.
        mAndroidGridModel = new Point[getColumnCount()][getRowCount()];

        PointF size = Utils.getGridSize(getResources(), eViewType);
        float width = size.x;
        float height = size.y;

        // Takes the gaps between columns and the margin on both sides from the total width, then
        // splits the rest evenly; width 1080, 5 columns, offset 10, margin 20 gives (1080 - (40 +
        // 40)) / 5 = 200.
        float cellWidth = (width - (getOffsetX() * ((float) getColumnCount() - 1) + getMarginLeft() * 2)) / ((float) getColumnCount());
        float cellHeight = (height - (getOffsetY() * ((float) getRowCount() - 1) + getMarginTop() * 2)) / ((float) getRowCount());

        // Stored so createItemLayoutParams and updateItem size items with the derived cell size.
        setCellWidth(cellWidth);
        setCellHeight(cellHeight);
        String grid = "";
        for (int y = 0; y < getRowCount(); y++) {
            for (int x = 0; x < getColumnCount(); x++) {
                Point startPos = new Point(
                        (int) (getMarginLeft() + (x * cellWidth + getOffsetX() * x)),
                        (int) (getMarginTop() + (y * cellHeight + y * getOffsetY()))
                );
                mAndroidGridModel[x][y] = startPos;
                grid += mAndroidGridModel[x][y] + "\t";
            }
            grid += "\n";
        }

        Log.i(TAG, grid);

    }

    public float getCellHeight() {
        return mCellHeight;
    }

    public float getCellWidth() {
        return mCellWidth;
    }

    public int getColumnCount() {
        return mColumnCount;
    }

    public int getRowCount() {
        return mRowCount;
    }

    public void setColumnCount(int columnCount) {
        this.mColumnCount = columnCount;
    }

    public void setRowCount(int rowCount) {
        this.mRowCount = rowCount;
    }

    /**
     * Returns the grid representation [x][y] -> {x,y} coordinates
     */
    public Point[][] getGridModel() {
        return mAndroidGridModel;
    }

    /**
     * Create the initial layoutparams inside the grid base on span and target cells.
     */
    public LayoutParams createItemLayoutParams(Point cell, Point span) {
        // Span times cell size with no gaps added between spanned cells; span 2 of 100-pixel cells
        // gives 200.
        int width = (int) (span.x * mCellWidth);
        int height = (int) (span.y * mCellHeight);
        LayoutParams lp = new LayoutParams(width, height);
        Point shift = new Point();
        // For a cell outside the grid Utils.Ooops is called, and if it returns the margins stay
        // 0,0, putting the item at the layout's top-left corner.
        if (cell.x < 0 || cell.y < 0 || cell.x >= mColumnCount || cell.y >= mRowCount) {
            Utils.Ooops("createItemLayoutParams: " + cell + " out of bounds ");
        } else {
            shift = mAndroidGridModel[cell.x][cell.y];
        }
        lp.setMargins(shift.x, shift.y, 0, 0);
        return lp;
    }

    public void updateViewPosition(@NonNull View view, @NonNull Point targetPos) {
        updateViewPosition(view, targetPos, null, false);
    }

    public void updateViewPosition(@NonNull View view, @NonNull Point targetPos, @Nullable final AnimationType animType) {
        updateViewPosition(view, targetPos, animType, false);
    }


    /**
     * With no animation type the margins are set and a layout requested at once; with the
     * canceling flag any earlier canceling animator is stopped first, while plain animators run
     * independently and can overlap on the same view.
     */
    public void updateViewPosition(@NonNull View view, @NonNull Point targetPos, @Nullable final AnimationType animType, boolean isCancelingAnimation) {
        if (animType != null) {
            Animator animator = getAnimator(view, targetPos, animType);
            animator.setDuration(DEF_ANIMATION_DURATION);

            if (isCancelingAnimation) {
                startCancelingAnimation(animator);
            } else {
                animator.start();
            }
        } else {
            // The cast requires the view to carry this FrameLayout's LayoutParams, otherwise it
            // throws ClassCastException.
            LayoutParams lp = (LayoutParams) view.getLayoutParams();
            lp.setMargins(targetPos.x, targetPos.y, 0, 0);
            view.requestLayout();
        }
    }

    private Animator getAnimator(View view, Point targetPos, AnimationType animType) {
        Animator animator = null;
        switch (animType) {
            case MOVE:
                animator = getMoveAnimator(view, targetPos);
                break;
            case FABE_OUT_IN:
                animator = getFabeOutInAnimator(view, targetPos);
                break;
            default:
                throw new RuntimeException("Unknown AnimationType -> " + animType);
        }
        return animator;
    }

    private void startCancelingAnimation(Animator animator) {
        if (mCancelingAnimator != null) {
            mCancelingAnimator.cancel();
            mCancelingAnimator = null;
        }
        mCancelingAnimator = animator;
        mCancelingAnimator.start();
    }

    private Animator getMoveAnimator(View view, Point targetPos) {
        LayoutParams lp = (LayoutParams) view.getLayoutParams();
        // Start values come from the current margins, so a move begins wherever the view is now,
        // even part way through an earlier move.
        int originTop = lp.topMargin;
        int originLeft = lp.leftMargin;
        AnimatorSet animationSet = new AnimatorSet();

        Animator topMarginAnimator = AnimUtils.getTopMarginAnimator(view, originTop, targetPos.y);
        Animator leftMarginAnimator = AnimUtils.getLeftMarginAnimator(view, originLeft, targetPos.x);
        animationSet.playTogether(topMarginAnimator, leftMarginAnimator);

        return animationSet;
    }

    private Animator getFabeOutInAnimator(final View view, final Point targetPos) {
        AnimatorSet animationSet = new AnimatorSet();
        // When the fade to transparent ends, the listener places the view at the target without
        // animation.
        Animator alphaOutAnimator = AnimUtils.getAlphaAnimator(view, view.getAlpha(), 0);
        alphaOutAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // move while the view is invisible
                updateViewPosition(view, targetPos);
            }
        });
        Animator alphaInAnimator = AnimUtils.getAlphaAnimator(view, view.getAlpha(), 1);
        // Sequential play makes the jump happen between the two fades, while the view is
        // transparent.
        animationSet.playSequentially(alphaOutAnimator, alphaInAnimator);
        return animationSet;
    }

    public void updateWidthHeight(View widgetView, float widthInPixels, float heightInPixels) {
        // update size
        ViewGroup.LayoutParams lp = widgetView.getLayoutParams();
        // Fractional pixels are truncated.
        lp.width = (int) widthInPixels;
        lp.height = (int) heightInPixels;
        widgetView.requestLayout();
    }

    /**
     * Update the size and position inside the grid based on <code>lp</code>.
     *
     * @param widgetView
     * @param lp
     * @param animating whether the move is animated
     */
    public void updateItem(View widgetView, ILayoutParams lp, boolean animating) {
        // Get Geometry info.
        int spanX = lp.getSpanX();
        int spanY = lp.getSpanY();
        Point startPos = lp.getCell();
        // No bounds check here: a cell outside the table throws ArrayIndexOutOfBoundsException.
        Point marginShift = getGridModel()[startPos.x][startPos.y];

        // Adds the gaps the item spans over; spanX 2, cell width 200, offset 10 gives 2 * 200 + 10
        // = 410.
        float widthInPixels = spanX * getCellWidth() + (spanX - 1) * (mOffsetX);
        float heightInPixels = spanY * getCellHeight() + (spanY - 1) * (mOffsetY);
        updateWidthHeight(widgetView, widthInPixels, heightInPixels);

        // The new size is applied at once even when the position is animated.
        updateViewPosition(widgetView, marginShift, animating ? AnimationType.MOVE : null);
    }

    public void setCellHeight(float cellHeight) {
        this.mCellHeight = cellHeight;
    }

    /**
     * Takes effect on item sizes right away, but cell positions keep the old size until initGrid
     * runs.
     */
    public void setCellWidth(float cellWidth) {
        this.mCellWidth = cellWidth;
    }

    public void setOffsetX(float offsetX) {
        this.mOffsetX = offsetX;
    }

    public void setOffsetY(float offsetY) {
        this.mOffsetY = offsetY;
    }

    public void setMarginLeft(float marginLeft) {
        this.mMarginLeft = marginLeft;
    }

    public float getOffsetX() {
        return mOffsetX;
    }

    public float getOffsetY() {
        return mOffsetY;
    }

    public float getMarginLeft() {
        return mMarginLeft;
    }

    public float getMarginTop() {
        return mMarginTop;
    }

    public void setMarginTop(float marginTop) {
        this.mMarginTop = marginTop;
    }

    public void printPositions(String TAG) {
        for (int i = 0; i < mAndroidGridModel.length; i++) {
            for (int j = 0; j < mAndroidGridModel[i].length; j++) {
            }
        }
    }

    /**
     * Reports the styled flag only; the dynamic initGrid also needed a non-null view type at
     * construction.
     */
    public boolean isDynamicGrid() {
        return isDynamicGrid;
    }
}
