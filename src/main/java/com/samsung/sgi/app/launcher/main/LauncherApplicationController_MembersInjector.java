/*
 * Dagger members injector that sets the Otto bus field of LauncherApplicationController from a
 * Provider. It works either through an instance, via injectMembers, or through the static
 * injectBus.
 */
package com.samsung.sgi.app.launcher.main;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LauncherApplicationController_MembersInjector
        implements MembersInjector<LauncherApplicationController> {
    private final Provider<Bus> busProvider;

    public LauncherApplicationController_MembersInjector(
            Provider<Bus> busProvider) {
        // The assert is checked only when assertions are enabled. Otherwise a null provider is
        // accepted and fails later, in get().
        assert busProvider != null;
        this.busProvider = busProvider;
    }

    public static MembersInjector<LauncherApplicationController> create(
            Provider<Bus> busProvider) {
        return new LauncherApplicationController_MembersInjector(busProvider);
    }

    @Override
    public void injectMembers(LauncherApplicationController instance) {
        // Rejects a null target with NullPointerException before asking the provider for a bus.
        if (instance == null) {
            throw new NullPointerException(
                    "Cannot inject members into a null reference");
        }
        instance.bus = busProvider.get();
    }

    public static void injectBus(
            LauncherApplicationController instance, Provider<Bus> busProvider) {
        // Static form used without a MembersInjector instance; it skips the null check on the
        // target.
        instance.bus = busProvider.get();
    }
}
