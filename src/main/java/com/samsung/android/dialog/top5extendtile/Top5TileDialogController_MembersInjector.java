/*
 * Fills the mBus field of a Top5TileDialogController from a Bus provider. create builds the
 * injector, injectMembers rejects a null instance before setting the field, and injectMBus sets
 * the field directly with no such check.
 */
package com.samsung.android.dialog.top5extendtile;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class Top5TileDialogController_MembersInjector implements MembersInjector<Top5TileDialogController> {
  private final Provider<Bus> mBusProvider;

  public Top5TileDialogController_MembersInjector(Provider<Bus> mBusProvider) {  
    assert mBusProvider != null;
    this.mBusProvider = mBusProvider;
  }

  public static MembersInjector<Top5TileDialogController> create(Provider<Bus> mBusProvider) {  
      return new Top5TileDialogController_MembersInjector(mBusProvider);
  }

  @Override
  public void injectMembers(Top5TileDialogController instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection calls get(), so whether instances share one Bus depends on the provider.
    instance.mBus = mBusProvider.get();
  }

  public static void injectMBus(Top5TileDialogController instance, Provider<Bus> mBusProvider) {  
    instance.mBus = mBusProvider.get();
  }
}
