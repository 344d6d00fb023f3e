// Stand-in for the Google Mobile Ads SDK's AdListener (com.google.android.gms.ads.AdListener), written from the app's call sites.
package com.google.android.gms.ads;

/**
 * Ad events; each does nothing unless overridden.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }
}
