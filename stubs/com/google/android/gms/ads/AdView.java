// Stand-in for the Google Mobile Ads SDK's banner view (com.google.android.gms.ads.AdView), written from the app's call sites.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

/**
 * An empty banner: there is no ad network here, so a load gets no fill and the view stays empty.
 */
public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only logs, unlike the Mobile Ads SDK, which requests a banner over the network; no ad size
     * or unit ID is checked.
     */
    public void loadAd(AdRequest request) {
        Log.d("AdView", "loadAd: no fill");
    }
}
