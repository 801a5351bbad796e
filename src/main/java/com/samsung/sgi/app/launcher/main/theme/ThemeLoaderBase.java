/*
 * Looks up named Android resources (strings, booleans, integers, colors, drawables, bitmaps, raw
 * streams and XML) in a theme package picked by a slot index, and falls back to the context's own
 * Resources when a name is missing. A subclass fills mThemePackages in getCurrentResourcePackage,
 * which resetTheme calls from the constructor; resetTheme then gives every null or empty slot the
 * context's package name. Each getter reads the package name for its slot, gets that package's
 * Resources through getResources, and resolves the name with getIdentifier. Several getters first
 * check the use-default flags and then skip the theme package entirely.
 */
package com.samsung.sgi.app.launcher.main.theme;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.samsung.sgi.app.launcher.windset.Reflection;

import java.io.InputStream;
import java.lang.reflect.Method;

public abstract class ThemeLoaderBase {

    private static final String TAG = "ThemeLoader";
    private static final String THEME_TYPE_STRING = "string";
    private static final String THEME_TYPE_BOOLEAN = "bool";
    private static final String THEME_TYPE_DRAWABLE = "drawable";
    private static final String THEME_TYPE_INTEGER = "integer";
    private static final String THEME_TYPE_COLOR = "color";
    protected static final String THEME_TYPE_XML = "xml";
    /**
     * Returned by getItemColor and getItemColorforDefaultResource when no color is found, so
     * callers compare against it rather than against zero.
     */
    public static final int INVALID_COLOR = 0x1ffffff;
    public static final int TYPE_THEME = 0;

    /**
     * Has six entries, the same count as mThemePackages, so the two arrays can share slot indices;
     * the first entry is empty and the last two are the same string.
     */
    public static final String[] CURRENT_THEME_PACKAGE = new String[] {
            "",
            "current_sec_home_theme_package",
            "current_sec_appicon_theme_package",
            "current_sec_eventhome_theme_package",
            "current_sec_active_themepackage",
            "current_sec_active_themepackage"
    };

    protected Context mContext = null;
    /**
     * One package name per slot; every type argument below indexes this array directly, so it must
     * lie in 0..5 or the lookup throws ArrayIndexOutOfBoundsException.
     */
    protected String[] mThemePackages = {
            null, null, null, null, null, null
    };

    /**
     * The default flags start true, so until a caller clears them the gated getters read only from
     * the context's own Resources.
     */
    private boolean mIsUseDefaultTheme = true;
    private boolean mIsUseDefaultAppIconTheme = true;
    private boolean mChangedHomeTheme = false;
    private boolean mChangedAppIconTheme = false;
    private boolean mIsUseDefaultWinsetTheme = true;

    public ThemeLoaderBase(Context context) {
        this(context, TYPE_THEME);
    }

    /**
     * The type argument is not stored. resetTheme runs here, before any subclass constructor body
     * or field initializer, so getCurrentResourcePackage must not depend on subclass fields.
     */
    public ThemeLoaderBase(Context context, int type) {
        this.mContext = context;
        resetTheme();
    }

    public boolean getIsUseDefaultTheme() {
        return mIsUseDefaultTheme;
    }

    public boolean getIsUseDefaultAppIconTheme() {
        return mIsUseDefaultAppIconTheme;
    }

    public boolean getIsUseDefaultWinsetTheme() {
        return mIsUseDefaultWinsetTheme;
    }

    public void setChangedHomeTheme(boolean mChangedHomeTheme) {
        this.mChangedHomeTheme = mChangedHomeTheme;
    }

    public void setChangedAppIconTheme(boolean mChangedAppIconTheme) {
        this.mChangedAppIconTheme = mChangedAppIconTheme;
    }

    public boolean getChangedHomeTheme() {
        return mChangedHomeTheme;
    }

    public boolean getChangedAppIconTheme() {
        return mChangedAppIconTheme;
    }

    public void setIsUseDefaultWinsetTheme(boolean isUseDefaultTheme) {
        mIsUseDefaultWinsetTheme = isUseDefaultTheme;
    }

    public void setIsUseDefaultAppIconTheme(boolean isUseDefaultTheme) {
        mIsUseDefaultAppIconTheme = isUseDefaultTheme;
    }

    public void setIsUseDefaultTheme(boolean isUseDefaultTheme) {
        mIsUseDefaultTheme = isUseDefaultTheme;
    }

