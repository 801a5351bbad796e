/*
 * Lets the tray view ask for a tile drag to begin.
 */
package com.samsung.android.dialog.extendtile;

import android.view.View;

public interface IExtendTileDialogEventListener {
    boolean onTileDragStart(int tileId, View tileView);
}
