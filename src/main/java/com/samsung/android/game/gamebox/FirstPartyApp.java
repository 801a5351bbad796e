/*
 * Base for an app the game box depends on. Subclasses supply the package name, minimum version
 * code, stub-API support and a default downloadable flag. This class keeps the last install status
 * set by ApplicationManager.checkValidation and a downloadable flag persisted through Pref.
 * isInstalled, needUpdate and isSupported read those two values, so they reflect the most recent
 * validation run.
 */
package com.samsung.android.game.gamebox;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.samsung.android.game.gamebox.cache.Pref;

abstract class FirstPartyApp {
    /**
     * The Pref key is the package name plus this suffix, e.g. com.example_downloadable, holding
     * the string "true" or "false".
     */
    private static final String PREF_DOWNLOADABLE_POST_FIX = "_downloadable";
    /**
     * Returned when nothing has been stored; isStubApiChecked reads that as no cached answer.
     */
    private static final String PREF_DEFAULT_DOWNLOADABLE = "";

    private InstalledStatus installedStatus = InstalledStatus.UNKNOWN;

    abstract String getPackageName();
    abstract int getMinVersionCode();
    abstract boolean hasStubApi();
    abstract boolean getDefaultDownloadable();
    abstract Context getContext();

    void setInstalledStatus(InstalledStatus installedStatus) {
        this.installedStatus = installedStatus;
    }

    /**
     * get latest status value set by {@link ApplicationManager#checkValidation}
     * @return latest status value
     */
    InstalledStatus getInstalledStatus() {
        return installedStatus;
    }

    final boolean isStubApiChecked() {
        // True once any value has been stored, whether by the store check, the device check or the
        // default path in checkValidation.
        return !TextUtils.isEmpty(Pref.getString(getPackageName() + PREF_DOWNLOADABLE_POST_FIX, PREF_DEFAULT_DOWNLOADABLE));
    }

    final boolean getDownloadable() {
        // Case-insensitive match on "true"; a value never stored reads as false.
        return Pref.getString(getPackageName() + PREF_DOWNLOADABLE_POST_FIX, PREF_DEFAULT_DOWNLOADABLE).equalsIgnoreCase("true");
    }

    final void putDownloadable(boolean isDownloadable) {
        String key = getPackageName() + PREF_DOWNLOADABLE_POST_FIX;
        Pref.putString(key, String.valueOf(isDownloadable));
    }

    public final boolean isDownloadable() {
        return getDownloadable();
    }

    /**
     * check whether application is already installed
     * @return true if installed, false otherwise
     */
    public final boolean isInstalled() {
        boolean installed;
        // NEED_UPDATE and READY count as installed; UNKNOWN, the value before any check, does not.
        switch (installedStatus) {
            case UNKNOWN:
            case NOT_INSTALLED:
                installed = false;
                break;
            default:
                installed = true;
        }
        return installed;
    }

    public final boolean needUpdate() {
        return installedStatus == InstalledStatus.NEED_UPDATE;
    }

    /**
     * check whether the application is downloadable or installed
     * @return true if the application is downloadable or installed, false otherwise
     */
    public final boolean isSupported() {
        // An app cached as not downloadable still counts as supported while it is installed.
        return isDownloadable() || isInstalled();
    }

    public final boolean hasApplication() {
        Context context = getContext();
        // Queries the package manager directly instead of the stored status, so it holds even
        // before checkValidation runs; false when getContext returns null.
        return context != null && ApplicationManager.exist(context, getPackageName());
    }

    public Intent createStoreDeepLinkIntent() {
        Intent intent = new Intent();
        intent.setData(Uri.parse("samsungapps://ProductDetail/" + getPackageName()));
        intent.putExtra("type", "cover");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        return intent;
    }

    enum InstalledStatus {
        UNKNOWN, NOT_INSTALLED, NEED_UPDATE, READY
    }
}
