/*
 * Shows the picture chosen in the picture-selection dialog at the screen's aspect ratio, lets the
 * user send it to the crop dialog, and on OK saves what the image view shows as the wallpaper. On
 * attach it wires the buttons once, dims and disables OK and Crop, injects the bus and starts an
 * asynchronous Picasso load; this class is the load's Callback, so onSuccess turns the buttons on
 * and onError goes back. Crop registers on the Otto bus before navigating, answerAvailable takes
 * the cropped bitmap, and onViewShowed unregisters. OK writes the image to a thumbnail file,
 * stores that path in default shared preferences, refreshes the wallpaper and opens the Game view.
 */
package com.samsung.android.preferences.wallpapaer;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;

import com.samsung.android.core.navigation.BaseController;
import com.samsung.android.core.navigation.Navigator;
import com.samsung.android.dialog.coverdialog.CoverDialogController;
import com.samsung.android.dialog.crop.CropResult;
import com.samsung.sgi.app.launcher.R;
import com.samsung.sgi.app.launcher.applicationmanager.IApplicationController;
import com.samsung.sgi.app.launcher.core.baseview.EViewType;
import com.samsung.sgi.app.launcher.core.configuration.ApplicationConfiguration;
import com.samsung.sgi.app.launcher.core.model.INavigateModel;
import com.samsung.sgi.app.launcher.game.policy.DialogToDialogNavigationPolicy;
import com.samsung.sgi.app.launcher.main.LauncherApplication;
import com.samsung.sgi.app.launcher.windset.Utils;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;

import javax.inject.Inject;

public class CropWallpaperController extends BaseController<WallpaperDialogView> implements View.OnClickListener, Callback {

	/**
	 * The tag is taken from CoverDialogController, so log lines from this class appear under that
	 * name.
	 */
	private static final String TAG = CoverDialogController.class.getSimpleName();
	/**
	 * Where the chosen wallpaper is saved; the same absolute path goes into preferences and is
	 * dropped from Picasso's cache after each save.
	 */
	final File file;
	private String imagePath;
	/**
	 * Loaded once and reused: it runs on the image view while a load is pending and is cleared on
	 * success or detach.
	 */
	private final Animation mAnimation;
	/**
	 * Usable screen height divided by width, fixed at construction; it shapes the image view and
	 * is passed to the crop dialog.
	 */
	private final float wallpaperAspectRatio;
	/**
	 * Stops listeners from being attached twice to the same view; reset to false when the view is
	 * set to null.
	 */
	private boolean isPopulated;
	/**
	 * False until Picasso reports success; OK and Crop clicks are ignored while false, and the
	 * footer alpha follows it.
	 */
	private boolean isClickEnable;
	/**
	 * Set only by a Crop click, so onViewShowed unregisters only after a matching register; Otto's
	 * Bus throws when asked to unregister an object it does not hold.
	 */
	private boolean isBusRegistered;
	private static final float ALPHA_HIDE = 0.3f;
	private static final float ALPHA_SHOW = 1f;

	/**
	 * Filled by the injector during afterAttach, so it is null before the first attach.
	 */
	@Inject
	Bus bus;

	public CropWallpaperController(IApplicationController applicationController) {
		super(applicationController);
		initNavigationPolicy();
		mAnimation = createAnimation(getApplicationController().getContext());
		file = Utils.getGameThumbnailFile(getApplicationController().getContext(), 0, "walpaper");
		wallpaperAspectRatio = ApplicationConfiguration.getUsableScreenHeight() / ApplicationConfiguration.getUsableScreenWidth();
	}

	/**
	 * The same policy object is added in both directions, covering moves from this dialog to
	 * CropDialog and back.
	 */
	private void initNavigationPolicy() {
		DialogToDialogNavigationPolicy dialogToDialog = new DialogToDialogNavigationPolicy();
		Navigator navigator = getApplicationController().getNavigator();
		navigator.addNavigationPolicy(getType(), EViewType.CropDialog, dialogToDialog);
		navigator.addNavigationPolicy(EViewType.CropDialog, getType(), dialogToDialog);
	}

