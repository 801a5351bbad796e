/*
 * Delivers either a list of updated values or an error message.
 */
package com.samsung.android.game.gamebox.callback;

import java.util.List;

public interface GameDataListCallback<T> {
    void onUpdate(List<T> data);
    void onError(String errorString);
}
