/*
 * Dagger members injector that fills GameController.mBus from a Bus provider. The instance method
 * rejects a null target; the static helper sets the field directly without that check.
 */
package com.samsung.android.game;

import com.squareup.otto.Bus;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GameController_MembersInjector implements MembersInjector<GameController> {
  private final Provider<Bus> mBusProvider;

  public GameController_MembersInjector(Provider<Bus> mBusProvider) {  
    assert mBusProvider != null;
    this.mBusProvider = mBusProvider;
  }

  public static MembersInjector<GameController> create(Provider<Bus> mBusProvider) {  
      return new GameController_MembersInjector(mBusProvider);
  }

  @Override
  public void injectMembers(GameController instance) {  
    // Fails with a clear message instead of a later NullPointerException on field assignment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // A new get() happens on every injection, so the provider's scoping decides whether instances
    // share a Bus.
    instance.mBus = mBusProvider.get();
  }

  public static void injectMBus(GameController instance, Provider<Bus> mBusProvider) {
    instance.mBus = mBusProvider.get();
  }
}
