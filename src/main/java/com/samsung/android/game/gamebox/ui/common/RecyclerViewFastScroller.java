/*
 * Overlays a draggable thumb on an attached RecyclerView. The thumb tracks the list's scroll
 * position, and dragging it scrolls the list. ThumbController listens to the list's scrolling to
 * show the thumb, move it and schedule a delayed hide. ThumbTouchListener turns thumb drags into
 * scrollBy calls and tells the registered OnFastScrollListeners when a drag starts, moves and
 * ends. Three animations control visibility: their listeners grow the thumb to full size when
 * showing and shrink it to 0x0 when hiding, and a Handler posts the delayed hide.
 */
package com.samsung.android.game.gamebox.ui.common;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.sec.game.gamebox.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Example usage:
 * scroller.attachToRecyclerView(recyclerView) -> attach the target recycler view
 * scroller.addOnFastScrollListener(listener) -> add a fast scroll listener
 */
public class RecyclerViewFastScroller extends FrameLayout {
    /**
     * Thumb defaults in dp; init turns them into pixels with getDpToPix before any of them is
     * used.
     */
    private static final int DEFAULT_THUMB_WIDTH = 8;
    private static final int DEFAULT_THUMB_HEIGHT = 48;
    private static final int DEFAULT_THUMB_INSET = 0;
    private static final int DEFAULT_THUMB_TINT = Color.RED;
    /**
     * Pixel values of the dp defaults, kept as fallbacks for the styled attributes.
     */
    private int defaultThumbWidth, defaultThumbHeight, defaultThumbInset;


    //attributes
    private Drawable thumbDrawable;
    /**
     * Full thumb view size in pixels including the insets, so the touchable view is larger than
     * the drawn drawable by the inset amounts.
     */
    private int thumbWidth;
    private int thumbHeight;
    /**
     * Padding around the drawn thumb in pixels; left and right serve as start and end.
     */
    private Rect thumbInset = new Rect();
    /**
     * Red is used when the layout sets no fastScrollerThumbTint.
     */
    private int thumbTint = DEFAULT_THUMB_TINT;

    private View thumbView;
    private RecyclerView recyclerView;

    private Animation showAnim;
    private Animation hideAnim;
    private Animation immediateHideAnim;

    private Handler hideHandler = new Handler();
    /**
     * Fallback value only; initAnimation replaces it with the recycler_view_tool_animation_delay
     * integer resource.
     */
    private long lazyHideDelay = 2500;
    /**
     * Posted by hideLazily and removed by cancelLazyHide, so only a hide that survives the full
     * delay actually runs.
     */
    private Runnable lazyHider = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    /**
     * One shared instance, so detachFromRecyclerView can remove the same listener that
     * attachToRecyclerView added.
     */
    private ThumbController thumbController = new ThumbController();
    private ThumbTouchListener thumbTouchListener = new ThumbTouchListener();

    /**
     * Notified in insertion order; addOnFastScrollListener rejects entries already present by
     * equals.
     */
    private List<OnFastScrollListener> fastScrollListenerList = new ArrayList<>();

    public RecyclerViewFastScroller(@NonNull Context context) {
        super(context);
        init(context, null);
    }

    public RecyclerViewFastScroller(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Each constructor passes its style arguments on, so attributes resolve from the XML first
        // and then from the given default style.
        init(context, getTypedArray(attrs));
    }

