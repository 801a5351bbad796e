/*
 * Extends ThemeLoaderBase to decide which packages supply theme resources and to look up theme
 * icons for individual apps. getCurrentResourcePackage fills the mThemePackages slots from the
 * plugin manager's current theme package and from a system setting. A ThemeApp list is parsed into
 * a static map from className to iconId. The list is read either from an XML resource in the
 * default theme package or from a file under /system/csc. The icon getters load the list on first
 * use, then ask the base class for the drawable or bitmap named by the iconId.
 */
package com.samsung.sgi.app.launcher.main.theme;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.provider.Settings;

import com.samsung.android.game.gamebox.util.Log;
import com.samsung.sgi.app.launcher.main.LauncherApplication;
import com.samsung.sgi.app.launcher.windset.Reflection;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ThemeLoader extends ThemeLoaderBase {

    // for loading theme app list
    private static final String CSC_FILE_THEME_APP_LIST = "/system/csc/theme_app_list.xml";
    // Information about the package
    private static final String TAG_THEME_APP_LIST = "ThemeAppList";
    private static final String TAG_THEME_APP = "ThemeApp";
    private static final String TAG_ATTR_CLASSNAME = "className";
    private static final String TAG_ATTR_ICONID = "iconId";
    private static final String XML_APP_LIST = "theme_app_list";

    /**
     * Static, so entries loaded by every ThemeLoader instance and by both list loaders collect in
     * one shared map. A later entry with the same className replaces the earlier one. The map is
     * not synchronized.
     */
    private static HashMap<String, String> mPackageIconMap = new HashMap<String, String>();
    /**
     * Per instance while the map is static, so each new ThemeLoader parses the list into the
     * shared map again on its first icon lookup.
     */
    private boolean mPackageIconLoaded = false;

    /**
     * Slot indices into mThemePackages. TYPE_ICON and TYPE_ICON_HELPER receive the current theme
     * package with the .home and .appicon suffixes appended.
     */
    public static final int TYPE_THEME = 0;
    // indices into mThemePackages
    private static final int TYPE_ICON = 1;
    private static final int TYPE_ICON_HELPER = 2;
    private static final int TYPE_LOCKSCREEN = 3;
    private static final String[] mEachThemePackages = {
            ".home", ".appicon",
    };
    private static final String TAG = "ThemeLoaderBase";

    public ThemeLoader(Context context) {
        this(context, TYPE_THEME);
    }

    public ThemeLoader(Context context, int themeType) {
        super(context, themeType);
    }

    /********************* start new function for Theme App **********************/
    /* Get theme package's icons from theme_app_list.xml */
    public Drawable getPackageIcon(String pkgName) {
        if (mPackageIconLoaded == false)
            loadThemeAppList();

        String name = mPackageIconMap.get(pkgName);
        if (name != null) {
            // A package with no entry returns null without calling into the base class.
            return getItemDrawable(name, ThemeManager.ThemeType.APP_ICON.value());
        } else {
            return null;
        }
    }

    public Bitmap getPackageIconBitmap(String pkgName) {
        if (mPackageIconLoaded == false)
            loadThemeAppList();
        String name = mPackageIconMap.get(pkgName);
        if (name != null) {
            return getItemBitmap(name, false, ThemeManager.ThemeType.APP_ICON.value());
        } else {
            return null;
        }
    }

    /**
     * Returns the icon of the first map key that begins with pkgName. HashMap iteration order is
     * unspecified, so when several keys match, which one wins is not fixed. An empty pkgName
     * matches the first key visited.
     */
    public Bitmap getPackageIconBitmapStartsWith(String pkgName) {
        if (mPackageIconLoaded == false)
            loadThemeAppList();

        Iterator<Map.Entry<String, String>> entries = mPackageIconMap.entrySet().iterator();
        String name = null;
        while (entries.hasNext()) {
            Map.Entry<String, String> entry = entries.next();
            if (entry.getKey().startsWith(pkgName)) {
                name = entry.getValue();
                break;
            }
        }

        if (name != null) {
            return getItemBitmap(name, false, ThemeManager.ThemeType.APP_ICON.value());
        } else {
            return null;
        }
    }

    @Override
    protected void getCurrentResourcePackage() {
        String packageName = null;
        // Finds the method by reflection. If the method is missing or the call returns null, the
        // icon slots fall back to this app's own package.
        Method m = Reflection.getMethod("android.app.epm.PluginManager", "getCurrentThemePackage",
                true);
        if (m != null) {
            packageName = (String) Reflection.invoke(LauncherApplication.mCustomPluginManager
                    .getPluginManager(), m, (Object[]) null);
        }
        if (packageName != null) {
            Log.i(TAG, "ThemeLoader::getCurrentResourcePackage() : " + packageName);
            // For example, a current theme package "a.b" gives "a.b.home" in TYPE_ICON and
            // "a.b.appicon" in TYPE_ICON_HELPER.
            mThemePackages[TYPE_ICON] = packageName.concat(mEachThemePackages[0]); // 1
            mThemePackages[TYPE_ICON_HELPER] = packageName
                    .concat(mEachThemePackages[1]); // 2
        } else {
            Log.i(TAG, "ThemeLoader::getCurrentResourcePackage() : null");
            // Fills the slots from TYPE_ICON up to, but not including, the last slot of
            // mThemePackages with this app's package name.
            for (int i = TYPE_ICON; i < mThemePackages.length - 1; i++) {
                mThemePackages[i] = mContext.getPackageName();
            } // default apk
        }

        try {
            // If this read throws NullPointerException, the setting is written with this app's
            // package name and the slot takes the same value. A setting that is simply absent
            // yields null in the slot.
            mThemePackages[TYPE_LOCKSCREEN] = Settings.System.getString(mContext
                    .getContentResolver(), CURRENT_THEME_PACKAGE[TYPE_LOCKSCREEN]); // 3
        } catch (NullPointerException e) {
            Settings.System.putString(mContext.getContentResolver(),
                    CURRENT_THEME_PACKAGE[TYPE_LOCKSCREEN], mContext.getPackageName());
            mThemePackages[TYPE_LOCKSCREEN] = mContext.getPackageName();
        }

    }

    public void loadThemeAppList() {
        int id = 0;
        Resources r = mContext.getResources();
        // Looks up an xml resource named theme_app_list in the package held in the DEFAULT slot. A
        // result of 0 means not found: the loaded flag then stays false, so the next icon lookup
        // tries again.
        id = r.getIdentifier(XML_APP_LIST, "xml", mThemePackages[ThemeManager.ThemeType.DEFAULT.value()]);
        if (id != 0) {
            XmlResourceParser parser = r.getLayout(id);
            if (parser != null) {
                try {
                    int type = -1;
                    String value = null;
                    String name = null;
                    int outterDepth = parser.getDepth();
                    // Walks events until the END_TAG that closes the starting depth or the end of
                    // the document, so ThemeApp elements at any nesting depth are visited.
                    while (((type = parser.next()) != parser.END_TAG || parser.getDepth() > outterDepth)
                            && type != parser.END_DOCUMENT) {
                        if (type != XmlPullParser.START_TAG) {
                            continue;
                        }
                        String className = null;
                        String iconId = null;
                        name = parser.getName();
                        if (TAG_THEME_APP.equals(name)) {
                            int attrCount = parser.getAttributeCount();
                            // If an attribute appears twice, the last value wins. A missing
                            // className or iconId leaves null, and that null is still stored as
                            // the key or the value.
                            for (int index = 0; index < attrCount; index++) {

                                name = parser.getAttributeName(index);
                                value = parser.getAttributeValue(index);

                                if (name != null && name.equals(TAG_ATTR_CLASSNAME)) {
                                    className = value;
                                }
                                if (name != null && name.equals(TAG_ATTR_ICONID)) {
                                    iconId = value;
                                }
                            }
                            mPackageIconMap.put(className, iconId);
                        }

                    }
                } catch (XmlPullParserException xmlpe) {
                    android.util.Log.e(TAG, "Exception during parsing theme app list XmlPullParserException"
                            + xmlpe);
                    android.util.Log.e(TAG, "exception", xmlpe);
                } catch (IOException ioexe) {
                    android.util.Log.e(TAG, "Exception during parsing theme app list"
                            + ioexe);
                    android.util.Log.e(TAG, "exception", ioexe);
                } finally {
                    // Closes the parser whether parsing finished or failed. Entries already put
                    // into the map before an error remain there.
                    parser.close();
                }
            }
            // Set even after a parse error, so this instance does not retry a broken list.
            mPackageIconLoaded = true;
        }
    }

    /**
     * Reads the list from the file under /system/csc. Unlike loadThemeAppList, it reads attributes
     * on every start tag but stores only ThemeApp tags. It also catches
     * Resources.NotFoundException.
     */
    public void loadHomeThemeAppList() { // same as loadThemeAppList() but this function
                                         // read xml file from system csc
                                         // function loadThemeAppList() read file from theme
        try {

            XmlPullParser parser;
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);

            parser = getCscResource(CSC_FILE_THEME_APP_LIST);
            if (parser != null) {
                // The expected root tag name is passed to ThemeUtils.beginDocument before walking,
                // and the depth recorded next is taken after that call.
                ThemeUtils.beginDocument(parser, TAG_THEME_APP_LIST);
                int type = -1;
                String name = null;
                String value = null;
                int outterDepth = parser.getDepth();
                while (((type = parser.next()) != XmlPullParser.END_TAG || parser.getDepth() > outterDepth)
                        && type != XmlPullParser.END_DOCUMENT) {
                    if (type != XmlPullParser.START_TAG) {
                        continue;
                    }
                    String classname = null;
                    String iconid = null;
                    name = parser.getName();

                    if (name != null) {
                        int attrCount = parser.getAttributeCount();
                        for (int index = 0; index < attrCount; index++) {

                            String attrName = parser.getAttributeName(index);
                            value = parser.getAttributeValue(index);

                            if (attrName != null && attrName.equals(TAG_ATTR_CLASSNAME)) {
                                classname = value;
                            }
                            if (attrName != null && attrName.equals(TAG_ATTR_ICONID)) {
                                iconid = value;
                            }
                        }
                        if (name.equals(TAG_THEME_APP)) {
                            mPackageIconMap.put(classname, iconid);
                        }
                    }
                }
                // Set only when the file was parsed without an exception. A missing file or a
                // parse error leaves the flag false.
                mPackageIconLoaded = true;
            }
        } catch (XmlPullParserException xmlpe) {
            android.util.Log.e(TAG, "Exception during parsing theme app list"
                    + xmlpe);
            android.util.Log.e(TAG, "exception", xmlpe);
        } catch (IOException ioexe) {
            android.util.Log.e(TAG, "Exception during parsing theme app list"
                    + ioexe);
            android.util.Log.e(TAG, "exception", ioexe);
        } catch (Resources.NotFoundException noexe) {
            android.util.Log.e(TAG, "Exception during parsing theme app list"
                    + noexe);
            android.util.Log.e(TAG, "exception", noexe);
        }
    }

    /**
     * Reads the whole file into memory, appending a newline after every line, and returns a
     * namespace-aware pull parser over that string. It returns null when the file is absent or
     * empty, cannot be opened, or the parser cannot be created. Read errors propagate as
     * IOException after the reader is closed.
     */
    private XmlPullParser getCscResource(String pxmlPath) throws IOException {

        BufferedReader pcscReader = null;
        File cscFile = new File(pxmlPath);
        FileInputStream pcscStream = null;

        if (cscFile.exists() && cscFile.length() > 0) {
            try {
                pcscStream = new FileInputStream(pxmlPath);
            } catch (FileNotFoundException e) {
                android.util.Log.e(TAG, "exception", e);
            }
            if (pcscStream != null) {

                pcscReader = new BufferedReader(new InputStreamReader(pcscStream,
                        Charset.forName("UTF-8")));
                StringBuilder content = new StringBuilder();
                try {
                    String line;
                    while ((line = pcscReader.readLine()) != null) {
                        content.append(line).append('\n');
                    }
                } finally {
                    pcscReader.close();
                }

                try {
                    XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                    factory.setNamespaceAware(true);
                    XmlPullParser parser = factory.newPullParser();
                    parser.setInput(new StringReader(content.toString()));
                    int xmlEventType;
                    xmlEventType = parser.getEventType();
                    // The file is read into memory and its reader closed before the parser is
                    // returned.
                    return parser;
                } catch (XmlPullParserException e) {
                    pcscReader.close();
                    pcscReader = null;
                    android.util.Log.e(TAG, "exception", e);
                }
            }
        }
        return null;
    }

}
