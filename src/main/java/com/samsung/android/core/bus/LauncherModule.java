package com.samsung.android.core.bus;

import com.squareup.otto.Bus;

import dagger.Provides;

import javax.inject.Singleton;

/**
 * Dagger  Module;
 * new method provides new item
 *
 * @Singleton @Provides, give a way to expose content that you can inject in application
 */

@dagger.Module
public class LauncherModule {

    /**
     * Registering an object twice, or unregistering one that is absent, gets logged and skipped
     * instead of reaching Otto.
     */
    @Provides @Singleton public Bus provideBus() {
        return new RegisterAwareBus();
    }

    /**
     * The singleton Bus is passed in, so broadcasts reach the same bus that subscribers register
     * on.
     */
    @Provides @Singleton public ContentObserveBroadcaster provideContentObserveBroadcaster(Bus bus) {
        return new ContentObserveBroadcaster(bus);
    }

}
