/*
 * Dagger members injector that fills YoutubeDialogController.mBus from a Bus provider.
 * injectMembers rejects a null instance with a NullPointerException, while the static injectMBus
 * sets the field without that check.
 */
package com.samsung.android.dialog.youtube;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class YoutubeDialogController_MembersInjector implements MembersInjector<YoutubeDialogController> {
  private final Provider<Bus> mBusProvider;

  public YoutubeDialogController_MembersInjector(Provider<Bus> mBusProvider) {  
    assert mBusProvider != null;
    this.mBusProvider = mBusProvider;
  }

  public static MembersInjector<YoutubeDialogController> create(Provider<Bus> mBusProvider) {  
      return new YoutubeDialogController_MembersInjector(mBusProvider);
  }

  @Override
  public void injectMembers(YoutubeDialogController instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Calls get() once per injection; whether the same Bus comes back depends on the provider's
    // binding.
    instance.mBus = mBusProvider.get();
  }

  public static void injectMBus(YoutubeDialogController instance, Provider<Bus> mBusProvider) {
    instance.mBus = mBusProvider.get();
  }
}
