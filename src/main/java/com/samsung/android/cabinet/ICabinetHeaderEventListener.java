/*
 * Callbacks for the cabinet group header buttons: play, details and the Google Play button.
 */
package com.samsung.android.cabinet;

public interface ICabinetHeaderEventListener {

    void onPlayButtonClick();

    void onDetailsButtonClick();

    void onGooglePlayButtonClick();

}
