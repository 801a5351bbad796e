/*
 * Gallery variant of the applier that loads a local file instead of a path and reuses the parent's
 * image view, animation and callbacks. The load runs at low priority and skips reading and writing
 * Picasso's memory cache. centerCrop fills the full bounds: for example, 2000x1000 into 400x400 is
 * scaled to 800x400 and then cropped to 400x400.
 */
package com.samsung.android.dialog.selectpicture;

import com.samsung.android.dialog.model.SelectPictureModelGallery;
import com.samsung.sgi.app.launcher.R;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

public class SelectPictureViewApplierGallery extends SelectPictureViewApplier<SelectPictureModelGallery>  {
    private static final String TAG =   SelectPictureViewApplierGallery.class.getSimpleName();
    public SelectPictureViewApplierGallery(final int maxWidth, final int maxHeight) {
        super(maxWidth,maxHeight);
    }

    @Override
    public void apply(SelectPictureModelGallery data) {
        setId(data.getId());
        getImageView().startAnimation(getAlphaAnimation());
        Picasso.with(getImageView().getContext())
                .load(data.getFile())
                .priority(Picasso.Priority.LOW)
                .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                .resize(getMaxWidth(),getMaxHeight())
                .centerCrop()
                .placeholder(R.drawable.select_pick_loading_indicator)
                .into(getImageView(), this);
    }
}
