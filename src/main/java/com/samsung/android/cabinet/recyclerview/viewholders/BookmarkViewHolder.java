/*
 * Displays one bookmark row with an icon, title, URL and divider, which the adapter fills through
 * the setters. A tap anywhere on the row reports the row's adapter position to the event listener,
 * which is set after construction and may be absent.
 */
package com.samsung.android.cabinet.recyclerview.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.samsung.android.cabinet.ICabinetListEventListener;
import com.samsung.android.cabinet.recyclerview.viewholders.base.ChildViewHolder;
import com.samsung.sgi.app.launcher.R;

public class BookmarkViewHolder extends ChildViewHolder implements View.OnClickListener {

    @BindView(R.id._cabinet_list_bookmarks_divider)
    ImageView mBookmarkDivider;

    @BindView(R.id.bookmark_row_icon)
    ImageView mBookmarkIcon;

    @BindView(R.id.bookmark_title)
    TextView mBookmarkTitle;

    @BindView(R.id.bookmark_url)
    TextView mBookmarkUrl;

    private ICabinetListEventListener mCabinetListEventListener;

    public BookmarkViewHolder(View itemView) {
        super(itemView);

        ButterKnife.bind(this, itemView);
        // The whole row is the click target, with this holder as its listener.
        itemView.setClickable(true);
        itemView.setOnClickListener(this);
    }

    public void setCabinetListEventListener(ICabinetListEventListener mCabinetListEventListener) {
        this.mCabinetListEventListener = mCabinetListEventListener;
    }

    /**
     * Takes a drawable resource id, not an image object.
     */
    public void setBookmarkIcon(int id) {
        mBookmarkIcon.setImageResource(id);
    }

    public void setBookmarkTitle(String title) {
        mBookmarkTitle.setText(title);
    }

    public void setBookmarkURL(String mURL) {
        mBookmarkUrl.setText(mURL);
    }

    @Override
    public void onClick(View view) {
        // Taps are ignored until setCabinetListEventListener is called; the position may be
        // RecyclerView.NO_POSITION if the row is not bound at that moment.
        if (mCabinetListEventListener != null) {
            mCabinetListEventListener.onBookmarkClick(getAdapterPosition());
        }
    }

    /**
     * Takes a View visibility constant such as View.GONE, so the adapter can hide the divider per
     * row.
     */
    public void setDividerVisibility(int visibility) {
        mBookmarkDivider.setVisibility(visibility);
    }
}
