/*
 * Carries the id of the model whose cover was confirmed and the icon-indicator checkbox state,
 * posted on the bus when ok is pressed.
 */
package com.samsung.android.dialog.coverdialog;

public class CoverDialogControllerResult {
    private final int modelId;
    private final boolean isUseIconIndicator;

    public CoverDialogControllerResult(int modelId, boolean isUseIconIndicator) {
        this.modelId = modelId;
        this.isUseIconIndicator = isUseIconIndicator;
    }

    public int getModelId() {
        return modelId;
    }

    public boolean isUseIconIndicator() {
        return isUseIconIndicator;
    }
}
