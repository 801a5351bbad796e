/*
 * A Picasso target that downloads one image for a model id, trying each URL of its list in turn
 * until one succeeds. count indexes the next URL to try. loadImage requests that URL resized to
 * the icon or cover dimensions and advances count, and onBitmapFailed just calls loadImage again.
 * A success passes the bitmap to the listener, and running out of URLs reports onDownloadFailed.
 * release cancels the pending request, clears the list and drops the listener, so any later
 * callback reports nothing.
 */
package com.samsung.sgi.app.launcher.game.main.controller;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.samsung.android.game.gamebox.util.Log;
import com.samsung.sgi.app.launcher.R;
import com.samsung.sgi.app.launcher.windset.Utils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.List;

public class LoadTarget implements Target {

    private static final String TAG = LoadTarget.class.getSimpleName();
    private final Context context;
    private final int id;
    private final List<String> imageList;
    /**
     * Index of the next URL to try; once a request has started, count - 1 is the URL in flight.
     */
    private int count;
    private int mWidth;
    private int mHeight;
    private OnBitmapLoadListener listener;
    private LoadImageController.ImageType mImageType;
    private long startLoadTime;

    public LoadTarget(Context context, int id, List<String> imageList,
                      OnBitmapLoadListener listener, LoadImageController.ImageType imageType) {
        this.context = context;
        this.id = id;
        this.imageList = imageList;
        this.listener = listener;
        mImageType = imageType;
        count = 0;
        initSize();
    }

    private void initSize() {
        // Icons get a square size from one dimension resource, while covers use separate width and
        // height resources.
        if (mImageType == LoadImageController.ImageType.ICON){
            mHeight = mWidth = Utils.getDimension(context.getResources(),
                    R.dimen.game_cabinet_thumbnails_size);
        }else {
            mHeight = Utils.getDimension(context.getResources(),
                R.dimen.game_cabinet_thumbnail_bg_height);
            mWidth = Utils.getDimension(context.getResources(),
                    R.dimen.game_cabinet_thumbnail_bg_width);
        }
    }


    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        Log.i(TAG, "onBitmapLoaded: time " + (System.currentTimeMillis() - startLoadTime));
        Log.i(TAG, "onBitmapLoaded " + id + ", " + from);
        if (listener != null) {
            listener.onDownloadFinish(id, bitmap, this, mImageType);
        }

    }

    public void release() {
        cancel();
        if (imageList != null) {
            // This is the same list instance the caller passed in, so releasing the target empties
            // the caller's list.
            imageList.clear();
        }
        listener = null;
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
        android.util.Log.e(TAG, "onBitmapFailed: time " + (System.currentTimeMillis() - startLoadTime));
        android.util.Log.e(TAG, "onBitmapFailed: id = " + id + ", " +
                "path = " + (imageList != null && !imageList.isEmpty() ?
                imageList.get(count - 1):imageList == null ? "null" : "empty"));
        // Moves on to the next URL; with a two-URL list, the second failure finds count equal to 2
        // and reports onDownloadFailed.
        loadImage();
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {

    }


    public void cancel() {
        Picasso.with(context).cancelRequest(this);
    }

    public void loadImage() {
        if (imageList != null ) {
            // An empty list fails at once, while a null list starts nothing and reports nothing.
            if (count < imageList.size()) {
                startLoadTime = System.currentTimeMillis();
                Picasso picasso = Picasso.with(context);
                picasso.load(imageList.get(count))
                        .resize(mWidth, mHeight)
                        .onlyScaleDown()
                        .priority(Picasso.Priority.LOW)
                        .into(this);

                count++;
            } else if (listener != null) {
                listener.onDownloadFailed(this, mImageType);
            }
        }

    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(super.toString());
        sb.append(' ').append(id).append(" type ").append(mImageType).append(" listSize ").append(imageList != null ? String.valueOf(imageList.size()) : "null");
        return sb.toString();
    }


    interface OnBitmapLoadListener {
        void onDownloadFinish(int aModelId, Bitmap aBitamp, LoadTarget aTarget, LoadImageController.ImageType imageType);

        void onDownloadFailed(LoadTarget aTarget, LoadImageController.ImageType imageType);
    }
}
