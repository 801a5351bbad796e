/*
 * Runs a dialog that previews a picture chosen earlier as a game's cover, on top of a screenshot
 * of the game grid, and saves it when the user confirms. On attach it builds the preview grid
 * once, places one preview item at the game's cell, loads the picture through Picasso and reads
 * the icon-indicator flag from the model. The ok and crop buttons stay dimmed and ignored until
 * Picasso reports success. The crop button subscribes this controller to the Otto bus and opens
 * the crop dialog; a CropResult then replaces the preview bitmap. The subscription ends when this
 * view is shown again. Ok saves the rendered cover to a thumbnail file, updates the database,
 * posts a CoverDialogControllerResult and navigates back.
 */
package com.samsung.android.dialog.coverdialog;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.samsung.android.baseview.bind.viewhelper.GameViewHelper;
import com.samsung.android.core.navigation.BaseController;
import com.samsung.android.core.navigation.Navigator;
import com.samsung.android.dialog.crop.CropResult;
import com.samsung.android.game.GameGridController;
import com.samsung.android.game.GameScreenLayout;
import com.samsung.android.game.gamebox.GameBox;
import com.samsung.android.game.gamebox.analytics.Action;
import com.samsung.android.game.gamebox.analytics.Category;
import com.samsung.android.game.gamebox.analytics.Label;
import com.samsung.android.game.gamebox.callback.VoteCallback;
import com.samsung.android.game.gamebox.network.NetworkManager;
import com.samsung.sgi.app.launcher.R;
import com.samsung.sgi.app.launcher.applicationmanager.IApplicationController;
import com.samsung.sgi.app.launcher.core.baseview.EViewType;
import com.samsung.sgi.app.launcher.core.model.INavigateModel;
import com.samsung.sgi.app.launcher.core.params.LayoutParamsModel;
import com.samsung.sgi.app.launcher.datamanager.interfaces.IAppDataManager;
import com.samsung.sgi.app.launcher.game.main.model.GameModelItem;
import com.samsung.sgi.app.launcher.game.policy.DialogToDialogNavigationPolicy;
import com.samsung.sgi.app.launcher.main.LauncherApplication;
import com.samsung.sgi.app.launcher.windset.Utils;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;

import javax.inject.Inject;

public class CoverDialogController extends BaseController<CoverDialogView> implements View.OnClickListener, Callback {
    public static final String KEY_IMAGE_PATH = "selected_image";
    public static final String KEY_IMAGE_COMPONENT_NAME = "selected_component_name";
    public static final String PREVIUS_TYPE = "previus_type";


    /**
     * Alpha applied to the ok and crop buttons while clicks are blocked; ENABLE_ALPHA restores
     * full opacity.
     */
    private static final float DISABLE_ALPHA = 0.3f;
    private static final float ENABLE_ALPHA = 1;

    private static final String TAG = CoverDialogController.class.getSimpleName();

    @Inject
    Bus bus;

    private GameGridController gameGridController;
    /**
     * Grid item that holds the preview's cell position; populateBackground overwrites its layout
     * params and afterDeattach removes it from the grid by its id.
     */
    private GameModelItem stubModelItem;
    private CoverPreviewItem previewItem;
    private String imagePath;
    /**
     * Set to true only when a crop result with a bitmap arrives, and reset on every attach; it
     * decides the analytics label and whether a vote is sent on ok.
     */
    private boolean isCropApply;
    private Animation mAnimation;
    /**
     * Gates the ok and crop buttons: false from attach until Picasso's onSuccess.
     */
    private boolean isClickEnable;
    /**
     * Tracks the bus subscription so onViewShowed unregisters only after onCropClick registered.
     */
    private boolean isBusRegistered;

    public CoverDialogController(IApplicationController applicationController) {
        super(applicationController);
        initModel();
    }

    private void initModel() {
        stubModelItem = new GameModelItem();
        // Id 0 is the key afterDeattach uses to remove this item from the grid again.
        stubModelItem.setId(0);
        // Placeholder layout, replaced by the "cell_for_cover" value in populateBackground before
        // the item is added to the grid.
        LayoutParamsModel stubData = new LayoutParamsModel(0, 0, 1, 1);
        stubModelItem.setLayoutParams(stubData);
    }

    private void initNavigationPolicy() {
        DialogToDialogNavigationPolicy dialogToDialog = new DialogToDialogNavigationPolicy();
        Navigator navigator = getApplicationController().getNavigator();
        // Policies are registered in both directions so navigating to the crop dialog and back to
        // this one both go through DialogToDialogNavigationPolicy.
        navigator.addNavigationPolicy(getType(), EViewType.CropDialog, dialogToDialog);
        navigator.addNavigationPolicy(EViewType.CropDialog, getType(), dialogToDialog);
    }

