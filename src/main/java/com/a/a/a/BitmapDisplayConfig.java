/*
 * A plain mutable holder that BitmapUtils reads when it displays and decodes. Any field may be
 * left unset: the config defaults to ARGB_8888, and a null size makes decode fall back to the
 * screen size.
 */
package com.a.a.a;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.a.a.a.b.BitmapSize;

/**
 * Display options: the drawable shown while loading, the one shown when the image cannot be
 * decoded, the bitmap config and the largest size to decode at.
 */
public class BitmapDisplayConfig {
	/**
	 * Passed to setImageDrawable as it is, so leaving it null shows no image while loading.
	 */
	private Drawable loadingDrawable;
	private Drawable failDrawable;
	private Bitmap.Config config = Bitmap.Config.ARGB_8888;
	private BitmapSize size;

	public void setLoadingDrawable(Drawable loading) {
		this.loadingDrawable = loading;
	}

	public void setLoadFailedDrawable(Drawable fail) {
		this.failDrawable = fail;
	}

	public void setBitmapConfig(Bitmap.Config config) {
		this.config = config;
	}

	public void setBitmapMaxSize(BitmapSize size) {
		this.size = size;
	}

	public Drawable getLoadingDrawable() {
		return loadingDrawable;
	}

	public Drawable getLoadFailedDrawable() {
		return failDrawable;
	}

	public Bitmap.Config getBitmapConfig() {
		return config;
	}

	public BitmapSize getBitmapMaxSize() {
		return size;
	}
}