    /**
     * Implementations store package names into mThemePackages; any slot left null or empty is
     * replaced with the context package name by resetTheme.
     */
    protected abstract void getCurrentResourcePackage();

    /**
     * Can be called again to re-read the packages. For example, a slot that
     * getCurrentResourcePackage leaves as "" ends up holding mContext.getPackageName().
     */
    public void resetTheme() {
        getCurrentResourcePackage();
        for (int i = 0; i < mThemePackages.length; ++i) {
            if (mThemePackages[i] == null || mThemePackages[i].isEmpty()) {
                mThemePackages[i] = mContext.getPackageName();
            }
        }
    }

    public String getThemePackageName(int type) {
        return mThemePackages[type];
    }

    public void setThemePackageName(int type, String packageName) {
        mThemePackages[type] = packageName;
    }


    /**
     * Ignores the use-default flags and has no fallback, so it returns null when the name is
     * missing. getText keeps any styling spans, which getString would drop.
     */
    public CharSequence getItemText(String string, int type) {
        CharSequence resString = null;
        String strPackageName = mThemePackages[type];
        Resources res = getResources(strPackageName);
        if (res != null) {
            int resId = res.getIdentifier(string, THEME_TYPE_STRING, strPackageName);
            if (resId != 0) {
                resString = res.getText(resId);
            }
        }
        return resString;
    }

    /**
     * Only mIsUseDefaultTheme is checked, whatever the slot. When getResources returns null, the
     * result is null and the default lookup is not tried.
     */
    public String getItemString(String string, int type) {
        String resString = null;
        if (mIsUseDefaultTheme) {
            resString = getItemStringforDefaultResource(string);
        } else {
            String strPackageName = mThemePackages[type];
            Resources res = getResources(strPackageName);
            if (res != null) {
                int resId = res.getIdentifier(string, THEME_TYPE_STRING, strPackageName);
                if (resId != 0) {
                    resString = res.getString(resId);
                } else {
                    resString = getItemStringforDefaultResource(string);
                }
            }
        }
        return resString;
    }

    /**
     * Uses the context's Resources but resolves the name against the package held in the DEFAULT
     * slot, and returns null when the name is not found.
     */
    private String getItemStringforDefaultResource(String string) {
        String resString = null;
        Resources res = mContext.getResources();
        if (res != null) {
            int resId = res.getIdentifier(string, THEME_TYPE_STRING,
                    mThemePackages[ThemeManager.ThemeType.DEFAULT.value()]);
            if (resId != 0) {
                resString = res.getString(resId);
            }
        }
        return resString;
    }

    /**
     * findDefault is used only when the theme package lacks the name. If the theme Resources are
     * null, or the name is missing and findDefault is false, the result is false.
     */
    public boolean getItemBoolean(String boolName, boolean findDefault, int type) {
        boolean resBool = false;

        if (mIsUseDefaultTheme) {
            resBool = getItemBooleanforDefaultResource(boolName);
        } else {
            String resPkgName = mThemePackages[type];
            Resources res = getResources(resPkgName);

            if (res != null) {
                int resId = res.getIdentifier(boolName, THEME_TYPE_BOOLEAN, resPkgName);
                if (resId != 0) {
                    resBool = res.getBoolean(resId);
                } else if (findDefault) {
                    resBool = getItemBooleanforDefaultResource(boolName);
                }
            }
        }
        return resBool;
    }

    /**
     * Returns true, not false, when the name is not found. For example, an absent name gives true
     * while mIsUseDefaultTheme is true, but false when the flag is false and findDefault is false.
     */
    boolean getItemBooleanforDefaultResource(String strBoolean) {
        boolean result = true;
        Resources res = mContext.getResources();
        if (res != null) {
            int resId = res.getIdentifier(strBoolean, THEME_TYPE_BOOLEAN,
                    mThemePackages[ThemeManager.ThemeType.DEFAULT.value()]);
            if (resId != 0) {
                result = res.getBoolean(resId);
            }
        }
        return result;
    }

