/*
 * A BaseGridLayout that always passes EViewType.ZeroPage to its base. The shorter constructors
 * chain down with null attributes and a zero default style attribute, so every creation path
 * reaches the same base call.
 */
package com.samsung.android.apptray.zeropage;

import android.content.Context;
import android.util.AttributeSet;

import com.samsung.android.screen.BaseGridLayout;
import com.samsung.sgi.app.launcher.core.baseview.EViewType;

public class ZeroPageGridLayout extends BaseGridLayout {
    public ZeroPageGridLayout(Context context) {
        this(context, null);
    }

    public ZeroPageGridLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZeroPageGridLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, EViewType.ZeroPage);
    }

}
