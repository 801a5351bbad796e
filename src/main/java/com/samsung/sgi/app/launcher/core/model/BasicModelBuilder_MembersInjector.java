/*
 * Dagger members injector that fills BasicModelBuilder's broadcaster field from a provider.
 * injectMembers rejects a null instance with a NullPointerException, while the static injector
 * performs no check. Each injection calls the provider's get once.
 */
package com.samsung.sgi.app.launcher.core.model;

import com.samsung.android.core.bus.ContentObserveBroadcaster;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BasicModelBuilder_MembersInjector
    implements MembersInjector<BasicModelBuilder> {
  private final Provider<ContentObserveBroadcaster>
      mContentObserveBroadcasterProvider;

  public BasicModelBuilder_MembersInjector(
      Provider<ContentObserveBroadcaster> mContentObserveBroadcasterProvider) {
    // The assert only runs when assertions are enabled; otherwise a null provider is kept and
    // fails on first injection.
    assert mContentObserveBroadcasterProvider != null;
    this.mContentObserveBroadcasterProvider = mContentObserveBroadcasterProvider;
  }

  public static MembersInjector<BasicModelBuilder> create(
      Provider<ContentObserveBroadcaster> mContentObserveBroadcasterProvider) {
    return new BasicModelBuilder_MembersInjector(mContentObserveBroadcasterProvider);
  }

  @Override
  public void injectMembers(BasicModelBuilder instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mContentObserveBroadcaster = mContentObserveBroadcasterProvider.get();
  }

  public static void injectMContentObserveBroadcaster(
      BasicModelBuilder instance,
      Provider<ContentObserveBroadcaster> mContentObserveBroadcasterProvider) {
    instance.mContentObserveBroadcaster = mContentObserveBroadcasterProvider.get();
  }
}
