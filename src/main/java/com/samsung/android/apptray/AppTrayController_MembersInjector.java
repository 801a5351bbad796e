/*
 * Injects the event bus into AppTrayController. Obtain an instance through create, then call
 * injectMembers on a controller after it is constructed. The static injectBus does the same write
 * with a provider supplied by the caller.
 */
package com.samsung.android.apptray;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AppTrayController_MembersInjector implements MembersInjector<AppTrayController> {
  private final Provider<Bus> busProvider;

  public AppTrayController_MembersInjector(Provider<Bus> busProvider) {  
    assert busProvider != null;
    this.busProvider = busProvider;
  }

  public static MembersInjector<AppTrayController> create(Provider<Bus> busProvider) {  
      return new AppTrayController_MembersInjector(busProvider);
  }

  @Override
  public void injectMembers(AppTrayController instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is asked again on every injection, so the provider decides whether controllers
    // share one bus.
    instance.bus = busProvider.get();
  }

  public static void injectBus(AppTrayController instance, Provider<Bus> busProvider) {  
    instance.bus = busProvider.get();
  }
}
