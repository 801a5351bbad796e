/*
 * Draws a frame with drag handles over a target view and turns handle drags into single-step size
 * requests. bindTargetView multiplies the scales of the target's ancestors, then sizes and places
 * this frame over the target, padded for the handles, and shows it. Each handle's touch listener
 * calls onStartResize, then onResize after every move its helper has handled, then onEndResize.
 * onResize compares this frame's size with the target's current padded size, plus or minus a
 * scaled delta, and asks the IResizedViewListener for an INCREMENT or DECREMENT. updateBackground
 * switches the frame drawable and handle tint between the normal, invalid and frame looks.
 */
package com.samsung.android.baseview.resizer;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.support.annotation.CallSuper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.samsung.android.baseview.resizer.enumeration.ChangeFlag;
import com.samsung.android.baseview.resizer.enumeration.ResizeBtnType;
import com.samsung.android.baseview.resizer.helper.BaseResizeHelper;
import com.samsung.android.baseview.resizer.helper.HorizontalResizeHelper;
import com.samsung.android.baseview.resizer.helper.LeftRightDiagonalResizeHelper;
import com.samsung.android.baseview.resizer.helper.RightLeftDiagonalResizeHelper;
import com.samsung.android.baseview.resizer.helper.VerticalResizeHelper;
import com.samsung.sgi.app.launcher.R;

import java.util.HashMap;
import java.util.Map;

public class ResizeFrameView extends FrameLayout {
  private static final String TAG = ResizeFrameView.class.getSimpleName();

  /**
   * Indices into the array filled by getLocationOnScreen.
   */
  private static final int POS_X = 0;
  private static final int POS_Y = 1;

  /**
   * NORMAL and FRAME use the normal frame drawable with untinted handles. INVALID uses the invalid
   * drawable with red handles. FRAME also hides the handles.
   */
  public static enum BackgroundMode {NORMAL, INVALID, FRAME}


  private static final float DEF_ASPECT_RATIO = 1f;

  private View mTargetView;
  private ViewGroup mParentLayout;

  /**
   * Unscaled distance a drag must pass beyond the target's size before a step is requested. It is
   * multiplied by the target scale before use.
   */
  private int mDeltaWidth;
  private int mDeltaHeight;
  /**
   * Unscaled minimum target size. updateLayoutParams rejects frame sizes below it once scaled and
   * padded.
   */
  private int mMinWidth;
  private int mMinHeight;

  private IResizedViewListener mResizedViewListener;
  private ImageView mFrame;
  /**
   * One helper per ResizeBtnType, filled by initResizeBtns and used for tint, visibility and the
   * end animation.
   */
  private Map<ResizeBtnType, BaseResizeHelper> mViewResizeBtn;
  /**
   * Null until the first updateBackground call, so the constructor's resetBackground always
   * applies NORMAL.
   */
  private BackgroundMode mCurrentBackgroundMode;
  /**
   * Inset of the frame drawable from each edge of this view, also added on each side when this
   * view is sized over the target.
   */
  private int mImageFramePadding;

  //масштаб app widget, который нужно изменить
  private PointF mTargetViewScale;
  //соотношение сторон apo widget
  private float mAspectRatio;

  //надо учесть пропорцию стороны
  private int mValidateBoundsThreshold;


  public ResizeFrameView(Context context) {
    this(context, null);
  }

