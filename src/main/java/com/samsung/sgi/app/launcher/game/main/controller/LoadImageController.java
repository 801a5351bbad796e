/*
 * Starts image downloads for model items and hands each decoded bitmap to a single listener.
 * loadImage creates a LoadTarget for the id and its candidate URL list, stores it in the targets
 * list and starts it. The target calls back onDownloadFinish or onDownloadFailed, and both paths
 * remove and release it. Picasso holds its targets only weakly, so keeping them in this list keeps
 * each request's callback reachable until the request ends.
 */
package com.samsung.sgi.app.launcher.game.main.controller;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import com.samsung.sgi.app.launcher.windset.Shall;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class LoadImageController implements LoadTarget.OnBitmapLoadListener, Picasso.Listener {
    private static final String TAG = LoadImageController.class.getSimpleName();
    private OnRecommendedImageLoadListener listener;
    private List<LoadTarget> targets;
    private final Context context;

    public LoadImageController(Context context, OnRecommendedImageLoadListener listener) {
        // The constructor requires a listener; a null one is reported through Shall.fail.
        if (listener == null) {
            Shall.fail("empty load list");
        }

        this.context = context;
        this.listener = listener;
        targets = new ArrayList<>();
    }

    private void remove(LoadTarget aTarget) {
        targets.remove(aTarget);
        aTarget.release();
    }

    private LoadTarget createLoadTarget(int id, List<String> imageList, ImageType imageType) {
        LoadTarget loadTarget = new LoadTarget(context, id, imageList, this, imageType);
        targets.add(loadTarget);
        return loadTarget;
    }

    @Override
    public void onDownloadFinish(int aModelId, Bitmap bitmap, LoadTarget aTarget, ImageType imageType) {
        // A bitmap in any other config is copied into an immutable ARGB_8888 bitmap, so the
        // listener gets that format.
        Bitmap aBitmap = bitmap.getConfig() == Bitmap.Config.ARGB_8888 ? bitmap :
                bitmap.copy(Bitmap.Config.ARGB_8888, false);
        listener.onDownloadFinish(aModelId, aBitmap, imageType);
        remove(aTarget);
    }

    @Override
    public void onDownloadFailed(LoadTarget aTarget, ImageType imageType) {
        // Once every URL has failed, the target is dropped without the listener being told.
        remove(aTarget);
    }

    public void loadImage(int id, List<String> imageList, ImageType imageType) {
        LoadTarget loadTarget = createLoadTarget(id, imageList, imageType);
        loadTarget.loadImage();
    }

    @Override
    public void onImageLoadFailed(Picasso picasso, Uri uri, Exception exception) {
        Log.e(TAG,"onImageLoadFailed "+uri+" ex "+exception.getMessage());
    }


    public enum ImageType {
        COVER, ICON
    }


    public interface OnRecommendedImageLoadListener {
        void onDownloadFinish(int aModelId, Bitmap aBitmap, ImageType imageType);
    }
}
