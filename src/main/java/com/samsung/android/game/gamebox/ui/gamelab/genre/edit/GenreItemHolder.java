/*
 * Holds one row of the genre picker: an icon and a name set from resource ids, and a frame that
 * takes clicks and shows the selection highlight.
 */
package com.samsung.android.game.gamebox.ui.gamelab.genre.edit;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sec.game.gamebox.R;

public class GenreItemHolder extends RecyclerView.ViewHolder {
    private FrameLayout mLayout;
    private ImageView mGenreIcon;
    private TextView mGenreName;

    public GenreItemHolder(View view) {
        super(view);

        mLayout = (FrameLayout) view.findViewById(R.id.genre_layout);
        mGenreIcon = (ImageView) view.findViewById(R.id.genre_icon);
        mGenreName = (TextView) view.findViewById(R.id.genre_title);
    }

    public void setIcon(int icon) {
        mGenreIcon.setImageResource(icon);
    }

    public void setTitle(int title) {
        mGenreName.setText(title);
    }

    /**
     * Selected rows get a solid background color and unselected rows have it cleared, which
     * matters because holders are reused and may still carry the highlight from another position.
     */
    public void setSelected(boolean selected) {
        if (selected) {
            mLayout.setBackgroundColor(mLayout.getResources().getColor(R.color.gamebox_my_chart_color6));
        } else {
            mLayout.setBackground(null);
        }
    }

    public void setOnClickListener(View.OnClickListener listener) {
        mLayout.setOnClickListener(listener);
    }
}
