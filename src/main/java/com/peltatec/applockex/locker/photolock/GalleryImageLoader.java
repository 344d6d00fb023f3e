package com.peltatec.applockex.locker.photolock;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import cn.finalteam.galleryfinal.ImageLoader;
import cn.finalteam.galleryfinal.widget.GFImageView;

import com.a.a.a.c_2;
import com.a.a.a_2;

public class GalleryImageLoader implements ImageLoader {

    private a_2 imageLoader;

    public GalleryImageLoader(Context content) {
        imageLoader = new a_2(content);
    }

    @Override
    public void displayImage(Activity activity, String path, GFImageView imageView, Drawable defaultDrawable, int width, int height) {
        c_2 displayOptions = new c_2();
        displayOptions.b(defaultDrawable);
        displayOptions.a(defaultDrawable);
        displayOptions.a(Bitmap.Config.RGB_565);
        displayOptions.a(new com.a.a.a.b.d(width, height));
        imageLoader.a(imageView, "file://" + path, displayOptions);
    }

    @Override
    public void clearMemoryCache() {

    }
}
