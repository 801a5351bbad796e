/*
 * Dagger members injector that sets FolderController's bus field from a provider; injectMembers
 * rejects a null target with a NullPointerException, while the static injectBus does not check it.
 */
package com.samsung.android.folder;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FolderController_MembersInjector implements MembersInjector<FolderController> {
  private final Provider<Bus> busProvider;

  public FolderController_MembersInjector(Provider<Bus> busProvider) {  
    assert busProvider != null;
    this.busProvider = busProvider;
  }

  public static MembersInjector<FolderController> create(Provider<Bus> busProvider) {  
      return new FolderController_MembersInjector(busProvider);
  }

  @Override
  public void injectMembers(FolderController instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // A new get is made on each injection; whether it yields the same bus each time is up to the
    // provider.
    instance.bus = busProvider.get();
  }

  public static void injectBus(FolderController instance, Provider<Bus> busProvider) {  
    instance.bus = busProvider.get();
  }
}
