/*
 * Dagger members injector for NotificationAccessController: it holds a Provider of the event bus
 * and, on injection, writes the provider's value straight into the mBus field, which therefore
 * must be non-private and in the same package.
 */
package com.samsung.android.dialog.notification.access;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NotificationAccessController_MembersInjector implements MembersInjector<NotificationAccessController> {
  private final Provider<Bus> mBusProvider;

  public NotificationAccessController_MembersInjector(Provider<Bus> mBusProvider) {  
    assert mBusProvider != null;
    this.mBusProvider = mBusProvider;
  }

  public static MembersInjector<NotificationAccessController> create(Provider<Bus> mBusProvider) {  
      return new NotificationAccessController_MembersInjector(mBusProvider);
  }

  @Override
  public void injectMembers(NotificationAccessController instance) {  
    // A null instance fails with an explicit message before any field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }  
    instance.mBus = mBusProvider.get();  
    
  }

  /**
   * Static form that injects only mBus; unlike injectMembers it does not check the instance for
   * null.
   */
  public static void injectMBus(NotificationAccessController instance, Provider<Bus> mBusProvider) {  
    instance.mBus = mBusProvider.get();
  }
}
