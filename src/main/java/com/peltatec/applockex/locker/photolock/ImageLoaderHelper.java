package com.peltatec.applockex.locker.photolock;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.a.a.a.c_2;
import com.a.a.a_2;

/**
 * A single process-wide instance. Only the first caller's Context is used, and later contexts are
 * ignored.
 */
public class ImageLoaderHelper {

    private static ImageLoaderHelper instance;
    private a_2 imageLoader;

    private ImageLoaderHelper(Context context) {
        imageLoader = new a_2(context);
    }

    public static ImageLoaderHelper getInstance(Context context) {
        if(instance == null) {
            synchronized (ImageLoaderHelper.class) {
                // Checked again inside the lock, so two threads racing past the first check create
                // one instance.
                if(instance ==  null) {
                    instance = new ImageLoaderHelper(context);
                }
            }
        }

        return instance;
    }

    public void displayImage(ImageView imageView, String uri, int width, int height) {
        c_2 displayOptions = new c_2();
        displayOptions.a(Bitmap.Config.RGB_565);
        displayOptions.a(new com.a.a.a.b.d(width, height));
        imageLoader.a(imageView, "file://" + uri, displayOptions);

    }

    public void displayImage(ImageView imageView, String uri) {
        c_2 displayOptions = new c_2();
        displayOptions.a(Bitmap.Config.RGB_565);
        imageLoader.a(imageView, "file://" + uri, displayOptions);
    }
}
