/*
 * Supplies an AppTrayModelBuilder with its content observe broadcaster. The provider given to
 * create or to the constructor is stored, and injectMembers passes it, together with the builder,
 * to BasicModelBuilder_MembersInjector.
 */
package com.samsung.sgi.app.launcher.applicationtray.model;

import com.samsung.android.core.bus.ContentObserveBroadcaster;
import com.samsung.sgi.app.launcher.core.model.BasicModelBuilder_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AppTrayModelBuilder_MembersInjector implements MembersInjector<AppTrayModelBuilder> {
  private final Provider<ContentObserveBroadcaster> mContentObserveBroadcasterProvider;

  public AppTrayModelBuilder_MembersInjector(
      Provider<ContentObserveBroadcaster> mContentObserveBroadcasterProvider) {
    // The assert only runs when assertions are enabled; otherwise a null provider is stored
    // unchecked.
    assert mContentObserveBroadcasterProvider != null;
    this.mContentObserveBroadcasterProvider = mContentObserveBroadcasterProvider;
  }

  public static MembersInjector<AppTrayModelBuilder> create(
      Provider<ContentObserveBroadcaster> mContentObserveBroadcasterProvider) {
    return new AppTrayModelBuilder_MembersInjector(mContentObserveBroadcasterProvider);
  }

  @Override
  public void injectMembers(AppTrayModelBuilder instance) {
    // A null instance fails at once with an explicit message instead of failing inside the
    // delegate.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BasicModelBuilder_MembersInjector.injectMContentObserveBroadcaster(
        instance, mContentObserveBroadcasterProvider);
  }
}
