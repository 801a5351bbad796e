/*
 * Callbacks through which a mode-change animation reports its start, cancellation or finish.
 */
package com.samsung.android.core.navigation;

public interface IChangeModeListener {

    void onChangeStart();

    void onChangeCanceled();

    void onChangeFinished();
}
