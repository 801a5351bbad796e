/*
 * Animates an AppWidgetHostView's size by rewriting its layout params width and height on each
 * frame and requesting layout.
 */
package com.samsung.sgi.app.launcher.applicationmanager.appwidget;

import android.appwidget.AppWidgetHostView;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class WidgetResizeAnimation extends Animation {
    int targetWidth, targetHeight;
    int diffWidth, diffHeight;
    AppWidgetHostView view;

    public WidgetResizeAnimation(AppWidgetHostView view, int targetWidth, int targetHeight, int diffWidth, int diffHeight) {
        this.view = view;
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
        this.diffWidth = diffWidth;
        this.diffHeight = diffHeight;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // The size starts at targetWidth and reaches targetWidth + diffWidth at interpolatedTime
        // 1. For example, 200 and -50 give 175 at 0.5 and 150 at the end. The int cast truncates
        // toward zero.
        view.getLayoutParams().width = (int) (targetWidth + diffWidth * interpolatedTime);
        view.getLayoutParams().height = (int) (targetHeight + diffHeight * interpolatedTime);
        view.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }

}
