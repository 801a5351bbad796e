/*
 * Hosts ThemeView full screen. onCreate sets up the action bar and header, draws behind a
 * transparent status bar, applies the stored theme, installs the view with a listener that
 * finishes with RESULT_OK after Apply, and then paints the background layers. The home item, the
 * header button and the system back key all go through onBackPressed, which first lets the view
 * close an open preview.
 */
package com.samsung.android.preferences.themes;

import android.app.ActionBar;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;

import com.samsung.android.dialog.compnent.view.GHeader;
import com.samsung.sgi.app.launcher.R;
import com.samsung.sgi.app.launcher.main.BlurManager;
import com.samsung.sgi.app.launcher.main.LauncherWallpaperManager;
import com.samsung.sgi.app.launcher.windset.Utils;

public class ThemesActivity extends Activity implements View.OnClickListener {
    ThemeView view;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (BlurManager.getInstance() == null) {
            // finish only schedules the close, so the rest of onCreate still runs. setWallpaper
            // has its own fallback for a missing BlurManager.
            finish();
        }
        iniActionBar();
        iniHeader();
        Window window = getWindow();
        window.setStatusBarColor(Color.TRANSPARENT);
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // The style has to be set before ThemeView is built and inflated below, so that its views
        // resolve attributes against that theme.
        ThemeManagerAndroid.onActivityCreateSetTheme(this);

        view = new ThemeView(this);
        view.setThemeListener(new ThemeView.ThemeListener() {
            @Override
            public void themeAccept() {
                setResult(RESULT_OK);
                finish();
            }
        });
        setContentView(view);
        // Runs after setContentView because it finds the container and blur layer in the new view
        // hierarchy.
        setWallpaper();
    }

    private void iniActionBar() {
        final ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setCustomView(R.layout.preference_action_bar);
        }
    }

    private void iniHeader() {
        final GHeader header = (GHeader) findViewById(R.id.gheader);
        header.getButtonView().setOnClickListener(this);
        header.getTitleView().setText(
                Utils.getResourceString(getResources(), R.string.game_dialog_choose_theme));
    }

    /**
     * Uses the stored wallpaper image for the container when its path is non-empty and a bitmap
     * loads. The blur layer gets the blurred bitmap when one is available, and otherwise the
     * welcome page background.
     */
    private void setWallpaper() {
        String imagePath = LauncherWallpaperManager.getImagePath(this);
        if (!imagePath.isEmpty()) {
            Bitmap bitmap = Utils.getBitmapFromDirectory(imagePath);
            if (bitmap != null) {
                findViewById(R.id.theme_container).setBackground(
                        new BitmapDrawable(getResources(), bitmap));
            }
        }
        View blurLayer = view.findViewById(R.id.blur_layer);
        BlurManager blurManager = BlurManager.getInstance();
        if (blurManager == null) {
            blurLayer.setBackgroundResource(R.drawable.welcome_page_bg);
        } else {
            Bitmap bitmap = blurManager.getBlurredBitmap();
            if (bitmap != null) {
                BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
                blurLayer.setBackground(drawable);
            } else {
                blurLayer.setBackgroundResource(R.drawable.welcome_page_bg);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The home item is treated as back, and the superclass is still called afterwards
                // for its result.
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // A true result means the view is closing a preview, so the activity stays open.
        if (!view.onBackPressed()) { //hide the ImageView if need
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // The header button is the only view that registers this listener, so every click here is
        // a back request.
        onBackPressed();
    }
}
