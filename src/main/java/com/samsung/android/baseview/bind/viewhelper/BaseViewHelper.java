/*
 * Shared icon loaders and small binding adapters for launcher item views. The path, resource id
 * and file overloads go through Picasso with no placeholder, so nothing is shown in place of the
 * image while a load is pending. A component name is instead resolved through the BitmapLoader
 * singleton on the calling thread. The adapters pass model id, view type and badge count to their
 * views.
 */
package com.samsung.android.baseview.bind.viewhelper;

import android.content.ComponentName;
import android.databinding.BindingAdapter;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.samsung.android.apptray.BaseAppItemView;
import com.samsung.sgi.app.launcher.common.utils.BitmapLoader;
import com.samsung.sgi.app.launcher.core.baseview.EViewType;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;

public class BaseViewHelper {
    private static final String TAG = BaseViewHelper.class.getSimpleName();

    public static void load(ImageView view, String iconPath) {
        Picasso.with(view.getContext()).load(iconPath).noPlaceholder().into(view);
    }

    public static void load(ImageView view, int resID) {
        Picasso.with(view.getContext()).load(resID).noPlaceholder().into(view);
    }

    public static void load(ImageView view, File file) {
        Picasso.with(view.getContext()).load(file).noPlaceholder().into(view, new Callback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * Lets the caller react when the asynchronous load finishes, as GameViewHelper does to adjust
     * the cover views once the file has loaded.
     */
    public static void load(ImageView view, File file, Callback callback) {
        Picasso.with(view.getContext()).load(file).noPlaceholder().into(view, callback);
    }

    /**
     * A null component name leaves the view's current image as it is. Otherwise the drawable is
     * looked up and set right away, not asynchronously like the Picasso overloads.
     */
    public static void load(ImageView view, ComponentName componentName) {
        if (componentName != null) {

            Drawable drawable = BitmapLoader.getInstance().getDrawable(componentName);
            view.setImageDrawable(drawable);
        }
    }

    @BindingAdapter("setModelId")
    public static void setModelId(BaseAppItemView baseAppItem, int modelId) {
        baseAppItem.setModelId(modelId);
    }

    @BindingAdapter("setViewType")
    public static void setViewType(BaseAppItemView baseAppItem, EViewType type) {
        baseAppItem.setType(type);
    }

    /**
     * The count is shown as plain decimal text, so 0 is displayed as "0" and the badge is not
     * hidden.
     */
    @BindingAdapter("setBadgeCount")
    public static void setViewType(TextView badgeTextView, int count) {
        badgeTextView.setText(String.valueOf(count));
    }
}
