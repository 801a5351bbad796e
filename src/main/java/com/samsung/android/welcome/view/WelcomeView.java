/*
 * Hosts the welcome screen: a fixed scene of planet, box and UFO images from welcome_layout, plus
 * one bottom-anchored panel at a time chosen by an EViewMode. Callers ask getNextTextView(mode)
 * for a mode's panel, which builds it and adds it as a hidden child. They then call setMode(mode),
 * which drops the old panel and promotes the new one to current. Listeners set through
 * setAgreeListener and setDisagreeListener reach only that current panel, so they belong after
 * setMode. A separate cue view is attached lazily by startWelcomeCueAnimation and detached by
 * setMode outside the two data-collection modes.
 */
package com.samsung.android.welcome.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.samsung.android.baseview.animation.AlphaAnimation;
import com.samsung.sgi.app.launcher.R;
import com.samsung.sgi.app.launcher.core.baseview.EViewMode;
import com.samsung.sgi.app.launcher.windset.Utils;

public class WelcomeView extends RelativeLayout {
    private static final String TAG = WelcomeView.class.getSimpleName();
    /**
     * Mode last passed to setMode; it starts as Normal, so the first request for any other mode
     * builds a fresh panel.
     */
    private EViewMode mode;
    @BindView(R.id.planet)
    ImageView mPlanet;
    @BindView(R.id.box_solid)
    ImageView mSolidBox;
    @BindView(R.id.box_stroke)
    ImageView mStrokeBox;
    @BindView(R.id.ufo_box)
    ViewGroup mUfo;
    @BindView(R.id.box)
    ImageView mBox;
    @BindView(R.id.box_light)
    ImageView mBoxLight;

    /**
     * Panel shown for the current mode; it changes only in setMode, which copies mNextDialog into
     * it.
     */
    private View mCurrentDialog;
    /**
     * Panel most recently built by getNextTextView, waiting for setMode to promote it.
     */
    private View mNextDialog;
    /**
     * Created on the first startWelcomeCueAnimation and kept afterwards, even after setMode
     * detaches it, so a later call can re-attach the same instance.
     */
    private RelativeLayout welcomeCueView;

    public WelcomeView(Context context) {
        super(context);
        initializeViews(context);
    }

    public WelcomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeViews(context);
    }

    public WelcomeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initializeViews(context);
    }

    private void initializeViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated into this view before ButterKnife.bind because binding looks up
        // the annotated ids among these children; in the other order the required lookups would
        // fail.
        inflater.inflate(R.layout.welcome_layout, this);

        setBackgroundResource(R.drawable.welcome_page_bg);
        mode = EViewMode.Normal;

        ButterKnife.bind(this);
    }

    public ImageView getPlanet() {
        return mPlanet;
    }

    public ViewGroup getUfo() {
        return mUfo;
    }

    public View getBox() {
        return mBox;
    }

    public View getBoxLight() {
        return mBoxLight;
    }

    /**
     * Exactly one of the two box images is visible: true shows the solid box and hides the stroked
     * one, false does the reverse, and GONE also takes the hidden one out of layout.
     */
    public void setSolid(boolean value) {
        if (value) {
            mStrokeBox.setVisibility(View.GONE);
            mSolidBox.setVisibility(View.VISIBLE);
        } else {
            mStrokeBox.setVisibility(View.VISIBLE);
            mSolidBox.setVisibility(View.GONE);
        }
    }

    /**
     * Shared layout for bottom panels: full width, content height, centred at the parent's bottom
     * and lifted by the bottom-dialog margin dimension. Each call returns a new object, so a
     * caller may change it without affecting other panels.
     */
    private RelativeLayout.LayoutParams createLayout() {
        RelativeLayout.LayoutParams layout =  new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layout.addRule(ALIGN_PARENT_BOTTOM);
        layout.addRule(CENTER_HORIZONTAL);

        layout.setMargins(0,0,0, Utils.getDimension(getResources(),R.dimen.game_welcome_bottom_dialog_margin_bottom));

        return layout;
    }

    private View initWelcomeText() {
        View welcomeTextView = LayoutInflater.from(getContext())
                .inflate(R.layout.welcome_text, null);

        RelativeLayout.LayoutParams layout = createLayout();
        // The welcome text replaces the default bottom margin with its own title margin; only the
        // bottom edge is set and the other edges stay zero.
        layout.setMargins(0,0,0, Utils.getDimension(getResources(), R.dimen.game_welcome_first_title_margin_bottom));

        welcomeTextView.setLayoutParams(layout);
        // Like every builder here, this adds the panel INVISIBLE, so it takes its place in the
        // layout but stays unseen until a caller reveals it.
        welcomeTextView.setVisibility(INVISIBLE);
        this.addView(welcomeTextView);

        return welcomeTextView;
    }

    /**
     * Connection-error panel: title, description and accept/deny labels come from string
     * resources, then the shared bottom layout is applied.
     */
    private WelcomeDialogView initNoConnection() {
        WelcomeDialogView welcomeErrorView = new WelcomeDialogView(getContext());
        welcomeErrorView.setTitle(Utils.getResourceString(getResources(), R.string.game_welcome_connection_error_title));
        welcomeErrorView.setDescription(Utils.getResourceString(getResources(), R.string.game_welcome_connection_error_text));
        welcomeErrorView.setAgree(Utils.getResourceString(getResources(), R.string.game_welcome_connection_error_action_accept));
        welcomeErrorView.setDisagree(Utils.getResourceString(getResources(), R.string.game_welcome_connection_error_action_deny));

        RelativeLayout.LayoutParams layout = createLayout();
        welcomeErrorView.setLayoutParams(layout);
        welcomeErrorView.setVisibility(INVISIBLE);
        this.addView(welcomeErrorView);

        return welcomeErrorView;
    }
