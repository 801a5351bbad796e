/*
 * Shows one header row: an app icon, a badge with the message count, a title and an action button.
 * Views are bound through ButterKnife in the constructor; on each bind the adapter fills the texts
 * and registers itself as the listener, and the two click handlers report the row's adapter
 * position to that listener.
 */
package com.samsung.android.dialog.notification.preview.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.samsung.sgi.app.launcher.R;
import com.samsung.sgi.app.launcher.windset.Utils;

public class HeaderViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.notification_list_header_icon)
    ImageView mIcon;

    @BindView(R.id.notification_list_header_badge_container)
    RelativeLayout mBadgeContainer;

    @BindView(R.id.notification_list_header_badge_count)
    TextView mBadge;

    @BindView(R.id.notification_list_header_title)
    TextView mTitle;

    @BindView(R.id.notification_list_header_button)
    Button mActionButton;

    private INotificationItemListener mListEventListener;

    private Context mContext;

    public HeaderViewHolder(View container) {
        super(container);
        // Kept for the resource lookups in setBadgeCount.
        mContext = container.getContext();
        ButterKnife.bind(this, container);
    }

    public void setListEventListener(INotificationItemListener listEventListener) {
        this.mListEventListener = listEventListener;
    }

    public ImageView getIconView() {
        return mIcon;
    }

    /**
     * Counts of two or more digits get the wider badge: 9 keeps the normal width, 10 switches to
     * the big one. requestLayout is needed because changing the layout params' width alone does
     * not re-measure the container.
     */
    public void setBadgeCount(int count) {

        if (count > 9) {
            getBadgeContainerLayoutParams().width = Utils.getDimension(mContext.getResources(),
                    R.dimen.android_notifications_item_header_badge_width_big);
        } else {
            getBadgeContainerLayoutParams().width = Utils.getDimension(mContext.getResources(),
                    R.dimen.android_notifications_item_header_badge_width);
        }
        mBadgeContainer.requestLayout();
        mBadge.setText(String.valueOf(count));
    }

    private ViewGroup.LayoutParams getBadgeContainerLayoutParams() {
        return mBadgeContainer.getLayoutParams();
    }



    public void setTitleText(String titleText) {
        mTitle.setText(titleText);
    }

    @OnClick(R.id.notification_list_header_button)
    public void onActionButtonClick() {
        if (mListEventListener != null) {
            mListEventListener.onNotificationHeaderItemRemoveClick(getAdapterPosition());
        }
    }

    @OnClick(R.id.notification_list_header_container)
    public void onHeaderClick() {
        if (mListEventListener != null) {
            mListEventListener.onNotificationHeaderItemClick(getAdapterPosition());
        }
    }
}
