/*
 * Binds each game in the shared list to a row showing its icon, its title and a button with its
 * genre's regular icon, dimmed when the genre is UNKNOWN. Tapping the button opens a
 * GenreSelectDialogFragment for that game; when the dialog reports a change, every entry with the
 * same package gets the new key, the list redraws and, if the context is a GenreEditActivity, that
 * activity is told a genre changed. mContext must be an Activity for the dialog to be shown.
 */
package com.samsung.android.game.gamebox.ui.gamelab.genre.edit;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.samsung.android.game.gamebox.network.model.mygames.MyGameItem;
import com.samsung.android.game.gamebox.ui.gamelab.genre.Genre;
import com.samsung.android.game.gamebox.ui.gamelab.genre.GenreUtil;
import com.samsung.android.game.gamebox.util.UiUtil;
import com.sec.game.gamebox.R;

import java.util.List;

public class GenreEditListAdapter extends RecyclerView.Adapter<GenreEditItemHolder> {
    private List<MyGameItem> mItems;
    private Context mContext;

    public GenreEditListAdapter(Context context, List<MyGameItem> list) {
        mContext = context;
        mItems = list;
    }

    @Override
    public GenreEditItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_genre_edit_list_item, parent, false);
        return new GenreEditItemHolder(view);
    }

    @Override
    public void onBindViewHolder(GenreEditItemHolder holder, int position) {
        final MyGameItem item = mItems.get(position);
        UiUtil.setIcon(mContext, holder.getIcon(), item.getPackageName(), item.getIconImageUrl());
        UiUtil.setTitle(mContext, holder.getTitle(), item.getPackageName(), item.getName());

        // Only the resource ids are needed here, so the count passed to getGenreInfo is 0.
        Drawable icon = mContext.getDrawable(GenreUtil.getGenreInfo(item.getGenre(), 0).getRegularIconId());
        if (icon != null) {
            // mutate gives this drawable its own state, so the color filter below does not tint
            // other drawables loaded from the same resource.
            icon.mutate();
            if (GenreUtil.UNKNOWN.equals(item.getGenre())) {
                icon.setColorFilter(ContextCompat.getColor(mContext, R.color.genre_edit_dim_icon), PorterDuff.Mode.SRC_IN);
            }
        }

        holder.setGenreIcon(icon);

        holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GenreSelectDialogFragment dialog = GenreSelectDialogFragment.newInstance(item);
                dialog.setGenreChangedListener(new GenreSelectDialogFragment.GenreChangedListener() {
                    @Override
                    public void changeGenre(MyGameItem item, Genre genre) {
                        for (MyGameItem i : mItems) {
                            // Matching is by package name, so the item handed back by the dialog
                            // need not be the same object as the list entry.
                            if (i.getPackageName().equals(item.getPackageName())) {
                                i.setGenre(genre.getKey());
                                notifyDataSetChanged();
                            }
                        }

                        if (mContext instanceof GenreEditActivity) {
                            ((GenreEditActivity) mContext).setChangedGenre();
                        }
                    }
                });
                // The cast throws ClassCastException if the adapter was built with a context that
                // is not an Activity.
                dialog.show(((Activity) mContext).getFragmentManager(), "GenreList");
            }
        });
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }
}
