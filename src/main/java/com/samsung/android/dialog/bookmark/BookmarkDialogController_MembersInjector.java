/*
 * Sets BookmarkDialogController's Otto Bus field from a Provider as a Dagger MembersInjector.
 * injectMembers throws NullPointerException for a null instance, while the static injectMBus
 * assigns the field without that check. Each injection calls the provider again, so whether
 * bookmark controllers share one bus depends on the provider's scope.
 */
package com.samsung.android.dialog.bookmark;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BookmarkDialogController_MembersInjector implements MembersInjector<BookmarkDialogController> {
  private final Provider<Bus> mBusProvider;

  public BookmarkDialogController_MembersInjector(Provider<Bus> mBusProvider) {  
    // Only checked when Java assertions are enabled.
    assert mBusProvider != null;
    this.mBusProvider = mBusProvider;
  }

  public static MembersInjector<BookmarkDialogController> create(Provider<Bus> mBusProvider) {  
      return new BookmarkDialogController_MembersInjector(mBusProvider);
  }

  @Override
  public void injectMembers(BookmarkDialogController instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mBus = mBusProvider.get();
  }

  public static void injectMBus(BookmarkDialogController instance, Provider<Bus> mBusProvider) {  
    instance.mBus = mBusProvider.get();
  }
}
