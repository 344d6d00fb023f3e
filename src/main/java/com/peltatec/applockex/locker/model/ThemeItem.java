/*
 * Plain data record for one theme entry: where it comes from, its resource or icon, and its
 * package.
 */
package com.peltatec.applockex.locker.model;

public class ThemeItem {
    public Source source;
    public String url;
    public String iconName;
    public String packageName;
    public int resId;

    public enum Source {
        /**
         * NONE marks the no-theme picker entry, LOCAL a bundled drawable in resId, and DYNAMIC a
         * theme supplied by a separate package.
         */
        NONE, LOCAL, DYNAMIC
    }
}
