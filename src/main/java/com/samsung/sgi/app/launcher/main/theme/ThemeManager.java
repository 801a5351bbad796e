/*
 * Works out which packages supply the launcher's home, app-icon and winset theme items, then
 * builds style snapshots from a ThemeLoader that later callers read colors, drawables and icons
 * from. The constructor and reinit run the isUsing… checks first, because those set the loader's
 * package names and its default and changed flags, which setStyleByDecision and the three nested
 * style classes then read. ThemeStyle and FolderStyle are rebuilt on every pass, while
 * ChangeableStyle is built only when a home or app-icon change is flagged, or on first use by the
 * icon-compositing methods. Icon helpers draw theme drawables to a square size taken from the
 * app_icon_size dimension and, depending on the icon background scope, place them over a cached
 * third-party background bitmap. After reinit the registered listeners are called so they can pull
 * the rebuilt styles.
 */
package com.samsung.sgi.app.launcher.main.theme;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.provider.Settings;

import com.samsung.android.game.gamebox.util.Log;
import com.samsung.sgi.app.launcher.R;
import com.samsung.sgi.app.launcher.windset.WeakListenerContainer;

import java.util.List;

/**
 * Holds ThemeManagerReinitListener instances through WeakListenerContainer; notifiThemeChanged
 * reaches them through getValidListeners after each reinit.
 */
public class ThemeManager extends WeakListenerContainer<ThemeManagerReinitListener> {

    /**
     * Each value is passed as a plain int themeType to the ThemeLoader and the getEachItemfor…
     * helpers, so renumbering a constant changes which slot every lookup of that kind reads.
     */
    public static enum ThemeType {
        DEFAULT(0),
        HOME(1),
        APP_ICON(2),
        EVENT(3),
        WINSET(4),
        BADGE(5);

        private final int value;

