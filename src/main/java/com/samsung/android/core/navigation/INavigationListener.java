/*
 * Receives the start and finish of a navigation animation, with the action it ended on.
 */
package com.samsung.android.core.navigation;

public  interface INavigationListener {

    void onSwitchStarted(ENavigatorAction action);

    void onSwitchFinished(ENavigatorAction initAction, ENavigatorAction endAction);

}
