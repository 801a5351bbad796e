package com.samsung.android.game.gamebox.error;

import java.io.Serializable;

/**
 * An error as the listeners get it: only its message is read; the code stays with the caller.
 */
public class ErrorResponse implements Serializable {
    private final String errorMessage;

    public ErrorResponse(int errorCode, String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
