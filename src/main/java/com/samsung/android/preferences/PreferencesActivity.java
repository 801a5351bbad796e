/*
 * Hosts a settings screen. onCreate styles the window, sets up a header, paints a wallpaper image
 * and a blurred bitmap as backgrounds, then puts a PreferencesFragment in the content frame.
 * Choosing the nested blur-and-animation entry swaps in BlurAnimationFragment on the back stack.
 * The back key, the home item and the header button all go through onBackPressed, which pops that
 * entry and resets the header title.
 */
package com.samsung.android.preferences;

import android.app.ActionBar;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.widget.Toolbar;

import com.samsung.android.dialog.compnent.view.GHeader;
import com.samsung.android.preferences.themes.ThemeManagerAndroid;
import com.samsung.sgi.app.launcher.R;
import com.samsung.sgi.app.launcher.main.BlurManager;
import com.samsung.sgi.app.launcher.main.LauncherWallpaperManager;
import com.samsung.sgi.app.launcher.windset.Utils;

public class PreferencesActivity extends Activity implements
        PreferencesFragment.OnPreferenceSelectedListener, View.OnClickListener {

    private static final String TAG = PreferencesActivity.class.getSimpleName();
    private static final String TAG_NESTED = "TAG_NESTED";

    private GHeader header;
    private String titleRoot;
    private String titleBlurAndAnimation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setContainer reads the blurred bitmap from this singleton, so without it the activity
        // closes and removes its task instead of building the UI.
        if (BlurManager.getInstance() == null) {
            this.finishAndRemoveTask();
        } else {
            ActionBar actionBar = getActionBar();
            if (actionBar != null) {
                actionBar.setDisplayShowCustomEnabled(true);
                actionBar.setDisplayShowTitleEnabled(false);
                actionBar.setCustomView(R.layout.preference_action_bar);
                ViewParent p = actionBar.getCustomView().getParent();
                if (p instanceof Toolbar) {
                    Toolbar parent = (Toolbar) p;
                    // Zeroing the toolbar insets lets the custom action bar view span the full
                    // width.
                    parent.setContentInsetsAbsolute(0, 0);
                }
            }

            Window window = getWindow();
            // A transparent status bar plus the fullscreen-layout flags lets the wallpaper
            // background draw behind the status bar.
            window.setStatusBarColor(Color.TRANSPARENT);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            ThemeManagerAndroid.onActivityCreateSetTheme(this);

            // The theme is applied before the layout is inflated; the setup calls below look up
            // views, so they must run after setContentView.
            setContentView(R.layout.preferences_layout);
            iniString();
            iniHeader();
            setWallpaper();
            setContainer();

            PreferencesFragment fragment = new PreferencesFragment();
            fragment.setPreferenceSelectedListener(this);
            // This root fragment is not added to the back stack, so a back-stack count of zero
            // means the root list is showing.
            getFragmentManager().beginTransaction().replace(R.id.content, fragment).commit();

        }
    }

    private void iniString() {
        titleRoot = Utils.getResourceString(getResources(), com.sec.game.gamebox.R.string.settings_title);
        titleBlurAndAnimation =
                Utils.getResourceString(getResources(), R.string.MIDS_GB_MBODY_BLUR_AND_ANIMATION_EFFECTS);
    }

    private void iniHeader() {
        header = (GHeader) findViewById(R.id.gheader);
        header.getButtonView().setOnClickListener(this);
        ViewGroup.MarginLayoutParams lpText =
                (ViewGroup.MarginLayoutParams) header.getTitleView().getLayoutParams();
        ViewGroup.MarginLayoutParams lpButton =
                (ViewGroup.MarginLayoutParams) header.getButtonView().getLayoutParams();
        // Reserves room on the right of the title equal to the button's full footprint, so the
        // title text does not run under the button. For example, a width of 48 with left and right
        // margins of 8 gives a right margin of 64.
        lpText.rightMargin = lpButton.rightMargin + lpButton.leftMargin + lpButton.width;

    }

    private void setContainer(){
        View view = findViewById(R.id.container);
        BitmapDrawable bd = new BitmapDrawable(getResources(), BlurManager.getInstance().getBlurredBitmap());
        view.setBackground(bd);
    }

    public GHeader getHeader() {
        return header;
    }

    private void setWallpaper() {
        View rootView = findViewById(R.id.root);
        String imagePath = LauncherWallpaperManager.getImagePath(this);
        // An empty path, or a file that yields no bitmap, leaves the root view's existing
        // background in place.
        if (!imagePath.isEmpty()) {
            Bitmap bitmap = Utils.getBitmapFromDirectory(imagePath);
            if (bitmap != null) {
                rootView.setBackground(new BitmapDrawable(getResources(), bitmap));
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            // Home acts like back, and the event is still passed to the superclass afterwards.
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(menuItem);
    }


    @Override
    public void onBackPressed() {
        int count = getFragmentManager().getBackStackEntryCount();
        // With nothing on the back stack, the default handling finishes the activity; otherwise
        // the nested fragment is popped and the header goes back to the root title.
        if (count == 0) {
            super.onBackPressed();
        } else {
            getFragmentManager().popBackStack();
            getHeader().getTitleView().setText(titleRoot);
        }
    }


    @Override
    public void onNestedPreferenceSelected(String string) {
        // Only this key opens a nested screen; any other key is ignored. The title changes before
        // the replace, and onBackPressed restores it when the entry is popped.
        switch (string) {
            case "blur_and_animation_set":
                getHeader().getTitleView().setText(titleBlurAndAnimation);
                getFragmentManager()
                        .beginTransaction()
                        .replace(R.id.content, new BlurAnimationFragment(), TAG_NESTED)
                        .addToBackStack(TAG_NESTED)
                        .commit();
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // The header button's listener is set in iniHeader.
        if(view.getId() == R.id.g_cancel_button) {
            onBackPressed();
        }
    }
}
