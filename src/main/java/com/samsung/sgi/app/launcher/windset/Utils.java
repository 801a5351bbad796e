/*
 * Static helpers for a launcher: unit conversion and aspect-fit geometry, bitmaps loaded from
 * resources, assets, files, content URIs, URLs and views, package and widget-provider queries,
 * grid sizes built from dimension resources, and recovery when the launcher database cannot be
 * opened for writing. Most methods are independent, but some chains matter:
 * checkDatabaseAvailability calls databaseReadOnly, which opens home settings and then ends the
 * process through Ooops(); loadWidgetPreview decodes through loadNormalResBitmap and
 * getSampleSize; getAppWidgetProviders subtracts the filtered receiver set from the installed
 * providers; getGridCellSize builds on getGridSize. Shared static state is the skipped component
 * list, the cached status bar height and one scratch array used by isViewContains.
 */
package com.samsung.sgi.app.launcher.windset;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.ColorInt;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.samsung.android.dialog.compnent.view.BaseSearchViewDialog;
import com.samsung.android.game.gamebox.ui.common.RecyclerViewFastScroller;
import com.samsung.android.game.gamebox.ui.common.RecyclerViewGoToTopController;
import com.samsung.sgi.app.launcher.R;
import com.samsung.sgi.app.launcher.applicationmanager.IApplicationController;
import com.samsung.sgi.app.launcher.core.baseview.EViewType;
import com.samsung.sgi.app.launcher.core.configuration.ApplicationConfiguration;
import com.samsung.sgi.app.launcher.core.model.ModelItem;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Utilities for application
 *
 * @see #isOnline
 */
public final class Utils {

    /**
     * getGameThumbnailFile builds file names as prefix + id + THUMBNAILS_TYPE inside the
     * INTERNAL_THUMBNAILS_PATH folder, so prefix COVER_NAME_PREFIX and id 7 give
     * files/thumbnails/crop_7.png.
     */
    public static final String COVER_NAME_PREFIX = "crop_";
    public static final String ICON_NAME_PREFIX = "icon_";
    public static final String INTERNAL_THUMBNAILS_PATH = "thumbnails";
    public static final String THUMBNAILS_TYPE = ".png";
    private static final String TAG = Utils.class.getSimpleName();
    private static final int DEFAULT_DOWN_SAMPLING = 1; // default
    // value: no down sampling
    private static final int DEFAULT_COLOR = -1;
    /**
     * Divisor applied by getWidgetPreviewScale to each axis that spans a single cell, halving the
     * space the preview may use on that axis.
     */
    private static final float ID_SINGLE_ITEM_SCALE = 2.0f;
    /**
     * Flags passed to createPackageContext in loadWidgetPreview so another package's resources can
     * be read from its own context.
     */
    private static final int PACKAGE_CONTEXT_FLAGS = Context.CONTEXT_INCLUDE_CODE
            | Context.CONTEXT_IGNORE_SECURITY;
    /**
     * Tolerance for compareFloatValue: 0.5 and 0.505 count as equal, 0.5 and 0.52 do not.
     */
    public static final float FEPS = 0.01f;
    /**
     * Set by setSkippedAppList and returned as the same reference by getSkippedComponentList; it
     * stays null until a list is set.
     */
    private static List<ComponentName> mSkippedComponentList;
    /**
     * One scratch array shared by every isViewContains call; each call overwrites it before
     * reading it.
     */
    private static int[] pointOnWindows = new int[2];
    /**
     * Holds -1 until getStatusBarHeight finds the platform dimension, then keeps the last value
     * read, so a later failed lookup returns the earlier value.
     */
    private static int mStatusBarHeight = -1;

    /**
     * Private so the class is never instantiated; every member is static.
     */
    private Utils() {

    }

    /**
     * Logs a stack trace built from a fresh exception, then kills the calling process, so in
     * practice nothing after this call runs.
     */
    public static void Ooops() {
        Log.e(TAG, "Ooops: ", new IllegalStateException("Ooops"));
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Unlike the no-argument form this does not kill the process: it logs, and throws only when
     * the test configuration reports strict mode.
     */
    public static void Ooops(final String message) {
        Log.e(TAG, message + ": ", new IllegalStateException("Ooops"));
        if (ApplicationConfiguration.TestConfig.isStrictMode()) {
            throw new IllegalAccessError("Ooops!");
        }
    }

    /**
     * Multiplies by the display density and truncates toward zero, e.g. 10 dp at density 2.75
     * gives 27.5, returned as 27.
     */
    public static int convertDpToPixels(final Context context, final int dp) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        int px = (int) (dp * metrics.density);

        return px;
    }

    /**
     * Fits a width x height shape inside rootSize keeping its aspect ratio, with one side touching
     * the root; only the ratio of the inputs matters. Example: root 200x100 with a 400x100 bitmap
     * takes the landscape branch, ratio 0.25, 200*0.25 = 50 < 100, so the result is 200x50; a
     * 50x100 bitmap in the same root gives 50x100. A square takes the landscape branch, and width
     * 0 with positive height gives 0 by rootSize.y.
     */
    public static PointF getNormalizeBitmapSize(final PointF rootSize, final int width,
                                                final int height) {
        PointF bitmapSize = new PointF(width, height);

        if (bitmapSize.y > bitmapSize.x) {
            float ratio = bitmapSize.x / bitmapSize.y;

            if (rootSize.y * ratio < rootSize.x) {
                bitmapSize.y = rootSize.y;
                bitmapSize.x = rootSize.y * ratio;
            } else {
                bitmapSize.x = rootSize.x;
                bitmapSize.y = rootSize.x / ratio;
            }
        } else {
            float ratio = bitmapSize.y / bitmapSize.x;

            if (rootSize.x * ratio < rootSize.y) {
                bitmapSize.x = rootSize.x;
                bitmapSize.y = rootSize.x * ratio;
            } else {
                bitmapSize.y = rootSize.y;
                bitmapSize.x = rootSize.y / ratio;
            }
        }

        return bitmapSize;
    }

