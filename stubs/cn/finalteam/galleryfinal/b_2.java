// Stand-in for GalleryFinal's function config (cn.finalteam.galleryfinal.b_2, obfuscated name), written from the app's call sites.
package cn.finalteam.galleryfinal;

public class b_2 {

    final int maxSize;
    final boolean mutiSelect;

    private b_2(a builder) {
        maxSize = builder.maxSize;
        mutiSelect = builder.mutiSelect;
    }

    public static class a {
        private int maxSize;
        private boolean mutiSelect;

        // max count
        public a a(int maxSize) {
            this.maxSize = maxSize;
            return this;
        }

        // multiple selection
        public a a(boolean mutiSelect) {
            this.mutiSelect = mutiSelect;
            return this;
        }

        public b_2 a() {
            return new b_2(this);
        }
    }
}
