package com.samsung.android.game.gamebox.ui.gamelab.vote;

import android.content.Context;

import com.samsung.android.game.gamebox.ui.gamelab.my.games.DividerItemDecoration;

/**
 * The vote list is divided like the other game lists.
 */
public class VoteGameItemDecoration extends DividerItemDecoration {
    public VoteGameItemDecoration(Context context) {
        super(context);
    }
}
