/*
 * Converts drawables, resources and bitmaps into ARGB_8888 icon bitmaps scaled to the system app
 * icon size, and encodes bitmaps as PNG bytes. The icon size (sIconWidth/sIconHeight) and the
 * density used for resource lookups (mIconDpi) are computed lazily on first use and cached in
 * static fields. The two createIconBitmap overloads draw through one shared static Canvas and Rect
 * and are synchronized for that reason. loadBitmap calls setIconDpi on first use, which also
 * builds the default icon through createIconBitmap.
 */
package com.samsung.sgi.app.launcher.datamanager;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.ByteArrayOutputStream;

public class BitmapUtils
{
    private static int sIconWidth = -1;
    private static int sIconHeight = -1;

    private static final Canvas sCanvas = new Canvas();
    private final static Rect sOldBounds = new Rect();

    private static Bitmap mDefaultIcon;
    /**
     * Zero means not computed yet; loadBitmap checks for this and calls setIconDpi before reading
     * it.
     */
    private static int mIconDpi=0;

    private static final String TAG = BitmapUtils.class.getSimpleName();

    public synchronized static Bitmap loadBitmap(Context context, Resources res, int resource, int width, int height) {
        Bitmap icon = null;
        if (mIconDpi == 0)
            setIconDpi(context);

        // Resource id 0 is never valid, so it returns null without a lookup, as a missing resource
        // does after the logged exception.
        if (resource != 0) {
            try {
                Drawable drawable = res.getDrawableForDensity(resource, mIconDpi);
                icon = BitmapUtils.getBitmap(drawable, width, height);
            } catch (Resources.NotFoundException e) {
                Log.e("Launcher.Utils", "Resource loading error");
            }
        }
        return icon;
    }

    public static Bitmap getBitmap(Drawable drawable, int decodeWidth, int decodeHeight) {
        Bitmap bitmap;

        if (drawable == null) {
            return null;
        } else {
            int width = drawable.getIntrinsicWidth();
            int height = drawable.getIntrinsicHeight();

            // Fits by the tighter ratio: a 96x48 drawable into 48x48 gives ratios 0.5 and 1.0,
            // scale 0.5, and is drawn as 48x24 at the top left; the rest stays transparent.
            float rationX = decodeWidth / (float)width;
            float rationY = decodeHeight / (float)height;
            float scale = Math.min(rationX, rationY);

            bitmap = Bitmap.createBitmap(decodeWidth, decodeHeight, Bitmap.Config.ARGB_8888);
            BitmapUtils.renderDrawableToBitmap(drawable, bitmap, 0, 0, width, height, scale );

            return bitmap;
        }
    }

    public static void renderDrawableToBitmap(
            Drawable d, Bitmap bitmap, int x, int y, int w, int h, float scale) {
        // -1 means no color multiply; it is also opaque white, which multiplying would leave
        // unchanged anyway.
        renderDrawableToBitmap(d, bitmap, x, y, w, h, scale, -1);
    }

    public static void renderDrawableToBitmap(Drawable d, Bitmap bitmap, int x, int y, int w, int h,
                                              float scale, int multiplyColor) {
        if (bitmap != null) {
            Canvas c = new Canvas(bitmap);
            c.scale(scale, scale);
            // Saves the caller's bounds so drawing at this size leaves the drawable's bounds as
            // they were.
            Rect oldBounds = d.copyBounds();
            d.setBounds(x, y, x + w, y + h);
            d.draw(c);
            d.setBounds(oldBounds); // Restore the bounds
            if (multiplyColor != -1) {
                c.drawColor(multiplyColor, PorterDuff.Mode.MULTIPLY);
            }
            // Detaches the bitmap from the canvas so the canvas no longer points at it.
            c.setBitmap(null);
        }
    }

    public static Bitmap getDefaultIcon(Context context)
    {
        // Ignores the context and decodes the platform default app icon from system resources,
        // throwing IllegalStateException when decoding yields null.
        Bitmap result = BitmapFactory.decodeResource(Resources.getSystem(), android.R.mipmap.sym_def_app_icon);
        if(result == null)
            throw new IllegalStateException();
        return result;
    }


