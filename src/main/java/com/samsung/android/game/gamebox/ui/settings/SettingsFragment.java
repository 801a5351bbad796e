/*
 * Builds the main settings screen: each entry gets a white title and this fragment as its click
 * listener. A click either opens another screen, a dialog or a system settings page, or only sends
 * an analytics event. The version entry first shows the installed versionName, which is replaced
 * by an update or up-to-date message once UpdateManager answers. The silent launch summary is
 * recomputed from two Pref flags each time the fragment resumes. Choosing a YouTube account goes
 * through startActivityForResult, onActivityResult and authorizeYouTube, and only a successful
 * authorization saves the name and shows it as the summary.
 */
package com.samsung.android.game.gamebox.ui.settings;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.SwitchPreference;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.samsung.android.game.gamebox.GameBox;
import com.samsung.android.game.gamebox.GameNotificationListenerService;
import com.samsung.android.game.gamebox.YouTube;
import com.samsung.android.game.gamebox.analytics.Action;
import com.samsung.android.game.gamebox.analytics.Category;
import com.samsung.android.game.gamebox.cache.Pref;
import com.samsung.android.game.gamebox.error.ErrorResponse;
import com.samsung.android.game.gamebox.listener.StoreCheckListener;
import com.samsung.android.game.gamebox.network.UpdateManager;
import com.samsung.android.game.gamebox.network.model.stub.StubResultData;
import com.samsung.android.game.gamebox.util.DeviceUtil;
import com.sec.game.gamebox.R;

