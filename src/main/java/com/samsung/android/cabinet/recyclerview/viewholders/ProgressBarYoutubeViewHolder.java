/*
 * Holds the progress bar row of the YouTube list; the constructor binds mProgressBar from the row
 * view right after the base constructor runs.
 */
package com.samsung.android.cabinet.recyclerview.viewholders;

import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.samsung.android.cabinet.recyclerview.viewholders.base.ChildViewHolder;
import com.samsung.sgi.app.launcher.R;

public class ProgressBarYoutubeViewHolder extends ChildViewHolder {

    @BindView(R.id.progressBar) View mProgressBar;

    public ProgressBarYoutubeViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
