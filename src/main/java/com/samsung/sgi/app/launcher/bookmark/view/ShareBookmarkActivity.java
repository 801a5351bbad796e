/*
 * Handles a plain-text share: the shared text is split into a bookmark title and link, stored in a
 * ShareBookmarkViewModel, and the launcher's game items are shown in a grid so the user can pick
 * one to attach the link to. handleIntent runs before initModel and before the layout is bound, so
 * the bound view starts with the title and link already set. Grid taps keep exactly one model
 * selected. GameBox analytics start after a short delay, and the activity finishes whenever it
 * stops, so leaving the screen abandons the share.
 */
package com.samsung.sgi.app.launcher.bookmark.view;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Toast;

import com.samsung.android.game.gamebox.GameBox;
import com.samsung.android.game.gamebox.analytics.Action;
import com.samsung.android.game.gamebox.analytics.Category;
import com.samsung.android.game.gamebox.util.Log;
import com.samsung.android.preferences.themes.ThemeManagerAndroid;
import com.samsung.sgi.app.launcher.R;
import com.samsung.sgi.app.launcher.bookmark.adapter.ShareGridAdapter;
import com.samsung.sgi.app.launcher.bookmark.model.BookmarkGameModel;
import com.samsung.sgi.app.launcher.common.utils.BitmapLoader;
import com.samsung.sgi.app.launcher.databinding.ActivityShareBookmarkBinding;

// ShareBookmarkActivity - share intent is initialized with text type and it waits for user action.
public class ShareBookmarkActivity extends Activity {
    private static final String TAG = ShareBookmarkActivity.class.getSimpleName();
    /**
     * Delay in milliseconds before GameBox starts; the Handler is created on the thread running
     * onCreate, so initGameBox runs there too.
     */
    private static final long ID_GAMEBOX_INIT_DELAY = 100;
    private static final String SHARE_TEXT_TYPE = "text/plain";
    /**
     * Shared text with no subject is split on this separator: the first line is the title and the
     * second is the link.
     */
    private static final String SHARE_TYPE_SEPARATOR = "\n";

    private ActivityShareBookmarkBinding mBindingActivity;
    private ShareBookmarkViewModel mViewModel;
    private ShareGridAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeManagerAndroid.onActivityCreateSetTheme(this);
        overridePendingTransition(R.anim.open_launcher, R.anim.close_launcher);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // BitmapLoader must be initialized before initModel, because the view model loads every
        // item icon through it; onDestroy releases it.
        BitmapLoader mBitmapLoader = BitmapLoader.getInstance();
        mBitmapLoader.init(this);

        mViewModel = new ShareBookmarkViewModel(this);
        // handleIntent may call finish for an invalid link, but the rest of onCreate still runs.
        handleIntent();
        mViewModel.initModel();
        // The adapter gets the view model's own list instance.
        mAdapter = new ShareGridAdapter(getApplicationContext(), mViewModel.getModels());
        mBindingActivity = DataBindingUtil.setContentView(ShareBookmarkActivity.this, R.layout.activity_share_bookmark);
        mBindingActivity.setViewmodel(mViewModel);
        mBindingActivity.shareGrid.setAdapter(mAdapter);

        mBindingActivity.shareGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
                // Single selection: clear the old model, then record and mark the tapped one.
                // Tapping 2 after 0 sets model 0 false and model 2 true. Tapping the same item
                // again sets it false, then true, so it stays selected.
                BookmarkGameModel lastSelected = mViewModel.getSelectedModel();
                BookmarkGameModel lastActivated = mViewModel.getModels().get(position);

                if (lastSelected != null) {
                    lastSelected.setSelected(false);
                }
                if (lastActivated != null) {
                    mViewModel.setSelectedModel(lastActivated);
                    lastActivated.setSelected(true);
                }
            }
        });

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initGameBox();
            }
        }, ID_GAMEBOX_INIT_DELAY);
    }

    private void initGameBox() {
        // Start time kept so the success log can report elapsed milliseconds.
        final long t1 = System.currentTimeMillis();
        Log.i(TAG, "GameBox: init started");
        GameBox.getInstance().init(this);
        GameBox.getInstance().setOnInitializeListener(new GameBox.OnInitializeListener() {
            @Override
            public void onInitialized() {
                // The view event is logged only when initialization succeeds.
                GameBox.getInstance().sendLog(Category.BOOKMARK_SHARE, Action.VIEW);
                Log.i(TAG, "GameBox: init finished in " + (System.currentTimeMillis() - t1));
            }

            @Override
            public void onInitializeFailed(GameBox.Reason reason) {
                Log.i(TAG, "GameBox: init failed");
            }
        });
    }

    private void handleIntent() {
        Intent sharingIntent = getIntent();
        String action = sharingIntent.getAction();
        String type = sharingIntent.getType();

        // Only ACTION_SEND with text/plain is read; any other intent leaves text and link unset.
        if (Intent.ACTION_SEND.equals(action) && type != null) {
            if (SHARE_TEXT_TYPE.equals(type)) {
                String title = sharingIntent.getStringExtra(Intent.EXTRA_SUBJECT);
                String text = sharingIntent.getStringExtra(Intent.EXTRA_TEXT);
                boolean hasToShowToast = false;

                if (text != null && title == null && text.contains(SHARE_TYPE_SEPARATOR)) {
                    String[] textArray = text.split(SHARE_TYPE_SEPARATOR);
                    mViewModel.setText(textArray.length > 0 ? textArray[0] : "");
                    mViewModel.setLink(textArray.length > 1 ? textArray[1] : "");
                    if (textArray.length > 2) {
                        hasToShowToast = true;
                    }
                } else {
                    // Without separated lines, the subject is the title if present, otherwise the
                    // whole text; the link is always the whole text.
                    if (title == null) {
                        mViewModel.setText(text);
                    } else {
                        mViewModel.setText(title);
                    }
                    mViewModel.setLink(text);
                }

                // Keeps the title as received, before any edits, so it can be stored next to the
                // edited one.
                mViewModel.setTextOriginal(mViewModel.getText());

                // isWebURL shows its own toast on failure; the too-many toast appears only when
                // the link is valid.
                if (!mViewModel.isWebURL()) {
                    finish();
                } else if (hasToShowToast) {
                    Toast toast = Toast.makeText(getApplicationContext(), getApplicationContext().getString(R.string.game_bookmark_toast_too_many_bookmarks), Toast.LENGTH_LONG);
                    toast.show();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        mViewModel = null;
        BitmapLoader.getInstance().destroy();
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Finishing on stop means the share screen is never resumed after it leaves the
        // foreground.
        finish();
    }

}
