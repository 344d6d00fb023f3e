// Stand-in for GalleryFinal's image loader interface (cn.finalteam.galleryfinal.ImageLoader), written from the app's call sites.
package cn.finalteam.galleryfinal;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import cn.finalteam.galleryfinal.widget.GFImageView;

public interface ImageLoader {

    void displayImage(Activity activity, String path, GFImageView imageView, Drawable defaultDrawable, int width, int height);

    /**
     * Called when the picker closes; frees what the loader holds for it.
     */
    void clearMemoryCache();
}
