/*
 * Callbacks for user actions inside cabinet list rows: tuner resolution and frame rate changes and
 * their save, bookmark add, browse and selection by position, cover change, and the background
 * row's icon and inscription switches.
 */
package com.samsung.android.cabinet;

public interface ICabinetListEventListener {
    void onFrameRateChanged(float value);

    void onResolutionChanged(float value);

    void onTuningSaveClick();

    void onBookmarkToCabinetAddClick();

    void onBookmarkShowBrowserClick();

    void onBookmarkClick(int position);

    void onChangeCoverButtonClick();

    void onSwitchIconViewSelected(boolean isChecked, int position);

    void onSwitchInscriptionViewSelected(boolean isChecked, int position);
}
