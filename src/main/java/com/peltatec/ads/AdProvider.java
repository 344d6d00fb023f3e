/*
 * Contract each ad network implements, so AdManager can create, initialize and drive it alike.
 */
package com.peltatec.ads;

import android.app.Activity;
import android.view.View;

public interface AdProvider {
    public void init(Activity activity, String[] args);
    public void loadInterstitial(Activity activity, String unitId);
    public void loadBanner(View view, String unitId);
    public void setListener(AdCallback listener);
}
