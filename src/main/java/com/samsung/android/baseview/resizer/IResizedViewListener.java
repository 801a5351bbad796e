/*
 * Asked for a one-step size change of a target view from a given handle. The frame shows its
 * normal look on true and its invalid look on false.
 */
package com.samsung.android.baseview.resizer;

import android.view.View;

import com.samsung.android.baseview.resizer.enumeration.ChangeFlag;
import com.samsung.android.baseview.resizer.enumeration.ResizeBtnType;

public interface IResizedViewListener {

  boolean onChangeSize(View targetView, ResizeBtnType btnType, ChangeFlag changeFlag);
}