  public ResizeFrameView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public ResizeFrameView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    mViewResizeBtn = new HashMap<>();
    mTargetViewScale = new PointF(1f, 1f);
    mAspectRatio = DEF_ASPECT_RATIO;
    mValidateBoundsThreshold = 0;
    // Creating the children here means every constructor path has its frame and handles before any
    // binding.
    initResizeBtns(context);
    // Lets handles draw past this view's bounds without being clipped.
    setClipChildren(false);
  }

  public float getAspectRatio() {
    return mAspectRatio;
  }

  public void setAspectRatio(float aspectRatio) {
    mAspectRatio = aspectRatio;
  }

  public int getValidateBoundsThreshold() {
    return mValidateBoundsThreshold;
  }

  public void setValidateBoundsThreshold(int validateBoundsThreshold) {
    mValidateBoundsThreshold = validateBoundsThreshold;
  }

  public int getDeltaWidth() {
    return mDeltaWidth;
  }

  public void setDeltaWidth(int deltaWidth) {
    mDeltaWidth = deltaWidth;
  }

  public int getDeltaHeight() {
    return mDeltaHeight;
  }

  public void setDeltaHeight(int deltaHeight) {
    mDeltaHeight = deltaHeight;
  }

  public int getMinWidth() {
    return mMinWidth;
  }

  public void setMinWidth(int minWidth) {
    mMinWidth = minWidth;
  }

  public int getMinHeight() {
    return mMinHeight;
  }

  public void setMinHeight(int minHeight) {
    mMinHeight = minHeight;
  }

  public IResizedViewListener getResizedViewListener() {
    return mResizedViewListener;
  }

  public void setResizedViewListener(IResizedViewListener resizedViewListener) {
    mResizedViewListener = resizedViewListener;
  }

  public View getTargetView() {
    return mTargetView;
  }

  private void initResizeBtns(Context context) {

    final int dotHeightWidth = (int) context.getResources().getDimension(R.dimen.app_widget_resize_view_width_height);

    // Example: a 30 px dimension gives padding 10, a 50 px touch area per handle, and a frame
    // inset of (50 - 10) / 2 = 20.
    final int padding = dotHeightWidth / 3;
    final int realDotHeightWidth = dotHeightWidth + padding * 2;
    // 10 is the frame width
    mImageFramePadding = (realDotHeightWidth - 10) / 2;

    //init frame
    mFrame = new ImageView(context);
    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    // The frame image is added before the handles, so the handles draw above it.
    addView(mFrame, lp);
    mFrame.setScaleType(ImageView.ScaleType.FIT_XY);
    mFrame.setPadding(mImageFramePadding, mImageFramePadding, mImageFramePadding, mImageFramePadding);

    //init resize btns
    mViewResizeBtn.clear();
    BaseResizeHelper resizeHelper;
    ImageView resizeBtn;
    FrameLayout.LayoutParams resizeBtnLp;
    for (ResizeBtnType resizeBtnType : ResizeBtnType.values()) {
      resizeBtn = createResizeBtn(context, resizeBtnType);
      resizeHelper = createResizeHelper(resizeBtnType, resizeBtn);
      // Each handle gets its own listener tied to its helper and type.
      resizeBtn.setOnTouchListener(new ViewResizeListener(this, resizeHelper, resizeBtnType));
      resizeBtnLp = resizeHelper.createDotLayoutParams(realDotHeightWidth, realDotHeightWidth);
      resizeBtn.setPadding(padding, padding, padding, padding);
      addView(resizeBtn, resizeBtnLp);
      mViewResizeBtn.put(resizeBtnType, resizeHelper);
    }
    // Runs after every helper exists, because updateBackground tints all of them.
    resetBackground();
  }

  private ImageView createResizeBtn(Context context, ResizeBtnType type) {
    ImageView resizeBtn = new ImageView(context);
    resizeBtn.setImageResource(R.drawable.widget_view_resize_dot);
    resizeBtn.setScaleType(ImageView.ScaleType.FIT_XY);
    // The tag carries the handle type on the view itself.
    resizeBtn.setTag(type);
    return resizeBtn;
  }

  /**
   * Pairs opposite handles on one helper class. Any value outside these eight throws.
   */
  private BaseResizeHelper createResizeHelper(ResizeBtnType resizeBtnType, ImageView dotView) {
    BaseResizeHelper helper;
    switch (resizeBtnType) {
      case LEFT:
      case RIGHT:
        helper = new HorizontalResizeHelper(resizeBtnType, this, dotView);
        break;
      case TOP:
      case BOTTOM:
        helper = new VerticalResizeHelper(resizeBtnType, this, dotView);
        break;
      case TOP_LEFT:
      case BOTTOM_RIGHT:
        helper = new LeftRightDiagonalResizeHelper(resizeBtnType, this, dotView);
        break;
      case TOP_RIGHT:
      case BOTTOM_LEFT:
        helper = new RightLeftDiagonalResizeHelper(resizeBtnType, this, dotView);
        break;
      default:
        throw new RuntimeException("Undefined ResizeBtnType -> " + resizeBtnType);
    }
    return helper;
  }

  /**
   * Precondition: the target has a ViewGroup parent, and this view should already be attached,
   * since calculateTargetViewScale reads getParent. unbindTargetView clears the listener, so it
   * must be set again after each unbind.
   */
  public void bindTargetView(View targetView) {
    mTargetView = targetView;
    mParentLayout = (ViewGroup) targetView.getParent();
    // The scale is computed before sizing because getAdaptedTargetViewLayoutParams depends on it.
    mTargetViewScale = calculateTargetViewScale(targetView);
    FrameLayout.LayoutParams resizeViewLp = getAdaptedTargetViewLayoutParams();
    setLayoutParams(resizeViewLp);
    showResizeBtn();
    setVisibility(View.VISIBLE);
    bringToFront();
  }

  /**
   * Multiplies scaleX and scaleY upward from the target's parent. The product includes this view's
   * parent when that is an ancestor of the target; otherwise it stops at the topmost View
   * ancestor. Example: a target parent at 0.8, under this view's parent at 1.0, gives (0.8, 0.8).
   */
  private PointF calculateTargetViewScale(View targetView) {
    ViewParent viewParentResizeFrameView = getParent();
    View viewParentTargetView = (View) targetView.getParent();
    PointF targetViewScale = new PointF();
    targetViewScale.x = viewParentTargetView.getScaleX();
    targetViewScale.y = viewParentTargetView.getScaleY();

    //TODO: code is not clean
    while (viewParentResizeFrameView != viewParentTargetView && viewParentTargetView.getParent() instanceof View) {
      viewParentTargetView = (View) viewParentTargetView.getParent();
      targetViewScale.x *= viewParentTargetView.getScaleX();
      targetViewScale.y *= viewParentTargetView.getScaleY();
    }
    return targetViewScale;
  }


  /**
   * Recomputed from the target on each call, so it follows any size change the listener has
   * applied. It uses the layout param width and height, not the measured size. Example: a 200 x
   * 100 target at scale 0.8 with inset 20 gives 200 x 120, with margins at the target's screen
   * position minus 20.
   */
  public FrameLayout.LayoutParams getAdaptedTargetViewLayoutParams() {

    int[] locOnScree = {0, 0};
    mTargetView.getLocationOnScreen(locOnScree);

    final ViewGroup.LayoutParams sourceLp = mTargetView.getLayoutParams();
    Point resizeViewSize = new Point(sourceLp.width, sourceLp.height);
    resizeViewSize.x = Math.round(resizeViewSize.x * mTargetViewScale.x);
    resizeViewSize.y = Math.round(resizeViewSize.y * mTargetViewScale.y);
    resizeViewSize.x += mImageFramePadding * 2;
    resizeViewSize.y += mImageFramePadding * 2;
    FrameLayout.LayoutParams adaptedLp;
    adaptedLp = new LayoutParams(resizeViewSize.x, resizeViewSize.y);
    adaptedLp.leftMargin = locOnScree[POS_X] - mImageFramePadding;
    adaptedLp.topMargin = locOnScree[POS_Y] - mImageFramePadding;

    return adaptedLp;
  }

  /**
   * Acts only while visible, so a second call does nothing. Visibility alone records whether a
   * target is bound, as isTargetViewBinded shows.
   */
  public void unbindTargetView() {
    if (getVisibility() == View.VISIBLE) {
      mTargetView = null;
      mParentLayout = null;
      mResizedViewListener = null;
      setVisibility(View.GONE);
    }
  }

  public boolean isTargetViewBinded() {
    return getVisibility() == View.VISIBLE;
  }

  /**
   * Hides every handle, then shows only the dragged one. The lookup expects a type registered in
   * initResizeBtns.
   */
  private void hideResizeBtnWithoutTarget(ResizeBtnType target) {
    for (BaseResizeHelper helper : mViewResizeBtn.values()) {
      helper.setVisibility(View.INVISIBLE);
    }
    mViewResizeBtn.get(target).setVisibility(View.VISIBLE);
  }

  /**
   * Handles stay hidden in FRAME mode.
   */
  private void showResizeBtn() {
    if (mCurrentBackgroundMode != BackgroundMode.FRAME) {
      for (BaseResizeHelper helper : mViewResizeBtn.values()) {
        helper.setVisibility(View.VISIBLE);
      }
    }
  }

  private void resetBackground() {
    updateBackground(BackgroundMode.NORMAL);
  }

  /**
   * Example: a minimum height of 100 at scale 0.8 with inset 20 needs a frame height of at least
   * 120. A size that is too small snaps the frame back to the target's padded bounds and marks it
   * invalid.
   */
  public void updateLayoutParams(FrameLayout.LayoutParams newLp) {
    //todo а нужно ли ограничение на минимальную ширину?
    final int minHeight = (int) (mMinHeight * mTargetViewScale.y + mImageFramePadding * 2); //todo тут требуются доработки
    final int minWidth = (int) (mMinWidth * mTargetViewScale.x + mImageFramePadding * 2);
    if (newLp.height >= minHeight && newLp.width >= minWidth) {
      setLayoutParams(newLp); //обновляем лауоут параметры
      //мы внутри границ лаунчера
      BackgroundMode bgMode = BackgroundMode.NORMAL;
      if (!validateBounds()) {
        //если изменяемый вью вышел за границы лаунчера
        bgMode = BackgroundMode.INVALID;
      }
      updateBackground(bgMode);
    } else {
      FrameLayout.LayoutParams sourceLp = getAdaptedTargetViewLayoutParams();
      setLayoutParams(new FrameLayout.LayoutParams(sourceLp));
      updateBackground(BackgroundMode.INVALID);
    }
  }

  /**
   * Builds the parent's rectangle from its screen position and scaled size. It then shrinks this
   * view's hit rect on each side by the inset plus mValidateBoundsThreshold and checks
   * containment. A threshold of 10 lets each frame edge stick out 10 px past the parent before it
   * counts as out of bounds.
   */
  private boolean validateBounds() {
    int[] posOnScreeParentLayout = {0, 0};
    mParentLayout.getLocationOnScreen(posOnScreeParentLayout);
    Point sizeParentLayout = new Point();
    sizeParentLayout.x = Math.round(mParentLayout.getWidth() * mTargetViewScale.x);
    sizeParentLayout.y = Math.round(mParentLayout.getHeight() * mTargetViewScale.y);
    Rect rectParentLayout = new Rect(posOnScreeParentLayout[0],
        posOnScreeParentLayout[1],
        posOnScreeParentLayout[0] + sizeParentLayout.x,
        posOnScreeParentLayout[1] + sizeParentLayout.y);

    Rect rectResizeFrameView = new Rect();
    this.getHitRect(rectResizeFrameView);

    rectResizeFrameView.left += mImageFramePadding + mValidateBoundsThreshold;
    rectResizeFrameView.right -= mImageFramePadding + mValidateBoundsThreshold;
    rectResizeFrameView.top += mImageFramePadding + mValidateBoundsThreshold;
    rectResizeFrameView.bottom -= mImageFramePadding + mValidateBoundsThreshold;

    return rectParentLayout.contains(rectResizeFrameView);
  }

  /**
   * Does nothing when the mode is unchanged. Handle visibility keeps the -1 marker, and is left
   * alone, unless the mode enters FRAME (hide) or leaves it (show). For example, NORMAL to INVALID
   * only re-tints.
   */
  public void updateBackground(BackgroundMode bgMode) {
    if (mCurrentBackgroundMode != bgMode) {

      int newResizeBtnVisibility = -1;
      if (bgMode == BackgroundMode.FRAME) {
        newResizeBtnVisibility = View.INVISIBLE;
      } else if (mCurrentBackgroundMode == BackgroundMode.FRAME) {
        //если предыдущий был FRAME, тогда включаем кружочки обратно
        newResizeBtnVisibility = View.VISIBLE;
      }

      mCurrentBackgroundMode = bgMode;

      int frameResRes;
      int dotColorFilter;
      if (mCurrentBackgroundMode == BackgroundMode.NORMAL ||
          mCurrentBackgroundMode == BackgroundMode.FRAME) {
        frameResRes = R.drawable.homescreen_edit_frame;
        dotColorFilter = Color.TRANSPARENT;
      } else {
        frameResRes = R.drawable.homescreen_edit_frame_invalid;
        dotColorFilter = Color.RED;
      }

      mFrame.setImageResource(frameResRes);
      for (BaseResizeHelper helper : mViewResizeBtn.values()) {
        helper.setColorFilter(dotColorFilter);
        if (newResizeBtnVisibility != -1) {
          helper.setVisibility(newResizeBtnVisibility);
        }
      }
    }
  }

  @CallSuper
  public void onStartResize(ResizeBtnType btnType) {
    hideResizeBtnWithoutTarget(btnType);
  }

  @CallSuper
  public void onResize(ResizeBtnType resizeBtnType) {
    switch (resizeBtnType) {
      case LEFT:
      case RIGHT:
        resizeWidth(resizeBtnType);
        break;
      case TOP:
      case BOTTOM:
        resizeHeight(resizeBtnType);
        break;
      case TOP_LEFT:
      case BOTTOM_RIGHT:
      case TOP_RIGHT:
      case BOTTOM_LEFT:
        resizeDiagonal(resizeBtnType);
        break;
      default:
        throw new RuntimeException("Unknown ResizeBtnType -> " + resizeBtnType);
    }
  }


  /**
   * Example: padded target height 200, with mDeltaHeight 50 at scale 0.8 giving 40. A frame height
   * of 241 requests INCREMENT, 159 requests DECREMENT, and anything from 160 to 240 requests
   * nothing. Both bounds are strict.
   */
  private void resizeHeight(ResizeBtnType resizeBtnType) {
    int appWidgetHeight = getAdaptedTargetViewLayoutParams().height;
    int resizeViewHeight = getLayoutParams().height;
    if (resizeViewHeight > appWidgetHeight + getScaledDeltaHeight()) {
      changeSize(ChangeFlag.INCREMENT, resizeBtnType);
    } else if (resizeViewHeight < appWidgetHeight - getScaledDeltaHeight()) {
      changeSize(ChangeFlag.DECREMENT, resizeBtnType);
    }
  }

  private int getScaledDeltaHeight() {
    return (int) (mDeltaHeight * mTargetViewScale.y);
  }

  /**
   * Same rule as resizeHeight, applied to widths with the scaled width delta.
   */
  private void resizeWidth(final ResizeBtnType resizeBtnType) {
    int targetViewWidth = getAdaptedTargetViewLayoutParams().width;
    int resizeViewWidth = getLayoutParams().width;
    if (resizeViewWidth > targetViewWidth + getScaledDeltaWidth()) {
      changeSize(ChangeFlag.INCREMENT, resizeBtnType);
    } else if (resizeViewWidth < targetViewWidth - getScaledDeltaWidth()) {
      changeSize(ChangeFlag.DECREMENT, resizeBtnType);
    }
  }

  private int getScaledDeltaWidth() {
    return (int) (mDeltaWidth * mTargetViewScale.x);
  }

  /**
   * Width and height must pass their thresholds together. The increase side allows equality while
   * the decrease side is strict, and a drag that grows one side and shrinks the other requests
   * nothing.
   */
  private void resizeDiagonal(ResizeBtnType resizeBtnType) {

    FrameLayout.LayoutParams targetLp = getAdaptedTargetViewLayoutParams();
    int targetViewHeight = targetLp.height;
    int resizeViewHeight = getLayoutParams().height;
    int targetViewWidth = targetLp.width;
    int resizeViewWidth = getLayoutParams().width;
    if (resizeViewWidth >= targetViewWidth + getScaledDeltaWidth()
        && resizeViewHeight >= targetViewHeight + getScaledDeltaHeight()) {
      changeSize(ChangeFlag.INCREMENT, resizeBtnType);
    } else if (resizeViewWidth < targetViewWidth - getScaledDeltaWidth()
        && resizeViewHeight < targetViewHeight - getScaledDeltaHeight()) {
      changeSize(ChangeFlag.DECREMENT, resizeBtnType);
    }
  }


  /**
   * Without a listener nothing is requested and the background stays as it is.
   */
  private void changeSize(ChangeFlag changeFlag, ResizeBtnType resizeBtnType) {
    if (mResizedViewListener != null) {
      final boolean viewChanged = mResizedViewListener.onChangeSize(mTargetView, resizeBtnType, changeFlag);
      updateBackground(viewChanged ? BackgroundMode.NORMAL : BackgroundMode.INVALID);
    }
  }


  @CallSuper
  public void onEndResize(ResizeBtnType resizeBtnType) {
    resetBackground();
    showResizeBtn();
    Animator animator = mViewResizeBtn.get(resizeBtnType).createAutocompleteFrameAnimator();
    animator.setInterpolator(new OvershootInterpolator());
    animator.start();
  }
}
