/*
 * Holds launcher feature flags in static fields. The flags come from the sales code, country code
 * and product name fields, and from whether any activity handles a settings action. init
 * recomputes every flag in a fixed order. Each check compares against mSalesCode, mCountryCode or
 * mProductName as they stand when init runs, so a null code matches none of the listed values. The
 * getters expose fixed package and class names for the OEM dialer and the customer dialer.
 */
package com.samsung.sgi.app.launcher.main.theme;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

public class LauncherFeature {

    private static String TAG = LauncherFeature.class.getSimpleName();

    public static String mSalesCode;
    public static String mCountryCode;
    public static String mProductName;

    public static boolean mUseMoreService = false;
    public static boolean mIsEdge = false;
    public static boolean mUseCustomerDialerChange = false;
    public static boolean mUseEmptyMsg = false;
    public static boolean mSupportHotWord = true;
    public static boolean mSupportTheme = false;
    public static boolean mUseCustomerLauncher_JPN = false;

    public static boolean mUseFolderPopup = false;
    public static boolean mUseAtoZButton = false;


    /**
     * Synchronized on the class, so concurrent init calls cannot interleave their writes to the
     * flags.
     */
    public synchronized static void init(Context context) {

        long start = System.currentTimeMillis();

        readSystemProperties();
        checkUseMoreService();
        checkUseCustomerDialerChange();
        checkUseEmptyMsg();
        checkSupportHotWord();
        checkUseCustomerLauncher_JPN();
        checkEdgeDevice(context);
        checkSupportTheme();

    }

    private static void readSystemProperties() {
    }

    private static void checkUseMoreService() {
        if ("CHM".equals(mSalesCode)) {
            mUseMoreService = true;
        } else{
            mUseMoreService = false;
        }
    }

    private static void checkUseCustomerDialerChange() {
        // True only when the sales code is one of the two listed values.
        mUseCustomerDialerChange = "SKT".equals(mSalesCode) || "SKC".equals(mSalesCode) ? true : false;
    }

    private static void checkUseEmptyMsg() {
        // True when the sales code is one of three listed values or when the country code matches,
        // so either field alone can enable it.
        mUseEmptyMsg = "VZW".equals(mSalesCode) || "ATT".equals(mSalesCode) || "TMO".equals(mSalesCode) || "USA".equals(mCountryCode) ? true : false;
    }

    private static void checkSupportHotWord() {
        // The logic is inverted: the flag is true by default and false only for the six listed
        // sales codes. A null sales code therefore keeps hot word support on.
        mSupportHotWord = "CHZ".equals(mSalesCode) || "CHN".equals(mSalesCode) || "CHM".equals(mSalesCode) || "CHU".equals(mSalesCode) || "CTC".equals(mSalesCode) || "CHC".equals(mSalesCode) ? false : true;
    }

    private static void checkSupportTheme() {
        // An exact, case-sensitive match against a single product name.
        mSupportTheme = "philippeltezm".equals(mProductName) ? true : false;
    }

    private static void checkUseCustomerLauncher_JPN() {
        mUseCustomerLauncher_JPN = "DCM".equals(mSalesCode) || "KDI".equals(mSalesCode) ? true : false;
    }

    public static boolean supportHomeOnlyMode() {
        return false;
    }

    public static String getCustomerDialerClassName() {
        return T_DIALER_CLASS_NAME;
    }

    public static String getOemDialerClassName() {
        return OEM_DIALER_CLASS_NAME;
    }

    public static String getCustomerDialerPackageName() {
        return T_DIALER_PACKAGE_NAME;
    }

    public static String getOemDialerPackageName() {
        return OEM_DIALER_PACKAGE_NAME;
    }

    /**
     * Queries for activities that resolve the action with MATCH_DEFAULT_ONLY. mIsEdge is only ever
     * set to true here, so an empty or null result leaves whatever value it already had.
     */
    public static void checkEdgeDevice(Context context) {
        final PackageManager packageManager = context.getPackageManager();
        final Intent intent = new Intent("com.samsung.app.cocktailbarservice.settings.SETTINGSMAIN");
        List<ResolveInfo> arr = packageManager.queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        if (arr != null && arr.size() > 0) {
            mIsEdge = true;
        }
    }

    // Customer Dialer Property
    private static final String OEM_DIALER_CLASS_NAME = "com.android.dialer.DialtactsActivity";
    private static final String OEM_DIALER_PACKAGE_NAME = "com.android.contacts";
    private static final String T_DIALER_CLASS_NAME = "com.skt.prod.dialer.activities.main.MainActivity";
    private static final String T_DIALER_PACKAGE_NAME = "com.skt.prod.dialer";
}
