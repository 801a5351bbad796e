/*
 * Dialog view that adds, on top of ConnectionView, the no-subscription panel and its button, the
 * search result list, the go-to-YouTube button, the no-account panel and the allow-account button.
 * The generated ViewBinder fills the fields, and the controller reads them through the getters to
 * toggle panel visibility and attach click listeners.
 */
package com.samsung.android.dialog.youtube;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.samsung.android.baseview.button.RoundButton;
import com.samsung.android.dialog.compnent.view.ConnectionView;
import com.samsung.sgi.app.launcher.R;

public class YoutubeView extends ConnectionView {
    @BindView(R.id.id_no_subscription)
    View noSubscription;
    /**
     * Button inside the no-subscription panel; the controller opens YouTube from it.
     */
    @BindView(R.id.id_no_subscription_button)
    Button button;
    /**
     * Holds the channel list and is shown only in the result mode.
     */
    @BindView(R.id.llSearchResult)
    LinearLayout mSearchResult;
    @BindView(R.id.button_go_to_youtube)
    Button mGoToYoutube;
    @BindView(R.id.no_account)
    View mNoAccount;
    /**
     * The controller starts the account-access request from this button.
     */
    @BindView(R.id.add_access_button)
    RoundButton mAllowAccount;

    public YoutubeView(Context context) {
        super(context);
    }

    public YoutubeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YoutubeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public YoutubeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public View getNoSubscription() {
        return noSubscription;
    }

    public Button getNoSubscriptionButton() {
        return button;
    }

    public LinearLayout getSearchResult() {
        return mSearchResult;
    }

    public Button getGoToYoutube() {
        return mGoToYoutube;
    }

    public View getNoAccount() {
        return mNoAccount;
    }

    public RoundButton getAllowAccount() {
        return mAllowAccount;
    }
}
