/*
 * Wires a header row's views into a HeaderViewHolder: bind looks up each required child by id,
 * casts it into the holder's field and attaches click handlers to the action button and to the
 * whole header container, each calling back into the holder. The returned unbinder keeps the two
 * clickable views so that unbind can later detach their listeners and null the holder's fields; it
 * may run only once.
 */
package com.samsung.android.dialog.notification.preview.recyclerview;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.samsung.sgi.app.launcher.R;

public class HeaderViewHolder$$ViewBinder<T extends HeaderViewHolder> implements ViewBinder<T> {
    @Override public Unbinder bind(final Finder finder, final T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        // findRequiredView fails with the quoted description when the id is missing from the
        // layout, so every view looked up below must exist in the inflated row.
        view = finder.findRequiredView(source, R.id.notification_list_header_icon, "field 'mIcon'");
        target.mIcon = finder.castView(view, R.id.notification_list_header_icon, "field 'mIcon'");
        view = finder.findRequiredView(source, R.id.notification_list_header_badge_container, "field 'mBadgeContainer'");
        target.mBadgeContainer = finder.castView(view, R.id.notification_list_header_badge_container, "field 'mBadgeContainer'");
        view = finder.findRequiredView(source, R.id.notification_list_header_badge_count, "field 'mBadge'");
        target.mBadge = finder.castView(view, R.id.notification_list_header_badge_count, "field 'mBadge'");
        view = finder.findRequiredView(source, R.id.notification_list_header_title, "field 'mTitle'");
        target.mTitle = finder.castView(view, R.id.notification_list_header_title, "field 'mTitle'");
        view = finder.findRequiredView(source, R.id.notification_list_header_button, "field 'mActionButton' and method 'onActionButtonClick'");
        target.mActionButton = finder.castView(view, R.id.notification_list_header_button, "field 'mActionButton'");
        // Kept so that unbind can remove this listener later.
        unbinder.actionButtonView = view;
        // DebouncingOnClickListener filters clicks that follow one another too quickly, so a
        // single tap reaches onActionButtonClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view) {
                target.onActionButtonClick();
            }
        });
        view = finder.findRequiredView(source, R.id.notification_list_header_container, "method 'onHeaderClick'");
        // The header container has no holder field at all, so the unbinder is the only place it is
        // held for clearing its listener.
        unbinder.headerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view) {
                target.onHeaderClick();
            }
        });
        return unbinder;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    /** Simple unbinder that has all of the necessary parts to unbind from an target. */
    protected static class InnerUnbinder<T extends HeaderViewHolder> implements Unbinder {
        private T target;

        View actionButtonView;
        View headerView;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        /**
         * Clears target after the first call, so a second unbind throws instead of touching the
         * views again.
         */
        @Override public final void unbind() {
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        /**
         * Detaches both click listeners and drops the holder's view references; subclasses can
         * override this to clear more.
         */
        protected void unbind(T target) {
            target.mIcon = null;
            target.mBadgeContainer = null;
            target.mBadge = null;
            target.mTitle = null;
            actionButtonView.setOnClickListener(null);
            target.mActionButton = null;
            headerView.setOnClickListener(null);
        }
    }
}
