/*
 * Wraps the Google Mobile Ads SDK behind AdProvider. Each loadInterstitial builds a fresh
 * interstitial, loads it and shows it as soon as it loads. Load, failure and open events go to the
 * single AdCallback set through setListener. Banners load only when the given view is an AdView,
 * and both load paths do nothing on API level 9 or lower.
 */
package com.peltatec.ads;

import android.app.Activity;
import android.os.Build;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class AdMobProvider implements AdProvider {
    private volatile boolean initialized = false;
    private AdCallback listener;

    @Override
    public void init(Activity activity, String[] args) {
        // AdMob takes no init arguments, so any non-null array, even an empty one, throws;
        // AdManager must pass null for this network.
        if (args != null) {
            throw new RuntimeException("Admob初始化不需要参数");
        }
    }

    @Override
    public void loadInterstitial(Activity activity, String unitId) {
        if (isSupported()) {
            // A new ad object is made on every call, and none is kept after the call returns.
            InterstitialAd interstitialAd = new InterstitialAd(activity);
            interstitialAd.setAdUnitId(unitId);
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // The listener field is read when the event fires, so the callback set most
                    // recently receives it.
                    if (listener != null) {
                        listener.onAdLoaded();
                    }
                    // The ad is shown right after it loads, and isLoaded guards the show call.
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    }
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    if (listener != null) {
                        listener.onAdFailedToLoad();
                    }
                }

                // Opening maps to onAdShown, and nothing maps to onAdClosed, so this provider
                // never reports a close.
                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                    if (listener != null) {
                        listener.onAdShown();
                    }
                }
            });
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    @Override
    public void loadBanner(View view, String unitId) {
        // Any other view type is ignored without notice, and unitId is not used here.
        if (isSupported() && view instanceof AdView) {
            ((AdView) view).loadAd(new AdRequest.Builder().build());
        }
    }

    @Override
    public void setListener(AdCallback listener) {
        this.listener = listener;
    }

    /**
     * Above GINGERBREAD (API 9) means API level 10 or higher. Below that, both load methods return
     * at once and fire no callback, so AdManager never falls back to the secondary provider.
     */
    private boolean isSupported() {
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD;
    }
}
