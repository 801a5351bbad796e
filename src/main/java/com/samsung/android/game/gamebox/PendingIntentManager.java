/*
 * Process-wide registry mapping notification keys to PendingIntents, created lazily by a
 * synchronized getInstance. put replaces any intent already stored under the same key.
 */
package com.samsung.android.game.gamebox;

import android.app.PendingIntent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PendingIntentManager {

    private static PendingIntentManager instance;

    private final Map<String, PendingIntent> pendingIntents;

    private PendingIntentManager() {
        pendingIntents = new HashMap<>();
    }

    public static synchronized PendingIntentManager getInstance() {
        if(instance == null) {
            instance = new PendingIntentManager();
        }
        return instance;
    }

    public void put(String notiKey, PendingIntent pendingIntent) {
        pendingIntents.put(notiKey, pendingIntent);
    }

    public PendingIntent get(String notiKey) {
        return pendingIntents.get(notiKey);
    }

    public void clear() {
        pendingIntents.clear();
    }

    /**
     * A null list is ignored, and keys with no entry are skipped without error.
     */
    public void remove(List<String> notificationKeyList) {
        if (notificationKeyList != null) {
            for (String itemKey : notificationKeyList) {
                remove(itemKey);
            }
        }
    }

    public void remove(String notificationKey) {
        pendingIntents.remove(notificationKey);
    }
}