        ThemeType(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    private static final String TAG = "ThemeManager";

    private static final String THEME_PACKAGE = "Theme package ";

    /**
     * Exclusive upper bound for the zero-based transition index in ThemeStyle.setTheme; any index
     * outside 0..6 is replaced by DEFAULT_THEME_SCROLL_EFFECT.
     */
    private static final int MAX_TRANSITION_EFFECT = 7;
    private static final int DEFAULT_THEME_SCROLL_EFFECT = 4;

    /**
     * Icon edge length in pixels, with -1 meaning not yet computed. Both are filled from the
     * app_icon_size dimension truncated to int, so width always equals height; the constructor
     * fills them, so they are set before any public method runs.
     */
    private int sIconWidth = -1;
    private int sIconHeight = -1;

    private final Context mContext;
    /**
     * Replaced on each reinit. The isUsing… methods write package names and flags into it and
     * everything else reads from it, so the style objects must be rebuilt after it is replaced.
     */
    private ThemeLoader mThemeLoader;
    private ThemeStyle mThemeStyle;
    /**
     * Null until a home or app-icon change is flagged or getThemeIconWithBg or getThemeShortcut
     * needs it; reinit keeps the previous instance when no change is flagged.
     */
    private ChangeableStyle mChangeableStyle = null;
    private FolderStyle mFolderStyle;

    /**
     * Cached background drawn behind non-theme icons; reloaded when the app-icon theme changes and
     * loaded lazily when first needed, and null if the loader had no such item.
     */
    private Bitmap mThirdBackgroundBitmap;

    /**
     * Order matters here: the loader must exist before the isUsing… checks write into it, and
     * those checks must finish before setStyleByDecision reads their flags.
     */
    public ThemeManager(final Context context) {
        mContext = context;

        mThemeLoader = new ThemeLoader(mContext);

        // Both fields start at -1 for each new instance, so this branch always runs in the
        // constructor.
        if (sIconWidth == -1 || sIconHeight == -1) {
            sIconHeight = (int) mContext.getResources().getDimension(R.dimen.app_icon_size);
            sIconWidth = sIconHeight;
        }

        // Passing null takes the early branch of both checks, so a new manager always starts on
        // its own package for home and app-icon items with both changed flags false; only the
        // winset check reads a package name already held by the loader.
        isUsingHomeTheme(null);
        isUsingAppIconTheme(null);
        isUsingWinsetTheme();

        setStyleByDecision();
    }

    /**
     * Replaces the loader and uses changedPackageName as both the home and the app-icon theme; the
     * winset check is not repeated here. Styles are rebuilt before listeners run so they read the
     * new values.
     */
    public void reinit(final String changedPackageName) {
        mThemeLoader = new ThemeLoader(mContext);

        isUsingHomeTheme(changedPackageName);
        isUsingAppIconTheme(changedPackageName);

        setStyleByDecision();

        notifiThemeChanged();

    }

    /**
     * A null list from getValidListeners is treated as no listeners; each listener is called in
     * turn on the caller's thread and receives this manager.
     */
    private void notifiThemeChanged() {
        final List<ThemeManagerReinitListener> listeners = getValidListeners();
        if (listeners != null) {
            for (final ThemeManagerReinitListener listener : listeners) {
                listener.onThemeManagerReinitialized(this);
            }
        }
    }

    /**
     * Decides whether home items come from changedPackageName or from the launcher's own package,
     * and whether that choice differs from the last one recorded. Null, empty and uninstalled
     * names all fall back to the own package with default on and changed off; for an installed
     * package the last value is kept in shared preferences under prevHomeTheme.
     */
    private void isUsingHomeTheme(final String changedPackageName) {
        PackageManager pm = mContext.getPackageManager();
        String preferences = "com.samsung.sgi.app.launcher.prefs";
        String preferencesPrevHomeTheme = "prevHomeTheme";
        String currentHomeTheme = changedPackageName;

        if (currentHomeTheme == null) {
            mThemeLoader.setIsUseDefaultTheme(true);
            mThemeLoader.setChangedHomeTheme(false);
            mThemeLoader.setThemePackageName(ThemeType.HOME.value(), mContext.getPackageName());
            Log.i(TAG, "ThemeManager::isThemeEnable() HomeThemePackage : null");
            return;
        }

        Log.i(TAG, "ThemeManager::isThemeEnable() currentHomeTheme : " + currentHomeTheme);
        // Empty gets the same result as null, but is logged with the name first.
        if (currentHomeTheme.isEmpty()) {
            mThemeLoader.setIsUseDefaultTheme(true);
            mThemeLoader.setChangedHomeTheme(false);
            mThemeLoader.setThemePackageName(ThemeType.HOME.value(), mContext.getPackageName());
            return;
        }

        try {
            // Called only to test that the package is installed; NameNotFoundException sends home
            // items back to the own package.
            pm.getApplicationInfo(currentHomeTheme, 0);
        } catch (PackageManager.NameNotFoundException e) {
            mThemeLoader.setThemePackageName(ThemeType.HOME.value(), mContext.getPackageName());
            mThemeLoader.setIsUseDefaultTheme(true);
            mThemeLoader.setChangedHomeTheme(false);
            return;
        }

        SharedPreferences pref = mContext.getSharedPreferences(preferences, 0);
        // With nothing stored the default is the launcher's own package, so a first call with the
        // own package name counts as unchanged, while a first call with any other installed
        // package counts as changed.
        String previousTheme = pref.getString(preferencesPrevHomeTheme, mContext.getPackageName());
        Log.i(TAG, "ThemeManager::isThemeEnable() PreviousHomeTheme : " + previousTheme);

        if (previousTheme.equals(currentHomeTheme)) {
            mThemeLoader.setChangedHomeTheme(false);
        } else {
            // The new name is stored before the flag is set; commit writes synchronously, so the
            // value is on disk when this method returns.
            SharedPreferences.Editor editor = pref.edit();
            editor.putString(preferencesPrevHomeTheme, currentHomeTheme);
            editor.commit();

            mThemeLoader.setChangedHomeTheme(true);
        }

        // Default stays on only when the chosen package is the launcher itself. This path does not
        // call setThemePackageName for HOME.
        mThemeLoader.setIsUseDefaultTheme(currentHomeTheme.equals(mContext.getPackageName()));
    }

    /**
     * Same decision as isUsingHomeTheme for app-icon items, using the themePreference file. Unlike
     * the home check it does not store the new name on a change: prevAppIconTheme is written only
     * by updateIconThemePackageName, so until that runs every reinit with the same package reports
     * a change again.
     */
    private void isUsingAppIconTheme(final String changedPackageName) {
        PackageManager pm = mContext.getPackageManager();
        String preferences = "themePreference";
        String preferencesPrevAppIconTheme = "prevAppIconTheme";
        String currentAppIconTheme = changedPackageName;

        if (currentAppIconTheme == null) {
            mThemeLoader.setThemePackageName(ThemeType.APP_ICON.value(), mContext.getPackageName());
            mThemeLoader.setIsUseDefaultAppIconTheme(true);
            mThemeLoader.setChangedAppIconTheme(false);
            Log.i(TAG, "ThemeManager::isThemeEnable() AppThemePackage : null");
            return;
        }

        Log.i(TAG, "ThemeManager::isThemeEnable() currentAppIconTheme : " + currentAppIconTheme);
        if (currentAppIconTheme.isEmpty()) {
            mThemeLoader.setThemePackageName(ThemeType.APP_ICON.value(), mContext.getPackageName());
            mThemeLoader.setIsUseDefaultAppIconTheme(true);
            mThemeLoader.setChangedAppIconTheme(false);
            return;
        }

        try {
            pm.getApplicationInfo(currentAppIconTheme, 0);
        } catch (PackageManager.NameNotFoundException e) {
            mThemeLoader.setThemePackageName(ThemeType.APP_ICON.value(), mContext.getPackageName());
            mThemeLoader.setIsUseDefaultAppIconTheme(true);
            mThemeLoader.setChangedAppIconTheme(false);
            return;
        }

        SharedPreferences pref = mContext.getSharedPreferences(preferences, 0);
        String previousTheme = pref.getString(preferencesPrevAppIconTheme, mContext.getPackageName());
        Log.i(TAG, "ThemeManager::isThemeEnable() PreviousAppIconTheme : " + previousTheme);

        // An unchanged package keeps the cached icon size and third-party background as they are.
        if (previousTheme.equals(currentAppIconTheme)) {
            mThemeLoader.setChangedAppIconTheme(false);
        } else {
            // On a change the icon size is re-read and the third-party background reloaded from
            // the loader before the changed flag is set.
            sIconHeight = (int) mContext.getResources().getDimension(R.dimen.app_icon_size);
            sIconWidth = sIconHeight;
            mThirdBackgroundBitmap = load3rdpartyIconBitmap();
            mThemeLoader.setChangedAppIconTheme(true);

        }

        mThemeLoader.setIsUseDefaultAppIconTheme(currentAppIconTheme.equals(mContext.getPackageName()));
    }

    /**
     * Takes no argument and reads the winset package name the loader already holds; null, empty or
     * uninstalled names are replaced by the own package and mark the winset theme as default.
     */
    private void isUsingWinsetTheme() {
        final String currentWinsetTheme = mThemeLoader.getThemePackageName(ThemeType.WINSET.value());
        PackageManager pm = mContext.getPackageManager();

        if (currentWinsetTheme == null) {
            mThemeLoader.setThemePackageName(ThemeType.WINSET.value(), mContext.getPackageName());
            mThemeLoader.setIsUseDefaultWinsetTheme(true);
            Log.i(TAG, "ThemeManager::isThemeEnable() WinsetThemePackage : null");
            return;
        }

        Log.i(TAG, "ThemeManager::isThemeEnable() currentWinsetTheme : " + currentWinsetTheme);
        if (currentWinsetTheme.isEmpty()) {
            mThemeLoader.setThemePackageName(ThemeType.WINSET.value(), mContext.getPackageName());
            mThemeLoader.setIsUseDefaultWinsetTheme(true);
            return;
        }

        try {
            pm.getApplicationInfo(currentWinsetTheme, 0);
        } catch (PackageManager.NameNotFoundException e) {
            mThemeLoader.setThemePackageName(ThemeType.WINSET.value(), mContext.getPackageName());
            mThemeLoader.setIsUseDefaultWinsetTheme(true);
            return;
        }

        // An installed package other than the launcher's own turns the default flag off.
        mThemeLoader.setIsUseDefaultWinsetTheme(currentWinsetTheme.equals(mContext.getPackageName()));
    }

    /**
     * Stores the loader's current app-icon package as prevAppIconTheme, the value
     * isUsingAppIconTheme compares against; after this runs, a reinit with the same package
     * reports no change.
     */
    public void updateIconThemePackageName() {
        String themePackageName = mThemeLoader.getThemePackageName(ThemeType.APP_ICON.value());
        String preferences = "themePreference";
        String preferencesPrevAppIconTheme = "prevAppIconTheme";

        SharedPreferences pref = mContext.getSharedPreferences(preferences, 0);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(preferencesPrevAppIconTheme, themePackageName);
        editor.commit();
    }

    public Context getContext() {
        return mContext;
    }

    public ThemeLoader getThemeLoader() {
        return mThemeLoader;
    }

    /**
     * ThemeStyle and FolderStyle are rebuilt every time from the current loader. ChangeableStyle
     * is rebuilt only when a changed flag is set, so when neither is set the previous instance,
     * possibly null, is kept.
     */
    private void setStyleByDecision() {
        mThemeStyle = new ThemeStyle(this);
        mThemeStyle.setTheme();

        mFolderStyle = new FolderStyle(this);
        mFolderStyle.setFolderTheme();

        if (mThemeLoader.getChangedAppIconTheme() || mThemeLoader.getChangedHomeTheme()) {
            initChangeableTheme();
        }
    }

    /**
     * Builds ChangeableStyle, then, for a non-default app-icon theme, asks the loader for its app
     * list (the home-theme list when LauncherFeature.mSupportTheme is on) and refreshes the icon
     * size and third-party background.
     */
    private void initChangeableTheme() {
        mChangeableStyle = new ChangeableStyle(this);
        mChangeableStyle.setTheme();

        if (!mThemeLoader.getIsUseDefaultAppIconTheme()) {
            if (LauncherFeature.mSupportTheme) {
                mThemeLoader.loadHomeThemeAppList();
            } else {
                mThemeLoader.loadThemeAppList();
            }

            sIconHeight = (int) mContext.getResources().getDimension(R.dimen.app_icon_size);
            sIconWidth = sIconHeight;
            mThirdBackgroundBitmap = load3rdpartyIconBitmap();
        }

    }

    /**
     * Builds a Typeface from a file name under /system/fonts/, so a name such as "a.ttf" reads
     * "/system/fonts/a.ttf". Null or empty names return null.
     */
    public Typeface getFontStyle(final String fontStyle) {
        if (fontStyle != null && !fontStyle.isEmpty()) {
            return Typeface.createFromFile("/system/fonts/" + fontStyle);
        }
        return null;
    }

    /**
     * Returns null for a null name, when the loader throws Resources.NotFoundException (logged),
     * or when it gives no drawable; otherwise the drawable is drawn into a square bitmap at the
     * icon size.
     */
    public Bitmap loadAppIconBitmap(final String componentName) {
        Bitmap resultBitmap = null;
        if (componentName == null) {
            return resultBitmap;
        }

        Drawable iconDrawable = null;
        try {
            iconDrawable = mThemeLoader.getPackageIcon(componentName);
        } catch (Resources.NotFoundException e) {
            android.util.Log.e(TAG, "loadAppIconBitmap( " + componentName + " ) failed! " + e);
        }

        if (iconDrawable != null) {
            // Lazy size fill, for a call that finds the fields still at -1.
            if (sIconWidth == -1 || sIconHeight == -1) {
                sIconHeight = (int) mContext.getResources().getDimension(R.dimen.app_icon_size);
                sIconWidth = sIconHeight;
            }

            resultBitmap = ThemeUtils.getBitmap(iconDrawable, sIconWidth, sIconHeight);
        }
        return resultBitmap;
    }

    /**
     * Fetches the background placed behind non-theme icons: the loader's "3rd_party_icon" package
     * icon when LauncherFeature.mSupportTheme is on, else the ic_icon_bg item of the app-icon
     * theme. A missing resource is logged and, like a null drawable, gives null.
     */
    public Bitmap load3rdpartyIconBitmap() {
        Bitmap iconBackground = null;
        Drawable iconBgDrawable = null;
        final String resourceName = "ic_icon_bg";

        try {
            if (LauncherFeature.mSupportTheme) {
                iconBgDrawable = mThemeLoader.getPackageIcon("3rd_party_icon");
            } else {
                iconBgDrawable = getEachItemforDrawableType(resourceName, ThemeType.APP_ICON.value());
            }

        } catch (Resources.NotFoundException e) {
            android.util.Log.e(TAG, "load3rdpartyIconBitmap failed " + e);
        }

        if (iconBgDrawable != null) {
            if (sIconWidth == -1 || sIconHeight == -1) {
                sIconHeight = (int) mContext.getResources().getDimension(R.dimen.app_icon_size);
                sIconWidth = sIconHeight;
            }

            // Drawn at the same square size that is later passed with it to
            // ThemeUtils.load3rdAppIconBitmap.
            iconBackground = ThemeUtils.getBitmapWithTheme(iconBgDrawable, sIconWidth, sIconHeight);
        }
        return iconBackground;
    }

    /**
     * Looks up the app-icon item named by Id, but returns null before any lookup whenever the
     * loader's home default flag is on. A found item is drawn at the icon size and wrapped in a
     * BitmapDrawable on the context's resources.
     */
    public Drawable loadIconDrawable(final String Id) {
        Drawable resultBitmap = null;

        if (mThemeLoader.getIsUseDefaultTheme()) {
            return resultBitmap;
        }

        Drawable iconDrawable = null;
        try {
            iconDrawable = mThemeLoader.getItemDrawable(Id, ThemeType.APP_ICON.value());
        } catch (Resources.NotFoundException e) {
            android.util.Log.e(TAG, "loadIconDrawable( " + Id + " ) failed! " + e);
        }

        if (iconDrawable != null) {
            if (sIconWidth == -1 || sIconHeight == -1) {
                sIconHeight = (int) mContext.getResources().getDimension(R.dimen.app_icon_size);
                sIconWidth = sIconHeight;
            }

            Bitmap iconBitmap = ThemeUtils.getBitmap(iconDrawable, sIconWidth, sIconHeight);
            resultBitmap = new BitmapDrawable(mContext.getResources(), iconBitmap);
        }

        return resultBitmap;
    }

    /**
     * The getEachItemfor… methods forward to the loader with the themeType slot; the bitmap and
     * color forms without a flag pass true for it.
     */
    int getEachItemforIntegerType(final String name, final int themeType) {
        return this.mThemeLoader.getItemInteger(name, themeType);
    }

    Bitmap getEachItemforBitmapType(final String name, final int themeType) {
        return this.mThemeLoader.getItemBitmap(name, true, themeType);
    }

    Bitmap getEachItemforBitmapType(final String name, final boolean hasDefault, final int themeType) {
        return this.mThemeLoader.getItemBitmap(name, hasDefault, themeType);
    }

    boolean getEachItemforBooleanType(final String name, final boolean isdefault, final int themeType) {
        return this.mThemeLoader.getItemBoolean(name, isdefault, themeType);
    }

    String getEachItemforStringType(final String name, final int themeType) {
        return this.mThemeLoader.getItemString(name, themeType);
    }

    /**
     * Private, yet called from ThemeStyle and FolderStyle, which as nested classes may use it.
     */
    private Drawable getEachItemforDrawableType(final String name, final int themeType) {
        return this.mThemeLoader.getItemDrawable(name, themeType);
    }

    private Drawable getEachItemforDrawableType(final String name, final boolean isdefault, final int themeType) {
        return this.mThemeLoader.getItemDrawable(name, isdefault, themeType);
    }

    public int getEachItemforColorType(final String name, final int themeType) {
        return this.mThemeLoader.getItemColor(name, true, themeType);
    }

    public int getEachItemforColorType(final String name, final boolean isdefault, final int themeType) {
        return this.mThemeLoader.getItemColor(name, isdefault, themeType);
    }

    public ThemeStyle getThemeStyle() {
        return mThemeStyle;
    }

    public ChangeableStyle getChangeableStyle() {
        return mChangeableStyle;
    }

    public FolderStyle getFolderStyle() {
        return mFolderStyle;
    }

    /**
     * Returns the icon placed on the third-party background, or the icon itself, by icon
     * background scope. THIRD_PARTY, or any scope when LauncherFeature.mSupportTheme is on,
     * composes only non-theme icons; ALL composes every icon; NOTHING or any other value leaves it
     * as is. Example: THIRD_PARTY with isThemeIcon true leaves newBackgroundBitmap null, so
     * appIcon is returned unchanged.
     */
    public Bitmap getThemeIconWithBg(final Bitmap appIcon, final boolean isThemeIcon) {
        Bitmap newBackgroundBitmap = null;

        // Runs before the null check on appIcon, so even a null icon may build the style and, for
        // a non-default app-icon theme, load the app list and background.
        if (mChangeableStyle == null) {
            initChangeableTheme();
        }

        // A null icon gives null, not the default icon that getThemeShortcut falls back to.
        if (appIcon == null) {
            return newBackgroundBitmap;
        }

        // Read as a plain int from the theme and compared against IconBgScope values below.
        final int iconBgRange = mChangeableStyle.getIconBgScope();

        if (iconBgRange == ChangeableStyle.IconBgScope.THIRD_PARTY.value() || LauncherFeature.mSupportTheme) {
            if (!isThemeIcon) {
                if (mThirdBackgroundBitmap == null) {
                    mThirdBackgroundBitmap = load3rdpartyIconBitmap();
                }

                // A null result here falls back to appIcon below.
                newBackgroundBitmap = ThemeUtils.load3rdAppIconBitmap(appIcon, mThirdBackgroundBitmap, sIconWidth,
                        sIconHeight);
            }
        } else if (iconBgRange == ChangeableStyle.IconBgScope.ALL.value()) {
            if (mThirdBackgroundBitmap == null) {
                mThirdBackgroundBitmap = load3rdpartyIconBitmap();
            }

            newBackgroundBitmap = ThemeUtils.load3rdAppIconBitmap(appIcon, mThirdBackgroundBitmap, sIconWidth,
                    sIconHeight);
        }

        // Every path that composed nothing returns the caller's bitmap itself.
        if (newBackgroundBitmap == null) {
            newBackgroundBitmap = appIcon;
        }

        return newBackgroundBitmap;
    }

    /**
     * With the default app-icon theme the given bitmap is returned as is. Otherwise a non-null
     * bitmap is put on the third-party background for scope ALL or THIRD_PARTY; with no bitmap,
     * the icon is loaded from resourceName in resourcePackageName. Any path that ends with nothing
     * returns ThemeUtils.getDefaultIcon().
     */
    public Bitmap getThemeShortcut(final Context context, final String resourcePackageName, final String resourceName,
            final Bitmap bitmap) {
        Bitmap newBackgroundBitmap = bitmap;
        if (mThemeLoader.getIsUseDefaultAppIconTheme()) {
            return newBackgroundBitmap;
        }

        if (mChangeableStyle == null) {
            initChangeableTheme();
        }

        Bitmap appBitmap = null;
        if (bitmap != null) {
            int iconBgRange = mChangeableStyle.getIconBgScope();

            if (iconBgRange == ChangeableStyle.IconBgScope.ALL.value()
                    || iconBgRange == ChangeableStyle.IconBgScope.THIRD_PARTY.value()) {

                if (mThirdBackgroundBitmap == null) {
                    mThirdBackgroundBitmap = load3rdpartyIconBitmap();
                }

                appBitmap = ThemeUtils.load3rdAppIconBitmap(bitmap, mThirdBackgroundBitmap, sIconWidth, sIconHeight);
            } else {
                appBitmap = bitmap;
            }
        } else if (resourcePackageName != null && resourceName != null) {
            final PackageManager packageManager = mContext.getPackageManager();
            try {
                final Resources resourcesApk = packageManager.getResourcesForApplication(resourcePackageName);
                // With null type and package, getIdentifier needs a fully qualified name such as
                // "pkg:drawable/name"; it returns 0 when nothing matches, which leaves appBitmap
                // null.
                final int id = resourcesApk.getIdentifier(resourceName, null, null);
                if (id != 0) {
                    // Loaded at a fixed 192 by 192 rather than the icon size used by the other
                    // helpers.
                    appBitmap = ThemeUtils.loadBitmap(mContext, packageManager, resourcesApk, id, 192, 192);
                }
            } catch (final PackageManager.NameNotFoundException e) {
                // An uninstalled package is logged and ends in the default icon below.
                android.util.Log.e(TAG, "exception", e);
            }
        }

        if (appBitmap == null) {
            appBitmap = ThemeUtils.getDefaultIcon();
        }

        newBackgroundBitmap = appBitmap;

        return newBackgroundBitmap;
    }

    /**
     * Builds the all-apps button icon. For a non-default app-icon theme it prefers the theme's own
     * drawable, marked as a theme icon so THIRD_PARTY scope leaves it bare, and otherwise falls
     * back to the launcher's default resource, which then counts as a non-theme icon and may get
     * the background.
     */
    public Bitmap getThemeAppIconWithBg() {
        Bitmap appBitmap = null;
        Drawable allapps = null;

        // Taken from ThemeStyle so both branches look up the same item name.
        final String ALL_APPS_ICON = mThemeStyle.getKey(ThemeStyle.ThemeItems.ALL_APPS_ICON.value());
        if (!mThemeLoader.getIsUseDefaultAppIconTheme()) {

            boolean isThemeAppIcon;
            allapps = mThemeStyle.getAllapps();

            if (allapps != null) {
                isThemeAppIcon = true;
            } else {
                isThemeAppIcon = false;
                allapps = mThemeLoader.getItemDrawableforDefaultResource(ALL_APPS_ICON);
            }

            final Bitmap allAppsIcon = ThemeUtils.getBitmap(allapps, sIconWidth, sIconHeight);
            appBitmap = getThemeIconWithBg(allAppsIcon, isThemeAppIcon);
        } else {
            // Default theme: the launcher's resource is drawn at the icon size with no background.
            allapps = mThemeLoader.getItemDrawableforDefaultResource(ALL_APPS_ICON);
            appBitmap = ThemeUtils.getBitmap(allapps, sIconWidth, sIconHeight);
        }

        return appBitmap;
    }

    /**
     * Snapshot of the home-screen look read once by setTheme; the getters only return stored
     * values, so a theme change shows only after ThemeManager builds a new ThemeStyle.
     */
    public static class ThemeStyle {

        /**
         * Each value is the index of its name in key, so the order of both must match.
         */
        private static enum ThemeItems {
            PAGEINDICATOR_HOME(0),
            PAGEINDICATOR_DEFAULT(1),
            PAGEINDICATOR_HEADLINE(2),
            SHADOW(3),
            APPTITLE_ONOFF(4),
            FONT(5),
            TITLE_BACKGROUND(6),
            HOME_TEXT_COLOR(7),
            APPS_TEXT_COLOR(8),
            ALL_APPS_ICON(9),
            APPS_TRAY_BG(10),
            TRANSITON_EFFECT(11),
            TEXT_HIGHLIGHT(12),
            BADGE_BG(13),
            BADGE_BG_COLOR(14),
            BADGE_TEXT_COLOR(15);

            private final int value;

            ThemeItems(final int value) {
                this.value = value;
            }

            public int value() {
                return value;
            }
        }

        /**
         * Nine-patch chunk of the white badge base, set only when the badge is built from a color;
         * null when the theme supplies its own nine-patch badge.
         */
        private byte[] mBadgeChunk;

        /**
         * Item names passed to the loader, indexed by ThemeItems values.
         */
        private String[] key = { "homescreen_menu_page_navi_home_f",
                "homescreen_menu_page_navi_default_f",
                "homescreen_menu_page_navi_headlines_f",
                "enable_shadow",
                "enable_title",
                "font",
                "title_background",
                "home_title_color",
                "apps_title_color",
                "ic_allapps",
                "homescreen_apps_bg",
                "page_transition_effect",
                "material_blue_grey_900",
                "counter_bubble",
                "badge_bg_color",
                "badge_text_color"
        };

        private ThemeManager mThemeManager = null;

        private Drawable pageIndicatorHome;
        private Drawable pageIndicatorDefault;
        private Drawable pageIndicatorHeadlines;
        private Drawable allapps;
        private Drawable appTitleBg;
        private Drawable appTrayBg;

        private boolean enableShadow;
        private boolean enableAppTitle;

        private int apps_fontColor;
        private int transitionEffect;
        private int textHighlight;
        private int home_fontColor;

        private Bitmap badgeBg;
        private int badgeBgColor;
        private int badgeTextColor;

        private Typeface fontStyle;
        private NinePatchDrawable ninePatchBadgeBg;

        ThemeStyle(final ThemeManager manager) {
            mThemeManager = manager;
        }

        /**
         * Reads every item in turn: most from the home theme, the all-apps icon from the app-icon
         * theme with no default, the highlight from WINSET and the badge items from BADGE. The
         * apps label color always comes from the launcher's default resource. setBadgeImage must
         * run last, as it uses the badge color and nine-patch read just above.
         */
        void setTheme() {
            enableShadow = mThemeManager.getEachItemforBooleanType(key[ThemeItems.SHADOW.value()], false,
                    ThemeType.HOME.value());
            // Titles are always enabled; the enable_title key is not read.
            enableAppTitle = true;

            readTextColor();

            apps_fontColor = mThemeManager.mThemeLoader
                    .getItemColorforDefaultResource(key[ThemeItems.APPS_TEXT_COLOR.value()]);

            fontStyle = mThemeManager.getFontStyle(mThemeManager.getEachItemforStringType(
                    key[ThemeItems.FONT.value()], ThemeType.HOME.value()));

            appTitleBg = mThemeManager.getEachItemforDrawableType(key[ThemeItems.TITLE_BACKGROUND.value()],
                    ThemeType.HOME.value());

            pageIndicatorHome = mThemeManager.getEachItemforDrawableType(key[ThemeItems.PAGEINDICATOR_HOME.value()],
                    ThemeType.HOME.value());
            pageIndicatorDefault = mThemeManager.getEachItemforDrawableType(
                    key[ThemeItems.PAGEINDICATOR_DEFAULT.value()], ThemeType.HOME.value());
            pageIndicatorHeadlines = mThemeManager.getEachItemforDrawableType(
                    key[ThemeItems.PAGEINDICATOR_HEADLINE.value()], ThemeType.HOME.value());

            allapps = mThemeManager.getEachItemforDrawableType(key[ThemeItems.ALL_APPS_ICON.value()], false,
                    ThemeType.APP_ICON.value());

            appTrayBg = mThemeManager.getEachItemforDrawableType(key[ThemeItems.APPS_TRAY_BG.value()],
                    ThemeType.HOME.value());

            transitionEffect = mThemeManager.getEachItemforIntegerType(key[ThemeItems.TRANSITON_EFFECT.value()],
                    ThemeType.HOME.value());
            // The theme value is one-based. After the decrement 0..6 are kept and anything else
            // becomes 4. Example: 1 gives 0, 7 gives 6, 8 gives 7 and is replaced by 4, and 0
            // gives -1 and is replaced by 4.
            transitionEffect--;
            if (transitionEffect < 0 || transitionEffect >= MAX_TRANSITION_EFFECT) {
                transitionEffect = DEFAULT_THEME_SCROLL_EFFECT;
            }

            textHighlight = mThemeManager.getEachItemforColorType(key[ThemeItems.TEXT_HIGHLIGHT.value()],
                    false, ThemeType.WINSET.value());

            badgeBgColor = mThemeManager.getEachItemforColorType(key[ThemeItems.BADGE_BG_COLOR.value()],
                    false, ThemeType.BADGE.value());

            badgeTextColor = mThemeManager.getEachItemforColorType(key[ThemeItems.BADGE_TEXT_COLOR.value()],
                    false, ThemeType.BADGE.value());

            // The cast requires the BADGE item to be a NinePatchDrawable or null; any other
            // drawable type throws ClassCastException.
            ninePatchBadgeBg = (NinePatchDrawable) mThemeManager.getEachItemforDrawableType(
                    key[ThemeItems.BADGE_BG.value()], false, ThemeType.BADGE.value());

            setBadgeImage();
        }

        /**
         * When the system setting need_dark_font equals 1, the home label color comes from the
         * launcher's icon_title_dark_font_color resource regardless of theme; otherwise, including
         * when the setting is absent, it is the theme's home_title_color.
         */
        public void readTextColor() {
            if (Settings.System.getInt(mThemeManager.mContext.getContentResolver(), "need_dark_font", 0) == 1) {
                home_fontColor = mThemeManager.mThemeLoader
                        .getItemColorforDefaultResource("icon_title_dark_font_color");
            } else {
                home_fontColor = mThemeManager.getEachItemforColorType(key[ThemeItems.HOME_TEXT_COLOR.value()],
                        ThemeType.HOME.value());
            }
        }

        /**
         * With no theme nine-patch and a set badge color, decodes two launcher drawables and has
         * ThemeUtils combine them with that color, keeping the white base's nine-patch chunk. With
         * a theme nine-patch the chunk is cleared; with neither, badgeBg and the chunk keep
         * earlier values.
         */
        private void setBadgeImage() {
            // Sentinel for an unset color, equal to FolderStyle.INVALID_COLOR.
            final int INVALID_COLOR = 0x01ffffff;
            if (ninePatchBadgeBg == null) {
                if (badgeBgColor != INVALID_COLOR) {
                    final Resources resources = mThemeManager.mContext.getResources();
                    final Bitmap whiteBg = BitmapFactory.decodeResource(resources, R.drawable.homescreen_menu_noti_bg);
                    final Bitmap noti = BitmapFactory.decodeResource(resources, R.drawable.homescreen_badge_01);

                    badgeBg = ThemeUtils.getBitmapWithStroke(mThemeManager.mContext, noti, whiteBg, badgeBgColor,
                            INVALID_COLOR, 0.9f);
                    mBadgeChunk = whiteBg.getNinePatchChunk();
                }
            } else {
                mBadgeChunk = null;
            }
        }

        /**
         * val must be a ThemeItems value; anything outside 0..15 throws
         * ArrayIndexOutOfBoundsException.
         */
        public String getKey(final int val) {
            return key[val];
        }

        public boolean isEnableShadow() {
            return enableShadow;
        }

        public boolean isEnableAppTitle() {
            return enableAppTitle;
        }

        public int getHomeTextColor() {
            return home_fontColor;
        }

        /**
         * Overrides the color until the next readTextColor or setTheme.
         */
        public void setHomeTextColor(final int color) {
            home_fontColor = color;
        }

        public int getAppsTextColor() {
            return apps_fontColor;
        }

        public Typeface getFontStyle() {
            return fontStyle;
        }

        public Drawable getAppTitleBg() {
            return appTitleBg;
        }

        public Drawable getPageIndicatorHome() {
            return pageIndicatorHome;
        }

        public Drawable getPageIndicatorDefault() {
            return pageIndicatorDefault;
        }

        public Drawable getPageIndicatorHeadlines() {
            return pageIndicatorHeadlines;
        }

        public Drawable getAllapps() {
            return allapps;
        }

        public Drawable getAppTrayBg() {
            return appTrayBg;
        }

        public int getTransitionEffect() {
            return transitionEffect;
        }

        public int getTextHighlight() {
            return textHighlight;
        }

        public Bitmap getBadgeBg() {
            return badgeBg;
        }

        public int getBadgeTextColor() {
            return badgeTextColor;
        }

        public NinePatchDrawable getNinePatchBadgeBg() {
            return ninePatchBadgeBg;
        }

        public byte[] getBadgeChunk() {
            return mBadgeChunk;
        }
    }

    /**
     * Holds grid counts, icon background scope and icon scale read from the theme.
     */
    public static class ChangeableStyle {

        /**
         * Compared against the icon_bg_range value by getThemeIconWithBg and getThemeShortcut: ALL
         * backs every icon, THIRD_PARTY only non-theme ones, NOTHING none.
         */
        public static enum IconBgScope {
            ALL(0),
            THIRD_PARTY(1),
            NOTHING(2);

            private final int value;

            IconBgScope(final int value) {
                this.value = value;
            }

            public int value() {
                return value;
            }
        }

        private static enum ChangeableItems {
            GRID_X(0),
            GRID_Y(1),
            ICON_BG_RANGE(2),
            ICON_SCALE(3);

            private final int value;

            ChangeableItems(final int value) {
                this.value = value;
            }

            public int value() {
                return value;
            }
        }

        private ThemeManager mThemeManager = null;
        private int cellX;
        private int cellY;
        private int icon_bg_range;
        private float icon_scale;

        private String[] key = {
                "home_cell_count_x",
                "home_cell_count_y",
                "icon_bg_range",
                "icon_scale_size"
        };

        ChangeableStyle(final ThemeManager manager) {
            mThemeManager = manager;
        }

        /**
         * Grid counts and background scope are stored as the loader returns them, with no range
         * check.
         */
        void setTheme() {
            cellX = mThemeManager.getEachItemforIntegerType(key[ChangeableItems.GRID_X.value()], ThemeType.HOME.value());
            cellY = mThemeManager.getEachItemforIntegerType(key[ChangeableItems.GRID_Y.value()], ThemeType.HOME.value());
            icon_bg_range = mThemeManager.getEachItemforIntegerType(key[ChangeableItems.ICON_BG_RANGE.value()],
                    ThemeType.APP_ICON.value());
            int scale = mThemeManager.getEachItemforIntegerType(key[ChangeableItems.ICON_SCALE.value()],
                    ThemeType.APP_ICON.value());

            // An unset scale of -1 becomes 70, so the stored factor is 0.70; a theme value of 100
            // gives 1.0.
            if (scale == -1) {
                scale = 70;
            }

            icon_scale = (float) scale * 0.01f;
        }

        public int getCellX() {
            return cellX;
        }

        public int getCellY() {
            return cellY;
        }

        public int getIconBgScope() {
            return icon_bg_range;
        }

        public float getIconScale() {
            return icon_scale;
        }

        public ThemeManager getmThemeManager() {
            return mThemeManager;
        }

        /**
         * Returns the internal array itself, so a caller that changes it alters the names the next
         * setTheme reads.
         */
        public String[] getKey() {
            return key;
        }
    }

    /**
     * Works out closed-folder icons and open-folder colors and backgrounds from the home theme and
     * stores them in mFolderAttr. With NUM_FOLDER_COLOR at 1 there is a single entry, so every
     * loop runs once and every position-taking getter reads index 0.
     */
    public static class FolderStyle {
        /**
         * Marker for a color the theme left unset; the setFolder variants replace it with
         * defaults.
         */
        public static final int INVALID_COLOR = 0x01ffffff;
        public static final int INVALID_SHAPE = -1;

        public static final int DEFAULT_FOLDER_COLOR = 0xff15b9bd;
        public static final int DEFAULT_FOLDER_TEXT_COLOR = 0xff000000;
        public static final int DEFAULT_OPEN_FOLDER_BG_COLOR = 0xfffafafa;

        private static final int INVALID_TYPE = -1;

        /**
         * Type 1 means a closed-folder image; the array form of setFolder also switches to it when
         * all entries end up one color.
         */
        public static final int CLOSE_FOLDER_TYPE_COLOR = 0;
        public static final int CLOSE_FOLDER_TYPE_IMAGE = 1;
        public static final int OPEN_FOLDER_TYPE_DEFAULT = 0;
        public static final int OPEN_FOLDER_TYPE_COLOR_CHANGE = 1;
        public static final int OPEN_FOLDER_TYPE_IMAGE = 2;
        public static final int FOLDER_COLOR2 = 0xffec871a;
        public static final int FOLDER_COLOR3 = 0xffe2b20b;
        public static final int FOLDER_COLOR4 = 0xff99c82a;
        public static final int FOLDER_COLOR5 = 0xffadadad;
        /**
         * mDefaultCloseFolderColor and mFolderShapeRes each hold NUM_SHAPE entries; only the first
         * NUM_FOLDER_COLOR colors are used.
         */
        public static final int NUM_SHAPE = 5;
        public static final int NUM_FOLDER_COLOR = 1;
        public static final int DEFAULT_SHAPE = 0;
        public static final int DEFAULT_COLOR_INDEX = 0;

        private static final int[] mDefaultCloseFolderColor = {
                DEFAULT_FOLDER_COLOR,
                FOLDER_COLOR2,
                FOLDER_COLOR3,
                FOLDER_COLOR4,
                FOLDER_COLOR5
        };
        /**
         * Shape resources indexed by the close_folder_shape value; an index outside 0..4 throws
         * when FolderAttr.set reads it.
         */
        private static final int[] mFolderShapeRes = {
                R.drawable.homescreen_ic_folder_default,
                R.drawable.home_ic_folder_shape2,
                R.drawable.home_ic_folder_shape3,
                R.drawable.home_ic_folder_shape4,
                R.drawable.home_ic_folder_shape5
        };

        private int mFolderType = CLOSE_FOLDER_TYPE_COLOR;
        private int mOpenFolderType = OPEN_FOLDER_TYPE_DEFAULT;

        /**
         * Nine-patch chunk of the open-folder background, shared by all entries; setFolderTheme
         * and FolderAttr.set both overwrite it, so the last writer wins.
         */
        private byte[] mOpenFolderImageChunk;

        /**
         * Item names indexed by FolderStyleItems values.
         */
        private String[] key = {
                "homescreen_ic_folder_default", /* CLOSE_FOLDER_ICON1 */
                "home_ic_folder_gray", /* CLOSE_FOLDER_ICON2 */
                "home_ic_folder_red", /* CLOSE_FOLDER_ICON3 */
                "home_ic_folder_yellow", /* CLOSE_FOLDER_ICON4 */
                "home_ic_folder_green", /* CLOSE_FOLDER_ICON5 */
                "close_folder_type",
                "close_folder_shape",
                "close_folder_color1",
                "close_folder_color2",
                "close_folder_color3",
                "close_folder_color4",
                "close_folder_color5",
                "open_folder_type",
                "home_folder_bg_default", /* OPEN_FOLDER_BG */
                "folder_popup_bg_color",
                "open_folder_title_color",
                "open_folder_text_color" };

        private FolderAttr[] mFolderAttr = new FolderAttr[NUM_FOLDER_COLOR];

        private ThemeManager mThemeManager = null;

        /**
         * Creates the attribute holders up front so init and setFolder can call set on them.
         */
        FolderStyle(final ThemeManager manager) {
            mThemeManager = manager;
            for (int i = 0; i < NUM_FOLDER_COLOR; i++) {
                mFolderAttr[i] = new FolderAttr();
            }
        }

        /**
         * Resets each entry to the default shape and matching default color, with an unset
         * background color and the default text color; FolderAttr.set with INVALID_COLOR skips the
         * tint.
         */
        public void init() {
            for (int i = 0; i < NUM_FOLDER_COLOR; i++) {
                mFolderAttr[i].set(DEFAULT_SHAPE,
                        mDefaultCloseFolderColor[i],
                        INVALID_COLOR,
                        mDefaultCloseFolderColor[i],
                        DEFAULT_FOLDER_TEXT_COLOR);
            }

            mFolderType = CLOSE_FOLDER_TYPE_COLOR;
        }

        /**
         * With the default home theme the values from init are used. Otherwise every folder item
         * is read from the home theme first, an unset open type and title color are defaulted, and
         * one of four setFolder variants is chosen by whether a closed-folder image exists and
         * whether an open-folder image can be used.
         */
        void setFolderTheme() {
            if (mThemeManager.mThemeLoader.getIsUseDefaultTheme()) {
                init();
            } else {
                final int[] folderColor = new int[NUM_FOLDER_COLOR];
                int openFolderTitleColor;
                int openFolderTextColor;
                int openFolderBgColor;
                int closeFolderShape;
                int openType;
                Drawable openFolderBg;
                Drawable folderImage;

                // Stored straight from the theme; it changes later only if a setFolder variant
                // switches to the image type.
                mFolderType = mThemeManager.getEachItemforIntegerType(key[FolderStyleItems.CLOSE_FOLDER_TYPE.value()],
                        ThemeType.HOME.value());

                openFolderTitleColor = mThemeManager.getEachItemforColorType(key[FolderStyleItems.OPEN_FOLDER_TITLE_COLOR.value()],
                        false, ThemeType.HOME.value());
                openFolderTextColor = mThemeManager.getEachItemforColorType(
                        key[FolderStyleItems.OPEN_FOLDER_TEXT_COLOR.value()], false,
                        ThemeType.HOME.value());
                openFolderBg = mThemeManager.getEachItemforDrawableType(key[FolderStyleItems.OPEN_FOLDER_BG.value()], false,
                        ThemeType.HOME.value());
                openFolderBgColor = mThemeManager.getEachItemforColorType(
                        key[FolderStyleItems.OPEN_FOLDER_BG_COLOR.value()], false,
                        ThemeType.HOME.value());
                openType = mThemeManager.getEachItemforIntegerType(key[FolderStyleItems.OPEN_FOLDER_TYPE.value()],
                        ThemeType.HOME.value());
                folderImage = mThemeManager.getEachItemforDrawableType(
                        key[FolderStyleItems.CLOSE_FOLDER_ICON1.value()], ThemeType.HOME.value());

                /* Handling of the 9-patch image. */
                if (openFolderBg instanceof NinePatchDrawable) {
                    final Bitmap openBg = mThemeManager.mThemeLoader.getItemBitmap(key[FolderStyleItems.OPEN_FOLDER_BG.value()],
                            true, ThemeType.HOME.value());
                    if (openBg != null) {
                        mOpenFolderImageChunk = openBg.getNinePatchChunk();
                        openBg.recycle();
                    }
                }

                // -1 means unset, so the open type falls back to 0, the default style.
                if (openType == INVALID_TYPE) {
                    openType = OPEN_FOLDER_TYPE_DEFAULT;
                }

                if (openFolderTitleColor == INVALID_COLOR) {
                    openFolderTitleColor = DEFAULT_FOLDER_COLOR;
                }

                // Stored after defaulting, so getOpenFolderType never returns -1.
                mOpenFolderType = openType;

                // Image branch: type 1 and a drawable found for the first close icon name.
                if (mFolderType == CLOSE_FOLDER_TYPE_IMAGE && folderImage != null) {
                    if (openType == OPEN_FOLDER_TYPE_IMAGE && openFolderBg != null) {
                        setFolder(folderImage, openFolderBg, openFolderTitleColor, openFolderTextColor);
                    } else {
                        // Example: openType 0 sets the background to DEFAULT_OPEN_FOLDER_BG_COLOR,
                        // the title to INVALID_COLOR and the text to DEFAULT_FOLDER_TEXT_COLOR;
                        // openType 1 with a set color keeps the theme's background, title and text
                        // colors.
                        if (openType == OPEN_FOLDER_TYPE_DEFAULT
                                || openFolderBgColor == INVALID_COLOR
                                || (openType == OPEN_FOLDER_TYPE_IMAGE && openFolderBg == null)) {
                            openFolderBgColor = DEFAULT_OPEN_FOLDER_BG_COLOR;

                            if (openType == OPEN_FOLDER_TYPE_DEFAULT) {
                                openFolderTitleColor = INVALID_COLOR;
                                openFolderTextColor = DEFAULT_FOLDER_TEXT_COLOR;
                            }
                        }
                        setFolder(folderImage, openFolderBgColor, openFolderTitleColor, openFolderTextColor);
                    }
                } else {
                    // Shape branch: taken for color type, or image type without an image, which
                    // also resets the shape to the default below.
                    closeFolderShape = mThemeManager.getEachItemforIntegerType(
                            key[FolderStyleItems.CLOSE_FOLDER_SHAPE.value()], ThemeType.HOME.value());

                    if (closeFolderShape == INVALID_TYPE) {
                        closeFolderShape = DEFAULT_SHAPE;
                    }

                    if (mFolderType == CLOSE_FOLDER_TYPE_IMAGE && folderImage == null) {
                        closeFolderShape = DEFAULT_SHAPE;
                    }

                    // Reads close_folder_color1 onward; with one entry only the first key is read.
                    for (int i = 0; i < NUM_FOLDER_COLOR; i++) {
                        folderColor[i] = mThemeManager.getEachItemforColorType(
                                key[FolderStyleItems.CLOSE_FOLDER_COLOR1.value() + i], ThemeType.HOME.value());
                    }

                    if (openType == OPEN_FOLDER_TYPE_IMAGE && openFolderBg != null) {
                        setFolder(closeFolderShape, folderColor, openFolderBg, openFolderTitleColor,
                                openFolderTextColor);
                    } else {
                        if (openType == OPEN_FOLDER_TYPE_DEFAULT
                                || openFolderBgColor == INVALID_COLOR
                                || (openType == OPEN_FOLDER_TYPE_IMAGE && openFolderBg == null)) {
                            openFolderBgColor = DEFAULT_OPEN_FOLDER_BG_COLOR;
                            if (openType == OPEN_FOLDER_TYPE_DEFAULT) {
                                openFolderTitleColor = INVALID_COLOR;
                                openFolderTextColor = DEFAULT_FOLDER_TEXT_COLOR;
                            }
                        }
                        setFolder(closeFolderShape, folderColor, openFolderBgColor, openFolderTitleColor,
                                openFolderTextColor);
                    }
                }
            }
        }

        /**
         * Fills each entry from a shape and a close color, taking defaults for unset values; an
         * unset title makes each entry's title use its own close color. Afterwards the type
         * becomes CLOSE_FOLDER_TYPE_IMAGE if all entries share one color.
         */
        public void setFolder(final int shape, final int[] colorIndex, final int openBgColor,
                final int openTitleColor, final int openTextColor) {
            int color = INVALID_COLOR;
            boolean usefolderColorTitle = false;

            if (openTitleColor == INVALID_COLOR) {
                usefolderColorTitle = true;
            }

            // Unset entries in the caller's array are overwritten in place with the default
            // colors.
            for (int i = 0; i < NUM_FOLDER_COLOR; i++) {
                if (colorIndex[i] == INVALID_COLOR) {
                    colorIndex[i] = mDefaultCloseFolderColor[i];
                }

                int titleColor;
                if (usefolderColorTitle) {
                    titleColor = colorIndex[i];
                } else {
                    titleColor = openTitleColor;
                }

                int textColor;
                if (openTextColor == INVALID_COLOR) {
                    textColor = DEFAULT_FOLDER_TEXT_COLOR;
                } else {
                    textColor = openTextColor;
                }

                int bgColor;
                if (openBgColor == INVALID_COLOR) {
                    bgColor = DEFAULT_OPEN_FOLDER_BG_COLOR;
                } else {
                    bgColor = openBgColor;
                }

                mFolderAttr[i].set(shape,
                        colorIndex[i],
                        bgColor,
                        titleColor,
                        textColor);

                // Tracks whether all entries share a color: the first sets it and any differing
                // one sets INVALID_COLOR. With one entry, already replaced by a default if unset,
                // color is never INVALID_COLOR here, so the type always switches to image.
                if (color == colorIndex[i] || i == 0) {
                    color = colorIndex[i];
                } else {
                    color = INVALID_COLOR;
                }
            }

            if (color != INVALID_COLOR) {
                mFolderType = CLOSE_FOLDER_TYPE_IMAGE;
            }
        }

        /**
         * Used when the theme supplies both folder images; only entry 0 is set, an unset title
         * becomes the first default folder color and unset text the default text color.
         */
        public void setFolder(final Drawable closeImg, final Drawable openImg, final int titleColor,
                final int textColor) {
            int openFolderTitleColor;
            int openFolderTextColor;

            if (titleColor == INVALID_COLOR) {
                openFolderTitleColor = mDefaultCloseFolderColor[0];
            } else {
                openFolderTitleColor = titleColor;
            }

            if (textColor == INVALID_COLOR) {
                openFolderTextColor = DEFAULT_FOLDER_TEXT_COLOR;
            } else {
                openFolderTextColor = textColor;
            }

            mFolderAttr[0].set(closeImg,
                    openImg,
                    openFolderTitleColor,
                    openFolderTextColor);
        }

        /**
         * Closed image plus a colored open background, stored in entry 0; an unset title falls
         * back to the first default folder color.
         */
        public void setFolder(final Drawable closeImg, final int openBgColor, final int openTitleColor,
                final int openTextColor) {
            int openFolderTitleColor;
            int openFolderTextColor;

            if (openTitleColor == INVALID_COLOR) {
                openFolderTitleColor = mDefaultCloseFolderColor[0];
            } else {
                openFolderTitleColor = openTitleColor;
            }

            if (openBgColor == INVALID_COLOR) {
                openFolderTextColor = DEFAULT_OPEN_FOLDER_BG_COLOR;
            } else if (openTextColor == INVALID_COLOR) {
                openFolderTextColor = DEFAULT_FOLDER_TEXT_COLOR;
            } else {
                openFolderTextColor = openTextColor;
            }

            mFolderAttr[0].set(closeImg, openBgColor, openFolderTitleColor, openFolderTextColor);
        }

        /**
         * Shape-and-color closed icons with a theme open image. closeColor is forwarded as the
         * shape index and closeImg holds the close colors, filled with defaults in place; an unset
         * title takes the first close color, and uniform colors switch the type to image as in the
         * other array variant.
         */
        public void setFolder(final int closeColor, final int[] closeImg, final Drawable openImg,
                final int titleColor, final int textColor) {
            int color, titleColorCauseNull;

            color = INVALID_COLOR;
            for (int i = 0; i < NUM_FOLDER_COLOR; i++) {
                if (closeImg[i] == INVALID_COLOR) {
                    closeImg[i] = mDefaultCloseFolderColor[i];
                }

                if (titleColor == INVALID_COLOR) {
                    titleColorCauseNull = closeImg[0];
                } else {
                    titleColorCauseNull = titleColor;
                }

                int openFolderTextColor;
                if (textColor == INVALID_COLOR) {
                    openFolderTextColor = DEFAULT_FOLDER_TEXT_COLOR;
                } else {
                    openFolderTextColor = textColor;
                }

                mFolderAttr[i].set(closeColor,
                        closeImg[i],
                        openImg,
                        titleColorCauseNull,
                        openFolderTextColor);
                if (color == closeImg[i] || i == 0) {
                    color = closeImg[i];
                } else {
                    color = INVALID_COLOR;
                }
            }

            if (color != INVALID_COLOR) {
                mFolderType = CLOSE_FOLDER_TYPE_IMAGE;
            }
        }

        /**
         * Null when the closed folder is an image; otherwise a new array of each entry's close
         * color.
         */
        public int[] getSupportedColors() {
            int[] closeFolderColor;

            if (mFolderType == CLOSE_FOLDER_TYPE_IMAGE) {
                closeFolderColor = null;
            } else {
                closeFolderColor = new int[NUM_FOLDER_COLOR];
                for (int i = 0; i < NUM_FOLDER_COLOR; i++) {
                    closeFolderColor[i] = mFolderAttr[i].getCloseFolderColor();
                }
            }

            return closeFolderColor;
        }

        /**
         * Image type and out-of-range positions both map to index 0, so with one entry every
         * position reads entry 0.
         */
        public Bitmap getCloseFolderBackground(int pos) {
            if (mFolderType == CLOSE_FOLDER_TYPE_IMAGE) {
                pos = DEFAULT_COLOR_INDEX;
            } else if (pos < DEFAULT_COLOR_INDEX || pos >= NUM_FOLDER_COLOR) {
                pos = DEFAULT_COLOR_INDEX;
            }

            final Bitmap foldeIcon = mFolderAttr[pos].getCloseFolderImage();

            return foldeIcon;
        }

        /**
         * Returns entry 0 without the type check.
         */
        public Bitmap getCloseFolderBackground() {
            Bitmap foldeIcon = null;

            if (mFolderAttr != null && mFolderAttr.length > 0) {
                foldeIcon = mFolderAttr[0].getCloseFolderImage();
            }

            return foldeIcon;
        }

        /**
         * pos is not used; the background of entry 0 is returned, which may be null and may carry
         * a tint from FolderAttr.set.
         */
        public Drawable getOpenFolderBackground(final int pos) {
            final Drawable foldeIcon = mFolderAttr[0].getOpenFolderImage();

            return foldeIcon;
        }

        /**
         * pos is not used; returns the single shared chunk, null until a nine-patch background has
         * been seen.
         */
        public byte[] getOpenFolderBackgroundChunk(final int pos) {
            return mOpenFolderImageChunk;
        }

        public int getTitleColor(int pos) {
            if (mFolderType == CLOSE_FOLDER_TYPE_IMAGE) {
                pos = DEFAULT_COLOR_INDEX;
            } else if (pos < DEFAULT_COLOR_INDEX || pos >= NUM_FOLDER_COLOR) {
                pos = DEFAULT_COLOR_INDEX;
            }

            final int titleColor = this.mFolderAttr[pos].getOpenFolderTitleColor();

            return titleColor;
        }

        public int getTextColor(int pos) {
            if (mFolderType == CLOSE_FOLDER_TYPE_IMAGE) {
                pos = DEFAULT_COLOR_INDEX;
            } else if (pos < DEFAULT_COLOR_INDEX || pos >= NUM_FOLDER_COLOR) {
                pos = DEFAULT_COLOR_INDEX;
            }

            final int textColor = this.mFolderAttr[pos].getOpenFolderTextColor();

            return textColor;
        }

        public int getOpenFolderBackgroundColor(int pos) {
            if (mFolderType == CLOSE_FOLDER_TYPE_IMAGE) {
                pos = DEFAULT_COLOR_INDEX;
            } else if (pos < DEFAULT_COLOR_INDEX || pos >= NUM_FOLDER_COLOR) {
                pos = DEFAULT_COLOR_INDEX;
            }

            final int bgColor = this.mFolderAttr[pos].getOpenFolderBgColor();

            return bgColor;
        }

        /**
         * Returns the same bitmap as getCloseFolderBackground(pos).
         */
        public Bitmap getHighlightedBackground(int pos) {
            if (mFolderType == CLOSE_FOLDER_TYPE_IMAGE) {
                pos = DEFAULT_COLOR_INDEX;
            } else if (pos < DEFAULT_COLOR_INDEX || pos >= NUM_FOLDER_COLOR) {
                pos = DEFAULT_COLOR_INDEX;
            }

            final Bitmap foldeIcon = mFolderAttr[pos].getCloseFolderImage();

            return foldeIcon;
        }

        /**
         * Returns the first entry whose close color matches, or 0 when none does, so a miss cannot
         * be told from a match at 0.
         */
        public int getColorIndex(final int color) {
            int i = 0;

            for (; i < NUM_FOLDER_COLOR; i++) {
                if (mFolderAttr[i].getCloseFolderColor() == color) {
                    break;
                }
            }

            if (i >= NUM_FOLDER_COLOR) {
                i = 0;
            }

            return i;
        }

        public int getCloseFolderColor(int pos) {
            if (mFolderType == CLOSE_FOLDER_TYPE_IMAGE) {
                pos = DEFAULT_COLOR_INDEX;
            } else if (pos < DEFAULT_COLOR_INDEX || pos >= NUM_FOLDER_COLOR) {
                pos = DEFAULT_COLOR_INDEX;
            }

            return mFolderAttr[pos].getCloseFolderColor();
        }

        public int getFolderType() {
            return this.mFolderType;
        }

        public int getOpenFolderType() {
            return this.mOpenFolderType;
        }

        /**
         * Values index key; CLOSE_FOLDER_COLOR1 + i addresses the i-th color name.
         */
        private enum FolderStyleItems {
            CLOSE_FOLDER_ICON1(0),
            CLOSE_FOLDER_ICON2(1),
            CLOSE_FOLDER_ICON3(2),
            CLOSE_FOLDER_ICON4(3),
            CLOSE_FOLDER_ICON5(4),
            CLOSE_FOLDER_TYPE(5),
            CLOSE_FOLDER_SHAPE(6),
            CLOSE_FOLDER_COLOR1(7),
            CLOSE_FOLDER_COLOR2(8),
            CLOSE_FOLDER_COLOR3(9),
            CLOSE_FOLDER_COLOR4(10),
            CLOSE_FOLDER_COLOR5(11),
            OPEN_FOLDER_TYPE(12),
            OPEN_FOLDER_BG(13),
            OPEN_FOLDER_BG_COLOR(14),
            OPEN_FOLDER_TITLE_COLOR(15),
            OPEN_FOLDER_TEXT_COLOR(16);

            private final int value;

            FolderStyleItems(final int value) {
                this.value = value;
            }

            public int value() {
                return value;
            }
        }

        /**
         * Per-entry folder look. Each set overload writes a different subset of fields, so those
         * it skips keep values from earlier calls.
         */
        private class FolderAttr {
            private int mCloseFolderColor;
            private Bitmap mCloseFolderImage;
            private Drawable mOpenFolderImage;
            private int mOpenFolderTitleColor;
            private int mOpenFolderTextColor;
            private int mOpenFolderBgColor;

            /**
             * Used for color-type folders: stores the colors, loads the launcher's default
             * open-folder background and refreshes the shared chunk from it, tints that background
             * with openBgColor unless unset, and draws the shape resource in closeColor.
             */
            private void set(final int shape, final int closeColor, final int openBgColor,
                    final int openTitleColor, final int openTextColor) {
                final Context mContext = FolderStyle.this.mThemeManager.getContext();
                mCloseFolderColor = closeColor;
                mOpenFolderTitleColor = openTitleColor;
                mOpenFolderTextColor = openTextColor;
                mOpenFolderBgColor = openBgColor;
                mOpenFolderImage = FolderStyle.this.mThemeManager.mThemeLoader
                        .getItemDrawableforDefaultResource(FolderStyle.this.key[FolderStyleItems.OPEN_FOLDER_BG
                                .value()]);

                if (mOpenFolderImage instanceof NinePatchDrawable) {
                    final Bitmap openBg = FolderStyle.this.mThemeManager.mThemeLoader.getItemBitmap(FolderStyle.this.key[FolderStyleItems.OPEN_FOLDER_BG
                            .value()],
                            true, ThemeType.HOME.value());
                    if (openBg != null) {
                        FolderStyle.this.mOpenFolderImageChunk = openBg.getNinePatchChunk();
                        openBg.recycle();
                    }
                }
                if (mOpenFolderImage != null && mOpenFolderBgColor != INVALID_COLOR) {
                    // SRC_IN keeps the drawable's alpha and replaces its color with the tint.
                    mOpenFolderImage.setColorFilter(mOpenFolderBgColor, PorterDuff.Mode.SRC_IN);
                }
                // shape must be within 0..NUM_SHAPE-1.
                mCloseFolderImage = ThemeUtils.getBitmapWithColor(mContext, mFolderShapeRes[shape], closeColor);
            }

            /**
             * Theme images for both states; the close image is drawn into a bitmap and the open
             * image kept as given.
             */
            private void set(final Drawable closeImg, final Drawable openImg, final int openTitleColor,
                    final int openTextColor) {
                mCloseFolderImage = ThemeUtils.getBitmap(closeImg);

                mOpenFolderImage = openImg;
                mOpenFolderTitleColor = openTitleColor;
                mOpenFolderTextColor = openTextColor;
            }

            /**
             * Closed image from the theme; the open background is the launcher's default resource
             * tinted with openBgColor.
             */
            private void set(final Drawable closeImg, final int openBgColor, final int openTitleColor,
                    final int openTextColor) {
                mCloseFolderImage = ThemeUtils.getBitmap(closeImg);

                mOpenFolderBgColor = openBgColor;
                mOpenFolderTitleColor = openTitleColor;
                mOpenFolderTextColor = openTextColor;
                mOpenFolderImage = FolderStyle.this.mThemeManager.mThemeLoader
                        .getItemDrawableforDefaultResource(FolderStyle.this.key[FolderStyleItems.OPEN_FOLDER_BG
                                .value()]);
                if (mOpenFolderImage != null) {
                    mOpenFolderImage.setColorFilter(mOpenFolderBgColor, PorterDuff.Mode.SRC_IN);
                }
            }

            /**
             * Closed icon drawn from a shape in closeColor, with the theme's open image kept
             * untinted.
             */
            private void set(final int shape, final int closeColor, final Drawable openImg,
                    final int openTitleColor, final int openTextColor) {
                final Context mContext = FolderStyle.this.mThemeManager.getContext();
                mCloseFolderColor = closeColor;
                mCloseFolderImage = ThemeUtils.getBitmapWithColor(mContext, mFolderShapeRes[shape], closeColor);
                mOpenFolderImage = openImg;
                mOpenFolderTitleColor = openTitleColor;
                mOpenFolderTextColor = openTextColor;
            }

            private int getCloseFolderColor() {
                return mCloseFolderColor;
            }

            private int getOpenFolderTitleColor() {
                return mOpenFolderTitleColor;
            }

            private int getOpenFolderTextColor() {
                return mOpenFolderTextColor;
            }

            private int getOpenFolderBgColor() {
                return mOpenFolderBgColor;
            }

            private Bitmap getCloseFolderImage() {
                return mCloseFolderImage;
            }

            private Drawable getOpenFolderImage() {
                return mOpenFolderImage;
            }
        }
    }
}
