/*
 * Wires a message row's title, time and description views into a MessageViewHolder by id, failing
 * on any view missing from the layout. Message rows attach no click handlers here, so the unbinder
 * only has to clear the three fields. Its unbind may run once; a second call throws
 * IllegalStateException.
 */
package com.samsung.android.dialog.notification.preview.recyclerview;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.samsung.sgi.app.launcher.R;

public class MessageViewHolder$$ViewBinder<T extends MessageViewHolder> implements ViewBinder<T> {
    @Override public Unbinder bind(Finder finder, T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        // Each quoted description is used in the error when the id is not found or the view has
        // the wrong type.
        view = finder.findRequiredView(source, R.id.notification_list_message_title, "field 'mTitle'");
        target.mTitle = finder.castView(view, R.id.notification_list_message_title, "field 'mTitle'");
        view = finder.findRequiredView(source, R.id.notification_list_message_time, "field 'mTime'");
        target.mTime = finder.castView(view, R.id.notification_list_message_time, "field 'mTime'");
        view = finder.findRequiredView(source, R.id.notification_list_message_description, "field 'mDescription'");
        target.mDescription = finder.castView(view, R.id.notification_list_message_description, "field 'mDescription'");
        return unbinder;
    }

    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    /** Simple unbinder that has all of the necessary parts to unbind from an target. */
    protected static class InnerUnbinder<T extends MessageViewHolder> implements Unbinder {
        private T target;



        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override public final void unbind() {
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            // Nulling target marks the bindings as cleared.
            target = null;
        }

        /**
         * Subclasses can override this to clear more state.
         */
        protected void unbind(T target) {
            target.mTitle = null;
            target.mTime = null;
            target.mDescription = null;
        }
    }
}
