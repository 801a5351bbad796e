/*
 * Extends the list dialog controller with a search box, keyboard handling and clearing of the
 * search text. After the base view setup, this controller becomes the search view's text watcher,
 * and the search button clears the text. The list gains fast scroll and hides the soft keyboard
 * whenever its scroll state changes. The search text is cleared on detach. The keyboard is hidden
 * on home and when navigating away from this dialog's view type. The TextWatcher methods are empty
 * here, for subclasses to override.
 */
package com.samsung.android.dialog.compnent.controller;

import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.samsung.android.dialog.compnent.view.BaseSearchViewDialog;
import com.samsung.android.dialog.compnent.view.GSearchView;
import com.samsung.sgi.app.launcher.applicationmanager.IApplicationController;
import com.samsung.sgi.app.launcher.core.baseview.EViewType;
import com.samsung.sgi.app.launcher.windset.Utils;

public abstract class BaseSearchDialogController<V extends BaseSearchViewDialog> extends BaseDialogController<V> implements TextWatcher {

	private static final String TAG = BaseSearchDialogController.class.getSimpleName();

	/* ************************************************************** */
	/* ************************************************************** */
	/* Constructor */
	/* ************************************************************** */
	/* ************************************************************** */
	public BaseSearchDialogController(IApplicationController applicationController) {
		super(applicationController);
	}

	/* ************************************************************** */
	/* ************************************************************** */
	/* Override Methods */
	/* ************************************************************** */
	/* ************************************************************** */

	@Override
	protected void setView(V view) {
		// super.setView calls the overridden populateRecycleView, so the list is set up before the
		// search box is wired.
		super.setView(view);
		if (view != null) {
			populateSearch(view);
		}
	}

	@Override
	public void afterDeattach() {
		clearSearch();
		super.afterDeattach();
	}

	protected void populateSearch(V view) {

		view.getSearchView().setOnButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clearSearch();
			}
		});

		view.getSearchView().setExternalTextWatcher(this);

	}

	@Override
	protected void populateRecycleView(V view) {
		super.populateRecycleView(view);
		Utils.populateFastScroll(view, view.getRecyclerView(), getApplicationController());
		// A fixed size tells the RecyclerView that item changes do not alter its own size, so it
		// can skip a full layout on adapter updates.
		view.getRecyclerView().setHasFixedSize(true);
		view.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				// This runs on every scroll state change, including the start of a drag, so
				// touching the list dismisses the keyboard.
				Utils.hideSoftKeyboard(getApplicationController().getActivity());
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
			}
		});
	}

	protected void clearSearch() {

		V view = getView();

		if (view != null) {
			EditText editTextView = view.getSearchView().getEditTextView();
			// Text is reset only when it is non-empty, so clearing a box that is already empty
			// does not notify the text watcher again.
			if (editTextView.getText() != null && !editTextView.getText().toString().isEmpty()) {
				editTextView.setText(null);
			}
		}
	}

	/* ************************************************************** */
	/* ************************************************************** */
	/* Search TextWatcher */
	/* ************************************************************** */
	/* ************************************************************** */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void onHomePressed() {
		Utils.hideSoftKeyboard(getApplicationController().getActivity());
		super.onHomePressed();
	}

	@Override
	public void beforeNavigation(EViewType fromView, EViewType toView) {
		super.beforeNavigation(fromView, toView);
		// Only leaving this controller's own view type closes the keyboard; navigation between
		// other views is ignored.
		if (fromView == getType()) {
			closeKeyBoard();
		}
	}

	protected void closeKeyBoard() {
		// Hides the keyboard, then clears focus from the search edit text, checking the view, the
		// search view and the edit text for null in turn.
		long time = System.currentTimeMillis();
		Utils.hideSoftKeyboard(getApplicationController().getActivity());
		long diff = System.currentTimeMillis() - time;
		V view = getView();
		if (view != null) {
			GSearchView serachView = view.getSearchView();
			if (serachView != null) {
				EditText editText = serachView.getEditTextView();
				if (editText != null){
					Utils.clearFocusCursorEditTextBox(editText);
				}
			}
		}
	}
}
