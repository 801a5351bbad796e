/*
 * Drives one header row of the cabinet list: it shows an icon, a title and an optional action
 * button, and rotates a collapse button to mark the group as expanded or collapsed. The
 * constructor binds the views first, so every setter depends on it having run. The item type given
 * by setItemType decides how the title width reacts to the action button and which listener call a
 * button tap makes. The cabinet listener and the YouTube controller are each optional and are
 * skipped when null.
 */
package com.samsung.android.cabinet.recyclerview.viewholders;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.samsung.android.cabinet.ICabinetListEventListener;
import com.samsung.android.cabinet.IYoutubeEventController;
import com.samsung.android.cabinet.recyclerview.models.BaseCabinetRowModel;
import com.samsung.android.cabinet.recyclerview.viewholders.base.GroupViewHolder;
import com.samsung.sgi.app.launcher.R;

public class HeaderViewHolder extends GroupViewHolder {
    private static final String TAG = HeaderViewHolder.class.getSimpleName();

    @BindView(R.id.cabinet_list_header_icon) ImageView mIcon;
    @BindView(R.id.cabinet_list_header_collapse_button) ImageButton mExpandCollapseButton;
    @BindView(R.id.cabinet_list_header_action_button) Button mActionButton;
    @BindView(R.id.cabinet_list_header_title) TextView mTitle;
    @BindDimen(R.dimen.cabinet_list_header_item_title_width) int mTitleWidth;
    @BindDimen(R.dimen.cabinet_list_header_item_title_crop_width) int mTitleCropWidth;

    private BaseCabinetRowModel.ItemType mItemType;
    private ICabinetListEventListener mCabinetListEventListener;
    private IYoutubeEventController mYoutubeEventController;

    public HeaderViewHolder(final View itemView) {
        super(itemView);

        // Fills the bound fields and hooks onActionButtonClick to the action button; the view
        // setters below rely on these fields being set.
        ButterKnife.bind(this, itemView);

        // The whole row uses this holder as its click listener; the handler itself is inherited
        // from the group base class.
        itemView.setOnClickListener(this);
    }

    public void setItemType(final BaseCabinetRowModel.ItemType type) {
        mItemType = type;
    }

    public void setCabinetListEventListener(final ICabinetListEventListener listener) {
        mCabinetListEventListener = listener;
    }

    public void setYoutubeEventController(IYoutubeEventController controller) {
        mYoutubeEventController = controller;
    }

    public void setIcon(final int res) {
        mIcon.setImageResource(res);
    }

    public void setTitle(final int res) {
        mTitle.setText(res);
    }

    public void setTitleText(final String title) {
        mTitle.setText(title);
    }

    /**
     * Only TUNING rows change the title width: showing the button narrows the title to
     * mTitleCropWidth, and hiding it restores mTitleWidth. Other types keep their title width
     * unchanged.
     */
    public void setActionButtonVisibility(final boolean isVisible) {
        if (isVisible) {
            mActionButton.setVisibility(View.VISIBLE);

            if (mItemType == BaseCabinetRowModel.ItemType.TUNING) {
                ViewGroup.LayoutParams lp = mTitle.getLayoutParams();
                lp.width = mTitleCropWidth;
                // Editing the LayoutParams in place does not trigger a relayout by itself, so a
                // layout pass is requested.
                mTitle.requestLayout();
            }
        } else {
            mActionButton.setVisibility(View.GONE);

            if (mItemType == BaseCabinetRowModel.ItemType.TUNING) {
                ViewGroup.LayoutParams lp = mTitle.getLayoutParams();
                lp.width = mTitleWidth;
                mTitle.requestLayout();
            }
        }
    }

    public void setActionButtonName(final int res) {
        mActionButton.setText(res);
    }

    /**
     * Sets the arrow at once to the same end angles the animations finish on: 180 for expanded, 0
     * for collapsed.
     */
    public void setExpanded(boolean expanded) {
        if (expanded) {
            mExpandCollapseButton.setRotation(180f);
        } else {
            mExpandCollapseButton.setRotation(0f);
        }
    }

    @Override
    protected void expand() {
        // Animates from 0 through 90 to 180 degrees over 300 ms, starting from 0 whatever the
        // current angle is.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mExpandCollapseButton, View.ROTATION, 0f, 90f, 180f);
        animator.setDuration(300);
        animator.start();
    }

    @Override
    protected void collapse() {
        ObjectAnimator animator =
                ObjectAnimator.ofFloat(mExpandCollapseButton, View.ROTATION, 180f, 90f, 0f);
        animator.setDuration(300);
        animator.start();
    }

    @OnClick(R.id.cabinet_list_header_action_button)
    void onActionButtonClick() {
        // mItemType must be set before a tap arrives, because a switch on a null enum throws
        // NullPointerException. Types without a case do nothing.
        switch (mItemType) {
            case BACKGROUND:
                if (mCabinetListEventListener != null) {
                    mCabinetListEventListener.onChangeCoverButtonClick();
                }
                break;
            case TUNING:
                if (mCabinetListEventListener != null) {
                    mCabinetListEventListener.onTuningSaveClick();
                }
                break;
            case BOOKMARKS:
                if (mCabinetListEventListener != null) {
                    mCabinetListEventListener.onBookmarkToCabinetAddClick();
                }
                break;
            case YOUTUBE:
                if (mYoutubeEventController != null) {
                    mYoutubeEventController.onAddYoutubeChannelClick();
                }
                break;
            default:
                break;
        }
    }
}
