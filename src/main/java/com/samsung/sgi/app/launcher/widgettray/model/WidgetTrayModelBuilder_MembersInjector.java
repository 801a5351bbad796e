/*
 * Dagger members injector for WidgetTrayModelBuilder. It holds a provider of the content observe
 * broadcaster and, in injectMembers, passes the builder and that provider to the base class's
 * injector for the broadcaster field.
 */
package com.samsung.sgi.app.launcher.widgettray.model;

import com.samsung.android.core.bus.ContentObserveBroadcaster;
import com.samsung.sgi.app.launcher.core.model.BasicModelBuilder_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("WeakerAccess") public final class WidgetTrayModelBuilder_MembersInjector implements
    MembersInjector<WidgetTrayModelBuilder> {
  private final Provider<ContentObserveBroadcaster> mContentObserveBroadcasterProvider;

  public WidgetTrayModelBuilder_MembersInjector(
      Provider<ContentObserveBroadcaster> mContentObserveBroadcasterProvider) {

    // This check runs only when assertions are enabled.
    assert mContentObserveBroadcasterProvider != null;
    this.mContentObserveBroadcasterProvider = mContentObserveBroadcasterProvider;
  }

  public static MembersInjector<WidgetTrayModelBuilder> create(
      Provider<ContentObserveBroadcaster> mContentObserveBroadcasterProvider) {
    return new WidgetTrayModelBuilder_MembersInjector(mContentObserveBroadcasterProvider);
  }

  @Override public void injectMembers(WidgetTrayModelBuilder instance) {
    // A null builder fails at once with an exception rather than failing later on a null
    // reference.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BasicModelBuilder_MembersInjector.injectMContentObserveBroadcaster(instance,
        mContentObserveBroadcasterProvider);
  }
}
