/*
 * Runs the welcome flow as a sequence of view modes on a single view. Every move goes through the
 * private changeMode, which forwards to the Navigator only while this controller is the current
 * one. createChangeModePolicy picks the animation policy for each pair of current and target mode,
 * and onChangeModeFinish wires the buttons for the page just entered. A lazily created
 * GameBoxInitController reports back through the IWelcomeInitListener callbacks, which pick the
 * next page or hand off to the game view. Two flags carry state between callbacks: whether the
 * user agreed in this session and whether the game service must be installed. The flow starts when
 * afterAttach moves to the first page, whose finish handler starts game box initialization.
 */
package com.samsung.android.welcome;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;

import butterknife.ButterKnife;

import com.samsung.android.baseview.dialog.BaseAlertDialog;
import com.samsung.android.core.navigation.BaseChangeModePolicy;
import com.samsung.android.core.navigation.BaseModeController;
import com.samsung.android.core.navigation.Navigator;
import com.samsung.android.game.GameController;
import com.samsung.android.game.gamebox.GameBox;
import com.samsung.android.preferences.themes.ThemesActivity;
import com.samsung.android.welcome.navigation.AgreeToGoLauncher;
import com.samsung.android.welcome.navigation.BaseWelcomeChangeMode;
import com.samsung.android.welcome.navigation.ConnectionErrorToFirst;
import com.samsung.android.welcome.navigation.FirstToConnectionError;
import com.samsung.android.welcome.navigation.GoLauncherToDataCollection;
import com.samsung.android.welcome.navigation.NormalToFirst;
import com.samsung.android.welcome.view.WelcomeCloseDialog;
import com.samsung.android.welcome.view.WelcomeView;
import com.samsung.sgi.app.launcher.R;
import com.samsung.sgi.app.launcher.applicationmanager.IApplicationController;
import com.samsung.sgi.app.launcher.core.baseview.EViewMode;
import com.samsung.sgi.app.launcher.core.baseview.EViewType;
import com.samsung.sgi.app.launcher.datamanager.interfaces.IAppDataManager;
import com.samsung.sgi.app.launcher.main.welcome.WelcomeUtils;
import com.samsung.sgi.app.launcher.main.welcome.gamebox.GameBoxInitController;
import com.samsung.sgi.app.launcher.main.welcome.gamebox.IWelcomeInitListener;
import com.samsung.sgi.app.launcher.windset.Utils;

public class WelcomeController extends BaseModeController<WelcomeView> implements IWelcomeInitListener {
    private static final String TAG = WelcomeController.class.getSimpleName();
    /**
     * Set in createView and cleared in release; the Wi-Fi settings handlers use it, so they only
     * work while a view exists.
     */
    private Context mContext;
    /**
     * Null before createView and after release; onChangeModeFinish and callThemeActivity check for
     * this and log instead of acting.
     */
    private WelcomeView mWelcomeView;
    private GameBoxInitController mInitController;
    /**
     * Set to true by onGameBoxErrorCondition when the game service is missing or outdated;
     * onAgreementAccept reads it to choose the download prompt over the go-launcher page.
     */
    private boolean isNeedGameModeInstallation;
    /**
     * Set when the user taps agree. The agreement is only persisted in onGameDataCollectFinished,
     * so this flag lets a later normal initialization (for example after a connection error sends
     * the user back to the first page) skip the agreement page again.
     */
    private boolean keepUserAgreement;

    public WelcomeController(@NonNull IApplicationController controller) {
        super(controller);
    }

    @NonNull
    public GameBoxInitController getInitController() {
        // lazy initialization
        if (mInitController == null) {
            // Passes this controller as the listener, so the init controller's results arrive at
            // the callbacks below; after release a new instance is built on the next call.
            mInitController = new GameBoxInitController(getApplicationController(), this);
        }

        return mInitController;
    }

    @Override
    public EViewType getType() {
        return EViewType.WelcomeView;
    }

    @Override
    public WelcomeView createView(Context context) {
        // View and controller both start in Normal so that the transition requested by afterAttach
        // matches the Normal-to-first-page policy.
        mWelcomeView = new WelcomeView(context);
        mWelcomeView.setMode(EViewMode.Normal);
        setMode(EViewMode.Normal);
        mContext = context;

        // ButterKnife binds views from the welcome view into this controller's annotated members.
        ButterKnife.bind(this, mWelcomeView);
        return mWelcomeView;
    }

    @Override
    public void release() {
        super.release();
        mWelcomeView = null;
        mContext = null;

        // The init controller is released and cleared so the next getInitController call builds a
        // fresh one.
        if (mInitController != null) {
            mInitController.release();
            mInitController = null;
        }
    }

