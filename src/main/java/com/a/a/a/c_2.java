package com.a.a.a;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.a.a.a.b.d;

/**
 * Display options: the drawable shown while loading, the one shown when the image cannot be
 * decoded, the bitmap config and the largest size to decode at.
 */
public class c_2 {
	private Drawable loadingDrawable;
	private Drawable failDrawable;
	private Bitmap.Config config = Bitmap.Config.ARGB_8888;
	private d size;

	public void a(Drawable loading) {
		this.loadingDrawable = loading;
	}

	public void b(Drawable fail) {
		this.failDrawable = fail;
	}

	public void a(Bitmap.Config config) {
		this.config = config;
	}

	public void a(d size) {
		this.size = size;
	}

	public Drawable getLoadingDrawable() {
		return loadingDrawable;
	}

	public Drawable getFailDrawable() {
		return failDrawable;
	}

	public Bitmap.Config getConfig() {
		return config;
	}

	public d getSize() {
		return size;
	}
}
