/*
 * Drives the crop dialog: it inflates the layout, loads the picture chosen on the
 * picture-selection screen into the image view at that view's laid-out size, and on a successful
 * load hands the bitmap to the ResizeView and enables OK. Dragging inside the ResizeView is wired
 * to a MoveController, and each of the four corner handles to its own ResizerController and corner
 * policy. The load needs a source, read in afterAttach, and a size, recorded by the layout
 * listener; whichever arrives last starts it. OK posts the cropped bitmap on the Otto bus as a
 * CropResult and navigates back.
 */
package com.samsung.android.dialog.crop;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;

import com.samsung.android.core.navigation.BaseController;
import com.samsung.android.dialog.crop.resize.ResizeView;
import com.samsung.android.dialog.crop.resize.policy.BaseResizePolicy;
import com.samsung.android.dialog.crop.resize.policy.LeftBottomResizePolicy;
import com.samsung.android.dialog.crop.resize.policy.LeftTopResizePolicy;
import com.samsung.android.dialog.crop.resize.policy.RightBottomResizePolicy;
import com.samsung.android.dialog.crop.resize.policy.RightTopResizePolicy;
import com.samsung.sgi.app.launcher.R;
import com.samsung.sgi.app.launcher.applicationmanager.IApplicationController;
import com.samsung.sgi.app.launcher.common.utils.BitmapLoader;
import com.samsung.sgi.app.launcher.core.baseview.EViewType;
import com.samsung.sgi.app.launcher.main.LauncherApplication;
import com.squareup.otto.Bus;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;

import javax.inject.Inject;

public class CropController extends BaseController<CropDialogView> implements View.OnClickListener, Callback {
    private static final String TAG = CropController.class.getSimpleName();
    /**
     * Minimum crop width in pixels from the dimension resource, truncated to int; each corner
     * ResizerController gets it in place of its own default.
     */
    private int minCropWidth = (int) getApplicationController().getContext().getResources().getDimension(R.dimen.minCropWidth);
    private ComponentName imageComponentName;
    private String imagePath;
    /**
     * Bounds of the image view relative to its parent from the last layout pass; only its width
     * and height are used, as the Picasso target size. Null until the first layout.
     */
    private Rect cropViewRect;
    /**
     * Gates the OK button; false from attach until Picasso reports a successful load, so OK can't
     * crop before a bitmap exists.
     */
    private boolean isClickEnable;

    private static final float ALPHA_HIDE = 0.3f;
    private static final float ALPHA_SHOW = 1.0f;
    @Inject
    Bus bus;

    /**
     * Corner handle ids inside the ResizeView; each one gets its own ResizerController and the
     * policy chosen by getResizePolicy.
     */
    private int[] controlId = new int[]{R.id.top_left, R.id.top_rigth, R.id.bottom_left, R.id.bottom_right};

    public CropController(IApplicationController mApplicationController) {
        super(mApplicationController);
    }

