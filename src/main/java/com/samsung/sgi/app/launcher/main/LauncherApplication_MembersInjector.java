/*
 * Dagger members injector that sets the Otto bus field of LauncherApplication from a Provider,
 * through injectMembers on an instance or the static injectBus.
 */
package com.samsung.sgi.app.launcher.main;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LauncherApplication_MembersInjector
        implements MembersInjector<LauncherApplication> {
    private final Provider<Bus> busProvider;

    public LauncherApplication_MembersInjector(Provider<Bus> busProvider) {
        // The assert takes effect only with assertions enabled; a null provider otherwise fails at
        // the first get().
        assert busProvider != null;
        this.busProvider = busProvider;
    }

    public static MembersInjector<LauncherApplication> create(
            Provider<Bus> busProvider) {
        return new LauncherApplication_MembersInjector(busProvider);
    }

    @Override
    public void injectMembers(LauncherApplication instance) {
        if (instance == null) {
            // A null target is refused before the provider is consulted.
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.bus = busProvider.get();
    }

    public static void injectBus(LauncherApplication instance, Provider<Bus> busProvider) {
        // Static variant with no null check on the target.
        instance.bus = busProvider.get();
    }
}
