/*
 * Header view of the cabinet screen, showing a game icon, a title, the played time, and play,
 * details and googleplay buttons. ButterKnife binds its child views in onFinishInflate. After
 * that, CabinetHeaderBehavior calls the transfrom methods with interpolated scale, positions and
 * opacity as the app bar scrolls. The setters let a caller fill in text, visibility and the icon.
 * Button clicks are forwarded to an optional ICabinetHeaderEventListener.
 */
package com.samsung.android.cabinet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.samsung.android.baseview.bind.viewhelper.GameViewHelper;
import com.samsung.android.baseview.button.RoundButton;
import com.samsung.sgi.app.launcher.R;
import com.samsung.sgi.app.launcher.game.main.model.GameModelItem;

public class CabinetHeaderLayout extends FrameLayout {

    private static final String TAG = CabinetHeaderLayout.class.getSimpleName();
    @BindView(R.id.cabinet_game_icon)
    ImageView mGameIcon;
    @BindView(R.id.title_container)
    LinearLayout mTitleContainer;
    @BindView(R.id.play_button)
    RoundButton mPlayButton;
    @BindView(R.id.buttons_container)
    LinearLayout mButtonsContainer;
    @BindView(R.id.cabinet_game_title)
    TextView mGameTitle;
    @BindView(R.id.game_played_time)
    TextView mGamePlayedTime;
    @BindView(R.id.game_played_time_with_icon)
    View mGamePlayedTimeWithIcon;
    @BindView(R.id.details_button)
    Button mDetailsButton;
    @BindView(R.id.googleplay_button)
    Button mGoogleplayButton;
    @BindView(R.id.googleplay_button_container)
    FrameLayout mGoogleplayButtonContainer;
    /**
     * May be null; each click handler checks it, so clicks are simply dropped until a listener is
     * set.
     */
    private ICabinetHeaderEventListener mCabinetHeaderEventListener;

    public CabinetHeaderLayout(final Context context) {
        super(context);
    }

    public CabinetHeaderLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding must wait until inflation finishes, because the child views do not exist before
        // then; until this runs, every bound field is null.
        ButterKnife.bind(this);
    }

    /**
     * Both axes get the same factor, so the icon shrinks around its pivot without distortion.
     */
    public void transfromIcon(float scaleFactor) {
        mGameIcon.setScaleX(scaleFactor);
        mGameIcon.setScaleY(scaleFactor);
    }

    /**
     * Sets absolute x and y within the parent, not a translation offset, which matches the
     * positions the behavior computes from getX and getY.
     */
    public void transfromText(float x, float y) {
        mTitleContainer.setX(x);
        mTitleContainer.setY(y);
    }

    public void transfromPlayButton(final float y) {
        mPlayButton.setY(y);
    }

    /**
     * Below 0.02 opacity both action buttons are disabled; above it they are enabled again. At
     * exactly 0.02 the state is left unchanged. Only mDetailsButton's state is checked, and
     * mGoogleplayButton simply follows it.
     */
    public void transformButtonsContainer(final float positionY, final float opacity) {
        mButtonsContainer.setY(positionY);
        mButtonsContainer.setAlpha(opacity);
        if (mDetailsButton.isEnabled() && opacity < 0.02f) {
            mDetailsButton.setEnabled(false);
            mGoogleplayButton.setEnabled(false);
        } else if (!mDetailsButton.isEnabled() && opacity > 0.02f) {
            mDetailsButton.setEnabled(true);
            mGoogleplayButton.setEnabled(true);
        }
    }

    public void setPlayedTime(final String playedTime) {
        mGamePlayedTime.setText(playedTime);
    }

    public void setGameTitle(final String title) {
        mGameTitle.setText(title);
    }

    /**
     * Takes a View visibility constant such as VISIBLE, INVISIBLE or GONE.
     */
    public void setPlayButtonVisibility(final int visibility) {
        mPlayButton.setVisibility(visibility);
    }

    public void setDetailsButtonVisibility(final int visibility) {
        mDetailsButton.setVisibility(visibility);
    }

    /**
     * Icon loading is delegated to GameViewHelper with the given model item.
     */
    public void populateGameIcon(final GameModelItem gameCabinetModel) {
        GameViewHelper.setIcon(mGameIcon, gameCabinetModel);
    }

    public void setDetailsButtonText(final String detailText) {
        mDetailsButton.setText(detailText);
    }

    public void setPlayButtonText(final String playText) {
        mPlayButton.setText(playText);
    }

    /**
     * Hides or shows the whole played-time group, icon included, while setPlayedTime changes only
     * the text.
     */
    public void setPlayTimeVisibility(final int visible) {
        mGamePlayedTimeWithIcon.setVisibility(visible);
    }

    public void setPlayMarketButtonVisibility(final int visible) {
        mGoogleplayButtonContainer.setVisibility(visible);
    }

    @OnClick(R.id.play_button)
    public void onPlayButtonClick() {
        if (mCabinetHeaderEventListener != null) {
            mCabinetHeaderEventListener.onPlayButtonClick();
        }
    }

    @OnClick(R.id.details_button)
    public void onDetailsButtonClick() {
        if (mCabinetHeaderEventListener != null) {
            mCabinetHeaderEventListener.onDetailsButtonClick();
        }
    }

    @OnClick(R.id.googleplay_button)
    public void onGooglePlayButtonClick() {
        if (mCabinetHeaderEventListener != null) {
            mCabinetHeaderEventListener.onGooglePlayButtonClick();
        }
    }

    public void setCabinetHeaderEventListener(final ICabinetHeaderEventListener cabinetHeaderEventListener) {
        mCabinetHeaderEventListener = cabinetHeaderEventListener;
    }

    /**
     * Passes the flag straight to RoundButton's stroke setting.
     */
    public void setPlayButtonStrokeEnable(final boolean isEnable) {
        mPlayButton.setStrokeEnable(isEnable);
    }

    /**
     * The listener goes on the played-time text view only, not on the group that includes its
     * icon.
     */
    public void setPlayedTimeClickListener(final OnClickListener playedTimeClickListener) {
        mGamePlayedTime.setOnClickListener(playedTimeClickListener);
    }

}
