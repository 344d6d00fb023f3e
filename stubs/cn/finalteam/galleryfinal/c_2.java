// Stand-in for GalleryFinal's initialiser (cn.finalteam.galleryfinal.c_2, obfuscated name), written from the app's call sites.
package cn.finalteam.galleryfinal;

public class c_2 {

    /**
     * Installs the core config; a later call replaces it.
     */
    public static void a(a_2 coreConfig) {
        GalleryFinal.coreConfig = coreConfig;
    }
}
