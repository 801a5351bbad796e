/*
 * Exposes the text that TitleComparator compares to sort items by title.
 */
package com.samsung.sgi.app.launcher.game.gameutils.compare;

public interface ITitle {
    String getText();
}
