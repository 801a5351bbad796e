/*
 * Injects WidgetViewModelBuilder through Dagger's MembersInjector. It holds one
 * ContentObserveBroadcaster provider, and injectMembers passes it to the base builder's injector
 * so the field declared in BasicModelBuilder is set. Nothing else is injected here.
 */
package com.samsung.sgi.app.launcher.widgetview.model;

import com.samsung.android.core.bus.ContentObserveBroadcaster;
import com.samsung.sgi.app.launcher.core.model.BasicModelBuilder_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WidgetViewModelBuilder_MembersInjector implements MembersInjector<WidgetViewModelBuilder> {
  private final Provider<ContentObserveBroadcaster> mContentObserveBroadcasterProvider;


  public WidgetViewModelBuilder_MembersInjector(
      Provider<ContentObserveBroadcaster> mContentObserveBroadcasterProvider) {
    assert mContentObserveBroadcasterProvider != null;
    this.mContentObserveBroadcasterProvider = mContentObserveBroadcasterProvider;
    
  }

  public static MembersInjector<WidgetViewModelBuilder> create(
      Provider<ContentObserveBroadcaster> mContentObserveBroadcasterProvider) {
    return new WidgetViewModelBuilder_MembersInjector(mContentObserveBroadcasterProvider);
  }

  @Override
  public void injectMembers(WidgetViewModelBuilder instance) {
    // A null target fails at once with an explicit message instead of surfacing inside the base
    // injector.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BasicModelBuilder_MembersInjector.injectMContentObserveBroadcaster(instance, mContentObserveBroadcasterProvider);
    
  }

}
