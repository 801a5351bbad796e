/*
 * Dagger members injector for MediaDataController: it keeps a Bus provider and, in injectMembers
 * or the static injectMBus, assigns a fresh provider.get() result to the package-visible mBus
 * field. injectMembers rejects a null instance with NullPointerException.
 */
package com.samsung.sgi.app.launcher.game.main.controller.media;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MediaDataController_MembersInjector implements MembersInjector<MediaDataController> {
    private final Provider<Bus> mBusProvider;

    public MediaDataController_MembersInjector(Provider<Bus> mBusProvider) {
        // This check runs only when the JVM has assertions enabled.
        assert mBusProvider != null;
        this.mBusProvider = mBusProvider;
    }

    @Override
    public void injectMembers(MediaDataController instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.mBus = this.mBusProvider.get();
        }
    }

    public static MembersInjector<MediaDataController> create(Provider<Bus> mBusProvider) {
        return new MediaDataController_MembersInjector(mBusProvider);
    }

    public static void injectMBus(MediaDataController instance, Provider<Bus> mBusProvider) {
        instance.mBus = mBusProvider.get();
    }
}
