/*
 * Data-binding adapters that put an app's icon into an ImageView and pass the uninstallable flag
 * to an AppTrayItemView, with icon loading handed to BaseViewHelper.
 */
package com.samsung.android.baseview.bind.viewhelper;

import android.content.ComponentName;
import android.databinding.BindingAdapter;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.samsung.android.apptray.AppTrayItemView;
import com.samsung.sgi.app.launcher.core.model.AppModelItem;

public class AppViewHelper {

    private static final String TAG = AppViewHelper.class.getSimpleName();

    @BindingAdapter("setIcon")
    public static void setIcon(ImageView view, ComponentName componentName) {
        BaseViewHelper.load(view, componentName);
    }

    /**
     * Picks the first source that is available: an in-memory bitmap is set directly, else a
     * non-empty icon path is loaded through Picasso, else the drawable is looked up by component
     * name.
     */
    @BindingAdapter("setIcon")
    public static void setIcon(ImageView view, AppModelItem model) {
        Bitmap iconBitmap = model.getIconBitmap();
        if (iconBitmap != null) {
            view.setImageBitmap(iconBitmap);
        } else {
            String iconPath = model.getIconPath();
            if (!TextUtils.isEmpty(iconPath)) {
                BaseViewHelper.load(view, iconPath);
            } else {
                BaseViewHelper.load(view, model.getComponentName());
            }
        }
    }

    @BindingAdapter("isUninstallable")
    public static void isUninstallable(AppTrayItemView view, boolean isUninstalable) {
        view.setIsUninstallable(isUninstalable);
    }
}
