/*
 * Declares no fields or methods, so its instances hold no state.
 */
package com.samsung.android.game.gamebox.db.data;

public class VoteItem {
}
