/*
 * Dagger members injector that sets the bus field of a GameBoxInitController from a provider;
 * injectMembers rejects a null instance with NullPointerException, while the static injectBus does
 * the same assignment without that check.
 */
package com.samsung.sgi.app.launcher.main.welcome.gamebox;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GameBoxInitController_MembersInjector implements MembersInjector<GameBoxInitController> {
  private final Provider<Bus> busProvider;

  public GameBoxInitController_MembersInjector(Provider<Bus> busProvider) {
    assert busProvider != null;
    this.busProvider = busProvider;
  }

  @Override
  public void injectMembers(GameBoxInitController instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection asks the provider again; whether callers share one Bus depends on how the
    // provider is scoped.
    instance.bus = busProvider.get();
  }

  public static MembersInjector<GameBoxInitController> create(Provider<Bus> busProvider) {
    return new GameBoxInitController_MembersInjector(busProvider);
  }

  public static void injectBus(GameBoxInitController instance, Provider<Bus> busProvider) {
    instance.bus = busProvider.get();
  }
}
