/*
 * Caches one genre-edit row's views: the game icon and title are exposed for the adapter to fill
 * through UiUtil, while the genre button gets its drawable and click handler through setters.
 */
package com.samsung.android.game.gamebox.ui.gamelab.genre.edit;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.sec.game.gamebox.R;

public class GenreEditItemHolder extends RecyclerView.ViewHolder {
    private ImageView mIcon;
    private TextView mTitle;
    private ImageButton mGenreButton;

    public GenreEditItemHolder(View view) {
        super(view);

        mIcon = (ImageView) view.findViewById(R.id.genre_edit_item_icon);
        mTitle = (TextView) view.findViewById(R.id.genre_edit_item_title);
        mGenreButton = (ImageButton) view.findViewById(R.id.genre_edit_item_genre_button);
    }

    public ImageView getIcon() {
        return mIcon;
    }

    public TextView getTitle() {
        return mTitle;
    }

    public void setGenreIcon(Drawable icon) {
        mGenreButton.setImageDrawable(icon);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        // The listener is attached to the genre button only, not to the whole row.
        mGenreButton.setOnClickListener(listener);
    }
}
