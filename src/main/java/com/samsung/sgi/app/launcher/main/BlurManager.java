/*
 * Shows a blurred or solid-colour snapshot of a root container as a fading overlay above a chosen
 * child. init creates the single shared instance, and initBlur captures the snapshot and inserts
 * the overlay fully transparent. startBlur or setBlurProgress raise the overlay's alpha, and
 * unblur fades it out and removes it through clear. In normal mode the snapshot is drawn
 * downsampled and blurred with RenderScript; in simple mode it is a tiny bitmap filled with one
 * colour, and changeMode switches between the two.
 */
package com.samsung.sgi.app.launcher.main;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.samsung.sgi.app.launcher.R;
import com.samsung.sgi.app.launcher.windset.Utils;

public class BlurManager {
	private final static String TAG = BlurManager.class.getSimpleName();

	/**
	 * Radius for ScriptIntrinsicBlur, which accepts values above 0 up to 25.
	 */
	private static final int DEFAULT_RADIUS = 15;
	private static final int DEFAULT_DOWN_SAMPLING = 10;
	private static BlurManager instance;

	private RenderScript mRenderScript;
	private ImageView blurredView;
	private ViewGroup mRootContainer;
	private Bitmap mBlurredBitmap;

	private boolean isBlurApply;

	private final int mGradientColor;
	private final int mSimpleGradientColor;

	private boolean isSimpleModeEnabled;

	/**
	 * Each call replaces the shared instance; getInstance returns null before the first init and
	 * after destroy.
	 */
	public static BlurManager init(ViewGroup rootContainer) {
		instance = new BlurManager(rootContainer);
		return instance;
	}

	public static BlurManager getInstance() {
		return instance;
	}

	private BlurManagerLayout mBlurManagerLayout;

	private BlurManager(ViewGroup rootContainer) {
		mRootContainer = rootContainer;
		mBlurManagerLayout = new BlurManagerLayout(rootContainer.getContext());
        
		// The image stretches over the whole overlay, so a small or downsampled bitmap fills the
		// area.
		blurredView = createImageView(rootContainer);
		mBlurManagerLayout.addView(blurredView);
		mGradientColor = Utils
				.getResourceColor(rootContainer.getResources(), R.color.game_scene_bg_color);
		mSimpleGradientColor = Utils.getResourceColor(rootContainer.getResources(), R.color.game_scene_simple_bg_color);

	}

	private ImageView createImageView(ViewGroup viewGroup) {
		ImageView result = new ImageView(viewGroup.getContext());
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		
		result.setLayoutParams(params);
		result.setScaleType(ImageView.ScaleType.FIT_XY);
		return result;
	}

	/**
	 * Adds a blurred copy of the root container right above the target view,
	 * initially transparent. Does nothing if the target is not a child of the
	 * root container or the blur layer is already attached.
	 * 
	 * @param target
	 *            child view of the root container
	 * @return True if the blur layer was added
	 */
	public boolean initBlur(View target) {
		boolean result = true;
		final long tsStart = System.currentTimeMillis();

		int index = mRootContainer.indexOfChild(target);
		// index is -1 when the target is not a direct child; a parent on the overlay means it is
		// already shown.
		if ((index != -1) && (mBlurManagerLayout.getParent() == null)) {

			long ts2 = System.currentTimeMillis();
			mBlurredBitmap = createBitmap(isSimpleModeEnabled);
			isBlurApply = true;
			blurredView.setImageBitmap(mBlurredBitmap);

			mBlurManagerLayout.setAlpha(0);

			// Inserted at index + 1 so it draws just above the target and below any later
			// children.
			mRootContainer.addView(mBlurManagerLayout, index + 1);
		} else {
			result = false;
		}
		return result;
	}

	public Bitmap createBitmap(boolean forSimpleMode){
		Bitmap result = null;
		if(forSimpleMode){
			// A 10x10 bitmap of one colour is enough because the FIT_XY image view stretches it.
			result = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
			result.eraseColor(mSimpleGradientColor);
		}else{
			Bitmap tmp = Utils.drawViewToBitmap(mRootContainer, DEFAULT_DOWN_SAMPLING,
					mGradientColor);
			 result = apply(mRootContainer.getContext(), tmp);
			// apply returns a separate copy, so the downsampled capture can be recycled here.
			tmp.recycle();
		}
		return result;
	}
	
	public Bitmap getBlurredBitmap(){
		return mBlurredBitmap;
	}

	public void setBlurProgress(float progress) {
		setBlurProgress(progress, true);
	}
	
