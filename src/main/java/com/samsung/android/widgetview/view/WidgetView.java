package com.samsung.android.widgetview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Root container of the widget view scene; its children are bound by WidgetViewViewDelegate.
 */
public class WidgetView extends FrameLayout {

    public WidgetView(Context context) {
        this(context, null);
    }

    public WidgetView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WidgetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
