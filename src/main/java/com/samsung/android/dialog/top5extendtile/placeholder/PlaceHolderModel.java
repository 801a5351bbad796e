/*
 * Holds one slot's state and the item shown in it. State and item are set separately, so callers
 * keep them consistent; a new slot is INACTIVE with a null item.
 */
package com.samsung.android.dialog.top5extendtile.placeholder;

import com.samsung.android.dialog.top5extendtile.ExtendTileDialogItemModel;

/**
 * One top-5 slot. It starts INACTIVE and empty; FILLED slots hold an item model.
 */
public class PlaceHolderModel {
    public enum State { ACTIVE, INACTIVE, FILLED }

    private State mState = State.INACTIVE;
    private ExtendTileDialogItemModel mExtendTileDialogItemModel;

    public State getState() {
        return mState;
    }

    public void setState(State state) {
        mState = state;
    }

    public ExtendTileDialogItemModel getExtendTileDialogItemModel() {
        return mExtendTileDialogItemModel;
    }

    public void setExtendTileDialogItemModel(ExtendTileDialogItemModel model) {
        mExtendTileDialogItemModel = model;
    }
}
