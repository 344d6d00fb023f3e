/*
 * Width and height are fixed at construction: surfaceRect is built from them once, so changing the
 * protected fields later does not move the background. onTouch returns false, so
 * WallpaperImageView falls back to its own handling.
 */
package com.peltatec.appuilib.wallpaper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.peltatec.appuilib.live.LiveTheme;

/**
 * Draws the background stretched over a surface of width x height. Subclasses paint over it.
 */
public abstract class BaseRenderer implements LiveTheme {
	protected int width;
	protected int height;
	protected Bitmap background;

	private final Rect surfaceRect;
	/**
	 * Bitmap filtering smooths the stretch when the background's size differs from the surface.
	 */
	private final Paint bgPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

	public BaseRenderer(int width, int height) {
		this.width = width;
		this.height = height;
		surfaceRect = new Rect(0, 0, width, height);
	}

	@Override
	public void setBackground(Bitmap background) {
		this.background = background;
	}

	@Override
	public void draw(Canvas canvas) {
		if (background != null) {
			// A null source rect draws the whole bitmap; it is stretched to fill the surface
			// without keeping its aspect ratio.
			canvas.drawBitmap(background, null, surfaceRect, bgPaint);
		}
	}

	@Override
	public boolean onTouch(MotionEvent event) {
		return false;
	}
}
