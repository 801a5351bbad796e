/*
 * Immutable bundle of an item's model id, container id, screen and layout params, carried together
 * for an update.
 */
package com.samsung.sgi.app.launcher.datamanager;

import com.samsung.sgi.app.launcher.core.params.LayoutParamsModel;

public class ItemUpdateHolder {
    private final int mModelId;

    private final Integer mConteinerId;

    private final Integer mScreen;

    private final LayoutParamsModel mLayoutParams;

    public ItemUpdateHolder(int model, Integer containerId, Integer screen, LayoutParamsModel layoutParams) {
        mModelId = model;
        mConteinerId = containerId;
        mScreen = screen;
        mLayoutParams = layoutParams;
    }

    public ItemUpdateHolder(int model, Integer screen, LayoutParamsModel layoutParams) {
        mModelId = model;
        // This constructor fixes the container id at -1.
        mConteinerId = -1;
        mScreen = screen;
        mLayoutParams = layoutParams;
    }

    public int getModelId() {
        return mModelId;
    }

    public Integer getConteinerId() {
        return mConteinerId;
    }

    public Integer getScreen() {
        return mScreen;
    }

    public LayoutParamsModel getLayoutParams() {
        return mLayoutParams;
    }

    /**
     * Prints screen, model id and, when layout params exist, their column and row; the container
     * id is not printed.
     */
    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();
        result.append(" screenId = ").append(mScreen).append(" modelId = ").append(mModelId);
        if (mLayoutParams != null)
            result.append(" column = ").append(mLayoutParams.getColumn()).append(" row = ").append(
                            mLayoutParams.getRow());
        else
            result.append(" LayoutParams= NULL");

        return result.toString();
    }
}
