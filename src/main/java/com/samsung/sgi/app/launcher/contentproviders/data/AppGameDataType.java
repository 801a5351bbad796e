/*
 * Subtypes of AppGameData, stored by ordinal in itemSubType, so order matters.
 */
package com.samsung.sgi.app.launcher.contentproviders.data;

public enum AppGameDataType {
    GAME, IMAGE, YOUTUBE, LINK, RECOMMENDED, NO_GAME_MENU_BUTTON, NOTGAME, NOTIFICATION_EXTEND_TILE, TOP5_EXTEND_TILE
}
