/*
 * Process-wide singleton that draws a rounded, colored square behind an item's icon and later
 * removes it. showHighlight finds the icon's frame container, reuses or creates one ImageView,
 * sizes it to the container's height and inserts it as the container's bottom child. hideHighlight
 * removes that view and clears the container. Calls must alternate: a second show without a hide
 * in between is refused. The view and the container are both held weakly, so this object keeps
 * neither alive.
 */
package com.samsung.android.apptray;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.facebook.stetho.R;
import com.samsung.sgi.app.launcher.windset.Utils;

import java.lang.ref.WeakReference;

public class FolderHighlight {
    private static final String TAG = FolderHighlight.class.getSimpleName();

    private WeakReference<ImageView> shapeViewWeak;
    private WeakReference<FrameLayout> container;
    private boolean isShowed;

    private FolderHighlight() {
    }

    private static class Holder {
        /**
         * Class initialization creates the instance once, the first time getInstance touches
         * Holder.
         */
        static FolderHighlight instance = new FolderHighlight();
    }

    public static FolderHighlight getInstance() {
        return Holder.instance;
    }

    void showHighlight(View targetedView, int ColorId) {
        if (container != null) {
            Utils.Ooops("you must hide before showing");
            return;
        }
        View icon = targetedView.findViewById(R.id.icon);
        FrameLayout frameLayout = null;

        if (icon != null) {
            // The container is the icon itself when it is a FrameLayout, otherwise the icon's
            // direct parent.
            if (icon instanceof FrameLayout) {
                frameLayout = (FrameLayout)icon;
            } else {
                frameLayout = (FrameLayout)icon.getParent();
            }
            container = new WeakReference<>(frameLayout);
        }
        if (container == null || icon == null) {
            Log.e(TAG, "showHighlight: container = " + container + ", icon = " + icon);
            return;
        }
        ImageView shapeView = null;
        if (null == shapeViewWeak) {
            shapeView = initShapeView(targetedView.getContext());
        } else {
            shapeView = shapeViewWeak.get();
            if (shapeView == null) {
                shapeView = initShapeView(targetedView.getContext());
            }
        }

        // The shape is a square with sides equal to the container's height; for a height of 100
        // px, the corner radius below is 35 px.
        int size = frameLayout.getHeight();
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size);
        lp.gravity = Gravity.CENTER;
        shapeView.setLayoutParams(lp);

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(ColorId);
        gradientDrawable.setColorFilter(ColorId, PorterDuff.Mode.SRC_ATOP);
        gradientDrawable.setCornerRadius(size * 0.35F);

        shapeView.setBackground(gradientDrawable);
        // Index 0 puts the shape first in drawing order, so the icon and its siblings draw over
        // it.
        container.get().addView(shapeView, 0);
        isShowed = true;
    }

    private ImageView initShapeView(Context context) {
        ImageView shapeView = new ImageView(context);
        shapeViewWeak = new WeakReference<>(shapeView);
        return shapeView;
    }

    void hideHighlight() {
        isShowed = false;
        if (container != null) {
            FrameLayout container = this.container.get();
            ImageView shapeView = shapeViewWeak.get();
            if (container != null && shapeView != null) {
                container.removeView(shapeView);
            }
            this.container = null;
        }
    }

    public boolean isShowed() {
        return isShowed;
    }
}
