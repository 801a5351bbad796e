/*
 * Lists Genre choices for the picker dialog, highlights the row at the selected position given at
 * construction, and passes the tapped Genre to the listener.
 */
package com.samsung.android.game.gamebox.ui.gamelab.genre.edit;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.samsung.android.game.gamebox.ui.gamelab.genre.Genre;
import com.sec.game.gamebox.R;

import java.util.List;

public class GenreListAdapter extends RecyclerView.Adapter<GenreItemHolder> {
    private List<Genre> mList;
    /**
     * Fixed after construction; a value outside 0 to size minus 1 highlights no row.
     */
    private int mSelectedPos;
    private GenreSelectDialogFragment.GenreSelectedListener mListener;

    public GenreListAdapter(List<Genre> list, int selectedPos, GenreSelectDialogFragment.GenreSelectedListener listener) {
        mList = list;
        mSelectedPos = selectedPos;
        mListener = listener;
    }

    @Override
    public GenreItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_genre_list_item, parent, false);
        return new GenreItemHolder(view);
    }

    @Override
    public void onBindViewHolder(GenreItemHolder holder, int position) {

        final Genre g = mList.get(position);

        holder.setTitle(g.getNameId());
        // The picker uses the bold icon, while the edit list uses the regular one.
        holder.setIcon(g.getBoldIconId());
        holder.setSelected(mSelectedPos == position);

        holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener, taps do nothing.
                if (mListener != null) {
                    mListener.selectedGenre(g);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