	@Override
	public EViewType getType() {
		return EViewType.CropWallpaperDialog;
	}

	@Override
	public WallpaperDialogView createView(Context context) {

		// Inflated without a parent; the root's onFinishInflate binds the child views, so the
		// getters work once this returns.
		return (WallpaperDialogView) LayoutInflater.from(context).inflate(R.layout.wallpaper_view, null);
	}

	@Override
	protected void setView(WallpaperDialogView view) {
		super.setView(view);
		// Dropping the flag makes the next view get its aspect ratio and listeners in afterAttach.
		if (view == null) {
			setIsPopulated(false);
		}
	}

	@Subscribe
	public void answerAvailable(final CropResult cropResult) {
		final Bitmap bitmap = cropResult.getBitmap();
		Log.e(TAG, "answerAvailable2: bus " + bitmap);
		if (bitmap != null) {
			getView().getWallpaperImageView().setImageBitmap(bitmap);
		}
		// Cleared after use so the result does not carry its bitmap into a later delivery.
		cropResult.clear();
	}

	private void setIsPopulated(boolean isPopulated) {
		this.isPopulated = isPopulated;
	}

	private void populate(final WallpaperDialogView dialog) {
		dialog.getWallpaperImageView().setAspectRatio(wallpaperAspectRatio);
		populateHeader(dialog);
		populateFooter(dialog);
	}

	private void populateFooter(final WallpaperDialogView dialog) {
		dialog.getCoverBack().setOnClickListener(this);
		dialog.getCoverCrop().setOnClickListener(this);
		dialog.getCoverOk().setOnClickListener(this);
	}

