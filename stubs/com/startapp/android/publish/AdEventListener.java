// Stand-in for the StartApp SDK's AdEventListener (com.startapp.android.publish.AdEventListener), written from the app's call sites.
package com.startapp.android.publish;

public interface AdEventListener {

    void onReceiveAd(Ad ad);

    void onFailedToReceiveAd(Ad ad);
}
