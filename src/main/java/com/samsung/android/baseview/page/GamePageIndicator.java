/*
 * A row of icon dots that tracks a ViewPager whose adapter also implements IPageIndicatorAdapter,
 * which supplies each dot's image and the page count. setViewPager takes over the pager's
 * page-change listener, relays every callback to an optional outside listener and rebuilds the
 * dots. At most ten dots are shown, and an ISelectedPolicy maps page indices to dot indices and
 * back. Page changes and dot clicks both end in setCurrentItem, which selects the dot through the
 * policy. A click also sends an analytics log chosen by the view type. mSelectedIndex keeps the
 * current page across rebuilds.
 */
package com.samsung.android.baseview.page;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.samsung.android.game.gamebox.GameBox;
import com.samsung.android.game.gamebox.analytics.Action;
import com.samsung.android.game.gamebox.analytics.Category;
import com.samsung.sgi.app.launcher.R;
import com.samsung.sgi.app.launcher.common.utils.BitmapLoader;
import com.samsung.sgi.app.launcher.core.baseview.EViewType;
import com.samsung.sgi.app.launcher.windset.Utils;

public class GamePageIndicator extends LinearLayout implements PageIndicator {

    /**
     * Cap on the number of dots. It is also passed to the policy, which makes index 5 (10 / 2) the
     * middle dot.
     */
    private static final int DEFAULT_MAX_COUNT_ITEMS = 10;
    /**
     * Pixel fallbacks used when the layout gives no spacing or size attribute.
     */
    private static final float DEFAULT_INDICATOR_SPACING = 30f;
    private static final float DEFAULT_INDICATOR_SIZE = 30f;

    private String TAG = GamePageIndicator.class.getSimpleName();
    private float mIndicatorDotSpacing;
    private float mIndicatorDotSize;

    private ViewPager mViewPager;
    /**
     * Outside listener. The indicator fills the pager's own listener slot and relays each callback
     * to this one.
     */
    private ViewPager.OnPageChangeListener mListener;

    private ISelectedPolicy mSelectedPolicy;
    private int mSelectedIndex;
    private Animation mGroupAnimation;
    /**
     * Picks the analytics category for dot clicks; while it is null no log is sent.
     */
    private EViewType viewType;

    public GamePageIndicator(Context context) {
        this(context, null, R.attr.indicatorStyle);
    }

