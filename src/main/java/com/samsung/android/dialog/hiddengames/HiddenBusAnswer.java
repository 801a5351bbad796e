/*
 * Carries a game id, whether that game should be hidden, and whether its media state should be
 * cleared; the controller posts it on an Otto bus when a switch changes or the list is cleared.
 */
package com.samsung.android.dialog.hiddengames;

public class HiddenBusAnswer {
    private int mId;
    private boolean isHide;
    private boolean clearMediaState;

    public HiddenBusAnswer(int mId, boolean isHide, boolean clearMediaState) {
        this.mId = mId;
        this.isHide = isHide;
        this.clearMediaState = clearMediaState;
    }

    public int getId() {
        return mId;
    }

    public void setId(int mId) {
        this.mId = mId;
    }

    public boolean isHide() {
        return isHide;
    }

    public void setHide(boolean hide) {
        isHide = hide;
    }

    public boolean isClearMediaState() {
        return clearMediaState;
    }
}
