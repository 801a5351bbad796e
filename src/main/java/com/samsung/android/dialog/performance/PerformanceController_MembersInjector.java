/*
 * Injects the event bus into a PerformanceController. injectMembers rejects null and sets mBus
 * from the provider on each call. The static injectMBus does the same without the null check.
 */
package com.samsung.android.dialog.performance;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PerformanceController_MembersInjector implements MembersInjector<PerformanceController> {
  private final Provider<Bus> mBusProvider;

  public PerformanceController_MembersInjector(Provider<Bus> mBusProvider) {
    // The assert is checked only when the JVM runs with assertions enabled.
    assert mBusProvider != null;
    this.mBusProvider = mBusProvider;
  }

  public static MembersInjector<PerformanceController> create(Provider<Bus> mBusProvider) {
      return new PerformanceController_MembersInjector(mBusProvider);
  }

  @Override
  public void injectMembers(PerformanceController instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fetches from the provider on each injection, so repeated calls may set a different Bus if
    // the provider returns new ones.
    instance.mBus = mBusProvider.get();
  }

  public static void injectMBus(PerformanceController instance, Provider<Bus> mBusProvider) {
    instance.mBus = mBusProvider.get();
  }
}
