/*
 * Looks up the popup's five child views by id and casts each into the matching field of a
 * PerformancePopupView. It then returns an Unbinder that later clears those fields. bind relies on
 * ButterKnife's Finder, so a missing id or a wrong view type fails during bind.
 */
package com.samsung.android.dialog.performance;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.samsung.sgi.app.launcher.R;

public class PerformancePopupView$$ViewBinder<T extends PerformancePopupView> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        PerformancePopupView$$ViewBinder.InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;
        // findRequiredView throws if the id is absent, and castView throws if the view is not the
        // field's type; both use the quoted field name in their message.
        view = (View) finder.findRequiredView(source, R.id.popup_left_line, "field 'mLeftLine'");
        target.mLeftLine = (ImageView) finder.castView(view, R.id.popup_left_line, "field 'mLeftLine'");
        view = (View) finder.findRequiredView(source, R.id.popup_right_line, "field 'mRightLine'");
        target.mRightLine = (ImageView) finder.castView(view, R.id.popup_right_line, "field 'mRightLine'");
        view = (View) finder.findRequiredView(source, R.id.popup_arrow_line, "field 'mArrowLine'");
        target.mArrowLine = (ImageView) finder.castView(view, R.id.popup_arrow_line, "field 'mArrowLine'");
        view = (View) finder.findRequiredView(source, R.id.preference_popup_container, "field 'mContainer'");
        target.mContainer = (LinearLayout) finder.castView(view, R.id.preference_popup_container, "field 'mContainer'");
        view = (View) finder.findRequiredView(source, R.id.preference_popup_recycler_view, "field 'mRecyclerView'");
        target.mRecyclerView = (RecyclerView) finder.castView(view, R.id.preference_popup_recycler_view, "field 'mRecyclerView'");
        return unbinder;
    }

    /**
     * Overridable hook for supplying a different InnerUnbinder.
     */
    protected PerformancePopupView$$ViewBinder.InnerUnbinder<T> createUnbinder(T target) {
        return new PerformancePopupView$$ViewBinder.InnerUnbinder<>(target);
    }

    /**
     * Holds the target until unbind. unbind works once: a second call finds target null and throws
     * IllegalStateException.
     */
    protected static class InnerUnbinder<T extends PerformancePopupView> implements Unbinder {
        private T target;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                this.unbind(this.target);
                this.target = null;
            }
        }

        /**
         * Clears each bound field so the popup no longer references those child views.
         */
        protected void unbind(T target) {
            target.mLeftLine = null;
            target.mRightLine = null;
            target.mArrowLine = null;
            target.mContainer = null;
            target.mRecyclerView = null;
        }
    }
}
