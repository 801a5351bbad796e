// Stand-in for the PageIndicatorView library's view (not served): one dot per ViewPager page.
package com.rd;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/** Draws a row of dots, one per page of the pager it follows; the selected page's dot is filled white. */
public class PageIndicatorView extends View implements ViewPager.OnPageChangeListener {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius;
    private final float mPadding;
    private int mCount;
    private int mSelected;
    private PagerAdapter mAdapter;
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            setCount(mAdapter.getCount());
        }
    };

    public PageIndicatorView(Context context) {
        this(context, null);
    }

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // Radius and spacing are fixed and attrs is ignored here, while the library takes radius,
        // padding, colours and animation settings from its piv_ XML attributes.
        mRadius = 3 * density;
        mPadding = 8 * density;
    }

    public void setViewPager(ViewPager pager) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        pager.removeOnPageChangeListener(this);
        pager.addOnPageChangeListener(this);
        mAdapter = pager.getAdapter();
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        mSelected = pager.getCurrentItem();
        setCount(mAdapter != null ? mAdapter.getCount() : 0);
    }

    private void setCount(int count) {
        mCount = count;
        if (mSelected >= count) {
            mSelected = Math.max(0, count - 1);
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (mCount * 2 * mRadius + Math.max(0, mCount - 1) * mPadding) + getPaddingLeft() + getPaddingRight();
        int height = (int) (2 * mRadius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float rowWidth = mCount * 2 * mRadius + Math.max(0, mCount - 1) * mPadding;
        float x = (getWidth() - rowWidth) / 2 + mRadius;
        float y = getHeight() / 2f;
        for (int i = 0; i < mCount; i++) {
            mPaint.setColor(i == mSelected ? Color.WHITE : 0x66FFFFFF);
            canvas.drawCircle(x, y, mRadius, mPaint);
            x += 2 * mRadius + mPadding;
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The dot switches at once here, whereas the library animates the move from the old dot to
        // the new one.
        mSelected = position;
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
