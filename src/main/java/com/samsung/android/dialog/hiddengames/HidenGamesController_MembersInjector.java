/*
 * Fills HidenGamesController's package-visible bus field from a Dagger Provider. injectMembers
 * rejects a null instance, while the static injectBus sets the field directly without that check.
 * Each call asks the provider for a Bus again.
 */
package com.samsung.android.dialog.hiddengames;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HidenGamesController_MembersInjector implements MembersInjector<HidenGamesController> {
  private final Provider<Bus> busProvider;

  public HidenGamesController_MembersInjector(Provider<Bus> busProvider) {  
    // This assert is checked only when assertions are enabled at runtime.
    assert busProvider != null;
    this.busProvider = busProvider;
  }

  public static MembersInjector<HidenGamesController> create(Provider<Bus> busProvider) {  
      return new HidenGamesController_MembersInjector(busProvider);
  }

  @Override
  public void injectMembers(HidenGamesController instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.bus = busProvider.get();
  }

  public static void injectBus(HidenGamesController instance, Provider<Bus> busProvider) {
    instance.bus = busProvider.get();
  }
}
