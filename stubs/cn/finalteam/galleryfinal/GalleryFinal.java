// Stand-in for GalleryFinal's entry point (cn.finalteam.galleryfinal.GalleryFinal), written from the app's call sites.
package cn.finalteam.galleryfinal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import java.util.List;

public class GalleryFinal {

    // Set by init; the picker reads the loader and theme from it.
    static CoreConfig coreConfig;

    // The open request; PhotoSelectActivity answers it through the callback.
    static int requestCode;
    static int maxSize;
    static OnHanlderResultCallback callback;

    public interface OnHanlderResultCallback {
        void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList);

        void onHanlderFailure(int requestCode, String errorMsg);
    }

    /**
     * Installs the core config; a later call replaces it.
     */
    public static void init(CoreConfig coreConfig) {
        GalleryFinal.coreConfig = coreConfig;
    }

    /**
     * The installed theme config.
     */
    public static ThemeConfig getGalleryTheme() {
        return coreConfig == null ? null : coreConfig.themeConfig;
    }

    /**
     * Opens the picker; up to max photos can be ticked.
     */
    public static void openGalleryMuti(int requestCode, int max, OnHanlderResultCallback callback) {
        if (coreConfig == null) {
            if (callback != null) {
                callback.onHanlderFailure(requestCode, "Please init GalleryFinal first");
            }
            return;
        }
        GalleryFinal.requestCode = requestCode;
        GalleryFinal.maxSize = max;
        GalleryFinal.callback = callback;

        Context context = coreConfig.context;
        Intent intent = new Intent(context, PhotoSelectActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
