/*
 * Names application lifecycle and keyboard states; holds no data or behaviour.
 */
package com.samsung.android.core.bus;

/**
 * Application states
 */
public enum EApplicationStates {
	Pause,
	Resume,
	GameBoxInited,
	KeyBoardHide,
	KeyBoardShow
}
