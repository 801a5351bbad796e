/*
 * Root view of the crop dialog layout, a FrameLayout whose OK and Back buttons, image view, crop
 * preview and resize view are bound by ButterKnife when inflation finishes and handed to
 * CropController through the getters.
 */
package com.samsung.android.dialog.crop;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.samsung.android.dialog.crop.resize.ResizeView;
import com.samsung.sgi.app.launcher.R;

public class CropDialogView extends FrameLayout {


    /**
     * Package-private so the binder in the same package can assign these fields.
     */
    @BindView(R.id.cover_back)
    Button coverBack;
    @BindView(R.id.cover_ok)
    Button coverOk;
    @BindView(R.id.crop_view)
    ImageView imageView;
    @BindView(R.id.crop_preview)
    CropPreview cropPreview;
    @BindView(R.id.resize_view)
    ResizeView resizeView;

    public CropDialogView(Context context) {
        super(context);
    }

    public CropDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CropDialogView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CropDialogView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Binding happens here rather than in the constructors because the child views exist only once
     * the XML has been inflated; before this, the getters return null.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);

    }

    public Button getCoverBack() {
        return coverBack;
    }

    public Button getCoverOk() {
        return coverOk;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public CropPreview getCropPreview() {
        return cropPreview;
    }

    public ResizeView getResizeView() {
        return resizeView;
    }
}
