/*
 * Dagger members injector that fills a BaseUpdateHelper's bus field from a provider, taking a
 * value from it on each call.
 */
package com.samsung.android.core.base;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseUpdateHelper_MembersInjector implements MembersInjector<BaseUpdateHelper> {
  private final Provider<Bus> busProvider;

  public BaseUpdateHelper_MembersInjector(Provider<Bus> busProvider) {  
    // The assert only runs with assertions enabled; otherwise a null provider fails later, on the
    // first injection.
    assert busProvider != null;
    this.busProvider = busProvider;
  }

  @Override
  public void injectMembers(BaseUpdateHelper instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.bus = busProvider.get();
  }

  public static MembersInjector<BaseUpdateHelper> create(Provider<Bus> busProvider) {  
      return new BaseUpdateHelper_MembersInjector(busProvider);
  }

  /**
   * Static form of the same injection, without the null check on instance.
   */
  public static void injectBus(BaseUpdateHelper instance, Provider<Bus> busProvider) {
    instance.bus = busProvider.get();
  }
}
