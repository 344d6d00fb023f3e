/*
 * Creates two ad providers from AdNetwork values and routes interstitial and banner requests to
 * them. The secondary network loads an interstitial only when the primary one fails to load. init
 * must run before showInterstitial or showBanner, since both use the providers it creates. When
 * the enabled flag is false, all three calls skip provider work.
 */
package com.peltatec.ads;

import android.app.Activity;
import android.view.View;

public class AdManager {
    /**
     * Created lazily on the first getInstance call and shared afterwards, so every caller uses the
     * same two providers.
     */
    private static AdManager instance;
    public static AdManager getInstance() {
        if (instance == null) {
            synchronized (AdManager.class) {
                instance = new AdManager();
            }
        }
        return instance;
    }

    /**
     * Read at each call rather than once, so setEnabled(false) after init stops later loads, and
     * setting it before init skips provider initialization.
     */
    private boolean enabled = true;
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    private AdProvider primaryProvider;
    private AdProvider secondaryProvider;

    /**
     * must call to init AdManager
     * @param primaryAdArgs AdProvider.init's params
     * @param secondaryAdArgs AdProvider.init's params
     */
    public void init(Activity activity, AdNetwork pn, AdNetwork sn, String[] primaryAdArgs, String[] secondaryAdArgs) {
        primaryProvider = createProvider(pn);
        secondaryProvider = createProvider(sn);
        if (enabled) {
            primaryProvider.init(activity, primaryAdArgs);
            secondaryProvider.init(activity, secondaryAdArgs);
        }
    }

    /**
     * Any network other than START_APP, including ADMOB, falls through to an AdMobProvider.
     */
    private AdProvider createProvider(AdNetwork network) {
        AdProvider ap;
        switch (network){
            case START_APP: ap = new StartAppProvider(); break;
            case ADMOB:
            default:
                ap = new AdMobProvider();
        }
        return ap;
    }

    public void showInterstitial(final Activity activity, final String primaryUnitId, final String secondaryUnitId) {
        if (enabled) {
            // This replaces any listener from an earlier call, so on fallback only the latest
            // request's secondary unit id is used.
            primaryProvider.setListener(new AdCallback() {
                @Override
                public void onAdLoaded() {

                }

                @Override
                public void onAdFailedToLoad() {
                    // fall back to the secondary network when the primary one fails
                    secondaryProvider.loadInterstitial(activity, secondaryUnitId);
                }

                @Override
                public void onAdShown() {

                }

                @Override
                public void onAdClosed() {

                }
            });

            primaryProvider.loadInterstitial(activity, primaryUnitId);
        }
    }

    public void showBanner(View view, String unitId) {
        if (enabled) {
            // Banners go only to the primary provider, with no fallback to the secondary one.
            primaryProvider.loadBanner(view, unitId);
        }
    }
}