    @Override
    protected void setView(CropDialogView view) {
        super.setView(view);
        if (view != null) {
            // Every time this listener fires, the bounds are recorded again and the image is
            // reloaded at that size, so the first load waits until the view has been laid out.
            view.getImageView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    cropViewRect = new Rect(left, top, right, bottom);
                    updateView();
                }
            });
            populateResizeView(view);
            populateFooter(view);
        }
    }

    private void populateFooter(CropDialogView view) {
        view.getCoverOk().setOnClickListener(this);
        view.getCoverBack().setOnClickListener(this);
    }

    @Override
    public void afterDeattach() {
        super.afterDeattach();
        imagePath = null;
        imageComponentName = null;
        // The sources are cleared above, so a later layout change finds no source and can't reload
        // the old picture into the emptied view.
        getView().getImageView().setImageDrawable(null);
    }

    @Override
    public void afterAttach() {
        super.afterAttach();
        // OK is dimmed and disabled, and the resize view is hidden, until onSuccess reverses both.
        setClickEnable(false);

        refreshResize();


        // Fills bus, which onClick needs when it posts the result.
        LauncherApplication.getLauncherComponent().inject(this);
        // Path and component both come from the picture-selection screen's navigation data; either
        // may be null.
        imagePath = (String) getNavigationModel().getData(EViewType.SelectPictureDialog, "selected_image");
        imageComponentName = (ComponentName) getNavigationModel().getData(EViewType.SelectPictureDialog, "selected_component_name");
        // Loads now if the image view has already been laid out; otherwise the layout listener
        // starts the load later.
        updateView();
    }

    private void refreshResize() {
        getView().getResizeView().setVisibility(View.GONE);

        // Ratio supplied by the game screen, if any; it is stored statically on ResizeView, where
        // ResizerController reads it to tie vertical resize to horizontal resize.
        Float aspectRatio = (Float) getApplicationController().getModel().getNavigateModel().getData(EViewType.Game, "aspect_ratio");
        if (aspectRatio != null) {
            ResizeView.setRatioHeightWidth(aspectRatio);
        } else {
            // default height-to-width ratio when the game provides none
            ResizeView.setRatioHeightWidth(0.5294118f);
        }
    }

    private void updateView() {
        // Without a source or a laid-out size this does nothing and waits for the missing one to
        // arrive.
        if ((imagePath != null || imageComponentName != null) && cropViewRect != null) {
            // Source priority: an existing file at imagePath, then a non-zero custom resource id
            // for the component, then imagePath handed to Picasso as a string.
            File imageFile = imagePath != null ? new File(imagePath) : null;
            if (imageFile != null && imageFile.exists()) {
                loadImage(imageFile);
            } else {
                if (imageComponentName != null) {
                    int customResourceId = BitmapLoader.getInstance().getCustomResourceId(imageComponentName);
                    if (customResourceId != 0) {
                        loadImage(customResourceId);
                        return;
                    }
                }
                loadImage(imagePath);
            }
        }
    }

    /**
     * The three overloads differ only in the Picasso source; each scales the picture to fit inside
     * the image view's size, keeping its aspect, and reports back to onSuccess or onError.
     */
    private void loadImage(File imageFile) {
        Picasso.with(getApplicationController().getContext()).load(imageFile).resize(cropViewRect.width(), cropViewRect.height()).centerInside().into(getView().getImageView(), this);
    }

    private void loadImage(int resId) {
        Picasso.with(getApplicationController().getContext()).load(resId).resize(cropViewRect.width(), cropViewRect.height()).centerInside().into(getView().getImageView(), this);
    }

    private void loadImage(String imagePath) {
        Picasso.with(getApplicationController().getContext()).load(imagePath).resize(cropViewRect.width(), cropViewRect.height()).centerInside().into(getView().getImageView(), this);
    }

    private void populateResizeView(CropDialogView cropDialogView) {
        ResizeView resizeView = cropDialogView.getResizeView();
        resizeView.setCropPreview(cropDialogView.getCropPreview());
        // A drag inside the resize view moves the whole crop frame; the view supplies the current
        // rect and border and receives the result.
        MoveController moveController = new MoveController();
        resizeView.setOnTouchListener(moveController);
        moveController.setListener(resizeView);
        for (int id : controlId) {
            populateResizer(id);
        }
    }

    /**
     * Min width is set before the policy, so setResizePolicy forwards minCropWidth to the corner
     * policy rather than the controller's default.
     */
    private void populateResizer(int id) {
        ResizeView resizeView = getView().getResizeView();
        ResizerController resizerController = new ResizerController();
        resizerController.addResizerListener(resizeView);
        resizerController.setMinWidth(minCropWidth);
        resizerController.setResizePolicy(getResizePolicy(id));
        resizeView.findViewById(id).setOnTouchListener(resizerController);
    }

    /**
     * Maps a handle id to its corner policy; an id outside controlId leaves the result null.
     */
    private BaseResizePolicy getResizePolicy(int id) {
        BaseResizePolicy policy = null;
        switch (id) {
            case R.id.top_left:
                policy = new LeftTopResizePolicy();
                break;
            case R.id.top_rigth:
                policy = new RightTopResizePolicy();
                break;
            case R.id.bottom_left:
                policy = new LeftBottomResizePolicy();
                break;
            case R.id.bottom_right:
                policy = new RightBottomResizePolicy();
                break;
        }
        return policy;
    }

    @Override
    public EViewType getType() {
        return EViewType.CropDialog;
    }

    @Override
    public CropDialogView createView(Context context) {
        // Inflated without a parent; setView can wire the child views right away because
        // ButterKnife binds them during inflation.
        CropDialogView cropDialogView = (CropDialogView) LayoutInflater.from(context).inflate(R.layout.crop_layout, null);
        setView(cropDialogView);
        return cropDialogView;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cover_ok:
                if (isClickEnable) {
                    // The crop is cut from CropPreview's current rect in bitmap pixels and posted
                    // before navigating back.
                    bus.post(new CropResult(getView().getCropPreview().getCroppedBitmap()));
                    getApplicationController().getNavigator().onBackPress();
                }
                break;
            case R.id.cover_back:
                // Back leaves without posting anything, whatever the load state.
                getApplicationController().getNavigator().onBackPress();
                break;
        }
    }

    /**
     * Picasso callback once the resized image is set: the bitmap handed to ResizeView is the
     * scaled one Picasso produced, not the original file.
     */
    @Override
    public void onSuccess() {
        Bitmap bitmap = ((BitmapDrawable) getView().getImageView().getDrawable()).getBitmap();
        ResizeView resizeView = getView().getResizeView();
        resizeView.setBitmap(bitmap);
        resizeView.setVisibility(View.VISIBLE);
        setClickEnable(true);
    }

    @Override
    public void onError() {

    }

    /**
     * Every change of the flag also refreshes the OK button's alpha, so its look and its state
     * stay in step.
     */
    private void setClickEnable(boolean clickEnable) {
        isClickEnable = clickEnable;
        updateFooterView();
    }

    private void updateFooterView() {
        // Only OK is dimmed; Back stays fully visible and always works.
        if (isClickEnable) {
            getView().getCoverOk().setAlpha(ALPHA_SHOW);
        } else {
            getView().getCoverOk().setAlpha(ALPHA_HIDE);
        }
    }
}
