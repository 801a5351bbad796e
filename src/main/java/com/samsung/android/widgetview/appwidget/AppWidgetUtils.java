/*
 * Helpers for widget pickers and folders: finding a provider's info by component, building a
 * preview bitmap, and naming a widget folder after its app. Previews prefer the provider's preview
 * image. Next comes its icon, drawn inside a frame sized from the provider's minimum aspect ratio.
 * For components that are not widgets, the preview is the icon of a shortcut activity.
 */
package com.samsung.android.widgetview.appwidget;

import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.util.Log;

import com.samsung.sgi.app.launcher.R;
import com.samsung.sgi.app.launcher.datamanager.DataUtils;
import com.samsung.sgi.app.launcher.windset.Utils;

import java.util.List;

public class AppWidgetUtils {
    private static final String TAG = AppWidgetUtils.class.getSimpleName();

    private AppWidgetUtils(){}

    /**
     * Uses the given provider list unless it is null or empty, in which case the installed
     * providers are queried.
     */
    public static AppWidgetProviderInfo getWidgetInfo(Context context, ComponentName compName, List<AppWidgetProviderInfo> prividers) {
        List<AppWidgetProviderInfo> appWidProviders = prividers;
        if (prividers == null || prividers.isEmpty()) {
            appWidProviders = Utils.getAppWidgetProviders(context);
        }
        return DataUtils.getWidgetInfo(appWidProviders, compName);
    }


    @Nullable
    public static Bitmap getWidgetPreview(Context context, ComponentName compName, int desiredHeight, int desiredWidth, List<AppWidgetProviderInfo> prividers, boolean inFolder) {
        Bitmap previewBitmap = null;
        AppWidgetProviderInfo appWidgetInfo = getWidgetInfo(context, compName, prividers);
        if (appWidgetInfo != null) {
            String packageName = appWidgetInfo.provider.getPackageName();
            if (appWidgetInfo.previewImage != 0) {
                previewBitmap = Utils.loadWidgetPreview(context, packageName, appWidgetInfo.previewImage, appWidgetInfo.icon, desiredWidth, desiredHeight);
            } else if (appWidgetInfo.icon != 0) {
                previewBitmap = getWidgetPreviewForIcon(context, appWidgetInfo, packageName, desiredWidth, desiredHeight, inFolder);
            }
        } else {
            Intent intent = new Intent(Intent.ACTION_CREATE_SHORTCUT);
            intent.setComponent(compName);
            PackageManager pm = context.getPackageManager();
            List<ResolveInfo> activities = pm.queryIntentActivities(intent, 0);
            // No activity answers ACTION_CREATE_SHORTCUT for this component, so there is nothing
            // to show.
            if (activities.size() <= 0) {
                return null;
            }
            previewBitmap = Utils.getIcon(context, compName);
        }
        if (previewBitmap == null) {
            Log.e(TAG, "Can't laod bitmap for component: " + compName + "; create empty bitmap. ", new IllegalAccessException());
            previewBitmap = Bitmap.createBitmap(1,1, Bitmap.Config.ARGB_8888);
        }
        return previewBitmap;
    }

    /**
     * Outside a folder the icon is loaded at the shortcut maximum size. In a folder,
     * getDesiredWidgetSize sizes a frame, the icon is drawn centred in it, and the result is
     * scaled to the requested size. A null icon or frame yields null.
     */
    private static Bitmap getWidgetPreviewForIcon(Context context, AppWidgetProviderInfo appWidgetInfo, String packageName, int desiredWidth, int desiredHeight, boolean inFolder){
        Bitmap b = null;
        Resources resources = context.getResources();
        int mShortcutMaxWidth = Utils.getDimension(resources, R.dimen.layout_shortcut_icon_max_width) ;
        int mShortcutMaxHeight = Utils.getDimension(resources, R.dimen.layout_shortcut_icon_max_height);
        if (!inFolder) {
            b = Utils.loadWidgetPreview(context, packageName, appWidgetInfo.previewImage, appWidgetInfo.icon, mShortcutMaxWidth, mShortcutMaxHeight);
        } else {
            int mWidgetSpanX;
            int mWidgetSpanY;
            int[] widgetSpans = new int[2];
            getDesiredWidgetSize(context, appWidgetInfo, widgetSpans);
            mWidgetSpanX = widgetSpans[0];
            mWidgetSpanY = widgetSpans[1];
            Bitmap b1 = Utils.loadWidgetPreview(context, packageName, appWidgetInfo.previewImage, appWidgetInfo.icon, mShortcutMaxHeight, mShortcutMaxHeight);
            Bitmap b2 = drawFrameWidgetPreview(context, mWidgetSpanX, mWidgetSpanY, b1);
            b = b2 == null ? null : Utils.scaleBitmapToDesiredDimension(b2, desiredWidth, desiredHeight);
        }
        return b;
    }

