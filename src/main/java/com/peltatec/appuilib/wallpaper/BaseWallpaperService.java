/*
 * Each engine runs its frame loop on a handler bound to the main looper. frameRunnable renders one
 * frame and schedules the next. Visibility and surface changes restart the loop with an immediate
 * frame, while surface destruction and onDestroy stop it.
 */
package com.peltatec.appuilib.wallpaper;

import android.os.Handler;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

public abstract class BaseWallpaperService extends WallpaperService {

	/**
	 * Renders a frame every getFrameDelay() ms while the wallpaper is visible.
	 */
	public abstract class BaseEngine extends Engine {
		/**
		 * Main looper, so renderFrame always runs on the main thread.
		 */
		private final Handler handler = new Handler(Looper.getMainLooper());
		private boolean visible;

		private final Runnable frameRunnable = new Runnable() {
			@Override
			public void run() {
				renderFrame();
				scheduleNextFrame();
			}
		};

		/**
		 * Draws one frame to the surface holder.
		 */
		protected abstract void renderFrame();

		/**
		 * Read again on every scheduling, so an override can change the rate while the loop runs.
		 */
		protected int getFrameDelay() {
			return 40;
		}

		protected void scheduleNextFrame() {
			// Removing first keeps at most one frame pending, even if a subclass also calls this
			// method.
			handler.removeCallbacks(frameRunnable);
			if (visible) {
				handler.postDelayed(frameRunnable, getFrameDelay());
			}
		}

		/**
		 * Draws at once and goes on from there, if visible.
		 */
		private void restartFrames() {
			handler.removeCallbacks(frameRunnable);
			if (visible) {
				handler.post(frameRunnable);
			}
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			super.onVisibilityChanged(visible);
			this.visible = visible;
			restartFrames();
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			super.onSurfaceChanged(holder, format, width, height);
			// Draws at the new size at once instead of after a full frame delay; this does nothing
			// while hidden.
			restartFrames();
		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			super.onSurfaceDestroyed(holder);
			// Cleared so any later scheduleNextFrame posts nothing until onVisibilityChanged sets
			// it again.
			visible = false;
			handler.removeCallbacks(frameRunnable);
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			visible = false;
			handler.removeCallbacks(frameRunnable);
		}
	}
}
