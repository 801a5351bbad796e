/*
 * Turns touches on one resize handle into the frame's start, resize and end calls. Between them,
 * the handle's helper updates the frame from the drag between the first and current events.
 */
package com.samsung.android.baseview.resizer;

import android.view.MotionEvent;
import android.view.View;

import com.samsung.android.baseview.resizer.enumeration.ResizeBtnType;
import com.samsung.android.baseview.resizer.helper.BaseResizeHelper;

public class ViewResizeListener implements View.OnTouchListener {
  private static final String TAG = ViewResizeListener.class.getSimpleName();

  private final ResizeBtnType mResizeBtnType;
  private final BaseResizeHelper mResizePolicy;
  private final ResizeFrameView mFrameResizeFrameView;
  private MotionEvent mFirstEvent;

  public ViewResizeListener(ResizeFrameView targetView, BaseResizeHelper resizePolicy, ResizeBtnType type) {
    mFrameResizeFrameView = targetView;
    mResizeBtnType = type;
    mResizePolicy = resizePolicy;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        // Copies the down event because the framework may reuse the original. Every later move is
        // measured against this copy.
        mFirstEvent = MotionEvent.obtain(event);
        mResizePolicy.saveOriginalLayoutParams();
        mFrameResizeFrameView.onStartResize(mResizeBtnType);
        break;
      case MotionEvent.ACTION_MOVE:
        // Relies on ACTION_DOWN having arrived first to set mFirstEvent.
        mResizePolicy.updateResizeView(mFirstEvent, event);
        mFrameResizeFrameView.onResize(mResizeBtnType);
        break;
      // UP or CANCEL ends a resize; other actions fall through and are ignored.
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        mFrameResizeFrameView.onEndResize(mResizeBtnType);
        break;
      default:
    }
    // Consuming every event keeps the move and up events coming to this handle.
    return true;
  }
}
