/*
 * Wraps the StartApp SDK. init sets up the SDK with two keys and creates one StartAppAd that every
 * interstitial request reuses. loadInterstitial loads that ad and shows it as soon as it arrives,
 * reporting displayed and hidden events to the AdCallback. init must run first, since
 * loadInterstitial uses the ad it creates.
 */
package com.peltatec.ads;

import android.app.Activity;
import android.view.View;

import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdDisplayListener;
import com.startapp.android.publish.AdEventListener;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

public class StartAppProvider implements AdProvider {
    private StartAppAd startAppAd;
    private AdCallback listener;

    @Override
    public void init(Activity activity, String[] args) {
        // Exactly two keys are needed and are passed in order to StartAppSDK.init; null or any
        // other count throws.
        if (args == null || args.length != 2) {
            throw new RuntimeException("startapp 初始化参数为空或个数不对，只需要两个key");
        }
        StartAppSDK.init(activity, args[0], args[1], false);
        startAppAd = new StartAppAd(activity);
    }

    @Override
    public void loadInterstitial(Activity activity, String unitId) {
        // unitId is not used, and every request goes through the one shared StartAppAd.
        startAppAd.loadAd(new AdEventListener() {
            @Override
            public void onReceiveAd(Ad ad) {
                startAppAd.showAd(new AdDisplayListener() {
                    @Override
                    public void adHidden(Ad ad) {
                        if (listener != null) {
                            listener.onAdClosed();
                        }
                    }

                    @Override
                    public void adDisplayed(Ad ad) {
                        if (listener != null) {
                            listener.onAdShown();
                        }
                    }

                    @Override
                    public void adClicked(Ad ad) {
                    }
                });
                // onAdLoaded is reported only after showAd has been called, so the show request is
                // made before this callback runs.
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }

            @Override
            public void onFailedToReceiveAd(Ad ad) {
                if (listener != null) {
                    listener.onAdFailedToLoad();
                }
            }
        });
    }

    /**
     * Banners are not loaded for this network, and the call has no effect.
     */
    @Override
    public void loadBanner(View view, String unitId) {

    }

    @Override
    public void setListener(AdCallback listener) {
        this.listener = listener;
    }
}
