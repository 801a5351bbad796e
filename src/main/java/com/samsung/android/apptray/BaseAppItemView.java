/*
 * Frame layout for a single app tray item that holds a badge child, a view type and a model id.
 * After inflation, ButterKnife fills the badge field through the matching binder, so getBadge
 * returns null before onFinishInflate has run. Each touch-down plays the fade_in animation on the
 * whole item and then hands the event to FrameLayout's normal touch handling.
 */
package com.samsung.android.apptray;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.samsung.sgi.app.launcher.R;
import com.samsung.sgi.app.launcher.core.baseview.EViewType;

public class BaseAppItemView extends FrameLayout {
    @BindView(R.id.id_badge) View badge;

    /**
     * Only callers set and read these; nothing in this class acts on type or modelId.
     */
    private EViewType type;

    private int modelId;

    public BaseAppItemView(Context context) {
        super(context);
    }

    public BaseAppItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseAppItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BaseAppItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the initial press animates; move and up events pass straight through, and the super
        // result decides whether later events of the gesture arrive.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            runOpacityEffect(this);
        }
        return super.onTouchEvent(event);
    }

    private void runOpacityEffect(@NonNull View view) {
        Animation anim = AnimationUtils.loadAnimation(view.getContext(), R.anim.fade_in);
        view.startAnimation(anim);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }

    public View getBadge() {
        return badge;
    }

    public int getModelId() {
        return modelId;
    }

    public void setModelId(int modelId) {
        this.modelId = modelId;
    }

    public EViewType getType() {
        return type;
    }

    public void setType(EViewType type) {
        this.type = type;
    }
}
