/*
 * Fills the bus field of a CabinetController from a Provider of the Otto Bus, calling the
 * provider's get once for each injection.
 */
package com.samsung.android.cabinet;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CabinetController_MembersInjector implements MembersInjector<CabinetController> {
  private final Provider<Bus> busProvider;

  public CabinetController_MembersInjector(Provider<Bus> busProvider) {
    // The assert only runs when the JVM has assertions enabled; otherwise a null provider is
    // stored and fails later in get.
    assert busProvider != null;
    this.busProvider = busProvider;
  }

  public static MembersInjector<CabinetController> create(Provider<Bus> busProvider) {
    return new CabinetController_MembersInjector(busProvider);
  }

  @Override
  public void injectMembers(CabinetController instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.bus = busProvider.get();
  }

  /**
   * Unlike injectMembers, this skips the explicit null check, so a null instance fails with a
   * NullPointerException that has no message.
   */
  public static void injectBus(CabinetController instance, Provider<Bus> busProvider) {
    instance.bus = busProvider.get();
  }
}
