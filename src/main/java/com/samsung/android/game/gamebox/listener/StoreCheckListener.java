package com.samsung.android.game.gamebox.listener;

import com.samsung.android.game.gamebox.network.model.stub.StubResultData;

public interface StoreCheckListener extends BaseListener {
    /**
     * @param isAvailableUpdate Whether an update is available
     * @param resultData        The result returned by the store
     */
    void onUpdate(boolean isAvailableUpdate, StubResultData resultData);
}