    /**
     * Returns null when icon is null. Otherwise it draws a dark gray outline inset by
     * widget_icon_frame_padding and centres the icon using its size at the display density. With a
     * 94 by 44 frame and padding 4, the outline runs from (4,4) to (90,40).
     */
    private static Bitmap drawFrameWidgetPreview(Context context, int desiredWidth, int desiredHeight, Bitmap icon){
        Bitmap frame = null;
        if (icon != null) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            frame = Bitmap.createBitmap(dm, desiredWidth, desiredHeight, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(frame);
            Paint p = new Paint();
            p.setColor(Color.DKGRAY);
            int mWidgetIconFramePadding = Utils.getDimension(context.getResources(), R.dimen.widget_icon_frame_padding);
            Rect f = new Rect(mWidgetIconFramePadding, mWidgetIconFramePadding, desiredWidth - mWidgetIconFramePadding, desiredHeight- mWidgetIconFramePadding);
            c.drawLine(f.left, f.top, f.right, f.top, p);
            c.drawLine(f.right, f.top, f.right, f.bottom, p);
            c.drawLine(f.right, f.bottom, f.left, f.bottom, p);
            c.drawLine(f.left, f.bottom, f.left, f.top, p);
            c.drawBitmap(icon, (desiredWidth - icon.getScaledWidth(dm)) / 2, (desiredHeight - icon.getScaledHeight(dm)) / 2, null);
        }
        return frame;
    }

    /**
     * Writes width into resultSpans[0] and height into resultSpans[1]. The shorter side gets
     * default_widget_icon_size plus padding, and the longer side gets the default size times the
     * min aspect ratio, capped at 3, plus padding. With default 40, padding 4 and a 250 by 110
     * provider, the ratio is about 2.27, so width is 90 + 4 = 94 and height 44. A 400 by 100
     * provider is capped to width 124.
     */
    private static void getDesiredWidgetSize(Context context, AppWidgetProviderInfo info, int[] resultSpans){

        float aspectRatio;
        Resources resources = context.getResources();
        int mWidgetIconDefaultSize = Utils.getDimension(resources, R.dimen.default_widget_icon_size);
        int mWidgetIconPadding = Utils.getDimension(resources, R.dimen.widget_icon_padding);
        if (info.minWidth >= info.minHeight) {
            aspectRatio = ((float) info.minWidth) / info.minHeight;
            if (aspectRatio > 3) {
                aspectRatio = 3;
            }
            resultSpans[1] = mWidgetIconDefaultSize + mWidgetIconPadding;
            resultSpans[0] = (int) (mWidgetIconDefaultSize * aspectRatio) + mWidgetIconPadding;
        } else {
            aspectRatio = ((float) info.minHeight) / info.minWidth;
            if (aspectRatio > 3) {
                aspectRatio = 3;
            }
            resultSpans[0] = mWidgetIconDefaultSize + mWidgetIconPadding;
            resultSpans[1] = (int) (mWidgetIconDefaultSize * aspectRatio) + mWidgetIconPadding;
        }
    }

    /**
     * Falls back to "Widgets Folder" when the context, package manager or application info is
     * missing.
     */
    public static String getWidgetFolderTitle(Context context, ComponentName compName) {
        String packageName = compName.getPackageName();
        PackageManager pm = context == null ? null : context.getPackageManager();
        ApplicationInfo appInfo = pm == null ? null : getApplicationInfo(packageName, pm);
        String appLabel = appInfo == null || pm == null ? null : pm.getApplicationLabel(appInfo).toString();
        return appLabel != null ? appLabel : "Widgets Folder";
    }

    /**
     * Returns null instead of throwing when the package is not found.
     */
    private static ApplicationInfo getApplicationInfo(String info, PackageManager pm){
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = pm.getApplicationInfo(info, 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return applicationInfo;
    }
}