public class SettingsFragment extends PreferenceFragment implements Preference.OnPreferenceClickListener,
        Preference.OnPreferenceChangeListener {
    private static final String TAG  = SettingsFragment.class.getSimpleName();
    public static final String ACTION_NOTIFICATION_LISTENER_SETTINGS = "android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS";

    /**
     * These strings must match the keys in R.xml.settings, since both findPreference and the click
     * switch look entries up by them.
     */
    public static final String KEY_SETTINGS_CATEGORY_PERMISSION = "settings_category_permission";
    public static final String KEY_SETTINGS_CATEGORY_CONTACT_US = "settings_category_contact_us";
    public static final String KEY_SETTINGS_SILENT_LAUNCH = "settings_menu_silent_launch";
    public static final String KEY_SETTINGS_CHANGE_DEFAULT_HOME = "settings_menu_change_default_home";
    public static final String KEY_SETTINGS_NOTIFICATION = "settings_menu_notification";
    public static final String KEY_SETTINGS_USAGE = "settings_menu_usage";
    public static final String KEY_SETTINGS_YOUTUBE = "settings_menu_youtube";
    public static final String KEY_SETTINGS_THEME = "settings_menu_theme";
    public static final String KEY_BLUR_AND_ANIM_SET = "blur_and_animation_set";
    public static final String KEY_SETTINGS_EMAIL = "settings_menu_email";
    public static final String KEY_SETTINGS_KAKAO = "settings_menu_kakaotalk";
    public static final String KEY_SETTINGS_TERMS = "settings_menu_terms";
    public static final String KEY_SETTINGS_OPEN_SOURCE_LICENSE = "settings_menu_open_source_license";
    public static final String KEY_SETTINGS_TOOLS_FLOATING_BUTTON = "settings_menu_tools_floating_button";
    public static final String KEY_SETTINGS_VERSION = "settings_menu_version";

    /**
     * These entries are kept as fields because they change after onCreate: the silent launch
     * summary in onResume, the version summary from the update callback, and the YouTube summary
     * after authorization.
     */
    private Preference mLaunchOnMute;
    private Preference mVersion;

    private Preference mYoutube;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Every findPreference below needs this inflation first and dereferences its result
        // directly.
        addPreferencesFromResource(R.xml.settings);

        mLaunchOnMute = findPreference(KEY_SETTINGS_SILENT_LAUNCH);
        mLaunchOnMute.setOnPreferenceClickListener(this);
        setTitleColor(mLaunchOnMute);

        Preference changeDefaultHome = findPreference(KEY_SETTINGS_CHANGE_DEFAULT_HOME);
        changeDefaultHome.setOnPreferenceClickListener(this);
        setTitleColor(changeDefaultHome);

        Preference notification = findPreference(KEY_SETTINGS_NOTIFICATION);
        notification.setOnPreferenceClickListener(this);
        setTitleColor(notification);

        Preference usage = findPreference(KEY_SETTINGS_USAGE);
        usage.setOnPreferenceClickListener(this);
        setTitleColor(usage);

        mYoutube = findPreference(KEY_SETTINGS_YOUTUBE);
        mYoutube.setOnPreferenceClickListener(this);
        setTitleColor(mYoutube);

        // A previously saved account name becomes the summary; a null or empty name leaves the
        // summary unchanged.
        String account = YouTube.loadChosenAccountName(getActivity());
        if (account != null && !account.equals("")) {
            mYoutube.setSummary(account);
        }

        Preference email = findPreference(KEY_SETTINGS_EMAIL);
        email.setOnPreferenceClickListener(this);
        setTitleColor(email);

        Preference kakao = findPreference(KEY_SETTINGS_KAKAO);
        kakao.setOnPreferenceClickListener(this);
        setTitleColor(kakao);
        // The KEY_SETTINGS_KAKAO entry stays only when DeviceUtil.tryToGetMCC returns "450".
        // Otherwise it is removed from the contact-us category, which must be its parent for
        // removePreference to find it.
        if (!DeviceUtil.tryToGetMCC(getActivity()).equals("450")) {
            PreferenceCategory permissionCategory = (PreferenceCategory) findPreference(KEY_SETTINGS_CATEGORY_CONTACT_US);
            permissionCategory.removePreference(kakao);
        }

        Preference terms = findPreference(KEY_SETTINGS_TERMS);
        terms.setOnPreferenceClickListener(this);
        setTitleColor(terms);

        Preference openSourceLicense = findPreference(KEY_SETTINGS_OPEN_SOURCE_LICENSE);
        openSourceLicense.setOnPreferenceClickListener(this);
        setTitleColor(openSourceLicense);

        mVersion = findPreference(KEY_SETTINGS_VERSION);
        mVersion.setOnPreferenceClickListener(this);
        setTitleColor(mVersion);

        // Runs after mVersion is assigned, since setValues writes its summary.
        setValues();

        // Sent once per creation of the fragment, not on each resume.
        GameBox.getInstance().sendLog(Category.SETTINGS, Action.VIEW);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ListView listView = (ListView) view.findViewById(android.R.id.list);
        Drawable drawable = listView.getDivider();
        // SRC_IN recolours the divider with settings_divider while keeping its shape; the drawable
        // is then set back on the list.
        drawable.setColorFilter(getResources().getColor(R.color.settings_divider), PorterDuff.Mode.SRC_IN);
        listView.setDivider(drawable);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshed on every resume rather than once in onCreate, so the summary follows Pref
        // changes made while another screen was on top.
        reFreshLaunchOnMute();
    }

    /**
     * Shows versionName immediately, then starts an update check with the package name and
     * versionCode passed as a string. onUpdate overwrites the summary, while onError leaves
     * versionName in place. A NameNotFoundException for the app's own package is only printed, and
     * both steps are skipped.
     */
    private void setValues() {
        try {
            PackageInfo packageInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            mVersion.setSummary(packageInfo.versionName);
            UpdateManager.getInstance().requestCheckingUpdate(packageInfo.packageName, Integer.toString(packageInfo.versionCode), new StoreCheckListener() {
                @Override
                public void onUpdate(boolean hasUpdate, StubResultData result) {
                    if (hasUpdate) {
                        mVersion.setSummary(R.string.settings_menu_version_available_update);
                    } else {
                        mVersion.setSummary(R.string.settings_menu_version_latest_version);
                    }
                }
                @Override
                public void onError(ErrorResponse error) {
                }
            });
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Every preference passed here needs a non-null title, because getTitle().toString() is called
     * directly. The whole title gets a white ForegroundColorSpan.
     */
    private void setTitleColor(Preference preference) {
        Spannable title = new SpannableString(preference.getTitle().toString());
        title.setSpan(new ForegroundColorSpan(Color.WHITE), 0, title.length(), 0);
        preference.setTitle(title);
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        String key = preference.getKey();
        switch (key) {
            case KEY_SETTINGS_SILENT_LAUNCH:
                Intent intent = new Intent(getActivity(), LaunchOnMuteActivity.class);
                startActivity(intent);
                break;
            case KEY_SETTINGS_YOUTUBE: {
                Intent intentForYouTube = YouTube.createChooseAccountIntent(getActivity());
                // The result comes back to onActivityResult under YOUTUBE_REQUEST_CODE; the
                // account is not saved until authorization succeeds.
                startActivityForResult(intentForYouTube, YOUTUBE_REQUEST_CODE);
                GameBox.getInstance().sendLog(Category.SETTINGS, Action.CLICK_YOUTUBE_PERMISSION);
                break;
            }
            case KEY_SETTINGS_NOTIFICATION: {
                Intent intentForNotification = GameNotificationListenerService.createPermissionSettingIntent();
                startActivity(intentForNotification);
                GameBox.getInstance().sendLog(Category.SETTINGS, Action.CLICK_NOTI_PERMISSION);
                break;
            }
            case KEY_SETTINGS_USAGE:
                Intent usageAccessSettings = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
                startActivity(usageAccessSettings);
                GameBox.getInstance().sendLog(Category.SETTINGS, Action.CLICK_DATA_PERMISSION);
                break;
            case KEY_SETTINGS_TERMS:
                // newInstance gets 0 here and 1 for the license entry, and the two tags keep the
                // dialogs distinct in the FragmentManager.
                DescriptionDialogFragment.newInstance(0).show(getFragmentManager(), "descriptionTermsPopup");
                GameBox.getInstance().sendLog(Category.SETTINGS, Action.CLICK_SERVICE);
                break;
            case KEY_SETTINGS_OPEN_SOURCE_LICENSE:
                DescriptionDialogFragment.newInstance(1).show(getFragmentManager(), "descriptionLicensePopup");
                GameBox.getInstance().sendLog(Category.SETTINGS, Action.CLICK_OPEN_SOURCE);
                break;
            case KEY_SETTINGS_VERSION:
                VersionDialogFragment.newInstance().show(getFragmentManager(), "versionPopup");
                GameBox.getInstance().sendLog(Category.SETTINGS, Action.CLICK_VERSION);
                break;
            case KEY_SETTINGS_CHANGE_DEFAULT_HOME:
                PackageManager packageManager = getActivity().getPackageManager();
                // Clears the preferred-activity choices held for this package so it is no longer
                // the chosen default, then opens the system home settings so one can be picked
                // again.
                packageManager.clearPackagePreferredActivities(getActivity().getPackageName());
                Intent gotoSettingsToSetAsDefaultHome = new Intent(android.provider.Settings.ACTION_HOME_SETTINGS);
                startActivity(gotoSettingsToSetAsDefaultHome);
                GameBox.getInstance().sendLog(Category.SETTINGS, Action.CLICK_DEFAULT_HOME);
                break;
            case KEY_SETTINGS_EMAIL:
                GameBox.getInstance().sendLog(Category.SETTINGS, Action.CLICK_EMAIL);
                break;
            case KEY_SETTINGS_KAKAO:
                GameBox.getInstance().sendLog(Category.SETTINGS, Action.CLICK_KAKAO);
                break;
        }
        return false;
    }

    /**
     * Uses the same inverse-and-set pattern as the check boxes: a SwitchPreference is flipped from
     * its current state, and false is returned so the framework does not apply newValue itself.
     * Other preference types are left unchanged.
     */
    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        if (preference instanceof SwitchPreference) {
            boolean nextValue = !(((SwitchPreference) preference).isChecked());
            newValue.toString();
            ((SwitchPreference) preference).setChecked(nextValue);
        }
        return false;
    }

    private void reFreshLaunchOnMute() {
        // Both flags default to false when never written. Always-on wins over scheduled: with both
        // true the summary shows the always text, and with neither it shows off.
        boolean isLaunchOnMuteEnabled = Pref.getBoolean("launch_on_mute", false);
        boolean isLaunchOnMuteAsScheduledEnabled = Pref.getBoolean("launch_on_mute_as_scheduled", false);

        if (isLaunchOnMuteEnabled) {
            mLaunchOnMute.setSummary(R.string.settings_menu_silent_launch_enable_always);
        } else if (isLaunchOnMuteAsScheduledEnabled) {
            mLaunchOnMute.setSummary(R.string.settings_menu_silent_launch_enable_as_scheduled);
        } else {
            mLaunchOnMute.setSummary(R.string.off);
        }
    }

    /**
     * Identifies the account chooser result in onActivityResult; any other request code falls to
     * the default branch and is ignored.
     */
    private static final int YOUTUBE_REQUEST_CODE = 447799;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results return early, so the stored account and the summary keep
        // their previous values.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case YOUTUBE_REQUEST_CODE:
                String account = YouTube.getAccountName(data);
                authorizeYouTube(account);
                break;
            default:
                break;
        }
    }

    /**
     * GameBox may return no YouTube instance; in that case only a toast is shown and nothing is
     * stored.
     */
    private void authorizeYouTube(final String account) {
        final YouTube youTube = GameBox.getInstance().getYouTube();
        if (youTube != null) {
            youTube.authorizeAccount(getActivity(), account, new YouTube.OnAuthorizeListener() {
                @Override
                public void onAuthorized() {
                    // The callback can arrive after the fragment is detached, when getActivity()
                    // is null; the result is then dropped without saving.
                    if (getActivity() == null) {
                        return;
                    }
                    YouTube.saveChosenAccountName(getActivity(), account);
                    // runOnUiThread moves the summary update onto the main thread, whichever
                    // thread calls onAuthorized.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mYoutube.setSummary(account);
                        }
                    });
                }

                @Override
                public void onAuthorizeFailed() {
                }
            });
        } else {
            Toast.makeText(getActivity(), "Can't authorize in Youtube account. Please check internet connection", Toast.LENGTH_LONG).show();
        }
    }
}
