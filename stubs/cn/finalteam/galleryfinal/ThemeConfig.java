// Stand-in for GalleryFinal's theme config (cn.finalteam.galleryfinal.ThemeConfig), written from the app's call sites.
package cn.finalteam.galleryfinal;

/**
 * Keeps five colours but reads back only three; GalleryFinal's theme has many more colours and
 * icons, and preset themes such as DEFAULT and DARK.
 */
public class ThemeConfig {

    private final int titleBarBgColor;
    private final int fabNormalColor;
    private final int checkNormalColor;
    private final int checkSelectedColor;
    private final int fabPressedColor;

    private ThemeConfig(Builder builder) {
        titleBarBgColor = builder.titleBarBgColor;
        fabNormalColor = builder.fabNormalColor;
        checkNormalColor = builder.checkNormalColor;
        checkSelectedColor = builder.checkSelectedColor;
        fabPressedColor = builder.fabPressedColor;
    }

    public int getTitleBarBgColor() {
        return titleBarBgColor;
    }

    public int getCheckNornalColor() {
        return checkNormalColor;
    }

    public int getCheckSelectedColor() {
        return checkSelectedColor;
    }

    public static class Builder {
        private int titleBarBgColor;
        private int fabNormalColor;
        private int checkNormalColor;
        private int checkSelectedColor;
        private int fabPressedColor;

        public Builder setTitleBarBgColor(int color) {
            titleBarBgColor = color;
            return this;
        }

        public Builder setFabNornalColor(int color) {
            fabNormalColor = color;
            return this;
        }

        public Builder setCheckNornalColor(int color) {
            checkNormalColor = color;
            return this;
        }

        public Builder setFabPressedColor(int color) {
            fabPressedColor = color;
            return this;
        }

        public Builder setCheckSelectedColor(int color) {
            checkSelectedColor = color;
            return this;
        }

        public ThemeConfig build() {
            return new ThemeConfig(this);
        }
    }
}
