package com.samsung.sgi.app.launcher.bookmark.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.samsung.sgi.app.launcher.bookmark.model.BookmarkGameModel;
import com.samsung.sgi.app.launcher.databinding.ShareBookmarkGridItemBinding;

import java.util.List;

/**
 * Grid of games to share a bookmark to. Each cell is bound to its model, so selection changes
 * show without a refresh.
 */
public class ShareGridAdapter extends BaseAdapter {
    private final LayoutInflater mInflater;
    private final List<BookmarkGameModel> mModels;

    public ShareGridAdapter(Context context, List<BookmarkGameModel> models) {
        mInflater = LayoutInflater.from(context);
        mModels = models;
    }

    @Override
    public int getCount() {
        return mModels.size();
    }

    @Override
    public BookmarkGameModel getItem(int position) {
        return mModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return mModels.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShareBookmarkGridItemBinding binding = convertView == null
                ? ShareBookmarkGridItemBinding.inflate(mInflater, parent, false)
                : DataBindingUtil.<ShareBookmarkGridItemBinding>getBinding(convertView);
        binding.setGame(getItem(position));
        binding.executePendingBindings();
        return binding.getRoot();
    }
}
