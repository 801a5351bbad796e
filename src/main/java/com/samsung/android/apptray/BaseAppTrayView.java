/*
 * Relative layout that hosts the app tray's pager and its page indicator. ButterKnife fills both
 * once the layout's children are inflated. The one- and two-argument constructors chain down to
 * the three-argument one with null attributes and a zero default style.
 */
package com.samsung.android.apptray;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.samsung.android.baseview.page.GamePageIndicator;
import com.samsung.android.baseview.page.Pager;
import com.samsung.sgi.app.launcher.R;

public class BaseAppTrayView extends RelativeLayout {
    @BindView(R.id.app_tray_pager) Pager mPager;
    @BindView(R.id.app_tray_pageindicator) GamePageIndicator mPageIndicator;

    public BaseAppTrayView(Context context) {
        this(context, null);
    }

    public BaseAppTrayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseAppTrayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }

    /**
     * Returns null until onFinishInflate has run.
     */
    public GamePageIndicator getPageIndicator() {
        return mPageIndicator;
    }

    public Pager getPager() {
        return mPager;
    }

}
