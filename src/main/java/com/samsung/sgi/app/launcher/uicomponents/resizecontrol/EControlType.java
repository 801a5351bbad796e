/*
 * Names three control types: horizontal, vertical and full.
 */
package com.samsung.sgi.app.launcher.uicomponents.resizecontrol;

public enum EControlType {
	HORIZONTAL, VERTICAL, FULL
}