    /**
     * The result is in fractions of the content, centred on 0.5: the part that fills the layer
     * once scaled up. Example: layer 200x100 and square content give 0..1 by 0.25..0.75.
     */
    public static RectF getCenterContentRect(final PointF aLayerSize, final int aWidth,
                                             final int aHeight) {
        // A gap left in the fitted width shrinks the vertical span and a gap in the fitted height
        // shrinks the horizontal span, since filling the layer means scaling the content until the
        // gap closes and cropping the other axis. Example: layer 100x200 with square content fits
        // to 100x100, the height gap gives rationX 0.5, and the rectangle is 0.25..0.75 by 0..1.
        PointF newSize = getNormalizeBitmapSize(aLayerSize, aWidth, aHeight);

        float rationX = 1;
        float rationY = 1;
        if (aLayerSize.x > newSize.x) {
            rationY = newSize.x / aLayerSize.x;
        }
        if (aLayerSize.y > newSize.y) {
            rationX = newSize.y / aLayerSize.y;
        }

        // Halving turns the spans into half-extents around the centre 0.5; a span of 1 keeps the
        // full 0..1 range.
        rationX *= 0.5f;
        rationY *= 0.5f;

        RectF rectF = new RectF();
        rectF.set(0.5f - rationX, 0.5f - rationY, 0.5f + rationX, 0.5f + rationY);

        return rectF;
    }

    /**
     * Reaches into private TextView and editor fields by reflection to tint the text cursor with
     * SRC_IN. Any exception, for example a field that is absent or inaccessible, is swallowed and
     * the cursor is left as it was.
     */
    public static void setCursorColor(EditText view, @ColorInt int color) {
        try {
            // Get the cursor resource id
            Field field = TextView.class.getDeclaredField("mCursorDrawableRes");
            field.setAccessible(true);
            int drawableResId = field.getInt(view);

            // Get the editor
            field = TextView.class.getDeclaredField("mEditor");
            field.setAccessible(true);
            Object editor = field.get(view);

            // Get the drawable and set a color filter
            Drawable drawable = ContextCompat.getDrawable(view.getContext(), drawableResId);
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            // mCursorDrawable receives a two-element array that holds the same tinted drawable
            // instance in both slots.
            Drawable[] drawables = {drawable, drawable};

            // Set the drawables
            field = editor.getClass().getDeclaredField("mCursorDrawable");
            field.setAccessible(true);
            field.set(editor, drawables);
        } catch (Exception ignored) {
        }
    }

    /**
     * @param aContext context
     * @return true if the device is connected to a network, otherwise false if the context is null
     */
    public static <V extends BaseSearchViewDialog> boolean isOnline(Context aContext) {
        // A null context returns false without touching the connectivity service.
        if (aContext != null) {
            ConnectivityManager cm = (ConnectivityManager) aContext
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // getActiveNetworkInfo returns null when there is no default network, so both that
            // case and a network that is present but not connected give false.
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            return netInfo != null && netInfo.isConnected();
        }
        return false;
    }

    /**
     * Wires the go-to-top button and fast scroller found inside view to recyclerView, optionally
     * themed from the activity's styled attributes. If any of the three views is missing nothing
     * is attached and only an error with a fresh stack trace is logged; applicationController is
     * read only on the themed path.
     */
    public static void populateFastScroll(@NonNull View view, RecyclerView recyclerView,
                                          IApplicationController applicationController) {
        final ImageView goToTopView = (ImageView) view
                .findViewById(R.id.recycler_view_go_to_top);
        final RecyclerViewFastScroller fastScroller =
                (RecyclerViewFastScroller) view.findViewById(R.id.recycler_view_fast_scroller);

        if (goToTopView != null && recyclerView != null && fastScroller != null) {
            if (ApplicationConfiguration.EffectCongifuration.isThemedFastScroll()) {
                TypedArray ta = applicationController.getActivity().obtainStyledAttributes(
                        new int[]{R.attr.fast_scroll_scroller, R.attr.fast_scroll_up_button});

                // Indexes 0 and 1 follow the order of the attribute array above; an attribute that
                // is not set yields null, and the matching view keeps its default image.
                Drawable drawableScroller = ta.getDrawable(0);
                if (drawableScroller != null) {
                    fastScroller.setDrawable(drawableScroller);
                }
                Drawable drawableTop = ta.getDrawable(1);
                if(drawableTop != null) {
                    goToTopView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    goToTopView.setImageDrawable(drawableTop);
                }

                // The TypedArray is recycled only after both drawables are read, since it must not
                // be used after recycling.
                ta.recycle();
            }

            // One controller serves as both the RecyclerView scroll listener and the fast-scroll
            // listener, so both kinds of scrolling update the go-to-top button.
            RecyclerViewGoToTopController goToTopController = new RecyclerViewGoToTopController(
                    recyclerView, goToTopView);

            recyclerView.addOnScrollListener(goToTopController);
            fastScroller.attachToRecyclerView(recyclerView);
            fastScroller.addOnFastScrollListener(goToTopController);
        } else {
            Log.e(TAG, "populateFastScroll: null " + view.getClass(),
                    new IllegalStateException());
        }
    }

    /**
     * Runs only when launcher.db already exists as a file; a missing database is left for normal
     * creation. The read-write open is a probe and try-with-resources closes it at once; an
     * SQLiteException leads to databaseReadOnly, which ends the process.
     */
    public static void checkDatabaseAvailability(@NonNull Context context) {
        File file = context.getDatabasePath("launcher.db");
        if (file.isFile()) {
            // try to open the existing database for writing
            try (SQLiteDatabase sqLiteDatabase = SQLiteDatabase.openDatabase(file.getAbsolutePath(),
                    null, SQLiteDatabase.OPEN_READWRITE)) {
                com.samsung.android.game.gamebox.util.Log
                        .i(TAG, "onCreate: open DB successfully");
            } catch (SQLiteException e) {
                Log.e(TAG, "checkDatabaseAvailability: ", e);
                databaseReadOnly(context);
            }
        }
    }

    /**
     * The toast and the home settings launch are issued before Ooops() kills the process, so this
     * call does not return to normal flow.
     */
    public static void databaseReadOnly(@NonNull Context context) {
        Toast.makeText(context, "No space on device", Toast.LENGTH_LONG).show();
        startSelectingDefaultHomeLauncher(context);
        Ooops();
    }

