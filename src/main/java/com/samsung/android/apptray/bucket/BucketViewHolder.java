/*
 * Wires a bucket row's click and long-click to IBucketEvents, passing the row's current adapter
 * position, and loads the icon through BaseViewHelper. A long press draws the row into a new
 * bitmap that becomes the drag image.
 */
package com.samsung.android.apptray.bucket;

import android.content.ComponentName;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.samsung.android.baseview.bind.viewhelper.BaseViewHelper;

/**
 * Bucket icon: a tap takes the item out of the bucket, a long press drags it out.
 */
public class BucketViewHolder extends RecyclerView.ViewHolder {

    public BucketViewHolder(View itemView, final IBucketEvents events) {
        super(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // NO_POSITION means the row is being removed or is not yet laid out, so a tap in
                // that state is ignored.
                if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                    events.removeItemFromBucket(getAdapterPosition());
                }
            }
        });
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A zero-sized view cannot back a bitmap, because createBitmap throws when the
                // width or height is 0.
                if (getAdapterPosition() == RecyclerView.NO_POSITION || v.getWidth() == 0 || v.getHeight() == 0) {
                    return false;
                }
                Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
                v.draw(new Canvas(bitmap));
                // Returns true, consuming the long press, only when the drag started and the item
                // left the bucket.
                return events.onDragedItemFromBucket(getAdapterPosition(), bitmap, v) != null;
            }
        });
    }

    public void setIcon(ComponentName componentName) {
        BaseViewHelper.load((ImageView) itemView, componentName);
    }
}
