/*
 * Dagger member injector for SelectPictureController. Each injectMembers call takes a Bus from the
 * provider and stores it in the controller's mBus field. The static injectMBus does the same with
 * a given provider but without the null check.
 */
package com.samsung.android.dialog.selectpicture;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SelectPictureController_MembersInjector implements MembersInjector<SelectPictureController> {
  private final Provider<Bus> mBusProvider;

  public SelectPictureController_MembersInjector(Provider<Bus> mBusProvider) {  
    // Checked only when assertions are enabled.
    assert mBusProvider != null;
    this.mBusProvider = mBusProvider;
  }

  public static MembersInjector<SelectPictureController> create(Provider<Bus> mBusProvider) {  
      return new SelectPictureController_MembersInjector(mBusProvider);
  }

  @Override
  public void injectMembers(SelectPictureController instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mBus = mBusProvider.get();
  }

  public static void injectMBus(SelectPictureController instance, Provider<Bus> mBusProvider) {
    instance.mBus = mBusProvider.get();
  }
}
