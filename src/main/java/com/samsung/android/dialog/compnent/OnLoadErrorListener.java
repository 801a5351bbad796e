/*
 * Callback contract that receives a single integer error code.
 */
package com.samsung.android.dialog.compnent;

public interface OnLoadErrorListener {

	void onError(int error);

}
