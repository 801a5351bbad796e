// Stand-in for MPAndroidChart 2.x MarkerView (not rebuilt here): a layout drawn at the highlighted point.
package com.github.mikephil.charting.components;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public abstract class MarkerView extends RelativeLayout {
    public MarkerView(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this);
    }

    /** Fills the views for the highlighted entry before each draw. */
    public abstract void refreshContent(Entry e, Highlight highlight);

    /** Shift from the point to the marker's left edge. */
    public abstract int getXOffset(float xpos);

    /** Shift from the point to the marker's top edge. */
    public abstract int getYOffset(float ypos);

    /** Lays the marker out and draws it with its offsets from the point (posx, posy). */
    public void draw(Canvas canvas, float posx, float posy) {
        measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
        canvas.save();
        canvas.translate(posx + getXOffset(posx), posy + getYOffset(posy));
        draw(canvas);
        canvas.restore();
    }
}