    /**
     * Accepts null so callers can close a query result that may have failed.
     */
    public static void closeCursor(Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Hands each line of an asset, decoded with the platform default charset and without its line
     * terminator, to the listener in file order on the calling thread. If the asset cannot be
     * opened the listener is never called; a read error stops the loop silently, leaving lines
     * already delivered as delivered, and the reader is always closed.
     */
    public static void readFileByLine(AssetManager aAssets, String aInputFile,
                                      ReaderListener aListener) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(aAssets.open(aInputFile),
                    Charset.defaultCharset()));
        } catch (IOException e) {
        }

        if (reader != null) {
            try {
                String line = reader.readLine();
                while (line != null) {
                    aListener.onStringRead(line);

                    line = reader.readLine();
                }
            } catch (IOException e) {
            } finally {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Builds the MAIN/LAUNCHER intent used to start the given component as if from a launcher.
     */
    public static Intent getIntent(ComponentName componentName) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setComponent(componentName);

        return intent;
    }

    /**
     * MAIN with HOME and DEFAULT categories targets whichever activity acts as home;
     * FLAG_ACTIVITY_NEW_TASK lets it be started from a context that is not an activity.
     */
    public static Intent getCloseLauncherIntent() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        return intent;
    }

    /**
     * Null gives null; a BitmapDrawable returns its own backing bitmap rather than a copy; any
     * other drawable is rendered into a new ARGB_8888 bitmap at its intrinsic size. A drawable
     * with no intrinsic size reports -1, which Bitmap.createBitmap rejects with an exception.
     */
    public static Bitmap getBitmapFromDrawable(Drawable drawable) {
        final Bitmap bitmap;

        if (drawable == null) {
            bitmap = null;
        } else if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            final int intrinsicWidth = drawable.getIntrinsicWidth();
            final int intrinsicHeight = drawable.getIntrinsicHeight();

            bitmap = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight,
                    Bitmap.Config.ARGB_8888);

            final Canvas canvas = new Canvas(bitmap);
            // Changes the drawable's own bounds to the canvas size, and that change stays on the
            // drawable after this method returns.
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }

        return bitmap;
    }

    /**
     * Looks up the component as an activity and treats both preinstalled and updated preinstalled
     * applications as system. A null component or a name the package manager cannot find gives
     * false.
     */
    public static boolean isSystemApplication(final PackageManager packageManager,
                                              final ComponentName componentName) {
        boolean isSystem = false;

        if (componentName != null) {
            try {
                final ApplicationInfo appInfo = packageManager.getActivityInfo(componentName, 0).applicationInfo;

                if (appInfo != null
                        && (((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) || ((appInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0))) {

                    isSystem = true;
                }
            } catch (PackageManager.NameNotFoundException e) {
            }
        }

        return isSystem;
    }

    /**
     * Checks flags at package level, not activity level, and returns true only when neither system
     * flag is set; an unknown package or a null component gives false rather than true.
     */
    public static boolean isWidgetUninstallable(final PackageManager packageManager,
                                                final ComponentName componentName) {
        boolean uninstallable = false;

        if (componentName != null) {
            try {
                final ApplicationInfo appInfo = packageManager.getApplicationInfo(componentName.getPackageName(), 0);

                if (appInfo != null
                        && (((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) && ((appInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0))) {
                    uninstallable = true;
                }
            } catch (PackageManager.NameNotFoundException e) {
            }
        }

        return uninstallable;
    }

    /**
     * Only the explicit COMPONENT_ENABLED_STATE_DISABLED counts as hidden; default, enabled and
     * the other disabled states return false. The package manager throws IllegalArgumentException
     * for a package it does not know.
     */
    public static boolean isPackageHidden(final PackageManager packageManager, final String packageName) {
        final int settingEnabled = packageManager.getApplicationEnabledSetting(packageName);

        return settingEnabled == PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
    }

    /**
     * Any exception during decoding is logged and yields null; decodeResource itself also returns
     * null for data it cannot decode.
     */
    public static Bitmap loadImage(final Resources resources, final int resourceId) {
        Bitmap bitmap = null;

        try {
            bitmap = BitmapFactory.decodeResource(resources, resourceId);
        } catch (Exception re) {
            Log.e(TAG, re.getMessage());
        }

        return bitmap;
    }

    public static int getResourceColor(final Resources resources, final int id) {
        return resources.getColor(id);
    }

    public static String getResourceString(final Resources resources, final int id) {
        return resources.getString(id);
    }

    /**
     * Finds the color by resource name and type in this application's package; getIdentifier
     * returns 0 for an unknown name, and getColor then throws Resources.NotFoundException.
     */
    public static int getResourceColor(final Context context, final String name,
                                       final String defType) {
        final Resources resources = context.getResources();
        int id = resources.getIdentifier(name, defType, context.getPackageName());
        return resources.getColor(id);
    }

    public static int getDimension(final Resources resources, final int id) {
        return resources.getDimensionPixelSize(id);
    }

    public static int getInteger(final Resources resources, final int id) {
        return resources.getInteger(id);
    }

    /**
     * resolveRefs true follows references to the final value; getFloat reads the raw float data,
     * so the resource must hold a float.
     */
    public static float getFloat(final Resources resources, final int id) {
        TypedValue outValue = new TypedValue();

        resources.getValue(id, outValue, true);

        return outValue.getFloat();
    }

    /**
     * Returns a new bitmap in which every pixel takes the given color while keeping the source's
     * alpha, or the decoded bitmap unchanged when color equals DEFAULT_COLOR. Because -1 is also
     * the int value of opaque white, passing white returns the bitmap untinted.
     */
    public static Bitmap getBitmapWithColor(final Resources resources, final int resId,
                                            final int color) {
        Bitmap bmp = BitmapFactory.decodeResource(resources, resId);
        if (bmp == null) {
            bmp = null;
        } else if (color != DEFAULT_COLOR) {
            Paint paint = new Paint();
            paint.setColor(color);
            Bitmap resultBmp = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(resultBmp);
            // extractAlpha yields an alpha-only mask, and drawing it with a colored Paint fills
            // the shape with that color; the decoded source is recycled afterwards because only
            // the new bitmap is returned.
            canvas.drawBitmap(bmp.extractAlpha(), 0, 0, paint);
            if (!bmp.isRecycled()) {
                bmp.recycle();
            }
            bmp = resultBmp;
        }
        return bmp;
    }

    /**
     * Asks the package manager for the activity's icon; a name it cannot find or a null pointer is
     * logged and yields null.
     */
    public static Drawable getDrawable(final Context context, final ComponentName name) {
        Drawable drawable;

        try {
            drawable = context.getPackageManager().getActivityIcon(name);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "exception", e);
            drawable = null;
        } catch (final NullPointerException ne) {
            drawable = null;
            Log.e(TAG, "exception", ne);
        }

        return drawable;
    }

    /**
     * Returns null when no icon drawable is available; otherwise the result may be the icon's own
     * backing bitmap, as getBitmapFromDrawable does.
     */
    public static Bitmap getIcon(final Context context, final ComponentName name) {
        Drawable drawable = getDrawable(context, name);
        Bitmap res = null;

        if (drawable != null) {
            res = getBitmapFromDrawable(drawable);
        }

        return res;
    }

    /**
     * Returns null when the asset cannot be opened; decodeStream also returns null for undecodable
     * data. The finally block closes the stream even after a successful return.
     */
    public static Bitmap getBitmapFromAsset(final Context context, final String filePath) {
        AssetManager assetManager = context.getAssets();

        InputStream inputStream = null;
        try {
            inputStream = assetManager.open(filePath);

            return BitmapFactory.decodeStream(inputStream);
        } catch (IOException e) {
            Log.e(TAG, "exception", e);
            return null;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    Log.e(TAG, "exception", e);
                }
            }
        }
    }

    /**
     * decodeFile returns null when the file is missing or cannot be decoded.
     */
    public static Bitmap getBitmapFromDirectory(final String filePath) {
        return BitmapFactory.decodeFile(filePath);
    }

    /**
     * Parses the path as a URI and opens it through the ContentResolver, so any scheme the
     * resolver accepts can be read; a null path, a null stream, a null pointer or an IOException
     * all give null, and try-with-resources closes the stream.
     */
    public static Bitmap getBitmapAndroidResource(final Context context, final String aPath) {
        Bitmap bitmap = null;

        Uri uri = aPath == null ? null : Uri.parse(aPath);

        if (uri != null) {
            try (InputStream inputStream =
                         context.getContentResolver().openInputStream(uri)) {
                if (inputStream != null) {
                    bitmap = BitmapFactory.decodeStream(inputStream);
                }
            } catch (NullPointerException | IOException e) {
                Log.e(TAG, "getBitmapAndroidResource: ", e);
            }
        }

        return bitmap;
    }


    /**
     * Opens the URL, connects and decodes the response body on the calling thread. Every exception
     * is swallowed and gives null, including a malformed URL, an error status raised by
     * getInputStream, and the exception Android throws for network use on the main thread.
     */
    public static Bitmap downloadImage(String strUrl) {
        Bitmap bitmap = null;
        InputStream iStream = null;

        try {
            URL url = new URL(strUrl);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();

            urlConnection.connect();

            iStream = urlConnection.getInputStream();

            bitmap = BitmapFactory.decodeStream(iStream);

        } catch (Exception e) {
        } finally {
            if (iStream != null) {
                try {
                    iStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    /**
     * Reads the image from the widget package's own resources, preferring previewId and falling
     * back to appIconId. When both ids are 0 the package is never touched; an unknown package or a
     * missing resource is logged, and every failure returns null.
     */
    public static Bitmap loadWidgetPreview(final Context context, final String packageName,
                                           final int previewId, final int appIconId, final int desiredWidth, final int desiredHeight) {
        Bitmap preview = null;

        if (previewId != 0 || appIconId != 0) {
            try {
                // Check if there is no such package in package manager
                Context widgetContext = context.createPackageContext(packageName,
                        PACKAGE_CONTEXT_FLAGS);
                if (widgetContext != null) {
                    Resources res = widgetContext.getResources();
                    preview = loadNormalResBitmap(res, previewId != 0 ? previewId : appIconId,
                            desiredWidth, desiredHeight);
                } else {
                    Log.e(TAG, "loadWidgetPreview() : Unable to find package " + packageName);
                }
            } catch (PackageManager.NameNotFoundException e) {
                Log.e(TAG, "loadWidgetPreview() : Unable to find package", e);
            } catch (Resources.NotFoundException e) {
                Log.e(TAG, "loadWidgetPreview: Unable to find resource", e);
            }
        }
        return preview;
    }

    /**
     * Turns on the drawing cache just long enough to copy it; the copy made with createBitmap
     * stays valid after the previous cache setting is restored. When the view cannot produce a
     * cache, createBitmap receives null and throws.
     */
    public static Bitmap makeScreenshot(final View view) {
        final boolean old = view.isDrawingCacheEnabled();

        view.setDrawingCacheEnabled(true);

        final Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());

        view.setDrawingCacheEnabled(old);

        return bitmap;
    }

    /**
     * Each shorter overload fills in a default and delegates: no tint, then down-sampling 1, then
     * the view's own size, then no translation.
     */
    public static Bitmap drawViewToBitmap(View view) {
        return drawViewToBitmap(view, DEFAULT_COLOR);
    }

    public static Bitmap drawViewToBitmap(final View view, final int gradientColor) {
        return drawViewToBitmap(view, DEFAULT_DOWN_SAMPLING, gradientColor);
    }

    public static Bitmap drawViewToBitmap(final View view, final int downSampling,
                                          final int gradientColor) {
        return drawViewToBitmap(view, view.getWidth(), view.getHeight(), downSampling, gradientColor);
    }

    public static Bitmap drawViewToBitmap(final View view, final int width, final int height,
                                          final int downSampling, final int gradientColor) {
        return drawViewToBitmap(view, width, height, 0, 0, downSampling, gradientColor);
    }

    /**
     * Renders the view into a bitmap reduced by downSampling, cropping translateX/translateY view
     * pixels from the top-left; downSampling must be at least 1. Example: a 1080x1920 view at
     * down-sampling 4 with translateX 40 gives width 1080*0.25 - 10 = 260, and since the canvas is
     * shifted by 10 before scaling by 0.25, view x 40 lands on bitmap x 0.
     */
    public static Bitmap drawViewToBitmap(final View view, final int width, final int height,
                                          final float translateX, final float translateY, final int downSampling,
                                          final int mGradientColor) {
        float scale = 1f / downSampling;
        int bmpWidth = (int) (width * scale - translateX / downSampling);
        int bmpHeight = (int) (height * scale - translateY / downSampling);

        Bitmap dest = Bitmap.createBitmap(bmpWidth, bmpHeight, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(dest);
        c.translate(-translateX / downSampling, -translateY / downSampling);
        // At down-sampling 1 the scale is exactly 1, so the scale step is skipped.
        if (downSampling > 1) {
            c.scale(scale, scale);
        }
        view.draw(c);
        // drawColor uses source-over blending, so a translucent color lays a tint over the whole
        // drawn view; DEFAULT_COLOR skips the overlay.
        if (mGradientColor != DEFAULT_COLOR) {
            c.drawColor(mGradientColor);
        }
        return dest;
    }

    /**
     * Writes PNG, for which the quality argument has no effect because the format is lossless, and
     * replaces any existing file. Every failure is only printed, so the caller cannot tell whether
     * the file was written; the stream is flushed and closed in finally.
     */
    public static void saveBitmap(final Bitmap bmp, final String path) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(path);
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.flush();
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Saves to the root of external storage as name + ".png"; failures are swallowed by
     * saveBitmap.
     */
    public static void saveBitmapToSdCard(final Bitmap b, final String name) {
        String path = Environment.getExternalStorageDirectory().getPath() + "/" + name + ".png";
        saveBitmap(b, path);
    }

    /**
     * Reads the orientation column for the path parsed as a URI and rotates only for a positive
     * angle, returning a new bitmap and leaving the input untouched. Example: orientation 90 turns
     * a 400x300 bitmap into 300x400; no cursor or no row leaves orientation at -1 and the input is
     * returned as is.
     */
    public static Bitmap correctImageOrientation(final Context context, final Bitmap bitmap,
                                                 final String path) {
        String[] orientationColumn = {MediaStore.Images.Media.ORIENTATION};
        int orientation = -1;

        Cursor cur = context.getContentResolver().query(Uri.parse(path), orientationColumn,
                null, null, null);
        if (cur != null && cur.moveToFirst()) {
            orientation = cur.getInt(cur.getColumnIndex(orientationColumn[0]));
        }
        closeCursor(cur);

        if (orientation > 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(orientation);
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                    matrix, true);

        }
        return bitmap;
    }

    /**
     * Creates the thumbnails folder on first use; a failed mkdir is only logged and the File is
     * still returned. The returned file itself is never created here.
     */
    public static File getGameThumbnailFile(final Context context, final int id, String prefix) {
        File thumbnailDir = new File(context.getFilesDir(), INTERNAL_THUMBNAILS_PATH);
        if (!thumbnailDir.exists()) {
            boolean result = thumbnailDir.mkdir();
            if (!result) {
                Log.e(TAG, "getGameThumbnailFile: unable to make dir"
                        + INTERNAL_THUMBNAILS_PATH);
            }
        }

        return new File(thumbnailDir, prefix + id + THUMBNAILS_TYPE);
    }

    /**
     * First decodes bounds only, which reads the image size without allocating pixels, then
     * derives a power-of-two sample size, then decodes for real with the same options object.
     */
    private static Bitmap loadNormalResBitmap(final Resources res, final int resId,
                                              final int desiredWidth, final int desiredHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);

        options.inSampleSize = getSampleSize(options.outWidth, options.outHeight, desiredWidth,
                desiredHeight);
        if (options.outWidth > desiredWidth || options.outHeight > desiredWidth) {
            if (options.inSampleSize == 1) {
                options.inSampleSize = 2;
            }
        }
        // inScaled false keeps the pixel size stored in the resource rather than scaling it for
        // screen density, and inJustDecodeBounds must be reset or the second decode would again
        // return no pixels.
        options.inDither = true;
        options.inScaled = false;
        options.inJustDecodeBounds = false;
        options.inPreferQualityOverSpeed = false;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;

        Bitmap bmp = BitmapFactory.decodeResource(res, resId, options);

        // When the decoder returns another config, copy() makes a mutable ARGB_8888 bitmap, so
        // callers receive that config whenever a bitmap is returned.
        if (bmp != null && bmp.getConfig() != Bitmap.Config.ARGB_8888) {
            bmp = bmp.copy(Bitmap.Config.ARGB_8888, true);
        }

        return bmp;
    }

    /**
     * Returns the uniform scale that makes the original fit the target, with single-span axes
     * getting half the room. Example: original 400x200, desired 300x300, single span on X only:
     * sizeX becomes 150, and min(150/400, 300/200) = min(0.375, 1.5) = 0.375.
     */
    public static float getWidgetPreviewScale(final float originalWidth, final float originalHeight,
                                              final float desiredWidth, final float desiredHeight, final boolean bSingleSpanX,
                                              final boolean bSingleSpanY) {
        float sizeX = desiredWidth;
        float sizeY = desiredHeight;
        if (bSingleSpanX) {
            sizeX /= ID_SINGLE_ITEM_SCALE;
        }
        if (bSingleSpanY) {
            sizeY /= ID_SINGLE_ITEM_SCALE;
        }
        float scale = Math.min(sizeX / originalWidth, sizeY / originalHeight);

        return scale;
    }

    /**
     * Scales by the larger of the two ratios so the result fits inside the desired box with its
     * aspect kept, scaling up as well as down. Example: 800x600 into 200x200 gives ratios 4 and 3,
     * so 800/4 by 600/4 = 200x150; 100x50 into 200x200 gives ratio 0.5 and 200x100. A null bitmap
     * or any zero size returns null; static synchronized serializes callers on the Utils class
     * lock.
     */
    public static synchronized Bitmap scaleBitmapToDesiredDimension(final Bitmap bitmap,
                                                                    final int desiredWidth, final int desiredHeight) {

        if (bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0 ||
                desiredWidth == 0 || desiredHeight == 0) {
            return null;
        }

        Bitmap bmpnew;

        int actualWidth = bitmap.getWidth();
        int actualHeight = bitmap.getHeight();

        float widthRatio = (float) actualWidth / desiredWidth;
        float heightRatio = (float) actualHeight / desiredHeight;
        float sampleSize;
        if (heightRatio > widthRatio) {
            sampleSize = heightRatio;
        } else {
            sampleSize = widthRatio;
        }
        if (sampleSize != 0) {
            int dstWidth = (int) (actualWidth / sampleSize);
            int dstHeight = (int) (actualHeight / sampleSize);
            bmpnew = Bitmap.createScaledBitmap(bitmap, dstWidth, dstHeight, true);
        } else {
            bmpnew = bitmap;
        }

        return bmpnew;
    }

    /**
     * Returns 1 when the image already fits, otherwise the smallest power of two from 2 up that
     * brings both sides within the desired size, which is the form BitmapFactory's inSampleSize
     * uses. Example: 4000x3000 into 500x500 tries 2 (2000 wide), 4 (1000), then 8 (500x375), which
     * no longer exceeds, so 8.
     */
    public static int getSampleSize(final int actualWidth, final int actualHeight,
                                    final int desiredWidth, final int desiredHeight) {
        int inSampleSize = 1;

        int width = actualWidth;
        int height = actualHeight;

        if (width > desiredWidth || height > desiredHeight) {
            inSampleSize *= 2;

            while (width / inSampleSize > desiredWidth || height / inSampleSize > desiredHeight) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    /**
     * Takes the icon id from the ResolveInfo and loads it from the owning package's resources,
     * read through its ApplicationInfo when present and by package name otherwise. The activity
     * info is used if set, else the service info; an icon id of 0 or an unknown package gives
     * null.
     */
    public static Bitmap getIcon(final Context context, final ResolveInfo info) {
        final ComponentInfo ci;
        if (info.activityInfo == null) {
            ci = info.serviceInfo;
        } else {
            ci = info.activityInfo;
        }
        final int iconId = info.getIconResource();
        final ApplicationInfo ai = ci.applicationInfo;
        final String packageName = ci.packageName;

        Bitmap icon = null;
        if (iconId != 0) {
            PackageManager pm = context.getPackageManager();
            try {
                Resources res;
                if (ai == null) {
                    res = pm.getResourcesForApplication(packageName);
                } else {
                    res = pm.getResourcesForApplication(ai);
                }

                if (icon == null) {
                    Log.e(TAG, "icon is null for defined mIconDpi ! packagename:" + packageName);
                    icon = loadBitmap(context, pm, res, iconId);
                }

            } catch (PackageManager.NameNotFoundException npe) {
            }
        }
        return icon;
    }

    /**
     * Only res and resId are used; a missing resource is logged and yields null, otherwise the
     * drawable is converted by getBitmapFromDrawable.
     */
    private static Bitmap loadBitmap(final Context context, final PackageManager pm,
                                     final Resources res, final int resId) {
        Bitmap bmp = null;
        Drawable drawable = null;
        try {
            drawable = res.getDrawable(resId);
        } catch (Resources.NotFoundException ne) {
            Log.e(TAG, "Resource loading error (getDrawable)");
        }

        if (drawable != null) {
            bmp = getBitmapFromDrawable(drawable);
        }

        return bmp;
    }

    /**
     * Stores the caller's list reference, so later changes the caller makes to that list show up
     * through getSkippedComponentList.
     */
    public static void setSkippedAppList(final List<ComponentName> componentNames) {
        mSkippedComponentList = componentNames;
    }

    public static List<ComponentName> getSkippedComponentList() {
        return mSkippedComponentList;
    }

    /**
     * Reads the asset with one read into a buffer sized by available() and appends each byte as a
     * single char, so text is taken one char per byte. On any failure the text read so far,
     * possibly empty, is returned and the error is logged.
     */
    public static String readShader(final Context context, final String shaderFileName) {
        StringBuffer stringBuffer = new StringBuffer();
        InputStream inputStream = null;

        try {
            inputStream = context.getAssets().open(shaderFileName);
            byte[] buff = new byte[inputStream.available()];

            int read = inputStream.read(buff);
            for (int i = 0; i < read; i++) {
                stringBuffer.append((char) buff[i]);
            }
        } catch (Exception e) {
            Log.e(TAG, "error loading shader " + e.getMessage());
            Log.e(TAG, "exception", e);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return stringBuffer.toString();
    }

    public static int getStatusBarHeight(final Context context) {
        return getStatusBarHeight(context.getResources());
    }

    /**
     * Looks up the platform's status_bar_height dimension; when the id is 0 the cached value is
     * returned unchanged, which is -1 if no lookup has yet succeeded.
     */
    public static int getStatusBarHeight(final Resources resources) {
        final int resourceId =
                resources.getIdentifier("status_bar_height", "dimen", "android");

        if (resourceId > 0) {
            mStatusBarHeight = resources.getDimensionPixelSize(resourceId);
        }

        return mStatusBarHeight;
    }


    /**
     * Returns every installed widget provider as reported by AppWidgetManager, with no filtering.
     */
    private static List<AppWidgetProviderInfo> getAllInstalledProviders(Context context) {
        SystemClock.uptimeMillis();
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        List<AppWidgetProviderInfo> result = appWidgetManager.getInstalledProviders();
        return result;
    }

    /**
     * Collects the receivers that answer three fixed broadcast actions into one set, so a receiver
     * matching several actions appears once; for a receiver query the ResolveInfo carries the
     * receiver in activityInfo. No matches give an empty set.
     */
    private static Set<ComponentName> getWidgetsShallBeFiltered(Context context) {
        PackageManager packageManager = context.getPackageManager();

        // filter easy mode widgets
        Set<ComponentName> filterWidgets = new HashSet<ComponentName>();
        final Intent intent = new Intent("android.appwidget.action.EASY_MODE");
        List<ResolveInfo> list = packageManager.queryBroadcastReceivers(intent, 0);
        if (list != null && !list.isEmpty()) {
            for (ResolveInfo info : list) {
                filterWidgets.add(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
            }
        }

        // Add Magazine Widgets to filtered Widget List
        final Intent magazineintent = new Intent("android.appwidget.action.MAGAZINE_WIDGET");
        List<ResolveInfo> magazinelist = packageManager.queryBroadcastReceivers(magazineintent, 0);
        if (magazinelist != null && !magazinelist.isEmpty()) {
            for (ResolveInfo info : magazinelist) {
                filterWidgets.add(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
            }
        }

        // Add FAVORITEAPPS widget to Filter
        final Intent faineintent = new Intent("android.appwidget.action.FAVORITEAPPS_WIDGET");
        List<ResolveInfo> faList = packageManager.queryBroadcastReceivers(faineintent, 0);
        if (faList != null && !faList.isEmpty()) {
            for (ResolveInfo info : faList) {
                filterWidgets.add(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
            }
        }

        for (ComponentName name : filterWidgets) {
        }

        return filterWidgets;
    }

    /**
     * Keeps, in installed order, only providers whose category includes the home screen and that
     * are not in the filtered set; a null installed list gives an empty list.
     */
    public static List<AppWidgetProviderInfo> getAppWidgetProviders(Context context) {
        SystemClock.uptimeMillis();

        final Set<ComponentName> easyWidgets = getWidgetsShallBeFiltered(context);

        List<AppWidgetProviderInfo> availableProvider = new ArrayList<AppWidgetProviderInfo>();
        List<AppWidgetProviderInfo> installed = getAllInstalledProviders(context);
        if (installed != null) {
            for (AppWidgetProviderInfo info : installed) {
                if ((info.widgetCategory & AppWidgetProviderInfo.WIDGET_CATEGORY_HOME_SCREEN) != 0) {
                    if (easyWidgets.contains(info.provider)) {
                        continue;
                    }
                    availableProvider.add(info);
                }
            }
        }

        return availableProvider;
    }

    /**
     * Orders cells by row (y) first, then column (x), returning -1, 0 or 1. Example: (3,1) before
     * (0,2) gives -1 because row 1 < 2; (3,2) against (1,2) gives 1; equal cells give 0.
     */
    public static int compareCell(final Point cell1, final Point cell2) {
        int result = -1;

        if (cell1.y >= cell2.y) {
            if (cell1.y == cell2.y) {
                if (cell1.x >= cell2.x) {
                    result = cell1.x > cell2.x ? 1 : 0;
                }
            } else {
                result = 1;
            }
        }

        return result;
    }

    /**
     * Sorts in place by cell in reading order; Collections.sort is stable, so items sharing a cell
     * keep their relative order.
     */
    public static void sortByCell(final List<ModelItem> list) {
        Collections.sort(list, new Comparator<ModelItem>() {
            @Override
            public int compare(final ModelItem pair1, final ModelItem pair2) {
                final Point point1 = pair1.getLayoutParams().getCell();
                final Point point2 = pair2.getLayoutParams().getCell();

                return compareCell(point1, point2);
            }
        });
    }

    /**
     * Gathers the top activity of each running task as its ComponentName string and reports
     * whether one fixed component string is among them; the insertion order of the list does not
     * affect the contains check.
     */
    public static boolean isPresentRecentActivityOnScreen(Context context) {
        List<ActivityManager.RunningTaskInfo> runningTask;
        ArrayList<String> runningactivities = new ArrayList<String>();
        ActivityManager activityManager =
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        runningTask = activityManager.getRunningTasks(Integer.MAX_VALUE);
        if (runningTask != null) {
            for (int i = 0; i < runningTask.size(); ++i) {
                runningactivities.add(0, runningTask.get(i).topActivity.toString());
            }
        }
        return runningactivities
                .contains("ComponentInfo{com.android.systemui/com.android.systemui.recents.RecentsActivity}")
                ? true : false;
    }

    /**
     * Looks up a Configuration field by name through the Reflection helper and returns true only
     * when both the field and the configuration are present and its value is a positive integer.
     */
    public static boolean getMobileKeyboardCovered(final Configuration configuration) {
        final Field covered = Reflection.getField(Configuration.class, "mobileKeyboardCovered",
                true);
        boolean result;

        if (covered != null && configuration != null) {
            final Object value = Reflection.getFieldValue(configuration, covered);

            result = value != null && ((Integer) value) > 0;
        } else {
            result = false;
        }

        return result;
    }

    /**
     * True when the values differ by less than FEPS; the comparison is strict, so a difference
     * equal to FEPS counts as unequal.
     */
    public static boolean compareFloatValue(final float value1, final float value2) {
        return Math.abs(value1 - value2) < FEPS;
    }

    public static Uri createUriForResource(final Resources res, final int resId) {
        String ns = res.getResourcePackageName(resId);
        String type = res.getResourceTypeName(resId);
        String name = res.getResourceEntryName(resId);

        Uri uri = Uri.parse("android.resource://" + ns + "/" + type + "/" + name);

        return uri;
    }

    /**
     * Starts from an explicit main-activity intent for a fixed gallery component, which also adds
     * the launcher category, then switches the action to PICK for any image type. If that
     * component is not installed, starting the intent throws ActivityNotFoundException.
     */
    public static Intent getGalleryIntent() {
        final String mGalleryPackageName = "com.sec.android.gallery3d";
        final String mGalleryClassName = "com.sec.android.gallery3d.app.GalleryOpaqueActivity";
        Intent mGalleryIntent = Intent.makeMainActivity(new ComponentName(mGalleryPackageName, mGalleryClassName));
        mGalleryIntent.setAction(Intent.ACTION_PICK);
        mGalleryIntent.setType("image/*");

        return mGalleryIntent;
    }

    /**
     * Reads the picker's extras and returns the first URI as a string only when the count is
     * exactly one and the list is non-empty; otherwise null. The list is cleared inside the bundle
     * after reading, so a second call on the same intent returns null.
     */
    public static String getImagePath(final Intent data) {
        String result = null;

        Bundle bundle = data.getExtras();
        if (bundle == null) {
            Log.e(TAG, "getImagePath: bundle null!", new IllegalAccessError());
        } else {
            if (bundle.containsKey("selectedCount")) {
                int selected_count = bundle.getInt("selectedCount");
                if (selected_count == 1) {
                    ArrayList<Uri> selectedItems =
                            (ArrayList<Uri>) bundle.get("selectedItems");
                    if (selectedItems != null && !selectedItems.isEmpty()) {
                        Uri filePath = selectedItems.get(0);
                        result = filePath.toString();

                        selectedItems.clear();
                    }
                }
            }
        }

        return result;
    }

    /**
     * PRIMARY strength ignores case and accent differences, so "a", "A" and "á" compare equal;
     * each call returns a new collator for the current locale.
     */
    public static Collator getCollator(Context aContext) {
        Locale locale = aContext.getResources().getConfiguration().locale;
        Collator collator = Collator.getInstance(locale);
        collator.setStrength(Collator.PRIMARY);
        return collator;
    }

    public static String getAppIconPath(Context context, ComponentName componentName) {
        String iconPath = null;

        PackageManager pm = context.getPackageManager();

        try {
            String gamePackageName = componentName.getPackageName();

            Intent intent = new Intent();
            intent.setComponent(componentName);

            ResolveInfo resolveInfo = pm.resolveActivity(intent, 0);
            int iconResourceId = resolveInfo.getIconResource();

            if (iconResourceId == 0) {
                // fall back to the application icon
                ApplicationInfo applicationInfo =
                        pm.getApplicationInfo(gamePackageName, PackageManager.GET_META_DATA);
                iconResourceId = applicationInfo.icon;
            }

            if (iconResourceId == 0) {
                iconPath = "fake, not found. ";
            } else {
                iconPath = "android.resource://" + gamePackageName + "/" + iconResourceId;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            iconPath = "fake, NameNotFoundException.";
        } catch (NullPointerException e) {
            e.printStackTrace();
            iconPath = "fake, null pointer catch. component = " + componentName;
        }

        return iconPath;
    }

    /**
     * Only the focused view's window token can dismiss the keyboard; with nothing focused the call
     * does nothing.
     */
    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity
                .getSystemService(Activity.INPUT_METHOD_SERVICE);

        View currentFocus = activity.getCurrentFocus();
        if (currentFocus != null) {
            inputMethodManager.hideSoftInputFromWindow(
                    currentFocus.getWindowToken(),
                    0);
        }
    }

    /**
     * Hides a visible cursor and installs a one-shot touch listener that shows it again and
     * removes itself. Returning true consumes that first touch, so the EditText does not handle it
     * itself; the listener replaces any touch listener already set, and when the cursor is already
     * hidden nothing changes.
     */
    public static void clearFocusCursorEditTextBox(final EditText editText) {
        if (editText.isCursorVisible()) {
            editText.setCursorVisible(false);

            // Change cursor visibility when touched contact text edit box
            editText.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(final View v, MotionEvent event) {
                    editText.setCursorVisible(true);
                    editText.setOnTouchListener(null);

                    return true;
                }
            });
        }
    }

    /**
     * Tests screen coordinates against the view's on-screen rectangle with every edge inclusive.
     * Example: a view at (100, 200) sized 50x40 contains rx 150 but not 151, and ry 240 but not
     * 241.
     */
    public static boolean isViewContains(final View view, float rx, float ry) {
        view.getLocationOnScreen(pointOnWindows);
        //window 좌표 - 왼쪽 상단
        int x = pointOnWindows[0];
        int y = pointOnWindows[1];
        //view의 width, height
        int w = view.getWidth();
        int h = view.getHeight();
        // 주어진 좌표(rx, ry)가 view 내부의 좌표인지 아닌지를 판별한다.
        boolean isInView = !(rx < x || rx > x + w || ry < y || ry > y + h);

        return isInView;
    }

    /**
     * Returns one seventh of the heap class in bytes, using the large heap class when the app
     * requests it. Example: 192 MB gives 192*1048576/7 = 28760941; the long arithmetic keeps large
     * heap classes from overflowing int before the division.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static int calculateMemoryCacheSize(Context context) {
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);

        boolean largeHeap = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_LARGE_HEAP) != 0;
        int memoryClass = am.getMemoryClass();
        if (largeHeap && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            memoryClass = am.getLargeMemoryClass();
        }
        // Target 1/7 of the available heap.
        return (int) (1024L * 1024L * memoryClass / 7);
    }

    /**
     * Draws the view at full size, then DST_IN with a black of the given alpha scales every
     * pixel's alpha by alpha/255 and ignores the black's color; alpha 128 leaves an opaque pixel
     * about half transparent. A view with zero width or height makes createBitmap throw.
     */
    public static Bitmap getBitmapFromView(View view, @IntRange(from = 0, to = 255) int alpha) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        view.draw(c);

        int colour = Color.argb(alpha, 0, 0, 0);
        c.drawColor(colour, PorterDuff.Mode.DST_IN);
        return bitmap;
    }

    /**
     * The usable screen size is read from display metrics only while either stored value is 0,
     * then reused from ApplicationConfiguration on later calls. Each view type subtracts its own
     * chrome from that size; for AppTray the start margin is removed twice, for both sides, so
     * 1080 wide with a 24 px margin gives 1032. Types not listed get (0, 0).
     */
    public static PointF getGridSize(final Resources res, final EViewType viewType) {
        PointF size = new PointF();

        if (ApplicationConfiguration.getUsableScreenWidth() == 0.0f ||
                ApplicationConfiguration.getUsableScreenHeight() == 0.0f) {
            DisplayMetrics metrics = res.getDisplayMetrics();
            ApplicationConfiguration.setUsableScreenHeight(metrics.heightPixels);
            ApplicationConfiguration.setUsableScreenWidth(metrics.widthPixels);
        }

        switch (viewType) {
            case Favorites:
                size.set(getDimension(res, R.dimen.favorities_grid_width),
                        getDimension(res, R.dimen.favorities_height));
                break;

            case Game: {
                // subtract the status bar height as well
                float diffGame = getDimension(res, R.dimen.game_indicator_height) +
                        getDimension(res, R.dimen.game_bootom_panel_height) + getDimension(res, R.dimen.status_bar_height);
                size.set(ApplicationConfiguration.getUsableScreenWidth(),
                        ApplicationConfiguration.getUsableScreenHeight() - diffGame);

            }
            break;

            case AppTray:
                // subtract the status bar height as well
                float diffAppTray = getDimension(res, R.dimen.app_tray_pageindicator_height)
                        + getDimension(res, R.dimen.favorities_height)
                        + getDimension(res, R.dimen.status_bar_height);

                size.set(ApplicationConfiguration.getUsableScreenWidth()
                                - getDimension(res, R.dimen.app_tray_page_grid_margin_start) * 2,
                        ApplicationConfiguration.getUsableScreenHeight() - diffAppTray);
                break;

            case ZeroPage:
                size.set(ApplicationConfiguration.getUsableScreenWidth(),
                        getDimension(res, R.dimen.app_tray_zeropage_grid_height));
                break;

            default:
                break;
        }

        return size;
    }

    /**
     * Only Game has a cell size: a fixed 2x6 grid with offset gaps between cells. Example: grid
     * 1080x1500 with offsets 24 and 12 gives (1080 - 24)/2 = 528 by (1500 - 12*5)/6 = 240; other
     * types get (0, 0).
     */
    public static PointF getGridCellSize(final Resources res, final EViewType viewType) {

        PointF size = new PointF();

        switch (viewType) {
            case Game: {
                PointF gridSize = getGridSize(res, viewType);
                float gridWidth = gridSize.x;
                float gridHeight = gridSize.y;

                final int columns = 2;
                final int rows = 6;

                float dynamicCellWidth = (gridWidth - getDimension(res, R.dimen.game_offset_x) * (columns - 1)) / columns;
                float dynamicCellHeight = (gridHeight - getDimension(res, R.dimen.game_offset_y) * (rows - 1)) / rows;

                size.set(dynamicCellWidth, dynamicCellHeight);
                break;
            }

            default:
                break;
        }

        return size;
    }

    /**
     * Clears this package's preferred activities and opens the home settings
     * so that the user can choose the default launcher.
     *
     * @param context
     */
    public static void startSelectingDefaultHomeLauncher(Context context) {
        // The toast is shown before preferences are cleared; FLAG_ACTIVITY_NEW_TASK is needed
        // because the context may not be an activity.
        Toast.makeText(context, getResourceString(context.getResources(),
                R.string.game_welcome_game_mod_not_supported), Toast.LENGTH_SHORT).show();

        Utils.clearPackagePreferredActivities(context);
        Intent intent = new Intent(Settings.ACTION_HOME_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * safe method, catch SecurityException on packageManager#clearPackagePreferredActivities()
     */
    public static void clearPackagePreferredActivities(@NonNull Context context) {
        // Clears only the preferred activities of this application's own package, taken from the
        // application context.
        PackageManager packageManager = context.getPackageManager();
        String packageName = context.getApplicationContext().getPackageName();
        try {
            packageManager.clearPackagePreferredActivities(packageName);
        } catch (SecurityException ex) {
            Log.e(TAG, "clearPackagePreferredActivities: exception "
                    + "packageName=" + packageName, ex);
        }
    }

    /**
     * duration is in milliseconds; zero or a negative value does nothing, and the vibrator call
     * needs the VIBRATE permission.
     */
    public static void vibro(@NonNull Context context, int duration) {
        if (duration > 0) {
            Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            //noinspection deprecation
            v.vibrate(duration);
        }
    }

    /**
     * Callback for readFileByLine, called once per line in file order on the reading thread.
     */
    public interface ReaderListener {
        void onStringRead(final String string);
    }
}
