/*
 * Adds no members to UrlVoteCountData, giving its data a distinct type.
 */
package com.samsung.android.game.gamebox.network.model.common;

import java.io.Serializable;

public class BlockSite extends UrlVoteCountData implements Serializable {

}
