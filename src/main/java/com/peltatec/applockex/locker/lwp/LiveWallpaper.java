/*
 * Runs a live wallpaper whose engine draws a SnowRenderer over a bitmap decoded from the bg00
 * drawable. In onCreate the engine sizes the renderer to the display. It then forwards touches to
 * the renderer, and on each frame it locks the surface canvas, lets the renderer draw and posts
 * the canvas back. A broadcast receiver, registered for the engine's lifetime, reloads the
 * background into the renderer whenever the update action arrives.
 */
package com.peltatec.applockex.locker.lwp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.peltatec.applockex.locker.ui.AppLockApplication;
import com.peltatec.appuilib.util.BitmapUtils;
import com.peltatec.appuilib.wallpaper.BaseRenderer;
import com.peltatec.appuilib.wallpaper.BaseWallpaperService;
import com.sam.applock.R;

public class LiveWallpaper extends BaseWallpaperService {
    @Override
    public Engine onCreateEngine() {
        return new WallpaperEngine();
    }

    class WallpaperEngine extends BaseWallpaperService.BaseEngine {
        int width, height, offsetX, offsetY;
        BaseRenderer renderer;

        /**
         * Swaps in a freshly decoded background on the update action; null intents and other
         * actions are ignored. renderer is assigned in onCreate before this receiver is
         * registered.
         */
        BroadcastReceiver updateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null) {
                   if ("com.freeapplauncher.phone.launcher.action.update_live_wallpaper".equals(intent.getAction())) {
                       if (renderer != null) {
                           renderer.setBackground(loadBackground());
                       }
                   }
                }
            }
        };

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            DisplayMetrics dm = getResources().getDisplayMetrics();
            width = dm.widthPixels;
            height = dm.heightPixels;

            // The renderer is sized from the display metrics here, not from the surface size
            // passed to onSurfaceChanged, which only defers to the base class.
            renderer = new SnowRenderer(width, height);
            renderer.setBackground(loadBackground());

            IntentFilter filter = new IntentFilter("com.freeapplauncher.phone.launcher.action.update_live_wallpaper");
            // This registration is paired with the unregister in onDestroy; unregistering a
            // receiver that was never registered throws IllegalArgumentException.
            registerReceiver(updateReceiver, filter);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            unregisterReceiver(updateReceiver);
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
        }

        @Override
        public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep,
                                     float yOffsetStep, int xPixelOffset, int yPixelOffset) {
            // Pixel offsets are kept on the engine; the renderer is not told about them.
            this.offsetX = xPixelOffset;
            this.offsetY = yPixelOffset;
            super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
        }

        @Override
        public void onTouchEvent(MotionEvent event) {
            super.onTouchEvent(event);
            // SnowRenderer.onTouch ignores the event and returns false.
            renderer.onTouch(event);
        }

        @Override
        protected void scheduleNextFrame() {
            super.scheduleNextFrame();
        }

        @Override
        protected void renderFrame() {
            Canvas c = null;
            SurfaceHolder holder = getSurfaceHolder();
            try {
                // lockCanvas can return null when the surface is not ready, and then the frame is
                // skipped.
                c = holder.lockCanvas();
                if (c != null) {
                    drawFrame(c);
                }
            } catch (Throwable e) {
                // Exceptions are printed rather than rethrown, so a failure while drawing does not
                // propagate out of renderFrame.
                e.printStackTrace();
            } finally {
                try {
                    // Only a canvas that was actually locked is posted back. Because posting sits
                    // in finally, a drawing exception still releases the surface.
                    if (c != null) {
                        holder.unlockCanvasAndPost(c);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }

        void drawFrame(Canvas c) {
            // save and restore confine any matrix or clip changes the renderer makes to this call.
            c.save();
            renderer.draw(c);
            c.restore();
        }

        @Override
        protected int getFrameDelay() {
            // Constant frame delay handed to the base engine.
            return 2000;
        }
    }

    public Bitmap loadBackground() {
        // Each call decodes a new bitmap through the application context; the renderer receives it
        // through setBackground.
        return BitmapUtils.decodeResource(AppLockApplication.getContext(), R.drawable.bg00);
    }
}
