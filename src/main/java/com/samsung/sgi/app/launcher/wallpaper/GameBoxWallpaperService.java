/*
 * Live wallpaper that shows one bitmap from the app's resources. Each engine decodes the image
 * when it is constructed and keeps the surface holder from onCreate. It draws the bitmap at the
 * top-left corner whenever it becomes visible, and it recycles the bitmap on destroy.
 */
package com.samsung.sgi.app.launcher.wallpaper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.samsung.sgi.app.launcher.R;

public class GameBoxWallpaperService extends WallpaperService {

	@Override
	public Engine onCreateEngine() {
		return new ImageWallpaperEngine();
	}
	
	private class ImageWallpaperEngine extends Engine {
		
		private final String TAG = ImageWallpaperEngine.class.getSimpleName();
		private Bitmap mBitmap;
		private SurfaceHolder holder;
		private Paint paint;
		
		public ImageWallpaperEngine(){
			init();
		}
		
		private void init(){
			paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.wallpaper);
		}
		
		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
			holder = surfaceHolder;
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			release();
		}

		private void release() {
			paint = null;
			// A recycled bitmap cannot be drawn, so draw must not run after onDestroy.
			mBitmap.recycle();
			mBitmap = null;
		}
		
		private void draw() {
			// lockCanvas can return null when the surface is not ready; in that case nothing is
			// drawn for this visibility change.
			Canvas cavas = holder.lockCanvas();
			if (cavas != null) {
				cavas.save();
				cavas.drawBitmap(mBitmap, 0, 0, paint);
				cavas.restore();
				holder.unlockCanvasAndPost(cavas);
			}
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			if(visible){
				draw();
			}
		}
	}
	
}
