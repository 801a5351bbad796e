/*
 * Compound button that shows a title above a progress bar and its percentage text. Construction
 * inflates the layout into this view, binds the children, sets a ripple background and reads the
 * title from XML attributes. onFinishInflate then puts that title on the title view.
 * setProgressValue updates both the bar and the text, and getProgressBar exposes the bar to
 * callers.
 */
package com.samsung.android.dialog.performance;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.RippleDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.samsung.sgi.app.launcher.R;

public class ActionInfoButtonView extends LinearLayout {
    @BindView(R.id.action_info_button_container)
    LinearLayout mContainer;
    @BindView(R.id.action_info_button_info)
    ProgressBar mProgressBar;
    @BindView(R.id.action_info_button_info_text)
    TextView mProgressText;
    @BindView(R.id.action_info_button_title)
    TextView mTitleView;

    /**
     * Suffix appended to the progress number in the text label.
     */
    private static final String PERCENT = "%";
    /**
     * Title read from the view's XML attributes; it stays null when there are no attributes or the
     * read fails.
     */
    private String mTitle;

    public ActionInfoButtonView(Context context) {
        super(context);
        init(context, null);
    }

    public ActionInfoButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ActionInfoButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public ActionInfoButtonView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    @Override protected void onFinishInflate() {
        super.onFinishInflate();

        // Child views are first bound in init, right after the layout is inflated.
        // mTitle was already read in init.
        ButterKnife.bind(this);
        mTitleView.setText(mTitle);
    }

    protected void init(Context context, AttributeSet attrs) {
        inflate(context, R.layout.action_info_button, this);
        ButterKnife.bind(this);

        // The cast throws a ClassCastException if this drawable resource is not a RippleDrawable.
        RippleDrawable content = (RippleDrawable) context.getDrawable(R.drawable.base_button_ripple);
        setBackground(content);

        if (attrs != null) {
            // The default style attribute and resource are both 0, so only the attributes given in
            // XML and the theme are read.
            TypedArray theme = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ActionInfoButtonView, 0, 0);
            try {
                // Index 0 is the first attribute of the ActionInfoButtonView styleable, read as
                // the title.
                mTitle = theme.getString(0);
            } catch (Exception e) {
                return;
            } finally {
                // Runs on both the normal path and the early return, so the TypedArray is always
                // recycled.
                theme.recycle();
            }
        }
    }

    /**
     * Sets the bar and the label from the same value, for example 42 gives progress 42 and the
     * text "42%". The bar keeps to its own range, while the text shows the number as passed.
     */
    public void setProgressValue(int value) {
        mProgressBar.setProgress(value);
        mProgressText.setText(value + PERCENT);
    }

    public ProgressBar getProgressBar() {
        return mProgressBar;
    }
}
