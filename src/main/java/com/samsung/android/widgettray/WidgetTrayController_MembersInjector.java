/*
 * Sets the Bus field of a WidgetTrayController from a provider, either through an injector
 * instance or through the static injectBus helper. Each call asks the provider again.
 */
package com.samsung.android.widgettray;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WidgetTrayController_MembersInjector implements MembersInjector<WidgetTrayController> {
  private final Provider<Bus> busProvider;

  public WidgetTrayController_MembersInjector(Provider<Bus> busProvider) {
    assert busProvider != null;
    this.busProvider = busProvider;
  }

  public static MembersInjector<WidgetTrayController> create(Provider<Bus> busProvider) {
      return new WidgetTrayController_MembersInjector(busProvider);
  }

  @Override
  public void injectMembers(WidgetTrayController instance) {
    // A null instance is rejected before any field is set.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.bus = busProvider.get();
  }

  public static void injectBus(WidgetTrayController instance, Provider<Bus> busProvider) {
    instance.bus = busProvider.get();
  }
}
