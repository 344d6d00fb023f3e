/*
 * frameRunnable invalidates the view and reposts itself while running is true. pause clears the
 * flag and removes any pending post, which ends the loop. onDraw hands the canvas to the live
 * theme, and touches are offered to the theme before View's own handling.
 */
package com.peltatec.appuilib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.peltatec.appuilib.live.LiveTheme;

/**
 * Shows a LiveTheme and, between resume() and pause(), redraws it every FRAME_DELAY ms.
 */
public class WallpaperImageView extends View {
	/**
	 * 40 ms between frames is about 25 frames per second.
	 */
	private static final long FRAME_DELAY = 40;

	private LiveTheme liveTheme;
	private boolean running;

	private final Runnable frameRunnable = new Runnable() {
		@Override
		public void run() {
			invalidate();
			if (running) {
				postDelayed(this, FRAME_DELAY);
			}
		}
	};

	public WallpaperImageView(Context context) {
		super(context);
	}

	public WallpaperImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setLiveTheme(LiveTheme liveTheme) {
		this.liveTheme = liveTheme;
		invalidate();
	}

	public void resume() {
		// The guard stops a second resume from starting a second loop alongside the first.
		if (!running) {
			running = true;
			post(frameRunnable);
		}
	}

	public void pause() {
		running = false;
		removeCallbacks(frameRunnable);
	}

	public void release() {
		pause();
		// With no theme, onDraw paints nothing extra and touches get plain View handling until
		// setLiveTheme is called again.
		liveTheme = null;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (liveTheme != null) {
			liveTheme.draw(canvas);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (liveTheme != null && liveTheme.onTouch(event)) {
			return true;
		}
		return super.onTouchEvent(event);
	}
}
