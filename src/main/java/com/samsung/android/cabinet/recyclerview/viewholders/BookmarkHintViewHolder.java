/*
 * Row shown as a bookmark hint whose only interaction is the browser button; a tap on it is
 * forwarded to the cabinet event listener passed to the constructor.
 */
package com.samsung.android.cabinet.recyclerview.viewholders;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.samsung.android.cabinet.ICabinetListEventListener;
import com.samsung.android.cabinet.recyclerview.viewholders.base.ChildViewHolder;
import com.samsung.sgi.app.launcher.R;

public class BookmarkHintViewHolder extends ChildViewHolder {

    ICabinetListEventListener mCabinetListEventListener;

    public BookmarkHintViewHolder(View itemView, ICabinetListEventListener cabinetListEventListener) {
        super(itemView);
        // A null listener is allowed; taps on the button then do nothing.
        mCabinetListEventListener = cabinetListEventListener;
        ButterKnife.bind(this, itemView);
    }

    @OnClick(R.id.go_to_browser_button)
    public void onBrowderButtonClick() {
        if (mCabinetListEventListener != null) {
            mCabinetListEventListener.onBookmarkShowBrowserClick();
        }
    }
}
