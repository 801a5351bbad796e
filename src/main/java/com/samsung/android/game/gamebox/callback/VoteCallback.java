/*
 * Signals success with no payload, or failure with an error message.
 */
package com.samsung.android.game.gamebox.callback;

public interface VoteCallback {
    void onUpdate();
    void onError(String errorString);
}
