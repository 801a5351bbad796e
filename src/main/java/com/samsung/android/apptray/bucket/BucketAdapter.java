/*
 * Adapts a list of BucketModelItem to recycler rows, inflating one bucket item layout per holder
 * and showing the component icon of each entry.
 */
package com.samsung.android.apptray.bucket;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.samsung.sgi.app.launcher.R;

import java.util.List;

public class BucketAdapter extends RecyclerView.Adapter<BucketViewHolder> {
    private static final String TAG = BucketAdapter.class.getSimpleName();
    private List<BucketModelItem> mDatas;
    private IBucketEvents mBucketEvents;

    public BucketAdapter(List datas) {
        // The list is held as passed, not copied, so any change to it must be followed by adapter
        // notifications.
        mDatas = datas;
    }

    @Override
    public BucketViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.bucket_item_layout, parent, false);
        // Each holder receives the events listener set at the time it is created, so
        // setBucketEvents must be called before any rows are created.
        BucketViewHolder bucketViewHolder = new BucketViewHolder(view, mBucketEvents);
        return bucketViewHolder;
    }

    @Override
    public void onBindViewHolder(BucketViewHolder holder, int position) {
        BucketModelItem bucketModelItem = mDatas.get(position);
        holder.setIcon(bucketModelItem.getComponentName());
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public void setBucketEvents(IBucketEvents bucketEvents) {
        mBucketEvents = bucketEvents;
    }
}
