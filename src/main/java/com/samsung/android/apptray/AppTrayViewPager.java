/*
 * A ViewPager subclass that adds no behaviour. Its one-argument constructor delegates with null
 * attributes.
 */
package com.samsung.android.apptray;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class AppTrayViewPager extends ViewPager {
    public AppTrayViewPager(Context context) {
        this(context, null);
    }

    public AppTrayViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
