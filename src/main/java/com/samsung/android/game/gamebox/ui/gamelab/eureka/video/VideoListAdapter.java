/*
 * Shows a list of YouTube.Video items in a RecyclerView: onCreateViewHolder inflates one row
 * layout per holder, and onBindViewHolder copies the title and thumbnail of the item at that
 * position into the holder and attaches a click handler. A click sends an analytics event and then
 * opens the video URL with an ACTION_VIEW intent, so any app that handles the link can play it.
 * The list is held by reference, not copied, so changes to it show after the adapter is notified.
 */
package com.samsung.android.game.gamebox.ui.gamelab.eureka.video;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.samsung.android.game.gamebox.GameBox;
import com.samsung.android.game.gamebox.YouTube;
import com.samsung.android.game.gamebox.analytics.Action;
import com.samsung.android.game.gamebox.analytics.Category;
import com.sec.game.gamebox.R;

import java.util.List;

public class VideoListAdapter extends RecyclerView.Adapter<VideoItemHolder> {
    private Context mContext;
    private List<YouTube.Video> mItems;

    public VideoListAdapter(Context context, List<YouTube.Video> list) {
        mContext = context;
        mItems = list;
    }

    @Override
    public VideoItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is passed
        // only so the row's layout params are resolved.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_video_item, parent, false);
        return new VideoItemHolder(view);
    }

    @Override
    public void onBindViewHolder(VideoItemHolder holder, int position) {
        // Declared final so the click listener below can capture the item of this bind.
        final YouTube.Video item = mItems.get(position);
        holder.setTitle(item.getTitle());
        holder.setIcon(mContext, item.getThumbnailUrl());

        holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameBox.getInstance().sendLog(Category.DISCOVERY_IN_LAB, Action.RUN_YOUTUBE);
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.getUrl()));
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }
}
