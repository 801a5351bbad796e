/*
 * Reads device and SIM facts: time zone ID, model name, mobile network and country codes, sales
 * code, a hashed device token, build tags, manufacturer and navigation-bar presence. Country-code
 * lookup is layered: tryToGetMCC prefers an MCC from GameBoxConfig, then _getMCC's parse of the
 * SIM operator, then the network operator, then "310", and the China and Korea checks compare its
 * result. Hidden system properties are read through the nested SystemProperties reflection
 * wrapper, which falls back to the supplied default when the lookup is unavailable. Most failures
 * are logged and replaced with defaults instead of being thrown.
 */
package com.samsung.android.game.gamebox.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.TimeZone;

public class DeviceUtil {
    private static final String LOG_TAG = "DeviceUtil";
    public static final String STR_TRUE = "true";

    /**
     * Returned by getMNC when there is no context, no telephony service, or no usable SIM
     * operator.
     */
    private static final String DEFAULT_MNC = "00";
    public static String getTimeZoneID() {
        String tzStr = TimeZone.getDefault().getID();
        return tzStr;
    }

    /**
     * replaceFirst takes a regex, but "SAMSUNG-" holds no metacharacters, so the first literal
     * occurrence is removed, e.g. "SAMSUNG-SM-X" becomes "SM-X".
     */
    public static String getModelName() {
        String modelName = Build.MODEL;

        // Remove 'SAMSUNG-' unless the model is OMAP_SS
        if (!"OMAP_SS".equals(modelName))
            modelName = modelName.replaceFirst("SAMSUNG-", "");

        return modelName;
    }

    /**
     * The SIM operator string is the MCC followed by the MNC, so everything after the first three
     * characters is taken, e.g. "45005" gives "05".
     */
    public static String getMNC(Context mContext) {
        String MncNo = "";

        if (mContext == null) {
            return DEFAULT_MNC;
        }

        TelephonyManager telMgr = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        if (null == telMgr) {
            Log.e("DeviceUtil", "NetworkConfig::_getMNC::telMgr is null");
            return DEFAULT_MNC;
        }
        // MNC is taken from the SIM operator
        String mnc = telMgr.getSimOperator();
        if (mnc != null) {
            if (mnc.length() != 0) {
                try {
                    // A one- or two-character string makes substring(3) throw, which is caught
                    // here; exactly three characters yields "", which then falls to the default.
                    MncNo = mnc.substring(3);
                }
                catch (IndexOutOfBoundsException e) {
                    Log.e("DeviceUtil", "NetworkConfig::_getMNC::IndexOutOfBoundsException");
                }
            }
        }
        if (MncNo.isEmpty()) {
            MncNo = DEFAULT_MNC;
        }
        return MncNo;
    }

    /**
     * Returns the first three characters of the SIM operator, or "" when none can be found, since
     * unlike getMNC it has no default; mContext must be non-null.
     */
    public static String _getMCC(Context mContext) {
        String MccNo = "";

        TelephonyManager telMgr = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        if (null == telMgr) {
            Log.e("DeviceUtil", "NetworkConfig::_getMCC::telMgr is null.");
        } else {

            String PhoneNetwork = telMgr.getSimOperator();
            // An operator shorter than three characters is treated as absent.
            if (PhoneNetwork == null || PhoneNetwork.length() < 3) {
                PhoneNetwork = "";
            }

            int phoneType = telMgr.getPhoneType();
            switch (phoneType) {
                case TelephonyManager.PHONE_TYPE_NONE:
                    if (!TextUtils.isEmpty(PhoneNetwork)) {
                        try {
                            MccNo = PhoneNetwork.substring(0, 3);
                        }
                        catch (IndexOutOfBoundsException e) {
                            Log.e("DeviceUtil", "NetworkConfig::_getMCC::IndexOutOfBoundsException 1");
                        }
                    } else {
                        // no SIM operator: fall back to the virtual MCC on devices without a CP
                        String noCPExist = SystemProperties.get("ro.product.noCP", "Unknown");

                        // The virtual MCC is used only when the property reads "true" in any case;
                        // "Unknown" is the marker for an unset property.
                        if ("true".equalsIgnoreCase(noCPExist) == true) {
                            String MCC = SystemProperties.get("ro.virtual.value.mcc", "Unknown");
                            if (!"Unknown".equals(MCC)) {
                                // Logs through the app's own Log class rather than the imported
                                // android.util.Log.
                                com.samsung.android.game.gamebox.util.Log.i("DeviceUtil", "NetworkConfig::_getMCC::virtual mcc is " + MCC);
                                MccNo = MCC;
                            }
                        }
                    }
                    break;
                // GSM, CDMA and every other phone type share this branch, which only parses the
                // SIM operator.
                case TelephonyManager.PHONE_TYPE_GSM:
                default:
                    if (!TextUtils.isEmpty(PhoneNetwork)) {
                        try {
                            MccNo = PhoneNetwork.substring(0, 3);
                        }
                        catch (IndexOutOfBoundsException e) {
                            Log.e("DeviceUtil", "NetworkConfig::_getMCC::IndexOutOfBoundsException 2");
                        }
                    }
                    break;
            }
        }

        if (MccNo == null) {
            MccNo = "";
        }

        return MccNo;
    }

