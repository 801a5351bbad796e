/*
 * Base fragment that manages one shared loading area for its subclasses: a layout, an image, an
 * animated drawable and a text, all assigned by the subclass and each null-checked before use.
 * showLoading reveals the spinner only after 500 ms, and only if no final state has been reached
 * by then. Each final state (hide, no items, network error, no games) sets a one-way flag, so a
 * late delayed show cannot cover it.
 */
package com.samsung.android.game.gamebox.ui.gamelab;

import android.app.Fragment;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sec.game.gamebox.R;

public class GameLabFragment extends Fragment {
    protected AnimationDrawable mLoadingDrawable;
    protected ImageView mLoadingImage;
    protected TextView mLoadingText;
    protected LinearLayout mLoadingLayout;
    /**
     * Set by every final-state method and never cleared here, so one fragment instance shows the
     * loading spinner at most once.
     */
    private boolean mIsAlreadyStop = false;

    protected void showLoading() {
        // Handler() binds to the calling thread's Looper, so showLoading must be called from a
        // thread that has one, such as the main thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Loading that finishes within 500 ms never shows the spinner, so it does not
                // flash on screen.
                if (!mIsAlreadyStop) {
                    if (mLoadingLayout != null) {
                        mLoadingLayout.setVisibility(View.VISIBLE);
                    }
                    if (mLoadingDrawable != null) {
                        mLoadingDrawable.start();
                    }
                }
            }
        }, 500);
    }

    protected void hideLoading() {
        // Setting the flag first makes a still-pending showLoading runnable do nothing.
        mIsAlreadyStop = true;
        if (mLoadingDrawable != null) {
            mLoadingDrawable.stop();
        }
        if (mLoadingLayout != null) {
            mLoadingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The loading area stays visible but shows a static image and a message instead of the running
     * animation; showNetworkError and showNoGames differ only in the text.
     */
    protected void showNoItem() {
        mIsAlreadyStop = true;
        if (mLoadingDrawable != null) {
            mLoadingDrawable.stop();
        }
        if (mLoadingLayout != null) {
            mLoadingLayout.setVisibility(View.VISIBLE);
        }
        if (mLoadingImage != null) {
            mLoadingImage.setBackgroundResource(R.drawable.loading_3);
        }
        if (mLoadingText != null) {
            mLoadingText.setText(R.string.no_item);
        }
    }

    protected void showNetworkError() {
        mIsAlreadyStop = true;
        if (mLoadingDrawable != null) {
            mLoadingDrawable.stop();
        }
        if (mLoadingLayout != null) {
            mLoadingLayout.setVisibility(View.VISIBLE);
        }
        if (mLoadingImage != null) {
            mLoadingImage.setBackgroundResource(R.drawable.loading_3);
        }
        if (mLoadingText != null) {
            mLoadingText.setText(R.string.network_error);
        }
    }

    protected void showNoGames() {
        mIsAlreadyStop = true;
        if (mLoadingDrawable != null) {
            mLoadingDrawable.stop();
        }
        if (mLoadingLayout != null) {
            mLoadingLayout.setVisibility(View.VISIBLE);
        }
        if (mLoadingImage != null) {
            mLoadingImage.setBackgroundResource(R.drawable.loading_3);
        }
        if (mLoadingText != null) {
            mLoadingText.setText(R.string.no_games_installed);
        }
    }

    /**
     * True once any final-state method has run, whether data arrived or an empty or error state is
     * showing.
     */
    protected boolean isLoadingComplete() {
        return mIsAlreadyStop;
    }
}