    @Override
    public EViewType getType() {
        return EViewType.CoverDialog;
    }

    @Override
    public CoverDialogView createView(Context context) {
        // Runs with each view creation, so the policies are registered again whenever a new view
        // is made.
        initNavigationPolicy();
        mAnimation = createAnimation(context);
        return (CoverDialogView) LayoutInflater.from(context).inflate(R.layout.crop_preview_dialog, null);
    }

    private void populate(CoverDialogView dialog) {

        GameScreenLayout gameScreenView = dialog.getGameScreenView();
        // The grid controller is created here only; afterAttach checks it for null to run populate
        // just once per view, and release() nulls it so the next attach rebuilds it.
        gameGridController = new GameGridController(0, this, gameScreenView);

        previewItem = (CoverPreviewItem) LayoutInflater.from(getApplicationController().getContext()).inflate(R.layout.crop_preview_item, null);

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) gameScreenView.getLayoutParams();
        // Sets the preview grid to the game screen's grid width so the preview cell lines up with
        // the screenshot behind it.
        layoutParams.width = (int) Utils.getGridSize(gameScreenView.getResources(), EViewType.Game).x;
        gameScreenView.requestLayout();

        populateHeader();
        populateFooter(dialog);
    }


    @Subscribe
    public void answerAvailable(CropResult cropResult) {
        Bitmap bitmap = cropResult.getBitmap();
        Log.e(TAG, "answerAvailable2: bus " + bitmap);
        // A result without a bitmap leaves the preview and isCropApply as they were, but clear()
        // is still called on it.
        if (null != bitmap) {
            isCropApply = true;
            previewItem.getCover().setImageBitmap(bitmap);
        }
        cropResult.clear();
    }

    private void populateFooter(CoverDialogView dialog) {
        dialog.getCoverBack().setOnClickListener(this);
        dialog.getCoverCrop().setOnClickListener(this);
        dialog.getCoverOk().setOnClickListener(this);
    }

    private void populateHeader() {
        getView().getIconIndicatorView().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // INVISIBLE rather than GONE keeps the icon's space in the preview layout.
                previewItem.getIcon().setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);
                GameModelItem gameModelItem = getModelItem();
                if (null != gameModelItem) {
                    gameModelItem.setUseIconIndicator(isChecked);
                }
                GameBox.getInstance().sendLog(Category.IMAGE_CHANGE, Action.SET_ICON, isChecked ? Label.ON : Label.OFF);
            }
        });
    }


    private void updateBitmap(Bitmap bitmap) {

        // Null and recycled bitmaps are skipped without saving anything.
        if (null != bitmap && !bitmap.isRecycled()) {

            GameModelItem cabinetModel = getModelItem();
            if (null == cabinetModel) {
                Log.e(TAG, "updateBitmap: ", new IllegalAccessError());
                return;
            }
            // The thumbnail path depends on the model id with a "crop_" prefix, so repeated saves
            // for one game overwrite the same file.
            String path = Utils.getGameThumbnailFile(getApplicationController().getContext(), cabinetModel.getId(), "crop_").getAbsolutePath();
            Utils.saveBitmap(bitmap, path);
            File file = new File(path);
            // Invalidates Picasso's cached entry for the file, or for the path string when no file
            // exists, so later loads pick up the newly saved image instead of a cached one.
            if (file.exists()) {
                Picasso.with(getApplicationController().getContext()).invalidate(file);
            } else {
                Picasso.with(getApplicationController().getContext()).invalidate(path);
            }
            if (!path.equals(cabinetModel.getCoverPath())) {
                cabinetModel.setCoverPath(path);
            }

            //update database
            IAppDataManager dataManager = getApplicationController().getAppDataManager();
            // Persists the new cover path for this game id, keeping its current state.
            dataManager.updateAppGameData(cabinetModel.getId(), cabinetModel.getState(), null, path, false);
        }
    }

    private GameModelItem getModelItem() {
        return getModel() != null ? getModel().getGameCabinetModel() : null;
    }


    @Override
    public void afterDeattach() {
        super.afterDeattach();
        // Removes the preview item that populateBackground added, so the next attach can add it
        // again at a new cell.
        gameGridController.removeItem(stubModelItem.getId());
        // Undoes the 1.2 zoom that populateBackground may apply for a one-cell item.
        getView().getCropPreviewContainer().setScaleX(1);
        getView().getCropPreviewContainer().setScaleY(1);
        // Stops a pending load so a late callback does not update a detached preview.
        Picasso.with(getApplicationController().getContext()).cancelRequest(previewItem.getCover());
        previewItem.getCover().clearAnimation();

    }

    @Override
    public void afterAttach() {
        super.afterAttach();
        if (gameGridController == null) {
            populate(getView());
        }
        // Each attach starts with no crop applied and dimmed buttons until the new picture loads.
        isCropApply = false;
        setIsClickEnable(false);
        // Injection happens before loadCover and any click handler, which use the bus.
        LauncherApplication.getLauncherComponent().inject(this);
        populateItem();
        populateBackground();
        loadCover();
        loadIcon();
    }

    private void populateItem() {
        Float aspectRatio = (Float) getApplicationController().getModel()
                .getNavigateModel()
                .getData(EViewType.Game,
                        "aspect_ratio");
        if (aspectRatio != null) {
            previewItem.getCover().setAspectRatio(aspectRatio);
        } else {
            // Fallback ratio used when the game screen supplied no "aspect_ratio" value.
            float defaultAspectRation = 0.5294118f;
            previewItem.getCover().setAspectRatio(defaultAspectRation);
        }

    }

    private void populateBackground() {

        INavigateModel<EViewType, String, Object> navigateModel = getApplicationController().getModel().getNavigateModel();
        Bitmap bitmap = (Bitmap) navigateModel.getData(EViewType.Game, "screen_shot");
        LayoutParamsModel layoutParamsModel = (LayoutParamsModel) navigateModel.getData(EViewType.Game, "cell_for_cover");

        // Without a cell the item is not added and the container is neither sized nor centred.
        if (null == layoutParamsModel) {
            Log.e(TAG, "populateBackground: ", new IllegalArgumentException("please set bitmap and layoutParamsModel"));
            return;
        }

        getView().getGameSceneBackground().setImageBitmap(bitmap);
        stubModelItem.setLayoutParams(layoutParamsModel);
        gameGridController.addItem(previewItem, stubModelItem, false);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getApplicationController().getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;

        View cropPreviewContainer = getView().getCropPreviewContainer();
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) cropPreviewContainer.getLayoutParams();

        // The preview container takes the screenshot's pixel size, so the screenshot and grid
        // overlay match one to one.
        cropPreviewContainer.getLayoutParams().width = bitmap.getWidth();
        cropPreviewContainer.getLayoutParams().height = bitmap.getHeight();

        int centerItemPositionY = ((FrameLayout.LayoutParams) previewItem.getLayoutParams()).topMargin + previewItem.getLayoutParams().height / 2;
        // Shifts the container so the preview item's centre sits at the screen's vertical middle.
        // Example: screen height 1920, item top margin 300 and height 400 give centre 500, so the
        // top margin becomes 960 - 500 = 460.
        layoutParams.topMargin = height / 2 - centerItemPositionY;

        if (layoutParamsModel.getSpanX() == 1 && layoutParamsModel.getSpanY() == 1) {

            // For a one-cell item the container is zoomed by 1.2. With the item in column 0 the
            // pivot is the left edge; otherwise it is the right edge at the bitmap width. The
            // pivot's vertical position is the item's centre, so it stays at the middle of the
            // screen.
            cropPreviewContainer.setPivotX(layoutParamsModel.getCell().x == 0 ? 0 : bitmap.getWidth());
            cropPreviewContainer.setPivotY(centerItemPositionY);
            cropPreviewContainer.setScaleX(1.2f);
            cropPreviewContainer.setScaleY(1.2f);

        }
    }


    private void loadIcon() {
        GameModelItem gameCabinetModel = getModelItem();
        if (null == gameCabinetModel) {
            Log.e(TAG, "loadIcon: ", new IllegalAccessError());
            return;
        }
        boolean useIconIndicator = gameCabinetModel.isUseIconIndicator();
        GameViewHelper.setIcon(previewItem.getIcon(), gameCabinetModel);
        // CompoundButton calls its listener only when the state changes, so the visibility is also
        // set directly below for the unchanged case.
        getView().getIconIndicatorView().setChecked(useIconIndicator);
        previewItem.getIcon().setVisibility(useIconIndicator ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void release() {
        super.release();
        gameGridController = null;
    }

    @Override
    public void onViewShowed() {
        if (isBusRegistered) {
            // Ends the bus subscription that onCropClick started, once this view is shown again.
            bus.unregister(this);
            isBusRegistered = false;
        }
        super.onViewShowed();
    }


    private void loadCover() {
        imagePath = (String) getNavigationModel().getData(EViewType.SelectPictureDialog, KEY_IMAGE_PATH);
        // The placeholder animation runs until onSuccess or onError clears it; CENTER keeps the
        // placeholder drawable unscaled while loading.
        previewItem.getCover().startAnimation(mAnimation);
        previewItem.getCover().setScaleType(ImageView.ScaleType.CENTER);
        File imageFile = new File(imagePath);
        // A path to an existing local file loads as a File; anything else, such as a URL, loads as
        // a string.
        if (imageFile.exists()) {
            load(imageFile);
        } else {
            load(imagePath);
        }
    }


    private void load(File imageFile) {
        Picasso.with(getView().getContext())
                .load(imageFile)
                .fit()
                .centerCrop()
                .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                .priority(Picasso.Priority.HIGH)
                .placeholder(R.drawable.load_picture_smole)
                .into(previewItem.getCover(), this);
    }

    /**
     * Unlike the File overload, this one uses Picasso's default memory caching.
     */
    private void load(String imagePath) {
        Picasso.with(getView().getContext())
                .load(imagePath)
                .fit()
                .centerCrop()
                .priority(Picasso.Priority.HIGH)
                .placeholder(R.drawable.load_picture_smole)
                .into(previewItem.getCover(), this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cover_back:
                // Back works at any time; ok and crop are ignored until the picture has loaded.
                getApplicationController().getNavigator().onBackPress();
                break;
            case R.id.cover_ok:
                if (isClickEnable) {
                    onOkClick();
                }
                break;
            case R.id.cover_crop:
                if (isClickEnable) {
                    onCropClick();
                }
                break;
        }
    }

    private void onCropClick() {
        // Registering before navigating lets answerAvailable receive the CropResult posted while
        // the crop dialog is open.
        bus.register(this);
        isBusRegistered = true;
        getApplicationController().getNavigator().navigate(EViewType.CropDialog, true);
    }

    private void onOkClick() {
        // The cover's drawing cache is the image as currently shown, with any crop applied, and is
        // what gets saved as the cover.
        previewItem.getCover().buildDrawingCache();
        updateBitmap(previewItem.getCover().getDrawingCache());
        GameModelItem model = getModelItem();
        if (model != null) {
            bus.post(new CoverDialogControllerResult(model.getId(), getView().getIconIndicatorView().isChecked()));
            // A vote is sent only for an uncropped picture whose path does not contain "storage".
            // For example, "/storage/emulated/0/a.jpg" sends no vote.
            if (!isCropApply && !imagePath.contains("storage")) {
                voteImageUp(imagePath);
            }
        }

        // Returns to the view type that the picture-selection dialog stored under PREVIUS_TYPE.
        EViewType type = (EViewType) getApplicationController()
                .getModel()
                .getNavigateModel()
                .getData(EViewType.SelectPictureDialog,
                        PREVIUS_TYPE);
        getApplicationController().getNavigator().navigate(type, true);
        GameBox.getInstance().sendLog(Category.IMAGE_CHANGE, Action.SET_IMAGE, isCropApply ? Label.WITH_CROP : Label.WITHOUT_CROP);
    }


    private void voteImageUp(String imagePath) {
        GameModelItem modelItem = getModelItem();
        if (null != modelItem) {
            // Without a component name there is no package to vote for, so no request is sent.
            ComponentName componentName = modelItem.getComponentName();
            if (null != componentName) {
                String packageName = componentName.getPackageName();
                VoteCallback callback = new VoteCallback() {
                    @Override
                    public void onUpdate() {

                    }

                    @Override
                    public void onError(String errorMessage) {

                    }
                };
                GameBox.getInstance().requestVote(packageName, imagePath, NetworkManager.VoteType.IMAGE_UP, callback);
            }
        }
    }

    private Animation createAnimation(Context context) {
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.place_holder_animation);
        return anim;
    }


    @Override
    public void onSuccess() {
        previewItem.getCover().clearAnimation();
        // A successful load enables ok and crop and switches to CENTER_CROP for the loaded
        // picture.
        setIsClickEnable(true);
        previewItem.getCover().setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    private void setIsClickEnable(boolean isClickEnable) {
        this.isClickEnable = isClickEnable;
        updateFooterView();
    }

    private void updateFooterView() {
        if (isClickEnable) {
            getView().getCoverOk().setAlpha(ENABLE_ALPHA);
            getView().getCoverCrop().setAlpha(ENABLE_ALPHA);
        } else {
            getView().getCoverOk().setAlpha(DISABLE_ALPHA);
            getView().getCoverCrop().setAlpha(DISABLE_ALPHA);
        }
    }

    @Override
    public void onError() {
        // After a failed load only the animation stops; the buttons stay dimmed and ok and crop
        // stay ignored.
        previewItem.getCover().clearAnimation();
    }
}
