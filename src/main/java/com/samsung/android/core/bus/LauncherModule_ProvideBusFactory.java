/*
 * Supplies the Bus to Dagger from a LauncherModule: each get() call asks the module's provideBus()
 * again rather than caching the result.
 */
package com.samsung.android.core.bus;

import com.squareup.otto.Bus;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LauncherModule_ProvideBusFactory implements Factory<Bus> {
  private final LauncherModule module;

  public LauncherModule_ProvideBusFactory(LauncherModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Bus get() {
    // A null from provideBus() throws NullPointerException with this message, so injected fields
    // never receive null.
    return Preconditions.checkNotNull(
        module.provideBus(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Bus> create(LauncherModule module) {
    return new LauncherModule_ProvideBusFactory(module);
  }
}
