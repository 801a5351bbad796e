/*
 * Root layout of the wallpaper dialog, holding the image view, header and three footer buttons,
 * reached only through its getters. The fields are package-visible because the generated binder
 * assigns them directly.
 */
package com.samsung.android.preferences.wallpapaer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.samsung.android.dialog.compnent.view.GHeader;
import com.samsung.sgi.app.launcher.R;

public class WallpaperDialogView extends RelativeLayout {

	@BindView(R.id.wallpaper_image_view) WallpaperImageView wallpaperImageView;
	@BindView(R.id.gheader) GHeader header;
	@BindView(R.id.cover_back) Button coverBack;
	@BindView(R.id.cover_crop) Button coverCrop;
	@BindView(R.id.cover_ok) Button coverOk;

	public WallpaperDialogView(Context context) {
		super(context);
	}

	public WallpaperDialogView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WallpaperDialogView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public WallpaperDialogView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Binding runs after super so the inflated children exist; before this every getter
		// returns null.
		ButterKnife.bind(this);
	}

	public Button getCoverOk() {
		return coverOk;
	}

	public Button getCoverCrop() {
		return coverCrop;
	}

	public Button getCoverBack() {
		return coverBack;
	}

	public WallpaperImageView getWallpaperImageView() {
		return this.wallpaperImageView;
	}

	public GHeader getHeader() {
		return header;
	}
}
