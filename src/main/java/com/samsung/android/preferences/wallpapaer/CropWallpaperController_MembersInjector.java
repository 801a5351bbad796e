/*
 * Sets the bus field of CropWallpaperController from a Provider, in the shape of a Dagger members
 * injector. create and the constructor keep the provider; injectMembers rejects a null instance
 * with a NullPointerException, while injectBus makes the same assignment with no null check.
 */
package com.samsung.android.preferences.wallpapaer;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CropWallpaperController_MembersInjector implements MembersInjector<CropWallpaperController> {
  private final Provider<Bus> busProvider;

  public CropWallpaperController_MembersInjector(Provider<Bus> busProvider) {  
    assert busProvider != null;
    this.busProvider = busProvider;
  }

  public static MembersInjector<CropWallpaperController> create(Provider<Bus> busProvider) {  
      return new CropWallpaperController_MembersInjector(busProvider);
  }

  @Override
  public void injectMembers(CropWallpaperController instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is asked on each call, so whether every injection gets the same Bus depends on
    // how it is bound.
    instance.bus = busProvider.get();
  }

  public static void injectBus(CropWallpaperController instance, Provider<Bus> busProvider) {  
    instance.bus = busProvider.get();
  }
}
