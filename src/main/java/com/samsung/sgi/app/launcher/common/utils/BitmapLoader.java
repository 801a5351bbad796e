/*
 * Loads and caches launcher images: app icons keyed by component, bitmaps from resources, assets,
 * storage paths or android.resource URIs, and blurred, gradient-tinted cover backgrounds for game
 * cells. A single lazily created instance needs init before use. init stores the context, reads
 * the icon size limits and creates the RenderScript that the static blur uses, and destroy
 * releases both. Icon lookups try a custom resource id first under the default theme and fall back
 * to the system icon. Cover backgrounds chain resource, path and icon sources into
 * composeBlurBackground. tryToFreeMemory drops both caches.
 */
package com.samsung.sgi.app.launcher.common.utils;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.renderscript.Allocation;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import com.samsung.sgi.app.launcher.R;
import com.samsung.sgi.app.launcher.main.LauncherApplication;
import com.samsung.sgi.app.launcher.main.theme.ThemeManager;
import com.samsung.sgi.app.launcher.main.theme.ThemeManagerReinitListener;
import com.samsung.sgi.app.launcher.windset.Utils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

public class BitmapLoader implements ThemeManagerReinitListener {

    private static final String TAG = BitmapLoader.class.getSimpleName();
    /**
     * Bounds for isAspectAcceptable, inclusive at both ends; a 16:9 cover at about 1.778 falls
     * inside.
     */
    private static final float ID_MIN_COVER_ASPECT = 1.7F;
    private static final float ID_MAX_COVER_ASPECT = 1.8555557F;
    private static BitmapLoader instance;
    private static final String ANDROID_ASSET_PATH = "android_asset/";
    public static final String ANDROID_STORAGE_PATH = "storage";
    /**
     * Composed cover drawables keyed by ComponentName.toString(); getCoverBackground fills this
     * map and clearCache empties it.
     */
    private final Map<String, Drawable> mGameCoverBitmaps = new HashMap<>();
    /**
     * Icon drawables per component, wrapped with synchronizedMap because loadDrawableToCacheAsync
     * fills it from worker threads.
     */
    private final Map<ComponentName,Drawable> iconDrawableCache = Collections.synchronizedMap(new HashMap<ComponentName,Drawable>());
    /**
     * Upper bounds for custom-resource icons in getComponentBitmap; they stay 0 until init runs.
     */
    private int mMaxIconWidth = 0;
    private int mMaxIconHeight = 0;

    private Context context;
    private RenderScript mRenderScript;

    /**
     * Creates the instance on first call but does not initialize it; init must follow before any
     * method that reads the context.
     */
    public static BitmapLoader getInstance() {
        if (instance == null) {
            instance = new BitmapLoader();
        }
        return instance;
    }

    /**
     * The RenderScript created here is the one the static blur reads through the instance, so
     * blurring needs init first.
     */
    public void init(final Context aContext) {
        context = aContext;
        mMaxIconWidth = Utils.getDimension(aContext.getResources(), R.dimen.layout_app_icon_max_width);
        mMaxIconHeight = Utils.getDimension(aContext.getResources(), R.dimen.layout_app_icon_max_height);
        mRenderScript = RenderScript.create(aContext);
    }

    private BitmapLoader() {
        // Do nothing.
    }

    public Bitmap getBitmap(final int aResourceId) {
        return BitmapFactory.decodeResource(context.getResources(), aResourceId);
    }

    /**
     * Returning 0 means no custom resource. getDrawable and getComponentBitmap then fall back to
     * the system icon, and getCoverBackground falls back to the raw path.
     */
    public int getCustomResourceId(android.content.ComponentName aComponentName) {
        return 0;
    }

    /**
     * Warms the icon cache on the given executor. The result is discarded, and later getDrawable
     * calls for the same component read it from the cache.
     */
    public void loadDrawableToCacheAsync(ExecutorService workerThreadExector, final ComponentName aComponentName) {
        workerThreadExector.execute(new Runnable() {
            @Override
            public void run() {
                getDrawable(aComponentName);
            }
        });
    }

