/*
 * Loads bundled text assets for the terms of service, with a separate file for MCC 450, and for
 * the open-source license. Both go through readText and return null when the asset can't be
 * opened.
 */
package com.samsung.android.game.gamebox.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

public class TextUtil {

    public static String getTermsOfService(Context context) {
        String termsText = null;
        String path = "description/terms.txt";

        String mnoMCC = DeviceUtil.tryToGetMCC(context);
        // Only "450" selects the alternate file; every other MCC keeps the default path.
        switch (mnoMCC) {
            case "450":
                path = "description/terms_450.txt";
                break;
        }

        try {
            // A missing asset makes open throw before readText's own try, so this method returns
            // null.
            termsText = readText(context, path);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return termsText;
    }

    public static String getOpenSourceLicense(Context context) {
        String openLicenseText = null;

        try {
            openLicenseText = readText(context, "description/OpenSourceLicence.txt");
        } catch (IOException e) {
            e.printStackTrace();
        }

        return openLicenseText;
    }

    private static String readText(Context context, String fileName) throws IOException {
        AssetManager assetManager = context.getAssets();

        InputStream is = assetManager.open(fileName);
        // available() is taken as the full size; the loop keeps reading because a single read may
        // return fewer bytes, stopping once the buffer fills or the stream ends.
        int size = is.available();

        byte[] buffer = new byte[size];

        int readSize = -1;
        try {
            int total = 0;
            int n;
            while (total < size && (n = is.read(buffer, total, size - total)) != -1) {
                total += n;
            }
            readSize = total;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            is.close();
        }

        String result = "";
        // A read error inside the loop leaves readSize at -1, so "" is returned instead of null;
        // text is decoded with the platform default charset.
        if(readSize != -1) {
            result = new String(buffer, 0, readSize, Charset.defaultCharset());
        }

        return result;
    }
}
