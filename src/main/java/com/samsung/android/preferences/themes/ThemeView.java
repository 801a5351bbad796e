/*
 * A frame layout that shows a grid of four theme thumbnails. Tapping one zooms a full-size preview
 * out of that thumbnail's screen position, slides up a bottom panel and fades the grid out.
 * Cancel, or back, plays the reverse. Apply stores the chosen name in preferences, notifies the
 * listener, recreates the controller's activity and logs the choice. The instance shares state
 * between the two animations: mCurrentAnimator and lockTouch cover the running animation, and
 * zoomedView plus the start bounds, start scale and panel bounds are set on zoom-in and then read
 * by zoomOut, so zoomOut needs an earlier zoom-in.
 */
package com.samsung.android.preferences.themes;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.samsung.android.game.gamebox.GameBox;
import com.samsung.android.game.gamebox.analytics.Action;
import com.samsung.android.game.gamebox.analytics.Category;
import com.samsung.sgi.app.launcher.R;
import com.samsung.sgi.app.launcher.main.LauncherApplication;
import com.samsung.sgi.app.launcher.windset.Utils;

public class ThemeView extends FrameLayout {
    /**
     * Screen rect of the expanded preview. It is measured only on the first zoom-in, while its
     * width is still 0, and reused after that.
     */
    private Rect finalBounds;
    // Hold a reference to the current animator,
    // so that it can be canceled mid-way.
    private Animator mCurrentAnimator;

    // Zoom animation duration, in milliseconds.
    private static final int ANIMATION_DURATION = 300;

    // The initial bounds of the thumbnail,
    // and the rect of the blossom image
    private Rect mStartBounds;

    // The scale factor of the thumbnail relate to
    // the actual sieze of the target image,
    // which would be the final scale when the image zooms out
    private float mStartScale;

    /**
     * True from an animation's start until it ends or is cancelled. onInterceptTouchEvent then
     * takes every touch away from the children.
     */
    private boolean lockTouch;

    /**
     * Assigned by ButterKnife.bind in initializeView, through the generated binder.
     */
    @BindView(R.id.theme_grid)
    View themesGrid;

    private Context mContext;

    private View zoomedView;
    /**
     * Index 0 to 3 set by the thumbnail clicks. Apply uses it to pick from mThemeNames, and it
     * stays 0 until a thumbnail is tapped.
     */
    private int mThemeId;
    private String[] mThemeNames;
    private ThemeListener mThemeListener;
    /**
     * Screen rect of the bottom panel in its resting place, measured on each zoom-in. Its bottom
     * edge is where the panel slides from and back to.
     */
    private Rect mBottomPanelBounds;

    /**
     * Returning true intercepts the gesture for this layout, so thumbnails and buttons get no
     * events while an animation runs.
     */
    @Override public boolean onInterceptTouchEvent(MotionEvent ev) {
        return lockTouch || super.onInterceptTouchEvent(ev);
    }

    /**
     * Called by every constructor. It inflates the layout into this view, binds the grid and wires
     * each button, and the click handlers then drive the zoom and apply flow.
     */
    private void initializeView(Context context) {
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.theme_choose_layout, this);

        // Must follow the inflate, since the binder looks up theme_grid among this view's
        // children.
        ButterKnife.bind(this);