    public GamePageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.indicatorStyle);
    }

    public GamePageIndicator(Context context, AttributeSet attrs, int themeAttrs) {
        super(context, attrs);

        // The middle-group policy is the default; setSelectedPolicy can replace it.
        mSelectedPolicy = new MiddleGroupSelectedPolicy();
        mGroupAnimation = AnimationUtils.loadAnimation(getContext().getApplicationContext(), R.anim.group_indicator_animation);

        init(context, attrs, themeAttrs);
    }

    private void init(Context context, AttributeSet attrs, int themeAttr) {
        setOrientation(LinearLayout.HORIZONTAL);

        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.PagerIndicator,
                0,
                0);
        try {
            // styleable indices: 1 - dot spacing, 2 - dot size
            mIndicatorDotSpacing = a.getDimension(1, DEFAULT_INDICATOR_SPACING);
            mIndicatorDotSize = a.getDimension(2, DEFAULT_INDICATOR_SIZE);
        } finally {
            a.recycle();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The dots are updated before the outside listener hears of the page change.
        setCurrentItem(position);

        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Binding the same pager again does nothing, so the dots are not rebuilt.
        if (mViewPager != view) {
            if (mViewPager != null) {
                // The previous pager stops reporting to this indicator before the new one is
                // attached.
                mViewPager.setOnPageChangeListener(null);
            }
            final PagerAdapter adapter = view.getAdapter();
            // An adapter is required because notifyDataSetChanged reads the page count and dot
            // images from it.
            if (adapter == null) {
                throw new IllegalStateException("ViewPager does not have adapter instance.");
            }

            mViewPager = view;
            view.setOnPageChangeListener(this);
            notifyDataSetChanged();
        }
    }

    @Override
    public void notifyDataSetChanged() {
        if (mViewPager == null) {
            Utils.Ooops("mViewPager == null");
        } else {
            removeAllViews();
            // The cast requires the pager's adapter to implement IPageIndicatorAdapter.
            IPageIndicatorAdapter iconAdapter = (IPageIndicatorAdapter) mViewPager.getAdapter();
            final int realCount = iconAdapter.getCount();
            // Example: 15 pages give 10 dots; 4 pages give 4 dots.
            final int count = Math.min(realCount, DEFAULT_MAX_COUNT_ITEMS);
            // The cast applies before the division, so a spacing of 30f gives 15px on each side
            // and 30px between neighbouring dots.
            final int padding = (int) mIndicatorDotSpacing / 2;
            ImageView currentIcon;
            LinearLayout.LayoutParams params;
            for (int i = 0; i < count; i++) {
                currentIcon = new ImageView(getContext(), null, R.attr.indicatorStyle);
                Drawable d = BitmapLoader.getInstance().getDrawable(iconAdapter.getPageIndicatorResId(i));
                d.setAlpha(255);
                currentIcon.setImageDrawable(d);
                currentIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                // The dot index is stored as a string tag and parsed back in the click handler.
                currentIcon.setTag(i + "");
                if (getOrientation() == LinearLayout.HORIZONTAL) {
                    // In a horizontal row each dot is dot-size wide and fills the row's height; in
                    // a vertical row the two axes swap.
                    params = new LinearLayout.LayoutParams((int) mIndicatorDotSize, ViewGroup.LayoutParams.MATCH_PARENT);
                } else {
                    params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) mIndicatorDotSize);
                }

                currentIcon.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int viewPosition = Integer.parseInt(v.getTag().toString());
                        if (getSelectedPolicy() != null) {
                            // Turns the dot index into a page index. For example, with 15 pages
                            // dot 7 opens page 12.
                            viewPosition = getSelectedPolicy().getRealIndex(viewPosition);
                        }

                        // When the page changes, the pager calls onPageSelected, which moves the
                        // dot selection.
                        mViewPager.setCurrentItem(viewPosition);

                        if (viewType != null) {
                            // AppTray and FolderView share the apps category; any other view type
                            // sends nothing.
                            switch (viewType) {
                                case AppTray:
                                case FolderView:
                                    GameBox.getInstance().sendLog(Category.APPS, Action.CLICK_INDICATOR, viewPosition);
                                    break;

                                case WidgetView:
                                    GameBox.getInstance().sendLog(Category.WIDGET, Action.CLICK_INDICATOR, viewPosition);
                                    break;

                                case Game:
                                    GameBox.getInstance().sendLog(Category.GAME_SCENE, Action.CLICK_INDICATOR, viewPosition);
                                    break;
                            }
                        }
                    }
                });

                if (getOrientation() == LinearLayout.HORIZONTAL) {
                    params.setMargins(padding, 0, padding, 0);
                } else {
                    params.setMargins(0, padding, 0, padding);
                }
                currentIcon.setLayoutParams(params);
                addView(currentIcon);
            }

            // The policy is configured with the real page count, not the dot count, so it can map
            // pages past the tenth.
            getSelectedPolicy().config(iconAdapter.getCount(), DEFAULT_MAX_COUNT_ITEMS);
            // Re-applies the stored selection to the newly created dots.
            setCurrentItem(mSelectedIndex);

            requestLayout();
        }
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        // This runs even when the pager was already bound, so the call can simply move the
        // selection.
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        if (mViewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        // The previous page is kept to tell whether this move stays inside the middle group.
        final int prevItem = mSelectedIndex;
        mSelectedIndex = item;
        IPageIndicatorAdapter iconAdapter = (IPageIndicatorAdapter) mViewPager.getAdapter();
        // Reconfigured on every call, so a changed page count is used even before the dots are
        // rebuilt.
        getSelectedPolicy().config(iconAdapter.getCount(), DEFAULT_MAX_COUNT_ITEMS);

        int virtualSelected = mSelectedIndex;
        if (getSelectedPolicy() != null) {
            // Example with 15 pages: page 3 selects dot 3, pages 5 to 10 select dot 5, and page 12
            // selects dot 7.
            virtualSelected = getSelectedPolicy().getVirtualIndex(mSelectedIndex);
        }
        final int tabCount = getChildCount();
        for (int i = 0; i < tabCount; i++) {
            final View child = getChildAt(i);
            boolean isSelected = (i == virtualSelected);
            // A move between two pages of the middle group keeps dot 5 as the selected dot, so
            // that dot plays the group animation instead of having its selected state set; every
            // other dot just gets its selected state.
            if (isInGroup(virtualSelected, prevItem, isSelected)) {
                child.startAnimation(getGroupSelectedAnimation());
            } else {
                child.setSelected(isSelected);
            }
        }
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    private boolean isInGroup(int virtualSelected, int item, boolean isSelected) {
        // True only for the selected dot, and only when the old and new pages both fall in the
        // policy's group and that dot is the middle one.
        return isSelected && getSelectedPolicy().isInGroup(item) && getSelectedPolicy().isInGroup(mSelectedIndex) && (virtualSelected == DEFAULT_MAX_COUNT_ITEMS / 2);
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    public ISelectedPolicy getSelectedPolicy() {
        return mSelectedPolicy;
    }

    public void setSelectedPolicy(ISelectedPolicy selectedPolicy) {
        this.mSelectedPolicy = selectedPolicy;
    }

    public Animation getGroupSelectedAnimation() {
        return mGroupAnimation;
    }

    public void setGroupSelectedAnimation(Animation animation) {
        mGroupAnimation = animation;
    }

    public void setViewType(EViewType viewType) {
        this.viewType = viewType;
    }
}
