/*
 * Shows the full-screen list of hidden games over the launcher wallpaper and a blurred layer, then
 * hands the list, the empty-state text and the clear-all button to a controller that fills and
 * updates them. onCreate stops when no blur manager instance exists, because setWallpaper reads
 * the blurred bitmap from it. Views must be bound before setWallpaper and before the controller's
 * setters run, and the setters must come before init, which builds the list from those views.
 * Clear-all clicks go to the controller and are logged; onDestroy releases the controller.
 */
package com.samsung.android.dialog.hiddengames;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.samsung.android.game.gamebox.GameBox;
import com.samsung.android.game.gamebox.analytics.Action;
import com.samsung.android.game.gamebox.analytics.Category;
import com.samsung.android.preferences.themes.ThemeManagerAndroid;
import com.samsung.sgi.app.launcher.R;
import com.samsung.sgi.app.launcher.main.BlurManager;
import com.samsung.sgi.app.launcher.main.LauncherApplication;
import com.samsung.sgi.app.launcher.main.LauncherWallpaperManager;
import com.samsung.sgi.app.launcher.windset.Utils;

public class HiddenGamesActivity extends Activity {

    private HidenGamesController mHidenGamesController;
    @BindView(R.id.container)
    View mContainer;
    @BindView(R.id.blur_layer)
    ImageView mBlurLayer;
    @BindView(R.id.hidden_game_list)
    RecyclerView mRecyclerView;
    @BindView(R.id.hidden_game_no_items_text)
    TextView mNoItemsTitle;
    @BindView(R.id.hidden_list_clear_all)
    Button mClearAllButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Finishing early avoids dereferencing a null blur manager in setWallpaper; after this
        // return mHidenGamesController stays null, which is why onDestroy checks it.
        if (BlurManager.getInstance() == null) {
            finish();
            return;
        }

        Window window = this.getWindow();
        window.setStatusBarColor(Color.TRANSPARENT);
        // A transparent status bar plus the layout-fullscreen flag let the background draw under
        // the status bar, while LAYOUT_STABLE keeps the insets steady.
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

        ThemeManagerAndroid.onActivityCreateSetTheme(this);

        setContentView(R.layout.hidden_game_list_layout);
        ButterKnife.bind(this);

        setWallpaper();

        mHidenGamesController = new HidenGamesController(((LauncherApplication) getApplication()).getApplicationController());

        mHidenGamesController.setNoItemsTitle(mNoItemsTitle);
        mHidenGamesController.setRecyclerView(mRecyclerView);
        mHidenGamesController.setClearAllButton(mClearAllButton);
        mHidenGamesController.init();
    }

    private void setWallpaper() {
        String path = LauncherWallpaperManager.getImagePath(this);
        // An empty path skips the wallpaper image, and a null bitmap leaves the container's
        // existing background in place.
        if (!path.isEmpty()) {
            Bitmap bmp = Utils.getBitmapFromDirectory(path);
            if (bmp != null) {
                mContainer.setBackground(new BitmapDrawable(getResources(), bmp));
            }
        }

        Bitmap bitmap = BlurManager.getInstance().getBlurredBitmap();
        if (bitmap != null) {
            BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bitmap);
            mBlurLayer.setBackground(bitmapDrawable);
        }
    }

    @OnClick(R.id.hidden_list_clear_all)
    public void onClearAllClick() {
        mHidenGamesController.clearAll();
        GameBox.getInstance().sendLog(Category.HIDDEN_GAME, Action.CLICK_CLEAR_ALL);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHidenGamesController != null) {
            mHidenGamesController.destroy();
            mHidenGamesController = null;
        }
    }
}
