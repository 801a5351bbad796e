package com.samsung.sgi.app.launcher.core.baseview;

/**
 * Lets callers read a view's EViewType, and through it the isDialog() flag.
 */
public interface ITypedView {
    EViewType getViewType();
}
