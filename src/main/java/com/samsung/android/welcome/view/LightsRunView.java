/*
 * Lays out a row of semi-transparent white bars across the holder and, once started, loops each
 * bar through a grow-and-rise animation with its own random delay. Construction measures the
 * holder and adds the bars to the view and to mInnerLayer. startAnimation then attaches animators
 * to every bar in that list. setCount reruns the layout step with the new count.
 */
package com.samsung.android.welcome.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.samsung.sgi.app.launcher.R;
import com.samsung.sgi.app.launcher.windset.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class LightsRunView extends FrameLayout {

    /**
     * Alpha 0x8a is 138 of 255, so the bars are white at about 54% opacity.
     */
    private static final int DEFAULT_COLOR = Color.argb(0x8a, 255, 255, 255);
    private static final float EDGE_SLOPE = (float) 0.12;
    private static final float START_SCALE = (float) 0;
    private static final float END_SCALE = (float) 0.8;
    private static final int DURATION = 1000;

    /**
     * Bars in left-to-right order as initView creates them; animateLight walks this list.
     */
    private List<View> mInnerLayer;
    private int count = 7;
    private Random mRandom;
    private float width;
    private float height;

    public LightsRunView(final Context context) {
        super(context);

        initView();
    }

    public LightsRunView(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    public LightsRunView(final Context context, final AttributeSet attrs,
                         final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    private void initView() {
        width = Utils.getDimension(getResources(),
                R.dimen.game_go_game_launcher_box_light_holder_size_x);
        height = Utils.getDimension(getResources(),
                R.dimen.game_go_game_launcher_box_light_holder_size_y);
        final float itemWidth = Utils.getDimension(getResources(),
                R.dimen.game_go_game_launcher_box_light_width);

        mInnerLayer = new ArrayList<>(count);
        // The gaps take the width the bars leave, split count - 1 ways, so the first bar starts at
        // 0 and the last ends exactly at width. This line and the integer count / 2 below need
        // count of at least 2.
        final float xInterval = (width - (count * itemWidth)) / (count - 1);
        // Worked for count 7: count / 2 is 3 and yOffset is 0.04 * height. Bar 3 sits at height
        // and bars 0 and 6 sit at 0.88 * height, so the outer bars stand highest, truncated to
        // whole pixels.
        final float yOffset = height * EDGE_SLOPE / (count / 2);
        for (int i = 0; i < count; i++) {
            final float x = (xInterval + itemWidth) * i;
            final float y = (int) (height - Math.abs(i - (count / 2)) * yOffset);
            final ImageView item = createItem(x, y);
            mInnerLayer.add(item);
        }
    }

    private ImageView createItem(final float x, final float y) {
        final ImageView lightRun = new ImageView(getContext());
        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(Utils.getDimension(getResources(),
                        R.dimen.game_go_game_launcher_box_light_width),
                        Utils.getDimension(getResources(),
                                R.dimen.game_go_game_launcher_box_light_holder_size_y));
        lightRun.setLayoutParams(layoutParams);
        lightRun.setBackgroundColor(DEFAULT_COLOR);
        lightRun.setX(x);
        lightRun.setY(y);
        lightRun.setScaleY(START_SCALE);
        addView(lightRun);

        return lightRun;
    }

    public void setCount(int count) {
        this.count = count;

        initView();
    }

    private Random getRandom() {
        if (mRandom == null) {
            mRandom = new Random();
        }
        return mRandom;
    }

    private void animateLight() {
        for (View view : mInnerLayer) {
            // Delay of 0 to 999 ms so the bars cycle out of step with each other.
            int startDelay = getRandom().nextInt(DURATION);
            ObjectAnimator scale = ObjectAnimator
                    .ofFloat(view, "scaleY", START_SCALE, END_SCALE, END_SCALE);
            scale.setDuration(DURATION);
            scale.setStartDelay(startDelay);
            scale.setRepeatCount(ValueAnimator.INFINITE);
            scale.setInterpolator(new AccelerateInterpolator());
            scale.start();

            // getY includes the translation set by setY in createItem, so the bar rises 1.8 holder
            // heights above its placed position on every repeat.
            float toY = view.getY() - (height * 1.8F);
            ObjectAnimator fly = ObjectAnimator.ofFloat(view, "translationY", toY);
            fly.setDuration(DURATION);
            fly.setStartDelay(startDelay);
            fly.setRepeatCount(ValueAnimator.INFINITE);
            fly.setInterpolator(new AccelerateInterpolator());
            fly.start();

            // A top-edge pivot makes scaleY extend the bar downward from its top instead of about
            // its centre.
            view.setPivotY(0);
        }
    }

    public void startAnimation() {
        animateLight();
    }
}
