/*
 * Drives the launcher's performance dialog. It builds the PerformanceView, fills its popup list
 * with either mute-schedule rows or game-tuner mode rows, and reacts to the view's action, info
 * and popup clicks. Settings are read from the GameTunerModel fetched after attach, edited through
 * the popup, and saved back to preferences on detach and when the application pauses. A tuner mode
 * picked in the popup is only staged in mSelectedMode until a confirm dialog, or a stored opt-out,
 * applies it; while in Energy mode, a pending choice holds back closing the dialog. Mute schedule
 * edits are staged into a ScheduleLogger, which sends analytics for changed settings when the
 * floating button closes the dialog.
 */
package com.samsung.android.dialog.performance;

import android.app.ActivityManager;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Toast;

import com.samsung.android.baseview.animation.IAnimationModelUpdater;
import com.samsung.android.core.bus.EApplicationStates;
import com.samsung.android.core.navigation.BaseChangeModePolicy;
import com.samsung.android.core.navigation.BaseModeController;
import com.samsung.android.core.navigation.IChangeModeListener;
import com.samsung.android.core.navigation.Navigator;
import com.samsung.android.dialog.performance.popup.PerformancePopupModelItem;
import com.samsung.android.dialog.performance.popup.PopupListAdapter;
import com.samsung.android.game.gamebox.GameBox;
import com.samsung.android.game.gamebox.GameTools;
import com.samsung.android.game.gamebox.GameTuner;
import com.samsung.android.game.gamebox.analytics.Action;
import com.samsung.android.game.gamebox.analytics.Category;
import com.samsung.android.game.gamebox.analytics.Label;
import com.samsung.android.game.gamebox.util.DeviceUtil;
import com.samsung.android.preferences.PreferencesActivity;
import com.samsung.sgi.app.launcher.R;
import com.samsung.sgi.app.launcher.applicationmanager.IApplicationController;
import com.samsung.sgi.app.launcher.core.baseview.EViewMode;
import com.samsung.sgi.app.launcher.core.baseview.EViewType;
import com.samsung.sgi.app.launcher.core.configuration.ApplicationConfiguration;
import com.samsung.sgi.app.launcher.game.main.model.GameTunerModel;
import com.samsung.sgi.app.launcher.main.LauncherApplication;
import com.samsung.sgi.app.launcher.windset.IDialogListener;
import com.samsung.sgi.app.launcher.windset.IMultiDialogListener;
import com.samsung.sgi.app.launcher.windset.Utils;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

/**
 * Mode controller for the performance dialog. It is the listener for its own view's events and
 * moves the popup between the Normal, Mute and Energy view modes through the navigator.
 */