/**
 * Same as initNoConnection apart from the title and description strings; the accept and deny
 * labels are shared with it.
 */
private WelcomeDialogView initDataError() {
    WelcomeDialogView welcomeErrorView = new WelcomeDialogView(getContext());
    welcomeErrorView.setTitle(Utils.getResourceString(getResources(), R.string.game_welcome_retry_get_game_info_title));
    welcomeErrorView.setDescription(Utils.getResourceString(getResources(), R.string.game_welcome_retry_get_game_info_description));
    welcomeErrorView.setAgree(Utils.getResourceString(getResources(), R.string.game_welcome_connection_error_action_accept));
    welcomeErrorView.setDisagree(Utils.getResourceString(getResources(), R.string.game_welcome_connection_error_action_deny));

    RelativeLayout.LayoutParams layout = createLayout();
    welcomeErrorView.setLayoutParams(layout);
    welcomeErrorView.setVisibility(INVISIBLE);
    this.addView(welcomeErrorView);

    return welcomeErrorView;
}
    /**
     * The agreement panel calls setWebView in place of setDescription and uses a fixed height from
     * a dimension instead of wrap-content, with no bottom margin.
     */
    private WelcomeDialogView initAgreement() {
        WelcomeDialogView welcomeDialog = new WelcomeDialogView(getContext());
        welcomeDialog.setTitle(Utils.getResourceString(getResources(), R.string.game_welcome_dialog_title));
        welcomeDialog.setWebView();
        welcomeDialog.setAgree(Utils.getResourceString(getResources(), R.string.game_welcome_dialog_button_agree));
        welcomeDialog.setDisagree(Utils.getResourceString(getResources(), R.string.game_welcome_noti_action_deny));

        int dialogHeight = Utils.getDimension(getResources(), R.dimen.game_welcome_user_agreement_dialog_size_y);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                dialogHeight);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.addRule(CENTER_HORIZONTAL);
        welcomeDialog.setLayoutParams(params);
        welcomeDialog.setVisibility(INVISIBLE);
        this.addView(welcomeDialog);

        return welcomeDialog;
    }

    private WelcomeDialogView initDownloadPrompt() {
        WelcomeDialogView welcomeErrorView = new WelcomeDialogView(getContext());
        welcomeErrorView.setTitle(Utils.getResourceString(getResources(),R.string.game_welcome_gamemode_title));
        welcomeErrorView.setDescription(Utils.getResourceString(getResources(),R.string.game_welcome_gamemode_text));
        welcomeErrorView.setAgree(Utils.getResourceString(getResources(),R.string.game_welcome_gamemode_action));
        welcomeErrorView.setDisagree("");

        RelativeLayout.LayoutParams layout = createLayout();
        welcomeErrorView.setLayoutParams(layout);
        welcomeErrorView.setVisibility(INVISIBLE);
        this.addView(welcomeErrorView);

        return welcomeErrorView;
    }

    private WelcomeDialogView initGoGame() {
        WelcomeDialogView goDialogView = new WelcomeDialogView(getContext());
        goDialogView.setTitle(Utils.getResourceString(getResources(), R.string.game_welcome_main_title));
        goDialogView.setDescription(Utils.getResourceString(getResources(), R.string.game_welcome_main_sentence));
        goDialogView.setAgree(Utils.getResourceString(getResources(), R.string.game_welcome_main_button_title_first));
        goDialogView.setDisagree("");

        RelativeLayout.LayoutParams layout = createLayout();
        goDialogView.setLayoutParams(layout);
        goDialogView.setVisibility(INVISIBLE);
        this.addView(goDialogView);

        return goDialogView;
    }

    private View initDataCollection() {
        View loadingDataView = LayoutInflater.from(getContext())
                .inflate(R.layout.welcome_data_collection, null);

        RelativeLayout.LayoutParams layout = createLayout();
        loadingDataView.setLayoutParams(layout);
        loadingDataView.setVisibility(INVISIBLE);
        this.addView(loadingDataView);

        return loadingDataView;
    }

    /**
     * Same as initDataCollection but inflated from the welcome_data_collection_next layout.
     */
    private View initDataCollectionNext() {
        View loadingDataView = LayoutInflater.from(getContext())
                .inflate(R.layout.welcome_data_collection_next, null);

        RelativeLayout.LayoutParams layout = createLayout();
        loadingDataView.setLayoutParams(layout);
        loadingDataView.setVisibility(INVISIBLE);
        this.addView(loadingDataView);

        return loadingDataView;
    }

    /**
     * Reuses the data-collection layout and rewrites its title and description text; the
     * description also gets top and bottom padding from the bottom-dialog title and description
     * margin dimensions.
     */
    private View initWaitingGameService() {
        View loadingDataView = LayoutInflater.from(getContext())
                .inflate(R.layout.welcome_data_collection, null);
        TextView title = loadingDataView.findViewById(R.id.collecting_games_title);
        title.setText(Utils.getResourceString(getResources(),R.string.game_welcome_waiting_game_service_title));

        TextView description = loadingDataView.findViewById(R.id.collecting_games_description);
        description.setPadding(0,Utils.getDimension(getResources(), R.dimen.game_welcome_bottom_dialog_title_margin_bottom),
                0, Utils.getDimension(getResources(), R.dimen.game_welcome_bottom_dialog_description_margin_bottom));
        description.setText(Utils.getResourceString(getResources(), R.string.game_welcome_waiting_game_service_description));

        RelativeLayout.LayoutParams layout = createLayout();
        loadingDataView.setLayoutParams(layout);
        loadingDataView.setVisibility(INVISIBLE);
        this.addView(loadingDataView);

        return loadingDataView;
    }

    /**
     * Same reuse of the data-collection layout as initWaitingGameService, with install strings;
     * setting the padding after the text gives the same result.
     */
    private View initGameModeInstallation() {
        View loadingDataView = LayoutInflater.from(getContext())
                .inflate(R.layout.welcome_data_collection, null);
        TextView title = loadingDataView.findViewById(R.id.collecting_games_title);
        title.setText(Utils.getResourceString(getResources(),R.string.game_welcome_gamemode_install_title));

        TextView description = loadingDataView.findViewById(R.id.collecting_games_description);
        description.setText(Utils.getResourceString(getResources(), R.string.game_welcome_gamemode_install_text));
        description.setPadding(0,Utils.getDimension(getResources(), R.dimen.game_welcome_bottom_dialog_title_margin_bottom),
                0, Utils.getDimension(getResources(), R.dimen.game_welcome_bottom_dialog_description_margin_bottom));

        RelativeLayout.LayoutParams layout = createLayout();
        loadingDataView.setLayoutParams(layout);
        loadingDataView.setVisibility(INVISIBLE);
        this.addView(loadingDataView);

        return loadingDataView;
    }

    public View getCurrentTextView() {
        return mCurrentDialog;
    }

    /**
     * Returns the pending panel without building anything, unlike the overload that takes a mode.
     */
    public View getNextTextView() {
        return mNextDialog;
    }

    /**
     * Returns the existing dialog only when the mode matches the current mode and a dialog exists.
     * Otherwise it builds a new dialog, adds it as a child, and sets it as next.
     */
    public View getNextTextView(EViewMode mode) {
        // Example: in Normal mode, getNextTextView(WelcomeAgreement) fails the mode test, builds
        // the agreement panel and stores it in mNextDialog; after setMode(WelcomeAgreement)
        // promotes it, the same call returns mCurrentDialog without building. Each call that
        // reaches the switch inflates and adds another child.
        if (mode == this.mode && mCurrentDialog != null) {
            return mCurrentDialog;
        } else {
            switch (mode) {
                case WelcomeFirstPage:
                    mNextDialog = initWelcomeText();
                    break;
                case WelcomeConnectionError:
                    mNextDialog = initNoConnection();
                    break;
                case WelcomeDataError:
                    mNextDialog = initDataError();
                    break;
                case WelcomeAgreement:
                    mNextDialog = initAgreement();
                    break;
                case WelcomeGameModeDownloadPrompt:
                    mNextDialog = initDownloadPrompt();
                    break;
                case WelcomeGoGameLauncher:
                    mNextDialog = initGoGame();
                    break;
                case WelcomeDataCollection:
                    mNextDialog = initDataCollection();
                    break;
                case WelcomeDataCollectionNext:
                    mNextDialog = initDataCollectionNext();
                    break;
                case WelcomeGameModeInstallation:
                    mNextDialog = initGameModeInstallation();
                    break;
                case WelcomeWaitingService:
                    mNextDialog = initWaitingGameService();
                    break;
                // Normal and any other unlisted mode fall back to the welcome text panel.
                default:
                    mNextDialog = initWelcomeText();
                    break;
            }
            // mCurrentDialog keeps the shown view until setMode removes it.
            return mNextDialog;
        }
    }

    public void setMode(EViewMode mode) {
        // Setting the mode already held returns at once, so mNextDialog is not promoted and the
        // current panel stays in place.
        if (this.mode == mode) {
            return;
        }
        this.mode = mode;

        // Only the current panel is detached; a panel built by getNextTextView but never promoted
        // stays a child of this view.
        if (mCurrentDialog != null) {
            removeView(mCurrentDialog);
        }

        // remove the welcome cue view only if it is not data collection phase
        if (welcomeCueView != null
            && mode != EViewMode.WelcomeDataCollection
            && mode != EViewMode.WelcomeDataCollectionNext) {
            removeView(welcomeCueView);
        }

        // After this copy both fields point at the same view until the next getNextTextView builds
        // another.
        mCurrentDialog = mNextDialog;
    }

    public void setAgreeListener(OnClickListener agreeListener) {
        // Only a current panel of type WelcomeDialogView takes listeners; plain inflated panels
        // such as the welcome text or data-collection views leave the call without effect.
        if (mCurrentDialog != null && mCurrentDialog instanceof WelcomeDialogView) {
            ((WelcomeDialogView) mCurrentDialog).setAgreeListener(agreeListener);
        }
    }

    public void setDisagreeListener(OnClickListener disagreeListener) {
        if (mCurrentDialog != null && mCurrentDialog instanceof WelcomeDialogView) {
            ((WelcomeDialogView) mCurrentDialog).setDisagreeListener(disagreeListener);
        }
    }

    private void initWelcomeCue() {
        welcomeCueView = new WelcomeCueView(getContext());
    }

    public void startWelcomeCueAnimation() {
        if (welcomeCueView == null) {
            initWelcomeCue();
        }
        // getParent is null both on the first call and after setMode has detached the cue, so the
        // cue is re-added in both cases; while it is attached, further calls do nothing.
        if (welcomeCueView.getParent() == null) {
            this.addView(welcomeCueView);
            // Runs only when the cue is newly attached, passing false for the box light to
            // AlphaAnimation.setVisibility.
            AlphaAnimation.setVisibility(getBoxLight(), false);
        }
    }
}
