/*
 * Binds SelectPictureView's child views and tab click handlers through Butter Knife, on top of the
 * parent ConnectionView binding. bind runs the parent binding first. It then looks up each
 * required view by id, casts it to the field's type and assigns it on the target. Both tabs get
 * debounced click listeners that call the view's tab handlers. The returned InnerUnbinder keeps
 * the tab views so unbind can detach those listeners and null every field that was set.
 */
package com.samsung.android.dialog.selectpicture;

import android.support.design.widget.AppBarLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.facebook.stetho.R;
import com.samsung.android.dialog.compnent.view.ConnectionView$$ViewBinder;

public class SelectPictureView$$ViewBinder<T extends SelectPictureView> extends ConnectionView$$ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        // The cast succeeds only if the parent bind returns the unbinder made by createUnbinder
        // below.
        InnerUnbinder unbinder = (InnerUnbinder) super.bind(finder, target, source);

        View view;
        // findRequiredView fails with the quoted description if the layout has no view with this
        // id.
        view = (View)finder.findRequiredView(source, R.id.info, "field 'info'");
        target.info = (TextView)finder.castView(view, R.id.info, "field 'info'");

        view = (View)finder.findRequiredView(source, com.samsung.sgi.app.launcher.R.id.gallery_tab, "field 'galleryTab' and method 'onGalleryTabClick'");
        target.galleryTab = (TextView)finder.castView(view, com.samsung.sgi.app.launcher.R.id.gallery_tab, "field 'galleryTab'");
        // Kept on the unbinder so unbind can remove this click listener later.
        unbinder.galleryTabView = view;
        // The debouncing listener ignores further clicks until its posted re-enable runs, so a
        // quick double tap calls the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
               target.onGalleryTabClick();
            }
        });

        view = (View)finder.findRequiredView(source, com.samsung.sgi.app.launcher.R.id.service_tab, "field 'serviceTab' and method 'onServiceTabClick'");
        target.serviceTab = (TextView)finder.castView(view, com.samsung.sgi.app.launcher.R.id.service_tab, "field 'serviceTab'");
        unbinder.serviceTabView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onServiceTabClick();
            }
        });

        view = (View)finder.findRequiredView(source, com.samsung.sgi.app.launcher.R.id.select_picture_app_bar, "field 'appBarLayout'");
        target.appBarLayout = (AppBarLayout)finder.castView(view, com.samsung.sgi.app.launcher.R.id.select_picture_app_bar, "field 'appBarLayout'");

        view = (View)finder.findRequiredView(source, com.samsung.sgi.app.launcher.R.id.dialog_no_result, "field 'mNoResult'");
        target.mNoResult = view;
        view = (View)finder.findRequiredView(source, com.samsung.sgi.app.launcher.R.id.recycler_view_fast_scroller, "field 'mScrollerView'");
        target.mScrollerView =view;
        return unbinder;
    }

    protected SelectPictureView$$ViewBinder.InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder(target);
    }

    protected static class InnerUnbinder<T extends SelectPictureView> extends ConnectionView$$ViewBinder.InnerUnbinder<T> {
        /**
         * Tab views captured during bind and used only to clear their click listeners.
         */
        View serviceTabView, galleryTabView;

        protected InnerUnbinder(T target) {
            super(target);
        }

        protected void unbind(T target) {
            // Parent fields are released first, then this class's fields and listeners.
            super.unbind(target);
            target.info = null;
            galleryTabView.setOnClickListener(null);
            target.galleryTab = null;

            serviceTabView.setOnClickListener(null);
            target.serviceTab = null;
            target.appBarLayout = null;
            target.mNoResult = null;
            target.mScrollerView = null;
        }
    }
}
