// Stand-in for GalleryFinal's function config (cn.finalteam.galleryfinal.FunctionConfig), written from the app's call sites.
package cn.finalteam.galleryfinal;

/**
 * Keeps only multi-select settings; GalleryFinal's also sets camera, crop, edit.
 */
public class FunctionConfig {

    final int maxSize;
    final boolean mutiSelect;

    private FunctionConfig(Builder builder) {
        maxSize = builder.maxSize;
        mutiSelect = builder.mutiSelect;
    }

    public static class Builder {
        private int maxSize;
        private boolean mutiSelect;

        public Builder setMutiSelectMaxSize(int maxSize) {
            this.maxSize = maxSize;
            return this;
        }

        public Builder setMutiSelect(boolean mutiSelect) {
            this.mutiSelect = mutiSelect;
            return this;
        }

        public FunctionConfig build() {
            return new FunctionConfig(this);
        }
    }
}
