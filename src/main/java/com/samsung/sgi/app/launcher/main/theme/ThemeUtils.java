/*
 * Turns launcher icons and drawables into fixed-size ARGB_8888 bitmaps. It shrinks oversized
 * sources to fit, centres them, tints them through their alpha mask, and layers them onto
 * background or outline bitmaps. Static state drives it: init stores the application and its
 * resources, initStatics fills the icon size and paints lazily on the first createIconBitmap call,
 * and setIconDpi picks the density used when loading drawables. Both createIconBitmap overloads
 * draw through one shared Canvas and are synchronized on the class, which serialises use of that
 * canvas. beginDocument is a separate helper that moves an XML pull parser to its first element
 * and checks its name.
 */
package com.samsung.sgi.app.launcher.main.theme;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.util.DisplayMetrics;

import com.samsung.android.game.gamebox.util.Log;
import com.samsung.sgi.app.launcher.R;
import com.samsung.sgi.app.launcher.main.LauncherApplication;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ThemeUtils {
  private static final String TAG = "Launcher.ThemeUtils";
  /**
   * Set by init; getDefaultIcon passes it on as the Context for createIconBitmap.
   */
  private static LauncherApplication application = null;
  /**
   * Overwritten each time getDefaultIcon or setIconDpi rebuilds the default icon.
   */
  private static Bitmap mDefaultIcon;
  /**
   * Built lazily by initPaint on the first load3rdAppIconBitmap call that has a background.
   */
  private static Paint mPaint;
  /**
   * 0 means no density chosen yet: loadBitmap then calls setIconDpi, and createDefaultBitmap falls
   * back to the display density.
   */
  private static int mIconDpi = 0;
  private static final Paint sBlurPaint = new Paint();
  private static final Paint sDisabledPaint = new Paint();
  /**
   * -1 marks the icon size as not loaded; both createIconBitmap overloads test it to run
   * initStatics once.
   */
  private static int sIconWidth = -1;
  private static int sIconHeight = -1;
  /**
   * Reused by both createIconBitmap overloads; each call resets its matrix first and detaches the
   * target bitmap at the end.
   */
  private static final Canvas sCanvas = new Canvas();
  /**
   * Holds a drawable's bounds while it is drawn so they can be put back afterwards.
   */
  private static final Rect sOldBounds = new Rect();
  /**
   * Set by init; createDefaultBitmap reads these, so init must run before getDefaultIcon or
   * setIconDpi.
   */
  private static Resources appRes;
  private static Resources sysRes;
  /**
   * 0 means not yet read; load3rdAppIconBitmap fetches it from the theme manager until it is
   * non-zero.
   */
  private static float THIRD_APP_SCALE_RATE = 0.0F;

  public static void init(LauncherApplication app) {
    application = app;
    appRes = app.getResources();
    sysRes = Resources.getSystem();
  }

  /**
   * Uses the app_icon_size dimension for both sides, so every normalised icon is square.
   */
  private static void initStatics(Context context) {
    Resources resources = context.getResources();
    DisplayMetrics metrics = resources.getDisplayMetrics();
    final float density = metrics.density;

    sIconWidth = sIconHeight =
        (int) resources.getDimension(R.dimen.app_icon_size);

    // The blur radius is 5 dp; at density 2.0 it is 10 px.
    sBlurPaint.setMaskFilter(new BlurMaskFilter(5 * density,
        BlurMaskFilter.Blur.NORMAL));

    ColorMatrix cm = new ColorMatrix();
    cm.setSaturation(0.2f);

    sDisabledPaint.setColorFilter(new ColorMatrixColorFilter(cm));
    // Alpha 0x88 is 136 of 255, about 53% opacity, on top of the 0.2 saturation.
    sDisabledPaint.setAlpha(0x88);
  }

  /**
   * Skips everything before the first start tag and throws if the document ends first or the tag
   * has another name. On success the parser is left on that tag.
   */
  public static final void beginDocument(XmlPullParser parser, String firstElementName)
      throws XmlPullParserException, IOException {
    int type;
    while ((type = parser.next()) != XmlPullParser.START_TAG
        && type != XmlPullParser.END_DOCUMENT) {
      // Empty loop
    }

    if (type != XmlPullParser.START_TAG) {
      throw new XmlPullParserException("No start tag found");
    }

    if (!parser.getName().equals(firstElementName)) {
      throw new XmlPullParserException("Unexpected start tag: found " + parser.getName()
          + ", expected " + firstElementName);
    }
  }

  /**
   * Fits the bitmap inside the box, keeping its aspect ratio, by dividing both sides by the larger
   * ratio. It enlarges as well as shrinks: 200x100 into 50x50 gives ratios 4 and 2, so 50x25. It
   * returns null for a null bitmap or any zero size.
   */
  public static Bitmap scaleBitmapToDesiredDimension(Bitmap bitmap, int desiredWidth, int desiredHeight) {

    if (bitmap == null
        || bitmap.getWidth() == 0
        || bitmap.getHeight() == 0
        || desiredWidth == 0
        || desiredHeight == 0) {
      return null;
    }

    int actualWidth = bitmap.getWidth();
    int actualHeight = bitmap.getHeight();
    int newWidth;
    int newHeight;

    float widthRatio = (float) actualWidth / (float) desiredWidth;
    float heightRatio = (float) actualHeight / (float) desiredHeight;
    float ratio = heightRatio > widthRatio ? heightRatio : widthRatio;

    if (ratio != 0) {
      newWidth = (int) (actualWidth / ratio);
      newHeight = (int) (actualHeight / ratio);
    } else {
      return bitmap;
    }

    // Passing true asks for bilinear filtering while scaling.
    Bitmap newBit = Bitmap.createScaledBitmap(bitmap, newWidth,
        newHeight, true);
    return newBit;
  }

  public static byte[] getBitmapBytes(Bitmap bmp) {
    if (bmp == null) {
      return null;
    }
    ByteArrayOutputStream stream = new ByteArrayOutputStream();
    // PNG is lossless, so the quality value of 100 has no effect.
    bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
    byte[] byteArray = stream.toByteArray();
    return byteArray;
  }

  /**
   * Rebuilds the platform default app icon on every call, at mIconDpi or the display density, and
   * caches it in mDefaultIcon.
   */
  public static Bitmap getDefaultIcon() {
    mDefaultIcon = createDefaultBitmap(sysRes, android.R.mipmap.sym_def_app_icon, application);
    return mDefaultIcon;
  }

  private static Bitmap createDefaultBitmap(
      Resources res, int resId, Context app) {
    DisplayMetrics dm = appRes.getDisplayMetrics();
    int iconDpi = mIconDpi != 0 ? mIconDpi : dm.densityDpi;
    Drawable d = res.getDrawableForDensity(resId, iconDpi);

    // The drawable is normalised to the launcher icon size, so the result matches other icons.
    Bitmap bitmap = ThemeUtils.createIconBitmap(d, app);
    Log.i(TAG, "createDefaultBitmap:: bitmap is null");
    return bitmap;
  }

  /**
   * Only shrinks. A smaller icon is centred on a transparent square of icon size. One that already
   * matches is returned as the same object.
   */
  public static synchronized Bitmap createIconBitmap(Bitmap icon, Context context) {
    if (sIconWidth == -1) {
      initStatics(context);
    }

    int textureWidth = sIconWidth;
    int textureHeight = sIconHeight;
    int sourceWidth = icon.getWidth();
    int sourceHeight = icon.getHeight();
    float scale = 1.0f;

    // We only resize the icon only when it's bigger than the expected size
    if (sourceWidth > textureWidth || sourceHeight > textureHeight) {
      // With a texture of 96 and a source of 192x128, scale = min(0.5, 0.75) = 0.5, giving 96x64,
      // dy = 32 and a vertical offset of 16.
      scale = Math.min((float) textureWidth / sourceWidth,
          (float) textureHeight / sourceHeight);
      sourceWidth = (int) (sourceWidth * scale);
      sourceHeight = (int) (sourceHeight * scale);
    }

    int dx = (textureWidth - sourceWidth) ;
    int dy = (textureHeight - sourceHeight);

    // With no shrink and no padding, no new bitmap is needed.
    if (scale < 1.0f || dx > 0 || dy > 0) {
      Bitmap b = Bitmap.createBitmap(textureWidth, textureHeight,
          Bitmap.Config.ARGB_8888);
      // Clears the translate and scale left on the shared canvas by the previous call.
      sCanvas.setMatrix(null);
      sCanvas.setBitmap(b);
      // Translating before scaling keeps the centring offset in target pixels.
      sCanvas.translate(dx * 0.5f, dy * 0.5f);
      sCanvas.scale(scale, scale);
      sCanvas.drawBitmap(icon, 0.0f, 0.0f, null);
      icon = b;
      // Detaching stops the shared canvas from holding the result.
      sCanvas.setBitmap(null);
    }

    return icon;
  }

  /**
   * Always returns a new bitmap of icon size, with the drawable shrunk to fit and centred.
   */
  public static synchronized Bitmap createIconBitmap(Drawable icon, Context context) {
    if (sIconWidth == -1) {
      initStatics(context);
    }

    int width = sIconWidth;
    int height = sIconHeight;

    // A PaintDrawable is given the icon size as its intrinsic size, so it fills the whole bitmap.
    if (icon instanceof PaintDrawable) {
      PaintDrawable painter = (PaintDrawable) icon;
      painter.setIntrinsicWidth(width);
      painter.setIntrinsicHeight(height);
    } else if (icon instanceof BitmapDrawable) {
      BitmapDrawable bitmapDrawable = (BitmapDrawable) icon;
      // A bitmap with no density is given the display's density, so its intrinsic size is in
      // screen pixels.
      if (bitmapDrawable.getBitmap().getDensity() == Bitmap.DENSITY_NONE) {
        bitmapDrawable.setTargetDensity(context.getResources().getDisplayMetrics());
      }
    }

    // The caller's bounds are kept in sOldBounds and restored after drawing.
    icon.copyBounds(sOldBounds);

    float scale = 1.0f;
    int sourceWidth = icon.getIntrinsicWidth();
    int sourceHeight = icon.getIntrinsicHeight();

    // Drawables with no intrinsic size (such as colour drawables, which report -1) are stretched
    // over the whole icon.
    if (sourceWidth > 0 && sourceHeight > 0) {
      icon.setBounds(0, 0, sourceWidth, sourceHeight);

      // Shrink to fit when larger than the icon size
      if (sourceWidth > width || sourceHeight > height) {
        // Intrinsic 144x72 at icon 96 gives scale min(0.667, 1.333) = 0.667, so 96x48, dy = 48 and
        // a 24 px offset.
        scale = Math.min((float) width / sourceWidth,
            (float) height / sourceHeight);

        sourceWidth = (int) (scale * sourceWidth);
        sourceHeight = (int) (scale * sourceHeight);
      }
    } else {
      sourceWidth = width;
      sourceHeight = height;
      icon.setBounds(0, 0, width, height);
    }

    int dx = (width - sourceWidth);
    int dy = (height - sourceHeight);

    Bitmap b = Bitmap.createBitmap(width, height,
        Bitmap.Config.ARGB_8888);

    sCanvas.setMatrix(null);
    sCanvas.setBitmap(b);
    sCanvas.translate(dx * 0.5f, dy * 0.5f);
    sCanvas.scale(scale, scale);
    icon.draw(sCanvas);
    icon.setBounds(sOldBounds);
    sCanvas.setBitmap(null);

    return b;
  }

  /**
   * Scales by the smaller ratio so the whole drawable fits, anchored top-left rather than centred.
   * 48x24 into 96x96 gives ratios 2 and 4, so the drawable fills the top 96x48.
   */
  public static Bitmap getBitmap(Drawable drawable, int dstWidth, int dstHeight) {
    if (drawable == null) {
      return null;
    }
    Bitmap bmp;
    int srcWidth = drawable.getIntrinsicWidth();
    int srcHeight = drawable.getIntrinsicHeight();
    float rationX = (float) dstWidth / srcWidth;
    float rationY = (float) dstHeight / srcHeight;
    float ratio = Math.min(rationX, rationY);
    bmp = Bitmap.createBitmap(dstWidth, dstHeight, Bitmap.Config.ARGB_8888);
    renderDrawableToBitmap(drawable, bmp, 0, 0, srcWidth, srcHeight, ratio);
    return bmp;
  }

  /**
   * -1 tells the full overload to apply no colour multiply.
   */
  public static void renderDrawableToBitmap(Drawable drawable, Bitmap bitmap, int x, int y, int w,
      int h, float scale) {
    renderDrawableToBitmap(drawable, bitmap, x, y, w, h, scale, -1);
  }

  public static void renderDrawableToBitmap(Drawable drawable, Bitmap bitmap,
      int x, int y, int w, int h, float scale,
      int multiplyColor) {
    if (bitmap != null) {
      Canvas canvas = new Canvas(bitmap);
      // Scaling comes before setBounds, so x, y, w and h are in unscaled units.
      canvas.scale(scale, scale);
      Rect oldBounds = drawable.copyBounds();
      drawable.setBounds(x, y, x + w, y + h);
      drawable.draw(canvas);
      // Restoring the bounds leaves a shared drawable as the caller had it.
      drawable.setBounds(oldBounds); // Restore the bounds
      // -1 is opaque white, and a white multiply would leave pixels unchanged, so skipping it
      // loses nothing.
      if (multiplyColor != -1) {
        canvas.drawColor(multiplyColor, PorterDuff.Mode.MULTIPLY);
      }
      canvas.setBitmap(null);
    }
  }

  /**
   * Like getBitmap, but centres the drawable along its shorter side. 48x24 into 96x96 gives ratio
   * 2 and a drawn height of 48, so y is offset by (96 - 48) / 2 = 24. Square sources get no
   * offset.
   */
  public static Bitmap getBitmapWithTheme(Drawable drawable, int dstWidth, int dstHeight) {
    if (drawable == null) {
      return null;
    }
    Bitmap bmp;
    int srcWidth = drawable.getIntrinsicWidth();
    int srcHeight = drawable.getIntrinsicHeight();
    float rationX = (float) dstWidth / srcWidth;
    float rationY = (float) dstHeight / srcHeight;
    float ratio = Math.min(rationX, rationY);
    bmp = Bitmap.createBitmap(dstWidth, dstHeight, Bitmap.Config.ARGB_8888);
    if (bmp != null) {
      Canvas c = new Canvas(bmp);

      if (srcWidth > srcHeight) {
        c.translate(0, (dstHeight - srcHeight * ratio) / 2);
      } else if (srcHeight > srcWidth) {
        c.translate((dstWidth - srcWidth * ratio) / 2, 0);
      }

      c.scale(ratio, ratio);
      Rect oldBounds = drawable.copyBounds();
      drawable.setBounds(0, 0, srcWidth, srcHeight);
      drawable.draw(c);
      drawable.setBounds(oldBounds);
      c.setBitmap(null);
    }
    return bmp;
  }

  /**
   * Draws the background at full size, then the icon centred on it and scaled by the theme's rate.
   * With no background the icon is returned unchanged.
   */
  public static Bitmap load3rdAppIconBitmap(Bitmap icon, Bitmap aBackground, int iconWidth, int iconHeight) {
    if (icon == null) {
      return null;
    }

    if (THIRD_APP_SCALE_RATE == 0.0f) {
      THIRD_APP_SCALE_RATE = LauncherApplication.getThemeManager().getChangeableStyle()
          .getIconScale();
    }

    if (aBackground != null) {
      Bitmap bg = aBackground;
      if (mPaint == null) {
        initPaint();
      }
      int tempWidth = icon.getWidth();
      int tempHeight = icon.getHeight();
      float ratioScale;
      // Folds in the width correction: rate 0.8, a 192-wide icon and iconWidth 96 give 0.8 * 96 /
      // 192 = 0.4, about 77 px drawn.
      if (tempWidth != iconWidth) {
        ratioScale = THIRD_APP_SCALE_RATE
            * (float) iconWidth
            / (float) tempWidth;
      } else {
        ratioScale = THIRD_APP_SCALE_RATE;
      }
      Bitmap result = Bitmap.createBitmap(iconWidth, iconHeight,
          Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(result);
      canvas.drawBitmap(bg, 0, 0, mPaint);
      canvas.save();
      // Moving to the centre, scaling, then drawing at minus half the size makes scaling happen
      // about the centre.
      canvas.translate(iconWidth / 2.0f, iconHeight / 2.0f);
      canvas.scale(ratioScale, ratioScale);
      canvas.drawBitmap(icon, -tempWidth / 2.0f, -tempHeight / 2.0f,
          mPaint);
      canvas.restore();
      icon = result;
    }

    return icon;
  }

  private static void initPaint() {
    mPaint = new Paint();
    mPaint.setAntiAlias(true);
    mPaint.setFilterBitmap(true);
    mPaint.setDither(false);
  }

  /**
   * When mIconDpi is still 0, the context must be a LauncherApplication for setIconDpi. Id 0 and
   * missing resources both yield null.
   */
  public static synchronized Bitmap loadBitmap(Context context,
      PackageManager pm, Resources res, int id, int width, int height) {
    Bitmap newIcon = null;
    Drawable icon = null;
    if (mIconDpi == 0) {
      setIconDpi((LauncherApplication) context);
    }
    if (id != 0) {
      try {
        icon = res.getDrawableForDensity(id, mIconDpi);
      } catch (Resources.NotFoundException e) {
        android.util.Log.e("Launcher.Utils", "Resource loading error");
      }
      if (icon != null) {
        newIcon = getBitmap(icon, width, height);
      }
    }
    return newIcon;
  }

  /**
   * Keeps the display density unless the launcher icon is larger than the platform standard. In
   * that case it scales the density by the size ratio and rounds up to a bucket: 72 over 48 at 160
   * dpi gives 240, HIGH; at 320 dpi it gives 480, XXHIGH.
   */
  public static void setIconDpi(LauncherApplication app) {

    // These locals shadow the statics, but createDefaultBitmap still reads the static appRes set
    // by init.
    Resources appRes = app.getResources();
    Resources sysRes = Resources.getSystem();

    int targetIconSize =
        appRes.getDimensionPixelSize(R.dimen.app_icon_size);
    int stdIconSize =
        sysRes.getDimensionPixelSize(android.R.dimen.app_icon_size);

    DisplayMetrics dm = appRes.getDisplayMetrics();
    if (targetIconSize <= stdIconSize) {
      mIconDpi = dm.densityDpi;
    } else {
      int targetDPI = (int) (targetIconSize / (float) stdIconSize *
          dm.densityDpi);
      if (targetDPI <= 120) {
        mIconDpi = DisplayMetrics.DENSITY_LOW;

      } else if (targetDPI <= 160) {
        mIconDpi = DisplayMetrics.DENSITY_MEDIUM;

      } else if (targetDPI <= 240) {
        mIconDpi = DisplayMetrics.DENSITY_HIGH;

      } else if (targetDPI <= 320) {
        mIconDpi = DisplayMetrics.DENSITY_XHIGH;

      } else {
        mIconDpi = DisplayMetrics.DENSITY_XXHIGH;
      }
    }
    Log.i(TAG, "setIconDPI mIconDpi=" + mIconDpi);

    // Rebuilt here so the default icon uses the density just chosen.
    mDefaultIcon = createDefaultBitmap(sysRes, android.R.mipmap.sym_def_app_icon, app);

  }

  /**
   * Tints small with color and the outline layer with lineColor. It then draws the outline at full
   * size and the tinted small on top, centred and scaled, so the outline shows as a rim. A scale
   * of 0.9 on 100 px leaves a 5 px rim.
   */
  public static Bitmap getBitmapWithStroke(Context context, Bitmap small,
      Bitmap large, int color, int lineColor, float scale) {
    Bitmap bitmapWithColor = getBitmapWithColor(context, small, color);
    // For this value, large is used untinted, as given.
    if (lineColor != 0x01ffffff) {
      if (large != null) {
        large = getBitmapWithColor(context, large, lineColor);
      } else {
        large = getBitmapWithColor(context, bitmapWithColor, lineColor);
      }
    }
    int bitmapWidth = large.getWidth();
    int bitmapHeight = large.getHeight();
    Paint paint = new Paint();
    paint.setAntiAlias(true);
    paint.setFilterBitmap(true);
    paint.setDither(false);
    Bitmap resultBmp = Bitmap.createBitmap(bitmapWidth, bitmapHeight,
        Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(resultBmp);
    canvas.drawBitmap(large, 0, 0, paint);
    canvas.save();
    canvas.translate(bitmapWidth / 2.0f, bitmapHeight / 2.0f);
    canvas.scale(scale, scale);
    // small is offset by half of large's size, so it is centred exactly only when both have the
    // same size.
    canvas.drawBitmap(bitmapWithColor, -bitmapWidth / 2.0f,
        -bitmapHeight / 2.0f, paint);
    canvas.restore();
    return resultBmp;
  }

  /**
   * Paints every pixel in color, using the source alpha as coverage, since an alpha-only bitmap
   * drawn with a paint takes the paint's colour. -1 returns the input object unchanged.
   */
  public static Bitmap getBitmapWithColor(Context context, Bitmap bmp, int color) {
    if (bmp == null) {
      return null;
    }
    if (color == -1) {
      return bmp;
    }
    Paint paint = new Paint();
    paint.setColor(color);
    Bitmap resultBmp = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(resultBmp);
    canvas.drawBitmap(bmp.extractAlpha(), 0, 0, paint);
    return resultBmp;
  }

  public static Bitmap getBitmap(Drawable drawable) {
    Bitmap bmp;
    if (drawable == null) {
      return null;
    }
    // No new bitmap is made for a BitmapDrawable. Other drawables are rendered at their intrinsic
    // size and scale 1.
    if (drawable instanceof BitmapDrawable) {
      BitmapDrawable bmpDrawable = (BitmapDrawable) drawable;
      bmp = bmpDrawable.getBitmap();
    } else {
      int srcWidth = drawable.getIntrinsicWidth();
      int srcHeight = drawable.getIntrinsicHeight();
      bmp = Bitmap.createBitmap(srcWidth, srcHeight, Bitmap.Config.ARGB_8888);
      renderDrawableToBitmap(drawable, bmp, 0, 0, srcWidth, srcHeight, 1);
    }
    return bmp;
  }

  /**
   * Decodes the resource and tints it like the Bitmap overload.
   */
  public static Bitmap getBitmapWithColor(Context context, int resId, int color) {
    if (resId == 0) {
      return null;
    }
    Bitmap bmp;
    Resources res = context.getResources();
    bmp = BitmapFactory.decodeResource(res, resId);
    if (bmp == null) {
      return null;
    }
    if (color == -1) {
      return bmp;
    }
    Paint paint = new Paint();
    paint.setColor(color);
    Bitmap resultBmp = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(resultBmp);
    canvas.drawBitmap(bmp.extractAlpha(), 0, 0, paint);
    // The decoded bitmap is released once the tinted copy exists. With color -1 it is returned
    // instead and not recycled.
    bmp.recycle();
    return resultBmp;
  }
}
