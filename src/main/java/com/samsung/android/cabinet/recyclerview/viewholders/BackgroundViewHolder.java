/*
 * Shows one game row with a cover, an icon, a title and two switches that toggle the icon and the
 * title. The constructor binds the views through ButterKnife and attaches switch listeners. Each
 * listener first reports the new state and the adapter position to the optional event listener,
 * then fades the matching view in or out. The adapter's setters fill in the cover, icon, title and
 * cover size, while setIconViewVisible and setInscriptionViewVisible set a switch and its view
 * together. animateHide's end callback rereads the switch, so a switch flipped back on during a
 * fade keeps its view shown.
 */
package com.samsung.android.cabinet.recyclerview.viewholders;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.samsung.android.baseview.bind.viewhelper.GameViewHelper;
import com.samsung.android.cabinet.ICabinetListEventListener;
import com.samsung.android.cabinet.recyclerview.viewholders.base.ChildViewHolder;
import com.samsung.android.game.GameCoverView;
import com.samsung.sgi.app.launcher.R;
import com.samsung.sgi.app.launcher.game.main.model.GameModelItem;
import com.samsung.sgi.app.launcher.windset.Utils;

public class BackgroundViewHolder extends ChildViewHolder {
    private static final String TAG = BackgroundViewHolder.class.getSimpleName();
    private static final float SHOW_VALUE = 1.0f;
    private static final float HIDE_VALUE = 0.0f;
    /**
     * Fade length in milliseconds, shared by animateShow and animateHide.
     */
    private static final int DURATION = 100;

    @BindView(R.id.cabinet_list_background_game_cover_container)
    FrameLayout mCoverContainer;
    @BindView(R.id.cabinet_list_background_game_cover)
    GameCoverView mCoverImage;
    @BindView(R.id.cabinet_list_background_game_icon)
    ImageView mIconImage;
    @BindView(R.id.cabinet_list_background_game_title)
    TextView mGameTitle;
    @BindView(R.id.cabinet_list_switchbutton_icon_view)
    SwitchCompat mSwitchIconView;
    @BindView(R.id.cabinet_list_switchbutton_inscription_view)
    SwitchCompat mSwitchInscriptionView;

    public BackgroundViewHolder(final View itemView, final ICabinetListEventListener cabinetListEventListener) {
        super(itemView);
        // Binding must come before the listener setup below, since the switch fields are null
        // until ButterKnife fills them.
        ButterKnife.bind(this, itemView);

        mSwitchIconView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The event listener may be null, in which case toggling only animates;
                // getAdapterPosition can return RecyclerView.NO_POSITION when the holder is not
                // currently bound to a position.
                if (cabinetListEventListener != null) {
                    cabinetListEventListener
                            .onSwitchIconViewSelected(isChecked, getAdapterPosition());
                }

                if (isChecked) {
                    animateShow(mIconImage);
                } else {
                    animateHide(mIconImage);
                }
            }
        });

        mSwitchInscriptionView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (cabinetListEventListener != null) {
                    cabinetListEventListener
                            .onSwitchInscriptionViewSelected(isChecked, getAdapterPosition());
                }

                if (isChecked) {
                    animateShow(mGameTitle);
                } else {
                    animateHide(mGameTitle);
                }
            }
        });
    }

    public void setCoverSize(final GameModelItem.ECoverSize coverSize) {
        // Posting defers the resize to the container's message queue. The cast below assumes the
        // container's layout params are FrameLayout.LayoutParams, which holds when its parent is a
        // FrameLayout.
        mCoverContainer.post(new Runnable() {
            @Override
            public void run() {
                final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mCoverContainer.getLayoutParams();

                // Each ECoverSize picks a width and height pair from dimension resources; for
                // example, COVER_2x1 reads the 2x1 width and height. Any other value keeps the
                // current size, and a null coverSize throws when the runnable runs.
                switch (coverSize) {
                    case COVER_1x1:
                        params.width = Utils.getDimension(mCoverContainer.getResources(), R.dimen.cabinet_list_background_game_cover_1x1_width);
                        params.height = Utils.getDimension(mCoverContainer.getResources(), R.dimen.cabinet_list_background_game_cover_1x1_height);
                        break;
                    case COVER_1x2:
                        params.width = Utils.getDimension(mCoverContainer.getResources(), R.dimen.cabinet_list_background_game_cover_1x2_width);
                        params.height = Utils.getDimension(mCoverContainer.getResources(), R.dimen.cabinet_list_background_game_cover_1x2_height);
                        break;
                    case COVER_2x1:
                        params.width = Utils.getDimension(mCoverContainer.getResources(), R.dimen.cabinet_list_background_game_cover_2x1_width);
                        params.height = Utils.getDimension(mCoverContainer.getResources(), R.dimen.cabinet_list_background_game_cover_2x1_height);
                        break;
                    case COVER_2x2:
                        params.width = Utils.getDimension(mCoverContainer.getResources(), R.dimen.cabinet_list_background_game_cover_2x2_width);
                        params.height = Utils.getDimension(mCoverContainer.getResources(), R.dimen.cabinet_list_background_game_cover_2x2_height);
                        break;
                    default:
                        break;
                }
                // Needed because changing fields on the existing params object does not by itself
                // trigger a new measure pass.
                mCoverContainer.requestLayout();
            }
        });
    }

    public void setGameTitle(String title) {
        mGameTitle.setText(title);
    }

    public void setGameCover(String coverPath, GameModelItem gameModelItem) {
        GameViewHelper.setCover(mCoverImage, coverPath, gameModelItem);
    }

    public void setGameIcon(GameModelItem gameCabinetModel) {
        GameViewHelper.setIcon(mIconImage, gameCabinetModel);
    }

    public void setIconViewVisible(boolean visible) {
        // setChecked fires the switch listener only when the state actually changes. When it does,
        // binding this row also notifies the event listener and starts a fade, and the
        // setVisibility below then applies the final state straight away.
        mSwitchIconView.setChecked(visible);
        if (visible) {
            mIconImage.setVisibility(View.VISIBLE);
        } else {
            mIconImage.setVisibility(View.GONE);
        }
    }

    public void setInscriptionViewVisible(boolean visible) {
        // Same pattern as setIconViewVisible, applied to the title and the inscription switch.
        mSwitchInscriptionView.setChecked(visible);
        if (visible) {
            mGameTitle.setVisibility(View.VISIBLE);
        } else {
            mGameTitle.setVisibility(View.GONE);
        }
    }

    private void animateShow(View view) {
        view.setVisibility(View.VISIBLE);
        // Alpha is reset to 0 before starting, so the fade always begins from transparent, even if
        // a hide fade left it partway.
        view.setAlpha(HIDE_VALUE);

        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.ALPHA, HIDE_VALUE, SHOW_VALUE);
        animator.setDuration(DURATION);
        animator.start();
    }

    private void animateHide(final View view) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.ALPHA, SHOW_VALUE, HIDE_VALUE);
        animator.setDuration(DURATION);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Picks the switch that owns this view; if the user turned it back on before the
                // fade ended, the view is left visible instead of being removed.
                if (!(view == mIconImage ? mSwitchIconView.isChecked() : mSwitchInscriptionView.isChecked())) {
                    view.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                // A cancelled fade still hides the view, without checking the switch as
                // onAnimationEnd does.
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animator.start();
    }
}