    /**
     * Lookup order: a null context returns "310" without consulting the config; a non-empty
     * configured MCC comes next, then the SIM operator, then the registered network operator.
     */
    public static String tryToGetMCC(Context context) {
        String mnoMCC;
        if (context == null) { //error case: no context, return the default MCC 310
            mnoMCC = "310";
        } else if (GameBoxConfig.getMcc() != null && !GameBoxConfig.getMcc().isEmpty()) {
            mnoMCC = GameBoxConfig.getMcc();
        } else {
            mnoMCC = _getMCC(context);

            if (mnoMCC.isEmpty() == true) {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // Used only when the SIM yields nothing; fewer than three characters falls back to
                // "310".
                String mnoStrMCC = tm.getNetworkOperator(); // mcc+mnc

                if (mnoStrMCC != null && mnoStrMCC.length() >= 3) {
                    mnoMCC = mnoStrMCC.substring(0, 3);
                } else {
                    mnoMCC = "310";
                }
            }
        }
        return mnoMCC;
    }

    /**
     * Returns the sales code trimmed and upper-cased, or "NONE" when the property is absent or the
     * read fails.
     */
    public static String getDeviceSellerCode() {
        String country = "";
        try {
            country = SystemProperties.get("ro.csc.sales_code", "NONE");
            country = country.trim().toUpperCase();

        } catch (Exception e) {
            e.printStackTrace();
            country = "NONE";
        }
        return country;
    }

    /**
     * Builds a token from model plus serial: MD5 digest, Base64, then URL-encoded; Base64.DEFAULT
     * appends a newline, which becomes %0A, and '+', '/' and '=' are escaped too. Any failure
     * returns "".
     */
    public static String getImei(Context context) {
        TelephonyManager _telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String imei = "";

        if (TextUtils.isEmpty(imei)) {
            imei = Build.MODEL + Build.SERIAL;
        }
        String output = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // imei.length() counts characters; ISO-8859-1 writes one byte per character, so it
            // matches the byte length.
            md.update(imei.getBytes("iso-8859-1"), 0, imei.length());
            output = Base64.encodeToString(md.digest(), Base64.DEFAULT);
            output = URLEncoder.encode(output, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return output;
    }

    public static boolean isDebugBinary() {
        String tags = Build.TAGS;

        // Builds signed with test keys carry "test-keys" in their tags.
        if(tags != null && tags.contains("test-keys")) {
            return true;
        }

        return false;
    }

    public static boolean isChinaDevice(Context context) {
        // Because tryToGetMCC is used, a configured MCC overrides the SIM and network values here
        // and in isKoreaDevice.
        String mcc = DeviceUtil.tryToGetMCC(context);

        // China model (Indicate china device based on the MCC code)
        if (mcc.equals("460") == true) {
            return true;
        }

        return false;
    }

    public static boolean isKoreaDevice(Context context) {
        String mcc = DeviceUtil.tryToGetMCC(context);

        // Korea model
        if (mcc.equals("450") == true) {
            return true;
        }

        return false;
    }

    public static boolean isSamsungDevice() {
        if (Build.MANUFACTURER.equals("samsung")) {
            return true;
        }

        return false;
    }

    public static boolean hasSoftNavigationBar(Context mContext) {
        // no permanent menu key and no back key means a soft navigation bar
        try {
            // Reports a soft navigation bar only when the device has neither a permanent menu key
            // nor a back key; any exception reports false.
            boolean hasMenukey = ViewConfiguration.get(mContext).hasPermanentMenuKey();
            boolean hasBackkey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);

            if (!hasMenukey && !hasBackkey) {
                return true;
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Reflection wrapper resolved once in the static initializer; if the class or method is
     * absent, getMethod stays null and get returns the default.
     */
    private static class SystemProperties {
        private static Method getMethod;

        static {
            try {
                Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
                getMethod = systemPropertiesClass.getDeclaredMethod("get", String.class, String.class);

            } catch (ClassNotFoundException | NoSuchMethodException e) {
                e.printStackTrace();
            }
        }

        public static String get(String key, String defaultValue) {
            String value = defaultValue;
            if (getMethod != null) {
                try {
                    // get is a static method, so it is invoked with a null receiver.
                    value = (String)getMethod.invoke(null, key, defaultValue);

                } catch (IllegalAccessException | InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
            return value;
        }
    }
}
