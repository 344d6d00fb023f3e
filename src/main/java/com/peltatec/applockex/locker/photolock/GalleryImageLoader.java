/*
 * Adapts the gallery picker's image-loading hook to a BitmapUtils loader that is created once per
 * adapter from the given context. Each displayImage call builds fresh display options and hands
 * the loader a file URI for the picked path.
 */
package com.peltatec.applockex.locker.photolock;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import cn.finalteam.galleryfinal.ImageLoader;
import cn.finalteam.galleryfinal.widget.GFImageView;

import com.a.a.BitmapUtils;
import com.a.a.a.BitmapDisplayConfig;

public class GalleryImageLoader implements ImageLoader {

    /**
     * Created in the constructor and reused by every displayImage call on this adapter.
     */
    private BitmapUtils imageLoader;

    public GalleryImageLoader(Context context) {
        imageLoader = new BitmapUtils(context);
    }

    @Override
    public void displayImage(Activity activity, String path, GFImageView imageView, Drawable defaultDrawable, int width, int height) {
        BitmapDisplayConfig displayOptions = new BitmapDisplayConfig();
        // The caller's default drawable serves as both the placeholder while loading and the
        // fallback when loading fails.
        displayOptions.setLoadFailedDrawable(defaultDrawable);
        displayOptions.setLoadingDrawable(defaultDrawable);
        // RGB_565 stores two bytes per pixel instead of four and drops alpha.
        displayOptions.setBitmapConfig(Bitmap.Config.RGB_565);
        displayOptions.setBitmapMaxSize(new com.a.a.a.b.BitmapSize(width, height));
        imageLoader.display(imageView, "file://" + path, displayOptions);
    }

    @Override
    public void clearMemoryCache() {

    }
}
