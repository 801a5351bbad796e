/*
 * Every callback here returns at once with no effect, whether it covers lifecycle, memory
 * trimming, results, configuration, window attachment or scene population, so a subclass keeps
 * this no-op for any it does not override.
 */
package com.samsung.sgi.app.launcher.applicationmanager;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * ApplicationStateListener with empty callbacks; subclasses override only what they need.
 */
public class SimpleApplicationStateListener implements ApplicationStateListener {
  @Override
  public void onCreate(Bundle aState) {
  }

  @Override
  public void onResume() {
  }

  @Override
  public void onPause() {
  }

  @Override
  public void onDestroy() {
  }

  @Override
  public void onTrimMemory(int aLevel) {
  }

  @Override
  public void onActivityResult(int aRequestCode, int aResultCode, Intent aData) {
  }

  @Override
  public void onConfigurationChanged(Configuration aNewConfig) {
  }

  @Override
  public void onAttachedToWindow() {
  }

  @Override
  public void onDetachedFromWindow() {
  }

  @Override
  public void onGameScenePopulated() {
  }

  /**
   * destroy is a separate callback from onDestroy; both do nothing here.
   */
  @Override
  public void destroy() {
  }
}
