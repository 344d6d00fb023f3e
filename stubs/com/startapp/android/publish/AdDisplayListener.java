// Stand-in for the StartApp SDK's AdDisplayListener (com.startapp.android.publish.AdDisplayListener), written from the app's call sites.
package com.startapp.android.publish;

public interface AdDisplayListener {

    void adHidden(Ad ad);

    void adDisplayed(Ad ad);

    void adClicked(Ad ad);
}
