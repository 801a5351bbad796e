/*
 * Game grid layout that owns one resize frame, sized from its cells and kept hidden until a view
 * is bound to it.
 */
package com.samsung.android.game;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.samsung.android.screen.BaseGridLayout;
import com.samsung.sgi.app.launcher.core.baseview.EViewType;

public class GameScreenLayout extends BaseGridLayout {
	private static final String TAG = GameScreenLayout.class.getSimpleName();

	private GameResizeFrame mResizeFrameView;

	public GameScreenLayout(final Context context) {
		this(context, null, 0);
	}

	public GameScreenLayout(final Context context, final AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GameScreenLayout(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle, EViewType.Game);

		// Every constructor reaches this one, so the resize frame is always created.
		initResizeView(context);
		setClipToPadding(false);
	}
	private void initResizeView(Context context) {
		// Drops any earlier frame, so a repeated call leaves only one in the layout.
		removeView(mResizeFrameView);
		mResizeFrameView = new GameResizeFrame(context);
		// The values come from the cell size: for a 300 by 200 cell, the deltas are 150 wide and
		// 100 high and the minimum size is one cell, 300 by 200.
		mResizeFrameView.setDeltaHeight((int) (getCellHeight() / 2f));
		mResizeFrameView.setDeltaWidth((int) (getCellWidth() / 2f));
		mResizeFrameView.setAspectRatio(getCellWidth() / getCellHeight());
		mResizeFrameView.setMinWidth((int) getCellWidth());
		mResizeFrameView.setMinHeight((int) getCellHeight());
		mResizeFrameView.setVisibility(View.GONE);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		addView(mResizeFrameView, lp);
	}


	public GameResizeFrame getResizeFrameView() {
		return mResizeFrameView;
	}

	public void bindResizeView(View view) {
		mResizeFrameView.bindTargetView(view);
		// Moved to the top of the child order so the frame draws over the grid items.
		mResizeFrameView.bringToFront();
	}

	public void unbindResizeView() {
		// INVISIBLE, unlike the initial GONE, keeps the frame in layout; no unbind call is made on
		// the frame here.
		mResizeFrameView.setVisibility(View.INVISIBLE);
	}


}
