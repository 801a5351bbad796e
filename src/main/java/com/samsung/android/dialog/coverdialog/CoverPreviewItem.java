/*
 * Layout for a single preview cell, holding the cover image and the game icon, which
 * CoverDialogController places in the preview grid. Its children are bound once inflation
 * finishes. The controller sets the cover's aspect ratio, loads pictures into it and shows or
 * hides the icon.
 */
package com.samsung.android.dialog.coverdialog;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.samsung.sgi.app.launcher.R;

public class CoverPreviewItem extends RelativeLayout {

    @BindView(R.id.crop_preview_image)
    CropImageView cover;

    @BindView(R.id.crop_preview_icon)
    ImageView icon;

    public CoverPreviewItem(Context context) {
        super(context);
    }

    public CoverPreviewItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CoverPreviewItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CoverPreviewItem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Fields are set only once the layout's children exist, so the getters return null before
        // this runs.
        ButterKnife.bind(this);
    }


    /**
     * The controller loads pictures into this view, animates it and reads its drawing cache when
     * saving.
     */
    public CropImageView getCover() {
        return cover;
    }

    public ImageView getIcon() {
        return icon;
    }

}
