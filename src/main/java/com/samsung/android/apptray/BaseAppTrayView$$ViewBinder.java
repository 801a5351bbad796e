/*
 * ButterKnife binder for BaseAppTrayView. bind finds the pager and the page indicator by id in the
 * source, casts each to its field type and assigns it. It then returns an unbinder that sets both
 * fields to null. The lookups run in field order, so a missing pager fails before the indicator is
 * searched.
 */
package com.samsung.android.apptray;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.samsung.android.baseview.page.GamePageIndicator;
import com.samsung.android.baseview.page.Pager;
import com.samsung.sgi.app.launcher.R;

public class BaseAppTrayView$$ViewBinder<T extends BaseAppTrayView> implements ViewBinder<T> {
	@Override
	public Unbinder bind(final Finder finder, T target, Object source) {
		InnerUnbinder unbinder = createUnbinder(target);
		View view;
		view = finder.findRequiredView(source, R.id.app_tray_pager, "field 'mPager'");
		// castView checks the found view against Pager, so a layout with another view class under
		// this id fails at bind time.
		target.mPager = (Pager) finder.castView(view, R.id.app_tray_pager, "field 'mPager'");
		view = finder.findRequiredView(source, R.id.app_tray_pageindicator, "field 'mPageIndicator'");
		target.mPageIndicator = (GamePageIndicator) finder.castView(view, R.id.app_tray_pageindicator, "field 'mPageIndicator'");
		return unbinder;
	}

	protected InnerUnbinder<T> createUnbinder(T target) {
		return new InnerUnbinder(target);
	}

	public static class InnerUnbinder<T extends BaseAppTrayView> implements Unbinder {
		private T target;

		protected InnerUnbinder(T target) {
			this.target = target;
		}

		@Override
		public final void unbind() {
			if (target == null) throw new IllegalStateException("Bindings already cleared.");
			unbind(target);
			target = null;
		}

		protected void unbind(T target) {
			target.mPager = null;
			target.mPageIndicator = null;
		}
	}
}
