/*
 * Holds the open folder's child views and hands them to controllers. onFinishInflate looks the
 * views up once, so each getter returns null before inflation ends. The color picker controller is
 * created on first request and wired to the color change layout and title present at that moment.
 * It is never rebuilt, so the first request must come after onFinishInflate. The tray header is
 * only stored and returned here.
 */
package com.samsung.android.folder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.samsung.android.apptray.AppTrayHeader;
import com.samsung.android.apptray.BaseAppTrayView;
import com.samsung.sgi.app.launcher.R;

/**
 * Open folder: title, color picker and background over the folder pager. The tray header is
 * lent to it while the folder is open.
 */
public class FolderView extends BaseAppTrayView {
    private FolderEditText mTitle;
    private View mTitleHolder;
    private View mFolderBackground;
    private View mColorPicker;
    private ColorChangeLayout mColorChangeLayout;
    private FolderColorPickerController mColorPickerController;
    private AppTrayHeader mAppTrayHeader;

    public FolderView(Context context) {
        this(context, null);
    }

    public FolderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FolderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Each id must name a view of the cast type in this layout; a missing id leaves its field
        // null.
        mTitle = (FolderEditText) findViewById(R.id.folder_title);
        mTitleHolder = findViewById(R.id.folder_title_holder);
        mFolderBackground = findViewById(R.id.folder_background);
        mColorPicker = findViewById(R.id.color_picker);
        mColorChangeLayout = (ColorChangeLayout) findViewById(R.id.color_change_layout);
    }

    public FolderEditText getTitle() {
        return mTitle;
    }

    public View getTitleHolder() {
        return mTitleHolder;
    }

    public View getFolderBackground() {
        return mFolderBackground;
    }

    public View getColorPicker() {
        return mColorPicker;
    }

    public ColorChangeLayout getColorChangeLayout() {
        return mColorChangeLayout;
    }

    public FolderColorPickerController getFolderColorPickerController() {
        // Created once and reused; later calls return the same controller without rewiring it.
        if (mColorPickerController == null) {
            mColorPickerController = new FolderColorPickerController();
            mColorPickerController.setColorChangeLayout(mColorChangeLayout);
            mColorPickerController.setFolderEditText(mTitle);
        }
        return mColorPickerController;
    }

    /** Only records the header; FolderController adds it as a child. */
    public void setAppTrayHeaderView(AppTrayHeader appTrayHeader) {
        mAppTrayHeader = appTrayHeader;
    }

    public AppTrayHeader getAppTrayHeader() {
        return mAppTrayHeader;
    }
}
