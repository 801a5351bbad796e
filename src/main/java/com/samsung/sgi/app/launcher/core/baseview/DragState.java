package com.samsung.sgi.app.launcher.core.baseview;

/**
 * Plain enum; ordinal() values shift if entries are inserted or reordered.
 */
public enum DragState {
    None,
    MakeFolder,
    MakeReorder,
    OutSide
}
