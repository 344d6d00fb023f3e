// Stand-in for the StartApp SDK's interstitial (com.startapp.android.publish.StartAppAd), written from the app's call sites.
package com.startapp.android.publish;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * There is no ad network here: every load fails, reported on the main thread, and nothing is
 * ever shown.
 */
public class StartAppAd extends Ad {
    private static final String TAG = "StartAppAd";

    public StartAppAd(Context context) {
    }

    /**
     * Always reports failure, posted to the main thread, where the SDK would fetch an ad.
     */
    public void loadAd(final AdEventListener listener) {
        Log.d(TAG, "loadAd: no fill");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onFailedToReceiveAd(StartAppAd.this);
            }
        });
    }

    /**
     * Never shows an ad or calls the listener, and always returns false.
     */
    public boolean showAd(AdDisplayListener listener) {
        Log.d(TAG, "showAd: no ad loaded");
        return false;
    }
}
