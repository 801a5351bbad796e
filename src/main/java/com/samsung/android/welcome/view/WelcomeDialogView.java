/*
 * Holds an agreement dialog: a title, a body, and agree and disagree buttons whose labels and
 * click listeners callers set. The body is either a description text or a terms-of-service web
 * view with a mask. Construction inflates welcome_dialog, fills the web view with the terms text
 * in white, then binds the fields. setDescription hides the web view and mask, and setWebView
 * shows them again.
 */
package com.samsung.android.welcome.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.samsung.android.game.gamebox.util.Log;
import com.samsung.android.game.gamebox.util.TextUtil;
import com.samsung.sgi.app.launcher.R;

public class WelcomeDialogView extends RelativeLayout {
    @BindView(R.id.welcome_dialog_title)
    TextView mTitle;

    @BindView(R.id.welcome_dialog_description_text)
    TextView mDescription;

    @BindView(R.id.web_view)
    JustifiedTextWebView mAgreementText;

    @BindView(R.id.agree)
    Button mAgree;

    @BindView(R.id.disagree)
    Button mDisagree;

    public WelcomeDialogView(Context context) {
        super(context);
        initializeViews(context);
    }

    public WelcomeDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeViews(context);
    }

    public WelcomeDialogView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initializeViews(context);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }


    /**
     * GONE removes the web view and its mask from the layout entirely, so the description takes
     * their place.
     */
    public void setDescription(String description) {
        mDescription.setText(description);
        mDescription.setVisibility(VISIBLE);
        findViewById(R.id.web_view).setVisibility(GONE);
        findViewById(R.id.agreement_mask).setVisibility(GONE);
    }

    public void setAgree(String text) {
        mAgree.setText(text);
    }

    public void setDisagree(String text) {
        mDisagree.setText(text);
    }

    public void setAgreeListener(OnClickListener listener) {
        mAgree.setOnClickListener(listener);
    }

    public void setDisagreeListener(OnClickListener listener) {
        mDisagree.setOnClickListener(listener);
    }

    private void initializeViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.welcome_dialog, this);
        // Runs before ButterKnife.bind, so mAgreementText is still null here and initWebView must
        // look the web view up by id.
        initWebView();
        ButterKnife.bind(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    private void initWebView() {
        Log.e("devlog", "init WebView");
        // The web_view id in welcome_dialog must be a JustifiedTextWebView for this cast and its
        // setText and setTextColor calls.
        JustifiedTextWebView webView = (JustifiedTextWebView) findViewById(R.id.web_view);
        webView.setText(TextUtil.getTermsOfService(getContext()));
        webView.setTextColor(Color.WHITE);
        Log.e("devlog", "init WebView end");
    }

    public void setWebView() {
        findViewById(R.id.web_view).setVisibility(VISIBLE);
        findViewById(R.id.agreement_mask).setVisibility(VISIBLE);
        // INVISIBLE, unlike GONE in setDescription, keeps the description's space in the layout
        // while the web view shows.
        mDescription.setVisibility(INVISIBLE);
    }
}
