/*
 * A listener with four no-argument events; none carries a reason or the ad itself.
 */
package com.peltatec.ads;

/**
 * Events an AdProvider reports for an interstitial.
 */
public interface AdCallback {
    public void onAdLoaded();
    public void onAdFailedToLoad();
    public void onAdShown();
    public void onAdClosed();
}
