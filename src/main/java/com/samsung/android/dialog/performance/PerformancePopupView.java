/*
 * A RelativeLayout popup that inflates its own layout into itself, binds five child views with
 * ButterKnife and exposes the line images and the list through getters. reset returns it to a
 * hidden starting state: fully transparent, invisible, with both side lines at zero width and the
 * arrow at zero left margin.
 */
package com.samsung.android.dialog.performance;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.samsung.sgi.app.launcher.R;

public class PerformancePopupView extends RelativeLayout {

    @BindView(R.id.popup_left_line)
    ImageView mLeftLine;
    @BindView(R.id.popup_right_line)
    ImageView mRightLine;
    @BindView(R.id.popup_arrow_line)
    ImageView mArrowLine;
    @BindView(R.id.preference_popup_container)
    LinearLayout mContainer;
    @BindView(R.id.preference_popup_recycler_view)
    RecyclerView mRecyclerView;

    public PerformancePopupView(Context context) {
        super(context);
        init();
    }

    public PerformancePopupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PerformancePopupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public PerformancePopupView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Shared by all four constructors. inflate attaches the layout's children to this view, and
     * bind must come after it because the views it looks up exist only after inflation.
     */
    private void init() {
        inflate(getContext(), R.layout.performance_dialog_popup, this);
        ButterKnife.bind(this);
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public ImageView getLeftLine() {
        return mLeftLine;
    }

    public ImageView getRightLine() {
        return mRightLine;
    }

    public ImageView getArrowLine() {
        return mArrowLine;
    }

    /**
     * Each change is written back with setLayoutParams so that a new layout pass is requested.
     */
    public void reset() {
        setAlpha(0.f);
        setVisibility(View.INVISIBLE);

        ViewGroup.LayoutParams leftParams = getLeftLine().getLayoutParams();
        leftParams.width = 0;
        getLeftLine().setLayoutParams(leftParams);

        ViewGroup.LayoutParams rightParams = getRightLine().getLayoutParams();
        rightParams.width = 0;
        getRightLine().setLayoutParams(rightParams);

        // The cast requires the arrow line's parent to be a RelativeLayout; otherwise it throws
        // ClassCastException.
        LayoutParams arrowParams = (LayoutParams) getArrowLine().getLayoutParams();
        arrowParams.leftMargin = 0;
        getArrowLine().setLayoutParams(arrowParams);
    }
}
