/*
 * Hint row that adds a HintType, which stays null until setType is called. Its row and item types
 * come from the caller.
 */
package com.samsung.android.cabinet.recyclerview.models;

public class HintRowModel extends BaseCabinetRowModel{
    private HintType mType;

    public HintRowModel(RowType rowType, ItemType type) {
        super(rowType, type);
    }

    public HintType getType() {
        return mType;
    }

    public void setType(HintType type) {
        mType = type;
    }

    public enum HintType {
        NoItem,
        Allow,
        Tuner

    }
}
