/*
 * Base controller for list dialogs that inflates a subclass layout into a view with a header and a
 * RecyclerView, then wires them up. createView inflates the layout, and setView stores it and
 * fills the header and the list. The header button sends a back press to the navigator. The list
 * gets a vertical linear layout manager and the adapter from the subclass.
 */
package com.samsung.android.dialog.compnent.controller;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.samsung.android.core.navigation.BaseModeController;
import com.samsung.android.dialog.compnent.view.BaseViewDialog;
import com.samsung.android.dialog.compnent.view.GHeader;
import com.samsung.sgi.app.launcher.applicationmanager.IApplicationController;

public abstract class BaseDialogController<V extends BaseViewDialog> extends BaseModeController<V> {

	private static final String TAG = BaseDialogController.class.getSimpleName();

	/* ************************************************************** */
	/* ************************************************************** */
	/* Constructor */
	/* ************************************************************** */
	/* ************************************************************** */
	public BaseDialogController(IApplicationController applicationController) {
		super(applicationController);
		// The adapter is created in the constructor, before any view exists, so getAdapter can
		// return it when setView fills the list. Subclass field initialisers have not run yet when
		// initAdapter is called.
		initAdapter();
	}

	/* ************************************************************** */
	/* ************************************************************** */
	/* Internal MEthods */
	/* ************************************************************** */
	/* ************************************************************** */

	protected abstract void initAdapter();

	protected abstract RecyclerView.Adapter getAdapter();

	protected abstract int getLayoutId();

	/* ************************************************************** */
	/* ************************************************************** */
	/* Override Methods */
	/* ************************************************************** */
	/* ************************************************************** */

	@Override
	protected void setView(V view) {
		super.setView(view);
		// A null view is stored, but nothing is wired to it.
		if (view != null) {
			populateHeader(view);
			populateRecycleView(view);
		}
	}

	protected void populateHeader(V view) {

		GHeader header = view.getHeader();

		if (header == null) {
			// A layout without a header is logged with a stack trace and left without a back
			// handler, instead of throwing.
			Log.e(TAG, "populateHeader: null", new IllegalStateException());
			return;
		}
		header.setOnButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getApplicationController().getNavigator().onBackPress();
			}
		});
	}

	protected void populateRecycleView(V view) {

		LinearLayoutManager mLayoutManager = new LinearLayoutManager(view.getContext());

		view.getRecyclerView().setLayoutManager(mLayoutManager);

		view.getRecyclerView().setAdapter(getAdapter());
	}

	/* ************************************************************** */
	/* ************************************************************** */
	/* Override */
	/* ************************************************************** */
	/* ************************************************************** */

	@NonNull
	@Override
	public V createView(Context context) {
		// The layout is inflated without a parent, and its root view must be a BaseViewDialog
		// subclass for the cast to succeed.
		V newView = (V) LayoutInflater.from(context).inflate(getLayoutId(), null);
		setView(newView);
		return newView;
	}

	@Nullable
	@Override
	protected V getView() {
		return super.getView();
	}
}
