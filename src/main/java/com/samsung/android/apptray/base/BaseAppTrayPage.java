/*
 * Base class for the pages placed in the tray pager. After inflation, ButterKnife binds the
 * subclass's annotated views, so subclasses can return bound fields from getGridLayout, and
 * getPageType tells the page kinds apart.
 */
package com.samsung.android.apptray.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.samsung.android.apptray.EPageType;
import com.samsung.android.screen.BaseGridLayout;

/**
 * A page of the app tray pager holding one grid layout.
 */
public abstract class BaseAppTrayPage extends FrameLayout {

    public BaseAppTrayPage(Context context) {
        this(context, null);
    }

    public BaseAppTrayPage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseAppTrayPage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs after super, so the children already exist; bound fields are null before this
        // point.
        ButterKnife.bind(this);
    }

    public abstract BaseGridLayout getGridLayout();

    public abstract EPageType getPageType();
}