    @Override
    public void afterAttach() {
        super.afterAttach();

        // Leaving Normal for the first page is what starts the flow, because finishing that
        // transition calls initGameBox.
        changeMode(EViewMode.WelcomeFirstPage);
    }

    @NonNull
    @Override
    protected BaseChangeModePolicy<WelcomeView> createChangeModePolicy(@NonNull EViewMode to) {
        BaseChangeModePolicy<WelcomeView> policy;
        // Checks run top to bottom and the first match wins; any pair not listed gets the plain
        // BaseWelcomeChangeMode policy.
        if (getMode() == EViewMode.Normal && to == EViewMode.WelcomeFirstPage) {
            policy = new NormalToFirst();
        } else if ((getMode() == EViewMode.WelcomeAgreement || getMode() == EViewMode.WelcomeGameModeInstallation) && to == EViewMode.WelcomeGoGameLauncher) {
            policy = new AgreeToGoLauncher();
        } else if (to == EViewMode.WelcomeDataCollection || (getMode() != EViewMode.WelcomeDataCollection && to == EViewMode.WelcomeDataCollectionNext)) {
            policy = new GoLauncherToDataCollection();
        } else if (getMode() == EViewMode.WelcomeFirstPage && to == EViewMode.WelcomeConnectionError) {
            policy = new FirstToConnectionError();
        } else if (getMode() == EViewMode.WelcomeConnectionError && to == EViewMode.WelcomeFirstPage) {
            policy = new ConnectionErrorToFirst();
        } else {
            policy = new BaseWelcomeChangeMode();
        }
        return policy;
    }

    @Override
    protected void onChangeModeStart(EViewMode to) {
        super.onChangeModeStart(to);
    }

