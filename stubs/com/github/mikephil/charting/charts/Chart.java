// Stand-in for MPAndroidChart 2.x Chart (not rebuilt here): the chart view that keeps its data and settings and draws them.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.renderer.DataRenderer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Draws, in order: background parts of the chart type, the data, the highlight, extras, the
 * values, the legend, the description and the marker of each highlighted entry. A tap
 * highlights the entry under it when touch and tap highlighting are on.
 */
public abstract class Chart<T extends ChartData<? extends DataSet<? extends Entry>>> extends ViewGroup {
    protected T mData;
    protected String mDescription = "Description";
    protected String mNoDataText = "No chart data available.";
    protected String mNoDataTextDescription;
    protected boolean mTouchEnabled = true;
    protected boolean mHighlightPerTapEnabled = true;
    protected final Legend mLegend = new Legend();
    protected final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    protected final ChartAnimator mAnimator;
    protected DataRenderer mRenderer;
    protected MarkerView mMarkerView;
    protected Highlight[] mIndicesToHighlight;
    protected final Paint mInfoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mDownX;
    private float mDownY;

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        mAnimator = new ChartAnimator(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                postInvalidate();
            }
        });
        mInfoPaint.setTextSize(12 * getResources().getDisplayMetrics().density);
        mInfoPaint.setColor(Color.rgb(247, 189, 51));
    }

    protected abstract DataRenderer createRenderer();

    /** The entry under the point, or null. */
    protected abstract Highlight getHighlightByTouchPoint(float x, float y);

    /** Pixel position of an entry, where its marker points. */
    protected abstract float[] getMarkerPosition(Entry e, Highlight highlight);

    /** Works out the content area inside the view; the whole view by default. */
    protected void calculateOffsets() {
        mViewPortHandler.restrainViewPort(0, 0, 0, 0);
    }

    /** Recomputes whatever the chart derives from its data. */
    protected void calcMinMax() {
    }

    /** Parts drawn below the data, such as axes and grid. */
    protected void drawBackgroundParts(Canvas canvas) {
    }

    public void setData(T data) {
        mData = data;
        mIndicesToHighlight = null;
        notifyDataSetChanged();
    }

    public T getData() {
        return mData;
    }

    public void notifyDataSetChanged() {
        if (mData != null) {
            calcMinMax();
        }
        calculateOffsets();
        invalidate();
    }

    public void setDescription(String desc) {
        mDescription = desc;
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    public void setNoDataTextDescription(String text) {
        mNoDataTextDescription = text;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        mHighlightPerTapEnabled = enabled;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public ChartAnimator getAnimator() {
        return mAnimator;
    }

    public ViewPortHandler getViewPortHandler() {
        return mViewPortHandler;
    }

    public DataRenderer getRenderer() {
        if (mRenderer == null) {
            mRenderer = createRenderer();
        }
        return mRenderer;
    }

    public void setRenderer(DataRenderer renderer) {
        mRenderer = renderer;
    }

    public void setMarkerView(MarkerView markerView) {
        mMarkerView = markerView;
    }

    /** Entries in all data sets. */
    public int getValueCount() {
        return mData == null ? 0 : mData.getYValCount();
    }

    public void animateX(int durationMillis) {
        mAnimator.animateX(durationMillis, Easing.EasingOption.Linear);
    }

    public void animateX(int durationMillis, Easing.EasingOption easing) {
        mAnimator.animateX(durationMillis, easing);
    }

    public void animateY(int durationMillis) {
        mAnimator.animateY(durationMillis, Easing.EasingOption.Linear);
    }

    public void animateY(int durationMillis, Easing.EasingOption easing) {
        mAnimator.animateY(durationMillis, easing);
    }

    /** Highlights these entries; null or empty clears the highlight. */
    public void highlightValues(Highlight[] highs) {
        mIndicesToHighlight = highs == null || highs.length == 0 ? null : highs;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mViewPortHandler.setChartDimens(w, h);
        calculateOffsets();
    }

    /**
     * Child views are never laid out here. MPAndroidChart lays out each child over the whole chart
     * bounds.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mData == null || mData.getYValCount() == 0) {
            mInfoPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mInfoPaint);
            if (mNoDataTextDescription != null && !mNoDataTextDescription.isEmpty()) {
                canvas.drawText(mNoDataTextDescription, getWidth() / 2f,
                        getHeight() / 2f + mInfoPaint.getTextSize() * 1.5f, mInfoPaint);
            }
            return;
        }
        drawBackgroundParts(canvas);
        DataRenderer renderer = getRenderer();
        renderer.drawData(canvas);
        if (mIndicesToHighlight != null) {
            renderer.drawHighlighted(canvas, mIndicesToHighlight);
        }
        renderer.drawExtras(canvas);
        renderer.drawValues(canvas);
        drawLegendAndDescription(canvas);
        drawMarkers(canvas);
    }

    /**
     * The legend is always one row along the bottom left, with one colour square and label per
     * data set. This differs from MPAndroidChart's legend renderer, which places, wraps and styles
     * the legend by its settings.
     */
    private void drawLegendAndDescription(Canvas canvas) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        float density = getResources().getDisplayMetrics().density;
        float y = getHeight() - 4 * density;
        if (mLegend.isEnabled()) {
            paint.setTextSize(mLegend.getTextSize() * density);
            float x = 4 * density;
            float box = paint.getTextSize();
            for (int i = 0; i < mData.getDataSetCount(); i++) {
                DataSet<? extends Entry> set = mData.getDataSetByIndex(i);
                paint.setColor(set.getColor());
                canvas.drawRect(x, y - box, x + box, y, paint);
                x += box * 1.5f;
                paint.setColor(mLegend.getTextColor());
                String label = set.getLabel() != null ? set.getLabel() : "";
                canvas.drawText(label, x, y, paint);
                x += paint.measureText(label) + box;
            }
        }
        if (mDescription != null && !mDescription.isEmpty()) {
            paint.setColor(Color.BLACK);
            paint.setTextSize(9 * density);
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(mDescription, getWidth() - 4 * density, y, paint);
        }
    }

    private void drawMarkers(Canvas canvas) {
        if (mMarkerView == null || mIndicesToHighlight == null) {
            return;
        }
        for (Highlight highlight : mIndicesToHighlight) {
            if (highlight.getDataSetIndex() >= mData.getDataSetCount()) {
                continue;
            }
            Entry e = mData.getDataSetByIndex(highlight.getDataSetIndex()).getEntryForXIndex(highlight.getXIndex());
            if (e != null) {
                float[] pos = getMarkerPosition(e, highlight);
                mMarkerView.refreshContent(e, highlight);
                mMarkerView.draw(canvas, pos[0], pos[1]);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mData == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                // Only a tap is acted on here, and any move ends in no action. MPAndroidChart's
                // touch listeners also drag, zoom or rotate the chart and report selections to a
                // listener.
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (mHighlightPerTapEnabled && Math.hypot(event.getX() - mDownX, event.getY() - mDownY) < slop) {
                    Highlight h = getHighlightByTouchPoint(event.getX(), event.getY());
                    boolean same = h != null && mIndicesToHighlight != null
                            && mIndicesToHighlight[0].getXIndex() == h.getXIndex()
                            && mIndicesToHighlight[0].getDataSetIndex() == h.getDataSetIndex();
                    boolean allowed = h != null && mData.getDataSetByIndex(h.getDataSetIndex()).isHighlightEnabled();
                    highlightValues(same || !allowed ? null : new Highlight[] {h});
                }
                return true;
            default:
                return true;
        }
    }
}
