/*
 * Static helpers that put an installed game's icon and name into views. setIcon first tries the
 * package's launcher icon as an android.resource URI through Glide, then a remote URL, then a
 * default image, picking a circle crop or a plain load by view type and flag. When the resource
 * load fails, its Glide listener retries with the URL or with the icon read straight from the
 * package's resources. setTitle chooses between a supplied name, the installed label and a stored
 * game record, and the drawable helpers let setIcon turn non-bitmap icons into a bitmap no larger
 * than 144 by 144 pixels.
 */
package com.samsung.android.game.gamebox.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.samsung.android.game.gamebox.GameBox;
import com.samsung.android.game.gamebox.db.data.GameItem;
import com.sec.game.gamebox.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class UiUtil {
    private static final String TAG = "UiUtil";

    private UiUtil() {
    }

    /**
     * Shortcut for the five-argument form with isCircle set to true.
     */
    public static void setIcon(final Context context, final ImageView imageView, final String packagename, final String url) {
        setIcon(context, imageView, packagename, url, true);
    }

    /**
     * Returns at once for a null context. Chooses among five paths: resource URI into a
     * CircleImageView, resource URI circle-cropped, resource URI plain or redrawn, remote URL in
     * three styles, and the cropped default image when neither source exists.
     */
    public static void setIcon(final Context context, final ImageView imageView, final String packagename, final String url, final boolean isCircle) {
        if (context == null) {
            return;
        }

        // Null when the package has no launcher activity, which sends control to the URL branch
        // below. A non-null URI does not prove the load will succeed, so the resource loads carry
        // listeners.
        Uri iconUri = getIcon(context, packagename);

        if (iconUri != null) {
            // CircleImageView does its own rounding, so the first load adds no crop transformation
            // and uses dontAnimate, since that view cannot show Glide's crossfade drawable.
            if (imageView instanceof CircleImageView) {
                Glide.with(context).load(iconUri)
                        .placeholder(R.drawable.game_image_and_chart_my_default)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .dontAnimate()
                        .listener(new RequestListener<Uri, GlideDrawable>() {
                            @Override
                            public boolean onException(Exception e, Uri uri, Target<GlideDrawable> target, boolean b) {
                                // This runs when the resource URI fails. A non-empty URL is loaded
                                // into the same target with a circle crop; otherwise the icon read
                                // directly from the package's resources is used as the placeholder
                                // of a request into that target.
                                if (!TextUtils.isEmpty(url)) {
                                    Glide.with(context).load(url)
                                            .bitmapTransform(new CropCircleTransformation(context))
                                            .placeholder(R.drawable.game_image_and_chart_my_default)
                                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                            .dontAnimate()
                                            .into(target);
                                } else {
                                    // Null when the package has no launcher activity or its
                                    // resources cannot be read; then no further request is made.
                                    Drawable icon = UiUtil.getApplicationOriginalIcon(context, packagename);
                                    if (icon != null) {
                                        Glide.with(context).load("")
                                                .placeholder(icon)
                                                .dontAnimate()
                                                .into(target);
                                    }
                                }
                                // Returning true tells Glide the failure is handled, so it skips
                                // its own failure handling for the target.
                                return true;
                            }

                            @Override
                            public boolean onResourceReady(GlideDrawable glideDrawable, Uri uri, Target<GlideDrawable> target, boolean b, boolean b1) {
                                // False lets Glide put the loaded drawable into the view as usual.
                                return false;
                            }
                        })
                        .into(imageView);
            } else if (isCircle) {
                // Same first step with a circle crop applied to the launcher icon; its listener
                // follows the one above but without dontAnimate.
                Glide.with(context).load(iconUri)
                        .bitmapTransform(new CropCircleTransformation(context))
                        .placeholder(R.drawable.game_image_and_chart_my_default)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .listener(new RequestListener<Uri, GlideDrawable>() {
                            @Override
                            public boolean onException(Exception e, Uri uri, Target<GlideDrawable> target, boolean b) {
                                if (!TextUtils.isEmpty(url)) {
                                    if (isCircle) {
                                        Glide.with(context).load(url)
                                                .bitmapTransform(new CropCircleTransformation(context))
                                                .placeholder(R.drawable.game_image_and_chart_my_default)
                                                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                                .into(target);
                                    } else {
                                        Glide.with(context).load(url)
                                                .placeholder(R.drawable.game_image_and_chart_my_default)
                                                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                                .into(target);
                                    }
                                } else {
                                    Drawable icon = UiUtil.getApplicationOriginalIcon(context, packagename);
                                    if (icon != null) {
                                        if (isCircle) {
                                            Glide.with(context).load("")
                                                    .bitmapTransform(new CropCircleTransformation(context))
                                                    .placeholder(icon)
                                                    .into(target);
                                        } else {
                                            Glide.with(context).load("")
                                                    .placeholder(icon)
                                                    .into(target);
                                        }
                                    }
                                }
                                return true;
                            }

                            @Override
                            public boolean onResourceReady(GlideDrawable glideDrawable, Uri uri, Target<GlideDrawable> target, boolean b, boolean b1) {
                                return false;
                            }
                        })
                        .into(imageView);
            } else {
                // On the plain, uncropped path, a bitmap icon, or one that could not be read, goes
                // through Glide from the URI. Any other drawable kind is rendered to a bitmap here
                // instead.
                Drawable drawable = getOriginalIcon(context, packagename);
                if (drawable == null || drawable instanceof BitmapDrawable) {
                    Glide.with(context).load(iconUri)
                            .placeholder(R.drawable.game_image_and_chart_my_default)
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .into(imageView);
                } else {
                    // Draws the icon into a bitmap, shrinks it to 144 by 144 when either side is
                    // larger, encodes it as PNG and decodes it back. For example, a 192 by 192
                    // vector icon becomes a 144 by 144 bitmap, set at once with no placeholder.
                    byte[] b = drawableToBytes(drawable, 144, 144);
                    imageView.setImageDrawable(new BitmapDrawable(context.getResources(), BitmapFactory.decodeByteArray(b, 0, b.length)));
                }
            }
        } else {
            // With no launcher icon, the URL is loaded in the same three styles as the resource
            // path. There are no listeners, so a failed URL load ends with Glide's own failure
            // handling.
            if (url != null && !TextUtils.isEmpty(url)) {
                if (imageView instanceof CircleImageView) {
                    Glide.with(context).load(url)
                            .placeholder(R.drawable.game_image_and_chart_my_default)
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .dontAnimate()
                            .into(imageView);
                } else if (isCircle) {
                    Glide.with(context).load(url)
                            .bitmapTransform(new CropCircleTransformation(context))
                            .placeholder(R.drawable.game_image_and_chart_my_default)
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .into(imageView);
                } else {
                    Glide.with(context).load(url)
                            .placeholder(R.drawable.game_image_and_chart_my_default)
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .into(imageView);
                }
            } else {
                // When neither source exists, the default image is shown, circle-cropped whatever
                // isCircle says.
                Glide.with(context).load(R.drawable.game_image_and_chart_my_default)
                        .bitmapTransform(new CropCircleTransformation(context))
                        .into(imageView);
            }
        }
    }

    /**
     * Fills textView with a game's name in this order: apiName when non-empty, else the installed
     * app's label, else the app name stored for the package in the game database, else the
     * unknown-genre string.
     */
    public static void setTitle(Context context, TextView textView, String packageName, String apiName) {
        if (context == null) {
            return;
        }

        if (apiName == null || TextUtils.isEmpty(apiName)) {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo appInfo = null;
            try {
                // Throws NameNotFoundException when the package is not installed. The exception is
                // swallowed so appInfo stays null and the fallbacks run.
                appInfo = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            } catch (PackageManager.NameNotFoundException ignored) {
            }

            if (appInfo != null) {
                final CharSequence title = appInfo.loadLabel(context.getPackageManager());
                textView.setText(title);
            } else {
                if (packageName != null && !TextUtils.isEmpty(packageName)) {
                    // A null item means the stored records do not know the package either.
                    GameItem item = GameBox.getInstance().getGameItemFromDb(packageName);
                    if (item != null) {
                        textView.setText(item.getAppName());
                    } else {
                        textView.setText(R.string.genre_unknown);
                    }
                } else {
                    textView.setText(R.string.genre_unknown);
                }
            }
        } else {
            textView.setText(apiName);
        }
    }

    /**
     * Resolves the package's MAIN/LAUNCHER activity, or returns null when there is none; both icon
     * getters build on this result.
     */
    private static ResolveInfo getMainActivityResolveInfo(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        Intent i_temp = new Intent("android.intent.action.MAIN");
        i_temp.addCategory("android.intent.category.LAUNCHER");
        i_temp.setPackage(packageName);
        return pm.resolveActivity(i_temp, 0);
    }

    private static Uri getIcon(Context context, String packageName) {
        ResolveInfo resolveInfo = getMainActivityResolveInfo(context, packageName);
        return resolveInfo == null ? null : Uri.parse("android.resource://" + packageName + "/" +
                resolveInfo.getIconResource());
    }

    /**
     * Loads the launcher icon drawable from the package's own resources. Any exception, including
     * a package with no launcher activity, is logged and yields null.
     */
    private static Drawable getApplicationOriginalIcon(Context context, String packageName) {
        Drawable ret = null;
        try {
            Resources resources = context.getPackageManager()
                    .getResourcesForApplication(packageName);
            int iconResId = getMainActivityResolveInfo(context, packageName).getIconResource();
            ret = resources.getDrawable(iconResId, null);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "Exception occured: " + e);
        }
        return ret;
    }

    /**
     * Takes the first activity returned by a query limited only to the package, not necessarily
     * the launcher one, and loads its icon for the display's density. An empty result or
     * unreadable resources are caught and give null.
     */
    public static Drawable getOriginalIcon(Context context, String packagename) {
        Drawable ret = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            Resources res = packageManager.getResourcesForApplication(packagename);
            Intent intent = new Intent();
            intent.setPackage(packagename);
            List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(intent, 0);
            ResolveInfo resolveInfo = resolveInfos.get(0);
            int iconID = resolveInfo.getIconResource();
            // Passing the current densityDpi picks the resource variant that matches this screen.
            ret = res.getDrawableForDensity(iconID, res.getDisplayMetrics().densityDpi, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * A BitmapDrawable gives back its own bitmap. Other drawables are drawn onto a new ARGB_8888
     * bitmap of their intrinsic size.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap = null;

        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            return bitmapDrawable.getBitmap();
        }

        // Drawables with no intrinsic size, such as a solid color reporting -1, fall back to 1
        // pixel per side because createBitmap rejects zero or negative sizes.
        int width = drawable.getIntrinsicWidth();
        if (width <= 0) {
            width = 1;
        }
        int height = drawable.getIntrinsicHeight();
        if (height <= 0) {
            height = 1;
        }
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        // Bounds must match the canvas before drawing, or the drawable paints into whatever bounds
        // it had before.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Encodes a drawable as lossless PNG bytes; the quality of 100 has no effect for PNG. If
     * either side is over its limit, the bitmap is scaled to exactly maxWidth by maxHeight,
     * ignoring aspect ratio: 200 by 100 with limits of 144 becomes 144 by 144, while 100 by 100 is
     * kept as is.
     */
    public static byte[] drawableToBytes(Drawable drawable, int maxWidth, int maxHeight) {
        Bitmap bitmap = null;
        bitmap = drawableToBitmap(drawable);
        Bitmap scaleRet = null;
        if (bitmap.getWidth() > maxWidth || bitmap.getHeight() > maxHeight) {
            scaleRet = Bitmap.createScaledBitmap(bitmap, maxWidth, maxHeight, true);
        }

        byte[] res = null;
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        if (scaleRet != null) {
            scaleRet.compress(Bitmap.CompressFormat.PNG, 100, os);
        } else {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        res = os.toByteArray();

        return res;
    }
}
