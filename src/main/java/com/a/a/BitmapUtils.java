/*
 * Loads local image files into ImageViews off the main thread. display records the uri each view
 * now waits for, shows the loading drawable and queues decode on a shared pool; the result comes
 * back through a main-looper Handler and is applied only if the view still waits for that uri.
 * decode reads the image bounds first, then picks a power-of-two sample size against the
 * configured size or the screen size.
 */
package com.a.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.a.a.a.BitmapDisplayConfig;
import com.a.a.a.b.BitmapSize;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Image loader for local files. Decoding runs on a background pool and the result is set on the
 * main thread, only if the view still waits for the same uri (views are reused in lists).
 */
public class BitmapUtils {
	private static final String FILE_SCHEME = "file://";

	/**
	 * Static, so every instance shares it and at most three decodes run at once; daemon threads do
	 * not keep the process alive.
	 */
	private static final ExecutorService executor = Executors.newFixedThreadPool(3, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "image-loader");
			t.setDaemon(true);
			return t;
		}
	});

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	// The uri each view waits for. Touched on the main thread only.
	private final Map<ImageView, String> pending = new WeakHashMap<ImageView, String>();

	public BitmapUtils(Context context) {
		this.context = context.getApplicationContext();
	}

	/**
	 * Shows the image at uri (a file:// uri or a plain path) in view. Call on the main thread.
	 */
	public void display(final ImageView view, final String uri, final BitmapDisplayConfig options) {
		// A later call for the same view overwrites this entry, which is how an earlier, slower
		// decode learns below that its result is stale.
		pending.put(view, uri);
		view.setImageDrawable(options.getLoadingDrawable());
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = decode(uri, options);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (!uri.equals(pending.get(view))) {
							return;
						}
						// Removing the entry means a second, duplicate request for the same view
						// and uri finds null when it finishes and is dropped.
						pending.remove(view);
						if (bitmap != null) {
							view.setImageBitmap(bitmap);
						} else {
							view.setImageDrawable(options.getLoadFailedDrawable());
						}
					}
				});
			}
		});
	}

	/**
	 * Decodes at the largest power-of-two reduction that fits the options' size (the screen size
	 * when none is given). Null when the file is missing or not an image.
	 */
	private Bitmap decode(String uri, BitmapDisplayConfig options) {
		String path = uri.startsWith(FILE_SCHEME) ? uri.substring(FILE_SCHEME.length()) : uri;
		BitmapSize size = options.getBitmapMaxSize();
		int maxWidth = size != null ? size.getWidth() : context.getResources().getDisplayMetrics().widthPixels;
		int maxHeight = size != null ? size.getHeight() : context.getResources().getDisplayMetrics().heightPixels;

		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		// Fills only outWidth and outHeight; a file that cannot be read as an image gives no
		// positive size, so decode returns null.
		BitmapFactory.decodeFile(path, opts);
		if (opts.outWidth <= 0 || opts.outHeight <= 0) {
			return null;
		}
		// Example: a 4000x3000 image with a 1080x1920 limit gives 4000/1 and 4000/2 over 1080,
		// then 4000/4 = 1000 and 3000/4 = 750, which both fit, so sampleSize is 4. A limit of 0 or
		// less skips that side's test.
		int sampleSize = 1;
		while ((maxWidth > 0 && opts.outWidth / sampleSize > maxWidth)
				|| (maxHeight > 0 && opts.outHeight / sampleSize > maxHeight)) {
			sampleSize *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sampleSize;
		opts.inPreferredConfig = options.getBitmapConfig();
		return BitmapFactory.decodeFile(path, opts);
	}
}
