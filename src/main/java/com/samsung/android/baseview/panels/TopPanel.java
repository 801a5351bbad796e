/*
 * Horizontal bar with a left and a right button whose clicks are forwarded to a single listener.
 * The buttons are bound once inflation finishes, so the listener setter, the text setters and the
 * getters need a fully inflated panel. Setting a listener installs click handlers on both buttons;
 * setting null removes them.
 */
package com.samsung.android.baseview.panels;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.samsung.sgi.app.launcher.R;

public class TopPanel extends LinearLayout {

    @BindView(R.id.top_panel_left_button)
    Button mLeftButton;

    @BindView(R.id.top_panel_right_button)
    Button mRightButton;

    /**
     * Each click handler reads this field when the click happens.
     */
    private ITopPanelEventListener mTopPanelEventListener;

    public TopPanel(Context context) {
        this(context, null);
    }

    public TopPanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }

    public void setTopPanelEventListener(ITopPanelEventListener topPanelEventListener) {
        mTopPanelEventListener = topPanelEventListener;
        if (mTopPanelEventListener != null) {
            mLeftButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mTopPanelEventListener.onLeftButtonClick();
                }
            });
            mRightButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mTopPanelEventListener.onRightButtonClick();
                }
            });
        } else {
            // With no listener, both handlers are removed so that a click cannot dereference the
            // null field.
            mLeftButton.setOnClickListener(null);
            mRightButton.setOnClickListener(null);
        }
    }

    public void setLeftButtonText(String text) {
        mLeftButton.setText(text);
    }

    public void setRightButtonText(String text) {
        mRightButton.setText(text);
    }

    public Button getLeftButton() {
        return mLeftButton;
    }

    public Button getRightButton() {
        return mRightButton;
    }
}
