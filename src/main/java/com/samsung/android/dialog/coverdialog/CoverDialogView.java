/*
 * Root view of the cover dialog layout, a FrameLayout whose children are bound to fields once
 * inflation finishes. CoverDialogController reads the preview container, game grid layout,
 * icon-indicator checkbox, background image and the three footer buttons through the getters.
 * Fields remain null until onFinishInflate has run.
 */
package com.samsung.android.dialog.coverdialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.samsung.android.game.GameScreenLayout;
import com.samsung.sgi.app.launcher.R;

public class CoverDialogView extends FrameLayout {

    /**
     * The container that CoverDialogController sizes to the screenshot, moves and scales.
     */
    @BindView(R.id.crop_preview_container)
    View cropPreviewContainer;

    @BindView(R.id.gamescreen)
    GameScreenLayout gameScreenLayout;
    @BindView(R.id.use_icon_indicator)
    CheckBox IconIndicatorView;
    @BindView(R.id.crop_preview_background)
    ImageView gameSceneBackground;

    @BindView(R.id.cover_back)
    Button coverBack;

    @BindView(R.id.cover_crop)
    Button coverCrop;

    @BindView(R.id.cover_ok)
    Button coverOk;


    public CoverDialogView(Context context) {
        super(context);
    }

    public CoverDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CoverDialogView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CoverDialogView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding happens here, after the children are inflated, so fields are set only for views
        // created from the layout.
        ButterKnife.bind(this);
    }

    /**
     * Null if called before inflation has finished.
     */
    public View getCropPreviewContainer() {
        return cropPreviewContainer;
    }

    public GameScreenLayout getGameScreenView() {
        return gameScreenLayout;
    }

    public CheckBox getIconIndicatorView() {
        return IconIndicatorView;
    }

    public ImageView getGameSceneBackground() {
        return gameSceneBackground;
    }

    public Button getCoverBack() {
        return coverBack;
    }

    public Button getCoverCrop() {
        return coverCrop;
    }

    public Button getCoverOk() {
        return coverOk;
    }
}