    @Override
    protected void onChangeModeFinish(EViewMode to) {
        super.onChangeModeFinish(to);
        // A transition that finishes after release is logged and ignored, since there is no view
        // to update.
        if (mWelcomeView == null) {
            Log.e(TAG, "onChangeModeFinish: null");
            return;
        }
        // The view switches to the target page first; the listeners set below belong to that
        // page's buttons.
        mWelcomeView.setMode(to);

        final IApplicationController applicationController = getApplicationController();
        // Without an application controller no listeners are installed for the new page.
        if (applicationController == null) {
            Utils.Ooops();
            return;
        }

        switch (to) {
            case WelcomeFirstPage:
                // Entering the first page, including returns from error pages and the close
                // dialog, restarts game box initialization.
                initGameBox();
                break;

            case WelcomeAgreement:
                mWelcomeView.setAgreeListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Recorded before onAgreementAccept so that a later normal initialization
                        // in this session skips the agreement page.
                        keepUserAgreement = true;
                        onAgreementAccept();
                    }
                });
                mWelcomeView.setDisagreeListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Disagreeing asks for confirmation; OK resets to the first page, clears
                        // this package's preferred activities and launches the close-launcher
                        // intent, while cancel leaves the agreement page as it is.
                        WelcomeCloseDialog sth = new WelcomeCloseDialog();
                        sth.setAnswerListener(new BaseAlertDialog.IDialogAnswer() {
                            @Override
                            public void onAnswer(DialogInterface dialog, boolean isOk) {
                                if (isOk) {
                                    changeMode(EViewMode.WelcomeFirstPage);
                                    Utils.clearPackagePreferredActivities(applicationController.getContext());
                                    applicationController.launchActivity(Utils.getCloseLauncherIntent());
                                }
                            }
                        });
                        sth.show(applicationController.getActivity().getFragmentManager(), "close");
                    }
                });
                break;

            case WelcomeGoGameLauncher:
                mWelcomeView.setAgreeListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        changeMode(EViewMode.WelcomeDataCollection);
                    }
                });
                break;

            case WelcomeDataCollection:
                // Passes true here, whereas populateInfoAndGoHome passes false on its first-setup
                // path.
                getInitController().populateInstalledGames(true);
                break;

            case WelcomeDataCollectionNext:
                // The next button is looked up by id; if the current layout lacks it, no listener
                // is attached.
                View nextButton = mWelcomeView.findViewById(R.id.welcome_data_collectio_next_button);
                if (nextButton != null) {
                    nextButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            callThemeActivity();
                        }
                    });

                }
                break;

            case WelcomeConnectionError:
                // Retry goes back to the first page, which reruns initialization; the other button
                // opens the system Wi-Fi settings.
                mWelcomeView.setAgreeListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        changeMode(EViewMode.WelcomeFirstPage);
                    }
                });
                mWelcomeView.setDisagreeListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                        mContext.startActivity(intent);
                    }
                });
                break;

            case WelcomeGameModeDownloadPrompt:
                mWelcomeView.setAgreeListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Entering the installation page triggers installGameMode in its own
                        // finish handler.
                        changeMode(EViewMode.WelcomeGameModeInstallation);
                    }
                });
                break;

            case WelcomeGameModeInstallation:
                getInitController().installGameMode();
                break;

            case WelcomeDataError:
                // Same handlers as the connection error page: retry from the first page or open
                // Wi-Fi settings.
                mWelcomeView.setAgreeListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        changeMode(EViewMode.WelcomeFirstPage);
                    }
                });
                mWelcomeView.setDisagreeListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                        mContext.startActivity(intent);
                    }
                });
                break;

            // Pages such as WelcomeWaitingService and Normal need no listeners.
            default:
                break;
        }
    }


    private void onAgreementAccept() {
        // Example: after GAME_SERVICE_NOT_INSTALLED set the flag, accepting leads to the download
        // prompt; otherwise it leads straight to the go-launcher page.
        if (isGameModeInstallationNeeded()) {
            changeMode(EViewMode.WelcomeGameModeDownloadPrompt);
        } else {
            changeMode(EViewMode.WelcomeGoGameLauncher);
        }
    }

    /**
     * On a first launch with no theme chosen, the user is sent to the data-collection-next page,
     * but only while the welcome controller is current; otherwise the main game view is shown.
     * showMainGameView gets !firstSetup, so the floating button is refreshed only on the
     * network-error path, where firstSetup is false.
     */
    private void populateInfoAndGoHome(boolean firstSetup) {
        com.samsung.android.game.gamebox.util.Log.i(TAG, "populateInfoAndGoHome " + firstSetup);
        if (firstSetup) {
            getInitController().populateInstalledGames(false);
        }
        if (WelcomeUtils.isFirstLaunch(getApplicationController().getContext()) && !WelcomeUtils.isThemeChosen(getApplicationController().getContext())) {
            if (getApplicationController().getNavigator().getCurrentControllerType()==EViewType.WelcomeView) {
                changeMode(EViewMode.WelcomeDataCollectionNext);
            }
        } else {
            showMainGameView(!firstSetup);
        }
    }

    @Override
    public void showGoGameView() {
        changeMode(EViewMode.WelcomeGoGameLauncher);
    }

    @Override
    public void onGameBoxNormalInitialization() {
        if (WelcomeUtils.isAgreementAccepted(getApplicationController().getContext())) {
            populateInfoAndGoHome(true);
        } else {
            if (keepUserAgreement) {
                onAgreementAccept();
            } else {
                changeMode(EViewMode.WelcomeAgreement);
            }
        }
    }

    @Override
    public void onGameBoxErrorCondition(GameBox.Reason reason) {
        com.samsung.android.game.gamebox.util.Log.i(TAG, "handleErrorCondition " + reason);

        final IApplicationController applicationController = getApplicationController();
        final Navigator navigator = applicationController.getNavigator();
        Context context = applicationController.getContext();

        // A missing or outdated service marks installation as needed and then continues as a
        // normal initialization. An unsupported service starts home launcher selection. A network
        // error goes home without repopulating if the agreement was persisted, or shows the
        // connection error page otherwise.
        switch (reason) {
            case GAME_SERVICE_NOT_INSTALLED:
            case OLD_GAME_SERVICE_DETECTED:
                setGameModeInstallationNeed(true);
                onGameBoxNormalInitialization();
                break;
            case GAME_SERVICE_NOT_SUPPORTED:
                Utils.startSelectingDefaultHomeLauncher(context);
                break;
            case NETWORK_ERROR_DETECTED:
                if (WelcomeUtils.isAgreementAccepted(context)) {
                    populateInfoAndGoHome(false);
                } else {
                    changeMode(EViewMode.WelcomeConnectionError);
                }
                break;

            default:
                EViewType currentControllerType = navigator.getCurrentControllerType();
                // The welcome view is brought to the front first, because changeMode has no effect
                // unless this controller is current.
                if (currentControllerType != EViewType.WelcomeView) {
                    navigator.navigate(EViewType.WelcomeView, false);
                }

                changeMode(EViewMode.WelcomeDataError);
                // The new exception is only logged, to record a stack trace for the unexpected
                // reason.
                Log.e(TAG, "onGameBoxErrorCondition: " + reason, new IllegalStateException());
                break;
        }
    }

    @Override
    public void onHomePressed() {
    }

    @Override
    public void onGameBoxRestorationStarted() {
        // While restoration runs a waiting page is shown; when it finishes, the first page reruns
        // initialization.
        changeMode(EViewMode.WelcomeWaitingService);
    }

    @Override
    public void onGameBoxRestorationFinished() {
        changeMode(EViewMode.WelcomeFirstPage);
    }

    @Override
    public void onGameDataCollectFinished(boolean isOK) {
        final IApplicationController applicationController = getApplicationController();
        // The agreement is persisted whether or not collection succeeded, so later initializations
        // skip the agreement page.
        WelcomeUtils.setAgreementAccepted(applicationController.getContext());

        final WelcomeView welcomeView = getView();
        if (isOK) {
            final IAppDataManager appDataManager = applicationController.getAppDataManager();
            appDataManager.resizeFirstItem();
            appDataManager.applyAllGamesToNotification();
        }
        // The move to the next page happens only if a view still exists.
        if (welcomeView != null) {
            changeMode(EViewMode.WelcomeDataCollectionNext);
        }

    }

    private void callThemeActivity() {
        if (mWelcomeView == null) {
            Log.e(TAG, "callThemeActivity: null");
            return;
        }
        // Marking the theme as chosen before launch makes a later populateInfoAndGoHome take the
        // main game view branch; the result comes back under THEME_ACTIVITY_REQUEST_CODE.
        Intent intent = new Intent(mWelcomeView.getContext(), ThemesActivity.class);
        WelcomeUtils.setThemeChosen(getApplicationController().getContext());
        getApplicationController().launchActivityForResult(intent, R.id.THEME_ACTIVITY_REQUEST_CODE);
    }


    @Override
    public void setGameModeInstallationNeed(boolean value) {
        isNeedGameModeInstallation = value;
    }

    @Override
    public boolean isGameModeInstallationNeeded() {
        return isNeedGameModeInstallation;
    }

    @Override
    public void onGameServiceInstallError() {
        final WelcomeCloseDialog dialog = new WelcomeCloseDialog();
        final IApplicationController applicationController = getApplicationController();
        if (applicationController == null) {
            Utils.Ooops("oops");
            return;
        }

        // The dialog is built and shown inside a runnable handed to postRunnablePause rather than
        // directly here.
        applicationController.postRunnablePause(new Runnable() {
            @Override
            public void run() {
                dialog.setAnswerListener(new BaseAlertDialog.IDialogAnswer() {
                    @Override
                    public void onAnswer(DialogInterface dialog, boolean isOk) {
                        // OK quits the same way as the agreement page's close dialog; cancel goes
                        // back to the first page and calls installGameMode again.
                        if (isOk) {
                            changeMode(EViewMode.WelcomeFirstPage);
                            Utils.clearPackagePreferredActivities(applicationController.getContext());
                            applicationController.launchActivity(Utils.getCloseLauncherIntent());
                        } else {
                            // retry the installation
                            changeMode(EViewMode.WelcomeFirstPage);
                            getInitController().installGameMode();
                        }
                    }
                });
                dialog.show(applicationController.getActivity().getFragmentManager(), "install error");
            }
        });
    }

    @Override
    public boolean onBackPressed() {
        // Back is consumed on every page; during data collection it does nothing, elsewhere it
        // asks whether to close the launcher.
        if(getMode()==EViewMode.WelcomeDataCollection)
            return true;


        WelcomeCloseDialog sth = new WelcomeCloseDialog();
        sth.setAnswerListener(new BaseAlertDialog.IDialogAnswer() {
            @Override
            public void onAnswer(DialogInterface dialog, boolean isOk) {
                if (isOk) {
                    Utils.clearPackagePreferredActivities(getApplicationController().getContext());
                    getApplicationController().launchActivity(Utils.getCloseLauncherIntent());
                }
            }
        });
        sth.show(getApplicationController().getActivity().getFragmentManager(), "close");
        return true;
    }

    private void showMainGameView(boolean isPopulate) {
        // If the game view is already current, it is only refreshed (its floating button, when
        // isPopulate is true); otherwise the navigator switches to it.
        if(getApplicationController().getNavigator().getCurrentControllerType()==EViewType.Game){
            if(isPopulate) {
                final GameController gameController = (GameController) getApplicationController().getLauncherControllerSupplier().getController(EViewType.Game);
                gameController.populateFloatingButton();
            }
        } else {
            getApplicationController().getNavigator().navigate(EViewType.Game, true);
        }

        // The restore listener is released on both branches once the user is handed to the game
        // view.
        getInitController().releaseRestoreListener();
    }

    private void changeMode(EViewMode to){
        IApplicationController controller = getApplicationController();
        if(controller == null){
            Utils.Ooops("app controller is NULL");
            return;
        }

        Navigator navigator = controller.getNavigator();
        // Requests made while another controller is current, such as callbacks arriving after the
        // game view took over, are dropped.
        if(navigator.getCurrentControllerType()==getType()) {
            navigator.changeMode(to);
        }
    }

    public void initGameBox(){
        // Creates the init controller on first use, then starts initialization, whose result
        // arrives through the callbacks above.
        getInitController().initGameBox();
    }
}