	public void setBlurProgress(float progress, boolean cancelAnimation) {
		if(cancelAnimation){
			// The listener is removed before cancelling, because cancelling a pending unblur would
			// otherwise run its end callback and remove the overlay.
			mBlurManagerLayout.clearAnimation();
			mBlurManagerLayout.animate().setListener(null).cancel();
		}
	
		mBlurManagerLayout.setAlpha(progress);
	}

	public void startBlur(long duration) {
		mBlurManagerLayout.clearAnimation();
		animateAlpha(mBlurManagerLayout, 1.0f, duration, null, null);
	}
	public void startBlur(long duration, Interpolator interpolator) {
		mBlurManagerLayout.clearAnimation();
		animateAlpha(mBlurManagerLayout, 1.0f, duration, null, interpolator);
	}
	public void clear() {
		mRootContainer.removeView(mBlurManagerLayout);
		blurredView.setImageBitmap(null);
		isBlurApply = false;
	}

	public void unblur(long duration) {
		unblur(duration, null);
	}

	public void unblur(long duration, Interpolator interpolator) {
		mBlurManagerLayout.clearAnimation();
		// The overlay is removed only when the fade to zero ends; clear also drops the image and
		// resets isBlurApply.
		animateAlpha(mBlurManagerLayout, 0.0f, duration, new AnimatorListenerAdapter(){
			@Override
			public void onAnimationEnd(Animator animation) {
				clear();
			}
		}, interpolator);
	}

	public Bitmap apply(Context context, Bitmap sentBitmap) {
		return apply(context, sentBitmap, DEFAULT_RADIUS);
	}

	public Bitmap apply(Context context, Bitmap sentBitmap, int radius) {
		// The blurred pixels go into a mutable copy of the same config, so sentBitmap is left
		// unchanged.
		Bitmap bitmap = sentBitmap.copy(sentBitmap.getConfig(), true);
		// The RenderScript context is created once and reused until destroy, while the allocations
		// and the script are destroyed after each call.
		if (mRenderScript == null) {
			mRenderScript = RenderScript.create(context);
		}
		final RenderScript rs = mRenderScript;
		final Allocation input = Allocation.createFromBitmap(rs, sentBitmap,
				Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
		final Allocation output = Allocation.createTyped(rs, input.getType());
		final ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs,
				Element.U8_4(rs));
		script.setRadius(radius);
		script.setInput(input);
		script.forEach(output);
		output.copyTo(bitmap);

		input.destroy();
		output.destroy();
		script.destroy();

		return bitmap;
	}

	public void setAlpha(View view, float alpha) {
		view.setAlpha(alpha);
	}

	public void animateAlpha(View view, float toAlpha, long duration,Animator.AnimatorListener animatorListener, Interpolator interpolator) {
		// ViewPropertyAnimator starts by itself on the next frame; passing null as the listener
		// clears an earlier one.
		ViewPropertyAnimator animate = view.animate().alpha(toAlpha).setDuration(duration);
		animate.setInterpolator(interpolator);
		animate.setListener(animatorListener);
	}

	/**
	 * Releases RenderScript, recycles the current bitmap and detaches the overlay before dropping
	 * the shared instance; with no instance it only resets the field.
	 */
	public static void destroy() {
		if (instance != null) {
			if (instance.mRenderScript != null) {
				instance.mRenderScript.destroy();
			}
			if(instance.mBlurredBitmap != null && !instance.mBlurredBitmap.isRecycled()){
				instance.mBlurredBitmap.recycle();
				instance.mBlurredBitmap = null;
			}
			
			instance.clear();
		}
		instance = null;
	}

	public boolean isBlurApply() {
		return isBlurApply;
	}
	
	public void changeMode(boolean blurEnabled){
		boolean changeState = false;
		
		// Only a real switch counts: a request matching the current mode does nothing.
		if(!isSimpleModeEnabled && !blurEnabled){
			changeState = true;
		}else if(isSimpleModeEnabled && blurEnabled){
			changeState = true;
		}
		
		if(changeState){
			isSimpleModeEnabled = !blurEnabled;
			// If an overlay is showing, its bitmap is rebuilt for the new mode.
			if(isBlurApply){
				mBlurredBitmap = createBitmap(isSimpleModeEnabled);
				blurredView.setImageBitmap(mBlurredBitmap);
			}	
		}
	}
	public boolean isSimpleModeEnabled(){
		return isSimpleModeEnabled;
	}
	
	
	private static class BlurManagerLayout extends FrameLayout {

		public BlurManagerLayout(Context context) {
			super(context);
			
			setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
		
	}
}
