/*
 * Implemented by BaseRenderer; WallpaperImageView calls draw once per frame and offers it each
 * touch before handling the touch itself.
 */
package com.peltatec.appuilib.live;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;

/**
 * An animated picture: each draw call paints the next frame.
 */
public interface LiveTheme {

	void setBackground(Bitmap background);

	void draw(Canvas canvas);

	/**
	 * @return true if the touch was consumed
	 */
	boolean onTouch(MotionEvent event);
}
