/*
 * Delivers either one updated data value or an error message.
 */
package com.samsung.android.game.gamebox.callback;

public interface GameDataCallback<T> {
    void onUpdate(T data);
    void onError(String errorString);
}
