/*
 * Declares the error callback that every listener extending it inherits.
 */
package com.samsung.android.game.gamebox.listener;

import com.samsung.android.game.gamebox.error.ErrorResponse;

public interface BaseListener {
    void onError(ErrorResponse error);
}