    private static Bitmap createDefaultBitmap(Resources res, int resource, Context app)
    {
        // Depends on mIconDpi already being set, which is why setIconDpi calls this after
        // assigning it.
        Drawable d = res.getDrawableForDensity(resource, mIconDpi);
        Bitmap b = createIconBitmap(d, app);
        return b;
    }

    /**
     * Returns an ARGB_8888 bitmap of the app icon size with the drawable
     * scaled down to fit and centered.
     */
    public synchronized static Bitmap createIconBitmap(Drawable icon, Context context) {
        if (sIconWidth == -1) {
            // Width and height share one value because app_icon_size is a single square dimension.
            sIconHeight = sIconWidth = context.getResources().getDimensionPixelSize(
                    android.R.dimen.app_icon_size);
        }

        if (icon instanceof PaintDrawable) {
            PaintDrawable painter = (PaintDrawable) icon;
            // Gives size-less paint drawables the icon size, so they take the intrinsic-size
            // branch below and fill the icon.
            painter.setIntrinsicWidth(sIconWidth);
            painter.setIntrinsicHeight(sIconHeight);
        } else if (icon instanceof BitmapDrawable) {
            // Ensure the bitmap has a density.
            BitmapDrawable bitmapDrawable = (BitmapDrawable) icon;
            Bitmap bitmap = bitmapDrawable.getBitmap();
            if (bitmap.getDensity() == Bitmap.DENSITY_NONE) {
                bitmapDrawable.setTargetDensity(context.getResources().getDisplayMetrics());
            }
        }
        float scale = 1.0f;
        int sourceWidth = icon.getIntrinsicWidth();
        int sourceHeight = icon.getIntrinsicHeight();

        // Some drawables have no intrinsic width - e.g. solid colours.
        if (sourceWidth > 0 && sourceHeight > 0) {
            // There are intrinsic sizes.
            icon.copyBounds(sOldBounds);
            // Bounds stay at the unscaled source size; the canvas scale below does the shrinking.
            icon.setBounds(0, 0, sourceWidth, sourceHeight);
            // Only shrinks, never enlarges: with a 48px icon size, 96x72 gives scale min(0.5,
            // 0.667) = 0.5, so 48x36, dx 0, dy 12, and the canvas shifts down 6 to center it.
            if (sourceWidth > sIconWidth || sourceHeight > sIconHeight) {
                scale = Math.min((float) sIconWidth / sourceWidth, (float) sIconHeight / sourceHeight);
                sourceWidth = (int) (sourceWidth * scale);
                sourceHeight = (int) (sourceHeight * scale);
            }
        } else {
            // No intrinsic size -- just set the bounds to the dimension.
            sourceWidth = sIconWidth;
            sourceHeight = sIconHeight;
            icon.copyBounds(sOldBounds);
            icon.setBounds(0, 0, sIconWidth, sIconHeight);
        }
        int dx = (sIconWidth - sourceWidth);
        int dy = (sIconHeight - sourceHeight);

        Bitmap bitmap = Bitmap.createBitmap(sIconWidth, sIconHeight,
                Bitmap.Config.ARGB_8888);

        // The bitmap should fill the size dimension.
        sCanvas.setMatrix(null);
        sCanvas.setBitmap(bitmap);
        sCanvas.translate(dx * 0.5f, dy * 0.5f);
        sCanvas.scale(scale, scale);
        icon.draw(sCanvas);
        icon.setBounds(sOldBounds);
        // Releases the new bitmap from the shared canvas so a later call cannot draw into it.
        sCanvas.setBitmap(null);

        return bitmap;
    }

