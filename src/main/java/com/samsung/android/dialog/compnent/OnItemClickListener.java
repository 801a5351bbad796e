/*
 * Callback that receives the adapter position of a clicked list item.
 */
package com.samsung.android.dialog.compnent;

public interface OnItemClickListener {

	void onClick(int idTemp);

}
