package com.samsung.android.apptray.favorites;

/**
 * Layout for specific amount items
 */

public enum FavoritesItemLayout {
    /**
     * The ordinal equals the item count minus one, because setNewColumnCount indexes values() that
     * way.
     */
    LAYOUT_TOP_1,
    LAYOUT_TOP_2,
    LAYOUT_TOP_3,
    LAYOUT_TOP_4,
    LAYOUT_TOP_5
}
