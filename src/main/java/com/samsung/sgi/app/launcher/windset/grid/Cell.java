package com.samsung.sgi.app.launcher.windset.grid;

import com.samsung.sgi.app.launcher.windset.LayoutParamsView;

/**
 * <code>Cell</code>
 */
public class Cell {

    /**
     * the unknown value
     */
    private static final int UNKNOWN = -1;

    /**
     * Key of the item occupying this cell
     */
    private int mKey;

    /**
     * Reference index pointer to the origin Cell already occurred
     */
    private int mReferenceIndex;

    /*
     * Layout params represents the row, column, xSpan and ySpan dimension
     */
    private LayoutParamsView mLayoutParams;

    /**
     * Cell construction
     * 
     * @param params Bundle of row, column, xSpan and ySpan param
     */
    public Cell(LayoutParamsView params) {
        mLayoutParams = params;
        // A new cell starts empty and not a reference; both fields use UNKNOWN (-1) as the unset
        // marker.
        setReferenceIndex(UNKNOWN);
        setKey(UNKNOWN);
    }

    /**
     * Cell construction
     * 
     * @param row
     * @param column
     */
    public Cell(int row, int column) {
        // Single-cell span: xSpan and ySpan are both 1.
        this(new LayoutParamsView(row, column, 1, 1));
    }

    /**
     * Compares layout params and key only. The reference index is ignored, so cells that differ
     * only in reference index compare equal.
     */
    @Override
    public boolean equals(Object o) {
        boolean result = false;
        if (o instanceof Cell) {
            Cell cell = (Cell) o;
            if (getLayoutParams().equals(cell.getLayoutParams())
                    && (mKey == cell.getKey())) {
                result = true;
            }
        }
        return result;
    }

    @Override
    public int hashCode() {
        // Matches equals by leaving out the reference index. The key can change, so changing it
        // while the cell is in a hash-based collection breaks lookups.
        return getLayoutParams().hashCode() * 32 + mKey;
    }

    /**
     * @return the mLayoutParam
     */
    public LayoutParamsView getLayoutParams() {
        return mLayoutParams;
    }

    /**
     * @return the mReferenceIndex
     */
    public int getReferenceIndex() {
        return mReferenceIndex;
    }

    /**
     * @param index the mReferenceIndex to set
     */
    public void setReferenceIndex(int index) {
        mReferenceIndex = index;
    }

    @Override
    public String toString() {

        StringBuilder strb = new StringBuilder();
        strb.append(getLayoutParams().toString());
        strb.append(":r ").append(mReferenceIndex).append(":k ").append(mKey);
        return strb.toString();
    }

    /**
     * Cell is the reference cell
     * 
     * @return true <code>Cell</code> is the reference to another
     */
    public boolean isReference() {
        // Any index other than -1 counts as a reference, including 0.
        return mReferenceIndex != UNKNOWN;
    }

    /**
     * @return the key of this cell
     */
    public int getKey() {
        return mKey;
    }

    /**
     * @param aKey the key to set
     */
    public void setKey(int aKey) {
        mKey = aKey;
    }

    /**
     * @return true <code>Cell</code> in empty
     */
    public boolean isEmpty() {
        return mKey == UNKNOWN;
    }

    /**
     * Clear the key of this cell
     */
    public void clearKey() {
        mKey = UNKNOWN;
    }

    /**
     * Creates a new cell at the same row and column with the same reference
     * index and key
     * 
     * @return a new Cell
     */
    public Cell cloneCell() {
        // Built from row and column only, so the copy gets a 1x1 span whatever this cell's span
        // is.
        Cell newCell = new Cell(getLayoutParams().getRow(),
                getLayoutParams().getColumn());
        newCell.setReferenceIndex(getReferenceIndex());
        newCell.setKey(getKey());
        return newCell;
    }

}
