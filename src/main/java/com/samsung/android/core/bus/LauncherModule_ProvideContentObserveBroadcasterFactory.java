/*
 * Produces a ContentObserveBroadcaster by asking the module to build one from the bus its provider
 * returns; it caches nothing itself, so each get builds a new broadcaster unless it is wrapped in
 * DoubleCheck, as DaggerLauncherComponent does.
 */
package com.samsung.android.core.bus;

import com.squareup.otto.Bus;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LauncherModule_ProvideContentObserveBroadcasterFactory
    implements Factory<ContentObserveBroadcaster> {
  private final LauncherModule module;

  private final Provider<Bus> busProvider;

  public LauncherModule_ProvideContentObserveBroadcasterFactory(
      LauncherModule module, Provider<Bus> busProvider) {  
    assert module != null;
    this.module = module;
    assert busProvider != null;
    this.busProvider = busProvider;
  }

  @Override
  public ContentObserveBroadcaster get() {  
    // A null from the module raises NullPointerException with this message instead of reaching
    // injected fields.
    return Preconditions.checkNotNull(
        module.provideContentObserveBroadcaster(busProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ContentObserveBroadcaster> create(
      LauncherModule module, Provider<Bus> busProvider) {  
    return new LauncherModule_ProvideContentObserveBroadcasterFactory(module, busProvider);
  }
}
