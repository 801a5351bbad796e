/*
 * Binds one SelectPictureModel to a list item's image. init finds the ImageView and loads the
 * placeholder animation once. apply starts that animation and asks Picasso to load the model's
 * path, and the Callback methods stop the animation on success or error. The item id is kept so
 * that a failed load can be reported to the OnLoadErrorListener along with the item it belongs to.
 * onRecycle resets this state and cancels the pending load. init must run before apply or
 * onRecycle, since both use the ImageView.
 */
package com.samsung.android.dialog.selectpicture;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.samsung.android.dialog.compnent.OnLoadErrorListener;
import com.samsung.android.dialog.compnent.adapter.ViewApplier;
import com.samsung.android.dialog.model.SelectPictureModel;
import com.samsung.sgi.app.launcher.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class SelectPictureViewApplier<T extends SelectPictureModel> implements ViewApplier<T>, Callback {

    private static final String TAG =   SelectPictureViewApplier.class.getSimpleName();
    /**
     * Id held between onRecycle and the next apply.
     */
    private static final int UNKNOWN = -1;
    private int id;
    private ImageView imageView;
    private OnLoadErrorListener onLoadErrorListener;

    private Animation mAlphaAnimation;

    /**
     * Bounds for the decoded bitmap, passed to Picasso's resize.
     */
    private final int maxWidth;
    private final int maxHeight;

    public SelectPictureViewApplier(final int maxWidth, final int maxHeight) {
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
    }

    @Override
    public void init(View view) {
        imageView = (ImageView) view.findViewById(R.id.id_image);
        mAlphaAnimation = createAnimation(view.getContext());
    }

    @Override
    public void apply(SelectPictureModel data) {
        setId(data.getId());
        imageView.startAnimation(mAlphaAnimation);
        // resize plus centerInside scales the image to fit within the bounds while keeping its
        // aspect ratio, e.g. 2000x1000 into 400x400 gives 400x200; the placeholder drawable shows
        // until the load finishes.
        Picasso.with(imageView.getContext())
                .load(data.getPath())
                .resize(maxWidth, maxHeight)
                .centerInside()
                .placeholder(R.drawable.select_pick_loading_indicator)
                .into(imageView, this);
    }

    protected int getId() {
        return id;
    }

    protected void setId(int id) {
        this.id = id;
    }

    @Override
    public void onRecycle() {
        setId(UNKNOWN);
        imageView.clearAnimation();
        // Cancelling keeps a slow load for the old item from landing in the reused ImageView.
        Picasso.with(imageView.getContext()).cancelRequest(imageView);
    }

    private Animation createAnimation(Context context)
    {
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.place_holder_animation);
        return anim;
    }

    @Override
    public void onSuccess() {
        imageView.clearAnimation();
    }

    @Override
    public void onError() {
        imageView.clearAnimation();
        // Reports the id set by the last apply; with no listener set, the failure is not reported.
        if (getOnLoadErrorListener() != null)
            getOnLoadErrorListener().onError(getId());
    }

    public OnLoadErrorListener getOnLoadErrorListener() {
        return onLoadErrorListener;
    }

    public void setOnLoadErrorListener(OnLoadErrorListener onLoadErrorListener) {
        this.onLoadErrorListener = onLoadErrorListener;
    }

    public int getMaxWidth() {
        return maxWidth;
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public Animation getAlphaAnimation() {
        return mAlphaAnimation;
    }
}
