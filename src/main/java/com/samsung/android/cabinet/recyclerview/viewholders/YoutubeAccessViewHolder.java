/*
 * Holds the row with the add-access button and forwards a click on it to the YouTube event
 * controller's onAddAccountClick.
 */
package com.samsung.android.cabinet.recyclerview.viewholders;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.samsung.android.cabinet.IYoutubeEventController;
import com.samsung.android.cabinet.recyclerview.viewholders.base.ChildViewHolder;
import com.samsung.sgi.app.launcher.R;

public class YoutubeAccessViewHolder extends ChildViewHolder {

    IYoutubeEventController mYoutubeEventController;

    public YoutubeAccessViewHolder(View itemView, IYoutubeEventController  youtubeEventController) {
        super(itemView);
        ButterKnife.bind(this,itemView);
        mYoutubeEventController = youtubeEventController;
    }

    @OnClick(R.id.add_access_button)
    public void onButtonClick() {
        // The controller may be null, and then the click is ignored rather than throwing.
        if (mYoutubeEventController != null) {
            mYoutubeEventController.onAddAccountClick();
        }
    }
}
