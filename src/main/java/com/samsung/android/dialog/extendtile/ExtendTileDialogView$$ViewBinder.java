/*
 * Connects an ExtendTileDialogView's two tile images to their views and routes a long press on
 * each to the view's onTop5Click or onNotificationClick. The boolean those methods return decides
 * whether the press is consumed. The unbinder keeps its own references to both views so it can
 * detach the listeners and null the fields together.
 */
package com.samsung.android.dialog.extendtile;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.samsung.sgi.app.launcher.R;

public class ExtendTileDialogView$$ViewBinder<T extends ExtendTileDialogView> implements ViewBinder<T> {

    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;

        view = finder.findRequiredView(source, R.id.extend_tile_top5, "field 'mTop5Widget' and method 'onTop5Click'");
        target.mTop5Widget = finder.castView(view, R.id.extend_tile_top5, "field 'mTop5Widget'");
        // Kept on the unbinder so unbind can remove the listener without reading the target's
        // field.
        unbinder.top5View = view;
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View p0) {
                return target.onTop5Click();
            }
        });
        view = finder.findRequiredView(source, R.id.extend_tile_notification, "field 'mNotificationWidget' and method 'onNotificationClick'");
        target.mNotificationWidget = finder.castView(view, R.id.extend_tile_notification, "field 'mNotificationWidget'");
        unbinder.notificationView = view;
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View p0) {
                return target.onNotificationClick();
            }
        });

        return unbinder;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    protected static class InnerUnbinder<T extends ExtendTileDialogView> implements Unbinder {
        private T target;
        View top5View;
        View notificationView;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // Unbinding works once; target is nulled after the first call, so a repeat throws
            // IllegalStateException.
            if (target == null)
                throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        protected void unbind(T target) {
            // Each listener is removed before its field is nulled, so a long press arriving
            // afterwards cannot call into a target whose widget is gone.
            top5View.setOnLongClickListener(null);
            target.mTop5Widget = null;
            notificationView.setOnLongClickListener(null);
            target.mNotificationWidget = null;
        }
    }
}
