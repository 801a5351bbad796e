/*
 * Wraps one GameModelItem in a final field set at construction; the constructor argument and the
 * getter are annotated @NonNull, but nothing checks this at runtime.
 */
package com.samsung.android.cabinet;

import android.support.annotation.NonNull;

import com.samsung.sgi.app.launcher.game.main.model.GameModelItem;

public class CabinetUninstallEvent {

    private final GameModelItem mGameModelItem;

    public CabinetUninstallEvent(@NonNull final GameModelItem gameModelItem) {
        mGameModelItem = gameModelItem;
    }

    @NonNull
    public GameModelItem getGameModelItem() {
        return mGameModelItem;
    }
}
