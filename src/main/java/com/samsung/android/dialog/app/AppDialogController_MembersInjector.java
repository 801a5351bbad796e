/*
 * Sets AppDialogController's Otto Bus field from a Provider as a Dagger MembersInjector.
 * injectMembers rejects a null instance with NullPointerException, while injectMBus does the same
 * assignment without that check. Each call asks the provider again, so the scope of the provider
 * decides whether controllers share a bus.
 */
package com.samsung.android.dialog.app;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AppDialogController_MembersInjector implements MembersInjector<AppDialogController> {
  private final Provider<Bus> mBusProvider;

  public AppDialogController_MembersInjector(Provider<Bus> mBusProvider) {  
    // Only checked when Java assertions are enabled.
    assert mBusProvider != null;
    this.mBusProvider = mBusProvider;
  }

  public static MembersInjector<AppDialogController> create(Provider<Bus> mBusProvider) {  
      return new AppDialogController_MembersInjector(mBusProvider);
  }

  @Override
  public void injectMembers(AppDialogController instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mBus = mBusProvider.get();
  }

  public static void injectMBus(AppDialogController instance, Provider<Bus> mBusProvider) {  
    instance.mBus = mBusProvider.get();
  }
}