    public RecyclerViewFastScroller(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, getTypedArray(attrs, defStyleAttr));
    }

    public RecyclerViewFastScroller(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, getTypedArray(attrs, defStyleAttr, defStyleRes));
    }

    private TypedArray getTypedArray(AttributeSet attrs) {
        return getContext().obtainStyledAttributes(attrs, R.styleable.RecyclerViewFastScroller);
    }

    private TypedArray getTypedArray(AttributeSet attrs, int defStyleAttr) {
        return getContext().obtainStyledAttributes(attrs, R.styleable.RecyclerViewFastScroller, defStyleAttr, 0);
    }

    private TypedArray getTypedArray(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        return getContext().obtainStyledAttributes(attrs, R.styleable.RecyclerViewFastScroller, defStyleAttr, defStyleRes);
    }

    private void init(Context context, TypedArray typedArray) {
        // Converted before the branch so both the attribute defaults and the no-attribute path use
        // pixel values.
        defaultThumbWidth = getDpToPix(context, DEFAULT_THUMB_WIDTH);
        defaultThumbHeight = getDpToPix(context, DEFAULT_THUMB_HEIGHT);
        defaultThumbInset = getDpToPix(context, DEFAULT_THUMB_INSET);

        // With no attributes (the one-argument constructor), the default size and insets are
        // applied directly.
        if (typedArray != null) {
            initAttrs(typedArray);
            // The values are copied into fields first, so the styled array can be released right
            // away.
            typedArray.recycle();
        } else {
            // Example with density 2.0 and zero insets: thumbWidth is 16 and thumbHeight 96
            // pixels.
            thumbInset.set(defaultThumbInset, defaultThumbInset, defaultThumbInset, defaultThumbInset);
            thumbWidth = defaultThumbWidth + thumbInset.left + thumbInset.right;
            thumbHeight = defaultThumbHeight + thumbInset.top + thumbInset.bottom;
        }

        // Order matters: initLayout needs the final thumbWidth, initThumbView sizes the thumb from
        // it, and the immediate hide needs both the animations and the view.
        initLayout();
        initAnimation(context);
        initThumbView(context);

        //by default, hide immediately
        hideImmediately();
    }

    private void initAttrs(TypedArray typedArray) {
        thumbDrawable = typedArray.getDrawable(R.styleable.RecyclerViewFastScroller_fastScrollerThumb);
        // Read as the drawn size; the insets read below are added on top of it.
        thumbWidth = typedArray.getDimensionPixelSize(R.styleable.RecyclerViewFastScroller_fastScrollerThumbWidth, defaultThumbWidth);
        thumbHeight = typedArray.getDimensionPixelSize(R.styleable.RecyclerViewFastScroller_fastScrollerThumbHeight, defaultThumbHeight);
        thumbInset.left = typedArray.getDimensionPixelSize(R.styleable.RecyclerViewFastScroller_fastScrollerThumbInsetStart, defaultThumbInset);
        thumbInset.right = typedArray.getDimensionPixelSize(R.styleable.RecyclerViewFastScroller_fastScrollerThumbInsetEnd, defaultThumbInset);
        thumbInset.top = typedArray.getDimensionPixelSize(R.styleable.RecyclerViewFastScroller_fastScrollerThumbInsetTop, defaultThumbInset);
        thumbInset.bottom = typedArray.getDimensionPixelSize(R.styleable.RecyclerViewFastScroller_fastScrollerThumbInsetBottom, defaultThumbInset);
        // E.g. width 16 px with start and end insets of 4 px gives a 24 px view whose drawable is
        // drawn 16 px wide.
        thumbWidth += thumbInset.left + thumbInset.right;
        thumbHeight += thumbInset.top + thumbInset.bottom;
        thumbTint = typedArray.getColor(R.styleable.RecyclerViewFastScroller_fastScrollerThumbTint, DEFAULT_THUMB_TINT);
    }

    private void initLayout() {
        // Keeps the scroller at least thumb-wide even while the hidden thumb has 0x0 layout
        // params.
        this.setMinimumWidth(thumbWidth);
    }

    private void initAnimation(Context context) {
        showAnim = AnimationUtils.loadAnimation(context, R.anim.recycler_view_tool_show);
        // The show listener restores the thumb's full size as the fade-in starts, since a hide
        // leaves it at 0x0.
        showAnim.setAnimationListener(showAnimationListener);
        hideAnim = AnimationUtils.loadAnimation(context, R.anim.recycler_view_tool_hide);
        hideAnim.setAnimationListener(hideAnimationListener);

        Resources res = context.getResources();
        lazyHideDelay = res.getInteger(R.integer.recycler_view_tool_animation_delay);

        immediateHideAnim = AnimationUtils.loadAnimation(context, R.anim.recycler_view_tool_hide_immediately);
        // Shares hideAnimationListener, so the immediate hide also shrinks the thumb to 0x0 when
        // it ends.
        immediateHideAnim.setAnimationListener(hideAnimationListener);
    }

    private void initThumbView(Context context) {
        thumbView = new View(context);
        // Drags are read from the thumb view alone, not from the whole scroller area.
        thumbView.setOnTouchListener(thumbTouchListener);

        // Drawable order: a custom thumb from attributes, then the bundled fast_scroller_thumb,
        // then a plain tint-colored background; drawables are wrapped in the insets and tinted.
        if (thumbDrawable != null) {
            InsetDrawable thumbInsetDrawable = createInsetDrawable(thumbDrawable, thumbInset);
            thumbInsetDrawable.setTint(thumbTint);
            thumbView.setBackground(thumbInsetDrawable);
        } else {
            thumbDrawable = getResources().getDrawable(R.drawable.fast_scroller_thumb, null);
            if (thumbDrawable != null) {
                InsetDrawable thumbInsetDrawable = createInsetDrawable(thumbDrawable, thumbInset);
                thumbInsetDrawable.setTint(thumbTint);
                thumbView.setBackground(thumbInsetDrawable);
            } else {
                thumbView.setBackgroundColor(thumbTint);
            }
        }

        ViewGroup.LayoutParams thumbLp = new ViewGroup.LayoutParams(thumbWidth, thumbHeight);
        thumbView.setLayoutParams(thumbLp);
        // Padding mirrors the insets, with left and right used as start and end.
        thumbView.setPaddingRelative(thumbInset.left, thumbInset.top, thumbInset.right, thumbInset.bottom);
        addView(thumbView);
    }

    public void setDrawable(@NonNull Drawable drawable) {
        // Replaces the thumb background with the same inset wrapper, but unlike initThumbView
        // applies no tint.
        InsetDrawable insetDrawable = createInsetDrawable(drawable, thumbInset);
        thumbView.setBackground(insetDrawable);
    }

    /**
     * The insets make the view's margins touchable while the visible thumb stays the drawn size.
     */
    private InsetDrawable createInsetDrawable(Drawable drawable, Rect inset) {
        int start = inset.left;
        int end = inset.right;
        return new InsetDrawable(drawable, start, inset.top, end, inset.bottom);
    }

    public void attachToRecyclerView(@NonNull RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // Both the scroll listener and the thumb's touch handling read this list, so attach it
        // before the thumb can be shown or dragged.
        this.recyclerView.addOnScrollListener(thumbController);
    }

    public void detachFromRecyclerView() {
        if (recyclerView != null) {
            // Clearing the reference makes the notify methods skip their listeners from then on.
            recyclerView.removeOnScrollListener(thumbController);
            recyclerView = null;
        }
    }

    public void addOnFastScrollListener(@NonNull OnFastScrollListener fastScrollListener) {
        if (!fastScrollListenerList.contains(fastScrollListener)) {
            fastScrollListenerList.add(fastScrollListener);
        }
    }

    public void removeOnFastScrollListener(@NonNull OnFastScrollListener fastScrollListener) {
        fastScrollListenerList.remove(fastScrollListener);
    }

    public void removeAllOnFastScrollListener() {
        fastScrollListenerList.clear();
    }

    //<editor-fold desc="fast scroll event notifications">
    private void notifyFastScrollStartEvent() {
        // Listeners are called with the attached list; without one, nothing is sent, and null
        // entries are skipped.
        if (recyclerView != null) {
            for (OnFastScrollListener fastScrollListener : fastScrollListenerList) {
                if (fastScrollListener != null) {
                    fastScrollListener.onFastScrollStarted(recyclerView);
                }
            }
        }
    }

    private void notifyFastScrolledEvent(int scrollOffset) {
        if (recyclerView != null) {
            for (OnFastScrollListener fastScrollListener : fastScrollListenerList) {
                if (fastScrollListener != null) {
                    fastScrollListener.onFastScrolled(recyclerView, scrollOffset);
                }
            }
        }
    }

    private void notifyFastScrollEndEvent() {
        if (recyclerView != null) {
            for (OnFastScrollListener fastScrollListener : fastScrollListenerList) {
                if (fastScrollListener != null) {
                    fastScrollListener.onFastScrollFinished(recyclerView);
                }
            }
        }
    }
    //</editor-fold>

    //<editor-fold desc="animation routines">
    private void show() {
        // Skipping an animation that is already set keeps repeated onScrolled calls from rewinding
        // the fade-in each frame.
        if (thumbView.getAnimation() != showAnim) {
            thumbView.startAnimation(showAnim);
            thumbView.invalidate();
        }
    }

    private void hideImmediately() {
        // Same guard as show, so repeated calls do not restart the hide.
        if (thumbView.getAnimation() != immediateHideAnim) {
            thumbView.startAnimation(immediateHideAnim);
        }
    }

    private void hide() {
        if (thumbView.getAnimation() != hideAnim) {
            thumbView.startAnimation(hideAnim);
        }
    }

    private void hideLazily() {
        // Callers run cancelLazyHide first, so a burst of scroll events leaves one pending hide
        // rather than several.
        hideHandler.postDelayed(lazyHider, lazyHideDelay);
    }

    private void cancelLazyHide() {
        hideHandler.removeCallbacks(lazyHider);
    }
    //</editor-fold>

    private void updateThumbY(float thumbY) {
        // Y is in this layout's coordinates, but positions come from the RecyclerView height, so
        // they line up when the scroller spans the list's height.
        thumbView.setY(thumbY);
    }

    private float getThumbY() {
        return thumbView.getY();
    }

    private SimpleAnimationListener showAnimationListener =
            new SimpleAnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // Restores the size that hideAnimationListener set to 0x0, so the thumb can be
                    // seen and touched again.
                    ViewGroup.LayoutParams lp = thumbView.getLayoutParams();
                    lp.width = thumbWidth;
                    lp.height = thumbHeight;
                    thumbView.setLayoutParams(lp);
                }
            };

    private SimpleAnimationListener hideAnimationListener =
            new SimpleAnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    // A 0x0 thumb takes no area, so a hidden thumb cannot catch touches meant for
                    // the list.
                    ViewGroup.LayoutParams lp = thumbView.getLayoutParams();
                    lp.width = 0;
                    lp.height = 0;
                    thumbView.setLayoutParams(lp);
                }
            };

    private class ThumbController extends RecyclerView.OnScrollListener {
        /**
         * Lets only the first zero-delta onScrolled schedule a hide; later zero-delta calls just
         * cancel any pending hide.
         */
        private boolean isFirstInvalidScroll = true;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            // Any state change cancels a pending hide; it is re-posted only when the list settles
            // to idle.
            cancelLazyHide();

            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                hideLazily();
            } else if (isScrolled(recyclerView)) {
                show();
            }
        }

        private String getScrollStateString(int newState) {
            String scrollState;

            switch (newState) {
                case RecyclerView.SCROLL_STATE_DRAGGING:
                    scrollState = "SCROLL_STATE_DRAGGING";
                    break;
                case RecyclerView.SCROLL_STATE_SETTLING:
                    scrollState = "SCROLL_STATE_SETTLING";
                    break;
                default:
                    scrollState = "SCROLL_STATE_IDLE";
                    break;
            }

            return scrollState;
        }

        private boolean isScrolled(RecyclerView recyclerView) {
            int offset = recyclerView.computeVerticalScrollOffset();
            return offset != 0;
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            processAnimation(dx, dy);

            // Maps the scroll fraction onto the thumb's travel. E.g. height 1000, offset 500,
            // range 3000 gives 500/2000 = 0.25; with a 48 px thumb, 0.25 * 952 gives Y 238.
            int rvh = recyclerView.getHeight();
            int vso = recyclerView.computeVerticalScrollOffset();
            int vsr = recyclerView.computeVerticalScrollRange();

            float scrollRatio = (float) vso / (vsr - rvh);
            // The cast truncates toward zero, so the thumb lands on whole pixels.
            int thumbY = (int) (scrollRatio * (rvh - thumbHeight));

            updateThumbY(thumbY);
        }

        private void processAnimation(int dx, int dy) {
            // Every scroll delta clears a pending hide; a nonzero delta shows the thumb again.
            cancelLazyHide();

            if (!isScrollValid(dx, dy)) {
                if (isFirstInvalidScroll) {
                    isFirstInvalidScroll = false;
                    hideLazily();
                }
            } else {
                show();
            }
        }

        private boolean isScrollValid(int dx, int dy) {
            return dx != 0 || dy != 0;
        }
    }

    private class ThumbTouchListener implements OnTouchListener {
        /**
         * Sentinel that means no target has been computed yet during the current drag.
         */
        private static final float INVALID_OFFSET = Float.MIN_VALUE;

        /**
         * Captured on ACTION_DOWN; each move is measured from these, not from the last event, so
         * rounding does not build up over the drag.
         */
        private float touchDownThumbY;
        private float touchDownEventY;
        private float prevEventY;
        private float prevTargetScrollOffset;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Raw screen Y is used because the thumb itself moves during the drag, which would
            // shift view-local coordinates.
            float y = event.getRawY();
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // Stops any fling so it does not fight the drag.
                    recyclerView.stopScroll();
                    touchDownThumbY = getThumbY();
                    touchDownEventY = y;
                    prevEventY = y;
                    // Reset so the first move skips the direction filter below.
                    prevTargetScrollOffset = INVALID_OFFSET;
                    cancelLazyHide();
                    show();
                    notifyFastScrollStartEvent();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    hideLazily();
                    notifyFastScrollEndEvent();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Finger travel since ACTION_DOWN, added to the thumb's starting Y to get
                    // where the thumb would go.
                    float scrollDy = y - touchDownEventY;
                    boolean reverseLayout = getReverseLayout();

                    float recyclerViewHeight = recyclerView.getHeight();
                    float thumbScrollRange = recyclerViewHeight - thumbHeight;
                    float rawNextThumbY = touchDownThumbY + scrollDy;

                    float thumbYRatio;
                    if (reverseLayout) {
                        // Reverse layouts flip the ratio, so the thumb's top position maps to the
                        // end of the content. Math.max keeps the ratio from going below 0.
                        thumbYRatio = Math.max(0, 1 - (rawNextThumbY / thumbScrollRange));
                    } else {
                        thumbYRatio = Math.max(0, rawNextThumbY / thumbScrollRange);
                    }

                    float verticalScrollRange = recyclerView.computeVerticalScrollRange();
                    float scrollOffsetRange = verticalScrollRange - recyclerViewHeight;
                    // E.g. list height 1000, thumb 50, thumbScrollRange 950; thumb start 100 plus
                    // 90 of travel gives 190, ratio 0.2; content range 5000 leaves 4000, so target
                    // 800 (3200 reversed).
                    float targetScrollOffset = scrollOffsetRange * thumbYRatio;

                    // Measured against the previous event, not the down point, so it reflects the
                    // latest finger movement.
                    float direction = y - prevEventY;

                    // The filter below keeps the list from moving against the finger: in a normal
                    // layout, moving up from a previous target of 800 to a computed 820 keeps 800.
                    if (Float.compare(prevTargetScrollOffset, INVALID_OFFSET) != 0) {
                        if (direction < 0) {
                            //when user swipe upwards
                            if (reverseLayout) {
                                //if reverse layout, only when previous offset is higher than current offset
                                if (prevTargetScrollOffset > targetScrollOffset) {
                                    targetScrollOffset = prevTargetScrollOffset;
                                }
                            } else {
                                //otherwise, if not reverse layout, only when previous offset is less than current offset
                                if (prevTargetScrollOffset < targetScrollOffset) {
                                    targetScrollOffset = prevTargetScrollOffset;
                                }
                            }
                        } else if (direction > 0) {
                            //when user swipe downwards
                            if (reverseLayout) {
                                //if reverse layout, only when previous offset is less than current offset
                                if (prevTargetScrollOffset < targetScrollOffset) {
                                    targetScrollOffset = prevTargetScrollOffset;
                                }
                            } else {
                                //otherwise, if not reverse layout, only when previous offset is higher than current offset
                                if (prevTargetScrollOffset > targetScrollOffset) {
                                    targetScrollOffset = prevTargetScrollOffset;
                                }
                            }
                        }
                    }

                    // Listeners receive the negated target, e.g. -800 for a target of 800,
                    // truncated to an int.
                    int scrollOffset = (int) -targetScrollOffset;
                    float currentOffset = recyclerView.computeVerticalScrollOffset();
                    // Scrolls by target minus current: current 700 and target 800 give by -100, so
                    // scrollBy(0, 100) moves the content down 100.
                    int by = (int) (currentOffset - targetScrollOffset);

                    recyclerView.scrollBy(0, -by);

                    // The thumb is clamped to its track on its own, so it stops at either end even
                    // when the raw position runs past.
                    float nextThumbY = clamp(0, thumbScrollRange, rawNextThumbY);
                    updateThumbY(nextThumbY);

                    prevEventY = y;
                    prevTargetScrollOffset = targetScrollOffset;

                    notifyFastScrolledEvent(scrollOffset);
                    break;
            }

            // Consuming every event keeps the later MOVE and UP events of the gesture coming to
            // the thumb.
            return true;
        }

        private float clamp(float min, float max, float value) {
            return Math.min(Math.max(min, value), max);
        }

        private boolean getReverseLayout() {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            // Only these two managers report reversal; any other manager is treated as a normal
            // layout.
            if (layoutManager instanceof LinearLayoutManager) {
                return ((LinearLayoutManager) layoutManager).getReverseLayout();
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                return ((StaggeredGridLayoutManager) layoutManager).getReverseLayout();
            } else {
                return false;
            }
        }
    }

    public interface OnFastScrollListener {
        void onFastScrollStarted(@NonNull RecyclerView recyclerView);

        void onFastScrolled(@NonNull RecyclerView recyclerView, int scrollOffset);

        void onFastScrollFinished(@NonNull RecyclerView recyclerView);
    }

    public static int getDpToPix(Context con, double dp) {
        // The sign is set aside before rounding, so negative values round like positive ones: with
        // density 2.625, 8 dp gives 21 px and -1.5 dp gives -4 px.
        float scale = con.getResources().getDisplayMetrics().density;
        double px = Math.abs(dp) * scale;
        double pix = Math.round(px);
        if (dp < 0) {
            pix = pix * (-1);
        }
        return (int) pix;
    }
}
