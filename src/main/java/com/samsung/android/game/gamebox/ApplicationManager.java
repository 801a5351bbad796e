/*
 * Wraps PackageManager and ActivityManager queries used by the game box: an installed app's label,
 * icon, version and presence, lists of launcher apps and running games, and stopping processes.
 * checkValidation ties several of these together for a FirstPartyApp. It computes a local install
 * status from presence and version code and stores it on the app. It then reports a
 * ValidationCheckResult to a listener, sometimes only after an asynchronous UpdateManager store
 * check, whose answer is cached on the app through putDownloadable. Every method is static, and
 * the ignored-package set is filled once in the static block.
 */
package com.samsung.android.game.gamebox;

import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Process;
import android.provider.Settings;
import android.support.annotation.NonNull;

import com.samsung.android.game.gamebox.error.ErrorResponse;
import com.samsung.android.game.gamebox.listener.StoreCheckListener;
import com.samsung.android.game.gamebox.network.UpdateManager;
import com.samsung.android.game.gamebox.network.model.stub.StubResultData;
import com.samsung.android.game.gamebox.util.DeviceUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Manager all about application functionality
 */
class ApplicationManager {
    private static final String TAG = GameBox.TAG + "." + ApplicationManager.class.getSimpleName();
    /**
     * Package names skipped by both killBackgroundApplications and getRunningGameProcess, matched
     * against the first entry of a process's pkgList.
     */
    private static final Set<String> IGNORED_PACKAGE_NAME_SET = new HashSet<>();
    static {
        IGNORED_PACKAGE_NAME_SET.add("com.enhance.gameservice"); // GameMode
    }

    /**
     * Returns an empty string rather than null when no launcher activity resolves, which includes
     * a package that is not installed.
     */
    public static String getName(Context appContext, String packageName) {
        ResolveInfo resolveInfo = getMainActivityResolveInfo(appContext, packageName);
        return resolveInfo == null ? "" : resolveInfo.loadLabel(appContext.getPackageManager()).toString();
    }

