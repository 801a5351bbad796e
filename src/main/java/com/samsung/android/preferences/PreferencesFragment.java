/*
 * Builds the launcher's settings screen from an XML preference resource, hooks each looked-up
 * entry's clicks to one handler, and keeps a few summaries current. All setup in onCreate happens
 * only when BlurManager already has an instance; that setup also registers for shared-preference
 * changes, which onDestroy removes. Toggling the blur-and-animation flag goes through
 * onSharedPreferenceChanged to updateBlurSummary, which refreshes the summary, redraws the list
 * and repaints the container background, after which the flag is pushed into the launcher's effect
 * configuration. Clicks open screens, system settings pages or dialogs, or hand the blur entry to
 * the OnPreferenceSelectedListener, and chooser and theme results come back through
 * onActivityResult.
 */
package com.samsung.android.preferences;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.provider.Settings;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.samsung.android.dialog.hiddengames.HiddenGamesActivity;
import com.samsung.android.game.gamebox.GameBox;
import com.samsung.android.game.gamebox.YouTube;
import com.samsung.android.game.gamebox.analytics.Action;
import com.samsung.android.game.gamebox.analytics.Category;
import com.samsung.android.game.gamebox.error.ErrorResponse;
import com.samsung.android.game.gamebox.listener.StoreCheckListener;
import com.samsung.android.game.gamebox.network.UpdateManager;
import com.samsung.android.game.gamebox.network.model.stub.StubResultData;
import com.samsung.android.game.gamebox.ui.settings.DescriptionDialogFragment;
import com.samsung.android.game.gamebox.ui.settings.VersionDialogFragment;
import com.samsung.android.game.gamebox.util.DeviceUtil;
import com.samsung.android.game.gamebox.util.Log;
import com.samsung.android.preferences.themes.ThemesActivity;
import com.samsung.sgi.app.launcher.R;
import com.samsung.sgi.app.launcher.applicationmanager.IApplicationController;
import com.samsung.sgi.app.launcher.core.baseview.EViewType;
import com.samsung.sgi.app.launcher.core.configuration.ApplicationConfiguration;
import com.samsung.sgi.app.launcher.core.model.INavigateModel;
import com.samsung.sgi.app.launcher.main.BlurManager;
import com.samsung.sgi.app.launcher.main.LauncherActivity;
import com.samsung.sgi.app.launcher.main.LauncherApplication;
import com.samsung.sgi.app.launcher.windset.Utils;

public class PreferencesFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener, Preference.OnPreferenceClickListener {

    /**
     * Boolean preference key for the blur-and-animation flag; it is read with a default of true,
     * so a never-written value counts as enabled.
     */
    public static final String KEY_BLUR_AND_ANIM = "blur_and_animation";
    /**
     * Key of the entry that shows the flag's state as its summary and, when clicked, asks the
     * listener to open the nested screen.
     */
    public static final String KEY_BLUR_AND_ANIM_SET = "blur_and_animation_set";

    public static final String KEY_HIDDEN_GAME_LIST = "settings_menu_hidden_game_list";
    public static final String KEY_SETTINGS_CHANGE_DEFAULT_HOME = "settings_menu_change_default_home";
    public static final String KEY_SETTINGS_NOTIFICATION = "settings_menu_notification";
    public static final String KEY_SETTINGS_USAGE = "settings_menu_usage";
    public static final String KEY_SETTINGS_THEME = "settings_menu_theme";
    public static final String KEY_SETTINGS_YOUTUBE = "settings_menu_youtube";

    public static final String KEY_SETTINGS_WALLPAPER = "settings_menu_wallpaper";

    public static final String KEY_SETTINGS_EMAIL = "settings_menu_email";
    public static final String KEY_SETTINGS_SHARE = "settings_menu_share";
    public static final String KEY_SETTINGS_TERMS = "settings_menu_terms";

    public static final String KEY_SETTINGS_CATEGORY_CONTACT_US = "settings_category_contact_us";
    public static final String KEY_SETTINGS_CATEGORY_PERMISSION = "settings_category_permission";

    public static final String KEY_SETTINGS_OPEN_SOURCE_LICENSE = "settings_menu_open_source_license";
    public static final String KEY_SETTINGS_VERSION = "settings_menu_version";
    public static final String KEY_SETTINGS_KAKAO = "settings_menu_kakaotalk";

