/*
 * A header row that binds its title view, keeps the item's context and sends row clicks to the
 * popup listener as the adapter position. Subclasses reuse this binding and click wiring and
 * override onClick to add a value.
 */
package com.samsung.android.dialog.performance.popup;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.samsung.android.dialog.performance.IPerformancePopupEventListener;
import com.samsung.sgi.app.launcher.R;

public class HeaderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    @BindView(R.id.performance_popup_mute_title)
    TextView mTitle;

    protected IPerformancePopupEventListener mListEventListener;
    private Context mContext;

    public HeaderViewHolder(View container) {
        super(container);
        // Binds the fields of the runtime subclass too, so subclass constructors can use their
        // views right after super().
        ButterKnife.bind(this, container);
        mContext = container.getContext();
        itemView.setOnClickListener(this);
    }

    public Context getContext() {
        return mContext;
    }

    public void setListEventListener(IPerformancePopupEventListener listEventListener) {
        mListEventListener = listEventListener;
    }

    public void setTitleText(String titleText) {
        mTitle.setText(titleText);
    }

    @Override
    public void onClick(View v) {
        // Clicks before a listener is set are dropped; a NO_POSITION value is passed on and
        // filtered out by the adapter.
        if (mListEventListener != null) {
            mListEventListener.onPopupItemClick(getAdapterPosition());
        }
    }
}
