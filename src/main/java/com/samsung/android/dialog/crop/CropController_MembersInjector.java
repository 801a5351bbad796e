/*
 * Dagger members injector for CropController: injectMembers puts a Bus from the provider into the
 * controller's package-private bus field and throws NullPointerException for a null target, while
 * injectBus does the same without that check.
 */
package com.samsung.android.dialog.crop;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CropController_MembersInjector
    implements MembersInjector<CropController> {

  private final Provider<Bus> busProvider;

  public CropController_MembersInjector(Provider<Bus> busProvider) {
    // The assert runs only when assertions are enabled.
    assert busProvider != null;
    this.busProvider = busProvider;
  }

  public static MembersInjector<CropController> create(Provider<Bus> busProvider) {
    return new CropController_MembersInjector(busProvider);
  }

  @Override
  public void injectMembers(CropController instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.bus = busProvider.get();
  }

  public static void injectBus(CropController instance, Provider<Bus> busProvider) {
    instance.bus = busProvider.get();
  }
}
