/*
 * ButterKnife binder for BaseAppItemView. bind looks up the required badge view in the source and
 * stores it in the target's field. It returns an unbinder that later sets that field back to null.
 * The unbinder works once; a second unbind call throws.
 */
package com.samsung.android.apptray;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.samsung.sgi.app.launcher.R;

public class BaseAppItemView$$ViewBinder<T extends BaseAppItemView> implements ViewBinder<T> {
	@Override
	public Unbinder bind(final Finder finder, T target, Object source) {
		InnerUnbinder unbinder = createUnbinder(target);
		View view;
		view = finder.findRequiredView(source, R.id.id_badge, "field 'badge'");
		target.badge = view;
		return unbinder;
	}

	protected InnerUnbinder<T> createUnbinder(T target) {
		return new InnerUnbinder(target);
	}

	protected static class InnerUnbinder<T extends BaseAppItemView> implements Unbinder {
		private T target;

		protected InnerUnbinder(T target) {
			this.target = target;
		}

		@Override
		public final void unbind() {
			// Clearing target after the first call is what makes any repeat call fail here.
			if (target == null) throw new IllegalStateException("Bindings already cleared.");
			unbind(target);
			target = null;
		}

		protected void unbind(T target) {
			target.badge = null;
		}
	}
}
