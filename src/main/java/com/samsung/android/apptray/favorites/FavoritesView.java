/*
 * Plain FrameLayout with the three standard view constructors, each passing its arguments straight
 * to the superclass, so it can be inflated from XML.
 */
package com.samsung.android.apptray.favorites;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Special view to visualize favorites items list
 */

public class FavoritesView extends FrameLayout {
  public FavoritesView(Context context) {
    super(context);
  }

  public FavoritesView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public FavoritesView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }


}
