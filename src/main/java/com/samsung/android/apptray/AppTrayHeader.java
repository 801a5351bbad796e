/*
 * A vertical container that looks up its inflated children once in onFinishInflate and exposes
 * them through getters. AppTrayHeaderController reads getBucket to wire up the bucket list and its
 * action button.
 */
package com.samsung.android.apptray;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.samsung.android.apptray.bucket.Bucket;
import com.samsung.android.baseview.panels.TopPanel;
import com.samsung.sgi.app.launcher.R;

/**
 * Tray header: the top panel above the bucket. One instance moves between the app tray and
 * folders.
 */
public class AppTrayHeader extends LinearLayout {
    private TopPanel mTopPanel;
    private Bucket mBucket;

    public AppTrayHeader(Context context) {
        this(context, null);
    }

    public AppTrayHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppTrayHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Before inflation finishes, or when the layout lacks these ids, the getters return null.
        // A child of another type fails here with ClassCastException.
        mTopPanel = (TopPanel) findViewById(R.id.top_panel);
        mBucket = (Bucket) findViewById(R.id.apptray_bucket);
    }

    public TopPanel getTopPanel() {
        return mTopPanel;
    }

    public Bucket getBucket() {
        return mBucket;
    }
}
