/*
 * Names each frame edge and corner as a bit mask, with each corner being the OR of its two edges.
 */
package com.samsung.android.baseview.resizer.enumeration;

public enum ResizeBtnType {
    LEFT(1 << 0),
    RIGHT(1 << 1),
    TOP(1 << 2),
    BOTTOM(1 << 3),
    TOP_LEFT(TOP.getValue() | LEFT.getValue()),
    TOP_RIGHT(TOP.getValue() | RIGHT.getValue()),
    BOTTOM_RIGHT(BOTTOM.getValue() | RIGHT.getValue()),
    BOTTOM_LEFT(BOTTOM.getValue() | LEFT.getValue());

    private final int mValue;

    ResizeBtnType(int value) {
        this.mValue = value;
    }

    public int getValue() {
        return mValue;
    }

    /**
     * True when every bit of the argument is also set here: TOP_LEFT (4|1=5) contains LEFT (1),
     * but LEFT does not contain TOP_LEFT.
     */
    public boolean contain(ResizeBtnType resizeBtnType) {
        return (mValue & resizeBtnType.getValue()) == resizeBtnType.getValue();
    }
}
