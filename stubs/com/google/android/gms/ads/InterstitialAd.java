// Stand-in for the Google Mobile Ads SDK's InterstitialAd (com.google.android.gms.ads.InterstitialAd), written from the app's call sites.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * There is no ad network here: every load fails with "no fill", reported on the main thread.
 */
public class InterstitialAd {
    private static final String TAG = "InterstitialAd";
    private static final int ERROR_CODE_NO_FILL = 3;

    private String adUnitId;
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Unlike the SDK, which requests an ad, this always reports no fill (code 3) to any listener,
     * posted to the main thread.
     */
    public void loadAd(AdRequest request) {
        Log.d(TAG, "loadAd " + adUnitId + ": no fill");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    /**
     * Always false here, so show() never displays anything.
     */
    public boolean isLoaded() {
        return false;
    }

    public void show() {
        Log.d(TAG, "show: no ad loaded");
    }
}
