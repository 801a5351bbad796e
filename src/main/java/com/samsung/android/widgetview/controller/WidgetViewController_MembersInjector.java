/*
 * Injects the event bus into a WidgetViewController: each injection takes a value from the
 * provider and assigns it to the controller's package-visible bus field.
 */
package com.samsung.android.widgetview.controller;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WidgetViewController_MembersInjector implements MembersInjector<WidgetViewController> {
  private final Provider<Bus> busProvider;

  public WidgetViewController_MembersInjector(Provider<Bus> busProvider) {  
    // Checked only by an assert, which runs only when assertions are enabled.
    assert busProvider != null;
    this.busProvider = busProvider;
  }

  @Override
  public void injectMembers(WidgetViewController instance) {
    // Rejects a null instance before the provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.bus = busProvider.get();
  }

  public static MembersInjector<WidgetViewController> create(Provider<Bus> busProvider) {  
      return new WidgetViewController_MembersInjector(busProvider);
  }
  /**
   * Unlike injectMembers, this does no null check on the instance.
   */
  public static void injectBus(WidgetViewController instance, Provider<Bus> busProvider) {
    instance.bus = busProvider.get();
  }
}
