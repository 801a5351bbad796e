/*
 * Frame that holds the bucket's recycler view and action button and draws all of its content
 * clipped to a rounded rectangle. The corner radius is read once, from a dimension resource, in
 * the constructor. The child fields are bound only in onFinishInflate, so both getters return null
 * until the layout has been inflated.
 */
package com.samsung.android.apptray.bucket;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.samsung.sgi.app.launcher.R;
import com.samsung.sgi.app.launcher.windset.Utils;

public class Bucket extends FrameLayout {

    @BindView(R.id.apptray_bucket_recyclerview)
    RecyclerView mRecyclerView;

    @BindView(R.id.apptray_bucket_action_button)
    ImageView mActionButton;

    private double mCornerRadius;

    public Bucket(Context context) {
        this(context, null);
    }

    public Bucket(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Bucket(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mCornerRadius = Utils.getDimension(context.getResources(), R.dimen.app_tray_bucket_corner_radius);

        // The software layer type makes the rounded path clip in draw go through the software
        // renderer.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        ButterKnife.bind(this);
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public ImageView getActionButton() {
        return mActionButton;
    }

    @Override
    public void draw(Canvas canvas) {
        // The save count is kept so that the clip is undone after the children draw, leaving the
        // canvas as the caller passed it.
        int delete = canvas.save();
        Path toClip = new Path();

        // clip the whole view to a rounded rectangle
        toClip.addRoundRect(new RectF(0, 0, canvas.getWidth(), canvas.getHeight()), (float) mCornerRadius, (float) mCornerRadius, Path.Direction.CW);
        canvas.clipPath(toClip);

        super.draw(canvas);
        canvas.restoreToCount(delete);
    }
}
