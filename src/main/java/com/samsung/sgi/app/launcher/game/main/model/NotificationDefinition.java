/*
 * Pairs a set of referencing ids with a list of notification media entries. Both collections are
 * final and returned directly, so callers may change them in place.
 */
package com.samsung.sgi.app.launcher.game.main.model;

import android.support.annotation.NonNull;

import com.samsung.sgi.app.launcher.contentproviders.data.AppGameMediaData;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class NotificationDefinition{
    @NonNull
    private final Set<Integer> mReferenceItems = new HashSet<>();
    @NonNull
    private final List<AppGameMediaData> mNotifications = new ArrayList<>();

    @NonNull
    public Set<Integer> getReferences() {
        return mReferenceItems;
    }

    public int getReferenceCount(){
        return mReferenceItems.size();
    }

    /**
     * Ids of zero or below are ignored, and duplicates collapse in the set.
     */
    public void addReference(int referenceId) {
        if (referenceId > 0) {
            mReferenceItems.add(referenceId);
        }
    }

    public void removeReference(int referenceId) {
        // The int is boxed, so this removes by value; an absent id is a no-op.
        mReferenceItems.remove(referenceId);
    }

    @NonNull
    public List<AppGameMediaData> getNotifications() {
        return mNotifications;
    }

    public boolean addNotification(final AppGameMediaData mediaData) {
        return mNotifications.add(mediaData);
    }

    /**
     * Removes only the first entry with a matching id. Returning right after the removal means
     * iteration never continues over the changed list.
     */
    public boolean removeNotification(int id) {
        for(AppGameMediaData mediaData : mNotifications){
            if(mediaData.getId() == id){
                mNotifications.remove(mediaData);
                return true;
            }
        }
        return false;
    }

    public boolean removeNotification(AppGameMediaData mediaData) {
        return mNotifications.remove(mediaData);
    }

    public void removeAllNotifications() {
        mNotifications.clear();
    }
}