    public static Uri getIcon(Context appContext, String packageName) {
        ResolveInfo resolveInfo = getMainActivityResolveInfo(appContext, packageName);
        return resolveInfo == null ? null : Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + packageName + "/" + resolveInfo.getIconResource());
    }

    /**
     * Looks up ApplicationInfo, so unlike getName it also finds installed packages that have no
     * launcher activity.
     */
    public static boolean exist(Context appContext, String packageName) {
        ApplicationInfo applicationInfo = getApplicationInfo(appContext, packageName);
        return applicationInfo != null;
    }

    /**
     * Returns "0" for a package that is not installed; an installed package's versionName is
     * passed through unchanged and can be null if its manifest declares none.
     */
    public static String getVersionName(Context appContext, String packageName) {
        PackageManager packageManager = appContext.getPackageManager();
        String versionName = "0";
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_META_DATA);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // no op
        }
        return versionName;
    }

    /**
     * get version code
     * @param appContext Application Context
     * @param packageName package name to check version code
     * @return version code. if the application is not installed, return 0.
     */
    public static int getVersionCode(Context appContext, String packageName) {
        PackageManager packageManager = appContext.getPackageManager();
        // 0 doubles as the not-installed value, so needUpdate treats a missing package as older
        // than any positive minimum version.
        int versionCode = 0;
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_META_DATA);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // no op
        }
        return versionCode;
    }

    /**
     * Turns NameNotFoundException into null, which is the signal exist checks for.
     */
    private static ApplicationInfo getApplicationInfo(Context appContext, String packageName) {
        PackageManager packageManager = appContext.getPackageManager();
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            // no op
        }
        return applicationInfo;
    }

    /**
     * With flags 0, resolveActivity returns null when the package has no matching launcher
     * activity; getName and getIcon map that null to their empty results.
     */
    private static ResolveInfo getMainActivityResolveInfo(Context appContext, String packageName) {
        PackageManager pm = appContext.getPackageManager();
        Intent resolveIntent = new Intent(Intent.ACTION_MAIN);
        resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // Restricting the intent to the package stops other apps' launcher activities from
        // resolving.
        resolveIntent.setPackage(packageName);

        return pm.resolveActivity(resolveIntent, 0);
    }

    public static Intent createApplicationDetailsIntent(String packageName) {
        Uri uri = Uri.parse("package:" + packageName);
        // The data must be a package: URI such as package:com.example for the settings screen to
        // pick the app.
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
    }

    /**
     * Runs its checks in a fixed order after storing the local status. On a device failing
     * DeviceUtil.isSamsungDevice it reports NOT_SUPPORTED and caches downloadable=false. An
     * installed app reports the local result. An app without a stub API caches its default flag
     * and reports NOT_INSTALLED. Otherwise the store check decides. A null app does nothing and
     * never calls the listener.
     */
    public static void checkValidation(final Context appContext, final FirstPartyApp firstPartyApp, final OnValidationCheckListener listener) {
        if (firstPartyApp != null) {
            final ValidationCheckResult validationCheckResult = getLocalValidationCheckResult(appContext, firstPartyApp);
            // Must run before the branches below, because isInstalled reads this status.
            firstPartyApp.setInstalledStatus(convertToStatus(validationCheckResult));
            // The device check comes before the installed check, so even an installed app reports
            // NOT_SUPPORTED here.
            if (!DeviceUtil.isSamsungDevice()) {
                if (listener != null) {
                    listener.onResult(firstPartyApp, ValidationCheckResult.NOT_SUPPORTED);
                }
                firstPartyApp.putDownloadable(false);
            } else if (firstPartyApp.isInstalled()) {
                if (listener != null) {
                    listener.onResult(firstPartyApp, validationCheckResult);
                }
            } else if (!firstPartyApp.hasStubApi()) {
                firstPartyApp.putDownloadable(firstPartyApp.getDefaultDownloadable());
                if (listener != null) {
                    listener.onResult(firstPartyApp, validationCheckResult);
                }
            } else {
                // With a cached store answer, that answer is reported at once and the callback
                // only refreshes the cache; without one, the callback does the reporting, so the
                // listener is not notified twice for one check.
                boolean deliverResult;
                deliverResult = true;
                if (firstPartyApp.isStubApiChecked()) {
                    boolean isDownloadable = firstPartyApp.getDownloadable();

                    ValidationCheckResult newValidationCheckResult = getValidationCheckResultFromStubResult(isDownloadable);
                    if (listener != null) {
                        listener.onResult(firstPartyApp, newValidationCheckResult);
                    }

                    deliverResult = false;
                }
                // Copied into a final local so the anonymous listener can read it.
                final boolean finalDeliverResult = deliverResult;
                UpdateManager.getInstance().requestCheckingSupportedDevice(firstPartyApp.getPackageName(), new StoreCheckListener() {
                    @Override
                    public void onUpdate(boolean isAvailableUpdate, StubResultData resultData) {
                        // Supported maps to NOT_INSTALLED and unsupported to NOT_SUPPORTED.
                        // putDownloadable runs after the listener, so a listener reading
                        // isDownloadable inside onResult still sees the previously cached value.
                        boolean isDownloadable = resultData.isSupportedDevice();
                        ValidationCheckResult newValidationCheckResult = getValidationCheckResultFromStubResult(isDownloadable);
                        if (finalDeliverResult && listener != null) {
                            listener.onResult(firstPartyApp, newValidationCheckResult);
                        }
                        firstPartyApp.putDownloadable(isDownloadable);
                    }

                    @Override
                    public void onError(ErrorResponse errorResponse) {
                        // A failed request leaves any cached downloadable value unchanged.
                        if (finalDeliverResult && listener != null) {
                            listener.onResult(firstPartyApp, ValidationCheckResult.NETWORK_ERROR);
                        }
                    }
                });
            }
        }
    }

    /**
     * Only used for apps that are not installed, so a downloadable app maps to NOT_INSTALLED
     * rather than a separate downloadable state.
     */
    @NonNull
    private static ValidationCheckResult getValidationCheckResultFromStubResult(boolean isDownloadable) {
        return isDownloadable ? ValidationCheckResult.NOT_INSTALLED : ValidationCheckResult.NOT_SUPPORTED;
    }

    /**
     * Checks presence first, then version: absent gives NOT_INSTALLED, installed with a version
     * code below getMinVersionCode gives NEED_UPDATE, otherwise VALIDATED; it never yields
     * NETWORK_ERROR or NOT_SUPPORTED.
     */
    private static ValidationCheckResult getLocalValidationCheckResult(Context appContext, FirstPartyApp firstPartyApp) {
        return !ApplicationManager.exist(appContext, firstPartyApp.getPackageName()) ? ValidationCheckResult.NOT_INSTALLED :
                needUpdate(appContext, firstPartyApp) ? ValidationCheckResult.NEED_UPDATE : ValidationCheckResult.VALIDATED;
    }

    /**
     * NETWORK_ERROR and NOT_SUPPORTED fall to UNKNOWN, but checkValidation passes only results of
     * getLocalValidationCheckResult, which never produces those two.
     */
    private static FirstPartyApp.InstalledStatus convertToStatus(ValidationCheckResult validationCheckResult) {
        FirstPartyApp.InstalledStatus status;
        switch (validationCheckResult) {
            case NOT_INSTALLED:
                status = FirstPartyApp.InstalledStatus.NOT_INSTALLED;
                break;
            case NEED_UPDATE:
                status = FirstPartyApp.InstalledStatus.NEED_UPDATE;
                break;
            case VALIDATED:
                status = FirstPartyApp.InstalledStatus.READY;
                break;
            default:
                status = FirstPartyApp.InstalledStatus.UNKNOWN;
                break;
        }
        return status;
    }

    /**
     * NETWORK_ERROR and NOT_SUPPORTED come only from the device or store checks, NEED_UPDATE and
     * VALIDATED only from local package state, and NOT_INSTALLED from either.
     */
    public enum ValidationCheckResult {
        NETWORK_ERROR,
        NOT_SUPPORTED,
        NOT_INSTALLED,
        NEED_UPDATE,
        VALIDATED
    }

    /**
     * Example: installed version code 10 with a minimum of 12 returns true; an absent package
     * reads as 0, so it also returns true whenever the minimum is above 0.
     */
    public static boolean needUpdate(Context appContext, FirstPartyApp firstPartyApp) {
        int currentVersionCode = getVersionCode(appContext, firstPartyApp.getPackageName());
        return currentVersionCode < firstPartyApp.getMinVersionCode();
    }

    /**
     * May be called synchronously inside checkValidation or later from the store-check callback.
     */
    public interface OnValidationCheckListener {
        void onResult(FirstPartyApp app, ValidationCheckResult result);
    }

    /**
     * For each process at background or service importance that is neither this process nor an
     * ignored package, asks ActivityManager to kill that package's background processes and also
     * kills the pid directly; the count is of processes targeted, not confirmed dead.
     */
    public static int killBackgroundApplications(Context context) {
        int dyingProcessCount = 0;

        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfoList = activityManager.getRunningAppProcesses();

        // getRunningAppProcesses can return null, in which case 0 is returned.
        if (runningAppProcessInfoList != null) {
            int MY_PID = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : runningAppProcessInfoList) {
                if (isBackgroundAppProcess(runningAppProcessInfo)) {
                    int pid = runningAppProcessInfo.pid;
                    // Skipping this process's own pid keeps the call from killing its caller.
                    if (pid != MY_PID && !isIgnoredAppProcess(runningAppProcessInfo)) {
                        // Only the first package in pkgList is named, so other packages sharing
                        // the process are not passed to killBackgroundProcesses.
                        String packageName = getPackageName(runningAppProcessInfo);
                        activityManager.killBackgroundProcesses(packageName);
                        Process.killProcess(pid);
                        dyingProcessCount++;
                    }
                }
            }

        }

        return dyingProcessCount;
    }

    /**
     * Service-importance processes are included alongside background ones; foreground and visible
     * processes are left alone.
     */
    private static boolean isBackgroundAppProcess(ActivityManager.RunningAppProcessInfo runningAppProcessInfo) {
        return runningAppProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND
                || runningAppProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE;
    }

    private static boolean isIgnoredAppProcess(ActivityManager.RunningAppProcessInfo runningAppProcessInfo) {
        return IGNORED_PACKAGE_NAME_SET.contains(getPackageName(runningAppProcessInfo));
    }

    private static String getPackageName(ActivityManager.RunningAppProcessInfo runningAppProcessInfo) {
        // Uses the first entry of pkgList as the process's package for both the ignore check and
        // the kill call.
        return runningAppProcessInfo.pkgList[0];
    }

    private static boolean isUserApplication(ApplicationInfo applicationInfo) {
        // True only when neither flag is set, so preinstalled apps are excluded even after they
        // have been updated.
        return (applicationInfo.flags & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) == 0;
    }

    public static String getDefaultLauncherPackageName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);

        // MATCH_DEFAULT_ONLY limits resolution to activities accepting CATEGORY_DEFAULT; an empty
        // string is returned when nothing resolves.
        ResolveInfo resolveInfo = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return resolveInfo == null ? "" : resolveInfo.activityInfo.packageName;
    }

    /**
     * Collects packages of running processes that GameBox reports as games, excluding this process
     * and ignored packages; duplicates are not removed, so a game with several processes can
     * appear more than once.
     */
    public static List<String> getRunningGameProcess(Context context) {
        List<String> runningGames = new ArrayList<>();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfoList = activityManager.getRunningAppProcesses();

        if (runningAppProcessInfoList != null) {
            int MY_PID = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : runningAppProcessInfoList) {
                String packageName = getPackageName(runningAppProcessInfo);
                if (GameBox.getInstance().isGame(packageName)) {
                    int pid = runningAppProcessInfo.pid;
                    if (pid != MY_PID && !isIgnoredAppProcess(runningAppProcessInfo)) {
                        runningGames.add(packageName);
                    }
                }
            }
        }

        return runningGames;
    }

    public static List<String> getAllPackageList(Context context) {
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);

        List<ResolveInfo> allAppResolveInfoList = packageManager.queryIntentActivities(intent, 0);
        List<String> allAppPackageNameList = new ArrayList<>();
        // An app with several launcher activities contributes its package once per activity.
        for (ResolveInfo resolveInfo : allAppResolveInfoList) {
            if (isUserApplication(resolveInfo.activityInfo.applicationInfo)) {
                allAppPackageNameList.add(resolveInfo.activityInfo.packageName);
            }
        }
        return allAppPackageNameList;
    }

    /**
     * force stop packages
     * @param context - context
     * @param pkgNames - list contains packages to kill
     * @return success or not; false if a SecurityException is thrown
     */
    public static boolean forceStopPackages(Context context, List<String> pkgNames) {
        boolean result = false;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A null service gives false without attempting any package; an empty list with a service
        // present gives true.
        if (activityManager != null) {
            result = true;
            for (String packageName : pkgNames) {
                try {
                    activityManager.forceStopPackage(packageName);
                } catch (SecurityException e) {
                    result = false;
                    // Stops at the first SecurityException: packages before it were already
                    // stopped and later ones are not attempted.
                    break;
                }
            }
        }
        return result;
    }
}
