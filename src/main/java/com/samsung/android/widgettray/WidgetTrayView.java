/*
 * A CoordinatorLayout for the widget tray that adds no behaviour of its own; its three
 * constructors pass through so it can be built in code or inflated from XML.
 */
package com.samsung.android.widgettray;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;

public class WidgetTrayView extends CoordinatorLayout {
    public WidgetTrayView(Context context) {
        super(context);
    }

    public WidgetTrayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WidgetTrayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