    public Drawable getDrawable(ComponentName aComponentName) {

        // A stored null also reads as null here, because HashMap keeps null values, so it counts
        // as a miss and is loaded again.
        Drawable iconDrawable = iconDrawableCache.get(aComponentName);

        if (iconDrawable == null)
        {
            boolean isDefaultTheme = LauncherApplication.getThemeManager().getThemeLoader().getIsUseDefaultTheme();

            // Custom resources are consulted only under the default theme; other themes go
            // straight to the system icon.
            if (isDefaultTheme)
            {
                // getCustomResourceId 를 오버라이딩 해서 리소스를 가져온다.
                int resId = getCustomResourceId(aComponentName);
                if (resId != 0)
                {
                    // 리소스 얻어 드로어블 리턴
                    iconDrawable = getDrawable(resId);
                    iconDrawableCache.put(aComponentName,iconDrawable);
                    return iconDrawable;
                }
            }
            iconDrawable = Utils.getDrawable(context,aComponentName);
            iconDrawableCache.put(aComponentName,iconDrawable);
        }
        return iconDrawable;
    }

    /**
     * Unlike getDrawable, nothing here is cached, so each call loads the bitmap again.
     */
    public Bitmap getComponentBitmap(ComponentName aComponentName) {

        int resId = 0;

        Bitmap iconBitmap = null;

        boolean isDefaultTheme = LauncherApplication.getThemeManager().getThemeLoader().getIsUseDefaultTheme();

        if (isDefaultTheme)
        {
            // getCustomResourceId 를 오버라이딩 해서 리소스를 가져온다.
            resId = getCustomResourceId(aComponentName);
        }

        if (resId != 0) {
            // 리소스 얻어 비트맵 리턴
            iconBitmap = getBitmap(resId);

            if (iconBitmap != null)
            {
                // Bitmap 이 화면에 보여져야 하는 사편보다 큰경우 재생성한다.
                if (iconBitmap.getWidth() > mMaxIconWidth || iconBitmap.getHeight() > mMaxIconHeight)
                {
                    iconBitmap = Utils.scaleBitmapToDesiredDimension(iconBitmap, mMaxIconWidth, mMaxIconHeight);
                }
            }
        } else {
            iconBitmap = Utils.getIcon(context, aComponentName);
        }

        return iconBitmap;
    }

    @Override
    public void onThemeManagerReinitialized(ThemeManager aThemeManager) {

    }