    public static void setIconDpi(Context app) {
        Resources appRes = app.getResources();
        Resources sysRes = Resources.getSystem();
        int targetIconSize = appRes.getDimensionPixelSize(android.R.dimen.app_icon_size);
        int stdIconSize = sysRes.getDimensionPixelSize(android.R.dimen.app_icon_size);
        DisplayMetrics dm = appRes.getDisplayMetrics();

        // When the app icon is no larger than the system one, the display density is used as is;
        // otherwise the density is scaled up and rounded up to the next standard bucket.
        if(targetIconSize <= stdIconSize) {
            mIconDpi = dm.densityDpi;
        } else {
            // Example: target 72, standard 48, display 320 dpi gives 72 / 48 * 320 = 480, above
            // DENSITY_XHIGH (320), so DENSITY_XXHIGH is chosen.
            int targetDPI = (int) (targetIconSize / (float) stdIconSize * dm.densityDpi);
            if(targetDPI <= DisplayMetrics.DENSITY_LOW)
                mIconDpi = DisplayMetrics.DENSITY_LOW;
            else if (targetDPI <= DisplayMetrics.DENSITY_MEDIUM)
                mIconDpi = DisplayMetrics.DENSITY_MEDIUM;
            else if (targetDPI <= DisplayMetrics.DENSITY_HIGH)
                mIconDpi = DisplayMetrics.DENSITY_HIGH;
            else
            if (targetDPI <= DisplayMetrics.DENSITY_XHIGH) {
                mIconDpi = DisplayMetrics.DENSITY_XHIGH;
            }

            else
                mIconDpi = DisplayMetrics.DENSITY_XXHIGH;
        }

        com.samsung.android.game.gamebox.util.Log.i(TAG, "setIconDPI mIconDpi="+mIconDpi);

        mDefaultIcon  = createDefaultBitmap(sysRes, android.R.mipmap.sym_def_app_icon, app);
    }

    /**
     * Returns the bitmap scaled down to fit the app icon size and centered on an
     * ARGB_8888 bitmap of that size, or the bitmap itself if it already fills it.
     */
    public synchronized static Bitmap createIconBitmap(Bitmap icon, Context context) {
        if (sIconWidth == -1) {
            // Truncates with getDimension, while the drawable overload rounds with
            // getDimensionPixelSize; whichever overload runs first fixes the cached size for both.
            sIconHeight = sIconWidth = (int)context.getResources().getDimension(
                    android.R.dimen.app_icon_size);
        }

        int sourceWidth = icon.getWidth();
        int sourceHeight = icon.getHeight();
        float scale = 1.0f;

        if (sourceWidth > sIconWidth || sourceHeight > sIconHeight) {
            scale = Math.min((float) sIconWidth / sourceWidth, (float) sIconHeight / sourceHeight);
            sourceWidth = (int) (sourceWidth * scale);
            sourceHeight = (int) (sourceHeight * scale);
        }

        int dx = (sIconWidth - sourceWidth);
        int dy = (sIconHeight - sourceHeight);
        // Makes a new bitmap only when the source was shrunk or is smaller than the icon size, as
        // 32x32 into 48 which is shifted by 8 each way; a source exactly at icon size is returned
        // as the same object.
        if ((scale < 1.0f) || (dx > 0) || (dy > 0)) {
            Bitmap bitmap = Bitmap.createBitmap(sIconWidth, sIconHeight,
                    Bitmap.Config.ARGB_8888);

            // The bitmap should fill the size dimension.
            sCanvas.setMatrix(null);
            sCanvas.setBitmap(bitmap);
            sCanvas.translate(dx * 0.5f, dy * 0.5f);
            sCanvas.scale(scale, scale);
            sCanvas.drawBitmap(icon, 0, 0, null);
            icon = bitmap;
            sCanvas.setBitmap(null);
        }

        return icon;
    }

    // encode bitmap as PNG bytes
    public static byte[] getBitmapBytes(Bitmap bmp) {
        if(bmp == null)
            return null;
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument 100 does not affect the output.
        bmp.compress(Bitmap.CompressFormat.PNG, 100 , stream);
        return stream.toByteArray();
    }

    public static android.graphics.Bitmap getIconByResource(Context app, String gearPackage, String gearFile) throws PackageManager.NameNotFoundException
    {
        Bitmap result = null;

        PackageManager packageManager = app.getPackageManager();
        // Throws NameNotFoundException when the package is not installed, before any lookup.
        Resources resc = packageManager.getResourcesForApplication(gearPackage);
        // With null type and package, the name must be fully qualified as package:type/entry; an
        // unmatched name gives 0 and the method returns null.
        int id = resc.getIdentifier(gearFile, null, null);
        if(id != 0)
            result = BitmapFactory.decodeResource(resc, id);

        return result;
    }

}
