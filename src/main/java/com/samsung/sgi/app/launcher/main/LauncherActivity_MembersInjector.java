/*
 * Fills LauncherActivity's package-private bus field from a Provider, either through an injector
 * built with create or through the static injectBus; each call asks the provider for a Bus.
 */
package com.samsung.sgi.app.launcher.main;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LauncherActivity_MembersInjector implements MembersInjector<LauncherActivity> {
  private final Provider<Bus> busProvider;

  public LauncherActivity_MembersInjector(Provider<Bus> busProvider) {
    assert busProvider != null;
    this.busProvider = busProvider;
  }

  public static MembersInjector<LauncherActivity> create(Provider<Bus> busProvider) {
    return new LauncherActivity_MembersInjector(busProvider);
  }

  @Override
  public void injectMembers(LauncherActivity instance) {
    // A null target is rejected with NullPointerException before the provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    
    instance.bus = busProvider.get();
    
  }


  public static void injectBus(LauncherActivity instance, Provider<Bus> busProvider) {
    instance.bus = busProvider.get();
  }
}
