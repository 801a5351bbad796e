// Stand-in for glide-transformations' CropTransformation (Glide 3, not served): scale to cover, then crop.
package jp.wasabeef.glide.transformations;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/** Scales the image to cover width x height (0 keeps the source's) and keeps the top, centre or bottom. */
public class CropTransformation extends BitmapTransformation {
    public enum CropType {
        TOP, CENTER, BOTTOM
    }

    private final int mWidth;
    private final int mHeight;
    private final CropType mCropType;

    public CropTransformation(Context context, int width, int height, CropType cropType) {
        super(context);
        mWidth = width;
        mHeight = height;
        mCropType = cropType;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        int width = mWidth == 0 ? source.getWidth() : mWidth;
        int height = mHeight == 0 ? source.getHeight() : mHeight;
        Bitmap.Config config = source.getConfig() != null ? source.getConfig() : Bitmap.Config.ARGB_8888;
        Bitmap bitmap = pool.get(width, height, config);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(width, height, config);
        }
        float scale = Math.max((float) width / source.getWidth(), (float) height / source.getHeight());
        float scaledWidth = scale * source.getWidth();
        float scaledHeight = scale * source.getHeight();
        float left = (width - scaledWidth) / 2;
        float top = mCropType == CropType.TOP ? 0
                : mCropType == CropType.BOTTOM ? height - scaledHeight : (height - scaledHeight) / 2;
        new Canvas(bitmap).drawBitmap(source, null,
                new RectF(left, top, left + scaledWidth, top + scaledHeight), new Paint(Paint.FILTER_BITMAP_FLAG));
        return bitmap;
    }

    @Override
    public String getId() {
        return "CropTransformation(width=" + mWidth + ", height=" + mHeight + ", cropType=" + mCropType + ")";
    }
}
