/*
 * Covers the settings screen the launcher opens from its performance panel: shortcut entries and
 * the licence popup, region-dependent entries, the blur and animation switch, theme choice,
 * gallery wallpaper and the YouTube account. Each test starts from HiHome.app and
 * HiHome.openSettings, which start the launcher, open settings with the Intent the launcher
 * started and drain its pending for-result starts. tearDown drops the process-wide Picasso
 * instance again. Most checks read the Intents Robolectric records instead of launching other
 * apps.
 */
package com.samsung.android.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.app.DialogFragment;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.samsung.android.core.navigation.Navigator;
import com.samsung.android.game.gamebox.YouTube;
import com.samsung.android.preferences.themes.ThemesActivity;
import com.samsung.sgi.app.launcher.R;
import com.samsung.sgi.app.launcher.core.baseview.EViewType;
import com.samsung.sgi.app.launcher.core.configuration.ApplicationConfiguration.EffectCongifuration;
import com.samsung.sgi.app.launcher.main.LauncherApplication;
import com.samsung.sgi.app.launcher.main.TestLauncherApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Jobs H1-H5 from the settings screen that the launcher opens: its shortcuts (H1), theme (H2),
 * blur and animation switch (H3), wallpaper (H4) and YouTube account (H5).
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class PreferencesActivityTest {
    /**
     * Token type asked of AccountManager for the YouTube entry; the test stores a token under it
     * for one account only, and that is what separates the two account cases.
     */
    private static final String SCOPE = "oauth2:https://www.googleapis.com/auth/youtube.readonly";

    @After
    public void tearDown() throws Exception {
        // Picasso keeps a process-wide singleton; dropping it after each test, as HiHome.app also
        // does before one, keeps one test's instance from reaching the next.
        TestLauncherApplication.dropPicasso();
    }

    @Test
    public void settingsOpenFromThePerformancePanelAndStartTheirShortcuts() throws Exception {
        Application app = HiHome.app();
        PreferencesActivity settings = HiHome.openSettings(app).get();
        // The screen must still be running once opened; the cancel button at the end is what
        // finishes it.
        assertFalse(settings.isFinishing());

        HiHome.tap(settings, "settings_menu_change_default_home");
        assertEquals(Settings.ACTION_HOME_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        HiHome.tap(settings, "settings_menu_usage");
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        HiHome.tap(settings, "settings_menu_email");
        assertEquals("mailto:support@mail.example", shadowOf(app).getNextStartedActivity().getDataString());
        HiHome.tap(settings, "settings_menu_share");
        // The share entry starts a chooser, and the share Intent itself is wrapped in the
        // chooser's EXTRA_INTENT.
        Intent share = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=com.samsung.android.game.gamebox"));

        HiHome.tap(settings, "settings_menu_open_source_license");
        // The licence entry shows a DialogFragment under this tag, not a new Activity.
        DialogFragment licence = (DialogFragment) settings.getFragmentManager().findFragmentByTag("descriptionLicensePopup");
        String shown = HiHome.texts(licence.getDialog().getWindow().getDecorView());
        assertTrue(shown, shown.contains("Open source licences"));

        settings.findViewById(R.id.g_cancel_button).performClick();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void regionDecidesKakaoAndYoutubeEntries() throws Exception {
        Application app = HiHome.app();
        // The operator is set before the screen is built, so the first screen, named korea, shows
        // the settings_menu_kakaotalk entry.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkOperator("45005");
        ActivityController<PreferencesActivity> screen = HiHome.openSettings(app);
        PreferencesActivity korea = screen.get();
        HiHome.tap(korea, "settings_menu_kakaotalk");
        assertEquals("http://goto.kakao.com/@gamebox", shadowOf(app).getNextStartedActivity().getDataString());

        // A new operator is only read when the screen is built again, so recreate rebuilds the
        // activity and its fragment is looked up afresh.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkOperator("46000");
        PreferencesFragment china = (PreferencesFragment) screen.recreate().get()
                .getFragmentManager().findFragmentById(R.id.content);
        // Under this operator neither entry is added, so findPreference returns null for both.
        assertNull(china.findPreference("settings_menu_youtube"));
        assertNull(china.findPreference("settings_menu_kakaotalk"));
    }

    @Test
    public void blurSwitchOffTurnsSimpleAnimationOn() throws Exception {
        Application app = HiHome.app();
        PreferencesActivity settings = HiHome.openSettings(app).get();
        // The header title is kept to check that the sub-screen changes it.
        TextView title = settings.getHeader().getTitleView();

        // This entry opens a sub-screen inside the same activity, and the header takes the
        // sub-screen's title.
        HiHome.tap(settings, "blur_and_animation_set");
        assertEquals(settings.getString(R.string.MIDS_GB_MBODY_BLUR_AND_ANIMATION_EFFECTS), title.getText().toString());
        // Simple animation starts off; turning the blur switch off turns it on.
        assertFalse(EffectCongifuration.getSimpleAnimationEnabled());
        HiHome.tap(settings, "blur_and_animation");
        assertTrue(EffectCongifuration.getSimpleAnimationEnabled());
        assertFalse(EffectCongifuration.getBlurAnimationEnabled());

        // Back leaves the sub-screen rather than the activity: the main fragment returns, the set
        // entry's summary reads disabled, and the activity is not finishing.
        settings.onBackPressed();
        HiHome.idle();
        Preference entry = ((PreferencesFragment) settings.getFragmentManager().findFragmentById(R.id.content))
                .findPreference("blur_and_animation_set");
        assertEquals(settings.getString(R.string.MIDS_GB_SBODY_DISABLED), entry.getSummary());
        assertFalse(settings.isFinishing());
    }

    @Test
    public void chosenThemeIsSavedAndAppliedToTheScreens() throws Exception {
        Application app = HiHome.app();
        PreferencesActivity settings = HiHome.openSettings(app).get();
        // The theme entry starts ThemesActivity for a result; the recorded request is used both to
        // build that activity and to answer settings later.
        HiHome.tap(settings, "settings_menu_theme");
        ShadowActivity.IntentForResult request = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(ThemesActivity.class.getName(), request.intent.getComponent().getClassName());

        ThemesActivity themes = Robolectric.buildActivity(ThemesActivity.class, request.intent).setup().get();
        // The third thumbnail is chosen; apply then saves it and finishes with RESULT_OK.
        themes.findViewById(R.id.theme_thumb3).performClick();
        HiHome.idle();
        themes.findViewById(R.id.apply).performClick();
        HiHome.idle();

        // theme_thumb3 is stored as theme_2, which the rebuilt screen below turns into
        // R.style.Theme3.
        assertEquals("theme_2", PreferenceManager.getDefaultSharedPreferences(app).getString("settings_menu_theme", null));
        assertEquals(Activity.RESULT_OK, shadowOf(themes).getResultCode());
        assertTrue(themes.isFinishing());
        // Delivering the result back finishes settings; a fresh PreferencesActivity then takes the
        // stored theme.
        shadowOf(settings).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertTrue(settings.isFinishing());

        PreferencesActivity again = Robolectric.buildActivity(PreferencesActivity.class,
                new Intent(app, PreferencesActivity.class)).setup().get();
        // callGetThemeResId reads the theme resource the new activity applied to itself.
        assertEquals(Integer.valueOf(R.style.Theme3), shadowOf(again).callGetThemeResId());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void galleryPictureBecomesTheLauncherWallpaper() throws Exception {
        Application app = HiHome.app();
        ContentValues row = new ContentValues();
        row.put(MediaStore.MediaColumns.DISPLAY_NAME, "beach.png");
        row.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
        // Inserting into MediaStore gives the picture a row; its DATA column holds the file path
        // the test then writes to.
        Uri picture = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        Bitmap bitmap = Bitmap.createBitmap(60, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF2196F3);
        String path;
        try (Cursor stored = app.getContentResolver().query(picture, new String[] {MediaStore.MediaColumns.DATA}, null, null, null)) {
            stored.moveToFirst();
            path = stored.getString(0);
        }
        // The folder of that path may not exist yet in the test file system, so it is made before
        // the write.
        new File(path).getParentFile().mkdirs();
        // Writes the 60 by 100 single-colour bitmap as PNG at quality 100, so the gallery has one
        // real picture.
        try (OutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        PreferencesActivity settings = HiHome.openSettings(app).get();
        Activity launcher = HiHome.launcher;
        HiHome.tap(settings, "settings_menu_wallpaper");
        Intent front = shadowOf(app).getNextStartedActivity();
        // The wallpaper entry brings the running launcher forward with exactly REORDER_TO_FRONT
        // set and switches its navigator to the picture dialog.
        assertEquals(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, front.getFlags());
        Navigator navigator = LauncherApplication.getInstance().getApplicationController().getNavigator();
        assertEquals(EViewType.SelectPictureDialog, navigator.getCurrentControllerType());

        // The gallery tab lists MediaStore images, and the one inserted above is the only item.
        launcher.findViewById(R.id.gallery_tab).performClick();
        HiHome.idle();
        RecyclerView list = (RecyclerView) launcher.findViewById(R.id.recycler_view);
        assertEquals(1, list.getAdapter().getItemCount());
        // The list is measured and laid out at 480 by 800 by hand so its first row exists to
        // click.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.getChildAt(0).performClick();
        HiHome.idle();
        assertEquals(EViewType.CropWallpaperDialog, navigator.getCurrentControllerType());

        View ok = launcher.findViewById(R.id.cover_ok);
        // The click waits until the OK button's alpha reaches 1; idleUntil idles in 50 ms steps
        // for up to about 30 s.
        assertTrue(HiHome.idleUntil(() -> ok.getAlpha() == 1f));
        ok.performClick();
        HiHome.idle();

        // The stored preference must name a file that exists, and the navigator must be back on
        // the game view.
        String saved = PreferenceManager.getDefaultSharedPreferences(app).getString("settings_menu_wallpaper", "");
        assertTrue(saved, new File(saved).isFile());
        assertEquals(EViewType.Game, navigator.getCurrentControllerType());
        View root = ((android.view.ViewGroup) launcher.findViewById(R.id.baselayout)).getChildAt(0);
        // The wallpaper reaches the base layout's first child later, as a BitmapDrawable
        // background, so it is polled for.
        assertTrue(HiHome.idleUntil(() -> root.getBackground() instanceof BitmapDrawable));
    }

    @Test
    public void pickedAccountIsAuthorizedSavedAndShownAndConsentIsAskedWhenNeeded() throws Exception {
        Application app = HiHome.app();
        AccountManager accounts = AccountManager.get(app);
        // Both accounts are of type com.google, the only type the chooser offers; only player gets
        // a token under SCOPE below.
        Account player = new Account("player@example.com", "com.google");
        Account fresh = new Account("fresh@example.com", "com.google");
        shadowOf(accounts).addAccount(player);
        shadowOf(accounts).addAccount(fresh);
        shadowOf(accounts).addAuthenticator("com.google");
        // With a token stored for this scope, player is authorised without consent; fresh has
        // none, and the next steps show it sent to the consent screen.
        accounts.setAuthToken(player, SCOPE, "token-1");

        PreferencesActivity settings = HiHome.openSettings(app).get();
        Preference entry = ((PreferencesFragment) settings.getFragmentManager().findFragmentById(R.id.content))
                .findPreference("settings_menu_youtube");

        // An account that still needs the user's consent: the consent screen is asked for, nothing is saved.
        pick(settings, fresh.name);
        // The consent start does not follow at once, so the looper is idled until a for-result
        // start shows up; its request code must be 1001 and no account name is stored.
        assertTrue(HiHome.idleUntil(() -> shadowOf(settings).peekNextStartedActivityForResult() != null));
        assertEquals(1001, shadowOf(settings).getNextStartedActivityForResult().requestCode);
        assertEquals("", YouTube.loadChosenAccountName(app));

        pick(settings, player.name);
        // For the authorised account the entry's summary turns to its name, and the same name is
        // stored.
        assertTrue(HiHome.idleUntil(() -> player.name.equals(String.valueOf(entry.getSummary()))));
        assertEquals(player.name, YouTube.loadChosenAccountName(app));
    }

    /**
     * Taps the YouTube entry, checks that it started the platform's account chooser limited to
     * com.google accounts, and answers it with the given name as if the user had picked that
     * account.
     */
    private static void pick(PreferencesActivity settings, String name) {
        HiHome.tap(settings, "settings_menu_youtube");
        ShadowActivity.IntentForResult chooser = shadowOf(settings).getNextStartedActivityForResult();
        // The expected component comes from the platform's own chooser Intent, so the check holds
        // whichever class the platform uses for it.
        assertEquals(AccountManager.newChooseAccountIntent(null, null, new String[] {"com.google"},
                true, null, null, null, null).getComponent(), chooser.intent.getComponent());
        shadowOf(settings).receiveResult(chooser.intent, Activity.RESULT_OK,
                new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, name));
    }
}
