package com.peltatec.applockex.locker.photolock;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.a.a.BitmapUtils;
import com.a.a.a.BitmapDisplayConfig;

public class ImageLoaderHelper {

    /**
     * Null until the first getInstance call; after that the object built from the first caller's
     * context is returned and later context arguments are ignored.
     */
    private static ImageLoaderHelper instance;
    private BitmapUtils imageLoader;

    private ImageLoaderHelper(Context context) {
        imageLoader = new BitmapUtils(context);
    }

    public static ImageLoaderHelper getInstance(Context context) {
        // The outer check skips locking once the instance exists; the inner check under the class
        // lock stops two threads that both saw null from each building one.
        if(instance == null) {
            synchronized (ImageLoaderHelper.class) {
                if(instance ==  null) {
                    instance = new ImageLoaderHelper(context);
                }
            }
        }

        return instance;
    }

    public void displayImage(ImageView imageView, String uri, int width, int height) {
        BitmapDisplayConfig displayOptions = new BitmapDisplayConfig();
        displayOptions.setBitmapConfig(Bitmap.Config.RGB_565);
        displayOptions.setBitmapMaxSize(new com.a.a.a.b.BitmapSize(width, height));
        imageLoader.display(imageView, "file://" + uri, displayOptions);

    }

    /**
     * Same as the sized overload, except that no maximum size is set on the options.
     */
    public void displayImage(ImageView imageView, String uri) {
        BitmapDisplayConfig displayOptions = new BitmapDisplayConfig();
        displayOptions.setBitmapConfig(Bitmap.Config.RGB_565);
        imageLoader.display(imageView, "file://" + uri, displayOptions);
    }
}
