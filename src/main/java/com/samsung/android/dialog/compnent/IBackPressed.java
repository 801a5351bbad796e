/*
 * Callback contract for a component that handles a back press.
 */
package com.samsung.android.dialog.compnent;

public interface IBackPressed {

	void onBackPressed();

}