    /**
     * The flag checked depends on the slot: HOME uses mIsUseDefaultTheme and APP_ICON uses
     * mIsUseDefaultAppIconTheme. Any other slot always reads its theme package, and the result is
     * -1 when nothing resolves.
     */
    public int getItemInteger(String strInteger, int type) {
        int result = -1;
        // Example: with mIsUseDefaultTheme true, mIsUseDefaultAppIconTheme false and type
        // APP_ICON, neither clause holds, so the theme package is read.
        if ((mIsUseDefaultTheme && type == ThemeManager.ThemeType.HOME.value())
                || (mIsUseDefaultAppIconTheme && type == ThemeManager.ThemeType.APP_ICON.value())) {
            result = getItemIntegerforDefaultResource(strInteger);
        } else {
            String packageName = mThemePackages[type];
            Resources res = getResources(packageName);

            if (res != null) {
                int resId = res.getIdentifier(strInteger, THEME_TYPE_INTEGER, packageName);
                if (resId != 0) {
                    result = res.getInteger(resId);
                } else {
                    result = getItemIntegerforDefaultResource(strInteger);
                }
            }
        }
        return result;
    }

    private int getItemIntegerforDefaultResource(String resString) {
        int result = -1;
        Resources res = mContext.getResources();
        if (res != null) {
            int resId = res.getIdentifier(resString, THEME_TYPE_INTEGER,
                    mThemePackages[ThemeManager.ThemeType.DEFAULT.value()]);
            if (resId != 0) {
                result = res.getInteger(resId);
            }
        }
        return result;
    }

    /**
     * Uses the same HOME and APP_ICON flag gating as getItemInteger. Returns null when the theme
     * Resources are null, or when the name is missing and findDefault is false.
     */
    public Drawable getItemDrawable(String drawableName, boolean findDefault, int type) {
        Drawable resDrawable = null;

        if ((mIsUseDefaultTheme && type == ThemeManager.ThemeType.HOME.value())
                || (mIsUseDefaultAppIconTheme && type == ThemeManager.ThemeType.APP_ICON.value())) {
            resDrawable = getItemDrawableforDefaultResource(drawableName);
        } else {
            String resPkgName = mThemePackages[type];
            Resources res = getResources(resPkgName);

            if (res != null) {
                int resId = res.getIdentifier(drawableName, THEME_TYPE_DRAWABLE, resPkgName);
                if (resId != 0) {
                    try {
                        resDrawable = res.getDrawable(resId);
                    } catch (OutOfMemoryError e) {
                        Log.e(TAG, "exception", e);
                    }
                } else {
                    com.samsung.android.game.gamebox.util.Log.i(TAG,
                            "Can't find such drawable in the resource : " + drawableName);
                    if (findDefault) {
                        resDrawable = getItemDrawableforDefaultResource(drawableName);
                    }
                }
            }
        }
        return resDrawable;
    }

    /**
     * Always allows the fallback to the context's own drawable.
     */
    public Drawable getItemDrawable(String drawableName, int type) {
        return getItemDrawable(drawableName, true, type);
    }

    /**
     * Unlike the other default helpers, this one resolves against the context's package name
     * rather than the DEFAULT slot, and does not catch OutOfMemoryError.
     */
    public Drawable getItemDrawableforDefaultResource(String resDrawable) {
        Drawable defaultDrawable = null;
        Resources res = mContext.getResources();
        String strLauncherPkg = mContext.getPackageName();
        if (res != null) {
            int resId = res.getIdentifier(resDrawable, THEME_TYPE_DRAWABLE, strLauncherPkg);
            if (resId != 0) {
                defaultDrawable = res.getDrawable(resId);
            }
        }
        return defaultDrawable;
    }

    /**
     * The name is looked up under the drawable type, and openRawResource returns the raw bytes of
     * that entry. The caller owns the returned stream and must close it.
     */
    public InputStream getItemStream(String strStream, int type) {
        InputStream resStream = null;
        if (mIsUseDefaultTheme) {
            resStream = getItemStreamforDefaultResource(strStream);
        } else {
            String strPackageName = mThemePackages[type];
            Resources res = getResources(strPackageName);
            if (res != null) {
                int resId = res.getIdentifier(strStream, THEME_TYPE_DRAWABLE, strPackageName);
                if (resId != 0) {
                    resStream = res.openRawResource(resId);
                } else {
                    resStream = getItemStreamforDefaultResource(strStream);
                }
            }
        }
        return resStream;
    }

    private InputStream getItemStreamforDefaultResource(String strStream) {
        InputStream resStream = null;
        Resources res = mContext.getResources();
        if (res != null) {
            int resId = res.getIdentifier(strStream, THEME_TYPE_DRAWABLE,
                    mThemePackages[ThemeManager.ThemeType.DEFAULT.value()]);
            if (resId != 0) {
                resStream = res.openRawResource(resId);
            }
        }
        return resStream;
    }

