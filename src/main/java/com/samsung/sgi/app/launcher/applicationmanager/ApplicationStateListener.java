/*
 * Callback set that ApplicationStateController delivers to each registered listener, one method
 * per event it dispatches; onActivityResult receives the request code, result code and intent
 * unpacked from MyActivityResult.
 */
package com.samsung.sgi.app.launcher.applicationmanager;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.samsung.sgi.app.launcher.windset.IDestroyable;

public interface ApplicationStateListener extends IDestroyable {
  void onCreate(Bundle aState);

  void onResume();

  void onPause();

  void onDestroy();

  void onTrimMemory(int aLevel);

  void onActivityResult(int aRequestCode, int aResultCode, Intent aData);

  void onConfigurationChanged(Configuration aNewConfig);

  void onAttachedToWindow();

  void onDetachedFromWindow();

  void onGameScenePopulated();
}
