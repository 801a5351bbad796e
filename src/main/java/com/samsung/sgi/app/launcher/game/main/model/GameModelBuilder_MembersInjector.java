/*
 * Injects a GameModelBuilder's members for Dagger by holding a ContentObserveBroadcaster provider
 * and passing it, with the builder, to BasicModelBuilder_MembersInjector, which sets the inherited
 * broadcaster field.
 */
package com.samsung.sgi.app.launcher.game.main.model;

import com.samsung.android.core.bus.ContentObserveBroadcaster;
import com.samsung.sgi.app.launcher.core.model.BasicModelBuilder_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GameModelBuilder_MembersInjector
        implements MembersInjector<GameModelBuilder> {
    private final Provider<ContentObserveBroadcaster>
            mContentObserveBroadcasterProvider;

    public GameModelBuilder_MembersInjector(
            Provider<ContentObserveBroadcaster>
                    contentObserveBroadcasterProvider) {
        // The assert only runs when assertions are enabled in the JVM; otherwise a null provider
        // is stored.
        assert contentObserveBroadcasterProvider != null;
        this.mContentObserveBroadcasterProvider =
                contentObserveBroadcasterProvider;
    }

    public static MembersInjector<GameModelBuilder> create(
            Provider<ContentObserveBroadcaster>
                    contentObserveBroadcasterProvider) {
        return new GameModelBuilder_MembersInjector(
                contentObserveBroadcasterProvider);
    }

    @Override
    public void injectMembers(GameModelBuilder instance) {
        // A null builder fails here with a clear message before any delegation.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        BasicModelBuilder_MembersInjector.injectMContentObserveBroadcaster(instance,
                mContentObserveBroadcasterProvider);
    }
}
