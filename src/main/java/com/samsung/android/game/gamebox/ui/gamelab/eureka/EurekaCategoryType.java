/*
 * Identifies which kind of list the Eureka category adapter holds, chosen from its first element.
 */
package com.samsung.android.game.gamebox.ui.gamelab.eureka;

public enum EurekaCategoryType {
    INSTALLED_GAME, RELATED_GAME, THEME
}
