package com.samsung.android.game;

/**
 * Callbacks for the cover setting actions: change, customize, fit to width or height, and crop.
 */
public interface CoverSettingEventListener {
    void onChangeCover();

    void onCustomize();

    void onFixToWidth();

    void onFixToHeight();

    void onCrop();
}
