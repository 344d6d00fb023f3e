// Stand-in for GalleryFinal's core config (cn.finalteam.galleryfinal.a_2, obfuscated name), written from the app's call sites.
package cn.finalteam.galleryfinal;

import android.content.Context;

public class a_2 {

    final Context context;
    final ImageLoader imageLoader;
    final h themeConfig;
    final b_2 functionConfig;
    final boolean debug;

    private a_2(a builder) {
        context = builder.context;
        imageLoader = builder.imageLoader;
        themeConfig = builder.themeConfig;
        functionConfig = builder.functionConfig;
        debug = builder.debug;
    }

    public static class a {
        private Context context;
        private ImageLoader imageLoader;
        private h themeConfig;
        private b_2 functionConfig;
        private boolean debug;

        public a(Context context, ImageLoader imageLoader, h themeConfig) {
            this.context = context;
            this.imageLoader = imageLoader;
            this.themeConfig = themeConfig;
        }

        // debug
        public a a(boolean debug) {
            this.debug = debug;
            return this;
        }

        public a a(b_2 functionConfig) {
            this.functionConfig = functionConfig;
            return this;
        }

        public a_2 a() {
            return new a_2(this);
        }
    }
}
