/*
 * Fans application lifecycle callbacks out to registered ApplicationStateListener objects. Each
 * public callback passes notifyEvent an event tag plus only the argument that event carries, and
 * fills the unused slots with null or ID_NULL. notifyEvent then calls the matching method on every
 * listener that getValidListeners returns, in list order. Registration and cleanup go straight to
 * WeakListenerContainer, which holds the listener list. The class is itself an
 * ApplicationStateListener, so it can sit wherever such a listener is expected and relay events
 * onward.
 */
package com.samsung.sgi.app.launcher.applicationmanager;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.samsung.sgi.app.launcher.windset.WeakListenerContainer;

import java.util.List;

public class ApplicationStateController
        extends WeakListenerContainer<ApplicationStateListener>
        implements IApplicationStateController {
  private static final String TAG = ApplicationStateController.class.getSimpleName();
  /**
   * Placeholder level passed for every event except onTrimMemory, which is the only event whose
   * dispatch reads the level argument.
   */
  private static final int ID_NULL = 0;

  @Override
  public void registerListener(ApplicationStateListener aWeakApplicationStateListener) {
    super.registerListener(aWeakApplicationStateListener);
  }

  @Override
  public void unregisterListener(ApplicationStateListener aValueToRemove) {
    super.unregisterListener(aValueToRemove);
  }

  @Override
  public void cleanListeners() {
    super.cleanListeners();
  }

  /**
   * Only the argument that belongs to aEvent is read: aState for E_CREATE, aLevel for
   * E_TRIM_MEMORY, aResult for E_ACTIVITY_RESULT and aNewConfig for E_CONFIGURATION_CHANGED; the
   * other arguments are ignored.
   */
  private void notifyEvent(EApplicationEvent aEvent, Bundle aState, int aLevel, MyActivityResult aResult, Configuration aNewConfig) {
    List<ApplicationStateListener> validListeners = getValidListeners();
    // A null list means there is no one to notify, so the event is dropped.
    if (validListeners != null) {
      for (ApplicationStateListener applicationStateListener : validListeners) {
        switch (aEvent) {
          case E_CREATE:
            applicationStateListener.onCreate(aState);
            break;
          case E_DESTROY:
            applicationStateListener.onDestroy();
            break;
          case E_PAUSE:
            applicationStateListener.onPause();
            break;
          case E_RESUME:
            applicationStateListener.onResume();
            break;
          case E_TRIM_MEMORY:
            applicationStateListener.onTrimMemory(aLevel);
            break;
          case E_CONFIGURATION_CHANGED:
            applicationStateListener.onConfigurationChanged(aNewConfig);
            break;
          case E_ACTIVITY_RESULT:
            // A null holder skips onActivityResult for that listener instead of unpacking fields
            // from null.
            if (aResult != null) {
              applicationStateListener.onActivityResult(aResult.getCode(), aResult.getResult(), aResult.getData());
            }
            break;
          case E_ATTACHED_TO_WINDOW:
            applicationStateListener.onAttachedToWindow();
            break;
          case E_DETTACHED_FROM_WINDOW:
            applicationStateListener.onDetachedFromWindow();
            break;
          case E_GAME_SCEEN_POPULATED:
            applicationStateListener.onGameScenePopulated();
            break;
        }
      }
      // The list is emptied only after the loop has finished, so no listener is skipped during the
      // dispatch.
      validListeners.clear();
    }
  }

  @Override
  public void onCreate(Bundle aState) {
    notifyEvent(EApplicationEvent.E_CREATE, aState, ID_NULL, null, null);
  }

  @Override
  public void onPause() {
    notifyEvent(EApplicationEvent.E_PAUSE, null, ID_NULL, null, null);
  }

  @Override
  public void onResume() {
    notifyEvent(EApplicationEvent.E_RESUME, null, ID_NULL, null, null);
  }

  @Override
  public void onDestroy() {
    notifyEvent(EApplicationEvent.E_DESTROY, null, ID_NULL, null, null);
  }

  @Override
  public void onTrimMemory(int aLevel) {
    notifyEvent(EApplicationEvent.E_TRIM_MEMORY, null, aLevel, null, null);
  }

  @Override
  public void onConfigurationChanged(Configuration aNewConfig) {
    notifyEvent(EApplicationEvent.E_CONFIGURATION_CHANGED, null, ID_NULL, null, aNewConfig);
  }

  @Override
  public void onActivityResult(int aCode, int aResult, Intent aData) {
    // Packs the three result values into one holder so that notifyEvent needs only a single
    // parameter for them.
    MyActivityResult struc = new MyActivityResult(aCode, aResult, aData);
    notifyEvent(EApplicationEvent.E_ACTIVITY_RESULT, null, ID_NULL, struc, null);
  }

  @Override
  public void onAttachedToWindow() {
    notifyEvent(EApplicationEvent.E_ATTACHED_TO_WINDOW, null, ID_NULL, null, null);
  }

  @Override
  public void onDetachedFromWindow() {
    notifyEvent(EApplicationEvent.E_DETTACHED_FROM_WINDOW, null, ID_NULL, null, null);
  }

  @Override
  public void onGameScenePopulated() {
    notifyEvent(EApplicationEvent.E_GAME_SCEEN_POPULATED, null, ID_NULL, null, null);
  }

  /**
   * Tags that pick a branch in notifyEvent's switch; a tag with no case there reaches no listener.
   */
  private enum EApplicationEvent {
    E_CREATE,
    E_PAUSE,
    E_RESUME,
    E_START,
    E_RESTART,
    E_STOP,
    E_DESTROY,
    E_TRIM_MEMORY,
    E_CONFIGURATION_CHANGED,
    E_ACTIVITY_RESULT,
    E_ATTACHED_TO_WINDOW,
    E_DETTACHED_FROM_WINDOW,
    E_GAME_SCEEN_POPULATED

  }

  /**
   * Plain holder that carries the request code, result code and intent from onActivityResult to
   * notifyEvent; its constructor fills the fields through the setters.
   */
  static class MyActivityResult {

    private int mCode;
    private int mResult;
    private Intent mData;

    public MyActivityResult(int aCode, int aResult, Intent aData) {
      setCode(aCode);
      setResult(aResult);
      setData(aData);
    }

    public int getCode() {
      return mCode;
    }

    public void setCode(int aCode) {
      this.mCode = aCode;
    }

    public int getResult() {
      return mResult;
    }

    public void setResult(int aResult) {
      this.mResult = aResult;
    }

    public Intent getData() {
      return mData;
    }

    public void setData(Intent aData) {
      this.mData = aData;
    }

  }
}
