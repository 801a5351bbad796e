/*
 * Contract for reconciling stored app, game and widget component lists with what is installed,
 * plus a destroy call inherited from IDestroyable.
 */
package com.samsung.sgi.app.launcher.contentproviders.datautils;

import android.content.ComponentName;

import com.samsung.sgi.app.launcher.windset.IDestroyable;

import java.util.List;

public interface ISyncDatabaseStrategy extends IDestroyable {
  public void syncApps(List<ComponentName> componenstName, List<ComponentName> hidden);

  public void syncGame(List<ComponentName> componenstName);

  public void syncWidgets(List<ComponentName> componenstName);
}