    public Bitmap drawableToBitmap(Drawable drawable) {


        Bitmap bitmap;

        // A BitmapDrawable yields its own backing bitmap, not a copy, so recycling the result also
        // affects the drawable. A null input gives null.
        if(drawable instanceof BitmapDrawable)
            bitmap = ((BitmapDrawable)drawable).getBitmap();
        else if (drawable == null )
            bitmap = null;
        else{
            // Drawables without an intrinsic size report -1, as a ColorDrawable does, so they are
            // drawn into a 1x1 bitmap rather than failing on a nonpositive size.
            int width = drawable.getIntrinsicWidth();
            width = width > 0 ? width : 1;
            int height = drawable.getIntrinsicHeight();
            height = height > 0 ? height : 1;

            bitmap = Bitmap.createBitmap(width, height,Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // This changes the drawable's own bounds, which stay at the bitmap size after the
            // call.
            drawable.setBounds(0,0,canvas.getWidth(),canvas.getHeight());
            drawable.draw(canvas);
        }
        return bitmap;
    }

    public final Context getContext() {
        return context;
    }

    /**
     * After this, blur does nothing and both getDrawable(String) and getDrawable(int) return the
     * error-color drawable; init can set the instance up again.
     */
    public final void destroy() {
        context = null;
        if (mRenderScript != null) {
            mRenderScript.destroy();
            mRenderScript = null;
        }
    }

    public Bitmap getBitmapByPath(String aPath) {
        Bitmap retVal = null;

        // The checks run in this order, so a path holding both the asset marker and a storage name
        // is read as an asset. A path matching none gives null, and aPath must not be null.
        if (aPath.contains(ANDROID_ASSET_PATH)) {
            retVal = Utils.getBitmapFromAsset(context, getCutPath(aPath));
        }else if (aPath.contains("android.resource")){
            retVal = Utils.getBitmapAndroidResource(getContext(), aPath);
        }else if (aPath.contains(ANDROID_STORAGE_PATH) || aPath.contains(getContext().getPackageName())) {
            retVal = Utils.getBitmapFromDirectory(aPath);
        }

        return retVal;
    }

    /**
     * Width over height must lie in the closed range 1.7 to about 1.856: 1920 by 1080 gives 1.778
     * and passes, while 4 by 3 gives 1.333 and fails. A zero height gives infinity or NaN, which
     * fails the bounds.
     */
    public static boolean isAspectAcceptable(float aWidth, float aHeight) {

        boolean isAcceptable = false;

        float aspectRatio = aWidth / aHeight;

        if (ID_MIN_COVER_ASPECT <= aspectRatio && aspectRatio <= ID_MAX_COVER_ASPECT) {
            isAcceptable = true;
        }

        return isAcceptable;
    }

    /**
     * Blurs aBitmap in place through the RenderScript of the initialized instance, and does
     * nothing if init never ran or destroy has run.
     */
    public static void blur(Bitmap aBitmap) {

        RenderScript rs = instance == null ? null : instance
                .mRenderScript;

        if (rs != null) {

            Allocation overlayAlloc = Allocation.createFromBitmap(rs, aBitmap);

            ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(rs, overlayAlloc.getElement());

            blur.setInput(overlayAlloc);

            // 25 is the largest radius ScriptIntrinsicBlur accepts, so composeBlurBackground gets
            // a stronger blur by calling this several times.
            blur.setRadius(25.f);
            blur.forEach(overlayAlloc);
            // Copies the blurred pixels back into the caller's bitmap; the script and allocation
            // are then destroyed so each call releases its native resources.
            overlayAlloc.copyTo(aBitmap);

            blur.destroy();
            overlayAlloc.destroy();
        }
    }

    public Drawable getCoverBackground(String aRawPath, ComponentName aComponentName) {
        Drawable retVal = mGameCoverBitmaps.get(aComponentName.toString());

        if ( retVal == null) {
            Bitmap coverBitmap = null;
            // The icon fallback clears this flag, so only bitmaps from the resource or path branch
            // are recycled after composing.
            boolean bNeedRecycle = true;

            int res = getCustomResourceId(aComponentName);

            // A custom resource id wins over aRawPath; otherwise the path is decoded by
            // getBitmapByPath.
            if (res > 0) {
                coverBitmap = getBitmap(res);
            }else {
                coverBitmap = getBitmapByPath(aRawPath);
            }

            if (coverBitmap == null) {
                coverBitmap = getComponentBitmap(aComponentName);
                bNeedRecycle = false;
            }

            // A null result is not cached, so a cover with no source is tried again on every call.
            if (coverBitmap == null) {
                return null;
            }

            // Pixel dimensions from resources are truncated to int for the composed bitmap size.
            float w = context.getResources().getDimension(R.dimen.game_cell_width);
            float h = context.getResources().getDimension(R.dimen.game_cell_height);

            int colorStart = context.getResources().getColor(R.color.game_model_item_gradient_start);
            int colorEnd = context.getResources().getColor(R.color.game_model_item_gradient_end);

            Bitmap composedBitmap = composeBlurBackground(coverBitmap,
                                                (int)w,
                                                (int)h,
                                                colorStart,
                                                colorEnd);
            // composeBlurBackground reads the source only while making its scaled copy, so the
            // source can be recycled once it returns.
            if (bNeedRecycle && !coverBitmap.isRecycled()) {
                coverBitmap.recycle();
            }

            retVal = new BitmapDrawable(context.getResources(), composedBitmap);
            mGameCoverBitmaps.put(aComponentName.toString(),
                                  retVal);
        }
        return retVal;
    }

    /**
     * Builds an aWidth by aHeight background. The source is shrunk, blurred three times, enlarged
     * twelvefold and then covered with a vertical gradient.
     */
    public static Bitmap composeBlurBackground(Bitmap aSmallResolution, int aWidth, int aHeight,
                                               int aGradientStartColor, int aGradientEndColor) {

        System.currentTimeMillis();

        Bitmap composedBackground = Bitmap.createBitmap(aWidth, aHeight, Bitmap.Config.ARGB_8888);

        // Multiplying the smaller source-to-target ratio by 11 shrinks the limiting side to about
        // one eleventh of the target, so the twelvefold scale overfills it slightly. For a 540x960
        // source and a 480x270 target, min(1.125, 3.556) is 1.125, the ratio is 12.375, the temp
        // bitmap is 43x77, and scaled up it is 516x924.
        float scaleRatio = 11.f * Math.min(
                        (float) aSmallResolution.getWidth() / (float) aWidth,
                        (float) aSmallResolution.getHeight() / (float) aHeight);

        final Canvas canvas = new Canvas(composedBackground);

        final Paint paint = new Paint();
        // Downscale before blurring; the result is scaled back up when drawn.
        Bitmap tempBitmap = Bitmap.createScaledBitmap(aSmallResolution,
                (int) (aSmallResolution.getWidth() / scaleRatio),
                (int) (aSmallResolution.getHeight() / scaleRatio), false);
        // Three passes at the maximum radius blur more strongly than one, and the small bitmap
        // keeps each pass cheap.
        blur(tempBitmap);
        blur(tempBitmap);
        blur(tempBitmap);

        Matrix mat = new Matrix();
        float w = 12.f;  
        float h = 12.f;   
        mat.postScale(w, h);
        // The image shifts up by half the difference between the scaled and target heights, capped
        // at half the target. With 288 over 270, max(-18, -270) = -18, giving a shift of -9.
        float diff =  Math.max(-Math.abs(tempBitmap.getHeight() * h - composedBackground.getHeight()),-aHeight);; 
        // In the 924-over-270 case, -654 is capped to -270 and the image shifts up by 135.
        mat.postTranslate(0, diff/2.f);

        canvas.drawBitmap(tempBitmap, mat, paint);
        // Recycled only after drawBitmap, because the canvas reads its pixels during the draw.
        tempBitmap.recycle();

        // The shader is set after the bitmap draw, so only the following drawPaint uses it; MIRROR
        // reflects the gradient beyond aHeight.
        paint.setShader(new LinearGradient(0.0f, 0.0f,
                0.0f,
                aHeight,
                aGradientStartColor,
                aGradientEndColor,
                Shader.TileMode.MIRROR));
        // drawPaint covers the whole canvas with the gradient over the blurred image, so the alpha
        // of the two colors decides how much of the image shows.
        canvas.drawPaint(paint);

        return composedBackground;
    }

    private String getCutPath(final String aPath) {
        final String[] splits = aPath.split(ANDROID_ASSET_PATH);
        return splits[1];
    }

    /**
     * With context null, this and getDrawable(int) return a flat error-color drawable instead of
     * loading.
     */
    public Drawable getDrawable(String uriIcon) {
        return (context == null ? new ColorDrawable(getErrorColor()) : new BitmapDrawable(context.getResources(),
                getBitmapByPath(uriIcon)));
    }

    public Drawable getDrawable(int resId) {
        return (context == null ? new ColorDrawable(getErrorColor()) :
                  context.getResources().getDrawable(resId,context.getTheme()));
    }

    private int getErrorColor() {
        return Color.rgb(255, 132, 255);
    }

    /**
     * Drops both caches and requests a garbage collection. Drawables already handed out stay
     * usable, and no bitmap is recycled explicitly.
     */
    public static void tryToFreeMemory() {
        if (instance != null) {
            instance.clearCache();
        }
    }

    private void clearCache() {
        mGameCoverBitmaps.clear();
        iconDrawableCache.clear();

        System.gc();
    }
}
