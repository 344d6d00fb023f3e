// Stand-in for GalleryFinal's theme config (cn.finalteam.galleryfinal.h, obfuscated name), written from the app's call sites.
package cn.finalteam.galleryfinal;

public class h {

    private final int titleBarBgColor;
    private final int fabNormalColor;
    private final int checkNormalColor;
    private final int checkSelectedColor;
    private final int fabPressedColor;

    private h(a builder) {
        titleBarBgColor = builder.titleBarBgColor;
        fabNormalColor = builder.fabNormalColor;
        checkNormalColor = builder.checkNormalColor;
        checkSelectedColor = builder.checkSelectedColor;
        fabPressedColor = builder.fabPressedColor;
    }

    // title bar colour
    public int a() {
        return titleBarBgColor;
    }

    // unchecked colour
    public int c() {
        return checkNormalColor;
    }

    // checked colour
    public int d() {
        return checkSelectedColor;
    }

    /**
     * Setters: a title bar, b fab normal, c check unticked (getter c), d fab pressed, e check
     * ticked (getter d).
     */
    public static class a {
        private int titleBarBgColor;
        private int fabNormalColor;
        private int checkNormalColor;
        private int checkSelectedColor;
        private int fabPressedColor;

        public a a(int color) {
            titleBarBgColor = color;
            return this;
        }

        public a b(int color) {
            fabNormalColor = color;
            return this;
        }

        public a c(int color) {
            checkNormalColor = color;
            return this;
        }

        public a d(int color) {
            fabPressedColor = color;
            return this;
        }

        public a e(int color) {
            checkSelectedColor = color;
            return this;
        }

        public h a() {
            return new h(this);
        }
    }
}