        final View thumb1View = findViewById(R.id.theme_thumb1);
        thumb1View.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                zoomImageFromThumb(thumb1View, R.drawable.theme_1_thumb);
                ((Activity)mContext).setTitle(
                        Utils.getResourceString(mContext.getResources(), R.string.theme1_name_title));
                // The index set here is the one Apply later stores, so the thumbnail order must
                // match the order of the names array.
                mThemeId = 0;
            }
        });

        final View thumb2View = findViewById(R.id.theme_thumb2);
        thumb2View.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                zoomImageFromThumb(thumb2View, R.drawable.theme_2_thumb);
                ((Activity)mContext).setTitle(
                        Utils.getResourceString(mContext.getResources(), R.string.theme2_name_title));
                mThemeId = 1;
            }
        });
        final View thumb3View = findViewById(R.id.theme_thumb3);
        thumb3View.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                zoomImageFromThumb(thumb3View, R.drawable.theme_3_thumb);
                ((Activity)mContext).setTitle(
                        Utils.getResourceString(mContext.getResources(), R.string.theme3_name_title));
                mThemeId = 2;
            }
        });

        final View thumb4View = findViewById(R.id.theme_thumb4);
        thumb4View.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                zoomImageFromThumb(thumb4View, R.drawable.theme_4_thumb);
                ((Activity)mContext).setTitle(
                        Utils.getResourceString(mContext.getResources(), R.string.theme4_name_title));
                mThemeId = 3;
            }
        });

        // Apply indexes this array with mThemeId, so it must hold at least four entries for ids up
        // to 3.
        mThemeNames = getResources().getStringArray(R.array.theme);
        Button cancelButton = (Button) findViewById(R.id.cancel);
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
               zoomOut();
            }
        });

        Button applyButton = (Button) findViewById(R.id.apply);
        applyButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // commit writes synchronously, so the new theme value is stored before the
                // listener runs and the activity is recreated below.
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("settings_menu_theme", mThemeNames[mThemeId]);
                editor.putString("settings_menu_wallpaper", "");
                editor.commit();
                if (mThemeListener != null) {
                    mThemeListener.themeAccept();
                }
                // Recreates the activity that the application controller returns, which need not
                // be the one hosting this view.
                ThemeManagerAndroid.updateTheme(
                        LauncherApplication.getInstance().getApplicationController().getActivity());
                GameBox.getInstance().sendLog(Category.THEME, Action.SET_THEME, mThemeNames[mThemeId]);
            }
        });

        // Starts empty with width 0, which tells zoomImageFromThumb to measure it on the first
        // zoom.
        finalBounds = new Rect();
    }

    /**
     * Plays the zoom-in in reverse, using the start bounds, start scale and panel bounds that
     * zoomImageFromThumb stored.
     */
    private void zoomOut() {
        // If there's an animation in progress, cancel it
        // immediately and proceed with this one.
        if (mCurrentAnimator != null) {
            // Cancelling a running zoom-in fires its cancel callback, which clears
            // mCurrentAnimator and lockTouch before the new set is built.
            mCurrentAnimator.cancel();
        }
        final ImageView expandedImageView = (ImageView) findViewById(R.id.expanded_image);
        final LinearLayout bottom_panel = (LinearLayout) findViewById(R.id.bottom_panel);
        // Animate the four positioning/sizing properties in parallel,
        // back to their original values.
        expandedImageView.setPivotX(0);
        // Scaling about the top-left corner keeps the X and Y targets meaning the corner of the
        // shrunk image.
        expandedImageView.setPivotY(0);
        AnimatorSet set = new AnimatorSet();
        // Only end values are given, so each property animates from wherever it is now, and a
        // zoom-in cancelled half-way shrinks back smoothly from that point.
        set
                .play(ObjectAnimator.ofFloat(expandedImageView, View.X,
                        mStartBounds.left))
                .with(ObjectAnimator.ofFloat(expandedImageView,
                        View.Y,mStartBounds.top))
                .with(ObjectAnimator.ofFloat(expandedImageView,
                        View.SCALE_X, mStartScale))
                .with(ObjectAnimator.ofFloat(expandedImageView,
                        View.SCALE_Y, mStartScale))
                .with(ObjectAnimator.ofFloat(bottom_panel,
                        View.Y, mBottomPanelBounds.bottom))
                .with(ObjectAnimator.ofFloat(themesGrid,
                        View.ALPHA, 0f, 1f));
        set.setDuration(ANIMATION_DURATION);
        set.setInterpolator(new DecelerateInterpolator());
        // End and cancel both go through animEnd, so the view is reset even when a later zoom-out
        // interrupts this one.
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                lockTouch = true;
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animEnd();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                animEnd();
            }

            // Hides the preview and the panel, puts the panel back at its resting Y, shows the
            // hidden thumbnail again and clears zoomedView. After that, onBackPressed reports that
            // nothing is open.
            private void animEnd() {
                lockTouch = false;
                expandedImageView.setVisibility(View.GONE);
                bottom_panel.setVisibility(View.INVISIBLE);
                bottom_panel.setY(mBottomPanelBounds.top);
                mCurrentAnimator = null;
                if (zoomedView != null) {
                    zoomedView.setAlpha(1f);
                }
                zoomedView = null;
            }
        });
        set.start();
        mCurrentAnimator = set;
        ((Activity)mContext).setTitle(Utils.getResourceString(mContext.getResources(), R.string.choose_theme_title));
    }

    /**
     * Zooms the preview from the thumbnail's screen rect to finalBounds and records the start
     * geometry that zoomOut reuses.
     */
    private void zoomImageFromThumb(final View thumbView, int imageResId) {
        // If there's an animation in progress, don't start a new one
        if (mCurrentAnimator != null) {
            // Unlike zoomOut, a tap during any running animation is ignored, so zoom-ins never
            // overlap.
            return;
        }
        zoomedView = thumbView;
        // Load the high-resolution "blossom" image into
        // the container and show the container
        final ImageView expandedImageView = (ImageView) findViewById(R.id.expanded_image);
        expandedImageView.setImageResource(imageResId);

        // Calculate the starting and ending bounds for the zoomed-in image.
        // This step involves lots of math. Yay, math.
        mStartBounds = new Rect();
        if (finalBounds.width() == 0) {
            expandedImageView.getGlobalVisibleRect(finalBounds);
        }

        // Calculate the starting scale.
        // The starting view/final view
        // MUST be the same aspect ratio to ensure a proper zoom-in or zoom-out animation.
        thumbView.getGlobalVisibleRect(mStartBounds);
        // The start rect is widened or heightened to the final aspect ratio, keeping its centre.
        // For example, a 100x200 thumbnail at left 50 and a 400x600 final rect give height ratio
        // 0.333, which beats width ratio 0.25. So the scale is 0.333, startWidth is 133.3 and
        // deltaWidth is 16.67, and the int fields become left 33 and right 166, truncated after
        // the float arithmetic.
        if ((float) mStartBounds.height() / finalBounds.height()
                > (float) mStartBounds.width() / finalBounds.width()) {
            // Extend start bounds horizontally
            mStartScale = (float) mStartBounds.height() / finalBounds.height();
            float startWidth = mStartScale * finalBounds.width();
            float deltaWidth = (startWidth - mStartBounds.width()) / 2;
            mStartBounds.left -= deltaWidth;
            mStartBounds.right += deltaWidth;
        } else {
            // Extend start bounds vertically
            mStartScale = (float) mStartBounds.width() / finalBounds.width();
            float startHeight = mStartScale * finalBounds.height();
            float deltaHeight = (startHeight - mStartBounds.height()) / 2;
            mStartBounds.top -= deltaHeight;
            mStartBounds.bottom += deltaHeight;
        }

        // Hide the thumbnail and show the zoomed-in view.
        // When the animation begins, it will position the zoomed-in
        // view in the place of the thumbnail.
        expandedImageView.setVisibility(View.VISIBLE);
        // The thumbnail stays invisible while the preview covers it. animEnd in zoomOut restores
        // its alpha.
        thumbView.setAlpha(0f);
        final LinearLayout bottomPanel = (LinearLayout) findViewById(R.id.bottom_panel);
        bottomPanel.setVisibility(View.VISIBLE);
        mBottomPanelBounds = new Rect();
        // Its top is the panel's resting position, and its bottom is the start point, so the panel
        // rises by its own height.
        bottomPanel.getGlobalVisibleRect(mBottomPanelBounds);
        // Set the pivot point for SCALE_X and SCALE_Y transformations
        // to the top-left corner of the zoomed-in view (the default
        // is the center of the view).
        expandedImageView.setPivotX(0);
        expandedImageView.setPivotY(0);

        // Construct and run the parallel animation of the four translation and
        // scale properties (X, Y, SCALE_X, and SCALE_Y).
        AnimatorSet set = new AnimatorSet();
        // Moves and grows the preview from the start rect and scale to finalBounds at scale 1,
        // while the panel rises and the grid fades out.
        set
                .play(ObjectAnimator.ofFloat(expandedImageView, View.X,
                        mStartBounds.left, finalBounds.left))
                .with(ObjectAnimator.ofFloat(expandedImageView, View.Y,
                        mStartBounds.top, finalBounds.top))
                .with(ObjectAnimator.ofFloat(expandedImageView,
                        View.SCALE_X, mStartScale, 1f))
                .with(ObjectAnimator.ofFloat(expandedImageView,
                        View.SCALE_Y, mStartScale, 1f))
                .with(ObjectAnimator.ofFloat(bottomPanel,
                        View.Y, mBottomPanelBounds.bottom, mBottomPanelBounds.top))
                .with(ObjectAnimator.ofFloat(themesGrid, View.ALPHA, 1f, 0f));
        set.setDuration(ANIMATION_DURATION);
        set.setInterpolator(new AccelerateInterpolator());
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                lockTouch = true;
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Only the animator and the touch lock are cleared, while zoomedView stays set and
                // marks the preview as open for onBackPressed and zoomOut.
                mCurrentAnimator = null;
                lockTouch = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mCurrentAnimator = null;
                lockTouch = false;
            }
        });
        set.start();
        mCurrentAnimator = set;

        expandedImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Donot let the user cancel,
                // so the event wont bubble to zoomOut
            }
        });
    }

    /**
     * zoomedView is cleared only when the zoom-out animation finishes, so the check after zoomOut
     * still returns true, and the caller does not treat the back press as unhandled.
     */
    public boolean onBackPressed() {
        if (zoomedView != null) {
            zoomOut();
        }
        return zoomedView != null;
    }

    /**
     * Called by Apply after the choice is stored and before the activity is recreated.
     */
    public interface ThemeListener {
        void themeAccept();
    }

    public ThemeView(Context context) {
        super(context);
        initializeView(context);
    }

    public ThemeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeView(context);
    }

    public ThemeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initializeView(context);
    }

    public void setThemeListener(ThemeListener themeListener) {
        mThemeListener = themeListener;
    }
}
