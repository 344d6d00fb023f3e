/*
 * Decodes an image resource through the context's Resources, so BitmapFactory applies that
 * resource's density scaling; callers must handle a null result.
 */
package com.peltatec.appuilib.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapUtils {

	/**
	 * Null when the resource is not a decodable image.
	 */
	public static Bitmap decodeResource(Context context, int resId) {
		return BitmapFactory.decodeResource(context.getResources(), resId);
	}
}
