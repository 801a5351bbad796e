/*
 * Supplies the controller's bus field from a Provider; afterAttach of CoverDialogController
 * injects through the launcher component, which sets this same field.
 */
package com.samsung.android.dialog.coverdialog;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CoverDialogController_MembersInjector implements MembersInjector<CoverDialogController> {
  private final Provider<Bus> busProvider;

  public CoverDialogController_MembersInjector(Provider<Bus> busProvider) {  
    assert busProvider != null;
    this.busProvider = busProvider;
  }

  public static MembersInjector<CoverDialogController> create(Provider<Bus> busProvider) {  
      return new CoverDialogController_MembersInjector(busProvider);
  }

  @Override
  public void injectMembers(CoverDialogController instance) {
    // A null instance is rejected with a NullPointerException before the provider is consulted.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.bus = busProvider.get();
  }

  /**
   * Static form that sets the same field from a given provider without building an injector
   * instance.
   */
  public static void injectBus(CoverDialogController instance, Provider<Bus> busProvider) {
    instance.bus = busProvider.get();
  }
}