public class PerformanceController extends BaseModeController<PerformanceView>
        implements IPerformanceEventListener, IAnimationModelUpdater {

    /**
     * Ids and list positions of the Always and Scheduled mute rows. onSwitchMuteMode and
     * onPopupItemClick rely on these being 1 and 2, because they pair the rows by position.
     */
    public static final int ITEM_ID_ALWAYS = 1;
    public static final int ITEM_ID_SCHEDULED = 2;
    /**
     * Package probed with getPackageInfo before the battery or storage actions below are sent. If
     * it is missing, the lookup throws and the system settings screens are opened instead.
     */
    public final String PACKAGE_SMART_MANAGER = "com.samsung.android.sm";
    public final String ACTION_OPEN_BATTERY = "com.samsung.android.sm.ACTION_BATTERY";
    public final String ACTION_OPEN_STORAGE = "com.samsung.android.sm.ACTION_STORAGE";
    /**
     * Preference key written from the confirm dialog's checkbox. Once it is stored as true,
     * showApplyModeDialog applies the staged tuner mode without asking.
     */
    private static final String KEY_DO_NOT_SHOW_CONFIRM_TUNE = "performance_don't_show_confirm_new_tune_mode";
    /**
     * Turns hours into minutes so start and end times can be compared as minutes since midnight.
     * For example, 22:30 gives 22 * 60 + 30 = 1350.
     */
    private static final long MINUTE_IN_HOUR = 60;
    /**
     * Skeleton passed to DateFormat.getBestDateTimePattern, so the pattern actually shown follows
     * the default locale rather than this literal.
     */
    private static final String TIME_FORMAT = "hh:mm aa";

    private static final String TAG = PerformanceController.class.getSimpleName();

    /**
     * Injected in the constructor. The controller registers on it in afterAttach and unregisters
     * in afterDeattach, so answerAvailable only receives state events while attached.
     */
    @Inject Bus mBus;

    /**
     * Set in afterAttach. Most methods below dereference it without a check, so they assume attach
     * has already happened.
     */
    private GameTunerModel mGameTunerModel;
    private PopupListAdapter mPopupListAdapter;
    /**
     * Fixed six-row mute list built by createMuteModel: position 0 is the header, 1 Always, 2
     * Scheduled, 3 days, 4 start time and 5 end time. Code below addresses these rows by position.
     */
    private List<PerformancePopupModelItem> mMuteModelItems;
    /**
     * Rebuilt on each populateTunerModel call. A row's position equals its mode's index in
     * getTunerMods, and that is how mCurrentMode and mSelectedMode address rows in the adapter.
     */
    private List<PerformancePopupModelItem> mTunerModelItems;
    /**
     * Confirm dialog last shown. It is recreated before each show and cleared on detach.
     */
    private PreferenceConfirmDialog mDialogFragment;
    /**
     * Set when a RAM clear starts and cleared when it finishes, so a second tap does not start
     * another clear while the spinner runs.
     */
    private boolean isMemoryCleanRunning;
    /**
     * Index of the applied tuner mode, while mSelectedMode is the one checked in the popup. The
     * two differ only after a popup click and before applyTunerMode or revertTunerMode. The mute
     * button, the energy button and handleAlertDialog all check for that gap.
     */
    private int mCurrentMode;
    private int mSelectedMode;
    /**
     * Reused builders. daysString collects short day names in setDaysData; timeLogging holds the
     * HH:mm~HH:mm text that refreshTime builds and sendLog reports.
     */
    private StringBuilder daysString = new StringBuilder();
    private StringBuilder timeLogging = new StringBuilder();
    /**
     * Display texts for mute rows 4, 3 and 5. refreshTime and setDaysData overwrite them before
     * populateMuteModel copies them into the rows.
     */
    private String mStartTime = "00:00";
    private String mDays = "";
    private String mEndTime = "00:00";
    /**
     * Records what was last logged about the schedule. It starts with empty strings and both flags
     * false, so the first sendLog compares against those values.
     */
    private ScheduleLogger mScheduleLogger;

    public PerformanceController(IApplicationController applicationController) {
        super(applicationController);
        // The adapter starts with an empty list. updateModel later swaps in the mute or tuner
        // rows.
        mPopupListAdapter = new PopupListAdapter(new ArrayList<PerformancePopupModelItem>(), this);
        mScheduleLogger = new ScheduleLogger("", "", "",false, false);
        // Needs the application controller's resources, so it must come after the super call.
        createMuteModel();
        LauncherApplication.getLauncherComponent().inject(this);
    }

    /**
     * Keeps the schedule values last reported to analytics plus staged new values. The setters
     * only stage values; sendLog reports the differences and then commits the staged values as the
     * new baseline. Both setDaysData and onSwitchMuteMode stage the always and schedule flags.
     */
    static class ScheduleLogger{
        private String startTime;
        private String endTime;
        private String days;
        private Boolean always;
        private Boolean schedule;

        /**
         * Pending values. Null means nothing is staged for that setting, and applyNewValues sets
         * each one back to null after copying it.
         */
        private String newStartTime;
        private String newEndTime;
        private String newDays;
        private Boolean newAlways;
        private Boolean newSchedule;

        public ScheduleLogger(String startTime, String endTime,
                              String days, Boolean always, Boolean schedule){
            this.startTime = startTime;
            this.endTime = endTime;
            this.days = days;
            this.always = always;
            this.schedule = schedule;
        }

        public void setNewStartTime(String newStartTime) {
            this.newStartTime = newStartTime;
        }

        public void setNewEndTime(String newEndTime) {
            this.newEndTime = newEndTime;
        }

        public void setNewDays(String newDays) {
            this.newDays = newDays;
        }

        public void setNewAlways(Boolean newAlways) {
            this.newAlways = newAlways;
        }

        public void setNewSchedule(Boolean newShedule) {
            this.newSchedule = newShedule;
        }

        /**
         * Copies each staged value over its baseline and clears the staged value, so a later
         * sendLog only reports changes made after this call.
         */
        private void applyNewValues(){
            if (newDays != null) {
                days = newDays;
                newDays = null;
            }
            if (newStartTime != null){
                startTime = newStartTime;
                newStartTime = null;
            }
            if (newEndTime != null){
                endTime = newEndTime;
                newEndTime = null;
            }
            if (newAlways != null){
                always = newAlways;
                newAlways = null;
            }
            if (newSchedule != null){
                schedule = newSchedule;
                newSchedule = null;
            }
        }

        /**
         * Sends one log per changed setting. Turning Always on from off is reported alone: after
         * SET_ALWAYS it commits everything and returns, so schedule, days and time are not logged
         * in that call. Days and time are also logged when Scheduled is newly switched on and they
         * were not restaged. For example, if only newSchedule is staged as true over a false
         * baseline, it sends SET_SCHEDULE true, SET_DAYS with the baseline days and SET_TIME with
         * timeLogging.
         */
        public void sendLog(StringBuilder timeLogging){
            if (newAlways != null && always != newAlways) {
                GameBox.getInstance().sendLog(Category.TOOL_BOX, Action.SET_ALWAYS, newAlways.booleanValue());
                if (!always && newAlways){
                    applyNewValues();
                    return;
                }
            }
            if (newSchedule != null && newSchedule != schedule){
                GameBox.getInstance().sendLog(Category.TOOL_BOX, Action.SET_SCHEDULE, newSchedule.booleanValue());
            }
            // contentEquals compares text, so restaging an identical days string sends nothing.
            if (newDays != null && !days.contentEquals(newDays)) {
                GameBox.getInstance().sendLog(Category.TOOL_BOX, Action.SET_DAYS, newDays);
            } else if (newDays == null && newSchedule != null && newSchedule != schedule && newSchedule){
                GameBox.getInstance().sendLog(Category.TOOL_BOX, Action.SET_DAYS, days);
            }

            // A change in either the start or the end time sends a single SET_TIME carrying the
            // whole range from timeLogging.
            if ((newStartTime != null && !startTime.contentEquals(newStartTime)) ||
                    (newEndTime != null && !endTime.contentEquals(newEndTime))) {
                GameBox.getInstance().sendLog(Category.TOOL_BOX, Action.SET_TIME, timeLogging.toString());
            } else if ((newStartTime == null || newEndTime == null) && newSchedule != null
                    && newSchedule != schedule && newSchedule) {
                GameBox.getInstance().sendLog(Category.TOOL_BOX, Action.SET_TIME, timeLogging.toString());
            }
            applyNewValues();
        }
    }

    @Override
    public EViewType getType() {
        // This type is the key for the navigation policies and the navigate-model data used below.
        return EViewType.PerformanceDialog;
    }

    /**
     * Inflates the dialog layout and makes this controller the view's event listener. It then
     * attaches the controller's single popup adapter to the view's RecyclerView, using a vertical
     * list with dividers. The adapter outlives each view, which is why release detaches it.
     */
    @Override
    public PerformanceView createView(Context context) {
        PerformanceView view = (PerformanceView) LayoutInflater.from(context).inflate(R.layout.activity_performance, null);
        view.setViewEventListener(this);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(view.getContext());
        RecyclerView recyclerView = view.getPerformancePopup().getRecyclerView();
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(mPopupListAdapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(context, mLayoutManager.getOrientation()));
        setView(view);
        initNavigationPolicy();
        return view;
    }

    /**
     * Setting the adapter and layout manager to null unhooks the RecyclerView from
     * mPopupListAdapter. The adapter is a field of this controller and so lives longer than any
     * one view.
     */
    @Override
    public void release() {
        PerformanceView view = getView();
        if(view != null) {
            RecyclerView recyclerView = view.getPerformancePopup().getRecyclerView();
            recyclerView.setLayoutManager(null);
            recyclerView.setAdapter(null);
        }
        super.release();
    }

    /**
     * Registers one PerformanceGameSwitchPolicy for both directions between this dialog and the
     * Game view, so transitions either way use the same policy. It runs on every createView call.
     */
    private void initNavigationPolicy() {
        Navigator navigator = getApplicationController().getNavigator();
        PerformanceGameSwitchPolicy switchPolicy = new PerformanceGameSwitchPolicy(
                getApplicationController().getContext().getResources());
        navigator.addNavigationPolicy(getType(), EViewType.Game, switchPolicy);
        navigator.addNavigationPolicy(EViewType.Game, getType(), switchPolicy);
    }

    /**
     * Builds the policy from this controller and its current mode as returned by getMode().
     */
    @Override
    @NonNull
    protected BaseChangeModePolicy<PerformanceView> createChangeModePolicy(@NonNull EViewMode mode) {
        return new PerformanceChangeModePolicy(this, getMode());
    }

    /**
     * The tuner model must be fetched before updateContent, which skips all work while it is null.
     * The view then starts in Normal mode, and the bus subscription begins last.
     */
    @Override
    public void afterAttach() {
        super.afterAttach();
        mGameTunerModel = getApplicationController().getModel().getGameModel().getTunerModel();
        updateContent();
        setMode(EViewMode.Normal);
        mBus.register(this);
    }

    /**
     * Persists the tuner model on detach, so popup edits reach preferences even without an
     * application pause. The confirm-dialog reference is dropped here.
     */
    @Override
    public void afterDeattach() {
        super.afterDeattach();
        mBus.unregister(this);
        mDialogFragment = null;
        mGameTunerModel.saveModelToPref();
    }

    /**
     * Refreshes the mute rows and mute icon from the model each time the view is shown. The
     * adapter refresh is posted to the handler rather than run inline.
     */
    @Override
    public void onViewShowed() {
        super.onViewShowed();
        populateMuteModel(mGameTunerModel);
        getView().setMuteButtonIcon(mGameTunerModel.getMuteMode(GameTunerModel.ScheduledMode.Always),
                mGameTunerModel.getMuteMode(GameTunerModel.ScheduledMode.Scheduled));
        postToHandler(new Runnable() {
            @Override
            public void run() {
                mPopupListAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Otto subscriber for application state events. On Pause it persists the tuner model, as
     * afterDeattach does on detach.
     */
    @Subscribe
    public void answerAvailable(EApplicationStates states) {
        Log.e(TAG, "answerAvailable: states = " + states);
        if(states == EApplicationStates.Pause) {
            mGameTunerModel.saveModelToPref();
        }
    }

    /**
     * When handleAlertDialog returns false, the press is consumed here by returning true and the
     * dialog stays open. Otherwise the floating button is unchecked and the base class handles
     * going back.
     */
    @Override
    public boolean onBackPressed(){
        boolean result = true;

        boolean dialogResult = handleAlertDialog();
        if (!dialogResult) {
            result = true;
        } else {
            getView().getFloatingButton().setChecked(false);
            result = super.onBackPressed();
        }

        return result;
    }

    private void recreateDialogFragment() {
        mDialogFragment = new PreferenceConfirmDialog();
    }

    /**
     * Returns whether the caller may go on closing. A showing ApplyMode dialog is dismissed, the
     * staged tuner mode is reverted and closing continues; any other showing dialog is dismissed
     * and closing stops. With no dialog showing, being in Energy mode with an unapplied selection
     * opens the apply dialog, whose answer navigates back, and closing stops for now.
     */
    private boolean handleAlertDialog() {
        boolean result = true;
        if (mDialogFragment != null && mDialogFragment.getDialog() != null &&
                mDialogFragment.getDialog().isShowing()) {
            if (mDialogFragment.getType() == PreferenceConfirmDialog.DialogType.ApplyMode) {
                mDialogFragment.dismiss();
                revertTunerMode();
            } else {
                mDialogFragment.dismiss();
                result = false;
            }
        } else if (getMode() == EViewMode.Energy && mCurrentMode != mSelectedMode) {
            showApplyModeDialog(new IDialogListener() {
                @Override
                public void onPositiveAnswer() {
                    getApplicationController().getNavigator().navigateBack();
                }
            });
            result = false;
        }
        return result;
    }

    /**
     * Applies or reverts the staged tuner mode and then runs dialogListener in every case. A
     * stored opt-out applies at once, the dialog's positive answer applies, and its negative
     * answer reverts. So the listener's follow-up, such as a navigation or mode switch, happens
     * whichever answer is given.
     */
    private void showApplyModeDialog(@NonNull final IDialogListener dialogListener) {
        boolean dontShowAnymore = ApplicationConfiguration.SharedPreferencesConfiguration.
                getBoolean(getApplicationController().getContext(),
                        KEY_DO_NOT_SHOW_CONFIRM_TUNE, false);
        if (dontShowAnymore) {
            applyTunerMode();
            dialogListener.onPositiveAnswer();
        } else {
            recreateDialogFragment();
            FragmentManager fragmentManager = getApplicationController().getActivity().getFragmentManager();
            mDialogFragment.show(fragmentManager, new IMultiDialogListener() {
                @Override
                public void onPositiveAnswer() {
                    applyTunerMode();
                    dialogListener.onPositiveAnswer();

                    // The checkbox is read after applying. Only a checked box is written, so this
                    // never resets the preference to false.
                    boolean dontShowAgain = mDialogFragment.getPerformanceCheckBox().isChecked();
                    if (dontShowAgain) {
                        ApplicationConfiguration.SharedPreferencesConfiguration.
                                setBoolean(getApplicationController().getContext(),
                                        KEY_DO_NOT_SHOW_CONFIRM_TUNE, dontShowAgain);
                    }
                }

                @Override
                public void onNegativeAnswer() {
                    revertTunerMode();
                    dialogListener.onPositiveAnswer();
                }
            }, PreferenceConfirmDialog.DialogType.ApplyMode);
        }
    }

    /**
     * Dismisses any confirm dialog without applying or reverting the staged mode, then lets the
     * base class handle Home.
     */
    @Override
    public void onHomePressed() {
        if (mDialogFragment != null) {
            mDialogFragment.dismiss();
        }

        super.onHomePressed();
    }

    /**
     * Does nothing until both the view and the tuner model exist. Each call rebuilds the visible
     * state from the model and the GameBox services.
     */
    public void updateContent() {
        PerformanceView rootView = getView();

        if (rootView != null && mGameTunerModel != null) {

            boolean gameToolsSupported = GameBox.getInstance().getGameTools().isSupported();
            boolean gameTunerSupported = GameBox.getInstance().getGameTuner().isSupported();

            // Game tools are disabled on devices with a soft navigation bar
            if (DeviceUtil.hasSoftNavigationBar(getApplicationController().getContext())) {
                gameToolsSupported = false;
            }

            rootView.updateGameButtonVisibility(gameToolsSupported, gameTunerSupported);

            // An installed tool shows the model's floating-button flag. A supported tool that is
            // not installed shows the off icon; clicking it then offers the download dialog in
            // onActionButtonClick.
            if (gameToolsSupported && GameBox.getInstance().getGameTools().isInstalled()) {
                rootView.setGameToolButtonIcon(mGameTunerModel.isFloatingButtonEnabled());
            } else if (gameToolsSupported) {
                rootView.setGameToolButtonIcon(false);
            }

            // populateTunerModel also sets mCurrentMode and mSelectedMode back to the model's
            // mode, dropping any staged choice.
            if (gameTunerSupported) {
                rootView.setEnergyButtonIcon(mGameTunerModel.getMode());
                populateTunerModel(mGameTunerModel);
            }

            rootView.reset();
            rootView.setMuteButtonIcon(mGameTunerModel.getMuteMode(GameTunerModel.ScheduledMode.Always),
                    mGameTunerModel.getMuteMode(GameTunerModel.ScheduledMode.Scheduled));
            // Passes battery percent, used storage percent of the rounded-up total, and used
            // memory percent. The int casts truncate, so 63.8 shows as 63.
            rootView.setInfoButtonsValue(getBatteryInfo(), (int) getStorageInfo(), (int) getMemoryInfo());
            rootView.getFloatingButton().setChecked(true);
            populateMuteModel(mGameTunerModel);
        }
    }

    /**
     * Fills the popup list for the target mode only when leaving Normal; returning to Normal keeps
     * the list as it is. During the animated change both containers are visible: the one being
     * entered is shown at the start, and the one being left is hidden when the change finishes.
     */
    private void switchToMode(final EViewMode mode) {
        if (getMode() == EViewMode.Normal) {
            updateModel(mode);
        }

        getApplicationController().getNavigator().changeMode(mode, new IChangeModeListener() {
            @Override
            public void onChangeStart() {
                if (mode != EViewMode.Normal) {
                    getView().getPerformancePopup().setVisibility(View.VISIBLE);
                } else {
                    getView().getInfoContainer().setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onChangeFinished() {
                if (mode == EViewMode.Normal) {
                    getView().getPerformancePopup().setVisibility(View.INVISIBLE);
                } else {
                    getView().getInfoContainer().setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onChangeCanceled() {
                //do nothing
            }
        });
    }

    /**
     * Mute and Energy rebuild their rows from the model and swap them into the adapter; any other
     * mode keeps the current list. The adapter refresh is posted in every case.
     */
    @Override
    public void updateModel(EViewMode mode) {
        switch (mode) {
            case Mute:
                populateMuteModel(mGameTunerModel);
                mPopupListAdapter.setModels(mMuteModelItems);
                break;
            case Energy:
                populateTunerModel(mGameTunerModel);
                mPopupListAdapter.setModels(mTunerModelItems);
                break;
            default:
                //do nothing
                break;
        }
        postToHandler(new Runnable() {
            @Override
            public void run() {
                mPopupListAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Chooses the support channel by the device's mobile country code. One code opens a web page
     * with ACTION_VIEW; any other code composes an email with ACTION_SENDTO. Each path logs its
     * own click action.
     */
    @Override
    public void onContactUsButtonClick() {
        if (DeviceUtil.tryToGetMCC(getApplicationController().getContext()).equals("450")) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("http://channel.example/@support"));
            getApplicationController().launchActivityNoFlags(intent);
            GameBox.getInstance().sendLog(Category.TOOL_BOX, Action.CLICK_KAKAO);
        } else {
            getApplicationController().launchActivityNoFlags(new Intent(Intent.ACTION_SENDTO,
                    Uri.parse("mailto:support@contact.example")));
            GameBox.getInstance().sendLog(Category.TOOL_BOX, Action.CLICK_EMAIL);
        }
    }

    @Override
    public void onSettingsButtonClick() {
        // Opens the preferences screen with the platform fade-in and fade-out animations.
        Intent intent = new Intent(getApplicationController().getContext(), PreferencesActivity.class);
        getApplicationController().launchActivity(intent, false, android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Closes the dialog only when handleAlertDialog allows it. The schedule log is sent at that
     * moment, so mute edits are reported once per close rather than on every click.
     */
    @Override
    public void onFloatingButtonClick() {
        if (handleAlertDialog()) {
            getView().getFloatingButton().setChecked(false);
            getApplicationController().getNavigator().navigateBack();
            mScheduleLogger.sendLog(timeLogging);
        }
    }

    @Override
    public void onInfoButtonClick(int id) {
        final Context context = getApplicationController().getContext();
        switch (id) {
            case R.id.performance_battery_info:
                // Any exception in this block, including the not-found error from getPackageInfo,
                // lands in the catch. That opens the system battery usage screen, and no click is
                // logged on that path.
                try{
                    context.getPackageManager().getPackageInfo(PACKAGE_SMART_MANAGER, PackageManager.GET_META_DATA);
                    getApplicationController().launchActivityThrowable(new Intent(ACTION_OPEN_BATTERY));
                    GameBox.getInstance().sendLog(Category.TOOL_BOX, Action.CLICK_BATTERY);
                } catch (Exception e) {
                    getApplicationController().launchActivity(new Intent(Intent.ACTION_POWER_USAGE_SUMMARY));
                }
                break;
            // Uses the same package probe as the battery case, falling back to the internal
            // storage settings screen.
            case R.id.performance_storage_info:
                try {
                    context.getPackageManager().getPackageInfo(PACKAGE_SMART_MANAGER, PackageManager.GET_META_DATA);
                    getApplicationController().launchActivityThrowable(new Intent(ACTION_OPEN_STORAGE));
                    GameBox.getInstance().sendLog(Category.TOOL_BOX, Action.CLICK_STORAGE);
                } catch (Exception e) {
                    getApplicationController().launchActivityNoFlags(new Intent(Settings.ACTION_INTERNAL_STORAGE_SETTINGS));
                }
                break;
            case R.id.performance_memory_info:
                // Skipped while a clear is already running or when no view is shown.
                if (!isMemoryCleanRunning && getView() != null) {
                    GameBox.getInstance().sendLog(Category.TOOL_BOX, Action.CLICK_RAM);
                    GameBox.clearRam(context, new GameBox.OnRamClearListener() {
                        @Override
                        public void onStarted() {
                            PerformanceView performanceView = getView();
                            if (performanceView != null) {
                                // The flag is set here, once clearing has started and only if a
                                // view exists.
                                isMemoryCleanRunning = true;
                                // Spins the progress bar counterclockwise about its centre, one
                                // -359.9 degree turn every 350 ms at constant speed, repeating
                                // until onFinished clears the animation.
                                RotateAnimation anim = new RotateAnimation(0, -359.9f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                                anim.setInterpolator(new LinearInterpolator());
                                anim.setDuration(350);
                                anim.setRepeatCount(Animation.INFINITE);
                                performanceView.getMemoryInfoButton().getProgressBar().startAnimation(anim);
                            }
                        }

                        @Override
                        public void onFinished() {
                            isMemoryCleanRunning = false;
                            PerformanceView performanceView = getView();
                            if (performanceView != null) {
                                performanceView.getMemoryInfoButton().getProgressBar().clearAnimation();
                                // Re-reads all three info values so the memory button shows usage
                                // after the clear.
                                performanceView.setInfoButtonsValue(getBatteryInfo(), (int) getStorageInfo(), (int) getMemoryInfo());
                                Toast.makeText(context, context.getString(R.string.game_dialog_ram_button_message), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
                break;
            default:
                //do nothing
                break;
        }
    }

    @Override
    public void onActionButtonClick(int id) {
        switch (id) {
            case R.id.preference_mute_button:
                // The mute button toggles between Mute and Normal. Entering Mute with a pending
                // tuner choice first asks to apply it, and the mode switch runs after either
                // answer.
                if (getMode() != EViewMode.Mute) {
                    if (mCurrentMode != mSelectedMode){

                        showApplyModeDialog(new IDialogListener() {
                            @Override
                            public void onPositiveAnswer() {
                                switchToMode(EViewMode.Mute);
                            }
                        });
                    } else{
                        switchToMode(EViewMode.Mute);
                    }

                } else {
                    switchToMode(EViewMode.Normal);
                }
                break;
            case R.id.preference_game_tool_button:
                GameTools gameTool = GameBox.getInstance().getGameTools();
                // Fetched here and not from mGameTunerModel, although both are reached through the
                // same getter chain.
                GameTunerModel model = getApplicationController().getModel().getGameModel().getTunerModel();

                // If the tool is not installed, a download dialog is offered; its positive answer
                // opens the store deep link and its negative answer does nothing.
                if (!gameTool.isInstalled()) {
                    recreateDialogFragment();
                    FragmentManager fragmentManager = getApplicationController().getActivity().getFragmentManager();
                    mDialogFragment.show(fragmentManager, new IMultiDialogListener() {
                        @Override
                        public void onPositiveAnswer() {
                            getApplicationController().launchActivity(GameBox.getInstance().getGameTools().createStoreDeepLinkIntent());
                        }

                        @Override
                        public void onNegativeAnswer() {
                            //do nothing
                        }
                    }, PreferenceConfirmDialog.DialogType.DownloadTool);
                } else {
                    // Flips the model's floating-button flag and mirrors the new value in the
                    // icon, the tool service, a centred toast and the ON or OFF log label.
                    boolean status = !(model.isFloatingButtonEnabled());
                    model.setFloatingButtonEnable(status);
                    getView().setGameToolButtonIcon(status);

                    if (status) {
                        gameTool.enableFloatingActionButton();
                        Toast toast = Toast.makeText(getApplicationController().getContext(), R.string.game_dialog_button_tools_toast_on, Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    } else {
                        gameTool.disableFloatingActionButton();
                        Toast toast = Toast.makeText(getApplicationController().getContext(), R.string.game_dialog_button_tools_toast_off, Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }

                    GameBox.getInstance().sendLog(Category.TOOL_BOX, Action.SET_TOOLS, status ? Label.ON : Label.OFF);
                }
                break;
            case R.id.preference_energy_button:
                // The first press opens the tuner list. A second press while in Energy leaves
                // through onTunerModeChange, which confirms a pending choice first.
                if (getMode() != EViewMode.Energy) {
                    switchToMode(EViewMode.Energy);
                } else {
                    onTunerModeChange();
                }
                break;
            default:
                //do nothing
                break;
        }
    }

    /**
     * Handles a toggle of row 1 (Always) or row 2 (Scheduled); the other of the two is the partner
     * row. When the partner is checked, the two are set to opposite values. For example, with
     * Always on, switching Scheduled on (index 2, value true) leaves Scheduled on and Always off.
     * Otherwise only the clicked row changes, so both can be off. The result is written to the
     * model, staged for logging, and reflected in row enabling and the mute icon.
     */
    private void onSwitchMuteMode(boolean value, int index){
        PerformancePopupModelItem checked = mMuteModelItems.get(index);
        PerformancePopupModelItem second = mMuteModelItems.get(index == 1 ? 2 : 1);

        if (checked != null && second != null){
            if (second.isChecked()){
                checked.setChecked(value);
                second.setChecked(!value);
            } else {
                checked.setChecked(value);
            }

            // Maps the pair back to Always and Scheduled by row id, whichever of the two was
            // clicked.
            boolean always = checked.getIndex() == 1 ? checked.isChecked() : second.isChecked();
            boolean scheduled = checked.getIndex() == 2 ? checked.isChecked() : second.isChecked();
            mGameTunerModel.setMuteMode(GameTunerModel.ScheduledMode.Always, always);
            mGameTunerModel.setMuteMode(GameTunerModel.ScheduledMode.Scheduled, scheduled);

            // Switching Scheduled on with no day selected marks every day of the week schedule, so
            // the schedule is never left empty.
            if (scheduled) {
                boolean selected = false;
                for (boolean isDaySelected : mGameTunerModel.getWeekSchedule()) {
                    if (isDaySelected) {
                        selected = true;
                        break;
                    }
                }
                if (!selected) {
                    for (int j = 0; j < mGameTunerModel.getWeekSchedule().length; j++) {
                        mGameTunerModel.setWeekSchedule(j,true);
                    }
                    mDays = Utils.getResourceString(getApplicationController().getContext().getResources(),
                            com.sec.game.gamebox.R.string.every_day);
                    mMuteModelItems.get(3).setDescription(mDays);
                }
            }

            // Only staged here; nothing is logged until the floating button closes the dialog.
            mScheduleLogger.setNewAlways(always);
            mScheduleLogger.setNewSchedule(scheduled);

            // Rows from position 2 onward follow the Scheduled state.
            dimScheduled(scheduled);
            getView().setMuteButtonIcon(always, scheduled);
        }

        postToHandler(new Runnable() {
            @Override
            public void run() {
                mPopupListAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Routes a popup click by row position and type. Row 3 opens the day picker. Rows 4 and 5
     * store which time is being edited under "dialog_type" in the navigate model, keyed by this
     * view type, and then open the time picker. Rows 1 and 2 toggle the mute modes. Tuner rows
     * stage a new mode, and clicks on the already selected tuner row are ignored.
     */
    @Override
    public void onPopupItemClick(PerformancePopupModelItem item, int index, boolean value) {
        if (index == 3 && item.getType() == PerformancePopupModelItem.Type.MUTE_TEXT) {
            getApplicationController().getNavigator().navigate(EViewType.DaysPickerDialog, true);
        } else if (index == 4 && item.getType() == PerformancePopupModelItem.Type.MUTE_TEXT) {
            getApplicationController().getModel().getNavigateModel()
                    .addData(getType(), "dialog_type", GameTunerModel.ScheduledTime.StartTime);
            getApplicationController().getNavigator().navigate(EViewType.TimePickerDialog, true);
        } else if (index == 5 && item.getType() == PerformancePopupModelItem.Type.MUTE_TEXT) {
            getApplicationController().getModel().getNavigateModel()
                    .addData(getType(), "dialog_type", GameTunerModel.ScheduledTime.EndTime);
            getApplicationController().getNavigator().navigate(EViewType.TimePickerDialog, true);
        } else if ((index == 1 || index == 2) && item.getType() == PerformancePopupModelItem.Type.MUTE_BUTTON){
            onSwitchMuteMode(value, index);
        } else if (item.getType() == PerformancePopupModelItem.Type.TUNER && index != mSelectedMode){
            PerformancePopupModelItem old = mPopupListAdapter.getModelItem(mSelectedMode);
            // The previously selected row gets !value and the clicked row gets value, so with
            // value true the check moves. The mode is only staged; it is applied later through
            // showApplyModeDialog.
            old.setChecked(!value);
            item.setChecked(value);

            mSelectedMode = index;
            getView().setEnergyButtonIcon(mGameTunerModel.getTunerMods().get(mSelectedMode));

            postToHandler(new Runnable() {
                @Override
                public void run() {
                    mPopupListAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Leaves Energy for Normal, first asking to apply a pending choice. The switch happens after
     * either answer.
     */
    private void onTunerModeChange() {
        if (mCurrentMode != mSelectedMode){
            showApplyModeDialog(new IDialogListener() {
                @Override
                public void onPositiveAnswer() {
                    switchToMode(EViewMode.Normal);
                }
            });
        } else {
            switchToMode(EViewMode.Normal);
        }
    }

    /**
     * Moves the check back from the staged row to the applied row and restores the energy icon.
     * Rows are fetched from the adapter by mode index, so this assumes the adapter currently holds
     * the tuner rows.
     */
    private void revertTunerMode() {
        PerformancePopupModelItem old = mPopupListAdapter.getModelItem(mCurrentMode);
        PerformancePopupModelItem selected = mPopupListAdapter.getModelItem(mSelectedMode);
        old.setChecked(true);
        selected.setChecked(false);
        mSelectedMode = mCurrentMode;
        getView().setEnergyButtonIcon(mGameTunerModel.getTunerMods().get(mCurrentMode));
    }

    /**
     * Sets the staged mode on the tuner service and in the model and marks it as applied. It then
     * asks GameBox to kill running games and shows a toast when they are terminated; a failure
     * shows nothing. The SET_TUNING log carries the mode's enum constant name.
     */
    private void applyTunerMode() {
        GameTuner tuner = GameBox.getInstance().getGameTuner();
        GameTuner.ModeDescriptor mode = mGameTunerModel.getTunerMods().get(mSelectedMode);
        tuner.setMode(mode);
        mGameTunerModel.setMode(mode);
        mCurrentMode = mSelectedMode;

        GameBox.getInstance().killGames(new GameBox.OnKillGamesListener() {
            @Override
            public void onStarted() {
                //do nothing
            }

            @Override
            public void onFinished() {
                Context context = getApplicationController().getContext();
                Toast.makeText(context, context.getString(R.string.game_tune_apply_toast_terminated_all),
                        Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailed() {
                //do nothing
            }
        });

        GameBox.getInstance().sendLog(Category.TOOL_BOX, Action.SET_TUNING, mode.getMode().name());
    }

    @Override
    public void onTunerModeClick(int index) {
        // do nothing
    }

    @Override
    public void onTunerAddModeClick() {
        // do nothing
    }

    /**
     * Builds the six fixed rows once, from the constructor. Their descriptions, checks and enabled
     * states are filled in later by populateMuteModel and onSwitchMuteMode. Only the Scheduled row
     * gets a description at creation.
     */
    private void createMuteModel() {
        mMuteModelItems = new ArrayList<>();
        Resources res = getApplicationController().getContext().getResources();
        mMuteModelItems.add(new PerformancePopupModelItem(0,
                res.getString(com.sec.game.gamebox.R.string.settings_menu_silent_launch_summary), PerformancePopupModelItem.Type.MUTE_HEADER));
        mMuteModelItems.add(new PerformancePopupModelItem(ITEM_ID_ALWAYS,
                res.getString(R.string.settings_menu_silent_launch_enable_always), PerformancePopupModelItem.Type.MUTE_BUTTON));
        mMuteModelItems.add(new PerformancePopupModelItem(ITEM_ID_SCHEDULED,
                res.getString(R.string.settings_menu_silent_launch_enable_as_scheduled),
                res.getString(com.sec.game.gamebox.R.string.settings_menu_silent_launch_enable_as_scheduled_description),
                PerformancePopupModelItem.Type.MUTE_BUTTON));
        mMuteModelItems.add(new PerformancePopupModelItem(3,
                res.getString(com.sec.game.gamebox.R.string.settings_menu_silent_launch_days), PerformancePopupModelItem.Type.MUTE_TEXT));
        mMuteModelItems.add(new PerformancePopupModelItem(4,
                res.getString(com.sec.game.gamebox.R.string.settings_menu_silent_launch_start_time), PerformancePopupModelItem.Type.MUTE_TEXT));
        mMuteModelItems.add(new PerformancePopupModelItem(5,
                res.getString(com.sec.game.gamebox.R.string.settings_menu_silent_launch_end_time), PerformancePopupModelItem.Type.MUTE_TEXT));
    }

    /**
     * Reads the sticky ACTION_BATTERY_CHANGED broadcast by registering a null receiver, which
     * returns the last broadcast without subscribing. The percent is level divided by scale, times
     * 100, truncated; for example, level 45 of scale 100 gives 45. A missing broadcast or extra
     * gives 0.
     */
    private int getBatteryInfo() {
        int percent = 0;

        Context context = getApplicationController().getContext();
        Intent batteryIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (batteryIntent != null) {
            int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

            if (level != -1 && scale != -1) {
                percent = (int) (((float) level / (float) scale) * 100.0f);
            }
        }

        return percent;
    }

    /**
     * Returns used RAM as a percentage of total. For example, 1.5 GB available of 4 GB total gives
     * 100 - 37.5 = 62.5.
     */
    private float getMemoryInfo() {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager am = (ActivityManager) getApplicationController().getContext().getSystemService(Context.ACTIVITY_SERVICE);
        am.getMemoryInfo(mi);
        long available = mi.availMem;
        long total = mi.totalMem;
        float percent = 100 - ((float) available / total) * 100;

        return percent;
    }

    /**
     * Returns null when external storage is not mounted, or when creating the StatFs throws; the
     * exception is only logged.
     */
    private StatFs getStatFs() {
        StatFs statFs = null;

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            try {
                statFs = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
            } catch (Exception ex) {
                com.samsung.android.game.gamebox.util.Log.i(TAG, "getExternalStorageDirectory:: " + ex.getMessage());
            }
        }

        return statFs;
    }

    /**
     * The value returned is the used share: 100 minus available bytes over the rounded total from
     * getTotalStorageInfo. For example, 20 GB free of a 64 GB rounded total gives 100 - 31.25 =
     * 68.75. It returns 0 when no StatFs is available.
     */
    private float getStorageInfo() {
        float availablePercent = 0.0f;

        StatFs statFs = getStatFs();
        if (statFs != null) {
            float total = getTotalStorageInfo(statFs);
            availablePercent = 100 - ((float) statFs.getAvailableBytes() / total) * 100;
        }

        return availablePercent;
    }

    /**
     * Below API level M it first reads a system setting holding the storage size. If that gives
     * zero or less, or the read throws, the StatFs total bytes are used instead. The result is
     * then rounded up to a power-of-two number of gigabytes.
     */
    private long getTotalStorageInfo(StatFs statFs) {
        // 1024^3 still fits in an int, and the product with Math.pow below is computed in long.
        long SYSTEM_MEMORY_UNIT_GB = 1024 * 1024 * 1024;
        long realTotalSize = 0;
        int power = 2;
        long tempTotalSize;

        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                realTotalSize = Settings.System.getLong(getApplicationController().getContext().getContentResolver(), "storage_mmc_size", 0);
            }
            if (realTotalSize <= 0 && statFs != null) {
                realTotalSize = statFs.getTotalBytes();
            }
        } catch (Exception e) {
            e.printStackTrace();
            realTotalSize = 0;
            if (realTotalSize <= 0 && statFs != null) {
                realTotalSize = statFs.getTotalBytes();
            }
        }

        // Round the total size up to the next power-of-two number of gigabytes (at least 4 GB)
        do {
            // For example, 50 GB tries 4, 8, 16 and 32 and stops at 64 GB. Exactly 64 GB also
            // returns 64 GB, because the loop continues only while the size is strictly larger. A
            // size of 0 returns 4 GB.
            tempTotalSize = SYSTEM_MEMORY_UNIT_GB * ((long) Math.pow(2, power));
            power++;
        } while (realTotalSize > tempTotalSize);

        return tempTotalSize;
    }

    /**
     * Maps each tuner mode to a coloured checkbox drawable; any other mode gives 0.
     */
    private int getIconResource(GameTuner.Mode mode) {
        int resId = 0;
        switch (mode) {
            case CUSTOM:
                resId = R.drawable.icon_check_box_on_blue;
                break;
            case BALANCED_POWER_SAVING:
                resId = R.drawable.icon_check_box_on_mint;
                break;
            case BALANCED_QUALITY:
                resId = R.drawable.icon_check_box_on_orange;
                break;
            case MAXIMUM_POWER_SAVING:
                resId = R.drawable.icon_check_box_on_green;
                break;
            case MAXIMUM_QUALITY:
                resId = R.drawable.icon_check_box_on_red;
                break;
            case SMART:
                resId = R.drawable.icon_check_box_on_olive;
                break;
            default:
                break;
        }
        return resId;
    }

    private PerformancePopupModelItem createModel(int id, String title, String description, int checkedResource) {
        PerformancePopupModelItem data = new PerformancePopupModelItem(id, title, description);
        data.setIconResource(checkedResource);

        return data;
    }

    /**
     * Creates one row per mode descriptor, with the row id equal to the index, and checks the row
     * equal to the model's current mode. If no descriptor matches, no row is checked and
     * mSelectedMode keeps its previous value. mCurrentMode is copied from mSelectedMode either
     * way.
     */
    public void populateTunerModel(GameTunerModel tunerModel) {
        mTunerModelItems = new ArrayList<>();
        for (int i = 0; i < tunerModel.getTunerMods().size(); i++) {
            GameTuner.ModeDescriptor item = tunerModel.getTunerMods().get(i);
            final PerformancePopupModelItem rowModel = createModel(i, item.getTitle(), item.getDescription(),
                    getIconResource(item.getMode()));
            mTunerModelItems.add(rowModel);
            if (item.equals(tunerModel.getMode())) {
                rowModel.setChecked(true);
                mSelectedMode = i;
            }
        }
        mCurrentMode = mSelectedMode;
    }

    /**
     * refreshTime and setDaysData must run first because they produce mStartTime, mEndTime and
     * mDays, and they also stage values in mScheduleLogger. The checks come from the tunerModel
     * argument, while times and days are read from mGameTunerModel.
     */
    public void populateMuteModel(GameTunerModel tunerModel) {
        refreshTime();
        setDaysData();
        mMuteModelItems.get(3).setDescription(mDays);
        mMuteModelItems.get(4).setDescription(mStartTime);
        mMuteModelItems.get(5).setDescription(mEndTime);
        mMuteModelItems.get(1).setChecked(tunerModel.getMuteMode(GameTunerModel.ScheduledMode.Always));
        mMuteModelItems.get(2).setChecked(tunerModel.getMuteMode(GameTunerModel.ScheduledMode.Scheduled));
        dimScheduled(tunerModel.getMuteMode(GameTunerModel.ScheduledMode.Scheduled));
    }

    /**
     * Formats the stored mute start and end times for rows 4 and 5, decides whether the end falls
     * on the next day, builds the 24-hour log text, and stages both display strings in the logger.
     */
    public void refreshTime() {
        Calendar currentCalendar = Calendar.getInstance();
        long miliStart = mGameTunerModel.getMuteTime(GameTunerModel.ScheduledTime.StartTime);
        Calendar start = Calendar.getInstance();
        start.setTime(new Date(miliStart));
        start.set(Calendar.DATE, currentCalendar.get(Calendar.DATE));

        long miliEnd = mGameTunerModel.getMuteTime(GameTunerModel.ScheduledTime.EndTime);
        Calendar end = Calendar.getInstance();
        end.setTime(new Date(miliEnd));
        end.set(Calendar.DATE, currentCalendar.get(Calendar.DATE));

        // mStartTime is formatted straight from miliStart; the start calendar is used only for the
        // hour and minute comparison and the log text.
        mStartTime = DateFormat.format(DateFormat.getBestDateTimePattern(Locale.getDefault(), TIME_FORMAT), miliStart).toString();
        long startTimeInMins = start.get(Calendar.HOUR_OF_DAY) * MINUTE_IN_HOUR + start.get(Calendar.MINUTE);
        long endTimeInMins = end.get(Calendar.HOUR_OF_DAY) * MINUTE_IN_HOUR + end.get(Calendar.MINUTE);
        // An end at or before the start means the window runs past midnight. For example, 22:00 to
        // 06:00 compares 1320 with 360, so the end is shown through the next-day string. Equal
        // times count as the next day too.
        if (endTimeInMins <= startTimeInMins) {
            mEndTime = String.format(Utils.getResourceString(
                    getApplicationController().getContext().getResources(),
                    R.string.settings_menu_silent_launch_next_day),
                    DateFormat.format(DateFormat.getBestDateTimePattern(Locale.getDefault(), TIME_FORMAT), miliEnd).toString());

        } else {
            mEndTime = DateFormat.format(DateFormat.getBestDateTimePattern(Locale.getDefault(), TIME_FORMAT), miliEnd).toString();
        }

        // Cleared first because the builder is reused. For example, 22:00 to 06:30 gives
        // 22:00~06:30, in 24-hour form whatever the locale.
        timeLogging.setLength(0);
        timeLogging.append(String.format("%02d",start.get(Calendar.HOUR_OF_DAY))).append(":")
                .append(String.format("%02d",start.get(Calendar.MINUTE))).append("~")
                .append(String.format("%02d",end.get(Calendar.HOUR_OF_DAY))).append(":")
                .append(String.format("%02d",end.get(Calendar.MINUTE)));

        mScheduleLogger.setNewStartTime(mStartTime);
        mScheduleLogger.setNewEndTime(mEndTime);
    }

    /**
     * Index 0 is Monday through 6, Sunday. Each selected day appends its short name and ", ", so a
     * length above 2 means at least one day. All days selected gives the every-day string and
     * stages Always true. Some days selected gives a list such as "Mon, Wed" after trimming the
     * last separator, and stages Always false. No days gives the never string and stages Scheduled
     * false. Returns whether no day was selected.
     */
    private boolean setDaysData() {
        boolean noneDay = false;
        boolean everyDay = true;
        daysString.setLength(0);
        Resources res = getApplicationController().getContext().getResources();
        boolean[] dayString = mGameTunerModel.getWeekSchedule();
        for (int i = 0; i < dayString.length; i++) {
            if (!dayString[i]) {
                everyDay = false;
                continue;
            }
            switch (i) {
                case 0:
                    daysString.append(Utils.getResourceString(res, R.string.monday_short)).append(", ");
                    break;
                case 1:
                    daysString.append(Utils.getResourceString(res, R.string.tuesday_short)).append(", ");
                    break;
                case 2:
                    daysString.append(Utils.getResourceString(res, R.string.wednesday_short)).append(", ");
                    break;
                case 3:
                    daysString.append(Utils.getResourceString(res, R.string.thursday_short)).append(", ");
                    break;
                case 4:
                    daysString.append(Utils.getResourceString(res, R.string.friday_short)).append(", ");
                    break;
                case 5:
                    daysString.append(Utils.getResourceString(res, R.string.saturday_short)).append(", ");
                    break;
                case 6:
                    daysString.append(Utils.getResourceString(res, R.string.sunday_short)).append(", ");
                    break;
            }
        }
        if (daysString.length() > 2) {
            if (everyDay) {
                mScheduleLogger.setNewAlways(true);
                mDays = Utils.getResourceString(res, com.sec.game.gamebox.R.string.every_day);
            } else {
                mScheduleLogger.setNewAlways(false);
                daysString.delete(daysString.length() - 2, daysString.length());
                mDays = daysString.toString();
            }
            mScheduleLogger.setNewSchedule(true);
        } else {
            noneDay = true;
            mDays = Utils.getResourceString(res, com.sec.game.gamebox.R.string.never_day);
            mScheduleLogger.setNewSchedule(false);
        }
        mScheduleLogger.setNewDays(mDays);
        return noneDay;
    }

    /**
     * Enables or disables the rows from position 2 onward, that is the Scheduled toggle and the
     * days, start and end rows, to match the Scheduled state.
     */
    private void dimScheduled(boolean scheduled){
        for (int i = 2; i < mMuteModelItems.size(); i++){
            PerformancePopupModelItem model = mMuteModelItems.get(i);
            if (model != null){
                model.setEnable(scheduled);
            }
        }
    }

    /**
     * Skips posting when there is no application controller. Otherwise the runnable runs later
     * through that controller's handler, which is how every adapter refresh in this class is done.
     */
    private void postToHandler(Runnable runnable){
        IApplicationController applicationController = getApplicationController();
        if (applicationController != null) {
            applicationController.getHandler().post(runnable);
        }
    }
}