    /**
     * Action string for the system notification-listener access page, used by the notification
     * entry.
     */
    public static final String ACTION_NOTIFICATION_LISTENER_SETTINGS = "android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS";

    /**
     * Request code that onActivityResult matches to recognize the account chooser's result.
     */
    private static final int YOUTUBE_REQUEST_CODE = 447799;

    private static final String TAG = PreferencesFragment.class.getSimpleName();

    /**
     * Stored only so onDestroy can unregister the listener; it stays null when onCreate skipped
     * setup, hence the null check there.
     */
    private SharedPreferences mPreferences;

    /**
     * Set by the host through setPreferenceSelectedListener and used only when the blur entry is
     * clicked.
     */
    private OnPreferenceSelectedListener mPreferenceSelectedListener;

    /**
     * Kept as a field so authorizeYouTube can later replace its summary with the authorized
     * account name.
     */
    private Preference mYoutube;

    /**
     * Starts as the installed version name; the update check's callback appends a status string to
     * it.
     */
    private String mVersionSummary = "";

    /** Notified when a nested preference screen should be shown. */
    public interface OnPreferenceSelectedListener {
        /**
         * Receives the clicked preference's key; in the code shown this is always
         * KEY_BLUR_AND_ANIM_SET.
         */
        void onNestedPreferenceSelected(String key);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (BlurManager.getInstance() != null) {
            addPreferencesFromResource(R.xml.preferences);

            Preference theme = findPreference(KEY_SETTINGS_THEME);
            theme.setOnPreferenceClickListener(this);

            Preference blur = findPreference(KEY_BLUR_AND_ANIM_SET);
            blur.setOnPreferenceClickListener(this);

            // Sets the initial summary and background from the stored flag before any change
            // arrives, including the container repaint in updateWallpaper.
            updateBlurSummary();

            Preference wallpaper = findPreference(KEY_SETTINGS_WALLPAPER);
            wallpaper.setOnPreferenceClickListener(this);

            Preference defaultHome = findPreference(KEY_SETTINGS_CHANGE_DEFAULT_HOME);
            defaultHome.setOnPreferenceClickListener(this);

            Preference hiddenGameList = findPreference(KEY_HIDDEN_GAME_LIST);
            hiddenGameList.setOnPreferenceClickListener(this);

            Preference notification = findPreference(KEY_SETTINGS_NOTIFICATION);
            notification.setOnPreferenceClickListener(this);

            Preference usage = findPreference(KEY_SETTINGS_USAGE);
            usage.setOnPreferenceClickListener(this);

            mYoutube = findPreference(KEY_SETTINGS_YOUTUBE);
            mYoutube.setOnPreferenceClickListener(this);

            // A null or empty name means no account was chosen yet, so the generic summary string
            // is shown instead.
            String aacountName = YouTube.loadChosenAccountName(getActivity());
            if (aacountName != null && !aacountName.equals("")) {
                mYoutube.setSummary(aacountName);
            } else {
                mYoutube.setSummary(getActivity().getResources().getString(com.sec.game.gamebox.R.string.settings_menu_youtube_summary));
            }

            if (DeviceUtil.tryToGetMCC(getActivity()).equals("460")) {
                // The YouTube account option is hidden in China (MCC 460).
                PreferenceCategory category = (PreferenceCategory) findPreference(KEY_SETTINGS_CATEGORY_PERMISSION);
                category.removePreference(mYoutube);
            }

            Preference email = findPreference(KEY_SETTINGS_EMAIL);
            email.setOnPreferenceClickListener(this);

            Preference kakao = findPreference(KEY_SETTINGS_KAKAO);
            kakao.setOnPreferenceClickListener(this);

            if (!DeviceUtil.tryToGetMCC(getActivity()).equals("450")) {
                // KakaoTalk contact is only offered in Korea (MCC 450).
                PreferenceCategory category = (PreferenceCategory) findPreference(KEY_SETTINGS_CATEGORY_CONTACT_US);
                category.removePreference(kakao);
            }

            Preference share = findPreference(KEY_SETTINGS_SHARE);
            share.setOnPreferenceClickListener(this);

            Preference terms = findPreference(KEY_SETTINGS_TERMS);
            terms.setOnPreferenceClickListener(this);

            Preference licence = findPreference(KEY_SETTINGS_OPEN_SOURCE_LICENSE);
            licence.setOnPreferenceClickListener(this);

            Preference version = findPreference(KEY_SETTINGS_VERSION);
            version.setOnPreferenceClickListener(this);
            // Only records the version name here; the visible summary is written later, inside the
            // update-check callback.
            setVersionSummary();

            GameBox.getInstance().sendLog(Category.SETTINGS, Action.VIEW);

            // The same store the PreferenceManager writes to, so changes saved through it reach
            // onSharedPreferenceChanged until onDestroy unregisters.
            mPreferences = getPreferenceManager().getSharedPreferences();
            mPreferences.registerOnSharedPreferenceChangeListener(this);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        View rootView = getView();
        if (rootView != null) {
            View view = rootView.findViewById(android.R.id.list);
            if (null != view) {
                view.setPadding(0, 0, 0, 0);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPreferences != null) {
            mPreferences.unregisterOnSharedPreferenceChangeListener(this);
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (key.equals(KEY_BLUR_AND_ANIM)) {

            // Re-reads the stored flag instead of using the sharedPreferences argument. Example:
            // flag turned off gives false, so the summary reads disabled, blur-with-animation is
            // set false and simple animation true; the two configuration flags are always written
            // as opposites.
            boolean isEffectEnabled = updateBlurSummary();

            Context launcherContext = LauncherApplication.getInstance().getApplicationController().getContext();
            ApplicationConfiguration.EffectCongifuration.setAnimationWithBlurEnabled(launcherContext, isEffectEnabled);
            ApplicationConfiguration.EffectCongifuration.setSimpleAnimationEnabled(launcherContext, !isEffectEnabled);
            // Logs the new flag value alongside the effect-settings category.
            GameBox.getInstance().sendLog(Category.EFFECT_SET, Action.SET_BLUR_AND_ANIMATION, isEffectEnabled);
        }
    }

    /**
     * Reads the flag with a default of true, sets the matching enabled or disabled summary, and
     * notifies the root adapter so the list rebinds its rows and shows the new text. It then
     * switches the wallpaper mode and returns the flag so the change handler can reuse it.
     */
    private boolean updateBlurSummary() {
        final Preference blurAnim = findPreference(KEY_BLUR_AND_ANIM_SET);
        SharedPreferences pref = getPreferenceManager().getSharedPreferences();
        boolean isEffectEnabled = pref.getBoolean(KEY_BLUR_AND_ANIM, true);
        blurAnim.setSummary(isEffectEnabled ? getString(R.string.MIDS_GB_SBODY_ENABLED) : getString(R.string.MIDS_GB_SBODY_DISABLED));

        // The cast relies on the root adapter being a BaseAdapter, since notifyDataSetChanged is
        // declared there.
        BaseAdapter adapter = (BaseAdapter)getPreferenceScreen().getRootAdapter();
        adapter.notifyDataSetChanged();

        updateWallpaper(isEffectEnabled);

        return isEffectEnabled;
    }

    /**
     * Switches BlurManager's mode first and only then takes its blurred bitmap, so the bitmap
     * reflects the new mode. If the container view is absent, the mode still changes but the
     * background is left untouched.
     */
    private void updateWallpaper(boolean isBlurOn) {
        BlurManager blurManager = BlurManager.getInstance();
        blurManager.changeMode(isBlurOn);
        Bitmap bitmap = blurManager.getBlurredBitmap();
        View root = getActivity().findViewById(R.id.container);
        if (root != null) {
            BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bitmap);
            root.setBackground(bitmapDrawable);
        }
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {

        switch (preference.getKey()) {

            case KEY_SETTINGS_THEME: {
                Intent intent = new Intent(getActivity(), ThemesActivity.class);
                // The result arrives in onActivityResult, which finishes the host activity when
                // the theme screen returns RESULT_OK.
                startActivityForResult(intent, R.id.THEME_ACTIVITY_REQUEST_CODE);
                GameBox.getInstance().sendLog(Category.THEME, Action.VIEW);
                break;
            }
            case KEY_BLUR_AND_ANIM_SET: {
                GameBox.getInstance().sendLog(Category.EFFECT_SET, Action.VIEW);
                // Opening the nested screen is left entirely to the host through the listener.
                mPreferenceSelectedListener.onNestedPreferenceSelected(preference.getKey());
                break;
            }
            case KEY_SETTINGS_WALLPAPER: {
                // The "is_to_change_wallpaper" flag is stored for the Game view before navigating
                // to the picture dialog, then the launcher activity is brought forward with
                // REORDER_TO_FRONT, which moves an existing instance in the task to the front
                // instead of stacking a new one.
                IApplicationController controller = LauncherApplication.getInstance().getApplicationController();
                INavigateModel<EViewType, String, Object> navigateModel = controller.getModel().getNavigateModel();
                navigateModel.addData(EViewType.Game, "is_to_change_wallpaper", true);
                LauncherApplication.getInstance().getApplicationController().getNavigator().navigate(EViewType.SelectPictureDialog, false);
                Intent intent = new Intent(getActivity(), LauncherActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                break;
            }
            case KEY_SETTINGS_CHANGE_DEFAULT_HOME: {
                Intent intent = new Intent(Settings.ACTION_HOME_SETTINGS);
                // System settings pages are started with NEW_TASK so they open in their own task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                GameBox.getInstance().sendLog(Category.SETTINGS, Action.CLICK_DEFAULT_HOME);
                break;
            }
            case KEY_HIDDEN_GAME_LIST: {
                Intent intent = new Intent(getActivity(), HiddenGamesActivity.class);
                startActivity(intent);
                GameBox.getInstance().sendLog(Category.HIDDEN_GAME, Action.VIEW);
                break;
            }
            case KEY_SETTINGS_USAGE: {
                Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Launched through the application controller rather than this fragment's
                // startActivity.
                LauncherApplication.getInstance().getApplicationController().launchActivity(intent);
                GameBox.getInstance().sendLog(Category.SETTINGS, Action.CLICK_DATA_PERMISSION);
                break;
            }
            case KEY_SETTINGS_NOTIFICATION: {
                Intent intent = new Intent(ACTION_NOTIFICATION_LISTENER_SETTINGS);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                LauncherApplication.getInstance().getApplicationController().launchActivity(intent);
                GameBox.getInstance().sendLog(Category.SETTINGS, Action.CLICK_NOTI_PERMISSION);
                break;
            }
            case KEY_SETTINGS_YOUTUBE: {
                // The chosen account comes back through onActivityResult, which passes it to
                // authorizeYouTube.
                Intent intent = YouTube.createChooseAccountIntent(getActivity());
                startActivityForResult(intent, YOUTUBE_REQUEST_CODE);
                GameBox.getInstance().sendLog(Category.SETTINGS, Action.CLICK_YOUTUBE_PERMISSION);
                break;
            }
            case KEY_SETTINGS_EMAIL: {
                // Opens a mailto URI with ACTION_VIEW so a mail app handles it.
                Intent emailIntent = new Intent();
                emailIntent.setAction(Intent.ACTION_VIEW);
                emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                emailIntent.setData(Uri.parse("mailto:support@mail.example"));
                startActivity(emailIntent);
                GameBox.getInstance().sendLog(Category.SETTINGS, Action.CLICK_EMAIL);
                break;
            }
            case KEY_SETTINGS_KAKAO: {
                // Opens a messenger channel link with ACTION_VIEW; onCreate keeps this entry only
                // in one region.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse("http://goto.kakao.com/@gamebox"));
                startActivity(intent);
                GameBox.getInstance().sendLog(Category.SETTINGS, Action.CLICK_KAKAO);
                break;
            }
            case KEY_SETTINGS_SHARE: {
                // Plain-text share carrying a subject and a store-listing link, shown through a
                // chooser titled with the share string.
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, Utils.getResourceString(getResources(), R.string.gamebox_share_message));
                shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.samsung.android.game.gamebox");
                startActivity(Intent.createChooser(shareIntent, getString(R.string.MIDS_GB_MBODY_SHARE_GAMEBOX)));
                GameBox.getInstance().sendLog(Category.SETTINGS, Action.CLICK_SHARE);
                break;
            }
            case KEY_SETTINGS_TERMS: {
                // Created with argument 0 for the terms entry; the license entry below uses a
                // different dialog class with argument 1.
                DescriptionDialogFragment fragment = DescriptionDialogFragment.newInstance(0);
                fragment.show(getFragmentManager(), "descriptionTermsPopup");
                GameBox.getInstance().sendLog(Category.SETTINGS, Action.CLICK_SERVICE);
                break;
            }
            case KEY_SETTINGS_OPEN_SOURCE_LICENSE: {
                LauncherDescriptionDialogFragment fragment = LauncherDescriptionDialogFragment.newInstance(1);
                fragment.show(getFragmentManager(), "descriptionLicensePopup");
                GameBox.getInstance().sendLog(Category.SETTINGS, Action.CLICK_OPEN_SOURCE);
                break;
            }
            case KEY_SETTINGS_VERSION: {
                VersionDialogFragment fragment = VersionDialogFragment.newInstance();
                // Uses the activity's fragment manager, unlike the terms and license dialogs,
                // which use this fragment's getFragmentManager.
                fragment.show(getActivity().getFragmentManager(), "versionPopup");
                GameBox.getInstance().sendLog(Category.SETTINGS, Action.CLICK_VERSION);
                break;
            }
        }

        // Returning false leaves the click unconsumed, so the framework's default handling of the
        // preference, such as firing an attached intent, still runs.
        return false;
    }

    private void setVersionSummary() {
        // Records versionName, then on devices DeviceUtil accepts, asks UpdateManager about the
        // package with versionCode as a decimal string. Example: versionName "2.1" with an update
        // available gives "2.1 " followed by the available-update string. The preference summary
        // is set only inside onUpdate, so on other devices or on error the field alone changes.
        try {
            PackageInfo packageInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            mVersionSummary  = packageInfo.versionName;
            if (DeviceUtil.isSamsungDevice()) {
                UpdateManager.getInstance().requestCheckingUpdate(packageInfo.packageName,
                        Integer.toString(packageInfo.versionCode), new StoreCheckListener() {

                            @Override
                            public void onUpdate(boolean isAvailableUpdate, StubResultData data) {
                                // The check answers asynchronously and the fragment may be
                                // detached by then; a null activity skips the update.
                                Activity activity = getActivity();
                                if (activity != null) {
                                    if (isAvailableUpdate) {
                                        mVersionSummary = mVersionSummary + " " + activity.getResources().getString(R.string.settings_menu_version_available_update);
                                    } else {
                                        mVersionSummary = mVersionSummary + " " + activity.getResources().getString(R.string.settings_menu_version_latest_version);
                                    }
                                    Preference version = findPreference(KEY_SETTINGS_VERSION);
                                    version.setSummary(mVersionSummary);
                                }
                            }

                            @Override
                            public void onError(ErrorResponse errorResponse) {
                                // no-op
                            }
                        });
            }
        } catch (PackageManager.NameNotFoundException e) {
            // On lookup failure the field keeps its empty-string start value and no update check
            // is made.
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == YOUTUBE_REQUEST_CODE) {
                // The extracted name is only passed on here; it is saved only after authorization
                // succeeds.
                final String accountName = YouTube.getAccountName(data);
                authorizeYouTube(accountName);
            } else if (requestCode == R.id.THEME_ACTIVITY_REQUEST_CODE) {
                getActivity().finish();
            } else if (requestCode == R.id.WALLPAPER_ACTIVITY_REQUEST_CODE) {
                getActivity().finish();
            }
        }
    }

    private void authorizeYouTube(final String accountName) {
        // A null activity logs and returns; a missing YouTube instance shows a toast instead. On
        // success the name is saved and the summary is updated through runOnUiThread, because
        // preference views must be changed on the UI thread. On failure nothing is saved and the
        // summary keeps its old text.
        final YouTube youTube = GameBox.getInstance().getYouTube();
        final Activity activity = getActivity();
        if (activity == null) {
            Log.i(TAG, "authorizeYouTube: null activity");
            return;
        }
        if (youTube != null) {
            youTube.authorizeAccount(activity, accountName, new YouTube.OnAuthorizeListener() {

                @Override
                public void onAuthorized() {
                    YouTube.saveChosenAccountName(activity, accountName);
                    activity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            if (mYoutube != null) {
                                mYoutube.setSummary(accountName);
                            }
                        }
                    });
                }

                @Override
                public void onAuthorizeFailed() {
                    // no-op
                }
            });
        } else {
            Toast.makeText(activity, "Can't authorize in Youtube account. Please check internet connection",
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Must be called before the blur entry is clicked, since onPreferenceClick calls the listener
     * without a null check.
     */
    public void setPreferenceSelectedListener(OnPreferenceSelectedListener listener) {
        this.mPreferenceSelectedListener = listener;
    }
}
