/*
 * Shows one message row with title, time and description texts. The whole row is the click target:
 * a click reports the row's adapter position to the listener that the adapter sets on each bind.
 */
package com.samsung.android.dialog.notification.preview.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.samsung.sgi.app.launcher.R;

public class MessageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    @BindView(R.id.notification_list_message_title)
    TextView mTitle;

    @BindView(R.id.notification_list_message_time)
    TextView mTime;

    @BindView(R.id.notification_list_message_description)
    TextView mDescription;

    private INotificationItemListener mListEventListener;

    public MessageViewHolder(View container) {
        super(container);
        ButterKnife.bind(this, container);
        // The holder itself listens on itemView, since message rows have no separate button.
        itemView.setOnClickListener(this);
    }

    public void setListEventListener(INotificationItemListener listEventListener) {
        this.mListEventListener = listEventListener;
    }

    public void setTitleText(String titleText) {
        mTitle.setText(titleText);
    }

    public void setTimeText(String titleText) {
        mTime.setText(titleText);
    }

    public void setDescriptionText(String titleText) {
        mDescription.setText(titleText);
    }

    @Override
    public void onClick(View v) {
        // Clicks that arrive before the adapter has bound a listener are dropped.
        if (mListEventListener != null) {
            mListEventListener.onNotificationMessageItemClick(getAdapterPosition());
        }
    }

}