	private void populateHeader(final WallpaperDialogView dialog) {
		Button buttonView = dialog.getHeader().getButtonView();
		buttonView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getApplicationController().getNavigator().onBackPress();
			}
		});
	}

	/**
	 * A null or recycled bitmap is skipped and the file keeps its old contents; otherwise the
	 * bitmap is written, recycled and must not be used again, and the Picasso cache entry for the
	 * file is invalidated so a later load of that path reads the new picture.
	 */
	private void updateBitmap(final Bitmap bitmap) {
		if (null != bitmap && !bitmap.isRecycled()) {
			Utils.saveBitmap(bitmap, file.getAbsolutePath());
			bitmap.recycle();
			Picasso.with(getApplicationController().getContext()).invalidate(file);
		}
	}

	@Override
	public void afterAttach() {
		super.afterAttach();

		// Only the first attach of a given view wires it.
		if (!isPopulated) {
			populate(getView());
		}
		setIsClickEnable(false);
		// Injection must precede any Crop click, which registers this object on the bus.
		LauncherApplication.getLauncherComponent().inject(this);
		extractInputData();
	}

	private void setIsClickEnable(final boolean isClickEnable) {
		this.isClickEnable = isClickEnable;
		updateFooterView();
	}

	/**
	 * Disabled buttons are dimmed to 0.3 but still receive clicks; onClick checks isClickEnable
	 * and does nothing for them.
	 */
	private void updateFooterView() {
		if (isClickEnable) {
			getView().getCoverOk().setAlpha(ALPHA_SHOW);
			getView().getCoverCrop().setAlpha(ALPHA_SHOW);
		} else {
			getView().getCoverOk().setAlpha(ALPHA_HIDE);
			getView().getCoverCrop().setAlpha(ALPHA_HIDE);
		}
	}

	@Override
	public void afterDeattach() {
		super.afterDeattach();
		// Stops the loading animation and releases the picture so the detached view holds no
		// bitmap.
		final WallpaperImageView wallpaperImageView = getView().getWallpaperImageView();
		wallpaperImageView.clearAnimation();
		wallpaperImageView.setImageDrawable(null);
	}

	@Override
	public void release() {
		super.release();
	}

	@Override
	public void onViewShowed() {
		if (isBusRegistered) {
			bus.unregister(this);
			isBusRegistered = false;
		}
		super.onViewShowed();
	}

	/**
	 * The path is whatever SelectPictureDialog stored under "selected_image". If it names an
	 * existing file the File overload is used, otherwise the string goes to Picasso, which treats
	 * it as a URI.
	 */
	private void extractInputData() {
		imagePath = (String) getNavigationModel().getData(EViewType.SelectPictureDialog, "selected_image");
		final WallpaperImageView imageView = getView().getWallpaperImageView();
		// CENTER_INSIDE keeps the animated placeholder whole; onSuccess switches to CENTER_CROP
		// for the loaded picture.
		imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		imageView.startAnimation(mAnimation);
		File imageFile = new File(imagePath);
		if (imageFile.exists()) {
			load(imageFile, imageView);
		} else {
			load(imagePath, imageView);
		}
	}

	private void load(final File imageFile, final WallpaperImageView imageView) {
		// Resized to the usable screen size with centerCrop, so the result fills the screen and
		// any overflow is trimmed.
		Picasso.with(getView().getContext())
			.load(imageFile)
			.resize((int) ApplicationConfiguration.getUsableScreenWidth(), (int) ApplicationConfiguration.getUsableScreenHeight()).centerCrop()
			.priority(Picasso.Priority.HIGH)
			.placeholder(R.drawable.load_picture_smole).into(imageView, this);
	}

	private void load(String imagePath, final WallpaperImageView imageView) {
		Picasso.with(getView().getContext())
			.load(imagePath)
			.resize((int) ApplicationConfiguration.getUsableScreenWidth(), (int) ApplicationConfiguration.getUsableScreenHeight()).centerCrop()
			.priority(Picasso.Priority.HIGH)
			.placeholder(R.drawable.load_picture_smole).into(imageView, this);
	}

	@Override
	public void onSuccess() {
		final WallpaperImageView imageView = getView().getWallpaperImageView();
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.clearAnimation();
		setIsClickEnable(true);
	}

	@Override
	public void onError() {
		// A failed load closes this dialog through back navigation.
		onBackPressed();
	}

	private Animation createAnimation(final Context context) {
		Animation anim = AnimationUtils.loadAnimation(context, R.anim.place_holder_animation);
		return anim;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.cover_back:
				getApplicationController().getNavigator().onBackPress();
				break;
			case R.id.cover_ok:
				if (isClickEnable) {
					onOkClick();
				}
				break;
			// This case has no break and falls into default, which only breaks.
			case R.id.cover_crop:
				if (isClickEnable) {
					onCropClick();
				}
			default:
				break;
		}
	}

	private void onCropClick() {
		// Registering before navigating lets the crop dialog's CropResult reach answerAvailable;
		// onViewShowed undoes it.
		bus.register(this);
		isBusRegistered = true;
		INavigateModel<EViewType, String, Object> navigateModel = getApplicationController().getModel().getNavigateModel();
		// The ratio is stored under the Game key with name "aspect_ratio" for the crop dialog to
		// read.
		navigateModel.addData(EViewType.Game, "aspect_ratio", wallpaperAspectRatio);
		getApplicationController().getNavigator().navigate(EViewType.CropDialog, true);
	}

	private void onOkClick() {
		final WallpaperImageView imageView = getView().getWallpaperImageView();
		// The drawing cache holds what the view currently shows, the loaded picture or the cropped
		// bitmap, and that is what gets saved.
		imageView.buildDrawingCache();
		updateBitmap(imageView.getDrawingCache());
		final IApplicationController applicationController = getApplicationController();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(applicationController.getContext().getApplicationContext());
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("settings_menu_wallpaper", file.getAbsolutePath());
		// commit writes synchronously, so the path is stored before updateWallpaper runs.
		editor.commit();
		applicationController.getWallpaperManager().updateWallpaper(LauncherApplication.getInstance().getApplicationController().getActivity());
		getApplicationController().getNavigator().navigate(EViewType.Game, true);
	}
}
