/*
 * Builds a coloured, slightly blurred outline of this view's own content and sets it as the
 * background of another view. setOutlineBackground clears this view's background, then runs an
 * AsyncTask. The task draws this view into a bitmap, keeps only its blurred alpha mask and
 * recolours it with the stored outline colour, and on the main thread installs it on the target.
 * Only the latest task is kept, because each new call cancels the previous one.
 * copyLayoutParamsParams lets the view take over another view's params and position beforehand.
 */
package com.samsung.android.baseview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

public class ShadowView extends ImageView {

    private static final String TAG = ShadowView.class.getSimpleName();
    private CreateOutlineBitmap mTask;
    private int mOutlineColorFilter = Color.TRANSPARENT;
    /**
     * Only stored and returned; nothing in this class reads it.
     */
    private Point mShift;

    public ShadowView(Context context) {
        super(context);
    }

    public ShadowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShadowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ShadowView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public Point getShift() {
        return mShift;
    }

    public void setShift(Point mShift) {
        this.mShift = mShift;
    }

    public int getOutlineColorFilter() {
        return mOutlineColorFilter;
    }

    public void setOutlineColorFilter(final int colorFilter) {
        mOutlineColorFilter = colorFilter;
    }

    /**
     * v must carry FrameLayout.LayoutParams, or the cast throws ClassCastException. The params are
     * copied into a new object, and v's X and Y are matched as well.
     */
    public void copyLayoutParamsParams(View v) {
        ViewGroup.LayoutParams vlp = v.getLayoutParams();
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((FrameLayout.LayoutParams) vlp);
        setLayoutParams(lp);
        setX(v.getX());
        setY(v.getY());
    }

    public void setOutlineBackground(View target) {
        // Clearing the background first keeps any old background out of the bitmap drawn from this
        // view.
        setBackgroundColor(Color.TRANSPARENT);
        if (mTask != null) {
            mTask.cancel(true);
            mTask = null;
        }
        // The colour is captured now, so later setOutlineColorFilter calls do not affect a task
        // already started.
        mTask = new CreateOutlineBitmap(target, this, mOutlineColorFilter);
        mTask.execute();
    }

    private class CreateOutlineBitmap extends AsyncTask<Void, Void, Bitmap> {
        /**
         * Weak references let either view be collected while the task runs. A collected source
         * returns null, and a collected target skips the update.
         */
        private WeakReference<View> mTargetView;
        private WeakReference<View> mSrcView;
        private int mColorFilter;

        public CreateOutlineBitmap(View targetView, View srcView, int colorFilter) {
            this.mTargetView = new WeakReference<>(targetView);
            this.mSrcView = new WeakReference<>(srcView);
            this.mColorFilter = colorFilter;
        }

        @Override
        protected Bitmap doInBackground(Void... voids) {
            View skp = mSrcView.get();
            if (skp == null) {
                return null;
            }

            Bitmap bitmap = createOutline(skp);

            bitmap = getMutableBitmap(bitmap);
            applyOutlineColorFilter(bitmap, mColorFilter);

            return bitmap;
        }

        private Bitmap createOutline(View v) {
            // The view must already have a non-zero width and height, since Bitmap.createBitmap
            // rejects zero sizes.
            Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            v.draw(canvas);

            Paint p = new Paint();
            // An OUTER blur of radius 1 keeps a thin halo just outside the shape's edge in the
            // extracted alpha.
            p.setMaskFilter(new BlurMaskFilter(1, BlurMaskFilter.Blur.OUTER));

            Bitmap extractedAlphaBitmap = bitmap.extractAlpha(p, null);
            return extractedAlphaBitmap;
        }

        /**
         * extractAlpha gives an alpha-only bitmap, so it is copied into a mutable ARGB_8888 bitmap
         * before colour pixels can be written.
         */
        private Bitmap getMutableBitmap(Bitmap srcBitmap) {
            //copy returns a mutable bitmap
            final Bitmap mutableBitmap = srcBitmap.copy(Bitmap.Config.ARGB_8888, true);

            //srcBitmap is not needed anymore, so recycle it
            srcBitmap.recycle();

            return mutableBitmap;
        }

        /**
         * Replaces the red, green and blue of every pixel with those of colorFilter and keeps the
         * pixel's own alpha, ignoring the filter's alpha. For example, alpha 0x80 with filter
         * 0xFFFF0000 becomes 0x80FF0000.
         */
        private void applyOutlineColorFilter(Bitmap bitmap, int colorFilter) {
            int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
            bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());

            int targetR = Color.red(colorFilter);
            int targetG = Color.green(colorFilter);
            int targetB = Color.blue(colorFilter);

            for (int i = 0; i < pixels.length; i++) {
                int color = pixels[i];
                int targetA = Color.alpha(color);
                color = Color.argb(targetA, targetR, targetG, targetB);
                pixels[i] = color;
            }
            bitmap.setPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            View target = mTargetView.get();
            if (target != null) {
                BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
                target.setBackground(drawable);
            }
        }
    }
}