    /**
     * decodeResource can return null for an entry that is not a decodable image, so null does not
     * always mean the name is missing.
     */
    public Bitmap getItemBitmap(String bitmapName, boolean findDefault, int type) {
        Bitmap resBitmap = null;
        if (mIsUseDefaultTheme) {
            resBitmap = getItemBitmapforDefaultResource(bitmapName);
        } else {
            String resPkgName = mThemePackages[type];
            Resources res = getResources(resPkgName);

            if (res != null) {
                int resId = res.getIdentifier(bitmapName, THEME_TYPE_DRAWABLE, resPkgName);
                if (resId != 0) {
                    resBitmap = BitmapFactory.decodeResource(res, resId);
                } else if (findDefault) {
                    resBitmap = getItemBitmapforDefaultResource(bitmapName);
                }
            }
        }
        return resBitmap;
    }

    private Bitmap getItemBitmapforDefaultResource(String bitmapName) {
        Bitmap resBitmap = null;
        Resources res = mContext.getResources();
        if (res != null) {
            int resId = res.getIdentifier(bitmapName, THEME_TYPE_DRAWABLE,
                    mThemePackages[ThemeManager.ThemeType.DEFAULT.value()]);
            if (resId != 0) {
                resBitmap = BitmapFactory.decodeResource(res, resId);
            }
        }
        return resBitmap;
    }

    /**
     * Calls Resources.getColor without a Theme, so theme attributes in a color state are not
     * resolved; INVALID_COLOR means nothing was found.
     */
    public int getItemColor(String strColor, boolean findDefault, int type) {
        int resColor = INVALID_COLOR;
        if (mIsUseDefaultTheme) {
            resColor = getItemColorforDefaultResource(strColor);
        } else {
            String strPackageName = mThemePackages[type];
            Resources res = getResources(strPackageName);
            if (res != null) {
                int resId = res.getIdentifier(strColor, THEME_TYPE_COLOR, strPackageName);
                if (resId != 0) {
                    resColor = res.getColor(resId);
                } else if (findDefault) {
                    resColor = getItemColorforDefaultResource(strColor);
                }
            }
        }
        return resColor;
    }

    public int getItemColorforDefaultResource(String strColor) {
        int result = INVALID_COLOR;
        Resources res = mContext.getResources();
        if (res != null) {
            int resId = res.getIdentifier(strColor, THEME_TYPE_COLOR,
                    mThemePackages[ThemeManager.ThemeType.DEFAULT.value()]);
            if (resId != 0) {
                result = res.getColor(resId);
            }
        }
        return result;
    }

    /**
     * No default flag check and no fallback: a missing name gives null. The caller should close
     * the returned parser.
     */
    public XmlResourceParser getItemXml(String strXml, int type) {
        XmlResourceParser parser = null;

        String strPackageName = mThemePackages[type];
        Resources res = getResources(strPackageName);
        if (res != null) {
            int resId = res.getIdentifier(strXml, THEME_TYPE_XML, strPackageName);
            if (resId != 0) {
                parser = res.getXml(resId);
            }
        }
        return parser;
    }

    /**
     * Theme getters with no hit of their own treat a null result here as not found. res stays null
     * if both the package lookup and the reflective call fail.
     */
    protected Resources getResources(String resPkgName) {
        Resources res = null;
        // An empty name means the context's own Resources, with no package lookup.
        if (resPkgName.isEmpty()) {
            res = mContext.getResources();
        } else {
            try {
                res = mContext.getPackageManager().getResourcesForApplication(resPkgName);
            } catch (PackageManager.NameNotFoundException e) {
                Log.e(TAG, "exception", e);
                // Fall back to the hidden per-user lookup for user 0
                try {
                    // The parameter types must match the hidden method's (String, int) signature
                    // exactly, which is why the primitive Integer.TYPE is used rather than
                    // Integer.class.
                    Class<?>[] modeParamType = {
                            String.class, Integer.TYPE};
                    Object[] args = {
                            resPkgName, 0
                    };
                    Method getResourcesForApplicationAsUserMethod = Reflection.getMethod(
                            "android.content.pm.PackageManager",
                            "getResourcesForApplicationAsUser", modeParamType, true);
                    // If Reflection.getMethod finds no such method, the call is skipped and res
                    // stays null.
                    if (getResourcesForApplicationAsUserMethod != null) {
                        res = (Resources) Reflection.invoke(
                                mContext.getPackageManager(), getResourcesForApplicationAsUserMethod, args);
                    }
                } catch (Exception e2) {
                    Log.e(TAG, "exception", e2);
                }
            }
        }
        return res;
    }
}
